/*
 * Shows four balance boxes and six price boxes of quote data, grouped into four relative layouts
 * that are hosted in a composite scrolling control. onCreateView inflates the layout and stores
 * every view in the holder. onViewCreated then moves the four layouts out of the base container
 * into the control, onActivityCreated commits the control's fragments, and onDestroyView clears
 * its groups. onAfterPause binds quotes from session state to the boxes, and onBeforeResume sets
 * all ten back to null. onResume posts an EquityRefreshTask that scrolls the control to the top.
 */
package c.a.b.u2.b.equity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import java.util.Objects;

/**
 * Every lifecycle callback here uses holder fields. These fields are null until onCreateView has
 * run.
 */
public class EquityInfoFragment extends WatchlistFragment {
    /**
     * The holder is created once per fragment and is filled again by each onCreateView.
     */
    public final EquityViewHolder holder = new EquityViewHolder(null);

    /**
     * The deep-link target and screen mode identify this screen to the base class.
     */
    public EquityInfoFragment() {
        this.mainType = DeepLinkTarget.EquityInfo;
        this.subType = ScreenMode.AH;
    }

    /**
     * Each quote is fetched by key from session state with the flag set to true, and the results
     * are bound to the boxes in the order the boxes are numbered.
     */
    @Override
    public void onAfterPause() {
        Quote q = sessionState.getQuoteItem("NBDQBAL", true);
        Quote q2 = sessionState.getQuoteItem(".SQUOTA.HS", true);
        Quote q3 = sessionState.getQuoteItem("NBSZDQBAL", true);
        Quote q4 = sessionState.getQuoteItem(".SQUOTA.HZ", true);
        this.holder.balanceBox1.setDataContext(q);
        this.holder.balanceBox2.setDataContext(q2);
        this.holder.balanceBox3.setDataContext(q3);
        this.holder.balanceBox4.setDataContext(q4);
        // The first three index symbols are formatted in Delay mode and the last three in Realtime
        // mode, both with no exchange, before they are looked up.
        String formatSymbol = StockHelper.formatSymbol(".SSEA", Exchange.None, QuoteDelayMode.Delay);
        String formatSymbol2 = StockHelper.formatSymbol(".SSEC", Exchange.None, QuoteDelayMode.Delay);
        String formatSymbol3 = StockHelper.formatSymbol("/.CSI300", Exchange.None, QuoteDelayMode.Delay);
        Exchange exchange = Exchange.None;
        QuoteDelayMode quoteDelayMode = QuoteDelayMode.Realtime;
        String formatSymbol4 = StockHelper.formatSymbol(".SZSC1", exchange, quoteDelayMode);
        String formatSymbol5 = StockHelper.formatSymbol(".SZS100", exchange, quoteDelayMode);
        String formatSymbol6 = StockHelper.formatSymbol(".CHINEXTP", exchange, quoteDelayMode);
        Quote q5 = sessionState.getQuoteItem(formatSymbol, true);
        Quote q6 = sessionState.getQuoteItem(formatSymbol2, true);
        Quote q7 = sessionState.getQuoteItem(formatSymbol3, true);
        Quote q8 = sessionState.getQuoteItem(formatSymbol4, true);
        Quote q9 = sessionState.getQuoteItem(formatSymbol5, true);
        Quote q10 = sessionState.getQuoteItem(formatSymbol6, true);
        this.holder.priceBox1.setDataContext(q5);
        this.holder.priceBox2.setDataContext(q6);
        this.holder.priceBox3.setDataContext(q7);
        this.holder.priceBox4.setDataContext(q8);
        this.holder.priceBox5.setDataContext(q9);
        this.holder.priceBox6.setDataContext(q10);
    }

    /**
     * All ten boxes are detached from their quotes. onAfterPause attaches them again.
     */
    @Override
    public void onBeforeResume() {
        this.holder.balanceBox1.setDataContext(null);
        this.holder.balanceBox2.setDataContext(null);
        this.holder.balanceBox3.setDataContext(null);
        this.holder.balanceBox4.setDataContext(null);
        this.holder.priceBox1.setDataContext(null);
        this.holder.priceBox2.setDataContext(null);
        this.holder.priceBox3.setDataContext(null);
        this.holder.priceBox4.setDataContext(null);
        this.holder.priceBox5.setDataContext(null);
        this.holder.priceBox6.setDataContext(null);
    }

