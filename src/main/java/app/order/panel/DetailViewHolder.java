/*
 * Plain holder of widget references for the order history panel, with no logic of its own; every
 * field stays null until something assigns it, so readers must expect null. The upper group covers
 * an order row and its detail area, and the lower group covers the filter panel: stock code entry,
 * query and setting buttons, and the buy/sell, status and date range rows.
 */
package app.order.panel;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class DetailViewHolder {
    
    /**
     * The fragment's display mode decides which of these two buttons ResetClickListener and
     * StatusPickerView read: detailButton for Phone or Half, and nameButton otherwise.
     */
    public Button nameButton = null;
    public ImageButton detailButton = null;
    
    public TextView originText = null;
    public TextView priceText = null;
    public TextView qtyText = null;
    public TextView execQtyText = null;
    public TextView avgPriceText = null;
    public TextView dateText = null;
    
    public CustEditText editField = null;
    public CustImageButton retypeButton = null;
    
    public DetailViewHolder(RefreshClickListener listener) {}
    
    /**
     * This field has no initializer, but as an object field it still starts as null like the
     * others.
     */
    public TextView titleText;    

    public RelativeLayout editLayout = null;
    public RelativeLayout retypeLayout = null;
    public RelativeLayout buttonLayout = null;

    public View priceLayout = null;
    public View qtyLayout = null;
    public View execQtyLayout = null;
    public View avgPriceLayout = null;
    public View dateLayout = null;

    public View dividerView = null;    
    
    public RelativeLayout detailLayout = null;
    public RelativeLayout mainLayout = null;    
    
    public TextView subtitleText = null;
    public TextView statusText = null;
    
    /**
     * CancelClickListener uses this button as the anchor for the date popup, so it must be
     * assigned before that listener fires.
     */
    public CustImageButton submitButton = null;

    /** Used by the order history screen, which fills the filter panel fields below. */
    public DetailViewHolder() {}

    public View rootView = null;
    public TextView actionView = null;

    public RelativeLayout container = null;
    public TextView unavailableLabel = null;
    public CustEditText stockCodeEdit = null;
    public Button queryButton = null;
    public ImageButton queryIconButton = null;
    public CustImageButton settingButton = null;
    public CustImageButton cancelButton = null;
    public Button bsTypeButton = null;
    public ImageButton bsTypeImageButton = null;

    /**
     * Each filter row (buy/sell, status, date from, date to) has the same four parts: a container,
     * a caption, a value text and a separator view.
     */
    public RelativeLayout buySellContainer = null;
    public TextView buySellCaption = null;
    public TextView buySellValue = null;
    public View buySellSeparator = null;
    public RelativeLayout statusContainer = null;
    public TextView statusCaption = null;
    public TextView statusValue = null;
    public View statusSeparator = null;
    public RelativeLayout dateFromContainer = null;
    public TextView dateFromCaption = null;
    public TextView dateFromValue = null;
    public View dateFromSeparator = null;
    public RelativeLayout dateToContainer = null;
    public TextView dateToCaption = null;
    public TextView dateToValue = null;
    public View dateToSeparator = null;
    public View buttonSeparator = null;
    public View indicationBackground = null;
}
