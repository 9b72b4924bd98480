/*
 * getTag returns the class's simple name without its package, so LoginHelper.class gives
 * LoginHelper, for use as a log tag.
 */
package com.solneren.jiae.utils;

/**
 * 日志工具。调用处的日志内容已去掉，这些方法只留下调用点，不做任何事。
 */
public final class TagUtils {

    private TagUtils() {
    }

    public static String getTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void log() {
    }

    public static void logDebug() {
    }

    public static void logError() {
    }

    public static void debug() {
    }

    public static void mark() {
    }

    public static void showLoading() {
    }

    public static void hideLoading() {
    }
}
