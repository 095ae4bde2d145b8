/*
 * Shows instantaneous power readings on a full screen. onCreate reads the list passed under the
 * "instantaneousPowers" extra, hands it to InstantaneousPowerView, and starts its sweep. The unit
 * label is set to kW, and the close button finishes the activity.
 */
package com.app.owon.cad.realtime;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;

import app.command.CommandBuilder;

import java.util.ArrayList;

import owon.sdk.entity.InstantaneousPowerBean;
import owon.sdk.entity.ResponseBean;

public class InstantaneousPowerActivity extends BaseActivity {

    private ArrayList<InstantaneousPowerBean> mInstantaneousPowerBeans;
    private TextView mUint;
    private InstantaneousPowerView mInstantaneousPowerView;
    private ImageButton mClose;
    private CommandBuilder mSocketAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cad_instantaneous_power_layout);
        // This is an unchecked cast of the serialized extra, and it yields null when the sender
        // put no list.
        mInstantaneousPowerBeans = (ArrayList<InstantaneousPowerBean>) getIntent().getSerializableExtra(
                "instantaneousPowers");
        mSocketAPI = new CommandBuilder();
        initView();
    }

    private void initView() {
        mUint = (TextView) findViewById(R.id.unit);
        // The unit label is fixed to kW in code rather than taken from the readings.
        mUint.setText("kW");
        mInstantaneousPowerView = (InstantaneousPowerView) findViewById(R.id.intantaneous_power_view);
        mInstantaneousPowerView.setInstantaneousPowers(mInstantaneousPowerBeans);
        // Starts the sweep after the readings are set on the view.
        mInstantaneousPowerView.startSweep();
        mClose = (ImageButton) findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This is left empty because this screen issues no requests in its own code, so responses are
     * ignored.
     */
    @Override
    public void getMessage(ResponseBean responseBean) {

    }
}
