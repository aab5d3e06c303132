/*
 * Keeps the index constituent page's views as public fields, so the screen looks each view up once
 * and reads the fields afterwards. There is no logic, and every field is null until it is
 * assigned. Fields declared on one line belong together, and captions are kept as separate
 * TextViews from their values.
 */
package app.quote.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.AnchoredDialog;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

/**
 * Views of the index constituent page: the category picker, the index price panel with its
 * high/low pairs, the up/down counts, the warrant link column and the floating page pager.
 */
public class ViewCache {
    public RelativeLayout catTypeContainer;
    public TextView rankCatText, rankTypeText;
    public View containerSep;
    public QuotePickerList pickerList;
    public AnchoredDialog popupDialog;
    public View footerView;
    public RelativeLayout spacerLayout;
    public View panel, panelSep;
    public RelativeLayout pairsContainer;
    public UCBGColorAlter pairsBg;
    public View pairsSep;
    public TextView openCap, openVal, highCap, highVal, lowCap, lowVal;
    /**
     * Previous close and the lifetime high and low each have a third label for a date, beside the
     * caption and value that the open, high, low and year pairs have.
     */
    public TextView prevCloseCap, prevCloseVal, prevCloseDateVal;
    public TextView yearHighCap, yearHighVal, yearLowCap, yearLowVal;
    public TextView lifeHighCap, lifeHighVal, lifeHighDateVal, lifeLowCap, lifeLowVal, lifeLowDateVal;
    public RelativeLayout priceChgContainer;
    public UCIndexPriceChgView priceChgView;
    public View priceChgSep;
    public View countSep;
    public NotationView notationUp, notationDown, notationLeft, notationRight;
    /**
     * The up, down and no-change counts are three separate labels.
     */
    public TextView upCountText, downCountText, noChgCountText;
    public TextView wntLinkTitle;
    public View wntLinkSep;
    public UCWntLinkView wntLinkView;
    public LinearLayout infoColumn;
    public RelativeLayout floatContainer;
    public View floatSep;
    public ViewPager pager;
    public CustPageIndicator pageIndicator;
    public CustImageButton drawerButton;
}
