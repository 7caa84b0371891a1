package com.obbemex.oa.message.activity;

import java.io.File;

/**
 * File helpers of the video recorder and preview.
 */
public class FileUtils {

    /**
     * Deletes the file at the path; false when there is none or it can't be deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
