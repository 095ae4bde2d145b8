package com.app.owon.threePhaseEnergy;

import t4.d_2;

public class IntValueFormatter implements d_2 {

    private int[] values;

    public IntValueFormatter(int[] values) {
        this.values = values;
    }

    /**
     * The cast truncates toward zero: 2.9 shows as "2" and -2.9 as "-2".
     */
    @Override
    public String a(float value, r4.a_2 axis) {
        return String.valueOf((int) value);
    }
}
