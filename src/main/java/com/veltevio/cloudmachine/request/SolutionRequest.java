/*
 * Fetches one page of solutions from the server as a protobuf message, on a new thread for each
 * call, and reports back on the main thread through a RequestCallback. The start and count
 * arguments select the page, and a null keyword is sent as empty.
 */
package com.veltevio.cloudmachine.request;

import android.os.Handler;
import android.os.Looper;

import com.veltevio.cloudmachine.net.HttpUtil;
import com.veltevio.cloudmachine.net.RequestCallback;
import com.veltevio.cloudmachine.net.Response;
import com.veltevio.cloudmachine.proto.SolutionProto;
import com.veltevio.cloudmachine.util.AppContext;
import com.veltevio.cloudmachine.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.Locale;

public class SolutionRequest {

    /**
     * Returns false and sends nothing when there is no network. Otherwise the page is fetched on a
     * worker thread and the callback runs on the main thread.
     */
    public static boolean requestSolutionList(final int type, final int id, final String keyword,
                                              final int start, final int count, final RequestCallback callback) {
        if (!NetworkUtil.isAvailable(AppContext.getContext())) {
            return false;
        }
        // Created on the calling thread but bound to the main looper, so requestSolutionList can
        // be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                SolutionProto.SolutionListResponse result = null;
                try {
                    // Locale.ENGLISH keeps %d as ASCII digits whatever the device locale is. Only
                    // the keyword needs URL encoding, because the other values are numbers.
                    String url = String.format(Locale.ENGLISH,
                            "http://api.host.example/YtServer/getSolutionList.php?type=%d&id=%d&keyword=%s&start=%d&count=%d",
                            type, id, URLEncoder.encode(keyword == null ? "" : keyword, "UTF-8"), start, count);
                    // Any exception from the fetch or the parse leaves result null.
                    result = SolutionProto.SolutionListResponse.parseFrom(HttpUtil.getBytes(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When nothing was parsed, the response has code 0 and null data. A parsed message
                // carries its own result code, so onSuccess can still receive an error code from
                // the server, and callers must check getCode. This request never calls onProgress.
                final Response response = result == null ? new Response(0, null) : new Response(result.getResultCode(), result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.data == null) {
                            callback.onFailure(response);
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                });
            }
        }).start();
        return true;
    }
}
