package com.facebook;

import java.util.Set;

/**
 * Stand-in for the Facebook access token. Nobody signs in to Facebook here, so there is none.
 */
public class AccessToken {

    private Set<String> permissions;

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
