/*
 * Mutable holder pairing a User with a Server; both stay null until set, and there is no other
 * logic.
 */
package com.gd.sdk.dto;

/**
 * The plugin's login result: the user and the server chosen at login.
 */
public class GDLoginInfo {

    private User user;
    private Server server;

    public void setUser(User user) {
        this.user = user;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public User getUser() {
        return user;
    }

    public Server getServer() {
        return server;
    }
}
