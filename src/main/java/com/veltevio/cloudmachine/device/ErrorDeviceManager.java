/*
 * Runs a batch repair pass over cloud devices that a remote service reports as faulty, using
 * PhoneInterface for every network call. startCheck fetches the faulty IDs on a new thread, and
 * checkDevices triages each one by state, sending a reboot, reset or install command and parking
 * the device in a matching queue. After fixed waits it re-queries each queue in turn and records
 * any device that still fails in errorMessages. It then writes those messages to a dated log file
 * and clears all shared state. The checking flag keeps at most one pass running at a time.
 */
package com.veltevio.cloudmachine.device;

import com.veltevio.cloudmachine.config.PathConfig;
import com.veltevio.cloudmachine.util.DateUtil;
import com.veltevio.cloudmachine.util.FileUtil;
import com.veltevio.cloudmachine.util.ThreadUtil;
import com.veltevio.cloudmachine.util.ToastUtil;
import com.veltevio.cloudmachine.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ErrorDeviceManager {
    /**
     * Created eagerly at class load, so getInstance needs no locking and always returns the same
     * object.
     */
    private static ErrorDeviceManager instance = new ErrorDeviceManager();
    private PhoneInterface phoneApi;
    /**
     * Maps a device ID to its latest failure text. A later put for the same ID replaces the
     * earlier message, so the log keeps one line per device.
     */
    private Map<String, String> errorMessages = new ConcurrentHashMap<>();
    /**
     * These queues hold device IDs that wait for a re-check after a command. CopyOnWriteArrayList
     * lets the later loops remove entries while iterating, because each loop walks a snapshot
     * taken when it started.
     */
    private List<String> formatQueue;

    private List<String> installQueue;

    /**
     * Volatile because the worker thread clears it while startCheck reads it from other threads.
     */
    private volatile boolean checking;
    private List<String> rebootQueue;

    private ErrorDeviceManager() {
        this.phoneApi = new PhoneInterface();
        this.rebootQueue = new CopyOnWriteArrayList<>();
        this.formatQueue = new CopyOnWriteArrayList<>();
        this.installQueue = new CopyOnWriteArrayList<>();
    }

    public static ErrorDeviceManager getInstance() {
        return instance;
    }

    /**
     * Blocking: it runs on the worker thread and sleeps 5 minutes in total, plus network retries.
     * It holds no lock, so a concurrent startCheck sees the checking flag and returns at once.
     */
    private void checkDevices(List<String> ids) {
        LogUtil.d("ErrorDeviceManager", "开始查询");
        ToastUtil.show("开始查询");

        for (String id : ids) {
            // Every PhoneInterface call here uses five attempts. States 1 and 3 both lead to a
            // reboot, 2 to a reset and 4 to an install request. State 0 and any other value get no
            // command, and only 0 is recorded as an error.
            int state = this.phoneApi.getPhoneState(5, id);
            switch (state) {
                case 0:
                    LogUtil.d("ErrorDeviceManager", id + "查询状态失败");
                    this.errorMessages.put(id, "查询接口查询失败");
                    break;
                case 1:

                    LogUtil.d("ErrorDeviceManager", id + "返回了null");
                    if (this.phoneApi.rebootDevice(5, id)) {
                        LogUtil.d("ErrorDeviceManager", "重启" + id);
                        this.rebootQueue.add(id);
                    } else {
                        this.errorMessages.put(id, "重启失败");
                    }

                    break;
                case 2:

                    if (this.phoneApi.resetDevice(5, id)) {
                        LogUtil.d("ErrorDeviceManager", "格式化" + id);
                        this.formatQueue.add(id);
                    } else {
                        this.errorMessages.put(id, "格式化失败");
                    }
                    break;
                case 3:
                    if (this.phoneApi.rebootDevice(5, id)) {
                        LogUtil.d("ErrorDeviceManager", "重启" + id);
                        this.rebootQueue.add(id);
                    } else {
                        this.errorMessages.put(id, "重启失败");
                    }
                    break;
                case 4:


                    LogUtil.d("ErrorDeviceManager", "安装cy" + " : " + id);
                    if (this.phoneApi.installCy(5, id)) {
                        this.installQueue.add(id);
                    } else {
                        this.errorMessages.put(id, "安装cy失败");
                    }
                    break;
                default:
                    break;
            }
        }


        LogUtil.d("ErrorDeviceManager", "查询流程结束，睡眠三分钟后处理格式化的机器");
        ToastUtil.show("查询流程结束，睡眠三分钟后处理格式化的机器");

        // Gives reset devices time to come back before their state is checked.
        ThreadUtil.sleep(3 * 60 * 1000);

        LogUtil.d("ErrorDeviceManager", "开始处理格式化机器");
        ToastUtil.show("开始处理格式化机器");

        // A device that returns state 4 after the reset gets the install command, is moved to
        // group 0 and joins installQueue; the result of removeFromGroup is not checked.
        // installQueue is walked only after this loop, so devices added here are re-checked in the
        // last phase.
        for (String id : this.formatQueue) {
            LogUtil.d("ErrorDeviceManager", "处理格式化机器： " + id);
            this.formatQueue.remove(id);
            int state = this.phoneApi.getPhoneState(5, id);
            if (state == 4) {
                if (this.phoneApi.installCy(5, id)) {
                    LogUtil.d("ErrorDeviceManager", id + "格式话成功，并且也执行安装cy命令成功了");
                    this.phoneApi.removeFromGroup(5, id);
                    this.installQueue.add(id);
                } else {
                    LogUtil.d("ErrorDeviceManager", id + "格式化成功了，但是安装cy却失败了");

                    this.errorMessages.put(id, "格式化成功，但是安装CY失败");
                }
            } else {
                LogUtil.d("ErrorDeviceManager", id + "格式化失败了");
                this.errorMessages.put(id, "格式化失败，原因：查询接口返回了：" + this.phoneApi.getStateName(state));
            }
        }
        LogUtil.d("ErrorDeviceManager", "处理格式化的机器down");
        ToastUtil.show("处理格式化机器结束，睡眠一分钟后处理rebooting机器");

        ThreadUtil.sleep(60 * 1000);
        LogUtil.d("ErrorDeviceManager", "处理rebooting机器");
        ToastUtil.show("开始rebooting机器");
        // After the reboot wait, state 3 counts as fixed and adds no message, and state 4 gets a
        // fresh install request. State 2 or any other value is recorded as a failure.
        for (String id : this.rebootQueue) {
            LogUtil.d("ErrorDeviceManager", "处理rebooting机器： " + id);
            this.rebootQueue.remove(id);
            int state = this.phoneApi.getPhoneState(5, id);
            switch (state) {
                case 2:

                    LogUtil.d("ErrorDeviceManager", id + " rebooting失败");
                    this.errorMessages.put(id, "重启失败");
                    break;
                case 3:
                    LogUtil.d("ErrorDeviceManager", id + " rebooting 成功");
                    break;
                case 4:
                    LogUtil.d("ErrorDeviceManager", id + " rebooting 后没装cy");
                    if (this.phoneApi.installCy(5, id)) {
                        LogUtil.d("ErrorDeviceManager", id + " rebooting 后执行安装cy命令成功");
                        this.installQueue.add(id);
                    } else {
                        LogUtil.d("ErrorDeviceManager", id + " rebooting 后执行安装cy命令失败");

                        this.errorMessages.put(id, "重启成功，但是安装CY失败,查询结束返回：" + this.phoneApi.getStateName(state));
                    }
                    break;
                default:

                    LogUtil.d("ErrorDeviceManager", id + " rebooting失败");
                    this.errorMessages.put(id, "查询失败，查询接口返回：" + this.phoneApi.getStateName(state));
                    break;
            }
        }
        LogUtil.d("ErrorDeviceManager", "处理rebooting机器down");
        ToastUtil.show("处理rebooting机器结束，睡眠一分钟后处理安装cy机器");

        ThreadUtil.sleep(60 * 1000);
        LogUtil.d("ErrorDeviceManager", "处理installcy机器");
        ToastUtil.show("开始处理安装cy机器");

        // Only state 3 counts as success here. Every other result, including 0 from a failed
        // query, is recorded with that state's label.
        for (String id : this.installQueue) {
            LogUtil.d("ErrorDeviceManager", "处理安装cy机器： " + id);
            this.installQueue.remove(id);
            int state = this.phoneApi.getPhoneState(5, id);
            switch (state) {
                case 3:

                    LogUtil.d("ErrorDeviceManager", id + " 处理安装cy成功");
                    break;
                default:

                    LogUtil.d("ErrorDeviceManager", id + " 执行安装cy命令后，安装cy失败");
                    this.errorMessages.put(id, "安装cy失败，原因：" + this.phoneApi.getStateName(state));
                    break;
            }
        }
        ToastUtil.show("处理安装cy机器成功，准备保存");
        LogUtil.d("ErrorDeviceManager", "保存日志");
        // Example: two failures give two lines, id1 : message and id2 : message. With no failures
        // the file is still created, but it receives an empty string.
        StringBuilder sb = new StringBuilder();
        for (String id : errorMessages.keySet()) {
            sb.append(id)
                    .append(" : ")
                    .append(errorMessages.get(id))
                    .append("\n");
        }


        // The path is BASE_DIR, then err, then a folder from DateUtil.formatDate of the current
        // time. The file is named by hour and minute, so a run ending at 14:05 writes 14-05.log,
        // and two runs that finish in the same minute on the same date use the same name. A failed
        // createNewFile is only printed, and writeString is still attempted.
        String path = PathConfig.BASE_DIR + "err" + File.separator + DateUtil.formatDate(System.currentTimeMillis()) + File.separator;
        if (!FileUtil.exists(path)) {
            FileUtil.mkdirs(path);
        }
        String time = new SimpleDateFormat("HH-mm").format(new Date(System.currentTimeMillis()));
        String filePath = path + time + ".log";
        File file = new File(filePath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileUtil.writeString(sb.toString(), file, null);
        LogUtil.d("ErrorDeviceManager", "保存成功： " + filePath);
        ToastUtil.show("保存日志成功，日志保存在：" + filePath);

        // Every queue and the message map are cleared before the flag drops, so the next
        // startCheck begins from empty state.
        this.errorMessages.clear();
        this.rebootQueue.clear();
        this.formatQueue.clear();
        this.installQueue.clear();
        this.checking = false;
    }

    /**
     * synchronized makes the test-and-set of checking atomic between callers. The long work runs
     * on a new thread, so the caller returns at once.
     */
    public synchronized void startCheck() {
        if (!this.checking) {
            this.checking = true;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> errList = phoneApi.queryErrDevices(3);
                    // null means all three fetch attempts failed. The flag is reset here because
                    // checkDevices, which normally clears it, is never reached. An empty list
                    // still runs the full pass, including the waits and an empty log file.
                    if (errList == null) {
                        ToastUtil.show("查询错误云机出错");
                        checking = false;
                    } else {
                        checkDevices(errList);
                    }
                }
            }).start();
        }
    }
}
