/*
 * Stand-in for LeanCloud's AVUser (sign-up, log-in and the current user), from the LeanCloud SDK,
 * which is not served here and not rebuilt. Accounts are AVObjects of class "_User" in the
 * in-process STORE (username, password, email); signing up or logging in makes the user current.
 * Calls "in background" run later on the main looper, as AVObject's do.
 */
package com.avos.avoscloud;

import java.util.Map;

public class AVUser extends AVObject {
    private static AVUser currentUser;

    public AVUser() {
        super("_User");
    }

    public static AVUser getCurrentUser() {
        return currentUser;
    }

    public static void logOut() {
        currentUser = null;
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void signUpInBackground(final SignUpCallback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                AVException error = null;
                if (findAccount(getUsername()) != null) {
                    error = new AVException("用户名已被占用");
                } else {
                    saveNow();
                    currentUser = AVUser.this;
                }
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }

    public static void logInInBackground(final String username, final String password,
                                         final LogInCallback<AVUser> callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                Map.Entry<String, Map<String, Object>> account = findAccount(username);
                if (account == null) {
                    callback.done(null, new AVException("找不到该用户"));
                } else if (!account.getValue().get("password").equals(password)) {
                    callback.done(null, new AVException("用户名和密码不匹配"));
                } else {
                    AVUser user = new AVUser();
                    user.objectId = account.getKey();
                    user.data.putAll(account.getValue());
                    user.data.remove("password");
                    currentUser = user;
                    callback.done(user, null);
                }
            }
        });
    }

    private static Map.Entry<String, Map<String, Object>> findAccount(String username) {
        for (Map.Entry<String, Map<String, Object>> entry : table("_User").entrySet()) {
            if (entry.getValue().get("username").equals(username)) {
                return entry;
            }
        }
        return null;
    }
}
