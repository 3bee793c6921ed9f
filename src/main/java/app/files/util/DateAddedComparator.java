/*
 * Orders MediaFile objects by dateAdded, smallest first, as a raw Comparator; a null element
 * throws a NullPointerException.
 */
package app.files.util;

import app.files.model.MediaFile;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class DateAddedComparator implements Comparator {
    @Override
    public int compare(Object first,Object second) {
        MediaFile firstFile = (MediaFile) first;
        MediaFile secondFile = (MediaFile) second;
        if (firstFile == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        long firstDate = firstFile.dateAdded;
        if (secondFile == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        long secondDate = secondFile.dateAdded;
        // A three-way test avoids subtracting longs; dates 5 and 9 give -1, and equal dates give
        // 0.
        return firstDate < secondDate ? -1 : firstDate == secondDate ? 0 : 1;
    }
}
