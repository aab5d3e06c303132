/*
 * Callback receiving the view that raised a selection and the chosen PageId.
 */
package app.numpad;

import android.view.View;

import app.field.PageId;

public interface MenuItemSelectedListener
{
    void onItemSelected(View view, PageId pageId);
}
