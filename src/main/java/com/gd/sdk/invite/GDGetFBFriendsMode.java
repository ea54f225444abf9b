/*
 * Two values only; nothing besides the constant names is stored.
 */
package com.gd.sdk.invite;

/**
 * Which Facebook friends facebookGetFriList asks the plugin for: those who can still be invited,
 * or those who already play the game.
 */
public enum GDGetFBFriendsMode {
    INVITABLE, PLAYING
}
