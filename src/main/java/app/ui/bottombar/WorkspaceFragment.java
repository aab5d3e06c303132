/*
 * Base fragment that ties a workspace page to app-wide settings and the current screen panel.
 * onResume feeds the current language and theme to overridable hooks, subscribes to both keys,
 * loads data and registers with the panel; onPause deregisters, calls onViewReady and
 * unsubscribes. AppSettings notifications become UI-thread tasks. Helper setters apply text,
 * images and colors, and treat Integer.MIN_VALUE as no key.
 */
package app.ui.bottombar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.language.Language;
import app.ui.BaseApplication;
import app.base.BaseFragment;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.config.loader.UrlBuilder;
import app.ui.numpad.NumPadFragment;
import app.config.AppSettings;
import app.config.SessionState;
import app.format.CellStyle;
import app.format.StockHelper;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class WorkspaceFragment extends BaseFragment implements ItemCallback  {
    /**
     * Receives SettingItem actions such as Back from goBack; while it is null, those actions are
     * dropped.
     */
    public ActionListener listener = null;
    public final ViewHolder holder = new ViewHolder();

    /**
     * Shared instances fetched when the fragment is constructed.
     */
    public BaseApplication settings = (BaseApplication) BaseApplication.appContext;
    public AppSettings account = AppSettings.getInstance();
    public SessionState store = SessionState.getInstance();
    public UrlBuilder manager = UrlBuilder.getInstance();

    /**
     * Set only in onAttach, and only when the context is an Activity. setTextOrEmptyAsync and
     * onItemClicked post their tasks through it.
     */
    public Activity activity = null;
    /**
     * Both region flags stay true until onAttach sees an Activity context.
     */
    public boolean isHkRegion = true;
    public boolean isVnRegion = true;

    @Override
    public void onPause() {
        super.onPause();
        // Detach from the current screen
        final NumPadFragment panel = this.settings.currentScreen;
        // currentScreen is read again at pause time, so removal targets whichever panel is current
        // now.
        if(panel != null) panel.onItemRemoved(this);

        this.onViewReady();

        // Pairs with the two subscribe calls in onResume, so both keys are released on each pause.
        this.account.unsubscribe(this, DataKey.CurrLang);
        this.account.unsubscribe(this, DataKey.CurrTheme);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hooks get current values before subscribing, so the page is set up without waiting
        // for a change notification.
        this.onStatusUpdated(this.account.language);
        this.onPrefsUpdated(this.account.theme);

        this.account.subscribe(this, DataKey.CurrLang);
        this.account.subscribe(this, DataKey.CurrTheme);

        this.onResumeData();

        final NumPadFragment panel = this.settings.currentScreen;
        if(panel != null) panel.onItemAdded(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onResumeData() {}
    public void onViewReady() {}
    public void onStatusUpdated(Language language) {}
    public void onPrefsUpdated(CardTier prefs) {}

    public final void setTextOrEmptyAsync(View target, String value) {
        // Null becomes an empty string here, because SetTextTask writes its text as given.
        final String text = value == null ? "" : value;

        // Posts through the activity captured in onAttach, while setTextAsync uses
        // BaseApplication.currentActivity.
        StockHelper.runOnUiThread(
            new SetTextTask(this, target, text, CellStyle.None, null, false), this.activity
        );
    }

    public final void setTextAsync(TextView target, String text) {
        StockHelper.runOnUiThread(
            new SetTextIfChangedTask(this, target, text, CellStyle.None, false), BaseApplication.currentActivity
        );
    }

    public final void setImageRes(View target, int resKey) {
        if(target == null) return;
        // Integer.MIN_VALUE stands for no key and leaves the image unchanged. Otherwise the key is
        // resolved to a resource id for the current theme.
        if(resKey == Integer.MIN_VALUE) return;

        final int id = StockHelper.getThemeResId(resKey);
        if(target instanceof ImageButton) ((ImageButton) target).setImageResource(id);
        else if(target instanceof ImageView) ((ImageView) target).setImageResource(id);
    }

    public final void setTextRes(View target, int key) {
        // The string comes from StockHelper.getResString, and setTextValue writes it; views of
        // other types are left unchanged.
        this.setTextValue(target, StockHelper.getResString(key));
    }

    public final void setTextValue(View target, String value) {
        if(target instanceof TextView) ((TextView) target).setText(value);
        else if(target instanceof CustEditText) ((CustEditText) target).setText(value);
        else if(target instanceof Button) ((Button) target).setText(value);
    }

    public final void setBackgroundColorRes(View target, int key) {
        // Integer.MIN_VALUE skips the call. Otherwise the theme color is looked up before the null
        // check on the view.
        if(key == Integer.MIN_VALUE) return;

        final int value = StockHelper.getThemeColor(key);
        if(target != null) target.setBackgroundColor(value);
    }

    public final void setTextColorRes(View target, int key) {
        if(key == Integer.MIN_VALUE) return;

        if(target instanceof TextView) ((TextView) target).setTextColor(key);
        else if(target instanceof CustEditText) ((CustEditText) target).setTextColor(key);
        else if(target instanceof Button) ((Button) target).setTextColor(key);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry component, DataKey event) {
        // Only AppSettings sources are handled; any other registry is ignored.
        if(!(component instanceof AppSettings)) return;

        final AppSettings info = (AppSettings) component;
        final Runnable handler;

        // Dispatched by the key's position in DataKey
        switch(event.ordinal()) {
            // Ordinal 4 maps to RefreshTask and ordinal 5 to StatusTask, and every other key
            // returns without posting. Reordering the DataKey constants would change which keys
            // reach these cases.
            case 4:
                handler = new RefreshTask(this, info);
                break;
            case 5:
                handler = new StatusTask(this, info);
                break;
            default:
                return;
        }

        // The chosen task runs on the UI thread through the activity captured in onAttach.
        StockHelper.runOnUiThread(handler, this.activity);
    }

    public final void goBack() {
        if(this.listener != null) this.listener.onAction(this, SettingItem.Back);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves activity null and both region flags at their
        // defaults.
        if(context instanceof Activity) {
            this.activity = (Activity) context;
            final Resources resource = this.activity.getResources();
            // Overwrites the activity resources' display metrics with the values stored in
            // AppSettings.
            resource.getDisplayMetrics().setTo(AppSettings.getInstance().displayMetrics);

            final Country id = this.account.region;
            // Once attached, at most one flag is true, and a region other than HK or VN clears
            // both.
            this.isHkRegion = id == Country.HK;
            this.isVnRegion = id == Country.VN;
        }
    }
}
