package app.core.support.file;

import app.common.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * FileUtils plus folder helpers for moving the app's data folder.
 */
public class FileHelper extends FileUtils {

    public static boolean writeFile(String path, String text) {
        return writeText(path, text);
    }

    /**
     * Creates the folder and any missing parents. True when it exists afterwards.
     */
    public static boolean createDirectory(String path) {
        if (isNullOrEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies every file and folder under source into target, creating target as needed. An
     * existing file is kept unless overwrite is set. False when source is not a folder or a copy
     * fails.
     */
    public static boolean copyFiles(String source, String target, boolean overwrite) {
        if (isNullOrEmpty(source) || isNullOrEmpty(target)) {
            return false;
        }
        return copyTree(new File(source), new File(target), overwrite);
    }

    private static boolean copyTree(File source, File target, boolean overwrite) {
        File[] children = source.listFiles();
        if (children == null || !(target.isDirectory() || target.mkdirs())) {
            return false;
        }
        boolean ok = true;
        for (File child : children) {
            File dest = new File(target, child.getName());
            if (child.isDirectory()) {
                ok &= copyTree(child, dest, overwrite);
            } else if (overwrite || !dest.exists()) {
                try (FileInputStream in = new FileInputStream(child);
                     FileOutputStream out = new FileOutputStream(dest, false)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    ok = false;
                }
            }
        }
        return ok;
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static void cleanDirectory(String path) {
        if (isNullOrEmpty(path)) {
            return;
        }
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
    }
}
