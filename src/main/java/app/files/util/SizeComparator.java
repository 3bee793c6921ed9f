/*
 * Orders MediaFile objects by size, smallest first; a null element throws a NullPointerException.
 */
package app.files.util;

import app.files.model.MediaFile;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class SizeComparator implements Comparator {
    @Override
    public int compare(Object first,Object second) {
        MediaFile firstFile = (MediaFile) first;
        MediaFile secondFile = (MediaFile) second;
        if (firstFile == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        long firstSize = firstFile.size;
        if (secondFile == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        long secondSize = secondFile.size;
        // A three-way test on longs means no subtraction can overflow; sizes 2048 and 512 give 1,
        // and equal sizes give 0.
        return firstSize < secondSize ? -1 : firstSize == secondSize ? 0 : 1;
    }
}
