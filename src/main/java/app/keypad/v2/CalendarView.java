/*
 * Shows a month-grid date picker. init binds the inflated header and arrow views. setSelected,
 * setRange and shiftMonth update the stored dates and then call rebuildGrid. rebuildGrid fills
 * dates with 42 days and queues the header and cell-button updates on the UI thread through the
 * activity found in init. Cell buttons report taps through ButtonIndexListener, and selectCell
 * turns a cell index back into a date for the listener. Dates coming in through setRange and
 * setSelected have offset added by DateUtils.shiftDate, and selectCell subtracts it before
 * reporting. calendarOf reuses one Calendar, so its fields must be read before the next call.
 */
package app.keypad.v2;

import lib.core.util.time.DateUtils;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.StockHelper;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Custom view for a date picker.
 *
 */
public class CalendarView extends RelativeLayout {

    public static final int DEFAULT_FLAGS = 0;
    
    /**
     * Receives the picked date from selectCell; while it is null, taps on cells report nothing.
     */
    public DateSelectListener listener = null;
    /**
     * Header text built in rebuildGrid: the year, then the short month name, in US English
     * whatever the device locale.
     */
    public final Format yearMonthFormat = new SimpleDateFormat("yyyy MMM", Locale.US);
    public final CalendarHolder holder = new CalendarHolder();
    /**
     * Amount passed to DateUtils.shiftDate when dates are stored (added) and when a picked date is
     * reported (subtracted), so the listener gets dates back on the scale it gave them.
     */
    public int offset = DEFAULT_FLAGS;
    /**
     * Scratch Calendar that every calendarOf call resets and returns.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * The Date cells of the shown grid, with cell i getting button id i + 1. Access is
     * synchronized on the list itself because selectCell reads it from click handlers while
     * rebuildGrid refills it.
     */
    public final ArrayList dates = new ArrayList();
    /**
     * Set in init when the context chain reaches an Activity; used to post UI work and as the
     * context of the cell buttons.
     */
    public Activity activity = null;

    public Date minDate = DateUtils.newDate();
    public Date maxDate = DateUtils.newDate();
    public Date selectedDate = DateUtils.newDate();
    /**
     * Any date within the month to display; only its month and year, plus its time of day, reach
     * the grid cells.
     */
    public Date currentMonth = DateUtils.newDate();



    public CalendarView(Context context, AttributeSet set) {
        super(context, set);

        this.init(context);
    }

    public final void init(Context context) {
        
        // A theme wrapper holds the activity as its base context.
        Context base = context;
        // Unwraps ContextWrapper layers until it reaches an Activity or a plain Context; if none
        // of them is an Activity, activity stays null.
        while (!(base instanceof Activity) && base instanceof ContextWrapper)
            base = ((ContextWrapper) base).getBaseContext();
        if (base instanceof Activity)
            this.activity = (Activity) base;
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.calendar_pad_view, this, true);
        this.holder.yearMonth = (TextView) view.findViewById(ViewIds.lbl_YearMonth);
        this.holder.prevButton = (TextView) view.findViewById(ViewIds.btn_Prev);
        this.holder.nextButton = (TextView) view.findViewById(ViewIds.btn_Next);
        this.holder.dateContainer = (RelativeLayout) view.findViewById(ViewIds.container_Date);
        // Arrow text uses the opaque colour normally and the half-transparent one while pressed.
        ColorStateList csl = this.createStateList(Color.parseColor("#FF0F66FF"), Color.parseColor("#800F66FF"));
        
