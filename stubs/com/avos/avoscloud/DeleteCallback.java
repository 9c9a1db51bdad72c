/*
 * Stand-in for LeanCloud's DeleteCallback: told whether an AVObject was deleted (e is null).
 */
package com.avos.avoscloud;

public abstract class DeleteCallback {
    public abstract void done(AVException e);
}
