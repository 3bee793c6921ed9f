/*
 * Holds one media entry's name, path, date added, size and media id, the fields the three
 * comparators sort on; the constructor fills all of them except kind.
 */
package app.files.model;

import kotlin.jvm.internal.Intrinsics;

public final class MediaFile {

    /**
     * Stays 0 unless assigned after construction.
     */
    public int kind;
    public String mediaId;
    public String name, path;
    public long dateAdded, size;

    public MediaFile(String name, String path,long dateAdded,long size,String idMedia) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(idMedia, "idMedia");
        this.name = name;
        this.path = path;
        this.dateAdded = dateAdded;
        this.size = size;
        this.mediaId = idMedia;
    }

}
