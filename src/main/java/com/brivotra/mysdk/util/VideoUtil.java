package com.brivotra.mysdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class VideoUtil {
    /**
     * Opens the video (a URL, or a file path) in a player app; a non-null chooserTitle asks the user
     * which one.
     */
    public static void launchVideoPlayingApp(Context context, String videoPath, String chooserTitle) {
        Uri uri = videoPath.startsWith("/") ? Uri.fromFile(new File(videoPath)) : Uri.parse(videoPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // startActivity throws ActivityNotFoundException when no installed app handles video.
        context.startActivity(chooserTitle == null ? intent : Intent.createChooser(intent, chooserTitle));
    }
}
