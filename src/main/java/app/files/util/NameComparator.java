/*
 * Orders MediaFile objects by name and throws a NullPointerException when an element or its name
 * is null.
 */
package app.files.util;

import app.files.model.MediaFile;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class NameComparator implements Comparator {
    @Override
    public int compare(Object first,Object second) {
        MediaFile firstFile = (MediaFile) first;
        MediaFile secondFile = (MediaFile) second;
        if (firstFile == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String firstName = firstFile.name;
        if (firstName == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (secondFile == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String secondName = secondFile.name;
        if (secondName == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zeta" sorts
        // before "alpha" because 'Z' (90) is below 'a' (97).
        return firstName.compareTo(secondName);
    }
}
