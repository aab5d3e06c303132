package app.news.headline;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.compat.StringUtils;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.anim.VisibilityListener;
import app.base.SubscriptionRegistry;
import app.data.context.NewsItem;
import app.model2.record.RootRecord;
import app.cache.request.RequestBase;
import app.field.CardTier;
import app.field.DataKey;
import app.field.ImageIds;
import app.field.UrlKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.bottombar.WatchlistFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import lib.base.util.check.ValueChecks;

/**
 * Implements the news story detail screen
 */
public class NewsContentFragment extends WatchlistFragment implements VisibilityListener {

    /**
     * Fields this screen subscribes to on the story; guarded by its own monitor in resetFields and
     * refreshFields.
     */
    public final ArrayList headlineFields;
    public final NewsViews views = new NewsViews();
    public NewsItem story = null;
    public String storyId = null;

    /**
     * Initializes a new instance of the NewsContentFragment class.
     */
    public NewsContentFragment() {
        headlineFields = new ArrayList();
        this.resetFields();
    }

    /**
     * Invoked when workspace contents need to be reloaded.
     */
    @Override
    public void onWorkspaceChanged() {
        // Does nothing while the fragment is inactive, so no request or overlay change happens off
        // screen.
        if (!isStarted) {
            return;
        }

        if (story != null) {
            boolean requestSent = false;
            // The overlay is shown first and hidden again below only when no request went out;
            // otherwise onRequestSuccess hides it.
            this.setOverlayVisible(true);

            String storyId = story.id;
            Date newsDate = story.newsDate;
            // A story without an id or date cannot form a story URL, so no request is sent.
            if (ValueChecks.isEmpty(storyId) || ValueChecks.isUnset(newsDate)) {
                requestSent = false;
            } else {
                RequestBase request = new RequestBase();
                request.title = app.sessionSettings.newsStoryUrl(storyId, newsDate);
                request.flags = UrlKey.Url_NewsStory;
                // The URL doubles as the request key passed to sendStockRequest.
                this.sendStockRequest(request.title, request);
                requestSent = true;
            }

            if (!requestSent) {
                this.setOverlayVisible(false);
            }
        }
    }

    /**
     * Invoked when a new request comes into the Popover.
     * @param o Argument of the request
     */
    @Override
    public void onPopoverArgs(Object o) {
        // Non-string arguments are ignored and the previous storyId is kept.
        if (o instanceof String) {
            storyId = (String)o;
        }
    }

    /**
     * Marks the lifecycle call as handled.
     * @param s Saved state object
     */
    @Override
    public void onActivityCreated(Bundle s) {
        super.onActivityCreated(s);
    }

    /**
     * Invoked when application language changes.
     * @param l New language
     */
    @Override
    public void onLanguageChanged(Language l) {
        updateTitleWidth();
        refreshFields();
    }

    /**
     * Invoked when fragment data is ready.
     */
    @Override
    public void onDataReady() {
        // Recomputes group heights once data is ready, after the content text may have changed
        // size.
        views.compositeCtrl.applyHeights();
    }

