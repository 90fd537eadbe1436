/*
 * Logs crashes for the whole process. init stores a context and whatever default handler is
 * installed at that moment. uncaughtException writes the stack trace to files/crash under a file
 * named by the current time in milliseconds, then passes the exception on to that stored handler.
 */
package com.software.yangshengmall;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;

/**
 * 未捕获异常写入 files/crash/时间.txt，再交给原来的处理者
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final MyCrashHandler instance = new MyCrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static MyCrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Must run before this object is made the default handler. Otherwise it would store itself
        // and pass every crash back to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Write errors are only printed, so the earlier handler still runs. This includes a
        // missing init, whose null context throws inside the try.
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            PrintWriter out = new PrintWriter(new File(dir, System.currentTimeMillis() + ".txt"), "UTF-8");
            ex.printStackTrace(out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
