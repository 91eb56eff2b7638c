/*
 * Builds a dialog anchored to the bottom of the screen, with a title, a list of tappable text rows
 * and a cancel button. builder inflates the layout and creates the dialog, and it must be called
 * before any other method, since they use the views and dialog it makes. addSheetItem only records
 * items. show turns each recorded item into a divider and a row, wires the row's click to dismiss
 * the dialog and report the row's index, then shows the dialog.
 */
package cn.jaltara.expert.member.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.jaltara.expert.member.R;

/**
 * 底部弹出的选择菜单：标题、若干选项和“取消”。
 * 用法：new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..)...show()
 * 点击选项先关闭菜单，再回调该选项的监听（which 为选项序号，从0开始）。
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout lLayoutContent;
    /**
     * Items in the order added; an item's index here is the which value its listener receives.
     */
    private List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        txtTitle = (TextView) view.findViewById(R.id.action_sheet_title);
        lLayoutContent = (LinearLayout) view.findViewById(R.id.action_sheet_content);
        // Cancel only dismisses the dialog; no item listener is called.
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is created after the cancel listener is set, but that listener reads dialog
        // only when tapped, and by then it is assigned.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity together with a full-width window makes the sheet span the screen's width
        // along its bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  选项文字
     * @param color    选项文字颜色
     * @param listener 点击回调
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < sheetItemList.size(); i++) {
            // Copied into a final local because the click listener needs this index after the loop
            // has moved on.
            final int which = i;
            final SheetItem sheetItem = sheetItemList.get(i);
            View line = new View(context);
            line.setBackgroundResource(R.color.line);
            // A 1px divider goes above every row, the first row included, which separates it from
            // the title.
            lLayoutContent.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            // The color is a hex string parsed when show runs; Blue gives #037BFF.
            textView.setTextColor(Color.parseColor(sheetItem.color.value));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback, so a listener that opens another
                    // dialog does so after this one has closed.
                    dialog.dismiss();
                    sheetItem.itemClickListener.onClick(which);
                }
            });
            // Row height is 50dp converted to pixels: at density 3 a row is 150px tall.
            lLayoutContent.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private String value;

        SheetItemColor(String value) {
            this.value = value;
        }
    }
}