    /**
     * Runs once data is ready, so the composite control can recompute its heights and
     * firstBalanceLayout already has a measured width.
     */
    @Override
    public void onDataReady() {
        CompositeCtrl compositeCtrl = this.holder.compCtrl;
        if (compositeCtrl != null) {
            compositeCtrl.applyHeights();
        }
        int measuredWidth = this.holder.firstBalanceLayout.getMeasuredWidth();
        int dpToPx = StockHelper.dpToPx(46);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.holder.priceBox2.getLayoutParams();
        // The width left after a 46 dp margin is split into thirds with integer division. For
        // example, a width of 1080 px with a 138 px margin gives (1080 − 138) / 3 = 314 px. Only
        // priceBox2 and priceBox5, the middle boxes of each price row, get this width.
        int i = (measuredWidth - dpToPx) / 3;
        layoutParams.width = i;
        this.holder.priceBox2.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.holder.priceBox5.getLayoutParams();
        layoutParams2.width = i;
        this.holder.priceBox5.setLayoutParams(layoutParams2);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry subscriptionRegistry, DataKey dataKey) {
        super.onItemClicked(subscriptionRegistry, dataKey);
    }

    /**
     * After the title width is updated, each price box is checked for null. A missing box throws
     * NullPointerException here.
     */
    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();
        UCPriceBoxView uCPriceBoxView = this.holder.priceBox1;
        Objects.requireNonNull(uCPriceBoxView);
        UCPriceBoxView uCPriceBoxView2 = this.holder.priceBox2;
        Objects.requireNonNull(uCPriceBoxView2);
        UCPriceBoxView uCPriceBoxView3 = this.holder.priceBox3;
        Objects.requireNonNull(uCPriceBoxView3);
        UCPriceBoxView uCPriceBoxView4 = this.holder.priceBox4;
        Objects.requireNonNull(uCPriceBoxView4);
        UCPriceBoxView uCPriceBoxView5 = this.holder.priceBox5;
        Objects.requireNonNull(uCPriceBoxView5);
        UCPriceBoxView uCPriceBoxView6 = this.holder.priceBox6;
        Objects.requireNonNull(uCPriceBoxView6);
    }

    /**
     * The control's background is reapplied and each of the six price boxes is given the new tier.
     */
    @Override
    public void onThemeChanged(CardTier cardTier) {
        super.onThemeChanged(cardTier);
        CompositeCtrl compositeCtrl = this.holder.compCtrl;
        if (compositeCtrl != null) {
            compositeCtrl.applyBackground();
        }
        this.holder.priceBox1.onStatusEvent(cardTier);
        this.holder.priceBox2.onStatusEvent(cardTier);
        this.holder.priceBox3.onStatusEvent(cardTier);
        this.holder.priceBox4.onStatusEvent(cardTier);
        this.holder.priceBox5.onStatusEvent(cardTier);
        this.holder.priceBox6.onStatusEvent(cardTier);
    }

    /**
     * The control's fragments are committed here, after its fragment manager was set in
     * onViewCreated.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        CompositeCtrl compositeCtrl = this.holder.compCtrl;
        if (compositeCtrl != null) {
            compositeCtrl.commitFragments();
        }
    }

    /**
     * A layout must be removed from the base container before it is added to the control, because
     * a view cannot have two parents.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Move the sections out of the base container and into the composite control
        RelativeLayout relativeLayout = this.holder.firstBalanceLayout;
        if (relativeLayout != null) {
            this.layout.container.removeView(relativeLayout);
        }
        RelativeLayout relativeLayout2 = this.holder.secondBalanceLayout;
        if (relativeLayout2 != null) {
            this.layout.container.removeView(relativeLayout2);
        }
        RelativeLayout relativeLayout3 = this.holder.priceLayout;
        if (relativeLayout3 != null) {
            this.layout.container.removeView(relativeLayout3);
        }
        RelativeLayout relativeLayout4 = this.holder.priceLayout2;
        if (relativeLayout4 != null) {
            this.layout.container.removeView(relativeLayout4);
        }
        // The child fragment manager is required for the control's later commitFragments call.
        // Setting fillLast to false is applied only when the control exists.
        CompositeCtrl compositeCtrl = this.holder.compCtrl;
        if (compositeCtrl != null) {
            compositeCtrl.setFragmentManager(getChildFragmentManager());
            this.holder.compCtrl.fillLast = false;
        }
        // Groups are added in display order: first balance, first price row, second balance,
        // second price row. Each group gets Integer.MAX_VALUE as its second argument.
        RelativeLayout relativeLayout5 = this.holder.firstBalanceLayout;
        if (relativeLayout5 != null) {
            this.holder.compCtrl.addGroup(relativeLayout5, Integer.MAX_VALUE);
        }
        RelativeLayout relativeLayout6 = this.holder.priceLayout;
        if (relativeLayout6 != null) {
            this.holder.compCtrl.addGroup(relativeLayout6, Integer.MAX_VALUE);
        }
        RelativeLayout relativeLayout7 = this.holder.secondBalanceLayout;
        if (relativeLayout7 != null) {
            this.holder.compCtrl.addGroup(relativeLayout7, Integer.MAX_VALUE);
        }
        RelativeLayout relativeLayout8 = this.holder.priceLayout2;
        if (relativeLayout8 != null) {
            this.holder.compCtrl.addGroup(relativeLayout8, Integer.MAX_VALUE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Groups are cleared before the base class tears down the view, so the control releases the
     * layouts while they still exist.
     */
    @Override
    public void onDestroyView() {
        CompositeCtrl compositeCtrl = this.holder.compCtrl;
        if (compositeCtrl != null) {
            compositeCtrl.clearGroups();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The inflated root becomes the base container. Lookups of the separator views discard their
     * results, so only the layouts, boxes and control are kept.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(LayoutIds.equity_ah_view_ctrl, viewGroup, false);
        this.layout.container = (ViewGroup) inflate;
        this.holder.compCtrl = (CompositeCtrl) inflate.findViewById(ViewIds.compCtrl);
        this.holder.firstBalanceLayout = (RelativeLayout) inflate.findViewById(ViewIds.view_firstBalance);
        this.holder.balanceBox1 = (UCBalanceBoxView) inflate.findViewById(ViewIds.viewBalanceBox1);
        this.holder.balanceBox2 = (UCBalanceBoxView) inflate.findViewById(ViewIds.viewBalanceBox2);
        inflate.findViewById(ViewIds.view_Container_sep1);
        Objects.requireNonNull(this.holder);
        inflate.findViewById(ViewIds.view_Container_sep2);
        Objects.requireNonNull(this.holder);
        this.holder.priceLayout = (RelativeLayout) inflate.findViewById(ViewIds.view_Price);
        this.holder.priceBox1 = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox1);
        this.holder.priceBox2 = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox2);
        this.holder.priceBox3 = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox3);
        this.holder.secondBalanceLayout = (RelativeLayout) inflate.findViewById(ViewIds.view_SecondBalance);
        this.holder.balanceBox3 = (UCBalanceBoxView) inflate.findViewById(ViewIds.viewBalanceBox3);
        this.holder.balanceBox4 = (UCBalanceBoxView) inflate.findViewById(ViewIds.viewBalanceBox4);
        inflate.findViewById(ViewIds.view_Container_sep3);
        Objects.requireNonNull(this.holder);
        inflate.findViewById(ViewIds.view_Container_sep4);
        Objects.requireNonNull(this.holder);
        this.holder.priceLayout2 = (RelativeLayout) inflate.findViewById(ViewIds.view_Price2);
        this.holder.priceBox4 = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox4);
        this.holder.priceBox5 = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox5);
        this.holder.priceBox6 = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox6);
        return inflate;
    }

    /**
     * The scroll is posted to the container rather than run directly, so it runs on the
     * container's message queue after onResume returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.layout.container.post(new EquityRefreshTask(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The activity is stored only when the context is an Activity. Otherwise the field keeps its
     * previous value.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }
}
