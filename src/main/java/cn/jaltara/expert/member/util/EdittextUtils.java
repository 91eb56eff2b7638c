/*
 * Restricts a price EditText to a decimal number with at most two decimals by correcting the text
 * after every change.
 */
package cn.jaltara.expert.member.util;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class EdittextUtils {

    /**
     * 金额输入：只能输入数字和小数点，最多两位小数；以"."开头时补成"0."，不能以多个0开头
     */
    public static void setPriceText(final EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int dot = text.indexOf(".");
                // This counts the digits after the dot. "12.345" has its dot at 2 and a length of
                // 6, which gives 3 digits, so everything from index 5 is cut, leaving "12.34".
                if (dot >= 0 && text.length() - dot - 1 > 2) {
                    // Replacing the text calls this method again with the corrected value.
                    s.delete(dot + 3, s.length());
                } else if (text.startsWith(".")) {
                    // ".5" becomes "0.5".
                    s.insert(0, "0");
                } else if (text.length() > 1 && text.startsWith("0") && text.charAt(1) != '.') {
                    // Only one rule is applied per call, and the re-entered call applies the next
                    // one. So "007" becomes "07" and then "7", while "0." is kept.
                    s.delete(0, 1);
                }
            }
        });
    }
}
