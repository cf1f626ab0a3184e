/*
 * Turns script status events from EventBus into a running or stopped state on the view. On a
 * hang-up click it shows tag 1005 with hint params and reports stat code 1900. Events arrive only
 * between onStart and onStop, which register and unregister this object.
 */
package com.veltevio.cloudmachine.presenter;

import com.veltevio.cloudmachine.contract.HangingUpContract;
import com.veltevio.cloudmachine.event.ScriptStatusEvent;
import com.veltevio.cloudmachine.floatview.FloatViewManager;
import com.veltevio.cloudmachine.stat.StatManager;
import com.veltevio.cloudmachine.widget.HangingUpHintView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HangingUpPresenterImpl implements HangingUpContract.Presenter {

    private HangingUpContract.View view;

    public HangingUpPresenterImpl(HangingUpContract.View view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        // Each onStart needs a matching onStop, because EventBus throws when an object that is
        // already registered registers again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHangUpClick() {
        HangingUpHintView.Params taskHint = new HangingUpHintView.Params();
        FloatViewManager.getInstance().show(1005, taskHint);
        StatManager.getInstance().getReporter().report(1900);
    }

    /**
     * Delivered on the main thread, so the view methods run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptStatusEvent(ScriptStatusEvent event) {
        if (event.isRunning()) {
            view.showRunning();
        } else {
            view.showStopped();
        }
    }
}
