/*
 * Shows a ConfirmDialog over a plain Activity and checks that its message is displayed. Clicking
 * the confirm button must call the listener's confirm once, never call cancel, and close the
 * dialog.
 */
package com.dorderel.strive.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorderel.strive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void confirmButtonCallsTheListenerAndClosesTheDialog() {
        // setup takes the activity through its lifecycle to resumed, so the dialog has a window to
        // show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A final array lets the anonymous listener count calls: index 0 counts confirm, index 1
        // counts cancel.
        final int[] calls = new int[2];
        ConfirmDialog dialog = new ConfirmDialog(activity, "确定退出登录?");
        dialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void confirm() {
                calls[0]++;
            }

            @Override
            public void cancel() {
                calls[1]++;
            }
        });
        dialog.show();

        TextView content = (TextView) dialog.findViewById(R.id.confirm_content);
        assertEquals("确定退出登录?", content.getText().toString());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.confirm_ok_btn).performClick();

        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        // The confirm click alone must dismiss the dialog, with no separate call from the
        // listener.
        assertFalse(dialog.isShowing());
    }
}
