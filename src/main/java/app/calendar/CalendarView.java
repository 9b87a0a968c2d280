/*
 * Shows one month as a grid of day buttons under a header that holds a year-month label and
 * previous/next buttons. The constructor inflates the layout, wires the two buttons and seeds
 * today and pickedDate. setSelected and selectDate copy a date into the shared Date fields, shift
 * it by mode hours and call refresh. refresh posts the header values to the activity, refills
 * cells with 42 consecutive days starting on a Sunday, then builds one Button per day, chains it
 * to its left and upper neighbours with RelativeLayout rules, and posts it through
 * MarketUtils.runOnActivity.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.base.BasePageFragment;
import app.fund.ui.UiTask;
import app.index2.ViewUpdateTask;
import app.layout.DateUtils;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import app.watchlist.edit.ButtonStyleHolder;

/**
 * Month pad built from an inflated layout plus a 6x7 grid of day buttons created in refresh(). The
 * Date fields are mutated in place, so they stay final except displayDate.
 */
public final class CalendarView extends RelativeLayout {
    // region Fields
    public BasePageFragment listener = null;
    /**
     * Locale.US keeps the month abbreviation in English whatever the device locale; the pattern
     * puts the year before the short month name for the header.
     */
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy MMM", Locale.US);
    public final ButtonStyleHolder views = new ButtonStyleHolder();
    /**
     * Time zone offset in hours between the day cells (UTC midnights) and the dates the page works
     * with: added to a date that is set (DateUtils.addHours), taken off a tapped cell before it
     * reaches the listener (CalendarClickListener). Integer.MIN_VALUE blocks date changes.
     */
    public int mode = 0;
    /**
     * Scratch Calendar in the device's default zone, shared by isSameMonth and refresh; every use
     * clears it and sets a new time first, so no value carries over between steps.
     */
    public final Calendar calendar = Calendar.getInstance();
    public final ArrayList<Date> cells = new ArrayList<>();
    public Activity activity = null;
    public final Date today = DateUtils.newDate();
    public final Date pickedDate = DateUtils.newDate();
    /**
     * markedDate picks the activated cell and the header colour, and displayDate picks the month
     * shown; setSelected sets both together.
     */
    public final Date markedDate = DateUtils.newDate();
    public Date displayDate = DateUtils.newDate();
    // endregion

    // region Initialization
    public CalendarView(Activity act) {
        super(act, null);
        init(act);
    }

    /**
     * The pressed entry must come first because a ColorStateList returns the first state set that
     * matches, and the empty set matches any state, so it acts as the fallback. Integer.MIN_VALUE
     * in either argument means no colour and gives null.
     */
    public static ColorStateList makeColorStateList(int normal, int pressed) {
        if (normal != Integer.MIN_VALUE && pressed != Integer.MIN_VALUE) {
            return new ColorStateList(
                new int[][] {new int[] {android.R.attr.state_pressed}, new int[0]},
                new int[] {pressed, normal});
        } else {
            return null;
        }
    }

    private void init(Activity ctx) {
        if (ctx instanceof Activity) {
            this.activity = ctx;
        }

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's children go straight into this view and the returned
        // root is this view, so the lookups below search the inflated children.
        View rootView = inflater.inflate(LayoutIds.calendar_pad_view, this, true);
        views.yearMonthLabel = rootView.findViewById(ViewIds.lbl_YearMonth);
        views.prevButton = rootView.findViewById(ViewIds.btn_Prev);
        views.nextButton = rootView.findViewById(ViewIds.btn_Next);
        views.sunLabel = rootView.findViewById(ViewIds.lblSun);
        views.monLabel = rootView.findViewById(ViewIds.lblMon);
        views.tueLabel = rootView.findViewById(ViewIds.lblTue);
        views.wedLabel = rootView.findViewById(ViewIds.lblWed);
        views.thuLabel = rootView.findViewById(ViewIds.lblThu);
        views.friLabel = rootView.findViewById(ViewIds.lblFri);
        views.satLabel = rootView.findViewById(ViewIds.lblSat);
        views.dateContainer = rootView.findViewById(ViewIds.container_Date);

        ColorStateList colorStates = makeColorStateList(Color.parseColor("#FF0F66FF"), Color.parseColor("#800F66FF"));

        TextView prevBtn = views.prevButton;
        if (prevBtn != null) {
            prevBtn.setTextColor(colorStates);
            TextView btnPrev = prevBtn;
            // Action 0 here, 1 for the next button and 2 for each day cell built in refresh.
            btnPrev.setOnClickListener(new CalendarClickListener(this, 0));
        }

        TextView nextBtn = views.nextButton;
        if (nextBtn != null) {
            nextBtn.setTextColor(colorStates);
            views.nextButton.setOnClickListener(new CalendarClickListener(this, 1));
        }


        DateUtils.initDate(1, today);
        // pickedDate starts as a copy of dateHoursAgo(0); it is kept distinct from today, which is
        // set through initDate.
        DateUtils.copyDate(pickedDate, DateUtils.dateHoursAgo(0), false);
    }

