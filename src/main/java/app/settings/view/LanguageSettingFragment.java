/*
 * Shows the configured languages as a settings list laid out in a RelativeLayout container. Each
 * row has a label, a round selection marker at its right edge and a one-pixel separator. onStart
 * snapshots the language list, rebuilds all rows and then posts a VisibilityUpdateTask to the UI
 * thread; the same task is posted when app settings report one particular key. Theme changes
 * recolor the views in place and status updates relabel them, both matching views to languages by
 * position, so the four lists must stay index-aligned. Clicks on labels go to a
 * LanguageClickListener built with this fragment.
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

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.DimenIds;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.base.ItemCallback;
import app.base.MarkerShape;
import app.base.SubscriptionRegistry;
import app.config.AppSettings;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.bottombar.WorkspaceFragment;
import app.common.language.Language;

public class LanguageSettingFragment extends WorkspaceFragment implements ItemCallback {
    /**
     * Label views; index i belongs to languageKeys entry i, and the list is the lock for
     * recoloring text.
     */
    public final ArrayList textItems = new ArrayList();
    /**
     * Selection markers, parallel to textItems; only the marker for the current language starts
     * visible.
     */
    public final ArrayList notationItems = new ArrayList();
    public final ArrayList separatorItems = new ArrayList();
    /**
     * Snapshot of the configured languages taken in onStart. It is the lock for all reads and the
     * source for relabeling.
     */
    public final ArrayList languageKeys = new ArrayList();
    /**
     * Set in onCreateView; while it is null, onStart builds rows without attaching them.
     */
    public RelativeLayout container = null;

    public LanguageSettingFragment() {
    }

    /**
     * Recolors labels, markers and separators from the current theme, taking each list's lock in
     * turn rather than all at once.
     */
    @Override
    public void onPrefsUpdated(CardTier tier) {
        int color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT);
        synchronized(this.textItems) {
            Iterator iterator = this.textItems.iterator();

            while(iterator.hasNext()) {
                TextView textView = (TextView)iterator.next();
                this.setTextColorRes(textView, color);
            }
        }

        color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_BTN_NOTATION);
        synchronized(this.notationItems) {
            Iterator iterator = this.notationItems.iterator();

            while(iterator.hasNext()) {
                NotationView notationView = (NotationView)iterator.next();
                if (notationView != null) {
                    notationView.setNotationColor(color);
                }
            }
        }

        color = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR);
        synchronized(this.separatorItems) {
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

    @Override
    public void onItemClicked(SubscriptionRegistry registry, DataKey key) {
        super.onItemClicked(registry, key);
        // Only AppSettings updates are handled. One DataKey ordinal posts a VisibilityUpdateTask
        // on the UI thread, and that case falls through to an empty default.
        if (registry instanceof AppSettings) {
            AppSettings appSettings = (AppSettings)registry;
            switch(key.ordinal()) {
                case 4:
                    StockHelper.runOnUiThread(new VisibilityUpdateTask(this), this.activity);
                default:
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
        // getLanguages must not return null, since size() is called on the result unguarded. An
        // empty list leaves the snapshot empty.
        ArrayList languages = this.settings.languageConfig.getLanguages();
        synchronized(this.languageKeys) {
            this.languageKeys.clear();
            if (languages.size() > 0) {
                this.languageKeys.addAll(languages);
            }
        }

        // Views need the activity as their context, so without one only the snapshot is updated.
        if (this.activity != null) {
            // All three view lists are cleared before the rebuild so stale rows from an earlier
            // start cannot remain.
            this.textItems.clear();
            this.notationItems.clear();
            this.separatorItems.clear();
            Object previous = null;
            synchronized(this.languageKeys) {
                // Index starts at 1 so the view ids (index*1000, +1, +2) are never 0. For
                // example, row 2 gets ids 2000, 2001 and 2002.
                int index = 1;

                // One row per language: label, selection marker and separator line.
                while(true) {
                    // After the last language, the container is emptied and refilled with each
                    // row's label, marker and separator, in that order.
                    if (index > this.languageKeys.size()) {
                        if (this.container != null) {
                            this.container.removeAllViews();
                            int position = 0;

                            while(true) {
                                if (position >= this.languageKeys.size()) {
                                    break;
                                }

                                this.container.addView((View)this.textItems.get(position));
                                this.container.addView((View)this.notationItems.get(position));
                                this.container.addView((View)this.separatorItems.get(position));
                                ++position;
                            }
                        }
                        break;
                    }

                    Language language = (Language)this.languageKeys.get(index - 1);
                    TextView textView = this.createTextItem(index, language, (View)previous);
                    // A null language or Language.None is never marked. For example, if
                    // account.currentLanguage equals the second entry, only row 2's marker is
                    // created visible.
                    boolean selected = language != null && language != Language.None ? language.equals(this.account.currentLanguage) : false;
                    NotationView notationView = this.createNotationItem(index, selected, textView);
                    // MATCH_PARENT width, one pixel tall, placed BELOW (rule 3) the row's label.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, 1);
                    params.addRule(3, textView.getId());
                    View separator = new View(this.activity);
                    separator.setId(index * 1000 + 2);
                    separator.setLayoutParams(params);
                    separator.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR));
                    this.textItems.add(textView);
                    this.notationItems.add(notationView);
                    this.separatorItems.add(separator);
                    previous = textView;
                    ++index;
                }
            }
        }

        // Posted after the lists are refilled, and whether or not an activity was present.
        StockHelper.runOnUiThread(new VisibilityUpdateTask(this), this.activity);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unlike GenericSettingFragment, this fragment subscribes to no store key here, and
     * onViewReady has nothing to undo.
     */
    @Override
    public void onResumeData() {
    }

    @Override
    public void onStatusUpdated(Language current) {
        // Labels are matched by position. Indexes beyond the built rows are skipped, which covers
        // the case where no activity was present when onStart ran.
        synchronized(this.languageKeys) {
            int index = 0;

            while(true) {
                if (index >= this.languageKeys.size()) {
                    break;
                }

                // ValueFormat looks up the label from the language itself, not from per-entry
                // extras.
                String label = ValueFormat.getLanguageLabel((Language)this.languageKeys.get(index));
                if (index < this.textItems.size()) {
                    this.setTextValue((View)this.textItems.get(index), label);
                }

                ++index;
            }
        }

    }

    @Override
    public void onViewReady() {
    }

    /**
     * Builds one 45 dip label row with 3 dip padding. The first row is top-aligned (rule 10) and
     * every later row sits BELOW the previous label. The language is kept as the view's tag for
     * the click listener.
     */
    public final TextView createTextItem(int index, Language language, View previous) {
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
        // Gravity 19 is CENTER_VERTICAL combined with LEFT; text size unit 0 is pixels, which
        // matches getDimension.
        textView.setGravity(19);
        textView.setTextSize(0, this.getResources().getDimension(DimenIds.setting_content_list_fontsize));
        textView.setText(ValueFormat.getLanguageLabel(language));
        textView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT));
        textView.setTag(language);
        textView.setOnClickListener(new LanguageClickListener(this));
        return textView;
    }

    /**
     * Creates a 45 by 45 dip marker aligned to the parent's right edge (rule 11) and to the top of
     * its label (rule 6, ALIGN_TOP), so it sits at the end of the same row.
     */
    public final NotationView createNotationItem(int index, boolean selected, View anchor) {
        int width = this.account.dipToPixels(45);
        int height = this.account.dipToPixels(45);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(11);
        params.addRule(6, anchor.getId());
        NotationView notationView = new NotationView(this.activity);
        notationView.setId(index * 1000 + 1);
        notationView.setLayoutParams(params);
        notationView.setNotationType(MarkerShape.FILLED_CIRCLE);
        notationView.setNotationColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_BTN_NOTATION));
        notationView.setNotationSize(10);
        // INVISIBLE rather than GONE keeps the marker's space, so showing it later does not shift
        // the layout.
        notationView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return notationView;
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
        // The root is cast to RelativeLayout and used as the container, so the layout must have
        // one at its root.
        View view = inflater.inflate(LayoutIds.setting_languages_view_ctrl, parent, false);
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
