/*
 * A process-wide entry point that reports numbered events through its single Reporter.
 */
package com.veltevio.cloudmachine.stat;

import com.veltevio.cloudmachine.log.LogUtil;

/**
 * Stand-in for the statistics service, which is outside this code: the reporter only logs each
 * event id under the tag "StatManager".
 */
public class StatManager {

    private static final StatManager instance = new StatManager();

    private final Reporter reporter = new Reporter();

    public static StatManager getInstance() {
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public static class Reporter {
        /**
         * Accepts any int and returns as soon as the line is logged, with no queue and no network
         * call.
         */
        public void report(int eventId) {
            LogUtil.d("StatManager", "report " + eventId);
        }
    }
}
