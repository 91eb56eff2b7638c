/*
 * Exercises the confirm dialog on its own, inside a bare Robolectric activity and without the
 * replacement server. One test records every answer the listener receives through a submit and
 * then a cancel. The other checks that, with the two-argument constructor, back is swallowed and
 * only cancel closes the dialog.
 */
package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jaltara.expert.member.view.CommomDialog;

/** Issue 2: the confirm dialog the screens share. */
@RunWith(RobolectricTestRunner.class)
public class CommomDialogTest {
    @Test
    public void confirmAnswersTrueAndCancelOfTypeZeroAnswersFalseAndDismisses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        // With type "0", submit reports true and leaves the dialog showing; only cancel reports
        // false and dismisses it, so answers ends as exactly true then false.
        CommomDialog d = new CommomDialog(a, R.style.dialog_content, "确认删除？", "0", (dialog, confirm) -> answers.add(confirm));
        d.show();
        d.findViewById(R.id.dialog_tv_submit).performClick();
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_tv_cancel).performClick();
        assertEquals(Arrays.asList(true, false), answers);
        assertFalse(d.isShowing());
    }

    @Test
    public void withoutTypeBackIsConsumedAndCancelCloses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CommomDialog d = new CommomDialog(a, "确认删除？");
        d.show();
        // A true return while the dialog still shows means back was consumed without closing
        // anything.
        assertTrue(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_tv_cancel).performClick();
        assertFalse(d.isShowing());
    }
}
