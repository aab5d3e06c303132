/*
 * Receives page changes, with old and new positions, from a custom view pager.
 */
package app.base;

public interface PagerCallback {
    void onPageChanged(int oldPos, int newPos);
    void onStart3();
    void onEnd();
    void onReset();
}
