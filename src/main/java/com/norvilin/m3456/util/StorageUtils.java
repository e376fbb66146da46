package com.norvilin.m3456.util;

import android.content.Context;
import android.os.Environment;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.Preferences;

import java.io.File;

/**
 * Phone storage versus a removable SD card, and the free space of each (in bytes).
 */
public class StorageUtils {

    /**
     * True when a removable SD card is mounted beside the phone's own storage.
     */
    public static boolean hasSdcard() {
        return sdcardRoot(AppCxt.getApplication()) != null;
    }

    /**
     * Free bytes in folder dirName on the SD card (onSdcard) or on the phone.
     */
    public static long getSDAvailableSize(Context context, String dirName, boolean onSdcard) {
        File root = onSdcard ? sdcardRoot(context) : phoneRoot(context);
        if (root == null) {
            return 0L;
        }
        File dir = new File(root, dirName);
        dir.mkdirs();
        return (dir.isDirectory() ? dir : root).getUsableSpace();
    }

    /**
     * Free bytes in folder dirName where downloads go (the SD card when the setting says so).
     */
    public static long getSDAvailableSize(Context context, String dirName) {
        boolean onSdcard = Preferences.getPreferences(context).isDownloadToSdcard() && hasSdcard();
        return getSDAvailableSize(context, dirName, onSdcard);
    }

    /**
     * Downloads set to go to an SD card that is no longer there go back to the phone.
     */
    public static void checkSDDownloadFile() {
        Preferences preferences = Preferences.getPreferences(AppCxt.getApplication());
        if (preferences.isDownloadToSdcard() && !hasSdcard()) {
            preferences.setDownloadToSdcard(false);
        }
    }

    private static File phoneRoot(Context context) {
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }

    private static File sdcardRoot(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                return dirs[i];
            }
        }
        return null;
    }
}
