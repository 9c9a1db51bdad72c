/*
 * Stand-in for LeanCloud's SignUpCallback: told whether the new account was created (e is null).
 */
package com.avos.avoscloud;

public abstract class SignUpCallback {
    public abstract void done(AVException e);
}
