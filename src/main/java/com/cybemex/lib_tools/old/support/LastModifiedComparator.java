/*
 * Orders File objects by last-modified time, oldest first. Two equal files, including two nulls,
 * compare as 0, and a null file sorts before any non-null file.
 */
package com.cybemex.lib_tools.old.support;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        File file1 = (File) o1;
        File file2 = (File) o2;
        if (file1 == null ? file2 == null : file1.equals(file2)) {
            return 0;
        }
        if (file1 == null || file2 == null) {
            return file1 == null ? -1 : 1;
        }

        // The sign of the long delta is returned instead of casting it to int, so a large gap
        // cannot overflow. For example, times 1000 and 2000 give a delta of -1000, so the method
        // returns -1.
        long delta = file1.lastModified() - file2.lastModified();
        if (delta <= 0)
            return delta == 0 ? 0 : -1;
        else
            return 1;
    }
}
