package app.overlay;

import android.content.Context;
import android.widget.TextView;

import com.app.smartowon.R;

import app.security.SecurityFragment;

import app.model.DataEntry;

import app.util.DateUtils2;

import app.control.ControlFragment;

/**
 * Shows a value in kW and places itself relative to the anchor point.
 */
public class PowerInfoWindow extends SecurityFragment {
    private TextView contentView;

    public PowerInfoWindow(Context context, int width) {
        super(context, width);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void bindData(DataEntry info, DateUtils2 config) {
        // The text is set before the base class binds the same entry.
        contentView.setText(info.getValue() + " kW");
        super.bindData(info, config);
    }

    @Override
    public ControlFragment getOffset() {
        // Left by half the width and up by the full height: a 200x80 window gives (-100, -80).
        return new ControlFragment(-(getWidth() / 2), -getHeight());
    }
}
