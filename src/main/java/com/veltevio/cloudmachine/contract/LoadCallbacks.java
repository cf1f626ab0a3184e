/*
 * Declares a callback that asks for count items from offset start and answers through a
 * LoadCallback.
 */
package com.veltevio.cloudmachine.contract;

import com.veltevio.cloudmachine.recycler.LoadCallback;

public interface LoadCallbacks {

    interface ResultCallback {
        void onResult(int start, int count, LoadCallback callback);
    }

}
