/*
 * Callback that receives a selected position and its photo resource id.
 */
package app.keypad.v2;

public interface PadSelectionListener {
    public void onItemSelected(int position, int photoResId);
}
