/*
 * Converts between two scales through a pair of parallel tables, where keyList[i] corresponds to
 * valueList[i]. roundAndLookup snaps its input to a key and returns the matching value divided by
 * 100; reverseLookup goes the other way. Any number with no table entry yields 0.
 */
package app.text;

public abstract class ThresholdTable {

    private static int[] keyList = new int[] {
             0,   50,  100,  150,  200,  250,  300,  350,  400,  450,
             500, 550, 600,  650,  700,  750,  800,  850,  900,  950,
             1000,1050,  1100,  1150,  1200,  1250,  1300,  1350,  1400,  1450,
             1500,  1550,  1600,  1650,  1700,  1750,  1800,  1850,  1900,  1950,
             2000,2050,  2100,  2150,  2200,  2250,  2300,  2350,  2400,  2450,
             2500,2550,  2600,  2650,  2700,  2750,  2800,  2850,  2900, 2950,
             3000,3050,  3100,  3150,  3200,  3250, 3300, 3350,  3400,  3450,
             3500,3550,    3600,  3650, 3700, 3750, 3800, 3850, 3900, 3950,
             4000, 4050, 4100, 4150, 4200, 4250,  4300, 4350, 4400,4450,
             4500, 4550,  4600
    };

    /**
     * Same 93-entry length as keyList; some values repeat, such as 3700 at indexes 5 and 6.
     */
    private static int[] valueList = new int[] {
             3200, 3300, 3400, 3500, 3600, 3700, 3700, 3800, 3900, 4000,
            4100, 4200, 4300, 4400, 4500, 4600, 4600, 4700, 4800, 4900,
            5000, 5100, 5200, 5300, 5400, 5500, 5500, 5600, 5700, 5800,
            5900, 6000, 6100, 6200, 6300, 6400, 6400, 6500, 6600, 6700,
            6800, 6900, 7000, 7100, 7200, 7300, 7300, 7400, 7500, 7600,
            7700, 7800, 7900, 8000, 8100, 8200, 8200, 8300, 8400, 8500,
            8600, 8700, 8800, 8900, 9000, 9100, 9100, 9200, 9300, 9400,
            9500, 9600, 9700, 9800, 9900, 10000,10000, 10100, 10200, 10300,
            10400, 10500, 10600, 10700, 10800, 10900, 10900, 11000, 11100, 11200,
            11300, 11400, 11500
    };

    public static int roundAndLookup(double v) {
        int digit;
        String str = String.valueOf(v);   //0.25
        int indexDot = str.indexOf(".");
        // Only the first digit after the dot counts: 2.37 reads 3, so digit 5 and target 250 find
        // index 5 and return 3700/100 = 37; 2.85 reads 8, rounds up to target 300 and gives 37
        // again.
        int decimal = Integer.valueOf(str.substring(indexDot + 1, indexDot + 2));
        int last = (int)v;
        if(decimal >= 0 && decimal <= 2) {
            digit = 0;
        }
        else if(decimal >= 3 && decimal <= 7) {
            digit = 5;
        }
        else if(decimal == 8 || decimal == 9) {
            digit = 0;
            last += 1;
        }
        else {
            digit = 0;
        }
        int target  = last * 100 + digit * 10;
        int value = 0;
        for(int i = 0; i < keyList.length; i++) {
            if(target == keyList[i]) {
                value = valueList[i];
                break;
            }
        }
        return value / 100;
    }

    /**
     * Takes the first entry equal to v*100, so 37 matches 3700 at index 5 and gives 250/100.0 =
     * 2.5, never the later duplicate.
     */
    public static double reverseLookup(int v) {
        int vSource = v * 100;
        int value = 0;
        for(int i = 0; i < valueList.length; i++) {
            if(vSource == valueList[i]) {
                value = keyList[i];
                break;
            }
        }

        return value / 100.0;
    }
}
