/*
 * Helpers for building request URLs from user text.
 */
package com.brivotra.mysdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

    /**
     * Puts "http://" in front of a URL that has no scheme.
     */
    public static String addScheme(String url) {
        if (!url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            url = "http://" + url;
        }
        return url;
    }

    public static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Unreachable in practice, since every Java runtime supports UTF-8.
            throw new UnsupportedOperationException(e);
        }
    }
}
