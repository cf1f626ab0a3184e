/*
 * Loads pages of the solution list from the server for a fixed type, id and keyword. Each onResult
 * call sends one request for count items from start. It answers the given LoadCallback with
 * SolutionItem wrappers or with a failure. An auth failure posts AuthFailedEvent instead of
 * failing the callback.
 */
package com.veltevio.cloudmachine.presenter;

import com.veltevio.cloudmachine.contract.LoadCallbacks;
import com.veltevio.cloudmachine.event.AuthFailedEvent;
import com.veltevio.cloudmachine.net.RequestCallback;
import com.veltevio.cloudmachine.net.Response;
import com.veltevio.cloudmachine.proto.SolutionProto;
import com.veltevio.cloudmachine.recycler.LoadCallback;
import com.veltevio.cloudmachine.request.SolutionRequest;
import com.veltevio.cloudmachine.solution.SolutionItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScriptLoader implements LoadCallbacks.ResultCallback {

    private int id;
    private int type;
    private String keyword;

    public ScriptLoader(int id, int type, String keyword) {
        this.id = id;
        this.type = type;
        this.keyword = keyword;
    }

    @Override
    public void onResult(int start, int count, final LoadCallback callback) {
        boolean sent = SolutionRequest.requestSolutionList(type, id,
                keyword, start, count, new RequestCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        SolutionProto.SolutionListResponse result = (SolutionProto.SolutionListResponse) response.data;
                        // A null payload or a non-zero result code is handled the same way as a
                        // transport failure, by passing the same response to onFailure.
                        if (result != null && result.getResultCode() == 0) {
                            SolutionProto.SolutionList data = result.getSolutionList();
                            List entities = new ArrayList<>();
                            // If the solution list is absent, onLoaded is still called, with an
                            // empty list.
                            if (data != null) {
                                for (int i = 0; i < data.getCount(); i++) {
                                    entities.add(new SolutionItem(data.getSolution(i)));
                                }
                            }
                            callback.onLoaded(entities);
                        } else {
                            onFailure(response);
                        }
                    }

                    @Override
                    public void onProgress(int total, int transferred) {
                    }

                    @Override
                    public void onFailure(Response response) {
                        // Code 1001 only posts AuthFailedEvent, and callback.onFailed is not
                        // called in that case.
                        switch (response.getCode()) {
                            case 1001:
                                EventBus.getDefault().post(new AuthFailedEvent());
                                break;
                            default:
                                callback.onFailed();
                                break;
                        }
                    }
                });
        // When requestSolutionList returns false, the failure is reported right away.
        if (!sent) {
            callback.onFailed();
        }
    }

}
