/*
 * Stand-in for LeanCloud's FindCallback: told the objects an AVQuery found, or the error.
 */
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {
    public abstract void done(List<T> list, AVException e);
}
