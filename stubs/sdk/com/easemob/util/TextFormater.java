/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): formats a byte count for display. */
package com.easemob.util;

import java.text.DecimalFormat;

public class TextFormater {
    private TextFormater() {
    }

    /** e.g. 512 → "512bytes", 2048 → "2.00KB", 3145728 → "3.00MB". */
    public static String getDataSize(long size) {
        DecimalFormat format = new DecimalFormat("###0.00");
        if (size < 0) {
            return "0bytes";
        }
        if (size < 1024L) {
            return size + "bytes";
        }
        if (size < 1024L * 1024) {
            return format.format(size / 1024f) + "KB";
        }
        if (size < 1024L * 1024 * 1024) {
            return format.format(size / 1024f / 1024f) + "MB";
        }
        return format.format(size / 1024f / 1024f / 1024f) + "GB";
    }
}
