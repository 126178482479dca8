/* Stand-in for com.pes.materialcolorpicker:library, which no registry here serves. */
package com.pes.androidmaterialcolorpickerdialog;

public interface ColorPickerCallback {
    void onColorChosen(int color);
}