        if (this.holder.prevButton != null) {
            this.holder.prevButton.setTextColor(csl);
            this.holder.prevButton.setOnClickListener(new StepDownListener(this));
        }
        if (this.holder.nextButton != null) {
            this.holder.nextButton.setTextColor(csl);
            this.holder.nextButton.setOnClickListener(new StepUpListener(this));
        }
        DateUtils.adjustDate(this.minDate, 0x00000001);
        DateUtils.copyDate(this.maxDate, DateUtils.currentDate(), false);
    }
    
    /**
     * Builds a two-state colour list, and returns null if either colour is Integer.MIN_VALUE. The
     * pressed spec must come first, because a ColorStateList uses the first spec that matches and
     * the empty spec matches every state.
     */
    public final ColorStateList createStateList(int neutralColor, int pressedColor) {
        if ((neutralColor == Integer.MIN_VALUE) || (pressedColor == Integer.MIN_VALUE))
            return null;
        int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {} };
        int[] colors = new int[] { pressedColor, neutralColor };
        return new ColorStateList(states, colors);
    }
    
    /**
     * Resets the shared calendar to the given date and returns that same object, so a later call
     * overwrites what an earlier caller received.
     */
    public final Calendar calendarOf(Date date) {
        this.calendar.clear();
        this.calendar.setTime(date);
        return this.calendar;
    }
    
    /**
     * True only when both dates are non-null and fall in the same month of the same year. Each
     * month and year is read before the next calendarOf call reuses the calendar.
     */
    public final boolean isSameMonth(Date date1, Date date2) {
        
        if (DateUtils.isNull(date1) || DateUtils.isNull(date2))
            return false;
        int year1;
        int month1;
        int year2;
        int month2;
        Calendar calendar1 = this.calendarOf(date1);
        month1 = calendar1.get(Calendar.MONTH);
        year1 = calendar1.get(Calendar.YEAR);
        Calendar calendar2 = this.calendarOf(date2);
        month2 = calendar2.get(Calendar.MONTH);
        year2 = calendar2.get(Calendar.YEAR);
        return (month1 == month2) && (year1 == year2);
    }
    
    /**
     * Moves the shown month by deltaMonth (a negative value goes back) and rebuilds the grid;
     * Integer.MIN_VALUE is ignored. Calendar.add clamps the day, so the 31st moved forward one
     * month lands on the last day of a shorter month.
     */
    public final void shiftMonth(int deltaMonth) {
        
        if (deltaMonth == Integer.MIN_VALUE)
            return;
        Calendar cal = this.calendarOf(this.currentMonth);
        cal.add(Calendar.MONTH, deltaMonth);
        this.currentMonth = cal.getTime();
        this.rebuildGrid();
    }

    /**
     * Maps a cell index back to its date; indexes outside 0 to dates.size() - 1 are ignored. The
     * date is copied so the listener cannot alter the grid's list, and offset is removed before
     * the date is reported.
     */
    public final void selectCell(int idx) {
        synchronized (this.dates) {
            if ((idx >= 0) && (idx < this.dates.size())) {
                Date date = DateUtils.newDate();
                DateUtils.copyDate(date, (Date) this.dates.get(idx), false);
                if (this.listener != null) {
                    DateUtils.shiftDate(date, -this.offset);
                    this.listener.onDateSelected(this, date);
                }
            }
        }
    }

    /**
     * Replaces each non-null bound that differs from the stored one, storing it shifted by offset,
     * then always rebuilds the grid.
     */
    public void setRange(Date dateMin, Date dateMax) {
        
        // The min date is stored with the offset added as well.
        if ((!DateUtils.isNull(dateMin)) && (dateMin.compareTo(this.minDate) != 0)) {
            DateUtils.copyDate(this.minDate, dateMin, false);
            DateUtils.shiftDate(this.minDate, this.offset);
        }
        if ((!DateUtils.isNull(dateMax)) && (dateMax.compareTo(this.maxDate) != 0)) {
            DateUtils.copyDate(this.maxDate, dateMax, false);
            DateUtils.shiftDate(this.maxDate, this.offset);
        }
        this.rebuildGrid();
    }
    
    /**
     * Copies the date into both selectedDate and currentMonth, each shifted by offset, so the grid
     * jumps to the selected month. A null date and an offset of Integer.MIN_VALUE are ignored.
     */
    public void setSelected(Date selected) {
        
        if (DateUtils.isNull(selected) || (this.offset == Integer.MIN_VALUE))
            return;
        if ((this.selectedDate != selected) || (this.currentMonth != selected)) {
            DateUtils.copyDate(this.selectedDate, selected, false);
            DateUtils.copyDate(this.currentMonth, selected, false);
            DateUtils.shiftDate(this.selectedDate, this.offset);
            DateUtils.shiftDate(this.currentMonth, this.offset);
            this.rebuildGrid();
        }
    }
    
    /**
     * Recomputes the header and the 42 cells from currentMonth. Date work runs on the caller's
     * thread, while every view change goes through StockHelper.runOnUiThread with the activity.
     */
    public final void rebuildGrid() {
        
        // INVISIBLE when the shown month is the month of minDate or of maxDate; both values are
        // handed to ShowTextTask along with the header text.
        int minVis = this.isSameMonth(this.minDate, this.currentMonth) ? View.INVISIBLE : View.VISIBLE;
        int maxVis = this.isSameMonth(this.maxDate, this.currentMonth) ? View.INVISIBLE : View.VISIBLE;
        // The header colour is red when the selected date lies in the shown month and black
        // otherwise.
        int selVisColor = Color.parseColor(this.isSameMonth(this.selectedDate, this.currentMonth) ? "#FFFF0000" : "#FF000000");
        String text = this.yearMonthFormat.format(this.currentMonth);
        StockHelper.runOnUiThread(new ShowTextTask(this, minVis, maxVis, text, selVisColor), this.activity);
        // The header task is queued before this check, so it still runs when currentMonth is null.
        if (DateUtils.isNull(this.currentMonth))
            return;
        synchronized (this.dates) {
            this.dates.clear();
        }
        StockHelper.runOnUiThread(new ClearPanelTask(this), this.activity);
        Calendar calendar = this.calendarOf(this.currentMonth);
        // Backs up from the 1st to the Sunday that starts its week. DAY_OF_WEEK runs from 1
        // (Sunday) to 7, so a 1st on a Wednesday (4) moves back 3 days, while a 1st on a Sunday
        // stays put.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dow = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_MONTH, -(dow - 1));
        
        synchronized (this.dates) {
            // Always 42 cells, six weeks of seven days, enough for any month.
            for (int i = 0; i < 42; ++i) {
                Date date = calendar.getTime();
                this.dates.add(date);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // Works on copies taken under the lock, so building the buttons does not hold it.
        ArrayList datesCopy = new ArrayList();
        Button lastButton = null;
        View lastUpper = null;
        synchronized (this.dates) {
            for (int i = 0; i < this.dates.size(); ++i) {
                Date date = (Date) this.dates.get(i);
                datesCopy.add(new Date(date.getTime()));
            }
        }
        Button button;
        int cellHeight;
        int cellWidth;
        int index = 0;
        int row = 0;
        while (row < 6) {
            int col = 0;
            Button leftButton = null;
            while (col < 7) {
                Date date = null;
                if (index < datesCopy.size())
                    date = new Date(((Date) datesCopy.get(index)).getTime());
                if (!DateUtils.isNull(date)) {
                    calendar = this.calendarOf(date);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    boolean sameMonth = this.isSameMonth(date, this.currentMonth);
                    // equals compares exact milliseconds. Cells keep currentMonth's time of day,
                    // so a cell is activated only when selectedDate has that same time.
                    boolean selected = date.equals(this.selectedDate);
                    if ((day < 0) || (day > 31)) {
                        button = null;
                    } else {
                        button = new Button(this.activity);
                        int leftId = (leftButton != null) ? leftButton.getId() : 0;
                        int upperId = (lastUpper != null) ? lastUpper.getId() : 0;
                        // Text grey level is 64 (dark) for days of the shown month and 192 (light)
                        // for the leading and trailing days of neighbouring months; pressed text
                        // turns white.
                        int c = sameMonth ? 64 : 192;
                        // A left neighbour gives leftId + 1, else upperId + 1, so ids run 1 to 42
                        // and RIGHT_OF and BELOW can point at earlier cells.
                        int id = (upperId + (leftId != 0 ? leftId - upperId : 0)) + 0x00000001;
                        int margin = StockHelper.dpToPx(1);
                        cellWidth = StockHelper.dpToPx(73);
                        // Six rows of 49dp take the height five rows of 59dp took, so the sixth week
                        // fits the popovers that show the pad (365dp high).
                        cellHeight = StockHelper.dpToPx(49);
                        ColorStateList csl = this.createStateList(Color.rgb(c, c, c), Color.rgb(0xFF, 0xFF, 0xFF));
                        // Each cell is 73 by 49dp less a 1dp margin on every side, so the button
                        // is 71 by 47dp with 2dp gaps between neighbours.
                        LayoutParams layoutParams = new LayoutParams(cellWidth - 2 * margin, cellHeight - 2 * margin);
                        layoutParams.setMargins(margin, margin, margin, margin);
                        // An anchor id of 0 sets no rule, so first-column cells sit at the left
                        // edge and first-row cells at the top. Every cell in a row is placed below
                        // the last cell of the row above: in the second row upperId is 7, which
                        // gives ids 8 to 14.
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, leftId);
                        layoutParams.addRule(RelativeLayout.BELOW, upperId);
                        button.setId(id);
                        button.setTag(Integer.valueOf(id));
                        button.setText(String.valueOf(day));
                        button.setTextColor(csl);
                        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                        button.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BG_CALENDAR_CELL));
                        button.setActivated(selected);
                        button.setIncludeFontPadding(false);
                        button.setPadding(0, 0, 0, 0);
                        button.setLayoutParams(layoutParams);
                        button.setOnClickListener(new ButtonIndexListener(this));
                    }
                    StockHelper.runOnUiThread(new AddButtonTask(this, button), this.activity);
                    leftButton = button;
                } else {
                    // A cell with no date keeps the previous button as its left neighbour, so the
                    // next cell still chains its id from that button.
                    leftButton = lastButton;
                }
                ++index;
                ++col;
                lastButton = leftButton;
            }
            ++row;
            // the last button of a row is the upper neighbour of the next row
            lastUpper = lastButton;
        }
    }
}
