/*
 * Stand-in for LeanCloud's SaveCallback: told whether an AVObject was saved (e is null).
 */
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
