/*
 * Static file helpers. They build paths in the app cache and the public Pictures directory,
 * creating folders where needed, check whether files exist and delete them. They also copy a file
 * or write an in-memory stream to a file, reporting an IO failure as false instead of throwing.
 */
package com.velberel.baseandroid.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManager {

    /**
     * The result of delete is ignored, so a failed delete goes unnoticed.
     */
    public static void deleteFile(File file){
        if (file.exists ())
            file.delete ();
    }

    public static boolean exists(Uri fileUri) {

        File file = new File(fileUri.getPath());
        return file.exists();
    }

    /**
     * Returns the myImages directory itself, not a file inside it; the result of mkdirs is
     * ignored, so the directory may still be missing.
     */
    public static File getCachedPersonalImageFile(Context context) {
        File cacheDir = new File(context.getCacheDir().getPath());
        File receiptsDir = new File(cacheDir, "myImages");
        receiptsDir.mkdirs();

        return receiptsDir;
    }

    public static File getReceiptFolder() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File receiptsDir = new File(pictures, "Receipts");
        receiptsDir.mkdirs();

        return receiptsDir;
    }

    public static File getProvidersFolder(Context context) {
        File cacheDir = new File(context.getCacheDir().getPath());
        File providersDir = new File(cacheDir, "providers");
        providersDir.mkdirs();

        return providersDir;
    }

    /**
     * Only builds the File object; neither the file nor the Pictures directory is created here.
     */
    public static File getExternalFile(String fileName) {
        File pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(pictureFolder, fileName);
    }

    /**
     * Copies in 1024-byte chunks and creates or truncates dst. It returns false on any
     * IOException, including a missing src, and a failure partway through can leave dst partly
     * written.
     */
    public static boolean copy(File src, File dst) {
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = null;
            try {
                out = new FileOutputStream(dst);
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // The finally block closes both streams even when a write fails; out is still null
                // if opening dst failed.
                in.close();
                if (out != null)
                    out.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Writes the whole buffered content to the file, creating or truncating it, and returns false
     * on IOException.
     */
    static boolean saveStreamToFile(File file, ByteArrayOutputStream stream) {
        try {
            OutputStream outputStream = new FileOutputStream(file);
            try {
                stream.writeTo(outputStream);
                outputStream.flush();
            }
            finally {
                outputStream.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
