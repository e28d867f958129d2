package com.torbelio.android.library.calendar;

/** An adapter for customizing the cells of a calendar month. */
public interface DayViewAdapter {
    /**
     * Implement this method to modify the properties of the {@link CalendarCellView}.
     * 
     * @param cellView The {@code CalendarCellView} you want to customize.
     */
    void makeCellView(CalendarCellView cellView);
}
