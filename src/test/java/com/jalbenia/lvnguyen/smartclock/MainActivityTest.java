/*
 * Drives MainActivity under Robolectric and checks what its screen shows and what it remembers:
 * the clock's format and size, the two text-size bars, brightness, the bottom sheet, the floating
 * menu, the colour picker, the calendar and the shifting main layout. Each test builds its own
 * activity through launch(). The save and saved helpers write and read the "status" preferences,
 * so a value saved before launch() is seen at startup, and values the activity stores can be
 * checked afterwards. idle() runs the main looper on so that posted work ends before asserting.
 */
package com.jalbenia.lvnguyen.smartclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextClock;

import com.github.clans.fab.FloatingActionMenu;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.ptrstovka.calendarview2.CalendarView2;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() takes the activity through create, start, resume and visible. Calling it twice, as
     * one test does, gives a second activity that reads the same preferences as the first.
     */
    private static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * commit() writes at once, so the value is in place before the next launch() reads it.
     */
    private static void save(String key, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("status", 0).edit().putInt(key, value).commit();
    }

    /**
     * A key that was never written gives -1, so it cannot be taken for a stored 0.
     */
    private static int saved(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("status", 0).getInt(key, -1);
    }

    /**
     * Runs every task due within the next second, including delayed ones, on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static TextClock clock(Activity activity) {
        return activity.findViewById(R.id.textClock2);
    }

    /**
     * Imitates a finger drag by calling start and stop tracking on the bar's own listener around
     * setProgress, since setProgress on its own reports only a progress change with fromUser
     * false.
     */
    private static void drag(Activity activity, int id, int value) {
        SeekBar bar = activity.findViewById(id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(value);
        listener.onStopTrackingTouch(bar);
        idle();
    }

    /**
     * xhdpi fixes the screen density, so the pixel text sizes asserted below are fixed numbers.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void startShowsTimeWithSecondsFullScreenAndToday() {
        MainActivity activity = launch().get();
        assertTrue(clock(activity).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(30f, clock(activity).getTextSize(), 0f);
        assertFalse(((TextClock) activity.findViewById(R.id.textClock3)).getText().toString().isEmpty());
        assertEquals(CalendarDay.today(), ((CalendarView2) activity.findViewById(R.id.cal)).getSelectedDate());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }

    /**
     * A long press toggles seconds. The first press drops them: the format becomes HH:mm, the size
     * becomes 60 and "second" is saved as 2. A new launch reads that 2 and starts without seconds.
     * A second press restores HH:mm:ss and size 30 and saves "second" as 3.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void longPressSwitchesSecondsAndNewLaunchKeepsIt() {
        MainActivity activity = launch().get();
        assertTrue(clock(activity).performLongClick());
        idle();
        assertEquals("HH:mm", clock(activity).getFormat24Hour());
        assertEquals(60f, clock(activity).getTextSize(), 0f);
        assertEquals(2, saved("second"));
        activity = launch().get();
        assertTrue(clock(activity).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(60f, clock(activity).getTextSize(), 0f);
        clock(activity).performLongClick();
        idle();
        assertEquals("HH:mm:ss", clock(activity).getFormat24Hour());
        assertEquals(30f, clock(activity).getTextSize(), 0f);
        assertEquals(3, saved("second"));
    }

    /**
     * With the default seconds shown, progress 20 on the small bar is saved as SmallFont, and the
     * clock becomes 20 px at the default density.
     */
    @Test
    public void smallTextBarSetsSizeOfClockWithSeconds() {
        ActivityController<MainActivity> controller = launch();
        drag(controller.get(), R.id.smallTextBar, 20);
        assertEquals(20, saved("SmallFont"));
        assertEquals(20f, clock(controller.get()).getTextSize(), 0f);
    }

    /**
     * "second" set to 2 makes the clock start without seconds, which is the state the big bar
     * resizes.
     */
    @Test
    public void bigTextBarSetsSizeOfClockWithoutSeconds() {
        save("second", 2);
        ActivityController<MainActivity> controller = launch();
        drag(controller.get(), R.id.bigTextBar, 40);
        assertEquals(40, saved("BigFont"));
        assertEquals(40f, clock(controller.get()).getTextSize(), 0f);
    }

    /**
     * The system brightness of 51 on its 0 to 255 scale shows as 20 on the bar. The bar's progress
     * maps to the window as progress/100, so 50 gives 0.5, while 0 gives 0.01 rather than 0.
     */
    @Test
    public void brightnessStartsAtSystemSettingAndSetsWindow() {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        MainActivity activity = launch().get();
        SeekBar bar = activity.findViewById(R.id.brightness);
        assertEquals(20, bar.getProgress());
        bar.setProgress(50);
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0f);
        bar.setProgress(0);
        assertEquals(0.01f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    /**
     * No SCREEN_BRIGHTNESS was written in this test, so the bar is left at 0.
     */
    @Test
    public void brightnessWithoutSystemSettingStartsAtZero() {
        assertEquals(0, ((SeekBar) launch().get().findViewById(R.id.brightness)).getProgress());
    }

    /**
     * The button toggles the sheet between hidden and expanded. A collapsed sheet counts as not
     * expanded, so the next click expands it.
     */
    @Test
    public void textSizeButtonOpensAndHidesSheet() {
        MainActivity activity = launch().get();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        View button = activity.findViewById(R.id.textSize);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        button.performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        button.performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        idle();
        button.performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
    }

    @Test
    public void menuButtonOpensAndClosesMenuAndHidesSheet() {
        MainActivity activity = launch().get();
        FloatingActionMenu menu = activity.findViewById(R.id.menu);
        // The toggle button is taken as the child just before the menu's icon view.
        View menuButton = menu.getChildAt(menu.indexOfChild(menu.getMenuIconView()) - 1);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        activity.findViewById(R.id.textSize).performClick();
        idle();
        menuButton.performClick();
        idle();
        // Opening the menu also hides the sheet that the textSize click expanded just before.
        assertTrue(menu.isOpened());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        menuButton.performClick();
        idle();
        assertFalse(menu.isOpened());
    }

    @Test
    public void colorButtonPicksAndLogsColor() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ViewGroup bars = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Alpha, red, green and blue start at 255, 255, 64 and 129, which is #FF4081 with full
        // alpha.
        int[] start = new int[]{255, 255, 64, 129};
        for (int i = 0; i < start.length; i++) {
            assertEquals(start[i], ((SeekBar) bars.getChildAt(i)).getProgress());
        }
        // Child 4 is the button after the four bars. Its click hands the colour to the activity
        // and closes the dialog.
        bars.getChildAt(4).performClick();
        assertFalse(picker.isShowing());
        // The expected log lines trace 255, 64 and 129 through hex: ff, 40 and 81, so ffff4081
        // with alpha and #FF4081 without it.
        String[][] logs = new String[][]{{"Alpha", "255"}, {"Red", "255"}, {"Green", "64"}, {"Blue", "129"},
                {"Pure Hex", "ffff4081"}, {"#Hex no alpha", "#FF4081"}, {"#Hex with alpha", "#FFFF4081"}};
        for (String[] log : logs) {
            assertEquals(log[1], ShadowLog.getLogsForTag(log[0]).get(0).msg);
        }
    }

    @Test
    public void dateLineAndCalendarGoBackToToday() {
        MainActivity activity = launch().get();
        CalendarView2 calendar = activity.findViewById(R.id.cal);
        calendar.setCurrentDate(CalendarDay.from(2000, 0, 1));
        calendar.setDateSelected(CalendarDay.from(2000, 0, 1), true);
        // A click on the date line moves the calendar back to today's month and year and leaves
        // today as the only selected day.
        activity.findViewById(R.id.textClock3).performClick();
        idle();
        assertEquals(CalendarDay.today().getMonth(), calendar.getCurrentDate().getMonth());
        assertEquals(CalendarDay.today().getYear(), calendar.getCurrentDate().getYear());
        assertEquals(Collections.singletonList(CalendarDay.today()), calendar.getSelectedDates());
        calendar.setDateSelected(CalendarDay.from(2000, 0, 1), true);
        // A click on the calendar itself also resets the selection to today alone.
        calendar.performClick();
        assertEquals(Collections.singletonList(CalendarDay.today()), calendar.getSelectedDates());
    }

    @Test
    public void clockChangeShiftsMainLayout() {
        MainActivity activity = launch().get();
        // Layout has to finish first, so that top and left are real positions.
        idle();
        View main = activity.findViewById(R.id.maillayout);
        int top = main.getTop();
        int left = main.getLeft();
        // Each new clock text moves the layout by one pixel. The first change shifts it
        // vertically. The second puts the top back and shifts it horizontally instead.
        clock(activity).setText("00:00:01");
        assertEquals(1, Math.abs(main.getTop() - top));
        clock(activity).setText("00:00:02");
        assertEquals(top, main.getTop());
        assertEquals(1, Math.abs(main.getLeft() - left));
    }
}
