/*
 * Two callbacks, positive and negative, which DialogBuilder holds in its callback field.
 */
package dialog.builder;

public interface ButtonCallback {
    void onPositive();

    void onNegative();

}
