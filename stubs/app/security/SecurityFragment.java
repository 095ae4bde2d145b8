// Stand-in for the chart library's MarkerView under the invented name the app's marker extends
// (app.security.SecurityFragment): a view inflated from a layout that the chart draws over the
// highlighted value. bindData = refreshContent, getOffset = the offset from the value's point.
package app.security;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarLineChartBase;

import java.lang.ref.WeakReference;

import app.control.ControlFragment;
import app.model.DataEntry;
import app.util.DateUtils2;
import chart.ChartMarker;

public class SecurityFragment extends RelativeLayout implements ChartMarker {
    private WeakReference<BarLineChartBase> chartRef;

    public SecurityFragment(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    @Override
    public void setChartView(BarLineChartBase chart) {
        chartRef = new WeakReference<>(chart);
    }

    public BarLineChartBase getChartView() {
        return chartRef == null ? null : chartRef.get();
    }

    @Override
    public void bindData(DataEntry entry, DateUtils2 highlight) {
        measureAndLayout();
    }

    @Override
    public ControlFragment getOffset() {
        return new ControlFragment(0, 0);
    }

    /** Draws the marker at the point, moved by getOffset() and kept inside the chart. */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        ControlFragment offset = getOffset();
        float dx = offset.x;
        float dy = offset.y;
        BarLineChartBase chart = getChartView();
        if (posX + dx < 0) {
            dx = -posX;
        } else if (chart != null && posX + getWidth() + dx > chart.getWidth()) {
            dx = chart.getWidth() - posX - getWidth();
        }
        if (posY + dy < 0) {
            dy = -posY;
        } else if (chart != null && posY + getHeight() + dy > chart.getHeight()) {
            dy = chart.getHeight() - posY - getHeight();
        }
        int saved = canvas.save();
        canvas.translate(posX + dx, posY + dy);
        draw(canvas);
        canvas.restoreToCount(saved);
    }

    private void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
