/*
 * Provides file helpers: splitting a path at its last slash, deleting a file, and copying an app
 * asset to a file path. copyAssetToFile uses getParentPath to create missing directories before it
 * writes a temp file and renames it into place. Failures are logged and reported as false rather
 * than thrown.
 */
package com.zensatia.lib.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileUtils {

	/**
	 * Returns everything before the last '/'. For example, "/a/b/c.txt" gives "/a/b". A path with
	 * no '/' makes lastIndexOf return -1, and substring(0, -1) then throws.
	 */
	public static String getParentPath(String path) {
		int i = path.lastIndexOf('/');
		return path.substring(0, i);
	}

	/**
	 * Returns false when nothing was deleted, for example when the path does not exist.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.delete();
	}

    /**
     * Copies into dest + ".temp" and then renames, so a partly written copy never sits at dest. An
     * existing dest without overwrite returns true untouched. Any exception or a failed rename
     * returns false.
     */
    public static boolean copyAssetToFile(Context c, String src, String dest, boolean overwrite) {
        boolean success = true;

        InputStream input = null;
        OutputStream out = null;
        try {
            File destFile = new File(dest);
            if(!destFile.exists() || overwrite) {
                input = c.getAssets().open(src);
                File outFile = new File(dest + ".temp");

                // Parent directories are created first, because opening the temp file in a missing
                // directory would throw FileNotFoundException.
                File parentDir = new File(FileUtils.getParentPath(dest));
                if(!parentDir.exists()) {
                    if(!parentDir.exists())
                        parentDir.mkdirs();
                }

                out = new FileOutputStream(outFile);
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                byte[] buf = new byte[1024];
                int len;
                while ((len = input.read(buf)) != -1)
                    out.write(buf, 0, len);
                out.flush();

                // The result is whatever the rename returns. If the rename fails, the ".temp" file
                // is left behind.
                success = outFile.renameTo(new File(dest));
            }
        } catch (FileNotFoundException e) {
            Log.e("FileUtils", e.getMessage());
            success = false;
        } catch (Exception e) {
            Log.e("FileUtils", e.getMessage());
            success = false;
        } finally {
            // Close failures are only printed and do not change the returned success value.
            if(input!=null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(out!=null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }
}
