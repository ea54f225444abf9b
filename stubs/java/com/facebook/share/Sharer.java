package com.facebook.share;

/**
 * Stand-in for the Facebook sharer's result.
 */
public interface Sharer {
    class Result {
    }
}
