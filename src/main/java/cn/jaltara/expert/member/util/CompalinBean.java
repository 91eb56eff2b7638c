/*
 * Holds the text of one cancellation reason and whether the user has checked it, with a getter and
 * setter for each.
 */
package cn.jaltara.expert.member.util;

/**
 * 取消原因：原因文字和是否选中
 */
public class CompalinBean {

    private String msg;
    private boolean checked;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
