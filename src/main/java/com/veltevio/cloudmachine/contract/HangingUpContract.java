/*
 * Pairs a presenter, driven by start, stop and hang-up clicks, with a view that shows a running or
 * stopped state.
 */
package com.veltevio.cloudmachine.contract;

public interface HangingUpContract {

    interface Presenter {

        void onStart();

        void onStop();

        void onHangUpClick();

    }

    interface View {

        void showRunning();

        void showStopped();

    }

}
