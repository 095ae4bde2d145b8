package app.text;

/**
 * Scale of the in-home display's bar and curve views: a plot of 30 grid rows whose labelled ticks
 * fall on every 6th row (rows 0, 6, 12, 18 and 24). The tick interval is the smallest 1, 2 or 5
 * times a power of ten that puts the maximum at or below the 4th tick, so the top 6 rows stay free.
 */
public class ChartMath {

    /** Grid rows of the plot. */
    public static final int ROWS = 30;
    /** Grid rows between two labelled ticks. */
    public static final int ROWS_PER_TICK = 6;
    /** Number of labelled ticks, the zero row included. */
    public static final int TICKS = 5;

    /**
     * The value of one grid row for a maximum. A maximum of 0 or less gives 0.
     */
    public static double getStep(double max) {
        return tickInterval(max) / ROWS_PER_TICK;
    }

    /**
     * The value of one grid row for a whole-number maximum (usage views); the same scale as getStep.
     */
    public static double getStepValue(double max) {
        return getStep(max);
    }

    /**
     * The values of the labelled ticks, lowest first: step * 0, step * 6, ... step * 24, each worked
     * out as step times its row number so a caller comparing step * row finds it exactly.
     */
    public static double[] getTickValues(double max) {
        double step = getStep(max);
        double[] ticks = new double[TICKS];
        for (int k = 0; k < TICKS; k++) {
            int row = k * ROWS_PER_TICK;
            ticks[k] = step * row;
        }
        return ticks;
    }

    private static double tickInterval(double max) {
        if (!(max > 0)) {
            return 0;
        }
        double raw = max / (TICKS - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        double nice;
        if (fraction <= 1) {
            nice = 1;
        } else if (fraction <= 2) {
            nice = 2;
        } else if (fraction <= 5) {
            nice = 5;
        } else {
            nice = 10;
        }
        return nice * magnitude;
    }
}
