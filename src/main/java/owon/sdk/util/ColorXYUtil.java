/*
 * Converts between colors, color temperatures and CIE xy chromaticity, carrying x and y as
 * integers scaled by 65536. kelvinToXy and colorToXy produce the scaled pair. The first works from
 * a temperature along a fixed curve; the second works from a packed Android color through sRGB
 * linearization and the sRGB-to-XYZ matrix. The X and Y wrappers each rerun the full conversion
 * and keep one half. xyToKelvin goes back from brightness and scaled xy to a mired value clamped
 * to 0–370, using an isotherm table and lerp. xyToHue rebuilds an sRGB color from brightness and
 * unscaled xy and reports its hue on a reversed 0–100 scale; no state is kept between calls.
 */
package owon.sdk.util;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public class ColorXYUtil {
    /**
     * @param t 色温的mired值
     */
    public int kelvinToX(int t) {
        // The stored value is already a whole number, so this cast loses nothing; calling both
        // kelvinToX and kelvinToY runs the conversion twice.
        return (int) kelvinToXy(t)[0][0];
    }

    /**
     * Returns a 1x2 array with x and y for the temperature 1000000/t, each times 65536 and
     * truncated toward zero; for t = 250 (4000), x ≈ 0.38234 → 25057 and y ≈ 0.38377 → 25150.
     */
    public double[][] kelvinToXy(int t) {
        double[][] xy = new double[1][2];

        // Handling t = 0 first keeps the integer division below from throwing ArithmeticException;
        // the result is (0, 0).
        if (t == 0) {
            xy[0][0] = 0;
            xy[0][1] = 0;
            return xy;
        }

        // Integer division: t = 250 gives 4000, where x is about 0.382. Warmer values below 4000
        // use the first band as well.
        double mirek = 1000000 / t;

        double x;
        // A negative t gives a negative value here and falls through to the last branch, like 0
        // and values from 25000 up.
        if (mirek > 0 && mirek <= 7000) {
            x = -4.6070 * Math.pow(10, 9) / Math.pow(mirek, 3) + 2.9678 * Math.pow(10, 6) / Math.pow(mirek, 2) + 0.09911 * Math.pow(10, 3) / mirek + 0.244063;
        } else if (mirek > 7000 && mirek < 25000) {
            x = -2.0064 * Math.pow(10, 9) / Math.pow(mirek, 3) + 1.9018 * Math.pow(10, 6) / Math.pow(mirek, 2) + 0.24748 * Math.pow(10, 3) / mirek + 0.237040;
        } else {
            // At 0 or from 25000 up, x is 0, so y becomes -0.275, which is stored as -18022.
            x = 0;
        }

        double y = -3 * Math.pow(x, 2) + 2.87 * x - 0.275;

        // Values are stored in a double array but are always whole numbers after the int cast,
        // matching the fixed-point form colorToXy returns.
        xy[0][0] = (int) (x * 65536);
        xy[0][1] = (int) (y * 65536);

        return xy;
    }

    public int kelvinToY(int t) {
        return (int) kelvinToXy(t)[0][1];
    }

    public int colorToX(int col) {
        return colorToXy(col)[0][0];
    }

    /**
     * Alpha is ignored. White gives X = 95.05, Y = 100, Z = 108.90, so x ≈ 0.3127 → 20494 and y ≈
     * 0.3290 → 21561. Black makes X + Y + Z zero, both ratios NaN, and the int cast turns NaN into
     * 0.
     */
    public int[][] colorToXy(int col) {
        int[][] xy = new int[1][2];

        int r = Color.red(col);
        int g = Color.green(col);
        int b = Color.blue(col);
        Log.e("ColorXYUtil", "ColorXYUtilr=" + r + " g=" + g + " b=" + b);

        double _r = (r / 255.0);
        double _g = (g / 255.0);
        double _b = (b / 255.0);


        // Channels at or below 0.04045 take the linear segment of the sRGB curve, higher ones the
        // power curve; 128 → 0.502 → about 0.216.
        _r = _r > 0.04045 ? Math.pow((_r + 0.055) / 1.055, 2.4) : _r / 12.92;
        _g = _g > 0.04045 ? Math.pow((_g + 0.055) / 1.055, 2.4) : _g / 12.92;
        _b = _b > 0.04045 ? Math.pow((_b + 0.055) / 1.055, 2.4) : _b / 12.92;

        // Scaling to 0–100 leaves x and y unchanged, since they are ratios.
        _r *= 100;
        _g *= 100;
        _b *= 100;

        double x = _r * 0.4124 + _g * 0.3576 + _b * 0.1805;
        double y = _r * 0.2126 + _g * 0.7152 + _b * 0.0722;
        double z = _r * 0.0193 + _g * 0.1192 + _b * 0.9505;

        double _x = x + y + z;
        double cx = x / _x;
        double cy = y / _x;
        Log.e("ColorXYUtil", "x=" + cx + " y=" + cy + " X=" + x + " Y=" + y + " Z=" + z);

        xy[0][0] = (int) (cx * 65536);
        xy[0][1] = (int) (cy * 65536);

        return xy;
    }

    public int colorToY(int col) {
        return colorToXy(col)[0][1];
    }


    /**
     * k = 0 gives a, k = 1 gives b, k = 0.5 the midpoint; k outside 0–1 extrapolates.
     */
    public double lerp(double a, double b, double k) {
        return a + (b - a) * k;
    }

    /*
     * 根据亮度和xy坐标（乘以65536）求色温的mired值，使用Robertson等温线表插值，结果限制在0到370之间
     */
    public int xyToKelvin(int brightness, double x_, double y_) {
        // Brightness 0–255 becomes Y 0–100; X and Z are rebuilt from Y and the chromaticity.
        double x = x_ / 65536.0;
        double y = y_ / 65536.0;
        double Y = brightness * 100 / 255.0;

        double X = Y / y * x;
        double Z = Y / y * (1 - x - y);


        // Reciprocal temperatures in 1/K, one per UVTData row with the same index; both hold 31
        // entries, matching the loop bound. The first entry is a tiny positive number rather than
        // 0.
        final double[] MiredNCLCData = {
                2.2250738585072014E-308, // 最小值
                0.00001, // 1/100000
                0.00002, // 1/50000
                0.00003,
                0.00004,
                0.00005,
                0.00006,
                0.00007,
                0.00008,
                0.00009,
                // 1/10000
                0.0001,
                0.000125,
                0.00015,
                0.000175,
                // 1/5000
                0.0002,
                0.000225,
                0.00025,
                0.000275,
                // 1/3333.3
                0.0003,
                0.000325,
                0.00035,
                0.000375,
                // 1/2500
                0.0004,

                0.000425,
                0.00045,
                0.000475,
                0.0005,
                0.000525,
                0.00055,
                0.000575,
                // 1/1666.6
                0.0006
        };


        // One isotherm row: u and v of its point, and t, its slope in the u,v plane as the
        // distance formula below uses it.
        class Structure {
            double u;
            double v;
            double t;
        }

        ArrayList<Structure> UVTData = new ArrayList<>();

        Structure temp = new Structure();
        temp.u = 0.18006;
        temp.v = 0.26352;
        temp.t = -0.24341;
        UVTData.add(temp);

        temp = new Structure();
        temp.u = 0.18066;
        temp.v = 0.26589;
        temp.t = -0.25479;
        UVTData.add(temp);

        temp = new Structure();
        temp.u = 0.18133;
        temp.v = 0.26846;
        temp.t = -0.26876;
        UVTData.add(temp);

        temp = new Structure();
        temp.u = 0.18208;
        temp.v = 0.27119;
        temp.t = -0.28539;
        UVTData.add(temp);


        temp = new Structure();
        temp.u = 0.18293;
        temp.v = 0.27407;
        temp.t = -0.30470;
        UVTData.add(temp);

        temp = new Structure();
        temp.u = 0.18388;
        temp.v = 0.27709;
        temp.t = -0.32675;
        UVTData.add(temp);

        temp = new Structure();
        temp.u = 0.18494;
        temp.v = 0.28021;
        temp.t = -0.35156;
        UVTData.add(temp);

        temp = new Structure();
        temp.u = 0.18611;
        temp.v = 0.28342;
        temp.t = -0.37915;
        UVTData.add(temp);

        temp = new Structure();
        temp.u = 0.18740;
        temp.v = 0.28668;
        temp.t = -0.40955;
        UVTData.add(temp);

        temp = new Structure();
        temp.u = 0.18880;
        temp.v = 0.28997;
        temp.t = -0.44278;
        UVTData.add(temp);

        temp = new Structure();
        temp.u = 0.19032;
        temp.v = 0.29326;
        temp.t = -0.47888;
        UVTData.add(temp);

        temp = new Structure();
        temp.u = 0.19462;
        temp.v = 0.30141;
        temp.t = -0.58204;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.19962;
        temp.v = 0.30921;
        temp.t = -0.70471;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.20525;
        temp.v = 0.31647;
        temp.t = -0.84901;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.21142;
        temp.v = 0.32312;
        temp.t = -1.0182;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.21807;
        temp.v = 0.32909;
        temp.t = -1.2168;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.22511;
        temp.v = 0.33439;
        temp.t = -1.4512;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.23247;
        temp.v = 0.33904;
        temp.t = -1.7298;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.24010;
        temp.v = 0.34308;
        temp.t = -2.0637;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.24792;
        temp.v = 0.34655;
        temp.t = -2.4681;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.25591;
        temp.v = 0.34951;
        temp.t = -2.9641;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.26400;
        temp.v = 0.35200;
        temp.t = -3.5814;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.27218;
        temp.v = 0.35407;
        temp.t = -4.3633;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.28039;
        temp.v = 0.35577;
        temp.t = -5.3762;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.28863;
        temp.v = 0.35714;
        temp.t = -6.7262;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.29685;
        temp.v = 0.35823;
        temp.t = -8.5955;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.30505;
        temp.v = 0.35907;
        temp.t = -11.324;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.31320;
        temp.v = 0.35968;
        temp.t = -15.628;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.32129;
        temp.v = 0.36011;
        temp.t = -23.325;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.32931;
        temp.v = 0.36038;
        temp.t = -40.770;
        UVTData.add(temp);
        temp = new Structure();
        temp.u = 0.33724;
        temp.v = 0.36051;
        temp.t = -116.45;
        UVTData.add(temp);


        // Brightness 0 with a non-zero y makes all three zero and returns -1, which skips the
        // 0–370 clamp at the end.
        if (X < 1e-20 && Y < 1e-20 && Z < 1e-20) {
            return -1;
        }

        // X, Y and Z all scale with Y, so that scale cancels in u and v; brightness affects only
        // the zero check above.
        double us = (4 * X) / (X + 15 * Y + 3 * Z);
        double vs = (6 * Y) / (X + 15 * Y + 3 * Z);
        double dm = 0;
        double pm = 0;
        int i;
        // dm is the signed offset of the point from isotherm i. The loop stops at the first i ≥ 1
        // whose sign differs from row i-1, so the point lies between those two isotherms; never
        // stopping at 0 keeps i-1 a valid index below.
        for (i = 0; i < 31; i++) {
            dm = vs - UVTData.get(i).v - UVTData.get(i).t * (us - UVTData.get(i).u);
            if ((i != 0) && (((dm < 0) && (pm >= 0)) || ((dm >= 0) && (pm < 0))))
                break;

            pm = dm;
        }
        // No sign change across all 31 rows puts the point beyond the table, reported as the
        // maximum 370.
        if (i == 31) {
            return 370;
        }

        // Dividing by sqrt(1 + t²) turns each offset into a perpendicular distance. Because the
        // two distances have opposite signs, pm/(pm - dm) lies in 0–1 and gives how far the point
        // sits from isotherm i-1 toward i; pm = 0.3 and dm = -0.1 give 0.75.
        dm = dm / Math.sqrt(1.0 + UVTData.get(i).t * UVTData.get(i).t);
        pm = pm / Math.sqrt(1.0 + UVTData.get(i - 1).t * UVTData.get(i - 1).t);
        dm = pm / (pm - dm);


        // Interpolating reciprocal temperatures and inverting gives kelvin m, so 1/m × 1000000 is
        // the mired value; a fraction of 0 at the 0.00025 row gives about 4000 K and 250 mired.
        double m = 1 / lerp(MiredNCLCData[i - 1], MiredNCLCData[i], dm);
        String tag = "ppppppppp" + m;
        Log.e(tag, "xxxxxxxxxx" + (int) (1 / m * 1000000));
        // Anything below about 2703 K (over 370 mired) reports 370.
        return ((int) (1 / m * 1000000) > 370) ? 370 : (((int) (1 / m * 1000000) < 0 ? 0 : ((int) (1 / m * 1000000))));

    }

    /**
     * Unlike xyToKelvin, x and y are used as given, not divided by 65536. XYZ goes through the
     * inverse sRGB matrix and the sRGB gamma curve, and each channel is clamped to 0–1; the color
     * is packed with alpha 1, which the hue lookup ignores.
     */
    public int xyToHue(int brightness, double x, double y) {
        Log.i("yyyyyyyy", y + "");
        //xyToRgb
        double Y = brightness * 100 / 255.0;

        double X = Y / y * x;
        double Z = Y / y * (1 - x - y);
        double nx = X / 100;
        double ny = Y / 100;
        double nz = Z / 100;

        int col;
        double r = (3.2406 * nx + (-1.5372 * ny) + (-0.4986 * nz));
        double g = (-0.9689 * nx + 1.8758 * ny + 0.0415 * nz);
        double b = (0.0557 * nx + (-0.2040) * ny + 1.0570 * nz);
        r = r > 0.0031308 ? 1.055 * Math.pow(r, (1 / 2.4)) - 0.055 : 12.92 * r;
        g = g > 0.0031308 ? 1.055 * Math.pow(g, (1 / 2.4)) - 0.055 : 12.92 * g;
        b = b > 0.0031308 ? 1.055 * Math.pow(b, (1 / 2.4)) - 0.055 : 12.92 * b;
        r = Math.max(0, Math.min(1, r));
        g = Math.max(0, Math.min(1, g));
        b = Math.max(0, Math.min(1, b));
        col = Color.argb(1, (int) (r * 255), (int) (g * 255), (int) (b * 255));


        //colorToHue
        float[] hsv = new float[3];
        Color.colorToHSV(col, hsv);

        // Negating the hue and adding 2π reverses its direction and keeps it positive. Dividing by
        // 2π maps it to (0, 1], so red (0°) gives 100, green (120°) 66 and blue (240°) 33.
        float temp = (float) (Math.toRadians(-hsv[0]) + 2 * Math.PI);
        float temp1 = (float) (temp / (2 * Math.PI));
        Log.e("ColorXYUtil", "parse " +
                x + " " + y + " " + X + " " + Y + " " + Z + " " + r + " " + g + " " + b + " " + col + " " + temp + " " + temp1);
        return (int) (temp1 * 100);
    }
}
