/*
 * An immutable event that carries whether a script is running.
 */
package com.veltevio.cloudmachine.event;

public class ScriptStatusEvent {

    private final boolean running;

    public ScriptStatusEvent(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }
}
