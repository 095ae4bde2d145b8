/*
 * Chart marker for MPAndroidChart that, on each highlight, writes the entry's value followed by "
 * kW" into its tvContent view and then lets MarkerView finish its own refresh.
 */
package app.overlay;

import android.content.Context;
import android.widget.TextView;

import com.app.smartowon.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class PowerInfoWindow extends MarkerView {
    private TextView contentView;

    public PowerInfoWindow(Context context, int width) {
        super(context, width);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry info, Highlight config) {
        contentView.setText(info.getValue() + " kW");
        super.refreshContent(info, config);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, so it sits centered
        // above the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