    /**
     * Invoked when application theme changes.
     * @param t New theme
     */
    @Override
    public void onThemeChanged(CardTier t) {
        // The base theme change runs first; the rest only recolours views that were actually found
        // in the layout.
        super.onThemeChanged(t);
        ViewGroup layoutContainer = layout.container;
        if (layoutContainer != null) {
            layoutContainer.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
        }
        if (views.titleContainer != null) {
            views.titleContainer.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE));
        }

        if (views.imageTitleTop != null) {
            views.imageTitleTop.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP));
        }

        if (views.backButton != null) {
            views.backButton.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BTN_BACK));
        }

        if (views.title != null) {
            views.title.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TOP));
        }
        if (views.headlineLabel != null) {
            views.headlineLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
        }
        if (views.dateTimeLabel != null) {
            views.dateTimeLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        }
        if (views.contentText != null) {
            views.contentText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
        }

        if (views.compositeCtrl != null) {
            views.compositeCtrl.applyBackground();
        }
    }

    /**
     * Invoked when views of this fragment are created.
     * @param i Layout inflater
     * @param c View group container
     * @param b Saved state bundle
     * @return A new instance of the View class
     */
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        // Inflate the layout for this fragment
        View v = i.inflate(
                LayoutIds.news_content_view_ctrl,
                c, false
        );

        // The root view must be a ViewGroup, since onViewCreated removes child containers from it.
        layout.container = (ViewGroup)v;
        views.title = v.findViewById(ViewIds.lbl_Title);
        views.imageTitleTop = v.findViewById(ViewIds.imgTitleTop);
        views.titleContainer = v.findViewById(ViewIds.viewTitle);
        views.backButton = v.findViewById(ViewIds.btn_Back);
        views.shareButton = v.findViewById(ViewIds.btn_Share);
        views.contentText = v.findViewById(ViewIds.txtContent);
        views.headlineContainer = v.findViewById(ViewIds.viewHeadline);
        views.contentContainer = v.findViewById(ViewIds.viewContent);
        views.logoImage = v.findViewById(ViewIds.imgLogo);
        views.headlineLabel = v.findViewById(ViewIds.lbl_Headline);
        views.dateTimeLabel = v.findViewById(ViewIds.lbl_DateTime);
        // The source label is looked up but not kept.
        TextView sourceLabel = v.findViewById(ViewIds.lbl_Source);
        views.compositeCtrl = v.findViewById(ViewIds.compCtrl);
        views.refreshLayout = v.findViewById(ViewIds.dragToRefresh);
        return v;
    }

    /**
     * Marks the lifecycle call as handled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Releases the story and the composite control before the parent teardown.
     */
    @Override
    public void onDestroyView() {
        // Unsubscribes from the story before the composite control is cleared and before the
        // parent teardown.
        setStory(null);
        if (views.compositeCtrl != null) {
            // Clears the listener set in onViewCreated so the control no longer calls back into this
            // fragment.
            views.compositeCtrl.scrollListener = null;
            views.compositeCtrl.clearGroups();
        }

        super.onDestroyView();
    }

    /**
     * Marks the lifecycle call as handled.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Updates the view with the content of the field specified.
     * @param f Field
     * @param h News story
     */
    public final void bindField(DataKey f, NewsItem h) {
        // Null stories and the None key are ignored, so callers may pass either without checks.
        if (f.equals(DataKey.None) || h == null) {
            return;
        }

        String fieldText = "";
        TextView ctrl = null;

        switch (f) {
            case SourceCode:
                //Source code
                LocalizedStrings aiSource = infoSession.findSource(h.sourceCode);
                fieldText = aiSource != null ?
                        aiSource.get(appSettings.language) :
                        "";

                ctrl = views.title;
                break;

            case NewsDate:
                //News date time
                fieldText = ValueFormat.formatDate(
                    QuoteField.NewsHeadlineDateTime,
                    h.newsDate
                );

                ctrl = views.dateTimeLabel;
                break;

            case StoryContent:
                //News content
                fieldText = StockHelper.getResString(StringRes.MSG_NEWS_STORY_ERROR);
                // The error message stays unless the story is hidden or has content; a hidden
                // story shows its content even if empty.
                if (h.hidden || !ValueChecks.isEmpty(h.storyContent)) {
                    fieldText = appSettings.language.equals(Language.SimplifiedChinese) ?
                            StringUtils.toSimplified(h.storyContent) :
                            h.storyContent;
                }

                ctrl = views.contentText;
                break;

            case Headline:
                //News headline
                String headline = appSettings.language.equals(Language.SimplifiedChinese) ?
                    StringUtils.toSimplified(h.headline) :
                    h.headline;

                updateTextView(views.headlineLabel, headline);

                //Randomize the cards pic
                Random rand = new Random();
                double randomNum = rand.nextDouble();
                double newsImageNumbers = 49;
                int imgId = 0;
                // The bounds check uses one random draw but the index uses a second one, so the
                // two numbers may differ.
                if ((int)(randomNum * newsImageNumbers) < ImageIds.imageIds.length) {
                    imgId = ImageIds.imageIds[(int)(new Random().nextDouble() * newsImageNumbers)];
                }

                // A zero id means no image was picked and the logo is left as it was.
                if (imgId != 0) {
                    StockHelper.runOnUiThread(
                            new SetImageRunnable(this, imgId),
                            BaseApplication.currentActivity);
                }

                // Headline sets its own views, so it returns instead of reaching the shared
                // updateTextView below.
                return;

            default:
                return;
        }

        // Applies the formatted text to TextView
        updateTextView(ctrl, fieldText);
    }

    /**
     * Invoked when the view is created.
     * @param view New view object
     * @param b Bundle instance
     */
    @Override
    public void onViewCreated(View view, Bundle b) {
        super.onViewCreated(view, b);

        if (views.backButton != null) {
            views.backButton.setOnClickListener(new BackClickListener(NewsContentFragment.this));
        }

        if (views.shareButton != null) {
            views.shareButton.setOnClickListener(new ShareClickListener(NewsContentFragment.this));
        }

        //Detaches the containers from the root view
        if (views.contentContainer != null) {
            // The containers are removed from the root so they can be re-added as groups of the
            // composite control.
            layout.container.removeView(views.contentContainer);
        }

        if (views.headlineContainer != null) {
            layout.container.removeView(views.headlineContainer);
        }

        if (views.compositeCtrl != null) {
            views.compositeCtrl.setFragmentManager(getChildFragmentManager());
            views.compositeCtrl.fillLast = false;
            views.compositeCtrl.scrollListener = this;
        }

        if (views.refreshLayout != null) {
            // This reads compositeCtrl without a null check, so it relies on the layout having
            // both views.
            views.compositeCtrl.setSwipeRefresh(views.refreshLayout, true);
        }

        if (views.headlineContainer != null) {
            // Headline is added before content, so the share button's child 0 is the headline
            // container.
            views.compositeCtrl.addGroup(
                views.headlineContainer,
                Integer.MAX_VALUE
            );
        }

        // The check is on contentText but the group added is contentContainer.
        if (views.contentText != null) {
            views.compositeCtrl.addGroup(
                views.contentContainer,
                Integer.MAX_VALUE
            );
        }

    }

    /**
     * Invoked while the popover argument changes.
     * @param o      Argument of the request
     * @param reload <b>true</b> if fragment needs to be reloaded; otherwise <b>false</b>.
     */
    @Override
    public void onPopoverArgsChanged(Object o, boolean reload) {
        if (!(o instanceof String)) {
            return;
        }

        storyId = (String)o;
    }

    /**
     * Invoked after data are received successfully.
     * @param r All records loaded successfully
     */
    @Override
    public void onRequestSuccess(RootRecord r) {
        // Refreshes once the record type at ordinal 7 arrives
        if (r != null && r.urlKey.ordinal() == 7) {
            // Other record types leave the fields and overlay untouched.
            refreshFields();
            this.setOverlayVisible(false);
        }
    }

    /**
     * Invoked samples to inform about updates.
     * @param item  SubscriptionRegistry instance on which update occurs
     * @param field Updated field
     */
    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey field) {
        super.onItemClicked(item, field);
        // The base handler runs first; only NewsItem updates are bound here.
        if (item instanceof NewsItem) {
            bindField(field, (NewsItem)item);
        }
    }

    /**
     * Invoked when fragment attaches to its parent.
     * @param a Host activity
     */
    @Override
    public void onAttach(Context a) {
        super.onAttach(a);
        if (a instanceof Activity) {
            activity = (Activity)a;
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
    }

    /**
     * Invoked when visibility of parent block needs to be changed.
     *
     * @param f       UI object
     * @param visible New visibility state
     */
    @Override
    public void onVisibilityChanged(FrameLayout f, Boolean visible) {
        //Load story
        this.onWorkspaceChanged();
    }

    /**
     * Resets the fields monitored.
     */
    public final void resetFields() {
        // Clears and refills under the lock so refreshFields never sees a partial list; order is
        // Headline, NewsDate, SourceCode, StoryContent.
        synchronized (headlineFields) {
            if (headlineFields.size() > 0) {
                headlineFields.clear();
            }

            headlineFields.add(DataKey.Headline);
            headlineFields.add(DataKey.NewsDate);
            headlineFields.add(DataKey.SourceCode);
            headlineFields.add(DataKey.StoryContent);
        }
    }

    /**
     * Associates the story with the fragment
     * @param h News story
     */
    public final void setStory(NewsItem h) {
        // The old story is always unsubscribed first, so a story never keeps this fragment
        // subscribed after it is replaced.
        if (story != null) {
            story.removeSubscriber(this);
            story = null;
        }

        if (h != null) {
            story = h;
            resetFields();
            story.subscribeAll(this, headlineFields);
        }

        // Runs even for null, which clears the views with an empty placeholder story.
        refreshFields();
    }

    /**
     * Not handled by this screen.
     *
     * @param f       UI object
     * @param visible New visibility state
     */
    @Override
    public void onVisibilityRequested(FrameLayout f, Boolean visible) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the content of all the fields.
     */
    public final void refreshFields() {
        // With no story, an empty NewsItem is bound so views are reset rather than left stale.
        NewsItem h = story != null ?
                story :
                new NewsItem(null);

        synchronized (headlineFields) {
            for (Object o : headlineFields) {
                DataKey f = (DataKey) o;
                bindField(f, h);
            }
        }
    }

    /**
     * Loads the story if needed and posts the content request.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Only looks the story up by storyId when none is set; an existing story is kept across
        // resumes.
        if (story == null) {
            setStory(sessionState.getIndexItem(storyId, false));
        }

        // The load is posted, so it runs after onResume returns and the view is attached.
        layout.container.post(new LoadStoryRunnable(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
