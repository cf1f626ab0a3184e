/*
 * Queues device commands on a single worker thread, so they reach the server in the order send was
 * called. Each command becomes a GET URL, is fetched through HttpUtil, and its answer is logged
 * and then handed to the optional callback.
 */
package com.veltevio.cloudmachine.device;

import com.veltevio.cloudmachine.log.LogUtil;
import com.veltevio.cloudmachine.net.HttpUtil;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends commands for a cloud device to the device server, one after another, off the main thread.
 */
public class CommandSender {

    private static final CommandSender instance = new CommandSender();

    /**
     * One thread means a slow request delays every later one; this class never shuts the thread
     * down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static CommandSender getInstance() {
        return instance;
    }

    public interface Callback {
        /**
         * The server's answer, or "" when the request failed; called on the sending thread.
         */
        void onResult(String answer);
    }

    public void send(final String deviceId, final JSONObject cmd, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The id and the JSON text are both URL-encoded, so braces, quotes and spaces
                    // in the command arrive intact as query values.
                    String url = String.format("http://api.host.example/YtServer/sendCommand.php?phone_id=%s&cmd=%s",
                            URLEncoder.encode(deviceId, "UTF-8"), URLEncoder.encode(cmd.toString(), "UTF-8"));
                    String answer = HttpUtil.get(url);
                    LogUtil.d("CommandSender", "send : " + answer);
                    if (callback != null) {
                        callback.onResult(answer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
