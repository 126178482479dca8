/*
 * Launches MainActivity once and prints the clock text with its format, the date line and the
 * calendar's selected day, without asserting anything.
 */
package com.jalbenia.lvnguyen.smartclock;

import android.os.SystemClock;
import android.widget.TextClock;

import com.ptrstovka.calendarview2.CalendarView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/* The start, not a test: launches MainActivity as the launcher does and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Copies the host's current time into SystemClock before the activity is built.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextClock clock = activity.findViewById(R.id.textClock2);
        // getFormat() gives the pattern the clock is using, such as HH:mm:ss or HH:mm.
        System.out.println("Clock: " + clock.getText() + " (" + clock.getFormat() + ")");
        System.out.println("Date: " + ((TextClock) activity.findViewById(R.id.textClock3)).getText());
        System.out.println("Calendar: " + ((CalendarView2) activity.findViewById(R.id.cal)).getSelectedDate().getDate());
    }
}
