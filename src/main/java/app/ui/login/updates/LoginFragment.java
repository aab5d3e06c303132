/*
 * A test screen whose buttons start or end info and trade sessions through the application's
 * navigator, and which shows the security key, server time and a test quote's nominal price from
 * property-change events. onAttach caches the activity and shared singletons, onCreateView
 * inflates the layout, wires the thirteen buttons and keeps the fields and labels, and
 * onActivityCreated relies on both to clear the inputs and look up the quote. propertyChange never
 * writes views directly; it builds small Runnable updaters that read this fragment's label fields
 * and posts them to the activity.
 */
package app.ui.login.updates;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.config.AppSettings;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.StockCache;
import app.data.context.Quote;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

/**
 * @class LoginFragment
 * 
 * A test screen with login and logout buttons that shows the server time,
 * the security key and the nominal price of a test quote.
 */
public class LoginFragment extends Fragment
        implements View.OnClickListener, PropertyChangeListener {
/* state fields */
    /* test button click behavior */
    public BaseApplication app;
    /* shared state */
    public AppSettings appSettings;
    public SessionState sessionState;
    public StockCache stockCache;
    public PortfolioCache portfolioCache;
    /* test nominal price updates */
    public Activity activity;
    /**
     * The quote whose "nominal" change events propertyChange accepts; it stays null until
     * onActivityCreated looks it up, so quote events before then are ignored.
     */
    public Object nominalSource;
    /**
     * Holds the same quote object as nominalSource, as both are assigned in one statement.
     */
    public Quote nominalListener;
/* view fields */
    public EditText loginIdField;
    public EditText loginPasswordField;
    public EditText tradeIdField;
    public EditText tradePasswordField;
    /**
     * clockText, seckeyText and nominalText are written later by the updater runnables, so
     * onCreateView must set them before any event arrives.
     */
    public TextView clockText;
    public TextView seckeyText;
    public TextView nominalText;

/* inherit Fragment methods */
    // clears the input fields and looks up the test quote
    @Override
    public void onActivityCreated (Bundle state) {
        // Runs after onAttach and onCreateView, so stockCache and the input fields are already
        // set; the result of looking up "5.HK" is stored in both quote fields.
        super.onActivityCreated(state);
        this.loginIdField.setText ("");
        this.loginPasswordField.setText ("");
        this.tradeIdField.setText ("");
        this.tradePasswordField.setText ("");
        /* test for getting nominal price updates */
        this.nominalSource = this.nominalListener =
            this.stockCache.getQuoteItem ("5.HK", true);
    }

    // define behavior after the fragment has been attached to an activity
    @Override
    public void onAttach (Context context) {
        LoginFragment.super.onAttach (context);
        // Shared state is cached only for an Activity context; otherwise these fields stay null,
        // yet onActivityCreated, onClick and propertyChange depend on them.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            this.appSettings = AppSettings.getInstance ();
            this.sessionState = SessionState.getInstance ();
            // The application's uiNavigator carries out the session actions in onClick.
            this.app = (BaseApplication) BaseApplication.appContext;
            this.stockCache = StockCache.getInstance ();
            this.portfolioCache = PortfolioCache.getInstance ();
        }
    }

    @Override
    public View onCreateView (
            LayoutInflater inflater,
            ViewGroup container,
            Bundle state) {
        View layout;
        layout = inflater.inflate (
            LayoutIds.test_login,
            container,
            false
        );
        /* set listeners to buttons */
        int [] buttonIds = {
            ViewIds.btn_loginInfoApp,
            ViewIds.btn_loginInfoWeb,
            ViewIds.btn_loginInfoStream,
            ViewIds.btn_logoutInfoApp,
            ViewIds.btn_logoutInfoWeb,
            ViewIds.btn_logoutInfoStream,
            ViewIds.btn_loginTrade,
            ViewIds.btn_logoutTrade,
            ViewIds.btn_loginTradeStream,
            ViewIds.btn_logoutTradeStream,
            ViewIds.btn_loginUser1,
            ViewIds.btn_loginUser2,
            ViewIds.btn_loginUser3
        };
        // Each listed id must exist in the inflated layout, since findViewById returns null
        // otherwise and setOnClickListener would throw.
        for (int buttonId: buttonIds) {
            layout.findViewById (buttonId).setOnClickListener (this);
        }
        this.loginIdField =
            (EditText) layout.findViewById (ViewIds.txt_LoginID);
        this.loginPasswordField =
            (EditText) layout.findViewById (ViewIds.txt_LoginPassword);
        this.tradeIdField =
            (EditText) layout.findViewById (ViewIds.txt_LoginTradeID);
        this.tradePasswordField =
            (EditText) layout.findViewById (ViewIds.txt_LoginTradePassword);
        this.clockText =
            (TextView) layout.findViewById (ViewIds.lbl_Clock);
        this.seckeyText =
            (TextView) layout.findViewById (ViewIds.lbl_Seckey);
        TextView openText =
            (TextView) layout.findViewById (ViewIds.lbl_Open);
        TextView highText =
            (TextView) layout.findViewById (ViewIds.lbl_High);
        TextView lowText =
            (TextView) layout.findViewById (ViewIds.lbl_Low);
        TextView prevCloseText =
            (TextView) layout.findViewById (ViewIds.lbl_PrevClose);
        this.nominalText =
            (TextView) layout.findViewById (ViewIds.lbl_Norminal);
        return layout;
    }

