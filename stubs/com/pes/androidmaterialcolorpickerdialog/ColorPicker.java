/* Stand-in for com.pes.materialcolorpicker:library, which no registry here serves:
 * a dialog with a bar from 0 to 255 for alpha, red, green and blue, and a button that hands
 * their colour to the callback. */
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPicker extends Dialog {
    private final SeekBar[] bars = new SeekBar[4];
    private ColorPickerCallback callback;

    public ColorPicker(Activity activity, int alpha, int red, int green, int blue) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int[] values = new int[]{alpha, red, green, blue};
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new SeekBar(activity);
            bars[i].setMax(255);
            bars[i].setProgress(values[i]);
            layout.addView(bars[i]);
        }
        Button select = new Button(activity);
        select.setText(android.R.string.ok);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onColorChosen(Color.argb(bars[0].getProgress(), bars[1].getProgress(),
                        bars[2].getProgress(), bars[3].getProgress()));
                dismiss();
            }
        });
        layout.addView(select);
        setContentView(layout);
    }

    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }
}
