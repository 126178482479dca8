/* Stand-in for com.ptrstovka.calendarview2, which no registry here serves:
 * a day, handed on to material-calendarview's own CalendarDay. */
package com.ptrstovka.calendarview2;

public final class CalendarDay {
    final com.prolificinteractive.materialcalendarview.CalendarDay day;

    private CalendarDay(com.prolificinteractive.materialcalendarview.CalendarDay day) {
        this.day = day;
    }

    public static CalendarDay today() {
        return new CalendarDay(com.prolificinteractive.materialcalendarview.CalendarDay.today());
    }
}
