// Replaces OkGo (not available): keeps the settings the application makes; the app sends no request through it.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;

import java.util.logging.Level;

public class OkGo {
    private static OkGo instance;
    private static Application context;
    private String debugTag;
    private Level debugLevel;
    private boolean debugException;
    private long connectTimeout;
    private long readTimeOut;
    private long writeTimeOut;
    private CacheMode cacheMode;
    private long cacheTime;
    private int retryCount;

    public static void init(Application app) {
        context = app;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null)
            instance = new OkGo();
        return instance;
    }

    /**
     * Like each setter below, this only stores its argument in an unread field; the library
     * applies these to its OkHttp client and request defaults.
     */
    public OkGo debug(String tag, Level level, boolean isLogException) {
        debugTag = tag;
        debugLevel = level;
        debugException = isLogException;
        return this;
    }

    public OkGo setConnectTimeout(long ms) {
        connectTimeout = ms;
        return this;
    }

    public OkGo setReadTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public OkGo setWriteTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public OkGo setCacheTime(long ms) {
        cacheTime = ms;
        return this;
    }

    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }
}
