/*
 * Checks the overlays the app puts in its window, read back through Robolectric's window manager
 * shadow as float-view tags in window order. Tests set the cloud device before calling enterCloud,
 * so the device and the saved prefs decide which overlays go up. They also check that
 * FloatViewManager keeps one overlay per tag. The hanging-up presenter must pass script status
 * only between onStart and onStop. Robolectric gives each test a fresh app and fresh preferences,
 * which the first test relies on.
 */
package com.veltevio.cloudmachine;

import static com.veltevio.cloudmachine.TestSupport.windowViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltevio.cloudmachine.contract.HangingUpContract;
import com.veltevio.cloudmachine.device.CloudDeviceManager;
import com.veltevio.cloudmachine.event.ScriptStatusEvent;
import com.veltevio.cloudmachine.floatview.FloatView;
import com.veltevio.cloudmachine.floatview.FloatViewManager;
import com.veltevio.cloudmachine.hangup.HangingUpManager;
import com.veltevio.cloudmachine.presenter.HangingUpPresenterImpl;
import com.veltevio.cloudmachine.widget.DebugCountView;
import com.veltevio.cloudmachine.widget.HangingUpHintView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    /**
     * Every view in the window must be a FloatView, or the cast throws. The tags come back in the
     * order the views were added.
     */
    private static List<Integer> tagsInWindow() {
        List<Integer> tags = new ArrayList<>();
        for (View view : windowViews()) {
            tags.add(((FloatView) view).getFloatViewTag());
        }
        return tags;
    }

    private static void setDevice(boolean hangingUpEnabled) {
        // A fresh DeviceInfo, so every field other than hangingUpEnabled keeps its default.
        CloudDeviceManager.DeviceInfo device = new CloudDeviceManager.DeviceInfo();
        device.hangingUpEnabled = hangingUpEnabled;
        CloudDeviceManager.getInstance().setDeviceInfo(device);
    }

    @Test
    public void enterCloudPutsUpEveryOverlayOnFreshPrefs() {
        setDevice(true);
        HangingUpManager.getInstance().enterCloud();
        // Four overlays go up in this order. The alert checked next is the third of them.
        assertEquals(List.of(120001, 1002, 100002, 1006), tagsInWindow());
        // The alert's content is the overlay's first child, which holds a text followed by a
        // progress bar.
        ViewGroup alert = (ViewGroup) ((ViewGroup) windowViews().get(2)).getChildAt(0);
        assertEquals("正在进入云机…", ((TextView) alert.getChildAt(0)).getText().toString());
        assertTrue(alert.getChildAt(1) instanceof ProgressBar);
    }

    @Test
    public void enterCloudFollowsPrefsAndDevice() {
        setDevice(false);
        HangingUpManager.getInstance().setShouldShowHangingUpTips(false);
        HangingUpManager.getInstance().enterCloud();
        // With hanging-up disabled on the device and the tips pref off, only two overlays go up.
        assertEquals(List.of(120001, 100002), tagsInWindow());
        // The guide pref alone does not put it up either.
        setDevice(true);
        HangingUpManager.getInstance().setShouldShowHangingUpCourseGuide(false);
        // A second enterCloud leaves the same two tags, so an overlay already up is not added
        // again.
        HangingUpManager.getInstance().enterCloud();
        assertEquals(List.of(120001, 100002), tagsInWindow());
    }

    @Test
    public void showKeepsOneOverlayPerTagWhileOpenReplacesIt() {
        FloatViewManager.getInstance().show(1004);
        View first = windowViews().get(0);
        // Showing a tag that is already up keeps the existing view rather than adding another.
        FloatViewManager.getInstance().show(1004);
        assertEquals(List.of(first), windowViews());
        // open replaces the overlay of that tag with a new DebugCountView, so the window still
        // holds one view.
        FloatViewManager.getInstance().open(1004, null);
        assertEquals(1, windowViews().size());
        assertTrue(windowViews().get(0) instanceof DebugCountView && windowViews().get(0) != first);
        ((FloatView) first).close();
        // Closing the stale first view leaves its replacement in place. Closing the replacement
        // then empties the window.
        assertEquals(1, windowViews().size());
        ((FloatView) windowViews().get(0)).close();
        assertTrue(windowViews().isEmpty());
    }

    @Test
    public void presenterPassesScriptStatusWhileStarted() {
        final List<String> shown = new ArrayList<>();
        HangingUpPresenterImpl presenter = new HangingUpPresenterImpl(new HangingUpContract.View() {
            @Override
            public void showRunning() {
                shown.add("running");
            }

            @Override
            public void showStopped() {
                shown.add("stopped");
            }
        });
        // The presenter listens on the default EventBus only between onStart and onStop, so the
        // post after onStop adds nothing.
        presenter.onStart();
        EventBus.getDefault().post(new ScriptStatusEvent(true));
        EventBus.getDefault().post(new ScriptStatusEvent(false));
        presenter.onStop();
        EventBus.getDefault().post(new ScriptStatusEvent(true));
        assertEquals(List.of("running", "stopped"), shown);

        // The click puts up the hint overlay alone. It also logs "report 1900" under the
        // StatManager tag through android.util.Log, which ShadowLog records.
        presenter.onHangUpClick();
        assertEquals(List.of(1005), tagsInWindow());
        assertTrue(windowViews().get(0) instanceof HangingUpHintView);
        assertEquals("report 1900", ShadowLog.getLogsForTag("StatManager").get(0).msg);
    }
}
