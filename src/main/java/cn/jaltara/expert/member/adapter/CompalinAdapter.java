/*
 * Binds CompalinBean items to complain_item rows through AbsAdapter, drawing each row's tick from
 * the bean's checked flag.
 */
package cn.jaltara.expert.member.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.util.CompalinBean;

import java.util.List;

/**
 * 取消原因列表：每行显示原因文字，选中的一行打勾
 */
public class CompalinAdapter extends AbsAdapter<CompalinBean> {

    public CompalinAdapter(Context context, List<CompalinBean> list) {
        super(context, list, R.layout.complain_item);
    }

    @Override
    public void showData(ViewHolder vHolder, CompalinBean bean, int position) {
        TextView tv_msg = vHolder.getView(R.id.complain_item_tv_msg);
        ImageView iv_check = vHolder.getView(R.id.complain_item_iv_check);
        tv_msg.setText(bean.getMsg());
        // The icon is set on every bind, so recycled rows never keep a stale tick. Callers change
        // isChecked on the beans and call notifyDataSetChanged.
        iv_check.setImageResource(bean.isChecked() ? R.mipmap.icon_selected : R.mipmap.icon_norm);
    }
}
