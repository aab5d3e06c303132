/*
 * Builds a list of account rows at runtime under the title view of an inflated RelativeLayout, one
 * row per id in store.clientGroups followed by store.clientFuturesGroups. Each row is a text
 * label, a filled-circle notation shown only for the current client id, and a 1-pixel separator.
 * These are kept in parallel lists that onPrefsUpdated recolors and onStatusUpdated relabels.
 * reloadAccounts runs on onStart and again when ClientGroups or ClientFuturesGroups arrives
 * through onItemClicked, while CurrClientID only posts PeriodVisibilityUpdater. Subscriptions to
 * these three keys are made in onResumeData and dropped in onViewReady.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

import app.base.ItemCallback;
import app.base.MarkerShape;
import app.base.SubscriptionRegistry;
import app.compat.StringUtils;
import app.common.language.Language;
import app.config.SessionState;
import app.ui.ThemeKey;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.ui.DimenIds;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.ui.bottombar.WorkspaceFragment;

public class AccountSelectFragment extends WorkspaceFragment implements ItemCallback {
    /**
     * Filled in onCreateView with the title view and the back button; the constructor ignores both
     * arguments passed to it here.
     */
    public final SelectAccountViews views = new SelectAccountViews(this, null);

    // Chứa các view cho từng mục tài khoản.
    public final ArrayList labels = new ArrayList();
    /**
     * Entry k of labels, notations and separators belongs to accountIds entry k, because
     * reloadAccounts adds one of each per account in the same loop iteration.
     */
    public final ArrayList notations = new ArrayList();
    public final ArrayList separators = new ArrayList();
    /**
     * Holds account ids in display order, cash groups first and futures groups after;
     * reloadAccounts and onStatusUpdated read and write it only while holding its own monitor.
     */
    public final ArrayList accountIds = new ArrayList();
    /**
     * Assigned in onCreateView by casting the inflated root, so the layout's root element must be
     * a RelativeLayout or the cast throws.
     */
    public RelativeLayout rootLayout = null; // Layout chính của Fragment

    @Override
    public void onResumeData() {
        // Each key is unsubscribed before it is subscribed, so calling onResumeData again
        // re-registers the fragment rather than stacking a second registration on top of an
        // earlier one.
        store.unsubscribe(this, DataKey.ClientGroups);
        store.unsubscribe(this, DataKey.ClientFuturesGroups);
        store.unsubscribe(this, DataKey.CurrClientID);
        store.subscribe(this, DataKey.ClientGroups);
        store.subscribe(this, DataKey.ClientFuturesGroups);
        store.subscribe(this, DataKey.CurrClientID);
    }

    @Override
    public void onPrefsUpdated(CardTier colorTier) {
        // Recolors views that already exist, so a theme change takes effect without rebuilding the
        // rows; notations and separators are null-checked before use.
        int itemTextColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT);
        synchronized (labels) {
            for (TextView view : (ArrayList<TextView>) labels) {
                setTextColorRes(view, itemTextColor);
            }
        }
        int separatorColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR);
        synchronized (separators) {
            for (View separator : (ArrayList<View>) separators) {
                if (separator != null) {
                    separator.setBackgroundColor(separatorColor);
                }
            }
        }
        int notationColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_BTN_NOTATION);
        synchronized (notations) {
            for (NotationView notation : (ArrayList<NotationView>) notations) {
                if (notation != null) {
                    notation.setNotationColor(notationColor);
                }
            }
        }
    }


    /**
     * Tải lại giao diện khi danh sách tài khoản thay đổi.
     */
    public void reloadAccounts() {
        // Example: clientGroups [A, B] and clientFuturesGroups [F] give accountIds [A, B, F] and
        // rows numbered 1 to 3. An id present in both lists appears twice and gets two rows.
        synchronized (accountIds) {
            accountIds.clear();
            accountIds.addAll(store.clientGroups);
            accountIds.addAll(store.clientFuturesGroups);
        }

        // Without an activity no views can be built, so only accountIds is refreshed and the
        // existing view lists are left as they were.
        if (activity != null) {
            labels.clear();
            notations.clear();
            separators.clear();

            // Bắt đầu sau phần tiêu đề
            View previousAnchor = views.titleView;
            synchronized (accountIds) {
                // Index i starts at 1 so the ids i*1000, i*1000+1 and i*1000+2 are never 0, which
                // would mean no id and break the BELOW rules.
                for (int i = 1; i <= accountIds.size(); i++) {
                    final String accountId = (String) accountIds.get(i - 1);
                    // Tạo view tài khoản và xác định vị trí
                    previousAnchor = createAccountRow(i, accountId, previousAnchor);

                    // Tạo notation cho tài khoản hiện tại
                    final NotationView notationView = createNotation(i, isSelectedAccount(accountId), previousAnchor);

                    // Tạo separator dưới mỗi dòng tài khoản
                    final View separatorView = createSeparator(i, previousAnchor);

                    labels.add(previousAnchor);
                    notations.add(notationView);
                    separators.add(separatorView);
                }
                // Posted once after all rows are built, not once per row.
                StockHelper.runOnUiThread(new PeriodViewReattacher(this), activity);

            }
        }

        // Posted on every call, including when activity is null and no rows were rebuilt.
        StockHelper.runOnUiThread(new PeriodVisibilityUpdater(this), activity);
    }


    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey key) {
        super.onItemClicked(source, key);

        // The pattern variable store shadows the field of the same name, and sources other than
        // SessionState are ignored. A client id change only posts PeriodVisibilityUpdater, while a
        // change to either group list rebuilds all rows.
        if (source instanceof SessionState store) {

            switch (key) {
                case CurrClientID:
                    StockHelper.runOnUiThread(new PeriodVisibilityUpdater(this), activity);
                    break;
                case ClientGroups:
                case ClientFuturesGroups:
                    reloadAccounts();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Khởi tạo giao diện fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate layout cho fragment
        final View rootView = inflater.inflate(LayoutIds.setting_selectacc_view_ctrl, container, false);
        rootLayout = (RelativeLayout) rootView;

        // Ánh xạ các thành phần chính
        views.titleView = rootView.findViewById(ViewIds.view_Title);
        views.backButton = rootView.findViewById(ViewIds.img_Back);

        final TextView captionBack = rootView.findViewById(ViewIds.lblCap_Back);
        final TextView captionTitle = rootView.findViewById(ViewIds.lblCap_Title);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Gán listener cho nút Back (thẻ <ImageView>)
        if (views.backButton != null) {
            // The null check covers a layout that has no img_Back view; the listener is given this
            // fragment.
            views.backButton.setOnClickListener(new TradeInfoClickListener(this));
        }
    }

    @Override
    public void onStatusUpdated(Language languageChanged) {
        // Labels are reset to their account id text in index order. The size check covers labels
        // being shorter than accountIds, for example after reloadAccounts ran without an activity:
        // with 3 ids and 2 labels, only rows 0 and 1 are relabeled.
        synchronized (accountIds) {
            for (int i = 0; i < accountIds.size(); i++) {
                final String accountId = (String) accountIds.get(i);
                if (i < labels.size()) {
                    setTextValue((View) labels.get(i), accountId);
                }
            }
        }
    }

    @Override
    public void onViewReady() {
        // Drops the three subscriptions that onResumeData registers.
        store.unsubscribe(this, DataKey.ClientGroups);
        store.unsubscribe(this, DataKey.ClientFuturesGroups);
        store.unsubscribe(this, DataKey.CurrClientID);
    }

    /**
     * Tạo một dòng hiển thị tên tài khoản
     */
    public final TextView createAccountRow(int index, String accountId, View rowAnchor) {
        // Returns null without an activity; reloadAccounts only calls this after checking activity
        // itself.
        if (activity == null) {
            return null;
        }
        // The row is full width and 45 dp high, converted to pixels by account.dipToPixels, with 3
        // dp of padding on each side.
        int rowHeight = account.dipToPixels(45);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
        if (rowAnchor != null) {
            params.addRule(RelativeLayout.BELOW, rowAnchor.getId());
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        int padding = account.dipToPixels(3);
        TextView label = new TextView(activity);
        // Ids are index*1000, for example row 2 gets 2000. The notation and separator of a row
        // take the next two ids, so no two views share an id.
        label.setId(index * 1000);
        label.setLayoutParams(params);
        label.setPadding(padding, padding, padding, padding);
        label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension already returning a
        // pixel value.
        label.setTextSize(0, getResources().getDimension(DimenIds.setting_content_list_fontsize));
        label.setText(accountId);
        label.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT));
        // The account id is kept as the view tag as well as the text, and each row gets its own
        // PeriodTextClickListener bound to this fragment.
        label.setTag(accountId);
        label.setOnClickListener(new PeriodTextClickListener(this));
        return label;
    }

    /**
     * Tạo view đánh dấu (chấm tròn) cho một tài khoản, chỉ hiện khi tài khoản được chọn
     */
    public final NotationView createNotation(int index, boolean isVisible, View rowAnchor) {
        if (activity == null) {
            return null;
        }
        // A 45 by 45 dp square pinned to the right edge and top-aligned with its row label; row 2
        // gets id 2001.
        final int notationWidth = account.dipToPixels(45);
        final int notationHeight = account.dipToPixels(45);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(notationWidth, notationHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (rowAnchor != null) {
            params.addRule(RelativeLayout.ALIGN_TOP, rowAnchor.getId());
        }
        NotationView notation = new NotationView(activity);
        notation.setId(index * 1000 + 1);
        notation.setLayoutParams(params);
        notation.setNotationType(MarkerShape.FILLED_CIRCLE);
        notation.setNotationColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_BTN_NOTATION));
        notation.setNotationSize(10);
        // INVISIBLE keeps the notation in the layout at its full size, so showing it later needs
        // only a visibility change.
        notation.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        return notation;
    }

    /**
     * Kiểm tra tài khoản có được chọn hiện tại không
     */
    public final boolean isSelectedAccount(String accountId) {
        // A row counts as selected only when both ids pass the StringUtils.isEmpty check and are
        // equal. If either id is empty, no row is marked, even when both are empty.
        return !StringUtils.isEmpty(accountId) && !StringUtils.isEmpty(store.clientId) && accountId.equals(store.clientId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows are rebuilt on every start, so account list changes made while the fragment was
        // stopped show up when it returns; onResume does not rebuild.
        reloadAccounts();
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Tạo dải phân cách giữa các dòng
     */
    private View createSeparator(final int index, View anchor) {
        if (activity == null) {
            return null;
        }
        // Height 1 is in raw pixels, not dp, and the separator spans the full width. Without an
        // anchor it gets no vertical rule and sits at the parent's top. Row 3 gets id 3002.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        if (anchor != null) {
            params.addRule(RelativeLayout.BELOW, anchor.getId());
        }

        final View separator = new View(activity);
        separator.setId(index * 1000 + 2);
        separator.setLayoutParams(params);
        separator.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR));
        return separator;
    }
}
