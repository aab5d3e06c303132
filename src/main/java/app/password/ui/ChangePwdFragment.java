/*
 * Runs a change-password screen. onCreateView inflates the layout and fills a ChgPwdViews holder
 * with the back button, login-id label, three password fields and confirm button. onViewCreated
 * then wires these views to the ChgPwd* listener classes, which share state through this fragment.
 * The confirm click copies the field text into oldPwd, newPwd and confirmPwd, validates it and
 * sends the request, and the text watchers call refreshHints(false) to drop error styling.
 * onResume shows the session login id, onRequestCompleted hides the busy overlay for the matching
 * reply, and refreshHints posts a ChgPwdHintUpdater to restyle the fields.
 */
package app.password.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.compat.StringUtils;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.format.StockHelper;
import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public class ChangePwdFragment extends WatchlistFragment {

    /**
     * Final and public so every listener class reads and writes the same widget references that
     * onCreateView fills in.
     */
    public final ChgPwdViews views = new ChgPwdViews();
    /**
     * Snapshots of the three fields. They stay null until the confirm click sets them, and
     * refreshHints checks these snapshots rather than the live field text.
     */
    public String oldPwd = null;
    public String newPwd = null;
    public String confirmPwd = null;

    public ChangePwdFragment() {
        super();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.chg_pwd_view_ctrl, container, false);
        // The root is stored so the background click can hide the keyboard and onViewCreated can attach its
        // listener.
        layout.content = (ViewGroup) view;

        views.backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);

        views.loginIdLabel = (TextView) view.findViewById(ViewIds.lbl_LoginID);
        // The remark label is looked up but not kept
        TextView remarkLabel = (TextView) view.findViewById(ViewIds.lbl_Remark);

        views.currPwdEdit = (EditText) view.findViewById(ViewIds.editPwdCurr);
        views.newPwdEdit = (EditText) view.findViewById(ViewIds.editPwdNew);
        views.confirmPwdEdit = (EditText) view.findViewById(ViewIds.editPwdConfirm);

        views.confirmButton = (Button) view.findViewById(ViewIds.btn_Confirm);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached in onViewCreated, after onCreateView has filled the view references; optional views
        // are null-checked.
        layout.content.setOnClickListener(new ChgPwdRootClick(this));

        if (views.backButton != null) {
            views.backButton.setOnClickListener(new ChgPwdBackClick(this));
        }

        if (views.confirmButton != null) {
            views.confirmButton.setOnClickListener(new ChgPwdConfirmClick(this));
        }

        if (views.currPwdEdit != null) {
            views.currPwdEdit.addTextChangedListener(new ChgPwdCurrWatcher(this));
        }

        if (views.newPwdEdit != null) {
            views.newPwdEdit.addTextChangedListener(new ChgPwdNewWatcher(this));
        }

        if (views.confirmPwdEdit != null) {
            views.confirmPwdEdit.addTextChangedListener(new ChgPwdConfirmWatcher(this));
        }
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
    public void onResume() {
        super.onResume();

        // Re-applied on each resume from the session's loginId, so the label follows whatever the
        // session holds when the screen comes back.
        updateTextView(views.loginIdLabel, infoSession.loginId);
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
    public void onActivityCreated(Bundle savedInstanceState) {
        // These three callbacks only run the base callback, which just marks the call as made.
        super.onActivityCreated(savedInstanceState);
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
    public void onRequestCompleted(RootRecord rec) {
        // The reply is cast to NamedRecord. Only a record whose mode has ordinal 14 hides the
        // overlay that the confirm click showed, and a null or any other record leaves the overlay
        // as it is.
        NamedRecord record = (NamedRecord) rec;
        if ((record != null) && (record.mode.ordinal() == 14)) {
            setOverlayVisible(false);
        }
    }

    /**
     * Restyles all three password fields at once. With showRequired false, each field gets the
     * normal background, the theme hint colour and its label hint. With true, only fields whose
     * snapshot is empty turn red and show the required text. Example: oldPwd "abc", newPwd "" and
     * confirmPwd "" with true give currError false, newError true and confirmError true.
     */
    public final void refreshHints(boolean showRequired) {
        int normalBg = DrawableRes.bg_edit_round;
        int errorBg = DrawableRes.bg_edit_round_red;
        int normalHintColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL_SUB);

        boolean currError = showRequired && StringUtils.isEmpty(oldPwd);
        boolean newError = showRequired && StringUtils.isEmpty(newPwd);
        boolean confirmError = showRequired && StringUtils.isEmpty(confirmPwd);

        // Hint strings and the theme colour are resolved here, before posting, so the runnable
        // only has to set widget properties.
        String currHint = StockHelper.getResString(currError ? StringRes.LBL_REQUIRED : StringRes.LBL_OLD_PW);
        String newHint = StockHelper.getResString(newError ? StringRes.LBL_REQUIRED : StringRes.LBL_NEW_PW);
        String confirmHint = StockHelper.getResString(confirmError ? StringRes.LBL_REQUIRED : StringRes.LBL_CONFIRM_PW);


        // The widget changes are posted through runOnUiThread with the current activity, so
        // callers such as the text watchers can call this method directly.
        StockHelper.runOnUiThread(new ChgPwdHintUpdater(this, currError, normalHintColor, errorBg,
                normalBg, currHint, newError, newHint, confirmError, confirmHint), BaseApplication.currentActivity);
    }
}
