/*
 * Writes log lines tagged with the caller's source file name and prefixed by its method and line.
 * isDebug returns false, so each public call returns before it builds a stack trace.
 */
package com.dorsalin.outsidepays.utils;

import android.util.Log;

public class Logger {
    /**
     * These static fields carry the caller's details from recordCaller to formatMessage within one
     * call.
     */
    static String methodName;
    static int lineNumber;
    static String tag;

    public static void e(String message) {
        if (!isDebug())
            return;

        StackTraceElement[] sts = new Throwable().getStackTrace();
        recordCaller(sts);

        Log.e(tag, formatMessage(message));
    }

    public static void i(String message) {
        if (!isDebug())
            return;
        StackTraceElement[] sts = new Throwable().getStackTrace();
        recordCaller(sts);

        Log.i(tag, formatMessage(message));
    }

    public static void d(String message) {
        if (!isDebug())
            return;

        StackTraceElement[] sts = new Throwable().getStackTrace();
        recordCaller(sts);

        Log.d(tag, formatMessage(message));
    }

    private static void recordCaller(StackTraceElement[] sts) {
        // A Throwable made inside e, i or d has that method at index 0, so index 1 is the method
        // that called the logger.
        StackTraceElement st1 = sts[1];

        tag = st1.getFileName();
        methodName = st1.getMethodName();
        lineNumber = st1.getLineNumber();
    }

    private static String formatMessage(String message) {
        StringBuffer sb = new StringBuffer();
        // Builds "[method:line]" followed by the message, for example "[onCreate:42]loaded".
        sb.append("[").append(methodName).append(":").append(lineNumber).append("]");

        sb.append(message);
        return sb.toString();
    }

    public static boolean isDebug() {
        return false;
    }
}
