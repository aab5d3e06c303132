/*
 * Plain holder of public references to the watchlist screen's widgets: navigation and search
 * buttons, the search field, text labels, dividers and layout panes.
 */
package app.login.callbacks;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.galratix.chart.QuoteVNViews;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class ItemViewHolder{

        public View root;

        public View emptyView;

        public ImageButton moreButton;

        public ImageButton searchButton;

        public ImageButton backButton;

        public ImageButton forwardButton;

        public ImageButton undoButton;

        public ImageButton redoButton;

        public CustEditText searchText;

        public TextView captionText;

        public TextView detailText;

        public TextView countText;

        public View divider;

        public View footer;

        public View header;

        public View listFrame;

        public RelativeLayout panel;

        public RelativeLayout leftPane;

        public RelativeLayout rightPane;

        public TextView titleText;

        public TextView subtitleText;

        public RelativeLayout bottomPane;

        /**
         * The constructor ignores its argument and assigns nothing, so every field stays null
         * unless it is set directly.
         */
        public ItemViewHolder(QuoteVNViews v)
        {

        }
}
