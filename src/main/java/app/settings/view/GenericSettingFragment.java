/*
 * Builds a settings list from the store's trade functions, with one clickable label row and a
 * one-pixel separator per entry, stacked in a RelativeLayout container. refreshItems copies the
 * store list into optionItems and rebuilds the views; it runs on start and when the session state
 * reports one particular key. Theme and language changes then restyle or relabel the built views
 * in place. They match views to options by position, so textItems, separatorItems and optionItems
 * must stay index-aligned.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.DimenIds;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.account.model.Tagged;
import app.base.SubscriptionRegistry;
import app.config.SessionState;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.ui.bottombar.WorkspaceFragment;
import app.common.language.Language;

public class GenericSettingFragment extends WorkspaceFragment {
    /**
     * Label views, one per option at the same index; rebuilt by refreshItems and used as the lock
     * when restyling text.
     */
    public final ArrayList textItems = new ArrayList();
    public final ArrayList separatorItems = new ArrayList();
    /**
     * Snapshot of the store's trade functions, used as the lock whenever it is refilled or read.
     */
    public final ArrayList optionItems = new ArrayList();
    /**
     * Root view from onCreateView; while it is null, refreshItems still builds rows but attaches
     * none.
     */
    public RelativeLayout container = null;

    public GenericSettingFragment() {
    }

    /**
     * Recolors labels and separators with the current theme colors, each list under its own lock.
     * The views are restyled in place, not rebuilt.
     */
    @Override
    public void onPrefsUpdated(CardTier tier) {
        synchronized(this.textItems) {
            int color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT);
            Iterator iterator = this.textItems.iterator();

            while(iterator.hasNext()) {
                TextView textView = (TextView)iterator.next();
                this.setTextColorRes(textView, color);
            }
        }

        synchronized(this.separatorItems) {
            int color = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR);
            Iterator iterator = this.separatorItems.iterator();

            while(true) {
                if (!iterator.hasNext()) {
                    return;
                }

                View separator = (View)iterator.next();
                if (separator != null) {
                    separator.setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * Rebuilds the list from store.tradeFunctions. The option snapshot is refreshed even without
     * an activity, but views are only created when one is present, because each view needs it as
     * its context.
     */
    public void refreshItems() {
        synchronized(this.optionItems) {
            this.optionItems.clear();
            if (this.store.tradeFunctions != null && this.store.tradeFunctions.size() > 0) {
                this.optionItems.addAll(this.store.tradeFunctions);
            }
        }

        if (this.activity != null) {
            // Cleared outside any lock and before rebuilding, so old rows are dropped even if the
            // new list is empty.
            this.textItems.clear();
            this.separatorItems.clear();
            Object previous = null;
            synchronized(this.optionItems) {
                // Index starts at 1 so the ids (index*1000 for labels, index*1000+1 for
                // separators) are never 0.
                int index = 1;

                // One row per option: label and separator line.
                while(true) {
                    // Once every option has a row, the container is emptied and refilled in list
                    // order; with no options it just ends up empty.
                    if (index > this.optionItems.size()) {
                        if (this.container != null) {
                            this.container.removeAllViews();
                            int position = 0;

                            while(true) {
                                if (position >= this.optionItems.size()) {
                                    break;
                                }

                                // Each row adds its label, then its separator. The separator's
                                // BELOW rule points at its label's id, which must be unique within
                                // the container.
                                this.container.addView((View)this.textItems.get(position));
                                this.container.addView((View)this.separatorItems.get(position));
                                ++position;
                            }
                        }
                        break;
                    }

                    Tagged option = (Tagged)this.optionItems.get(index - 1);
                    TextView textView = this.createTextItem(index, option, (View)previous);
                    // MATCH_PARENT width, one pixel high; rule 3 is RelativeLayout.BELOW, which
                    // places the line under its label.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, 1);
                    params.addRule(3, textView.getId());
                    View separator = new View(this.activity);
                    separator.setId(index * 1000 + 1);
                    separator.setLayoutParams(params);
                    separator.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR));
                    this.textItems.add(textView);
                    this.separatorItems.add(separator);
                    previous = textView;
                    ++index;
                }
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.refreshItems();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResumeData() {
        // Subscribes this fragment to the TradeFuncExs key on the store; onViewReady removes the
        // same subscription.
        this.store.subscribe(this, DataKey.TradeFuncExs);
    }

    @Override
    public void onStatusUpdated(Language current) {
        // Relabels every built row from its option's extras. The label language comes from
        // account.currentLanguage.
        synchronized(this.optionItems) {
            int index = 0;

            while(true) {
                if (index >= this.optionItems.size()) {
                    break;
                }

                Tagged option = (Tagged)this.optionItems.get(index);
                if (option != null && index < this.textItems.size()) {
                    // Options beyond the built rows are skipped, which covers the case where no
                    // activity was present when the rows were built. A null option keeps its empty row.
                    String label = option.extras.get(this.account.currentLanguage);
                    this.setTextValue((View)this.textItems.get(index), label);
                }

                ++index;
            }
        }

    }

    @Override
    public void onViewReady() {
        this.store.unsubscribe(this, DataKey.TradeFuncExs);
    }

    /**
     * Creates one 45 dip label row. The first row is pinned to the parent's top (rule 10,
     * ALIGN_PARENT_TOP) and each later one sits BELOW the previous label, which chains the rows
     * into a column.
     */
    public final TextView createTextItem(int index, Tagged option, View previous) {
        int height = this.account.dipToPixels(45);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
        if (previous != null) {
            params.addRule(3, previous.getId());
        } else {
            params.addRule(10);
        }

        int padding = this.account.dipToPixels(3);
        TextView textView = new TextView(this.activity);
        textView.setId(index * 1000);
        textView.setLayoutParams(params);
        textView.setPadding(padding, padding, padding, padding);
        // 19 is Gravity.CENTER_VERTICAL (16) combined with Gravity.LEFT (3).
        textView.setGravity(19);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension because it already
        // returns pixels.
        textView.setTextSize(0, this.getResources().getDimension(DimenIds.setting_content_list_fontsize));
        textView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT));
        // A null option yields an empty row with no tag or click handler, so it keeps its place
        // but cannot be tapped.
        if (option != null) {
            textView.setText(option.extras.get(this.account.currentLanguage));
            textView.setTag(option);
            textView.setOnClickListener(new ThemeItemClickListener(this));
        }

        return textView;
    }

    @Override
    public void onItemClicked(SubscriptionRegistry registry, DataKey key) {
        super.onItemClicked(registry, key);
        // Only session state updates matter here. One DataKey ordinal rebuilds the list, and that
        // case falls through to an empty default.
        if (registry instanceof SessionState) {
            SessionState sessionState = (SessionState)registry;
            switch(key.ordinal()) {
                case 150:
                    this.refreshItems();
                default:
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        boolean isActivity = context instanceof Activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // The layout's root must be a RelativeLayout, since it is cast and used directly as the
        // row container. attachToRoot is false because the fragment manager adds the returned
        // view.
        View view = inflater.inflate(LayoutIds.setting_generic_view_ctrl, parent, false);
        this.container = (RelativeLayout)view;
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
