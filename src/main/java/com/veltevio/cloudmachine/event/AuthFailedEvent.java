package com.veltevio.cloudmachine.event;

/**
 * Posted when the server refuses the user's login (result code 1001).
 */
public class AuthFailedEvent {
}
