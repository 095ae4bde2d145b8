/*
 * Formats chart axis labels as whole numbers by casting each float to int, which truncates toward
 * zero: 2.9 becomes "2" and -2.9 becomes "-2".
 */
package com.app.owon.threePhaseEnergy;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class IntValueFormatter implements IAxisValueFormatter {

    private int[] values;

    public IntValueFormatter(int[] values) {
        this.values = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf((int) value);
    }
}
