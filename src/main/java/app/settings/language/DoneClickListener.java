/*
 * On a click, calls goBack on the SystemInfoFragment it was built with.
 */
package app.settings.language;

import android.view.View;

public class DoneClickListener implements View.OnClickListener {
    public final SystemInfoFragment fragment;

    public DoneClickListener(SystemInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.goBack();
    }
}
