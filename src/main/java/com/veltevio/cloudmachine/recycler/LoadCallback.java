/*
 * Receives either one page of loaded items or a failure that carries no data.
 */
package com.veltevio.cloudmachine.recycler;

import java.util.List;

public interface LoadCallback {

    void onLoaded(List items);

    void onFailed();
}
