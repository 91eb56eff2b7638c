/*
 * Formats the digits typed into this field in groups of four separated by single spaces, and
 * regroups the whole text after every change.
 */
package cn.jaltara.expert.member.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框：输入时每4位数字之间自动加一个空格（取值时调用方去掉空格）
 */
public class BandCardEditText extends EditText {

    public BandCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All spaces are dropped first, so an edit in the middle regroups everything after
                // it.
                String number = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < number.length(); i++) {
                    // A space goes before indexes 4, 8, 12 and so on: 622202121 becomes 6222 0212
                    // 1.
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(number.charAt(i));
                }
                // Replacing the text calls this method again, which then finds nothing to change.
                if (!grouped.toString().equals(s.toString())) {
                    s.replace(0, s.length(), grouped);
                    // The cursor is moved to the end after a rewrite, wherever it was before.
                    setSelection(s.length());
                }
            }
        });
    }
}
