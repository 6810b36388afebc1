package com.to.base.network2;

/**
 * What getInitInfo said of the user.
 */
public class UserStatus {
    public static boolean isNewUser;
}
