package app.common;

import android.content.Context;

import app.compat.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * StringUtils plus reading and writing files and raw resources.
 */
public class FileUtils extends StringUtils {

    /**
     * The whole file, or null when it is missing or cannot be read.
     */
    public static byte[] readBytes(String path) {
        return readFileBytes(path);
    }

    /**
     * The whole raw resource, or null when it cannot be read.
     */
    public static byte[] readRawBytes(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Replaces the file with the text in UTF-8, creating missing parent folders. False when the
     * path is empty or the write fails.
     */
    public static boolean writeText(String path, String text) {
        if (isNullOrEmpty(path) || text == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean delete(String path) {
        return !isNullOrEmpty(path) && deleteRecursive(new File(path));
    }
}
