/*
 * Opens an external payment app or page from the pay string in the WX_PAY_PARAMS extra, and closes
 * once the user returns. onCreate hides the script engine's views, tells the controller payment
 * started, starts a browsable intent and sets the is_paying_script preference; onDestroy undoes
 * these three steps. onResume uses isOnCreate and resumeTimeMillis to tell the first resume from a
 * later return.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.veltevio.cloudmachine.core.CoreManager;
import com.veltevio.cloudmachine.prefs.PrefsUtil;
import com.veltevio.cloudmachine.log.LogUtil;
import com.xxscript.engine.ScriptEngineRunnerProxy;

import java.net.URI;

public class WXPayEmptyActivity extends Activity {
    private boolean isOnCreate = false;
    private long resumeTimeMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("WXPayEmptyActivity", "onCreate");
        String payparams = getIntent().getExtras().getString("WX_PAY_PARAMS");
        try {
            ScriptEngineRunnerProxy.newInstance(getApplication()).hideAllView();
            CoreManager.getInstance().getController().onPayStart();
            Intent wap_intent;
            if (payparams.startsWith("intent://") && payparams.contains("com.tencent.mm")) {
                wap_intent = Intent.parseUri(payparams, Intent.URI_INTENT_SCHEME);
                wap_intent.addCategory(Intent.CATEGORY_BROWSABLE);
                wap_intent.setComponent(null);
                wap_intent.setSelector(null);
            } else {
                // Other strings pass through java.net.URI first, so a malformed one throws
                // URISyntaxException into the catch.
                URI uri = new URI(payparams);
                Uri weburi = Uri.parse(uri.toString());
                wap_intent = new Intent();
                wap_intent.setData(weburi);
                wap_intent.addCategory(Intent.CATEGORY_BROWSABLE);
            }
            startActivity(wap_intent);
        } catch (Exception e) {
            LogUtil.d("WXPayEmptyActivity", e.toString());
            // finish() does not stop the lines below, so the preference is still set true here;
            // onDestroy, which runs after onCreate returns, then sets it back to false.
            finish();
        }
        isOnCreate = true;
        PrefsUtil.putBoolean("is_paying_script", true);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("WXPayEmptyActivity", "onDestroy");
        CoreManager.getInstance().getController().onPayEnd();
        ScriptEngineRunnerProxy.newInstance(getApplication()).showAllView();
        PrefsUtil.putBoolean("is_paying_script", false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("WXPayEmptyActivity", "onResume, mIsOnCreate=" + isOnCreate);
        // The first resume follows onCreate; a later one means the user came back from the payment app
        if (isOnCreate) {
            isOnCreate = false;
            resumeTimeMillis = System.currentTimeMillis();
        } else {
            // Example: first resume at 1000 ms; a return at 1300 ms (300 ≤ 500) is ignored, and
            // one at 2000 ms (1000 > 500) finishes. Ignored resumes leave resumeTimeMillis
            // unchanged.
            if (System.currentTimeMillis() - resumeTimeMillis > 500) {
                LogUtil.d("WXPayEmptyActivity", "pay finished, return back");
                finish();
            } else {
                LogUtil.d("WXPayEmptyActivity", "too quick, ignore");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d("WXPayEmptyActivity", "onRestart");
    }
}
