/*
 * Abstract base with no state or methods; DialogBuilder extends it.
 */
package dialog.builder;

public abstract class DialogBase {
    public DialogBase() {
    }

}
