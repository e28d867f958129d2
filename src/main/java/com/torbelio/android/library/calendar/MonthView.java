/*
 * Custom LinearLayout that renders one calendar month: a title, a holiday caption, an optional
 * center label showing the month number, and a grid whose first child is a weekday header row
 * followed by six week rows. create inflates R.layout.month, which runs onFinishInflate to bind
 * the child views, and only then applies colors and flags through setters that delegate to the
 * grid or title, so those setters need a finished inflation. init is called afterwards with a
 * MonthDescriptor and one cell list per week. It fills each cell view's text, state, holiday badge
 * and background, then lets each CalendarCellDecorator adjust the cell.
 */
package com.torbelio.android.library.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Renders a single month. Supply a custom layout with R.layout.month. */
public class MonthView extends LinearLayout {
    /**
     * Handed to every week row in init, including rows that are hidden.
     */
    public interface Listener {
        void handleClick(MonthCellDescriptor cell);
    }

    TextView title;
    TextView tvHolidayTxt;
    TextView centerText;
    CalendarGridView grid;
    private Listener listener;
    /**
     * Set in create from the locale; it reverses both the weekday header order and the order of
     * cells within each week.
     */
    private boolean isRtl;
    private Locale locale;
    /**
     * May be null, in which case init skips decoration.
     */
    private List<CalendarCellDecorator> decorators;


    /**
     * Shorter overload with no center text, an uncentered title and no decorators.
     */
    public static MonthView create(ViewGroup parent, LayoutInflater inflater, DateFormat headerDateFormat,
                                   Listener listener, Calendar today, int dividerColor, int dayBackgroundResId,
                                   int dayTextColorResId, int titleTextColor, boolean displayHeader, int headerTextColor,
                                   Locale locale, DayViewAdapter adapter) {
        return create(parent, inflater, headerDateFormat, listener, today, dividerColor, dayBackgroundResId,
                dayTextColorResId, titleTextColor, displayHeader, headerTextColor, false, 0, false, null, locale,
                adapter);
    }

    /** Creates a MonthView within {@code parent}. Caller is responsible for adding it to parent view. */
    public static MonthView create(ViewGroup parent, LayoutInflater inflater, DateFormat headerDateFormat,
                                   Listener listener, Calendar today, int dividerColor, int dayBackgroundResId,
                                   int dayTextColorResId, int titleTextColor, boolean displayHeader, int headerTextColor,
                                   boolean displayCenterText, int centerTextColor, boolean titleLayoutCenterHorizontal,
                                   List<CalendarCellDecorator> decorators, Locale locale, DayViewAdapter adapter) {
        // The layout's root must be a MonthView for this cast. onFinishInflate has already bound
        // the child views by the time inflate returns, and the setters below rely on that.
        final MonthView view = (MonthView) inflater.inflate(R.layout.month, parent, false);
        view.setDayViewAdapter(adapter);
        view.setDividerColor(dividerColor);
        view.setDayTextColor(dayTextColorResId);
        view.setTitleTextColor(titleTextColor);
        view.setDisplayHeader(displayHeader);
        view.setHeaderTextColor(headerTextColor);
        view.setDisplayCenterText(displayCenterText);
        view.setCenterTextColor(centerTextColor);
        view.setTitleLayoutCenterHorizontal(titleLayoutCenterHorizontal);

        // 0 means no override, so the grid keeps whatever day background it already has.
        if (dayBackgroundResId != 0) {
            view.setDayBackground(dayBackgroundResId);
        }
        // Saved because the header loop moves today's DAY_OF_WEEK; that field is restored
        // afterwards, but the caller's Calendar keeps Sunday as its first day of week.
        int originalDayOfWeek = today.get(Calendar.DAY_OF_WEEK);
        view.isRtl = MonthView.isRtl(locale);
        view.locale = locale;

        // Forces Sunday-first headers regardless of locale, so firstDayOfWeek below is always
        // Calendar.SUNDAY (1).
        today.setFirstDayOfWeek(Calendar.SUNDAY);

        int firstDayOfWeek = today.getFirstDayOfWeek();
        final CalendarRowView headerRow = (CalendarRowView) view.grid.getChildAt(0);
        // The header row is hidden, although its labels are still filled in.
        headerRow.setVisibility(View.GONE);
        // For each column, today is set to the matching weekday and formatted with
        // headerDateFormat. Left to right this gives Sunday to Saturday, or Saturday to Sunday
        // when RTL.
        for (int offset = 0; offset < 7; offset++) {
            today.set(Calendar.DAY_OF_WEEK, getDayOfWeek(firstDayOfWeek, offset, view.isRtl));
            final TextView textView = (TextView) headerRow.getChildAt(offset);
            textView.setText(headerDateFormat.format(today.getTime()));
        }

        today.set(Calendar.DAY_OF_WEEK, originalDayOfWeek); // Restore the original DAY_OF_WEEK.

        view.listener = listener;
        view.decorators = decorators;
        return view;
    }

