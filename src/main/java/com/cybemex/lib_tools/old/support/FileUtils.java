/*
 * Holds the Android/data directory under the external storage root, resolved once when the class
 * loads.
 */
package com.cybemex.lib_tools.old.support;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    private static final File sDataDir = new File(new File(android.os.Environment
            .getExternalStorageDirectory(), "Android"), "data");
}
