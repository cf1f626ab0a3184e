/*
 * A process-wide holder of one Controller, which tracks with a single flag whether a payment is in
 * progress; callers mark the start and the end of each payment.
 */
package com.veltevio.cloudmachine.core;

public class CoreManager {

    private static final CoreManager instance = new CoreManager();

    private final Controller controller = new Controller();

    public static CoreManager getInstance() {
        return instance;
    }

    public Controller getController() {
        return controller;
    }

    /**
     * Keeps whether a payment is under way.
     */
    public static class Controller {
        /**
         * Volatile, so a flag set on one thread is seen by reads on other threads.
         */
        private volatile boolean paying;

        public void onPayStart() {
            paying = true;
        }

        public void onPayEnd() {
            paying = false;
        }

        public boolean isPaying() {
            return paying;
        }
    }
}
