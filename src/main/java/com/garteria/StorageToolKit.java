/*
 * Picks a directory path for an app subfolder, preferring the app-specific external files
 * directory and otherwise using the internal files directory joined with the subfolder. It also
 * checks whether a path names an existing, non-empty file.
 */
package com.garteria;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import unnamed.CommonHelper;
import unnamed.TextBuildUtils;

public class StorageToolKit
{
    public static String getStoragePath(Context context, String subDir) {
        String path;
        // Internal storage is used when external storage is not mounted and is removable, for
        // example with an unmounted SD card.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            && Environment.isExternalStorageRemovable()) {
            path = TextBuildUtils.appendAndBuild(new StringBuilder().append(context.getFilesDir().getPath()), File.separator, subDir);
        } else if (context != null) {
            // getExternalFilesDir can return null, for example when the storage is unavailable,
            // and then the internal path is used instead.
            File externalDir = context.getExternalFilesDir(subDir);
            if (externalDir != null) {
                path = externalDir.getPath();
            } else {
                path = TextBuildUtils.appendAndBuild(new StringBuilder().append(context.getFilesDir().getPath()), File.separator, subDir);
            }
        } else {
            // Reached only when context is null and the first branch was not taken.
            path = "";
        }
        CommonHelper.logConcatenated("Get StoragePath ", path, "StorageToolKit");
        return path;
	}
	public static boolean isFileNonEmpty(String path)
	{
		// Any exception, such as the NullPointerException a null path gives in the File
		// constructor, leaves this false.
		boolean rs=false;
		try
		{
			File f=new File(path);

			rs=f.exists() && f.length() > 0L;
		} catch (Exception e)
		{e.printStackTrace();}
		return rs;
	}
}
