/*
 * Wraps the HTTP endpoints of a remote device-management service, each reached by a plain GET
 * through HttpUtil with a caller-chosen number of attempts. Each method loops up to retryCount
 * times, logs the raw response and returns on the first reply it accepts. After the last failed
 * attempt it returns false, null or 0. Most failed attempts wait three seconds before the next
 * try, so five attempts can add about fifteen seconds of sleep to one call.
 */
package com.veltevio.cloudmachine.device;

import com.veltevio.cloudmachine.util.ThreadUtil;
import com.veltevio.cloudmachine.log.LogUtil;
import com.veltevio.cloudmachine.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneInterface {
    /**
     * Success is judged by a substring test: any response text containing true is accepted. The
     * three-second sleep also follows the final failed attempt, before false is returned. A
     * retryCount of 0 or less sends no request and returns false.
     */
    public boolean installCy(int retryCount, String deviceId) {
        for (int i = 0; i < retryCount; i++) {
            String url = String.format("http://api.host.example/YtServer/installCY.php?phone_id=%s", deviceId);
            String resp = HttpUtil.get(url);
            LogUtil.d("PhoneInterface", "installCy : " + resp);
            if (resp.contains("true")) return true;
            ThreadUtil.sleep(1000 * 3);
        }
        return false;
    }

    /**
     * Accepts only a JSON body whose code is 0. A non-zero code waits three seconds before
     * retrying, while a body that fails to parse or lacks an integer code retries at once without
     * waiting.
     */
    public boolean rebootDevice(int retryCount, String deviceId) {
        for (int i = 0; i < retryCount; i++) {
            String url = String.format("http://api.host.example/YtServer/rebootDevice.php?phone_id=%s", deviceId);
            String resp = HttpUtil.get(url);
            LogUtil.d("PhoneInterface", "reboot : " + resp);
            try {
                JSONObject respJson = new JSONObject(resp);
                if (respJson.getInt("code") == 0) {
                    return true;
                }
                ThreadUtil.sleep(1000 * 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Uses the same acceptance rule and retry timing as rebootDevice, against the reset endpoint.
     */
    public boolean resetDevice(int retryCount, String deviceId) {
        for (int i = 0; i < retryCount; i++) {
            String url = String.format("http://api.host.example/YtServer/resetDevice.php?phone_id=%s", deviceId);
            String resp = HttpUtil.get(url);
            LogUtil.d("PhoneInterface", "reset : " + resp);
            try {
                JSONObject respJson = new JSONObject(resp);
                if (respJson.getInt("code") == 0) {
                    return true;
                }
                ThreadUtil.sleep(1000 * 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The ID is wrapped in a one-element JSONArray whose text, such as ["abc"], goes into
     * device_ids unencoded. Unlike the other commands, success here is code 200, or a msg
     * containing no devices can move, which is also treated as success.
     */
    public boolean removeFromGroup(int retryCount, String deviceId) {
        JSONArray deviceList = new JSONArray();
        deviceList.put(deviceId);
        for (int i = 0; i < retryCount; i++) {
            String url = String.format("http://api.host.example/YtServer/changeDeviceGroup.php?group_id=0&device_ids=%s", deviceList);
            String resp = HttpUtil.get(url);
            LogUtil.d("PhoneInterface", "removeGroup : " + resp);
            try {
                JSONObject respJson = new JSONObject(resp);
                if (respJson.getInt("code") == 200 || respJson.getString("msg").contains("no devices can move")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ThreadUtil.sleep(1000 * 3);
        }
        return false;
    }

    public List<String> queryErrDevices(int retryCount) {
        for (int i = 0; i < retryCount; i++) {
            // Expects a top-level JSON array of objects, each carrying cloud_device_id; an empty
            // array gives an empty list. Any parse error discards the partial list and retries
            // after three seconds. null after all attempts tells the caller the query failed.
            String url = "http://api.host.example/YtServer/getStopGuaJiDevice.php";
            String resp = HttpUtil.get(url);
            LogUtil.d("PhoneInterface", "queryErrDevices : " + resp);
            try {
                List<String> errDevices = new ArrayList<>();
                JSONArray errRespArray = new JSONArray(resp);
                for (int j = 0; j < errRespArray.length(); j++) {
                    errDevices.add(errRespArray.getJSONObject(j).getString("cloud_device_id"));
                }
                return errDevices;
            } catch (Exception e) {
                e.printStackTrace();
                ThreadUtil.sleep(1000 * 3);
            }
        }
        return null;
    }

    // 0: query failed, 1: null result, 2: rebooting, 3: normal, 4: CY not installed
    public int getPhoneState(int retryCount, String deviceId) {
        for (int i = 0; i < retryCount; i++) {
            String url = String.format("http://api.host.example/YtServer/phoneState.php?phone_id=%s", deviceId);
            String resp = HttpUtil.get(url);
            LogUtil.d("PhoneInterface", "getPhoneState : " + resp);
            try {
                JSONObject respJson = new JSONObject(resp);
                if (respJson.getInt("code") != 0) {
                    ThreadUtil.sleep(1000 * 3);
                } else {
                    Object info = respJson.get("object");
                    // An array in object, rather than a per-device map, is reported as state 1
                    // without further checks.
                    if (info instanceof JSONArray)
                        return 1;
                    if (info instanceof JSONObject) {
                        JSONObject deviceInfo = ((JSONObject)info).getJSONObject(deviceId);
                        if (deviceInfo.getString("status").equals("PhoneRebooting"))
                            return 2;
                        JSONArray instalApps = deviceInfo.getJSONArray("installApps");
                        boolean cyInstalled = false;
                        for (int j = 0; j < instalApps.length(); j++) {
                            if (instalApps.getString(j).equals("com.xxcloud")) {
                                cyInstalled = true;
                                break;
                            }
                        }
                        return cyInstalled ? 3 : 4;
                    }
                    ThreadUtil.sleep(1000 * 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ThreadUtil.sleep(1000 * 3);
            }
        }
        return 0;
    }

    /**
     * Gives the labels ErrorDeviceManager puts into its error messages. Any code outside 0 to 4
     * maps to the unknown label.
     */
    public String getStateName(int state) {
        switch (state) {
            case 0:
                return "查询失败";
            case 1:
                return "null";
            case 3:
                return "正常";
            case 4:
                return "没装CY";
            case 2:
                return "重启";
        }
        return "未知";
    }
}
