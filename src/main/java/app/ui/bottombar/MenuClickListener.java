package app.ui.bottombar;

import android.view.View;

import com.taltelin.mobilecore.RootActivity;

/**
 * Opens the activity menu, but only once the fragment's host is set.
 */
public class MenuClickListener implements View.OnClickListener {
    public final BottomAreaFragment host;

    /**
     * Initialize a new instance of the MenuClickListener class
     *
     * @param context Container reference
     */
    public MenuClickListener(BottomAreaFragment context) {
        this.host = context;
    }

    @Override
    public void onClick(View view) {
        if(this.host.host != null) ((RootActivity) this.host.host).showMenu();
    }
}
