/*
 * Shows the first tip screen of the video device's Wi-Fi setup wizard and checks the phone's
 * current Wi-Fi network before the next step opens. The wizard base class builds the screen
 * through setMainContainer, which sets the layout, the title and a back button that finishes the
 * activity. onCreate then applies the font, sets a window flag that onDestroy clears again, and
 * wires the next button to onClick.
 */
package com.app.owon.DGVideo.configActivity;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.text.FontUtil;
import app.text.ToastUtil;

import com.app.owon.base.WizardActionBarActivity;
import com.app.smartowon.R;

import owon.sdk.entity.ResponseBean;

public class VideoConfigStep1TipActivity extends WizardActionBarActivity implements View.OnClickListener {
    private void initView() {
        this.findViewById(R.id.config_next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        label0: {
            label1: {
                if (id != R.id.config_next_btn) {
                    break label0;
                }

                // getSSID can return the name wrapped in quotes, so contains is used instead of an
                // exact match; a quoted name such as "Owon_X3_01" still matches and blocks the
                // step.
                String wifiName = ((WifiManager) getApplicationContext().getSystemService("wifi")).getConnectionInfo().getSSID();
                // Still connected to the device's own access point
                if (wifiName.contains("Owon_X3") || wifiName.contains("ZB_GW") ) {
                    ToastUtil.showToast(this, R.string.hud_notificationAP);
                    return;
                }
                // Only reached when neither name appears in the SSID; this activity is not
                // finished, so going back from step 2 returns to this screen.
                startActivity(new Intent(this.getContext(), VideoConfigStep2WifiInfoActivity.class));
                break label1;
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtil.applyFont((ViewGroup) this.getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        this.getWindow().setFlags(128, 128);
        this.initView();
    }

    protected void onDestroy() {
        super.onDestroy();
        this.getWindow().clearFlags(128);
    }

    protected void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    public View setMainContainer() {
        View view = this.getLayoutInflater().inflate(R.layout.dg_video_config_setup1_voice_ensure, null);
        this.setActionBarTitle(R.string.dg_video_config_wifi_title_setup1);
        this.setLeftImageButton(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    public void getMessage(ResponseBean bean) {
    }
}
