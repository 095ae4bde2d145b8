/*
 * Offers the camera's settings entries and opens the record or time settings screen for the device
 * passed in as "videoInfoBean". The time entry opens VideoTimeSettingActivity directly. The record
 * entry first asks the camera for device info, and VideoRecordSettingActivity opens only from
 * onResult, when the reply reports a nonzero SD card size. The IOTCListener is built and attached
 * to the camera in onResume, and this activity is detached from it in onPause, so replies reach
 * onResult only while the screen is in front.
 */
package com.app.owon.DGVideo.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.owon.DGVideo.Bean.VideoInfoBean;
import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.dalterix.ResultListener;
import com.dalterix.gson.DeviceInfo;
import com.tutk.IOTC.Camera;

import owon.sdk.entity.ResponseBean;

import app.text.ToastUtil;

import app.gateway.AppConfig;

import com.google.gson.Gson;

public class VideoSettingListActivity extends BaseActionBarActivity implements View.OnClickListener, ResultListener {

    private VideoInfoBean mVideoInfoBean;
    private Camera mCamera;
    private CameraUtils.IOTCListener mListener;
    private TextView title_tv;

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.dg_video_setting_list, null);
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    private void findView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.rec_setting_btn).setOnClickListener(this);
        findViewById(R.id.time_setting_btn).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Nothing opens yet; the DEVINFO reply handled in onResult decides whether the record
            // screen is started.
            case R.id.rec_setting_btn:
                CameraUtils.getDeviceInfo(mCamera);
                break;
            case R.id.time_setting_btn:
                // The bean is passed on under the same key this screen read it from.
                Intent tIntent = new Intent(getContext(), VideoTimeSettingActivity.class);
                Bundle tBundle = new Bundle();
                tBundle.putSerializable("videoInfoBean", mVideoInfoBean);
                tIntent.putExtras(tBundle);
                startActivity(tIntent);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        initData();
    }

    private void initData() {
        mVideoInfoBean = (VideoInfoBean) getIntent().getSerializableExtra("videoInfoBean");
        // The camera is read from AppConfig's shared field; when it is null no listener is built,
        // so no device info reply reaches this screen.
        mCamera = AppConfig.camera;
        title_tv.setText(R.string.setting_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener is made on each resume because onPause drops the previous one.
        if (mCamera != null) {
            // Create IOCtrl listener
            mListener = new CameraUtils.IOTCListener(mVideoInfoBean.getDeviceUid());
            mListener.registerIOCtrlListener(this);
            mCamera.registerIOTCListener(mListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Clearing mListener lets the next onResume build a fresh one.
            if (mListener != null) {
                mListener.unregisterIOCtrlListener(this);
                mListener = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(Camera camera, String uid, final String json, final Command command) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    case DEVINFO:
                        // A new Gson is created for each reply handled here.
                        DeviceInfo deviceInfo = new Gson().fromJson(json, DeviceInfo.class);
                        int totalSize = deviceInfo.totalSize;
                        // A total size of 0 means no SD card: only a toast is shown and this
                        // screen stays open, while VideoRecordSettingActivity closes itself in
                        // that case.
                        if (totalSize == 0) {
                            ToastUtil.show(getContext(), getString(R.string.dg_video_setting_rec_no_sd));
                        } else {
                            // The bean is forwarded under "videoInfoBean", the key
                            // VideoRecordSettingActivity reads in initData.
                            Intent tIntent = new Intent(getContext(), VideoRecordSettingActivity.class);
                            Bundle tBundle = new Bundle();
                            tBundle.putSerializable("videoInfoBean", mVideoInfoBean);
                            tIntent.putExtras(tBundle);
                            startActivity(tIntent);
                        }
                        break;
                }
            }
        });
    }


}