    /**
     * Returns false when DateUtils.isEmpty holds for either date; otherwise it compares month and
     * year, so the same month in different years gives false. The shared calendar is left set to
     * day2.
     */
    public final boolean isSameMonth(Date day1, Date day2) {
        boolean result;
        if (DateUtils.isEmpty(day1)) {
            result = false;
        } else if (DateUtils.isEmpty(day2)) {
            result = false;
        } else {
            this.calendar.clear();
            this.calendar.setTime(day1);
            int m1 = this.calendar.get(Calendar.MONTH);
            int y1 = this.calendar.get(Calendar.YEAR);
            this.calendar.clear();
            this.calendar.setTime(day2);
            int m2 = this.calendar.get(Calendar.MONTH);
            int y2 = this.calendar.get(Calendar.YEAR);
            result = m1 == m2 && y1 == y2;
        }

        return result;
    }

    public final void selectDate(Date selectedDate) {
        if (!DateUtils.isEmpty(null)) {
            throw null;
        }
        if (!DateUtils.isEmpty(selectedDate)) {
            // The comparison is against pickedDate as already shifted, so sending the same date
            // again with mode 3 still differs by 3 hours, copies it and re-adds 3 hours, ending at
            // the same value.
            int compared = selectedDate.compareTo(this.pickedDate);
            if (compared != 0) {
                DateUtils.copyDate(this.pickedDate, selectedDate, false);
                DateUtils.addHours(this.mode, this.pickedDate);
            }
        }

        this.refresh();
    }

