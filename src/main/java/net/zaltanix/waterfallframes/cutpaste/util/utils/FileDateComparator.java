/*
 * Orders files by last-modified time, newest first; the activity passed to the constructor is not
 * used.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Activity;

import java.io.File;
import java.util.Comparator;

/**
 * Newest file first, by last-modified time.
 */
class FileDateComparator implements Comparator<File> {
    FileDateComparator(Activity activity) {
    }

    @Override
    public int compare(File lhs, File rhs) {
        // Comparing rhs with lhs reverses the natural order.
        return Long.compare(rhs.lastModified(), lhs.lastModified());
    }
}
