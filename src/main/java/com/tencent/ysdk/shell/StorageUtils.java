/*
 * Resolves and creates an app data directory and its log subdirectory, and adds helpers to delete,
 * rename and preallocate files. getLogDir goes through getSubDir, which appends the name to the
 * getAppDataDir result and creates that path with ensureDir. The data directory is placed on
 * external storage when it is mounted and writable. Otherwise it goes under the internal files
 * directory of the context held by ContextHolder.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class StorageUtils {
    public static String getAppDataDir() {
        String appDataDir = null;
        if (isExternalStorageWritable()) {
            try {
                appDataDir = Environment.getExternalStorageDirectory().getPath() + "/tencent/tassistant";
            } catch (Exception e) {
                e.printStackTrace();
                // A failure on the external branch returns an empty string, while the internal
                // branch returns null on failure.
                return "";
            }
        } else {
            try {
                Context applicationContext = ContextHolder.getInstance().getContext();
                // Null is returned when ContextHolder has no context yet.
                if (applicationContext == null) {
                    return appDataDir;
                }
                appDataDir = applicationContext.getFilesDir().getAbsolutePath() + "/tassistant";
            } catch (Exception e) {
                return appDataDir;
            }
        }
        File appDataPathFile = new File(appDataDir);
        if (!appDataPathFile.exists()) {
            // The mkdirs result is not checked; the absolute path is returned either way.
            appDataPathFile.mkdirs();
        }
        appDataDir = appDataPathFile.getAbsolutePath();
        return appDataDir;
    }

    public static String getLogDir() {
        return getSubDir("/log");
    }

    private static String ensureDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static void deleteIfFile(String filePath) {
        File file = new File(filePath);
        // Directories are left alone; only an existing non-directory path is removed.
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
    }

    private static String getSubDir(String name) {
        String appDataDir = getAppDataDir();
        if (!TextUtils.isEmpty(name)) {
            appDataDir = appDataDir + name;
        }
        return ensureDir(appDataDir);
    }

    /**
     * Any exception during the check counts as not writable, which sends getAppDataDir to internal
     * storage.
     */
    private static boolean isExternalStorageWritable() {
        try {
            if ("mounted".equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sizes the file to exactly fileSize bytes by writing a single zero byte at offset fileSize -
     * 1; for example, 4096 writes at offset 4095. The remaining bytes are never written. A file
     * that already exists with that exact length is left as it is.
     */
    public static void preallocateFile(String filePath, int fileSize) throws IOException {
        File sparseDatabaseFile = new File(filePath);
        if (!sparseDatabaseFile.exists() || sparseDatabaseFile.length() != fileSize) {
            FileOutputStream sparseFileStream = null;
            FileChannel sparseFileChannel = null;
            try {
                // Opening the stream truncates any existing file, so its old contents are lost
                // before the resize.
                sparseFileStream = new FileOutputStream(filePath);
                sparseFileChannel = sparseFileStream.getChannel();
                sparseFileChannel.write(ByteBuffer.allocate(1), fileSize - 1);
                try {
                    sparseFileChannel.close();
                    sparseFileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Throwable error) {
                try {
                    if (sparseFileChannel != null) {
                        sparseFileChannel.close();
                    }
                    if (sparseFileStream != null) {
                        sparseFileStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                throw error;
            }
        }
    }

    public static boolean renameFile(String source, String dest) {
        // Null or empty paths return false without touching the filesystem.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(dest)) {
            return false;
        }
        return new File(source).renameTo(new File(dest));
    }
}
