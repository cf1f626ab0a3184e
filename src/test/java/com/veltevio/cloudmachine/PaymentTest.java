/*
 * Drives WXPayEmptyActivity with a payment link in the WX_PAY_PARAMS extra. On creation the
 * activity is expected to do four things: hide the script engine's views, mark the controller as
 * paying, set a saved paying flag, and start a browsable activity for the link. A later return of
 * the user finishes it, and destroy undoes the paying state. A link that fails to parse finishes
 * it before anything is started.
 */
package com.veltevio.cloudmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.View.WXPayEmptyActivity;
import com.veltevio.cloudmachine.core.CoreManager;
import com.xxscript.engine.ScriptEngineRunnerProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<WXPayEmptyActivity> start(String link) {
        Intent intent = new Intent(app, WXPayEmptyActivity.class).putExtra("WX_PAY_PARAMS", link);
        // setup() takes the activity through create, start and resume, so the link has already
        // been handed off when this returns.
        return Robolectric.buildActivity(WXPayEmptyActivity.class, intent).setup();
    }

    private boolean payingFlag() {
        // Defaults to false, so a missing key reads as not paying.
        return app.getSharedPreferences("cloudmachine", Context.MODE_PRIVATE).getBoolean("is_paying_script", false);
    }

    @Test
    public void handsOffPlainUrlAndClosesWhenUserComesBack() throws Exception {
        ActivityController<WXPayEmptyActivity> controller = start("https://pay.example.com/order?id=7");
        WXPayEmptyActivity activity = controller.get();
        assertFalse(ScriptEngineRunnerProxy.newInstance(app).isViewsShown());
        assertTrue(CoreManager.getInstance().getController().isPaying());
        assertTrue(payingFlag());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://pay.example.com/order?id=7", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));

        // The first pause and resume comes straight after the hand-off and leaves the activity
        // open. The second, about 600 ms later, finishes it, so an immediate return is not taken
        // as the user coming back.
        controller.pause().resume();
        assertFalse(activity.isFinishing());
        Thread.sleep(600);
        controller.pause().resume();
        assertTrue(activity.isFinishing());

        // Teardown is where the engine's views come back and both paying marks are cleared.
        controller.stop().destroy();
        assertTrue(ScriptEngineRunnerProxy.newInstance(app).isViewsShown());
        assertFalse(CoreManager.getInstance().getController().isPaying());
        assertFalse(payingFlag());
    }

    @Test
    public void wechatLinkLosesItsComponent() {
        // The link is an intent: URI that names an explicit component. The started intent keeps
        // the package but loses the component, and it gains the browsable category.
        WXPayEmptyActivity activity = start("intent://pay#Intent;scheme=weixin;package=com.tencent.mm;"
                + "component=com.tencent.mm/.PayActivity;end").get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNull(started.getComponent());
        assertEquals("com.tencent.mm", started.getPackage());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void malformedLinkClosesAtOnce() {
        // The space keeps the link from parsing, so the activity finishes during setup without
        // starting anything.
        WXPayEmptyActivity activity = start("http://a b").get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
