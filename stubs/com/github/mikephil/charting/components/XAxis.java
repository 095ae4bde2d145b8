// Stand-in for the chart library's XAxis (MPAndroidChart is not served). The position setter is
// called under its scrambled name and lives in r4.h_2.
package com.github.mikephil.charting.components;

public class XAxis extends r4.a_2 {
}
