/*
 * Runs a small HTTP server on a free loopback port and sets the JVM's http.proxyHost and
 * http.proxyPort to it until stop() clears them, so HTTP requests that honour those properties
 * arrive here. A daemon thread accepts one connection at a time. serve reads the request line,
 * cuts off the scheme and host, splits the query, and hands the path and parameters to answer,
 * which returns a body, or null for a 404. answer shares one lock with setResultCode, hold and
 * received, so the device state, the stopped IDs and the log of recorded actions are only read or
 * changed under that lock. A phone-state query waits on that lock while hold(true) is in force,
 * and hold(false) wakes it.
 */
package com.veltevio.cloudmachine.stub;

import com.veltevio.cloudmachine.proto.SolutionProto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server at api.host.example (solutions and the device server), which can't
 * be had here. A small HTTP server on this machine; the JVM's proxy setting (http.proxyHost /
 * http.proxyPort) sends the app's requests for that host to it. It serves the problem solutions of
 * a data file, and holds the cloud devices of another in memory, answering the device calls from
 * that state. For each device it records the actions and commands it receives.
 */
public class StandInServer {

    private final ServerSocket server;
    private final JSONArray solutions;
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private final List<String> stopped = new ArrayList<>();
    private final Map<String, List<String>> received = new HashMap<>();
    private int resultCode;
    private boolean held;

    public StandInServer(String solutionsFile, String devicesFile) throws Exception {
        solutions = new JSONArray(read(solutionsFile));
        JSONArray list = new JSONArray(read(devicesFile));
        for (int i = 0; i < list.length(); i++) {
            JSONObject device = list.getJSONObject(i);
            String id = device.getString("id");
            // An offline device is listed as stopped, but the server has no state for it.
            if (!device.optBoolean("offline")) {
                devices.put(id, device);
            }
            if (device.optBoolean("offline") || device.optBoolean("stopped")) {
                stopped.add(id);
            }
        }
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        serve(socket);
                    } catch (Exception e) {
                        // closed by stop(), or a broken request: go on with the next one
                    }
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
    }

    public void stop() throws IOException {
        server.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * One plain HTTP/1.0 exchange. The request line is read as it comes, since the app puts JSON
     * into a query unencoded, which stricter servers refuse.
     */
    private void serve(Socket socket) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String target = in.readLine().split(" ")[1];
        while (!in.readLine().isEmpty()) {
            // headers are not needed
        }
        target = target.substring(target.indexOf('/', target.indexOf("//") + 2));
        int mark = target.indexOf('?');
        byte[] body;
        try {
            body = answer(mark < 0 ? target : target.substring(0, mark), query(mark < 0 ? null : target.substring(mark + 1)));
        } catch (Exception e) {
            body = null;
        }
        OutputStream out = socket.getOutputStream();
        out.write(((body == null ? "HTTP/1.0 404 Not Found" : "HTTP/1.0 200 OK") + "\r\nContent-Length: "
                + (body == null ? 0 : body.length) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        if (body != null) {
            out.write(body);
        }
        out.flush();
    }

    /**
     * The result code of the next solution pages; 0 unless a test sets it.
     */
    public synchronized void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * While held, device state queries wait before they are answered.
     */
    public synchronized void hold(boolean held) {
        this.held = held;
        notifyAll();
    }

    /**
     * What the server received for the device, in order: action names and command JSON.
     */
    public synchronized List<String> received(String deviceId) {
        List<String> list = received.get(deviceId);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    private synchronized byte[] answer(String path, Map<String, String> query) throws Exception {
        String id = query.get("phone_id");
        JSONObject device = id == null ? null : devices.get(id);
        JSONObject json = new JSONObject();
        switch (path) {
            case "/YtServer/getSolutionList.php":
                return solutionPage(query);
            case "/YtServer/sendCommand.php":
                record(id, query.get("cmd"));
                return text(json.put("code", 0));
            case "/YtServer/getStopGuaJiDevice.php":
                JSONArray list = new JSONArray();
                for (String stoppedId : stopped) {
                    list.put(new JSONObject().put("cloud_device_id", stoppedId));
                }
                return text(list);
            case "/YtServer/phoneState.php":
                while (held) {
                    wait();
                }
                Object object = device == null ? new JSONArray() : new JSONObject().put(id, new JSONObject()
                        .put("status", device.getString("status"))
                        .put("installApps", device.getJSONArray("installApps")));
                return text(json.put("code", 0).put("object", object));
            case "/YtServer/rebootDevice.php":
                record(id, "reboot");
                if (device != null) {
                    // A reboot completes at once.
                    device.put("status", "PhoneRunning");
                }
                return text(json.put("code", device == null ? 1 : 0));
            case "/YtServer/resetDevice.php":
                record(id, "reset");
                if (device != null) {
                    device.put("status", "PhoneRunning").put("installApps", new JSONArray());
                }
                return text(json.put("code", device == null ? 1 : 0));
            case "/YtServer/installCY.php":
                record(id, "installCY");
                if (device == null) {
                    return text(false);
                }
                if (!device.getJSONArray("installApps").toString().contains("\"com.xxcloud\"")) {
                    device.getJSONArray("installApps").put("com.xxcloud");
                }
                return text(true);
            case "/YtServer/changeDeviceGroup.php":
                JSONArray ids = new JSONArray(query.get("device_ids"));
                for (int i = 0; i < ids.length(); i++) {
                    record(ids.getString(i), "group " + query.get("group_id"));
                    JSONObject moved = devices.get(ids.getString(i));
                    if (moved != null) {
                        moved.put("group", Integer.parseInt(query.get("group_id")));
                    }
                }
                return text(json.put("code", 200));
            default:
                return null;
        }
    }

    /**
     * The solutions whose title or description holds the keyword, paged by start and count.
     */
    private byte[] solutionPage(Map<String, String> query) throws Exception {
        String keyword = query.containsKey("keyword") ? query.get("keyword") : "";
        int start = Integer.parseInt(query.get("start"));
        int count = Integer.parseInt(query.get("count"));
        SolutionProto.SolutionList.Builder page = SolutionProto.SolutionList.newBuilder();
        int matched = 0;
        for (int i = 0; i < solutions.length() && page.getSolutionCount() < count; i++) {
            JSONObject solution = solutions.getJSONObject(i);
            if (!(solution.getString("title") + solution.getString("description")).contains(keyword) || matched++ < start) {
                continue;
            }
            SolutionProto.Solution.Builder builder = SolutionProto.Solution.newBuilder()
                    .setTitle(solution.getString("title"))
                    .setDescription(solution.getString("description"));
            JSONArray commands = solution.getJSONArray("command");
            for (int j = 0; j < commands.length(); j++) {
                builder.addCommand(SolutionProto.Command.newBuilder()
                        .setShell(commands.getJSONObject(j).getString("shell"))
                        .setDelaySeconds(commands.getJSONObject(j).getInt("delay_seconds")));
            }
            page.addSolution(builder);
        }
        return SolutionProto.SolutionListResponse.newBuilder()
                .setResultCode(resultCode)
                .setSolutionList(page.setCount(page.getSolutionCount()))
                .build().toByteArray();
    }

    private void record(String deviceId, String what) {
        if (!received.containsKey(deviceId)) {
            received.put(deviceId, new ArrayList<String>());
        }
        received.get(deviceId).add(what);
    }

    private static byte[] text(Object answer) {
        return String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String rawQuery) throws Exception {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }
}
