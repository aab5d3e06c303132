package app.order.panel;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Holds the views of the order detail panel; every field is null until the layout assigns it, so
 * callers must null-check.
 */
public final class DetailViewHolder {
    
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
    
    /**
     * The listener argument is not stored.
     */
    public DetailViewHolder(RefreshClickListener listener) {}
    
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
    
    public CustImageButton submitButton = null;

}