    public final void refresh() {
        // 4 when today, or for the next line pickedDate, lies in the displayed month and 0
        // otherwise; both values go to ViewUpdateTask along with the header text and colour.
        int todayVisibility = this.isSameMonth(this.today, this.displayDate) ? 4 : 0;
        int selectedVisibility = this.isSameMonth(this.pickedDate, this.displayDate) ? 4 : 0;
        int reminderColor = Color.parseColor(this.isSameMonth(this.markedDate, this.displayDate) ? "#FFFF0000" : "#FF000000");
        String formattedDate = this.monthFormat.format(this.displayDate);
        MarketUtils.runOnActivity(new ViewUpdateTask(this, todayVisibility, selectedVisibility, formattedDate, reminderColor, 1), this.activity);
        // An empty displayDate stops after the header task, and cells keeps the dates from the
        // previous refresh.
        if (!DateUtils.isEmpty(this.displayDate)) {
            synchronized (this.cells) {
                this.cells.clear();
            }

            MarketUtils.runOnActivity(new UiTask(29, this), this.activity);
            Date monthDate = this.displayDate;
            this.calendar.clear();
            this.calendar.setTime(monthDate);
            // DAY_OF_WEEK counts Sunday as 1. Stepping back
            // (weekday - 1) days lands on the Sunday that starts the first row. For example, a
            // month starting on Wednesday (4) steps back 3 days.
            this.calendar.set(Calendar.DAY_OF_MONTH, 1);
            // A month that starts on Sunday gives nDelta 0, so the first row begins on day 1
            // itself.
            int nDelta = this.calendar.get(Calendar.DAY_OF_WEEK) - 1;
            this.calendar.add(Calendar.DAY_OF_MONTH, -nDelta);
            synchronized (this.cells) {
                // Exactly 42 days (6 weeks), enough rows for any month.
                for (int i = 0; i < 42; ++i) {
                    // Calendar.getTime returns a new Date on each call, so each cell owns its
                    // object while calendar moves on.
                    Date cellDate = this.calendar.getTime();
                    this.cells.add(cellDate);
                    this.calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }


            // The copy is taken under the lock so that the button loop below runs without holding
            // it; index i of the copy is cell i of the grid.
            ArrayList<Date> cellDates = new ArrayList();
            synchronized (this.cells) {
                for (int i = 0; i < this.cells.size(); ++i) {
                    Date cellDate = new Date(this.cells.get(i).getTime());
                    cellDates.add(cellDate);
                }
            }

            // lastCell: most recent cell; aboveCell: last cell of the previous row
            View lastCell = null;
            View aboveCell = null;
            // index walks from 0 to 41 across the rows, so row r, column c is cell 7*r+c; for
            // example, row 2, column 3 is cell 17.
            int index = 0;

            for (int r = 0; r < 6; ++r) {
                View prevCell = null;

                for (int c = 0; c < 7; ++c) {
                    Date date = null;
                    if (index < cellDates.size()) {
                        date = new Date(cellDates.get(index).getTime());
                    }

                    // An empty date gets no button; prevCell takes the last placed cell, so the
                    // next button still lines up to its right.
                    if (DateUtils.isEmpty(date)) {
                        prevCell = lastCell;
                    } else {
                        this.calendar.clear();
                        this.calendar.setTime(date);
                        // The day of the month is read before isSameMonth, because that call
                        // clears and resets the same calendar.
                        int nMonthDay = this.calendar.get(Calendar.DAY_OF_MONTH);
                        boolean sameMonth = this.isSameMonth(date, this.displayDate);
                        // equals needs the exact millisecond, so a cell is activated only when its
                        // time matches markedDate with the mode shift included.
                        boolean sameDay = date.equals(this.markedDate);
                        Button nb;
                        if (nMonthDay >= 0 && nMonthDay <= 31) {
                            nb = new Button(this.activity);
                            // In RelativeLayout an anchor id of 0 leaves the rule unset, so the
                            // first column aligns to the left edge and the first row to the top.
                            int leftId = prevCell != null ? prevCell.getId() : 0;
                            // Every cell in a row is placed below the last cell of the row above;
                            // because all cells have the same height, this puts the whole row
                            // beneath that row.
                            int topId = aboveCell != null ? aboveCell.getId() : 0;
                            // Days of the shown month get the darker grey 64; days spilling in
                            // from the neighbouring months get the lighter 192.
                            int alpha = sameMonth ? 64 : 192;
                            int gridRadius = MarketUtils.settings.dpToPx(1);
                            int gridWidth = MarketUtils.settings.dpToPx(73);
                            // Each cell box is 73 by 59 dp: the button is 71 by 57 dp, and the 1
                            // dp margin on each side makes up the rest, so seven columns span 511
                            // dp.
                            int gridHeight = MarketUtils.settings.dpToPx(59);
                            int fillColor = Color.rgb(alpha, alpha, alpha);
                            int strokeColor = Color.rgb(255, 255, 255);
                            ColorStateList inkColor = makeColorStateList(fillColor, strokeColor);
                            LayoutParams lp = new LayoutParams(gridWidth - gridRadius * 2, gridHeight - gridRadius * 2);
                            lp.setMargins(gridRadius, gridRadius, gridRadius, gridRadius);
                            lp.addRule(RelativeLayout.RIGHT_OF, leftId);
                            lp.addRule(RelativeLayout.BELOW, topId);
                            // The next cell's RIGHT_OF rule and the next row's BELOW rule refer to
                            // this id, so it must be set before prevCell takes this button.
                            nb.setId(View.generateViewId());
                            // The tag holds the grid index (0-41), used to tell which cell was
                            // clicked.
                            nb.setTag(index);
                            nb.setText(String.valueOf(nMonthDay));
                            nb.setTextColor(inkColor);
                            nb.setTextSize(TypedValue.COMPLEX_UNIT_PX, MarketUtils.getFontSize(DimenIds.fontsize_large));
                            int cellDrawableResId = MarketUtils.getThemeResId(ResourceIds.DRAW_BG_CALENDAR_CELL);
                            nb.setBackgroundResource(cellDrawableResId);
                            nb.setActivated(sameDay);
                            nb.setIncludeFontPadding(false);
                            nb.setPadding(0, 0, 0, 0);
                            nb.setLayoutParams(lp);
                            nb.setOnClickListener(new CalendarClickListener(this, 2));
                        } else {
                            nb = null;
                        }

                        // The button is built on the calling thread and handed, with kind 0, to a
                        // UiUpdateTask that runs on the activity.
                        MarketUtils.runOnActivity(new UiUpdateTask(this, 0, nb), this.activity);
                        prevCell = nb;
                    }

                    ++index;
                    lastCell = prevCell;
                }

                aboveCell = lastCell;
            }
        }

    }

    /**
     * Ignores empty dates and does nothing while mode is Integer.MIN_VALUE. Otherwise markedDate
     * and displayDate each get a copy shifted by mode hours; with mode 7 both end up 7 hours after
     * selectedDate, and refresh then shows that month.
     */
    public void setSelected(Date selectedDate) {
        if (!DateUtils.isEmpty(selectedDate)) {
            if (this.mode != Integer.MIN_VALUE) {
                // This is a reference test: the update is skipped only for the very object already
                // held in both fields, and an equal but separate Date still copies and refreshes.
                if (this.markedDate != selectedDate || this.displayDate != selectedDate) {
                    DateUtils.copyDate(this.markedDate, selectedDate, false);
                    DateUtils.copyDate(this.displayDate, selectedDate, false);
                    DateUtils.addHours(this.mode, this.markedDate);
                    DateUtils.addHours(this.mode, this.displayDate);
                    this.refresh();
                }
            }
        }
    }
    // endregion
}
