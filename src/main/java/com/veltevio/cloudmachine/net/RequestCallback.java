/*
 * Receives the outcome of a request; onProgress reports how much of the total has been
 * transferred.
 */
package com.veltevio.cloudmachine.net;

public interface RequestCallback {

    void onSuccess(Response response);

    void onProgress(int total, int transferred);

    void onFailure(Response response);
}
