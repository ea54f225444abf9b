/*
 * Lets a caller ask, by method name, whether a plugin implements one of its optional methods.
 */
package com.raldeto.sdk;

/**
 * A U8 plugin: which of its optional methods the channel supports.
 */
public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
