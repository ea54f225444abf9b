/*
 * Holds only a server code; toString prints it for logs, for example Server{servercode='s1'}.
 */
package com.gd.sdk.dto;

/**
 * A game server as the plugin reports it.
 */
public class Server {

    private String servercode;

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public String getServercode() {
        return servercode;
    }

    @Override
    public String toString() {
        return "Server{servercode='" + servercode + "'}";
    }
}
