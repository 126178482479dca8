/*
 * Shows a full-screen clock whose look comes from the "status" preferences: the "second" counter,
 * BigFont and SmallFont. Everything is wired in onCreate. The font-size seekbars save their values
 * and recreate the activity so that onCreate reads them again. A long press on the clock flips the
 * parity of the counter, which swaps between an hh:mm:ss format at the small size and an hh:mm
 * format at the big size. Other controls set the window brightness, toggle a bottom sheet and a
 * menu, log a picked color, and keep a read-only calendar on today, while the main layout shifts
 * by a pixel on each clock tick.
 */
package com.jalbenia.lvnguyen.smartclock;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextClock;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
import com.pes.androidmaterialcolorpickerdialog.ColorPickerCallback;
import com.ptrstovka.calendarview2.CalendarDay;
import com.ptrstovka.calendarview2.CalendarView2;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * A single activity holds all state, either in preferences or in one-element arrays captured by
 * the anonymous listeners.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Preferences are read before super.onCreate and setContentView, so the values exist before
     * any view is configured; after a recreate this is how new font sizes take effect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*Setup Bugly Service to report app*/
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        /*Initialize variable
         * Second dùng để lưu lại hiển thị kiểu giờ giây
         * Get BigFont & SmallFont để lưu cấu hình người dùng
         * */
        SharedPreferences pre = getSharedPreferences("status", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        // The counter is wrapped in an array so the long-click listener can change it. Only its
        // parity matters: the default of 1 is odd, so a first launch shows seconds at the small
        // size.
        final int[] second = new int[]{pre.getInt("second", 1)};
        final int big = pre.getInt("BigFont", 30);
        final int small = pre.getInt("SmallFont", 15);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        /*Hide Status Bar*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextClock textClock = findViewById(R.id.textClock2);
        /*Update TextClock setting bigfont or smallfont display at setting if User hasn't changed yet*/
        if (second[0] % 2 == 1) {
            textClock.setFormat12Hour("hh:mm:ss");
            textClock.setFormat24Hour("HH:mm:ss");
            // setTextSize gets pixels here, so the stored sp value is converted first; with
            // SmallFont 15 and a scaledDensity of 2.0 the size is 30 px.
            textClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(getApplicationContext(), small));
        } else {
            textClock.setFormat12Hour("hh:mm");
            textClock.setFormat24Hour("HH:mm");
            textClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(getApplicationContext(), big));
        }
        /*Create discrete seekbar to change Small Clock font size*/
        DiscreteSeekBar smallbar = findViewById(R.id.smallTextBar);
        smallbar.setProgress(small);
        // Each drag step writes the value with apply, which does not block. The clock only changes
        // once the finger lifts and recreate rebuilds the activity.
        smallbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                SharedPreferences pre = getSharedPreferences("status", MODE_PRIVATE);
                SharedPreferences.Editor editor = pre.edit();
                editor.putInt("SmallFont", value);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                recreate();
            }

        });
        /*Create discrete seekbar to change Big Clock font size*/
        DiscreteSeekBar bigbar = findViewById(R.id.bigTextBar);
        bigbar.setProgress(big);
        // This mirrors the small-size bar but stores BigFont, which the hh:mm format uses.
        bigbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                SharedPreferences pre = getSharedPreferences("status", MODE_PRIVATE);
                SharedPreferences.Editor editor = pre.edit();
                editor.putInt("BigFont", value);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekbar) {
                recreate();
            }
        });
        /*Create discrete seekbar to change App brightness (!not System brightness*/
        DiscreteSeekBar brightbar = findViewById(R.id.brightness);
        // The system setting is read on a 0–255 scale and mapped to the bar's 0–100 with integer
        // division; 128 gives 12800/255 = 50. A missing setting reads as 0.
        brightbar.setProgress(getSystemBrightness() * 100 / 255);
        brightbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Only the brightness of this window changes; the system setting is not written.
                changeAppBrightness(value);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
        /*Setup bottom sheet for Text Size config layout*/
        final ConstraintLayout bottomsheet = findViewById(R.id.bottom_sheet);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomsheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setHideable(true);
        final FloatingActionButton textsize = findViewById(R.id.textSize);
        textsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsed and hidden both open the sheet, and expanded hides it. Other states,
                // such as dragging or settling, leave the click without effect.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        /*Setup menu button*/
        final FloatingActionMenu menu = findViewById(R.id.menu);
        // Opening or closing the menu also hides an expanded text-size sheet, so the two never
        // stay open together.
        menu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.isOpened()) {
                    menu.close(true);
                } else {
                    menu.open(true);
                }
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        /*Setup color picker*/
        final ColorPicker cp = new ColorPicker(this, 255, 255, 64, 129);
        FloatingActionButton colorpicker = findViewById(R.id.color);
        colorpicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cp.show();
                // The callback is replaced on each click, and the chosen color is only logged. For
                // 0x80123456 the masked formats give "#123456" without alpha and "#80123456" with
                // it.
                cp.setCallback(new ColorPickerCallback() {
                    @Override
                    public void onColorChosen(@ColorInt int color) {
                        Log.d("Alpha", Integer.toString(Color.alpha(color)));
                        Log.d("Red", Integer.toString(Color.red(color)));
                        Log.d("Green", Integer.toString(Color.green(color)));
                        Log.d("Blue", Integer.toString(Color.blue(color)));
                        Log.d("Pure Hex", Integer.toHexString(color));
                        Log.d("#Hex no alpha", String.format("#%06X", (0xFFFFFF & color)));
                        Log.d("#Hex with alpha", String.format("#%08X", (0xFFFFFFFF & color)));
                    }
                });
            }
        });
        /*Get Calendar
         * cal to get today DateTime for CalendarView2 and reset time
         * materialCalendarView to setup CalendarView2 style
         * */
        final CalendarView2 materialCalendarView = findViewById(R.id.cal);
        // This is captured once, so every later reselection uses the date on which onCreate ran.
        final Calendar cal = Calendar.getInstance();
        materialCalendarView.setDateSelected(cal, true);
        // Disabling the calendar stops the user from picking dates; it only shows the captured day
        // as selected.
        materialCalendarView.setEnabled(false);
        materialCalendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialCalendarView.clearSelection();
                materialCalendarView.setDateSelected(cal, true);
            }
        });
        findViewById(R.id.textClock3).setOnClickListener(new View.OnClickListener() {
            // Onclick event to reset calendar view when user click on date view
            @Override
            public void onClick(View v) {
                materialCalendarView.clearSelection();
                // Besides reselecting the day, this scrolls the calendar back to the current month
                // in case the view was moved.
                materialCalendarView.setCurrentDate(CalendarDay.today(), true);
                materialCalendarView.setDateSelected(cal, true);
            }
        });
        /*
          * Shift the main layout slightly on every clock tick
          * status_layout counts the ticks to alternate the direction of the shift
          * value_change is the size of the shift in pixels
        * */
        final int[] status_layout = new int[]{0};
        final int[] value_change = new int[]{1};
        textClock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LinearLayout main_layout = findViewById(R.id.maillayout);
                status_layout[0] += 1;
                // Top and bottom move by the same amount, so the height is kept. The vertical step
                // is (-1)^n, so the layout goes up one pixel on odd ticks and back down on even
                // ones.
                main_layout.setTop(main_layout.getTop() + value_change[0] * ((int) Math.pow(-1.0, status_layout[0])));
                main_layout.setBottom(main_layout.getBottom() + value_change[0] * ((int) Math.pow(-1.0, status_layout[0])));
                // The horizontal step is sin(nπ/2) cast to int, giving 1, 0, -1, 0 for n = 1..4
                // (the tiny non-zero sine at π and 2π truncates to 0). The offsets after each tick
                // are (+1,-1), (+1,0), (0,-1), (0,0), so after four ticks the layout is back where
                // it started.
                main_layout.setLeft(main_layout.getLeft() + value_change[0] * ((int) Math.sin(status_layout[0] * Math.PI / 2)));
                main_layout.setRight(main_layout.getRight() + value_change[0] * ((int) Math.sin(status_layout[0] * Math.PI / 2)));
            }
        });
        // Each branch plays a reveal, switches to the other format and size, bumps the counter and
        // saves it, so the choice survives a recreate or a restart.
        findViewById(R.id.textClock2).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                TextClock textClock = findViewById(R.id.textClock2);
                if (second[0] % 2 == 1) {
                    // The animation is posted so it runs after the current message, once the new
                    // format has been set on the view.
                    textClock.post(new Runnable() {
                        @Override
                        public void run() {
                            // The center is taken from the clock's edges, and the final radius is
                            // its distance from the origin; a center at (300, 400) gives 500.
                            int cx = (textClock.getLeft() + textClock.getRight()) / 2;
                            int cy = (textClock.getTop() + textClock.getBottom()) / 2;
                            float finalRadius = (float) Math.sqrt((cx * cx) + (cy * cy));
                            Animator anim = null;
                            // createCircularReveal only exists from API 21, so below that level no
                            // animator is created.
                            if (Build.VERSION.SDK_INT >= 21)
                                anim = ViewAnimationUtils.createCircularReveal(textClock, cx, cy, 0, finalRadius);
                            assert anim != null;
                            anim.setInterpolator(new AccelerateInterpolator());
                            anim.setDuration(500);
                            anim.start();
                        }
                    });
                    textClock.setFormat12Hour("hh:mm");
                    textClock.setFormat24Hour("HH:mm");
                    textClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(getApplicationContext(), big));
                    // Adding one flips the parity that both onCreate and this listener check; the
                    // single editor from onCreate is reused for each press.
                    second[0] += 1;
                    editor.putInt("second", second[0]);
                    editor.apply();
                } else {
                    textClock.post(new Runnable() {
                        @Override
                        public void run() {
                            int cx = (textClock.getLeft() + textClock.getRight()) / 2;
                            int cy = (textClock.getTop() + textClock.getBottom()) / 2;
                            float finalRadius = (float) Math.sqrt((cx * cx) + (cy * cy));
                            Animator anim = null;
                            if (Build.VERSION.SDK_INT >= 21)
                                anim = ViewAnimationUtils.createCircularReveal(textClock, cx, cy, 0, finalRadius);
                            assert anim != null;
                            anim.setInterpolator(new AccelerateInterpolator());
                            anim.setDuration(500);
                            anim.start();
                        }
                    });
                    textClock.setFormat12Hour("hh:mm:ss");
                    textClock.setFormat24Hour("HH:mm:ss");
                    textClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(getApplicationContext(), small));
                    second[0] += 1;
                    editor.putInt("second", second[0]);
                    editor.apply();
                }
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    /*Call to change app brightness*/
    public void changeAppBrightness(int brightness) {
        // Works on this window's layout parameters only, and the new value is applied when they
        // are set back on the window.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A value of -1 is passed through as a negative brightness, which tells the window to
        // follow the user's system brightness.
        if (brightness == -1) {
            layoutParams.screenBrightness = -1;
        } else {
            // Values of zero or below are raised to 1, so the window never goes fully black; 0
            // becomes 0.01 and 50 becomes 0.5.
            if (brightness <= 0) {
                brightness = 1;
            }
            layoutParams.screenBrightness = brightness / 100f;
        }
        window.setAttributes(layoutParams);
    }

    /*Get system brightness for discretebar init value*/
    private int getSystemBrightness() {
        // Stays 0 when the setting is missing, which puts the brightness bar at its lowest
        // position.
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /*Convert sp to px*/
    private int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font-scale preference, and adding 0.5 before the int
        // cast rounds to the nearest pixel; 15 sp at 2.75 gives 41.25 + 0.5, which is 41 px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
