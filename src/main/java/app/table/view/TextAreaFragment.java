/*
 * Fragment that shows a title bar above a block of text, built from the text_area_view_ctrl
 * layout. onCreateView inflates the layout and records the root and its child views in the
 * inherited layout holder and in titleViews. onViewCreated attaches a RetryClickListener built
 * around this fragment to the back button. Content arrives through onPopoverArgs, and both title
 * and content are written in onResume, so text set before the fragment resumes appears then.
 * onThemeChanged recolors each recorded view that was found.
 */
package app.table.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public class TextAreaFragment extends WatchlistFragment {
    /**
     * These views are filled by onCreateView, and every later use checks each one for null, so an
     * id that is missing from the layout is simply skipped.
     */
    public final RowViewHolder titleViews = new RowViewHolder(null);
    public String titleText = null;
    public String contentText = null;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only recomputes the title width; the superclass handler is not called here.
     */
    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();
    }

    /**
     * Superclass theming runs first, and then each recorded view takes its color or image from the
     * current theme.
     */
    @Override
    public void onThemeChanged(CardTier tier) {
        super.onThemeChanged(tier);
        if (layout.container != null) {
            layout.container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
        }
        if (titleViews.layout != null) {
            titleViews.layout.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE));
        }
        if (titleViews.imageView != null) {
            titleViews.imageView.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP));
        }
        if (titleViews.backButton != null) {
            titleViews.backButton.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BTN_BACK));
        }
        if (titleViews.titleView != null) {
            titleViews.titleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TOP));
        }
        if (titleViews.textView != null) {
            titleViews.textView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching to the framework, which adds the
        // returned root to the container.
        View root = inflater.inflate(LayoutIds.text_area_view_ctrl, container, false);

        // The root is stored in the inherited layout holder so that onThemeChanged can paint its
        // background; the cast requires the layout's root to be a ViewGroup.
        layout.container = (ViewGroup) root;
        titleViews.titleView = root.findViewById(ViewIds.lbl_Title);
        titleViews.imageView = root.findViewById(ViewIds.imgTitleTop);
        titleViews.layout = root.findViewById(ViewIds.viewTitle);
        // The cast requires btn_Back to be a CustImageButton in this layout; any other type would
        // throw ClassCastException.
        titleViews.backButton = (CustImageButton) root.findViewById(ViewIds.btn_Back);
        titleViews.textView = root.findViewById(ViewIds.lblVal_Content);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A layout without a back button gets no click handler.
        if (titleViews.backButton != null) {
            titleViews.backButton.setOnClickListener(new RetryClickListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and content are written through updateTextView on every resume, so content changed
        // while the fragment was paused shows when it returns.
        updateTextView(titleViews.titleView, titleText);
        updateTextView(titleViews.textView, contentText);
    }

    /** The back button closes the text panel. */
    public void onRetry() {
        requestClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
    public void onPopoverArgs(Object args) {
        // Only String arguments replace the content; any other type, including null, leaves the
        // previous text in place.
        if (args instanceof String) {
            contentText = (String) args;
            if (contentText == null)
                contentText = "";
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey nameKey) {
        super.onItemClicked(source, nameKey);
    }
}
