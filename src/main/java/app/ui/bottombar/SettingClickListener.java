package app.ui.bottombar;

import android.view.View;

import com.taltelin.mobilecore.RootActivity;

/**
 * Forwards the clicked view to the activity's openSetting when a host is set.
 */
public class SettingClickListener implements View.OnClickListener {
    public final BottomAreaFragment host;

    /**
     * Initialize a new instance of the SettingClickListener class
     *
     * @param context Container reference
     */
    public SettingClickListener(BottomAreaFragment context) {
        this.host = context;
    }

    @Override
    public void onClick(View view) {
        if(this.host.host != null) ((RootActivity) this.host.host).openSetting(view);
    }
}
