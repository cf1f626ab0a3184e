/*
 * Robolectric tests of the install dialog: each fills its three inputs, presses confirm or cancel,
 * and checks what the dialog passes to the callback. JUnit creates a fresh instance for every
 * test, so results always starts empty.
 */
package com.veltevio.cloudmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veltevio.cloudmachine.device.CyInstallGameDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CyInstallGameDialogTest {

    /**
     * Every value that the confirm callback receives, null included, in order.
     */
    private final List<JSONObject> results = new ArrayList<>();

    private CyInstallGameDialog show(String url, String md5, String pkg) {
        // A real activity gives the dialog a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CyInstallGameDialog dialog = new CyInstallGameDialog.Builder(activity)
                .setConfirmListener(new CyInstallGameDialog.InstallCallback() {
                    @Override
                    public void onResult(View view, JSONObject command) {
                        results.add(command);
                    }
                }).show();
        type(dialog, R.id.common_input_url, url);
        type(dialog, R.id.common_input_md5, md5);
        type(dialog, R.id.common_input_pkg, pkg);
        return dialog;
    }

    /**
     * Assumes each id holds a ViewGroup whose first child is the EditText, which is the layout
     * InputField builds.
     */
    private static void type(CyInstallGameDialog dialog, int id, String text) {
        ((EditText) ((ViewGroup) dialog.findViewById(id)).getChildAt(0)).setText(text);
    }

    @Test
    public void confirmGivesInstallCommand() throws Exception {
        CyInstallGameDialog dialog = show("http://cdn.example.com/game.apk", "0cc175b9c0f1b6a8", "com.game.demo");
        dialog.findViewById(R.id.common_dialog_btn_pos).performClick();
        // With all fields filled, confirm is expected to close the dialog and deliver one command
        // with cmd set to install_app plus the three typed values.
        assertFalse(dialog.isShowing());
        JSONObject command = results.get(0);
        assertEquals("install_app", command.getString("cmd"));
        assertEquals("com.game.demo", command.getString("pkg"));
        assertEquals("0cc175b9c0f1b6a8", command.getString("md5"));
        assertEquals("http://cdn.example.com/game.apk", command.getString("url"));
    }

    @Test
    public void emptyFieldGivesNullAndCancelCloses() {
        CyInstallGameDialog dialog = show("http://cdn.example.com/game.apk", "", "com.game.demo");
        dialog.findViewById(R.id.common_dialog_btn_pos).performClick();
        // Runs the tasks queued on the main looper, so a toast posted there has been shown before
        // its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("有一项为空，不给你执行了", ShadowToast.getTextOfLatestToast());
        // With md5 empty, the callback is still expected to run exactly once, receiving null
        // instead of a command.
        assertEquals(1, results.size());
        assertNull(results.get(0));

        CyInstallGameDialog other = show("", "", "");
        // Cancel closes the second dialog without calling the callback, so the count stays at 1.
        other.findViewById(R.id.common_dialog_btn_neg).performClick();
        assertFalse(other.isShowing());
        assertEquals(1, results.size());
    }
}
