/* Stand-in for com.ptrstovka.calendarview2, which no registry here serves:
 * material-calendarview's MaterialCalendarView, taking this package's CalendarDay too. */
package com.ptrstovka.calendarview2;

import android.content.Context;
import android.util.AttributeSet;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarView2 extends MaterialCalendarView {
    public CalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentDate(CalendarDay day, boolean useSmoothScroll) {
        setCurrentDate(day.day, useSmoothScroll);
    }
}
