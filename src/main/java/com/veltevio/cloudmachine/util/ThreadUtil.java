/*
 * Sleeps the calling thread; SystemClock.sleep swallows interrupts instead of throwing.
 */
package com.veltevio.cloudmachine.util;

import android.os.SystemClock;

public class ThreadUtil {

    public static void sleep(long millis) {
        SystemClock.sleep(millis);
    }
}
