/*
 * Stand-in for LeanCloud's LogInCallback: told the user that logged in, or the error.
 */
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