/* implement View.OnClickListener methods */
    @Override
    public void onClick (View view) {
        /* find button pressed and handle it */
        int id = view.getId ();
        // Buttons are matched by id in this order; several branches, such as info web login and
        // logout, perform no action.
        if (id == ViewIds.btn_loginInfoApp) {
            this.loginIdField.getText ().toString ();
            this.loginPasswordField.getText ().toString ();
        } else if (id == ViewIds.btn_logoutInfoApp) {
            // Info app logout and info stream logout make the same logoutInfo(false) call.
            this.app.uiNavigator.logoutInfo (false);
        } else if (id == ViewIds.btn_loginInfoWeb) {
        } else if (id == ViewIds.btn_logoutInfoWeb) {
        } else if (id == ViewIds.btn_loginInfoStream) {
        } else if (id == ViewIds.btn_logoutInfoStream) {
            this.app.uiNavigator.logoutInfo (false);
        } else if (id == ViewIds.btn_loginTradeStream) {
            this.tradeIdField.getText ().toString ();
            this.tradePasswordField.getText ().toString ();
            // The trade stream is opened through the navigator with no credentials passed.
            this.app.uiNavigator.connectG2Stream ();
        } else if (id == ViewIds.btn_logoutTradeStream) {
            this.app.uiNavigator.logoutG2StreamIfOpen (false);
        } else if (id == ViewIds.btn_loginTrade) {
            String tradeId = this.tradeIdField.getText ().toString ();
            String tradePass = this.tradePasswordField.getText ().toString ();
            // Trade login passes the typed id and password, with null as the third argument.
            this.app.uiNavigator.connectG2 (
                    tradeId, tradePass, null);
        } else if (id == ViewIds.btn_logoutTrade) {
            this.app.uiNavigator.logoutTrade ();
        } else if (id == ViewIds.btn_loginUser1) {
            // All three user buttons clear the four fields in the same way.
            this.loginIdField.setText ("");
            this.loginPasswordField.setText ("");
            this.tradeIdField.setText ("");
            this.tradePasswordField.setText ("");
        } else if (id == ViewIds.btn_loginUser2) {
            this.loginIdField.setText ("");
            this.loginPasswordField.setText ("");
            this.tradeIdField.setText ("");
            this.tradePasswordField.setText ("");
        } else {
            // The final branch handles btn_loginUser3 and any other id that reaches this listener.
            this.loginIdField.setText ("");
            this.loginPasswordField.setText ("");
            this.tradeIdField.setText ("");
            this.tradePasswordField.setText ("");
        }
    }

/* override Fragment methods */
    // lifecycle callback with no extra work
    @Override
    public void onDestroy () {
        super.onDestroy();
    }

/* implement PropertyChangeListener method */
    @Override
    public void propertyChange (PropertyChangeEvent event) {
        // Events whose source equals sessionState are tested first; the new value is cast to
        // String for infoSeckey and to Date for infoServerTime, so a value of another type throws.
        String property = event.getPropertyName ();
        Object source = event.getSource ();
        if (source.equals (this.sessionState)) {
            if (property.equals ("infoSeckey")) {
                String seckey = (String) event.getNewValue ();
                // runOnUiThread runs the updater at once when already on the UI thread and queues
                // it there otherwise, so the labels are changed on that thread.
                this.activity.runOnUiThread (
                    new SeckeyUpdater (this, seckey));
            } else if (property.equals ("infoServerTime")) {
                Date serverTime = (Date) event.getNewValue ();
                this.activity.runOnUiThread (
                    new ServerTimeUpdater (this, serverTime));
            } else if (property.equals ("infoServerDate")) {
                // the server date is not shown
            }
        } else if (this.nominalSource != null &&
                source.equals (this.nominalSource)) {
            // Only nominal changes from the tracked quote update the label; the Double is
            // formatted later by NominalPriceUpdater.
            if (property.equals ("nominal")) {
                Double nominal = (Double) event.getNewValue ();
                this.activity.runOnUiThread (
                    new NominalPriceUpdater (this, nominal));
            }
        }
    }

/* implement Fragment methods */
    // lifecycle callback with no extra work
    @Override
    public void onDestroyView () {
        super.onDestroyView();
    }

    // lifecycle callback with no extra work
    @Override
    public void onDetach () {
        super.onDetach();
    }

    // lifecycle callback with no extra work
    @Override
    public void onResume () {
        super.onResume();
    }

    // lifecycle callback with no extra work
    @Override
    public void onStop () {
        super.onStop();
    }

    @Override
    public void onCreate (Bundle state) {
        super.onCreate (state);
    }
}