    private static boolean isRtl(Locale locale) {
        // Judges direction by the first character of the locale's name written in that locale's
        // own language, so a Hebrew or Arabic display name yields true.
        final byte directionality = Character.getDirectionality(locale.getDisplayName(locale).charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        this.decorators = decorators;
    }

    public List<CalendarCellDecorator> getDecorators() {
        return decorators;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.title);
        tvHolidayTxt = (TextView) findViewById(R.id.tvHolidayTxt);
        grid = (CalendarGridView) findViewById(R.id.calendar_grid);
        centerText = (TextView) findViewById(R.id.centerText);

        // The cast requires the title to sit inside a RelativeLayout. The title starts centered,
        // and setTitleLayoutCenterHorizontal later adds rules to these same params.
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    public void init(MonthDescriptor month, List<List<MonthCellDescriptor>> cells, boolean displayOnly,
                     Typeface titleTypeface, Typeface dateTypeface, Typeface centerTextTypeface) {
        System.currentTimeMillis();
        title.setText(month.getLabel());
        tvHolidayTxt.setText(month.getHolidaysTxt());
        // Calendar months are zero-based, so month 0 is shown as "1".
        centerText.setText(String.valueOf(month.getMonth() + 1));

        final int numRows = cells.size();
        // The grid holds six week rows after the header at index 0, so week i is child i + 1. Rows
        // at or beyond cells.size() are set to GONE; for example, a five-week month hides the
        // sixth row.
        grid.setNumRows(numRows);
        // Day numbers are formatted with the locale's number format.
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        for (int i = 0; i < 6; i++) {
            CalendarRowView weekRow = (CalendarRowView) grid.getChildAt(i + 1);
            weekRow.setListener(listener);
            if (i < numRows) {
                weekRow.setVisibility(VISIBLE);
                List<MonthCellDescriptor> week = cells.get(i);

                for (int c = 0; c < week.size(); c++) {
                    // In RTL the week list is read backwards into the columns, which assumes seven
                    // cells per week: column 0 gets cell 6.
                    MonthCellDescriptor cell = week.get(isRtl ? 6 - c : c);
                    CalendarCellView cellView = (CalendarCellView) weekRow.getChildAt(c);

                    String cellDate = numberFormat.format(cell.getValue());
                    cellView.setEnabled(cell.isCurrentMonth());
                    cellView.setClickable(!displayOnly);
                    cellView.setSelectable(cell.isSelectable());
                    cellView.setSelected(cell.isSelected());

                    // Days outside the current month are INVISIBLE rather than GONE, so they keep
                    // their grid slot and the columns stay aligned.
                    if (cell.isCurrentMonth()){
                        cellView.setVisibility(VISIBLE);
                    }else {
                        cellView.setVisibility(View.INVISIBLE);
                    }

                    cellView.setCurrentMonth(cell.isCurrentMonth());
                    cellView.setToday(cell.isToday());
                    cellView.setRangeState(cell.getRangeState());
                    cellView.setHighlighted(cell.isHighlighted());
                    // The descriptor is stored as the view's tag, so code that handles the view
                    // can recover its cell.
                    cellView.setTag(cell);
                    if (!TextUtils.isEmpty(cell.getHolidayDescribe())) {
                        cellView.getTvDayDescribe().setText(cell.getHolidayDescribe());
                    } else
                    {
                        cellView.getTvDayDescribe().setText("");
                    }

                    // The text is replaced only when it differs, which skips a needless update
                    // when the same month is shown again.
                    if (!cellView.getDayOfMonthTextView().getText().equals(cellDate)) {
                        cellView.getDayOfMonthTextView().setText(cellDate);
                    }

                    // A status badge is shown only for a positive status. The holiday background
                    // is set only for today's cell; other cells have it cleared.
                    cellView.getLlHoliday().setBackground(null);
                    if (cell.getHolidayStatus() > 0) {
                        cellView.getDayHolidayStatuTextView().setText(cell.getHolidayStatusText());
                        cellView.getDayHolidayStatuTextView().setBackgroundResource(cell.getHolidayTextBg());
                        cellView.getDayHolidayStatuTextView().setTextColor((getResources().getColor(cell.getHolidayTextColor())));
                        if (cell.isToday()) {

                            // The range endpoints FIRST and LAST share one rounded background,
                            // MIDDLE has its own, and any other range state gets the normal
                            // background.
                            switch (cell.getRangeState()) {
                                case FIRST:
                                case LAST:
                                    cellView.getLlHoliday().setBackgroundResource(R.drawable.calendar_day_all_corner_range_end);
                                    break;
                                case MIDDLE:
                                    cellView.getLlHoliday().setBackgroundResource(R.drawable.calendar_day_all_corner_range_middle);

                                    break;
                                default:
                                    if (cell.isToday()) {
                                        cellView.getLlHoliday().setBackgroundResource(R.drawable.calendar_day_all_corner_range_normal);
                                    } else {
                                        cellView.getLlHoliday().setBackground(null);
                                    }
                                    break;
                            }

                        }
                    } else {
                        // Clears the badge text and background so nothing from an earlier init
                        // remains for a cell without a positive status.
                        cellView.getDayHolidayStatuTextView().setBackground(null);
                        cellView.getDayHolidayStatuTextView().setText("");
                    }


                    // Decorators run last, in list order, after every built-in property is set, so
                    // they can override any of it.
                    if (decorators != null) {
                        for (CalendarCellDecorator decorator : decorators) {
                            decorator.decorate(cellView, cell.getMDate());
                        }
                    }
                }
            } else {
                weekRow.setVisibility(View.GONE);
            }
        }

        // A null typeface leaves the current one in place.
        if (titleTypeface != null) {
            title.setTypeface(titleTypeface);
        }
        if (dateTypeface != null) {
            grid.setTypeface(dateTypeface);
        }
        if (centerTextTypeface != null) {
            centerText.setTypeface(centerTextTypeface);
        }
    }

    public void setDividerColor(int color) {
        grid.setDividerColor(color);
    }

    public void setDayBackground(int resId) {
        grid.setDayBackground(resId);
    }

    public void setDayTextColor(int resId) {
        grid.setDayTextColor(resId);
    }

    public void setDayViewAdapter(DayViewAdapter adapter) {
        grid.setDayViewAdapter(adapter);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    public void setDisplayHeader(boolean isDisplayed) {
        grid.setDisplayHeader(isDisplayed);
    }

    public void setHeaderTextColor(int color) {
        grid.setHeaderTextColor(color);
    }

    public void setCenterTextColor(int color) {
        centerText.setTextColor(color);
    }

    public void setDisplayCenterText(boolean isDisplayed) {
        centerText.setVisibility( (isDisplayed ? VISIBLE : GONE) );
    }

    /**
     * Takes effect only when the title's params are RelativeLayout.LayoutParams. The rule is added
     * to the existing params, and rules already set there are not removed.
     */
    public void setTitleLayoutCenterHorizontal(boolean moveToCenter) {
        ViewGroup.LayoutParams titleParams = title.getLayoutParams();
        if (titleParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleParams;
            if (moveToCenter) {
                titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }
    }

    /**
     * Maps a column offset to a Calendar weekday. With first 1 (Sunday), offset 2 gives 3
     * (Tuesday); in RTL it gives 8 - 3 = 5 (Thursday). This mirrors the week, so in RTL offset 0
     * is Saturday (7).
     */
    private static int getDayOfWeek(int first, int offset, boolean isRtl) {
        int dayOfWeek = first + offset;
        if (isRtl) {
            return 8 - dayOfWeek;
        }
        return dayOfWeek;

    }
}
