/*
 * Small file operations on paths. The copy, move, rename and delete helpers report failure as
 * false, and getFileInfo reports a missing file as null. The two text methods pass IOException on
 * to the caller. moveFile is built from copyFile and deleteFile, and copyFile keeps the file's
 * name in the target folder.
 */
package com.brivotra.mysdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers; a folder and a file name are given separately, the folder with or without a
 * trailing separator.
 */
public class IOUtils {

    /**
     * The album folder under the public Movies folder, created when missing.
     */
    public static File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), albumName);
        // The result of mkdirs is not checked, so the returned folder may not exist if it could
        // not be created.
        file.mkdirs();
        return file;
    }

    public static boolean checkFileExist(String filePath) {
        return new File(filePath).exists();
    }

    public static boolean deleteFile(String inputPath, String inputFile) {
        return new File(inputPath, inputFile).delete();
    }

    public static boolean renameFile(String inputPath, String inputFile, String outputFile) {
        // Both names are resolved in the same folder, so this renames the file but does not move
        // it.
        return new File(inputPath, inputFile).renameTo(new File(inputPath, outputFile));
    }

    public static boolean copyFile(String inputPath, String inputFile, String outputPath) {
        File outputDir = new File(outputPath);
        outputDir.mkdirs();
        // An existing target file of the same name is overwritten.
        try (InputStream in = new FileInputStream(new File(inputPath, inputFile));
             OutputStream out = new FileOutputStream(new File(outputDir, inputFile))) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream. Only the count actually read is written,
            // so the last short chunk is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static boolean moveFile(String inputPath, String inputFile, String outputPath) {
        // The delete runs only if the copy succeeded. If the delete fails, both copies remain and
        // false is returned.
        return copyFile(inputPath, inputFile, outputPath) && deleteFile(inputPath, inputFile);
    }

    public static void writeExternalFile(String filePath, String content) throws IOException {
        // Replaces any existing content of the file.
        try (OutputStream out = new FileOutputStream(filePath)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    public static String readExternalFile(Context context, String filePath) throws IOException {
        File file = new File(filePath);
        // The buffer is sized from the file's current length. The loop repeats because read may
        // return fewer bytes than asked for.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read == -1) {
                    break;
                }
                offset += read;
            }
        }
        return new String(data, "UTF-8");
    }

    /**
     * Returns the folder and the name of an existing file, or null when it does not exist.
     */
    public static String[] getFileInfo(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        return new String[]{file.getParent(), file.getName()};
    }
}
