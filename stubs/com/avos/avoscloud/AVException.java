/*
 * Stand-in for LeanCloud's AVException (the error a sign-in or cloud storage call reports), from the
 * LeanCloud SDK, which is not served here and not rebuilt. It carries the service's message.
 */
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(String message) {
        super(message);
    }
}
