/*
 * Settings page that lists the order types the session supports, one row per type, with a dot
 * marking the current type. It subscribes to the store for the current and the supported order
 * types. A change to the supported types rebuilds every row through reloadOrderTypes, while a
 * change to the current type only posts a NotationUpdater to the UI thread. Rows are also rebuilt
 * on each resume, recoloured on a theme change and relabelled on a language change. The four lists
 * keep the copied types and the built views in the same row order, so index i in each list belongs
 * to one row.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import app.base.ItemCallback;
import app.base.MarkerShape;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.SessionState;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.ui.DimenIds;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.bottombar.WorkspaceFragment;
import app.compat.StringUtils;

import java.util.ArrayList;

public class OrderTypeFragment extends WorkspaceFragment implements ItemCallback {

    public final ArrayList<TextView> textViews = new ArrayList<TextView> ();
    public final ArrayList<NotationView> notationViews = new ArrayList<NotationView> ();
    public final ArrayList<View> separatorViews = new ArrayList<View> ();
    public final ArrayList<String> orderTypes = new ArrayList<String> ();
    /**
     * Set from the inflated layout in onCreateView. While it is null, rows are still built but not
     * attached to any layout.
     */
    public RelativeLayout rootLayout = null;

    @Override
    public void registerListeners () {
        // Both subscriptions are removed first, so a repeated call starts from no registration for
        // these keys.
        store.unsubscribe (this, DataKey.CurrOrderType);
        store.unsubscribe (this, DataKey.SupportOrderTypes);
        store.subscribe (this, DataKey.CurrOrderType);
        store.subscribe (this, DataKey.SupportOrderTypes);
    }

    @Override
    public void onPrefsUpdated(CardTier theme) {
        // Each list is locked while it is walked. Labels are recoloured without a null check
        // because reloadOrderTypes only ever adds labels it has just built.
        int color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT);
        synchronized (textViews) {
            for (TextView textView : textViews) {
                setTextColorRes(textView, color);
            }
        }
        color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_BTN_NOTATION);
        synchronized (notationViews) {
            for (NotationView notationView : notationViews) {
                if (notationView != null)
                    notationView.setNotationColor(color);
            }
        }
        color = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR);
        synchronized (separatorViews) {
            for (View view : separatorViews) {
                if (view != null) {
                    view.setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * Scan the support order type list, create and place labels stacked in order.
     */
    public void reloadOrderTypes () {
        // Locked so that onStatusUpdated cannot read the list while it is half refilled.
        synchronized (orderTypes) {
            orderTypes.clear();
            // Copies the list so later changes to store do not alter the rows while they
            // are built.
            orderTypes.addAll(store.supportOrderTypes);
        }
        // Without an activity no views can be built, so only the copied list changes and the three
        // view lists keep their old rows.
        if (activity != null) {
            this.textViews.clear ();
            notationViews.clear();
            separatorViews.clear();
            TextView prevView = null;
            synchronized (orderTypes) {
                // Positions start at 1 so the ids 3000*i-2000, 3000*i-1000 and 3000*i are never 0
                // and never collide. For example, row 2 gets the label 4000, the dot 5000 and the
                // separator 6000.
                for (int i = 1; i <= orderTypes.size(); i++) {
                    String orderType = orderTypes.get(i - 1);
                    prevView = createLabel(i, orderType, prevView);
                    // Validate if orderType in current notation view is the same as current ordertype.
                    boolean enabled = false;
                    // A row is marked only when its type and the store's current type are both
                    // non-empty and equal, so an empty current type marks no row.
                    if (!StringUtils.isEmpty(orderType) && !StringUtils.isEmpty(store.orderType)) {
                        enabled = orderType.equals(store.orderType);
                    }
                    NotationView notation = createNotation(i, enabled, prevView);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                    // The full-width, 1 px separator sits directly below its row's label.
                    params.addRule(RelativeLayout.BELOW, prevView.getId());
                    View separator = new View(activity);
                    separator.setId(3000 * i);
                    separator.setLayoutParams(params);
                    separator.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR));
                    textViews.add(prevView);
                    notationViews.add(notation);
                    separatorViews.add(separator);
                }
                // Views are attached only after all rows exist, in label, dot, separator order for
                // each row; removeAllViews first drops the previous rows.
                if (this.rootLayout != null) {
                    this.rootLayout.removeAllViews ();
                    for (int i = 0; i < orderTypes.size (); i ++) {
                        this.rootLayout.addView (textViews.get (i));
                        this.rootLayout.addView (notationViews.get (i));
                        this.rootLayout.addView (separatorViews.get (i));
                    }
                }
            }
        }
        // Runs NotationUpdater on the UI thread after the rebuild; it is skipped when there is no
        // activity.
        if (this.activity != null) {
            this.activity.runOnUiThread(new NotationUpdater (this));
        }
    }

    @Override
    public void onItemClicked (SubscriptionRegistry sender, DataKey key) {
        super.onItemClicked (sender, key);
        // Every notification goes to the superclass, but only SessionState senders with these two
        // keys get extra handling here.
        if (sender instanceof SessionState) {
            switch (key) {
                case SupportOrderTypes:
                    this.reloadOrderTypes ();
                    break;
                // A change to the current type keeps the existing rows and only posts
                // NotationUpdater.
                case CurrOrderType:
                    if (this.activity != null) {
                        this.activity.runOnUiThread(new NotationUpdater (this));
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume makes the rows match the store's list at that moment.
        this.reloadOrderTypes ();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStatusUpdated(Language language) {
        // Walks the copied types; the size check skips any type without a label, as happens when
        // rows were not built for lack of an activity.
        synchronized (orderTypes) {
            for (int i = 0; i < orderTypes.size(); i++) {
                String orderType = orderTypes.get(i);
                String localText = store.getLocalizedText(orderType, language);
                if (i < textViews.size()) {
                    setTextValue(textViews.get(i), localText);
                }
            }
        }
    }

    @Override
    public void unregisterListeners () {
        store.unsubscribe (this, DataKey.CurrOrderType);
        store.unsubscribe (this, DataKey.SupportOrderTypes);
    }

    /**
     * Builds one row's label: full width, 45 dp tall, with 3 dp padding, placed below lastView, or
     * at the parent's top when lastView is null.
     */
    public final TextView createLabel(int position, String orderType, View lastView) {
        int padding = 3;
        int height = 45;
        height = account.dipToPixels(height);
        padding = account.dipToPixels(padding);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        if (lastView != null) {
            params.addRule(RelativeLayout.BELOW, lastView.getId());
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        TextView textView = new TextView(activity);
        textView.setId(3000 * position - 2000);
        textView.setLayoutParams(params);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // getDimension already returns pixels, so the size is set in px to avoid scaling it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(DimenIds.setting_content_list_fontsize));
        textView.setText(store.getLocalizedText(orderType, account.language));
        textView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT));
        // The tag keeps the raw order type string, not the localized text shown on screen.
        textView.setTag (orderType);
        textView.setOnClickListener (new TagClickListener (this));
        return textView;
    }

    /**
     * Builds the 45 by 45 dp dot, aligned right and aligned with lastView's top; lastView must be
     * non-null because its id is read.
     */
    public final NotationView createNotation(int position, boolean activated, View lastView) {
        int width = 45;
        int height = 45;
        width = account.dipToPixels(width);
        height = account.dipToPixels(height);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_TOP, lastView.getId());
        NotationView notationView = new NotationView(activity);
        notationView.setId(3000 * position - 1000);
        notationView.setLayoutParams(params);
        notationView.setNotationType(MarkerShape.FILLED_CIRCLE);
        notationView.setNotationColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_BTN_NOTATION));
        notationView.setNotationSize(10);
        // INVISIBLE keeps the dot's space, so every row lays out the same whether it is marked or
        // not.
        notationView.setVisibility(activated ? View.VISIBLE : View.INVISIBLE);
        return notationView;
    }

    @Override
    public void onAttach (Context context) {
        super.onAttach (context);
        if (context instanceof Activity) {
        }
    }

    @Override
    public void onCreate (Bundle savedState) {
        super.onCreate (savedState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view itself. The
        // layout's root must be a RelativeLayout for the cast below.
        View v = inflater.inflate (LayoutIds.setting_ordertype_view_ctrl, container, false);
        this.rootLayout = (RelativeLayout)v;
        return v;
    }

    @Override
    public void onDestroy () {
        super.onDestroy ();
    }

    @Override
    public void onDetach () {
        super.onDetach ();
    }
}
