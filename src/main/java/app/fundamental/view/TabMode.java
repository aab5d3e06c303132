/*
 * Holds the view references and view groupings of the fundamental screen in plain public fields,
 * filled in by code outside this class and read by its listeners and runnables. The selection
 * panel and dialog serve the statement dropdown, and the unavailable label is toggled by the
 * visibility updater. The list fields are created empty with the object and are final, so code may
 * add to them at any time without a null check, while every single-view field starts as null.
 */
package app.fundamental.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.AnchoredDialog;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import java.util.ArrayList;

/**
 * A plain holder with no behaviour; nothing here checks that a field has been assigned, so each
 * reader must handle null.
 */
public class TabMode {
   public TextView lblFooterInfo;
   public RelativeLayout lnActionBar;
   public CustTableBaseView tbl;
   public View vMain;
   public CustTableBaseView tblTop;
   public CustTableBaseView tblBottom;
   public CustTableBaseView tblSide;
   public CustTableBaseView tblLeft;
   public CustTableBaseView tblRight;
   public TextView statusText;
   public CustEditText txtSearch;
   public TextView lblTitle;
   public ImageButton btnBack;
   public ImageView imgLogo;
   public Button btnAction;
   public TextView lblSubtitle;
   public View vTop;
   public RelativeLayout lnBottom;
   public TextView lblChange;
   public SelectionPanel dropdown;
   public AnchoredDialog popupWindow;
   public View vLeft;
   public View vRight;
   public View vBottom;
   public View vFooterLine;
   public View vExtra;
   public View vStretchPanel;
   public View vPinnedPanel;
   public RelativeLayout lnHeader;
   public LinearLayout lnFooter;
   public TextView lblPriceLabel;
   public TextView lblRatingLabel;
   public TextView lblMarketCapLabel;
   public TextView lblLastReport;
   /**
    * Untyped lists, so whatever is added comes back as Object and must be cast by the reader.
    */
   public final ArrayList topVisibilityList = new ArrayList();
   public final ArrayList footerVisibilityList = new ArrayList();
   public final ArrayList topNonTabletVisibilityList = new ArrayList();
   public final ArrayList centerVisibilityList = new ArrayList();
   public final ArrayList extraNonTabletVisibilityList = new ArrayList();
   public final ArrayList tabletVisibilityList = new ArrayList();
   public final ArrayList tabletExtraVisibilityList = new ArrayList();
   public final ArrayList contentLayoutList = new ArrayList();
   public final ArrayList tabletContentLayoutList = new ArrayList();
   public final ArrayList tabletSideLayoutList = new ArrayList();
   public final ArrayList headerLayoutList = new ArrayList();
   public final ArrayList footerLayoutList = new ArrayList();
   public final ArrayList tableList = new ArrayList();
   public final ArrayList labelList = new ArrayList();

   // the views FundamentalFragment looks up in onCreateView
   public CustEditText searchInput;
   /**
    * unavailableLabel is shown or hidden by VisibilityUpdater, which skips the update while the
    * field is null.
    */
   public TextView symbolName, marketButton, indexConstituentLabel, unavailableLabel;
   public ImageButton myQuote;
   public ImageView imgMyQuote;
   public Button udrlyButton;
   public RelativeLayout selectOptionContainer, yearEndContainer, pageRemark;
   public TextView selectOptionLabel, finRatioTitle, disclaimerLabel, lastUpdateLabel, copyrightLabel;
   /**
    * DropdownClickListener fills this panel with the statement types and does nothing unless both
    * this field and selectionDialog are set.
    */
   public SelectionPanel selectionPanel;
   /**
    * Sized and shown by DropdownClickListener, with a height derived from the item count.
    */
   public AnchoredDialog selectionDialog;
   public LinearLayout listFooter;
   public View companySummaryView, profitLossView, balanceSheetView, financialRatiosView, cashFlowView,
         entitlementsView, listingStatView, corpInfoCaptionBg, infoContainerSep;
   public CustTableBaseView yearEndTable, profitLossTable, balanceSheetTable, financialRatiosTable, cashFlowTable,
         entitlementTable;
   /**
    * Typed lists of TextViews and layouts, so elements need no cast; all start empty.
    */
   public final ArrayList<TextView> basicCaptions = new ArrayList<>();
   public final ArrayList<TextView> basicValues = new ArrayList<>();
   public final ArrayList<TextView> changeCaptions = new ArrayList<>();
   public final ArrayList<TextView> change1MCaptions = new ArrayList<>();
   public final ArrayList<TextView> change3MCaptions = new ArrayList<>();
   public final ArrayList<TextView> change1YCaptions = new ArrayList<>();
   public final ArrayList<TextView> finRatioCaptions = new ArrayList<>();
   public final ArrayList<TextView> finRatioValues = new ArrayList<>();
   public final ArrayList<TextView> corpInfoCaptions = new ArrayList<>();
   public final ArrayList<TextView> corpInfoValues = new ArrayList<>();
   public final ArrayList<RelativeLayout> corpInfoContainers = new ArrayList<>();
   public final ArrayList<TextView> annualisedValues = new ArrayList<>();
   public final ArrayList<TextView> remarkViews = new ArrayList<>();
   public final ArrayList<View> separators = new ArrayList<>();

   /**
    * The constructor sets nothing, so every view field stays null until it is assigned from
    * outside.
    */
   public TabMode(FavoriteClickListener listener) {
   }
}
