/*
 * Playback menu for one camera. The photo entry opens the local photo list at once. The video
 * entry first asks the camera for its device info and opens the recorded-video list only if the
 * reply reports storage. The reply arrives through onResult, which is attached to the shared
 * camera from AppConfig by a listener keyed on the device UID. That listener is created in
 * onResume and detached in onPause, so the activity waits for the reply only while it is resumed.
 */
package com.app.owon.DGVideo.playback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.app.owon.DGVideo.Bean.VideoInfoBean;
import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.dalterix.ResultListener;
import com.dalterix.gson.DeviceInfo;
import com.tutk.IOTC.Camera;

import app.gateway.AppConfig;
import com.google.gson.Gson;
import app.text.ToastUtil;

import owon.sdk.entity.ResponseBean;

public class VideoPlaybackListActivity extends BaseActionBarActivity implements OnClickListener, ResultListener {
    private VideoInfoBean mVideoInfoBean;
    private CameraUtils.IOTCListener mListener;
    private Camera mCamera;
    private TextView title_tv;
    private void findView(){
        title_tv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.video_playback_photo).setOnClickListener(this);
        findViewById(R.id.video_playback_video).setOnClickListener(this);
    }
    private void initData(){
        mVideoInfoBean= (VideoInfoBean) this.getIntent().getSerializableExtra("videoInfoBean");
        // Shares the process-wide camera object; when it is null, onResume registers no listener
        // and onResult is never reached.
        mCamera = AppConfig.camera;
        title_tv.setText(R.string.dg_video_playback_title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.video_playback_photo:
                Intent intent=new Intent(getContext(),VideoPlaybackPhotoActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("videoInfoBean",mVideoInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.video_playback_video:
                // Only sends the device-info request; navigation happens later in onResult once
                // the DEVINFO reply arrives.
                CameraUtils.getDeviceInfo(mCamera);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches this activity from the listener and drops it; onResume builds a new one on each
        // resume.
        if(mCamera!=null){
            if(mListener!=null) {
                mListener.unregisterIOCtrlListener(this);
                mListener = null;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mCamera!=null) {
            // The listener is keyed on the UID from the intent bean, so mVideoInfoBean must be
            // present whenever a camera exists.
            mListener = new CameraUtils.IOTCListener(mVideoInfoBean.getDeviceUid());
            mListener.registerIOCtrlListener(VideoPlaybackListActivity.this);
            mCamera.registerIOTCListener(mListener);
        }

    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.dg_video_playback_list_layout, null);
    }

    @Override
    public void onResult(Camera camera, String uid, final String result, final Command cmd) {
        // Parsing, toasts and navigation are posted to the UI thread, so this works whatever
        // thread onResult is called on.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (cmd) {
                    case DEVINFO:
                        DeviceInfo deviceInfo=new Gson().fromJson(result, DeviceInfo.class);
                        // A totalSize of 0 is treated as no storage card: a toast is shown and the
                        // video list is not opened.
                        if(deviceInfo.totalSize==0){
                            ToastUtil.showToast(getContext(), getString(R.string.dg_video_setting_rec_no_sd));
                            return;
                        }
                        Intent intent = new Intent(getContext(), VideoPlaybackVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("videoInfoBean", mVideoInfoBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void getMessage(ResponseBean bean) {

    }
}
