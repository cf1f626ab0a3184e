package com.veltevio.cloudmachine;

import static com.veltevio.cloudmachine.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.veltevio.cloudmachine.config.PathConfig;
import com.veltevio.cloudmachine.device.ErrorDeviceManager;
import com.veltevio.cloudmachine.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ErrorDeviceManagerTest {

    @Test
    public void sweepMendsDevicesAndLogsWhatStillFails() throws Exception {
        StandInServer server = new StandInServer("stubs/data/solutions.json", "stubs/data/devices.json");
        try {
            // While held, every device state query waits, so the sweep cannot get past its first
            // query until hold(false). startCheck still returns on this thread and shows its start
            // toast meanwhile.
            server.hold(true);
            ErrorDeviceManager.getInstance().startCheck();
            await(() -> "开始查询".equals(ShadowToast.getTextOfLatestToast()));
            // A start during the sweep returns at once and starts no second sweep.
            Thread again = new Thread(() -> ErrorDeviceManager.getInstance().startCheck());
            again.start();
            // The second start gets up to 2 s. If it were still blocked behind the running sweep,
            // the isAlive check below would fail.
            again.join(2000);
            assertFalse(again.isAlive());
            server.hold(false);
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存日志成功"));

            // Locale.ENGLISH keeps the folder name in ASCII digits whatever the default locale is.
            // The log sits under BASE_DIR + "err", in a folder named for the day as yyyy-MM-dd.
            File day = new File(PathConfig.BASE_DIR + "err", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
            File[] logs = day.listFiles();
            assertEquals(1, logs.length);
            // There is exactly one file, named by two two-digit pairs such as 09-41.log. Only
            // device 104 is still failing after the sweep, so the log holds that single line.
            assertEquals(true, logs[0].getName().matches("\\d\\d-\\d\\d\\.log"));
            assertEquals("104 : 重启失败\n", new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8));

            assertEquals(List.of("reboot"), server.received("101"));
            assertEquals(List.of("reset", "installCY", "group 0"), server.received("102"));
            assertEquals(List.of("installCY"), server.received("103"));
            // Device 104 receives five actions in all, but their order and names are not checked
            // here.
            assertEquals(5, server.received("104").size());
            assertEquals(List.of(), server.received("105"));
        } finally {
            server.stop();
        }
    }
}
