/*
 * Callback told which item, by index, was chosen in a view.
 */
package app.numpad;

import android.view.View;

public interface TextSelectItemListener {

    void onItemClick(View v, int id);
}
