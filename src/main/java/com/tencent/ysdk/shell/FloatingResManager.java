/*
 * Tracks downloaded resource archives of PNG frames. After a download, onResDownloadSuccess clears
 * the target folder, unzips the archive and records the item as JSON in PreferenceStore under
 * "floating_" plus its resource name. hasDownloaded reads that record back, compares the archive
 * size with the expected one and counts the extracted frames, unzipping again when the count is
 * off. listFrameFiles returns the frames ordered by the number in their file names. A single
 * lazily created instance is shared through getInstance.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class FloatingResManager {
    private static FloatingResManager instance;

    public static FloatingResManager getInstance() {
        if (instance == null) {
            synchronized (FloatingResManager.class) {
                instance = new FloatingResManager();
            }
        }
        return instance;
    }

    private String floatingKey(String resName) {
        return "floating_" + resName;
    }

    /**
     * True when a cached record with the same name exists, the archive on disk has the item's
     * expected size, and the frame count matches or a re-unzip succeeds. Frames are listed from
     * the passed item's unzip path, while a re-unzip writes to the cached record's path.
     */
    public boolean hasDownloaded(FloatingResItem item) {
        FloatingResItem itemCache = getFloatingResItem(item.getResName());
        if (itemCache == null || !item.getResName().equals(itemCache.getResName())) {
            return false;
        }
        if (FileUtils.getFileSize(itemCache.getZipPath()) == item.getFileSize()) {
            List<File> files = listFrameFiles(item.getUnzipPath());
            // A missing folder yields an empty list rather than null, so it also lands here
            // whenever the cached frame count is not zero.
            if (files == null || files.size() != itemCache.getFrameCount()) {
                YLog.error("YSDKFloatingResManager", "hasDownload：图片帧不对");
                if (!unzip(itemCache.getZipPath(), itemCache.getUnzipPath())) {
                    YLog.error("YSDKFloatingResManager", "重新解压失败");
                    return false;
                }
            }
            YLog.debug("YSDKFloatingResManager", "hasDownload：" + item.getResName());
            // After a successful re-unzip the frames are not counted again.
            return true;
        }
        return false;
    }

    /**
     * Returns null when the stored value does not parse as a JSON object, which includes the empty
     * default used when nothing is stored.
     */
    public FloatingResItem getFloatingResItem(String resName) {
        Object obj = PreferenceStore.get(floatingKey(resName), "");
        if (obj instanceof String) {
            try {
                JSONObject jsonObject = new JSONObject((String) obj);
                return FloatingResItem.fromJson(jsonObject);
            } catch (Exception e) {
                YLog.error("YSDKFloatingResManager", "getFloatingResItem e:" + e);
            }
        }
        return null;
    }

    /**
     * An item whose JSON form is empty is not cached, so hasDownloaded keeps reporting it as not
     * downloaded.
     */
    private void saveResCache(FloatingResItem item) {
        String fResStr = item.toJsonString();
        if (TextUtils.isEmpty(fResStr)) {
            return;
        }
        PreferenceStore.put(floatingKey(item.getResName()), fResStr);
    }

    /**
     * Reports failure as false instead of throwing, after logging the exception.
     */
    public boolean unzip(String zipFilePath, String destDirPath) {
        try {
            ZipUtils.unzip(zipFilePath, destDirPath);
            return true;
        } catch (Exception e) {
            YLog.error("YSDKFloatingResManager", "unzip e:" + e);
        }
        return false;
    }

    public List<File> listFrameFiles(String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }
        List<File> fileList = new ArrayList<>();
        File folder = new File(folderPath);
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files == null || files.length == 0) {
                return fileList;
            }
            // A zip that extracts into one top-level folder is unwrapped by one level, so frames
            // inside that folder are still found.
            if (files.length == 1 && files[0].isDirectory()) {
                files = new File(files[0].getAbsolutePath()).listFiles();
            }
            for (File file : files) {
                // Any name containing ".png" counts, not only names ending with it.
                if (file.getName().contains(".png")) {
                    fileList.add(file);
                }
            }
            // Sorts numerically, so "frame_2.png" (2) comes before "frame_10.png" (10), an order a
            // plain name sort would reverse.
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    int index1 = parseFrameIndex(o1.getName());
                    int index2 = parseFrameIndex(o2.getName());
                    return Integer.compare(index1, index2);
                }

            });
        }
        return fileList;
    }

    public void onResDownloadSuccess(FloatingResItem item) {
        YLog.debug("YSDKFloatingResDownload", "resDownloadSuccess");
        try {
            YLog.debug("YSDKFloatingResDownload", "unzipFilePath:" + item.getUnzipPath());
            // The old extraction and the folder contents are both removed before unzipping, so
            // frames from an earlier pack are not left beside the new ones.
            FileUtils.deletePath(item.getUnzipPath());
            File baseDir = new File(item.getUnzipPath());
            FileUtils.clearDir(baseDir, true);
            if (unzip(item.getZipPath(), item.getUnzipPath())) {
                // The record is saved only after a successful unzip, and that saved record is what
                // hasDownloaded looks for.
                saveResCache(item);
                YLog.debug("YSDKFloatingResDownload", "unzip success");
            }
        } catch (Exception e) {
            YLog.error("YSDKFloatingResDownload", "resDownloadSuccess e:" + e);
        }
    }

    /**
     * Drops ".png", then every non-digit, and parses what is left. "img_12.png" gives 12 and
     * "a1b2.png" also gives 12. A name with no digits, or with more digits than an int holds,
     * gives -1.
     */
    private int parseFrameIndex(String filename) {
        filename = filename.replace(".png", "").replaceAll("\\D+", "");
        if (filename.isEmpty()) {
            return -1;
        }
        try {
            return Integer.parseInt(filename);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
