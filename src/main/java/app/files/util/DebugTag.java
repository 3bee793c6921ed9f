/*
 * Holds one tag string, the simple class name "DebugTag".
 */
package app.files.util;

public final class DebugTag {
    public String tag = DebugTag.class.getSimpleName();

    public DebugTag() {
    }


}
