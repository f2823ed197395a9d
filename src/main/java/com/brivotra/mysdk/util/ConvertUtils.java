/*
 * Formats a byte count as a short human-readable size, choosing the unit by 1024-based thresholds
 * and printing at most one decimal place.
 */
package com.brivotra.mysdk.util;

import java.text.DecimalFormat;

public class ConvertUtils {
    public static String convertByteToStr(long length) {
        // -1 is treated as 0, which gives "0 byte".
        length = length == -1? 0: length;
        String strSize = null;
        if (length < 1024) {
            strSize = String.valueOf(length) + " byte";
        } else if (length < (1024 * 1024)) {
            // For example, 1536 bytes gives 1536 / 1024 = 1.5, printed as "1.5 Kb", while 2048
            // prints "2 Kb" because the optional decimal digit is dropped.
            strSize = convertByteToKb(length) + " Kb";
        } else if (length < (1024 * 1024 *1024)) {
            strSize = convertByteToMb(length) + " Mb";
        } else {
            strSize = convertByteToGb(length) + " Gb";
        }
        return strSize;
    }

    public static String convertByteToKb(long length) {
        float lengthInKb = (float) length / (float) 1024;
        return new DecimalFormat("##.#").format(lengthInKb);
    }

    public static String convertByteToMb(long length) {
        float lengthInMb = (float) length / (float) (1024 * 1024);
        return new DecimalFormat("##.#").format(lengthInMb);
    }

    public static String convertByteToGb(long length) {
        float lengthInGb = (float) length / (float) (1024 * 1024 * 1024);
        return new DecimalFormat("##.#").format(lengthInGb);
    }
}
