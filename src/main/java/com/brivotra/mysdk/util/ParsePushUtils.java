/*
 * Subscribes the device to a Parse push channel in the background. When the given name is null or
 * empty, it falls back to the broadcast channel, which is the empty channel name.
 */
package com.brivotra.mysdk.util;

import com.brivotra.mysdk.tracking.Logging;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

public class ParsePushUtils {
    public static void subscribeChannel(final String channelName){
        if (channelName != null && !channelName.equals("")) {
            // The callback runs after the subscription finishes. Its outcome is only logged, and
            // only when debug logging is on, so the caller is never told of a failure.
            ParsePush.subscribeInBackground(channelName, new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        Logging.writeLog("com.parse.push", "successfully subscribed to the " + channelName+ " channel.");
                    } else {
                        Logging.writeLog("com.parse.push", "failed to subscribe " + channelName + " channel for push");
                    }
                }
            });
        } else {
            ParsePush.subscribeInBackground("", new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        Logging.writeLog("com.parse.push", "successfully subscribed to the broadcast channel.");
                    } else {
                        Logging.writeLog("com.parse.push", "failed to subscribe broadcast channel for push");
                    }
                }
            });
        }
    }
}
