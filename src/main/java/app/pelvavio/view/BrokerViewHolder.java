/*
 * Holds references to the widgets of the broker screen so the fragment and the tasks it posts can
 * reach them without repeated lookups. Every field starts null and is filled through the setters
 * when the fragment creates its view. Any view the layout lacks stays null, which is why the tasks
 * check most getters before use. The fields are public, but the shown code goes through the
 * getters.
 */
package app.pelvavio.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public class BrokerViewHolder {
    public TextView brokerLabel;
    /**
     * Horizontal scroller that slides between the broker list and the web page; the fragment
     * clears its scrollEnabled flag, so page moves come from ScrollToTask.
     */
    public CustHorizontalScrollView brokerScroll;
    /**
     * Holds the child broker list fragment; its x position is the scroll target while the list is
     * shown, and the layout task sets its bottom margin.
     */
    public FrameLayout brokerListContainer;
    /**
     * Receives the WebView created at run time; its x position is the scroll target while a web
     * page is shown.
     */
    public RelativeLayout webContainer;
    public Button backButton;
    /**
     * Regular footer; it is shown only when the compact snap footer is hidden, and the two are
     * toggled together.
     */
    public ViewGroup bottomContainer;
    public CustImageButton refreshButton;
    public TextView modifiedTimeCaption, modifiedTimeValue;
    /**
     * Compact footer variant; its single value label carries the caption and the time joined by a
     * space.
     */
    public ViewGroup bottomSnapContainer;
    public TextView modifiedTimeSnapValue;
    /**
     * Spacer whose height is set to the footer height while the display mode is active, and to
     * zero otherwise.
     */
    public View footerSnap;

    /**
     * Code that runs before view creation sees null for every reference.
     */
    public BrokerViewHolder() {
        this.brokerLabel = null;
        this.brokerScroll = null;
        this.brokerListContainer = null;
        this.webContainer = null;
        this.backButton = null;
        this.bottomContainer = null;
        this.refreshButton = null;
        this.modifiedTimeCaption = null;
        this.modifiedTimeValue = null;
        this.bottomSnapContainer = null;
        this.modifiedTimeSnapValue = null;
        this.footerSnap = null;
    }


    public TextView getBrokerLabel() {
        return brokerLabel;
    }


    public void setBrokerLabel(TextView brokerLabel) {
        this.brokerLabel = brokerLabel;
    }


    public CustHorizontalScrollView getBrokerScroll() {
        return brokerScroll;
    }


    public void setBrokerScroll(CustHorizontalScrollView brokerScroll) {
        this.brokerScroll = brokerScroll;
    }


    public FrameLayout getBrokerListContainer() {
        return brokerListContainer;
    }

    public void setBrokerListContainer(FrameLayout brokerListContainer) {
        this.brokerListContainer = brokerListContainer;
    }

    public RelativeLayout getWebContainer() {
        return webContainer;
    }

    public void setWebContainer(RelativeLayout webContainer) {
        this.webContainer = webContainer;
    }

    public Button getBackButton() {
        return backButton;
    }

    public void setBackButton(Button backButton) {
        this.backButton = backButton;
    }

    public ViewGroup getBottomContainer() {
        return bottomContainer;
    }

    public void setBottomContainer(ViewGroup bottomContainer) {
        this.bottomContainer = bottomContainer;
    }

    public CustImageButton getRefreshButton() {
        return refreshButton;
    }

    public void setRefreshButton(CustImageButton refreshButton) {
        this.refreshButton = refreshButton;
    }

    public TextView getModifiedTimeCaption() {
        return modifiedTimeCaption;
    }

    public void setModifiedTimeCaption(TextView modifiedTimeCaption) {
        this.modifiedTimeCaption = modifiedTimeCaption;
    }

    public TextView getModifiedTimeValue() {
        return modifiedTimeValue;
    }

    public void setModifiedTimeValue(TextView modifiedTimeValue) {
        this.modifiedTimeValue = modifiedTimeValue;
    }

    public ViewGroup getBottomSnapContainer() {
        return bottomSnapContainer;
    }

    public void setBottomSnapContainer(ViewGroup bottomSnapContainer) {
        this.bottomSnapContainer = bottomSnapContainer;
    }

    public TextView getModifiedTimeSnapValue() {
        return modifiedTimeSnapValue;
    }

    public void setModifiedTimeSnapValue(TextView modifiedTimeSnapValue) {
        this.modifiedTimeSnapValue = modifiedTimeSnapValue;
    }

    public View getFooterSnap() {
        return footerSnap;
    }

    public void setFooterSnap(View footerSnap) {
        this.footerSnap = footerSnap;
    }
}
