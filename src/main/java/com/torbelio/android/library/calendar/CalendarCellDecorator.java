package com.torbelio.android.library.calendar;

import java.util.Date;

/** Decorates the cells of a calendar month. */
public interface CalendarCellDecorator {
    /**
     * Called for every shown cell in MonthView.init, after the cell's own state is applied, so a
     * decorator can override it.
     */
    void decorate(CalendarCellView cellView, Date date);
}
