/*
 * Holds twenty numbered string slots, two lists of nested instances of the same type and one list
 * of strings, each exposed through a plain getter and setter that do no checking. Setters store
 * the reference they are given and getters hand back that same reference, so a list changed after
 * it was set or read changes this bean too. All fields start as null until set. Being
 * Serializable, the whole tree of nested beans is written out together when an instance is
 * serialized.
 */
package cn.jaltara.expert.member.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 *Javabean
 */
public class JavaBean implements Serializable {
    /**
     * The numbered slots have no fixed meaning in this class; whatever fills a slot decides what
     * it holds, and every reader must use the same index for that value.
     */
    private String javabean1;
    private String javabean2;
    private String javabean3;
    private String javabean4;
    private String javabean5;
    private String javabean6;
    private String javabean7;
    private String javabean8;
    private String javabean9;
    private String javabean10;
    private String javabean11;
    private String javabean12;
    private String javabean13;
    private String javabean14;
    private String javabean15;
    private String javabean16;
    private String javabean17;
    private String javabean18;
    private String javabean19;
    private String javabean20;
    /**
     * Nesting makes the bean a tree; serializing it walks every child bean, and succeeds only when
     * the List implementation assigned here is itself serializable.
     */
    private List<JavaBean> list1;
    private List<JavaBean> list2;
    /**
     * Typed as ArrayList rather than List, so setList accepts only ArrayList instances, which are
     * serializable.
     */
    private ArrayList<String> list;

    /**
     * Like every getter here, returns null until the matching setter has been called.
     */
    public String getJavabean14() {
        return javabean14;
    }

    public void setJavabean14(String javabean14) {
        this.javabean14 = javabean14;
    }

    public String getJavabean15() {
        return javabean15;
    }

    public void setJavabean15(String javabean15) {
        this.javabean15 = javabean15;
    }

    public String getJavabean16() {
        return javabean16;
    }

    public void setJavabean16(String javabean16) {
        this.javabean16 = javabean16;
    }

    public String getJavabean17() {
        return javabean17;
    }

    public void setJavabean17(String javabean17) {
        this.javabean17 = javabean17;
    }

    public String getJavabean18() {
        return javabean18;
    }

    public void setJavabean18(String javabean18) {
        this.javabean18 = javabean18;
    }

    public String getJavabean19() {
        return javabean19;
    }

    public void setJavabean19(String javabean19) {
        this.javabean19 = javabean19;
    }

    public String getJavabean20() {
        return javabean20;
    }

    public void setJavabean20(String javabean20) {
        this.javabean20 = javabean20;
    }

    public List<JavaBean> getList1() {
        // Returns the stored list itself; adding or removing elements through it edits this bean's
        // children directly.
        return list1;
    }

    public void setList1(List<JavaBean> list1) {
        // Stores the caller's list without copying, so later changes made by the caller show
        // through this bean.
        this.list1 = list1;
    }

    public List<JavaBean> getList2() {
        return list2;
    }

    public void setList2(List<JavaBean> list2) {
        this.list2 = list2;
    }

    public ArrayList<String> getList() {
        return list;
    }

    /**
     * A null argument is stored as is, and getList then returns null.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    /**
     * Getter and setter pairs for slots one to thirteen follow those for fourteen to twenty and
     * the lists; the order carries no meaning.
     */
    public String getJavabean1() {
        return javabean1;
    }

    public void setJavabean1(String javabean1) {
        this.javabean1 = javabean1;
    }

    public String getJavabean2() {
        return javabean2;
    }

    public void setJavabean2(String javabean2) {
        this.javabean2 = javabean2;
    }

    public String getJavabean3() {
        return javabean3;
    }

    public void setJavabean3(String javabean3) {
        this.javabean3 = javabean3;
    }

    public String getJavabean4() {
        return javabean4;
    }

    public void setJavabean4(String javabean4) {
        this.javabean4 = javabean4;
    }

    public String getJavabean5() {
        return javabean5;
    }

    public void setJavabean5(String javabean5) {
        this.javabean5 = javabean5;
    }

    public String getJavabean6() {
        return javabean6;
    }

    public void setJavabean6(String javabean6) {
        this.javabean6 = javabean6;
    }

    public String getJavabean7() {
        return javabean7;
    }

    public void setJavabean7(String javabean7) {
        this.javabean7 = javabean7;
    }

    public String getJavabean8() {
        return javabean8;
    }

    public void setJavabean8(String javabean8) {
        this.javabean8 = javabean8;
    }

    public String getJavabean9() {
        return javabean9;
    }

    public void setJavabean9(String javabean9) {
        this.javabean9 = javabean9;
    }

    public String getJavabean10() {
        return javabean10;
    }

    public void setJavabean10(String javabean10) {
        this.javabean10 = javabean10;
    }

    public String getJavabean11() {
        return javabean11;
    }

    public void setJavabean11(String javabean11) {
        this.javabean11 = javabean11;
    }

    public String getJavabean12() {
        return javabean12;
    }

    public void setJavabean12(String javabean12) {
        this.javabean12 = javabean12;
    }

    public String getJavabean13() {
        return javabean13;
    }

    public void setJavabean13(String javabean13) {
        this.javabean13 = javabean13;
    }

}
