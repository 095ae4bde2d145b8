/*
 * Shows a live feed from a network camera with pan controls and lets the user mute, talk, take a
 * snapshot, change quality, flip the image, arm the device, or open fullscreen, playback or
 * settings. onCreate reads the device bean, builds the views, connects the camera and registers
 * this activity as its connection, frame and command-result listener. A one-second watchdog timer
 * swaps the spinner for a refresh button if no frame arrives in about 15 seconds. The online code
 * in the device bean gates most controls: connection callbacks set error codes, and only an
 * arriving frame sets it to 1. Which talk, volume and recording buttons are visible doubles as the
 * talking, listening and recording state, and leaving while any is active goes through a confirm
 * dialog. Replies to camera commands come back through onResult, which updates the quality label,
 * flip flag and arm button.
 */
package com.app.owon.DGVideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.owon.DGVideo.Bean.VideoInfoBean;
import com.app.owon.DGVideo.playback.VideoPlaybackListActivity;
import com.app.owon.DGVideo.setting.VideoSettingListActivity;
import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.dalterix.ConnectListener;
import com.dalterix.FrameDataListener;
import com.dalterix.MyHWMonitor;
import com.dalterix.MyMonitor;
import com.dalterix.ReceiveFrameDataListener;
import com.dalterix.ResultListener;
import com.dalterix.ThreadUtils;
import com.dalterix.gson.AlarmTime;
import com.dalterix.gson.GetNormalResult;
import com.dalterix.gson.SetResult;
import com.dalterix.parameter.ConnectState;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.gateway.AppConfig;
import app.camera.CameraActions;
import app.dialog.CustomDialog;
import com.google.gson.Gson;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;

public class VideoShakeIPCMainActivity extends BaseActionBarActivity implements View.OnClickListener, FrameDataListener, ResultListener, ReceiveFrameDataListener, ConnectListener, View.OnTouchListener {

    public static final String DEVICEID = "videoHeadIPCMainActivity";
    /**
     * Request code for the permissions screen; onActivityResult closes this screen when that
     * screen returns result code 1 under this code.
     */
    private static final int REQUEST_CODE = 10;
    private TextView title_tv;
    // 设备信息
    private VideoInfoBean mVideoInfoBean;
    /**
     * Created once in initCamera and published to AppConfig.camera for other screens; disconnected
     * and nulled in onDestroy, after which initCamera would build a new one.
     */
    private Camera mCamera;
    private String mUUID, mPassword, mDeviceName;
    /**
     * Every camera call here uses this channel, which stays 0.
     */
    private int mDevType, selectChannel = 0;

    // View
    private MyMonitor mMymonitor;
    private MyHWMonitor mMyHWmonitor;
    private CustomDialog dialog;
    private LinearLayout mQualityPOP, mShowRecLayout;
    private TextView mQualityBtn, mMuteBtn, mVolBtn, mTalkBtn, mTalkingBtn, mStartRecBtn, mStopRecBtn;
    private ProgressBar mProgressBar;
    private ImageView mRefreshBtn;
    // 云台
    private ImageButton mShakeLeftBtn, mShakeTopBtn, mShakeRightBtn, mShakeBottomBtn, mShakeFlipBtn;
    /**
     * Background images of the pan buttons, captured once in findView; onTouch uses their pixels
     * to decide which button's shape a touch falls on.
     */
    private Bitmap mShakeLeftBitmap, mShakeTopBitmap, mShakeRightBitmap, mShakeBottomBitmap, mShakeFlipBitmap;
    /**
     * mRecIconFlag alternates the blinking record indicator. mSetMotionDetectFlag makes the
     * motion-detect setup in onResult run only once per screen. mFlipFlag selects which flip mode
     * the next flip press sends.
     */
    private boolean mRecIconFlag, mSetMotionDetectFlag = false, mFlipFlag;
    /**
     * True means live audio is off: initCameraStatus then stops listening and shows the mute
     * button. The mute and volume handlers flip it before touching the camera.
     */
    private boolean mVoiceFlag = true;

    private Gson mGson = new Gson();
    private Button mArmDisarmBtn;
    /**
     * Last arm state reported by the camera (GETARMING); the arm button sends 1 when this is 0 and
     * 0 for any other value.
     */
    private int mCurrentArmDisarmStatus;

    // IOTCListener
    private CameraUtils.IOTCListener mListener;

    /**
     * mTimer/mTask form the connection watchdog, mRecordTimer/mRecordTask the record-indicator
     * blink; each pair is always cancelled together before being replaced.
     */
    private Timer mTimer, mRecordTimer;
    private TimerTask mTask, mRecordTask;

    /**
     * Storage and microphone permissions requested up to API 32; onCreate and
     * startPermissionsActivity pick this list or PERMISSIONS1 by the same SDK test.
     */
    private String[] PERMISSIONS = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.RECORD_AUDIO
    };

    /**
     * Media-read permissions requested from API 33 on, where the older storage permissions are
     * replaced by these granular ones.
     */
    private String[] PERMISSIONS1 = new String[]{
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_MEDIA_IMAGES
    };

    @Override
    public View setMainContainer() {
        // Supplies the content view to the base activity, which is why findView can run right
        // after super.onCreate.
        return getLayoutInflater().inflate(R.layout.dg_video_camera_monitor_shake, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData writes into title_tv and the monitor views found here, and
        // initCamera needs mUUID and mPassword from initData.
        findView();
        initData();
        initCamera();
        setActionBarRightButton(R.drawable.dg_video_btn_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings button first requires the device to be usable, then offers to stop
                // recording (action 3), talking or live audio (action 8) before opening settings.
                if (getCurrentDeviceStatus()) {
                    return;
                }
                if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 3);
                    return;
                }
                if (mTalkingBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_talking), 8);
                    return;
                }
                if (mVolBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_vol), 8);
                    return;
                }
                Intent intent = new Intent(getContext(), VideoSettingListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("videoInfoBean", mVideoInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // SDK_INT above 32 means API 33 or newer; each branch checks and then requests its own
        // permission list, and the permissions screen opens only if at least one is missing.
        if (Build.VERSION.SDK_INT > 32) {
            PermissionChecker permissionChecker = new PermissionChecker(getContext());
            if (permissionChecker.anyPermissionMissing(PERMISSIONS1)) {
                startPermissionsActivity();
            }
        } else {
            PermissionChecker permissionChecker = new PermissionChecker(getContext());
            if (permissionChecker.anyPermissionMissing(PERMISSIONS)) {
                startPermissionsActivity();
            }
        }
    }

    @Override
    public void getMessage(int what, BaseBean object) {
        super.getMessage(what, object);
    }

    @Override
    public void getMessage(ResponseBean object) {

    }

    /**
     * Looks up every view and wires clicks to this activity. It also sets the starting visibility
     * that encodes the idle state: spinner shown, mute shown, talk shown, recording indicator
     * hidden, quality popup hidden.
     */
    private void findView() {
        title_tv = findViewById(R.id.title_tv);
        findViewById(R.id.left_iv).setOnClickListener(this);

        mMyHWmonitor = findViewById(R.id.hardMonitor);
        mMymonitor = findViewById(R.id.monitor);
        mProgressBar = findViewById(R.id.progressBar);
        // The spinner stays up until the first frame arrives or the watchdog replaces it with the
        // refresh button.
        mProgressBar.setVisibility(View.VISIBLE);
        mQualityPOP = findViewById(R.id.video_quality_pop);
        mQualityPOP.setVisibility(View.GONE);

        findViewById(R.id.fullscreen_btn).setOnClickListener(this);
        mQualityBtn = findViewById(R.id.device_quality);
        mQualityBtn.setOnClickListener(this);
        mVolBtn = findViewById(R.id.dg_video_btn_vol);
        mVolBtn.setOnClickListener(this);
        mVolBtn.setVisibility(View.GONE);
        mMuteBtn = findViewById(R.id.dg_video_btn_mute);
        mMuteBtn.setOnClickListener(this);
        mMuteBtn.setVisibility(View.VISIBLE);
        mStartRecBtn = findViewById(R.id.dg_video_btn_start_rec);
        mStartRecBtn.setOnClickListener(this);
        mStartRecBtn.setVisibility(View.GONE);
        mStopRecBtn = findViewById(R.id.dg_video_btn_stop_rec);
        mStopRecBtn.setOnClickListener(this);
        mStopRecBtn.setVisibility(View.VISIBLE);
        mShowRecLayout = findViewById(R.id.rec_layout);
        mShowRecLayout.setVisibility(View.GONE);
        findViewById(R.id.dg_video_btn_playback).setOnClickListener(this);
        findViewById(R.id.dg_video_btn_screenshot).setOnClickListener(this);
        mTalkBtn = findViewById(R.id.dg_video_btn_talk);
        mTalkBtn.setOnClickListener(this);
        mTalkBtn.setVisibility(View.VISIBLE);
        mTalkingBtn = findViewById(R.id.dg_video_btn_talking);
        mTalkingBtn.setOnClickListener(this);
        mTalkingBtn.setVisibility(View.GONE);
        // 质量
        findViewById(R.id.video_quality_pop_adaption).setOnClickListener(this);
        findViewById(R.id.video_quality_pop_sd).setOnClickListener(this);
        findViewById(R.id.video_quality_pop_hd).setOnClickListener(this);
        // 刷新
        mRefreshBtn = findViewById(R.id.connnect_refresh);
        mRefreshBtn.setOnClickListener(this);
        // 云台
        findViewById(R.id.shake_fl).setOnTouchListener(this);
        mShakeLeftBtn = findViewById(R.id.shake_left);
        // Assumes each background is a BitmapDrawable; any other drawable type would make this
        // cast throw at startup.
        mShakeLeftBitmap = ((BitmapDrawable) mShakeLeftBtn.getBackground()).getBitmap();
        mShakeTopBtn = findViewById(R.id.shake_top);
        mShakeTopBitmap = ((BitmapDrawable) mShakeTopBtn.getBackground()).getBitmap();
        mShakeRightBtn = findViewById(R.id.shake_right);
        mShakeRightBitmap = ((BitmapDrawable) mShakeRightBtn.getBackground()).getBitmap();
        mShakeBottomBtn = findViewById(R.id.shake_bottom);
        mShakeBottomBitmap = ((BitmapDrawable) mShakeBottomBtn.getBackground()).getBitmap();
        mShakeFlipBtn = findViewById(R.id.shake_filp);
        mShakeFlipBitmap = ((BitmapDrawable) mShakeFlipBtn.getBackground()).getBitmap();
        // 布防
        mArmDisarmBtn = findViewById(R.id.arm_btn);
        mArmDisarmBtn.setOnClickListener(this);
    }

    private void initData() {
        // The caller must put a VideoInfoBean under "videoInfoBean"; without it the next line
        // throws. Every screen opened from here is passed this same bean.
        mVideoInfoBean = (VideoInfoBean) getIntent().getSerializableExtra("videoInfoBean");
        mUUID = mVideoInfoBean.getDeviceUid();
        mPassword = mVideoInfoBean.getDevicePassword();
        mDevType = mVideoInfoBean.getDeviceType();
        mDeviceName = mVideoInfoBean.getDeviceName();
        title_tv.setText(mDeviceName);
        // Exactly one of the two monitor views is shown; startPlayVideo attaches the camera to the
        // same one, based on the same flag.
        if (AppConfig.hardwareMonitor) {
            mMyHWmonitor.setVisibility(View.VISIBLE);
            mMymonitor.setVisibility(View.GONE);
        } else {
            mMyHWmonitor.setVisibility(View.GONE);
            mMymonitor.setVisibility(View.VISIBLE);
        }
    }

    private void initCamera() {
        // The watchdog starts before connecting, so a connection that never produces a frame still
        // shows the refresh button after about 15 seconds.
        connectIPCTimer();
        if (mCamera == null) {
            mCamera = new Camera();
        }
        // Connects and starts the channel only when both UID and password are non-empty; otherwise
        // the camera object exists but is never started, and only the watchdog reacts.
        if (mUUID != null && !mUUID.equals("")) {
            if (mPassword != null && !mPassword.equals("")) {
                mCamera.connect(mUUID);
                mCamera.start(selectChannel, "admin", mPassword);
            }
        }
        if (mCamera != null) {
            AppConfig.camera = mCamera;
            // Registering only when no listener exists keeps repeated calls from the refresh
            // button or initCameraStatus from adding duplicate callbacks; onDestroy clears it
            // again.
            if (mListener == null) {
                mListener = new CameraUtils.IOTCListener(mUUID);
                mListener.registerIOCtrlListener(this);
                mListener.setFrameDataListener(this);
                mListener.setReceiveFrameDataListener(this);
                mListener.setConnectListener(this);
                mCamera.registerIOTCListener(mListener);
            }
        }
    }

    /**
     * Runs on each CONNECTED callback. It queries volume, quality, flip mode and arm state
     * (answers arrive in onResult) and then applies the saved mute choice, so a reconnect keeps
     * the user's audio setting.
     */
    private void initCameraStatus() {
        if (mCamera != null) {
            CameraUtils.initVoice(mCamera);// 获取音量
            CameraUtils.getVideoQuality(mCamera);// 获取清晰度
            CameraUtils.getFlipMode(mCamera);// 获取翻转模式
            CameraUtils.getAlarmingInfo(mCamera);// 获取报警状态
            if (mVoiceFlag) {
                mCamera.stopListening(selectChannel);
                mVolBtn.setVisibility(View.GONE);
                mMuteBtn.setVisibility(View.VISIBLE);
            } else {
                mCamera.startListening(selectChannel, true);
                mVolBtn.setVisibility(View.VISIBLE);
                mMuteBtn.setVisibility(View.GONE);
            }
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            initCamera();
        }
    }

    /**
     * Attaches the camera to whichever monitor view is visible and starts streaming. The two
     * startShow calls differ only in which of the two boolean flags is set, matching the hardware
     * or software monitor. Without a camera it falls back to reconnecting.
     */
    private void startPlayVideo() {
        if (mCamera != null) {
            if (AppConfig.hardwareMonitor) {
                mMyHWmonitor.enableDither(mCamera.mEnableDither);
                mMyHWmonitor.attachCamera(mCamera, selectChannel);
                mCamera.startShow(selectChannel, true, false, false);
            } else {
                mMymonitor.enableDither(mCamera.mEnableDither);
                mMymonitor.attachCamera(mCamera, selectChannel);
                mCamera.startShow(selectChannel, false, true, false);
            }
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            initCamera();
        }
    }

    @Override
    public void onClick(View v) {
        // Most buttons first call getCurrentDeviceStatus and do nothing beyond its toast while the
        // device is connecting, offline or failed; refresh and arm skip that check.
        switch (v.getId()) {
            case R.id.left_iv:
                // Back in the title bar: if talking, recording or live audio is active, asks first
                // with action 0, 1 or 2. Only when none is active does it close at once.
                if (mTalkingBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_talking), 0);
                    break;
                }
                if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 1);
                    break;
                }
                if (mVolBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_vol), 2);
                    break;
                }
                finish();
                break;
            case R.id.device_quality:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                // Toggles the quality popup. It hides as INVISIBLE here but as GONE after a
                // choice, and both count as not visible for the next toggle.
                if (mQualityPOP.getVisibility() == View.VISIBLE) {
                    mQualityPOP.setVisibility(View.INVISIBLE);
                } else {
                    mQualityPOP.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.video_quality_pop_adaption:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                // Sends quality code 4 (labelled auto) and stops the stream; the SETSTREAMCTRL
                // reply in onResult restarts playback at the new quality.
                CameraUtils.modifyQuality(mCamera, 4);
                mQualityBtn.setText(R.string.dg_video_auto_quality);
                mQualityPOP.setVisibility(View.GONE);
                mCamera.stopShow(selectChannel);
                break;
            case R.id.video_quality_pop_sd:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                CameraUtils.modifyQuality(mCamera, 3);
                mQualityBtn.setText(R.string.dg_video_middle_quality);
                mQualityPOP.setVisibility(View.GONE);
                mCamera.stopShow(selectChannel);
                break;
            case R.id.video_quality_pop_hd:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                CameraUtils.modifyQuality(mCamera, 2);
                mQualityBtn.setText(R.string.dg_video_high_quality);
                mQualityPOP.setVisibility(View.GONE);
                mCamera.stopShow(selectChannel);
                break;
            case R.id.fullscreen_btn:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                // Same guard order as the settings button, with actions 5 and 7 leading to
                // fullscreen.
                if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 5);
                    break;
                }
                if (mTalkingBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_talking), 7);
                    break;
                }
                if (mVolBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_vol), 7);
                    break;
                }
                Intent fullscreen_intent = new Intent(getContext(), VideoFullscreenMainActivity.class);
                Bundle fullscreen_bundle = new Bundle();
                fullscreen_bundle.putSerializable("videoInfoBean", mVideoInfoBean);
                fullscreen_intent.putExtras(fullscreen_bundle);
                startActivity(fullscreen_intent);
                break;
            case R.id.dg_video_btn_vol:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                // Turning live audio off: mVoiceFlag is set at once, and stopListening runs on a
                // worker thread, after which the buttons are swapped back on the UI thread.
                if (mVolBtn.getVisibility() == View.VISIBLE) {
                    mVoiceFlag = true;
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            mCamera.stopListening(selectChannel);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mVolBtn.setVisibility(View.GONE);
                                    mMuteBtn.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.dg_video_btn_mute:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                // Live audio cannot be turned on while talking. The worker thread checks talking
                // again before startListening, in case talk began after the tap.
                if (mTalkingBtn.getVisibility() == View.VISIBLE) {
                    ToastUtil.showText(this, getString(R.string.dg_video_vol_fail));
                    break;
                }
                if (mMuteBtn.getVisibility() == View.VISIBLE) {
                    mVoiceFlag = false;
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            if (mTalkingBtn.getVisibility() != View.VISIBLE) {
                                mCamera.startListening(selectChannel, true);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mVolBtn.setVisibility(View.VISIBLE);
                                    mMuteBtn.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.dg_video_btn_talk:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                // Talk state is recorded only by swapping these two buttons; every later guard
                // reads mTalkingBtn's visibility.
                mTalkingBtn.setVisibility(View.VISIBLE);
                mTalkBtn.setVisibility(View.GONE);
                CameraActions.startTalk(mCamera);
                break;
            case R.id.dg_video_btn_talking:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                mTalkingBtn.setVisibility(View.GONE);
                mTalkBtn.setVisibility(View.VISIBLE);
                // mVoiceFlag is passed so stopping talk can restore the listening state the user
                // had chosen.
                CameraActions.stopTalk(mCamera, mVoiceFlag);
                break;
            case R.id.dg_video_btn_screenshot:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                CameraActions.takeSnapshot(getContext(), mCamera);
                break;
            case R.id.dg_video_btn_start_rec:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                // A visible mStartRecBtn is treated as "recording"; tapping it ends recording,
                // restores the idle button and stops the record blink.
                if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                    mStopRecBtn.setVisibility(View.VISIBLE);
                    mStartRecBtn.setVisibility(View.GONE);
                    showVideoRecord(0);
                    CameraActions.stopRecording(mCamera);
                }
                break;
            case R.id.dg_video_btn_stop_rec:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                if (mTalkingBtn.getVisibility() == View.VISIBLE) {
                    ToastUtil.showText(this, getString(R.string.dg_video_speaking));
                    break;
                }
                // Tapping the idle record button only shows a notice here and starts no recording;
                // while talking it shows a different notice instead.
                if (mStopRecBtn.getVisibility() == View.VISIBLE) {
                    ToastUtil.showTextRes(getContext(), R.string.function_underdev);
                }
                break;
            case R.id.dg_video_btn_playback:
                if (getCurrentDeviceStatus()) {
                    break;
                }
                // Same guard order as settings, with actions 4 and 6 leading to playback.
                if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 4);
                    break;
                }
                if (mTalkingBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_talking), 6);
                    break;
                }
                if (mVolBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_vol), 6);
                    break;
                }
                Intent intent = new Intent(getContext(), VideoPlaybackListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("videoInfoBean", mVideoInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.connnect_refresh:
                // Retries the connection: hides the refresh button, shows the spinner and reruns
                // initCamera, which also restarts the watchdog.
                mRefreshBtn.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                initCamera();
                break;
            case R.id.arm_btn:
                // Sends the opposite of the last reported arm state; the button's look changes
                // only after SETARMING succeeds and GETARMING reports back.
                if (mCurrentArmDisarmStatus == 0) {
                    CameraUtils.setDefence(mCamera, 1);
                } else {
                    CameraUtils.setDefence(mCamera, 0);
                }
                break;
        }
    }

    /**
     * Shows a confirm/cancel dialog and, on confirm, runs the step chosen by action: 0 and 2
     * close, 1 stops recording then closes, 5/4/3 stop recording then open
     * fullscreen/playback/settings, and 7/6/8 reset the talk and volume buttons then open the same
     * three screens. Any earlier dialog is dismissed first so only one is shown.
     */
    private void showDoingSomethingDialog(String content, int action) {
        dialogDismiss();
        dialog = null;
        dialog = new CustomDialog(VideoShakeIPCMainActivity.this);
        dialog.showSingleLineContent(VideoShakeIPCMainActivity.this, content);
        dialog.setCancelText(getString(R.string.text_cancel));
        dialog.setConfirmText(getString(R.string.text_confirm));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs, so it is gone before finish() or
                // a new screen starts.
                dialogDismiss();
                switch (action) {
                    case 0:
                        finish();
                        break;
                    case 1:// 录像
                        CameraActions.stopRecording(mCamera);
                        finish();
                        break;
                    case 2:// 声音
                        finish();
                        break;
                    case 5:// 全屏
                        mStopRecBtn.setVisibility(View.VISIBLE);
                        mStartRecBtn.setVisibility(View.GONE);
                        showVideoRecord(0);
                        CameraActions.stopRecording(mCamera);
                        Intent fullscreen_intent = new Intent(getContext(), VideoFullscreenMainActivity.class);
                        Bundle fullscreen_bundle = new Bundle();
                        fullscreen_bundle.putSerializable("videoInfoBean", mVideoInfoBean);
                        fullscreen_intent.putExtras(fullscreen_bundle);
                        startActivity(fullscreen_intent);
                        break;
                    case 7:// 全屏
                        // These actions reset only the button visibility; no camera call is made
                        // here for talk or audio.
                        mTalkingBtn.setVisibility(View.GONE);
                        mTalkBtn.setVisibility(View.VISIBLE);
                        mMuteBtn.setVisibility(View.VISIBLE);
                        mVolBtn.setVisibility(View.GONE);
                        Intent fullscreen_intent2 = new Intent(getContext(), VideoFullscreenMainActivity.class);
                        Bundle fullscreen_bundle2 = new Bundle();
                        fullscreen_bundle2.putSerializable("videoInfoBean", mVideoInfoBean);
                        fullscreen_intent2.putExtras(fullscreen_bundle2);
                        startActivity(fullscreen_intent2);
                        break;
                    case 4:// 其他
                        mStopRecBtn.setVisibility(View.VISIBLE);
                        mStartRecBtn.setVisibility(View.GONE);
                        showVideoRecord(0);
                        CameraActions.stopRecording(mCamera);
                        Intent intent = new Intent(getContext(), VideoPlaybackListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("videoInfoBean", mVideoInfoBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 6:// 其他
                        mTalkingBtn.setVisibility(View.GONE);
                        mTalkBtn.setVisibility(View.VISIBLE);
                        mMuteBtn.setVisibility(View.VISIBLE);
                        mVolBtn.setVisibility(View.GONE);
                        Intent intent2 = new Intent(getContext(), VideoPlaybackListActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("videoInfoBean", mVideoInfoBean);
                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                        break;
                    case 3:// setting
                        mStopRecBtn.setVisibility(View.VISIBLE);
                        mStartRecBtn.setVisibility(View.GONE);
                        showVideoRecord(0);
                        CameraActions.stopRecording(mCamera);
                        Intent intentsetting = new Intent(getContext(), VideoSettingListActivity.class);
                        Bundle bundlesetting = new Bundle();
                        bundlesetting.putSerializable("videoInfoBean", mVideoInfoBean);
                        intentsetting.putExtras(bundlesetting);
                        startActivity(intentsetting);
                        break;
                    case 8:// setting
                        mTalkingBtn.setVisibility(View.GONE);
                        mTalkBtn.setVisibility(View.VISIBLE);
                        mMuteBtn.setVisibility(View.VISIBLE);
                        mVolBtn.setVisibility(View.GONE);
                        Intent intentsetting2 = new Intent(getContext(), VideoSettingListActivity.class);
                        Bundle bundlesetting2 = new Bundle();
                        bundlesetting2.putSerializable("videoInfoBean", mVideoInfoBean);
                        intentsetting2.putExtras(bundlesetting2);
                        startActivity(intentsetting2);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    private void dialogDismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    // Returns true (and tells the user why) when the device can't be used right now
    private boolean getCurrentDeviceStatus() {
        // Starts as blocked; only the default branch clears it. For example, after a frame arrives
        // onlineness is 1, which falls to default, so this returns false and the control proceeds.
        // A value of 2 from a disconnect shows the offline toast and returns true.
        boolean flag = true;
        switch (mVideoInfoBean.getDeviceOnline()) {
            case 0:
                ToastUtil.showText(getContext(), getString(R.string.dg_video_current_device_connecting));
                break;
            case 2:
                ToastUtil.showText(getContext(), getString(R.string.dg_video_current_devie_not_online));
                break;
            case 3:
                ToastUtil.showText(getContext(), "WRONG_PASSWORD");
                break;
            case 4:
                ToastUtil.showText(getContext(), "UNKNOWN_DEVICE");
                break;
            case 5:
                ToastUtil.showText(getContext(), "CONNECT_FAILED");
                break;
            default:
                flag = false;
        }
        return flag;
    }

    /**
     * Restarts the watchdog from zero: any running timer is cancelled first, so calls from
     * onCreate and onResume never leave two running.
     */
    private void connectIPCTimer() {
        mCount = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks start at delay 0 with a 1 s period. The tick at about 15 s makes mCount 16
                // (> 15) and posts message 1000, and every later tick posts again until the
                // handler or a frame cancels the timer.
                mCount++;
                if (mCount > 15) {
                    mHandler.sendEmptyMessage(1000);
                }
            }
        };
        mTimer.schedule(mTask, 0, 1000 * 1);
    }

    public void cancelConnectIPCTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * Channel 1 starts a 500 ms blink of the record indicator; any other value stops the blink and
     * hides the indicator through cancelRecordTimer.
     */
    private void showVideoRecord(int channel) {
        if (channel == 1) {
            if (mRecordTimer != null) {
                mRecordTimer.cancel();
                mRecordTimer = null;
            }
            if (mRecordTask != null) {
                mRecordTask.cancel();
                mRecordTask = null;
            }
            mRecordTimer = new Timer();
            mRecordTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on its own thread, so the visibility change is posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecIconFlag) {
                                mRecIconFlag = false;
                                mShowRecLayout.setVisibility(View.VISIBLE);
                            } else {
                                mRecIconFlag = true;
                                mShowRecLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            };
            mRecordTimer.schedule(mRecordTask, 0, 500);
        } else {
            cancelRecordTimer();
        }
    }

    public void cancelRecordTimer() {
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }
        if (mRecordTask != null) {
            mRecordTask.cancel();
            mRecordTask = null;
        }
        // Hides the indicator even if it was mid-blink, so it never stays stuck visible.
        mShowRecLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 under this request closes the screen; any other result keeps it open.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    /**
     * Hit-tests the pan frame by pixel: a touch falls on a button when that button's bitmap has a
     * non-zero pixel at the same coordinates. On ACTION_DOWN the hit buttons switch to their
     * selected image and send their code (left 6, top 2, right 3, bottom 1, or a flip). Any other
     * event restores the normal images.
     */
    @Override
    public boolean onTouch(View view, MotionEvent e) {
        switch (view.getId()) {
            case R.id.shake_fl:
                int x = (int) e.getX();
                int y = (int) e.getY();
                // Negative coordinates are skipped because getPixel throws on them; no upper-bound
                // check is made against the bitmap size.
                if (x >= 0 && y >= 0) {
                    if (mShakeLeftBitmap.getPixel(x, y) != 0 && e.getAction() == MotionEvent.ACTION_DOWN) {
                        mShakeLeftBtn.setBackground(getResources().getDrawable(R.mipmap.dg_video_shake_left_select));
                        if (!getCurrentDeviceStatus()) {
                            CameraUtils.slideyuntai(mCamera, 6);
                        }
                    } else {
                        mShakeLeftBtn.setBackground(getResources().getDrawable(R.mipmap.dg_video_shake_left_normal));
                    }

                    if (mShakeTopBitmap.getPixel(x, y) != 0 && e.getAction() == MotionEvent.ACTION_DOWN) {
                        mShakeTopBtn.setBackground(getResources().getDrawable(R.mipmap.dg_video_shake_top_select));
                        if (!getCurrentDeviceStatus()) {
                            CameraUtils.slideyuntai(mCamera, 2);
                        }
                    } else {
                        mShakeTopBtn.setBackground(getResources().getDrawable(R.mipmap.dg_video_shake_top_normal));
                    }

                    if (mShakeRightBitmap.getPixel(x, y) != 0 && e.getAction() == MotionEvent.ACTION_DOWN) {
                        mShakeRightBtn.setBackground(getResources().getDrawable(R.mipmap.dg_video_shake_right_select));
                        if (!getCurrentDeviceStatus()) {
                            CameraUtils.slideyuntai(mCamera, 3);
                        }
                    } else {
                        mShakeRightBtn.setBackground(getResources().getDrawable(R.mipmap.dg_video_shake_right_normal));
                    }

                    if (mShakeBottomBitmap.getPixel(x, y) != 0 && e.getAction() == MotionEvent.ACTION_DOWN) {
                        mShakeBottomBtn.setBackground(getResources().getDrawable(R.mipmap.dg_video_shake_bottom_select));
                        if (!getCurrentDeviceStatus()) {
                            CameraUtils.slideyuntai(mCamera, 1);
                        }
                    } else {
                        mShakeBottomBtn.setBackground(getResources().getDrawable(R.mipmap.dg_video_shake_bottom_normal));
                    }

                    if (mShakeFlipBitmap.getPixel((int) e.getX(), (int) e.getY()) != 0 && e.getAction() == MotionEvent.ACTION_DOWN) {
                        mShakeFlipBtn.setBackground(getResources().getDrawable(R.mipmap.dg_video_shake_flip_select));
                        if (!getCurrentDeviceStatus()) {
                            // Alternates flip commands: with mFlipFlag true it sends mode 3 and
                            // clears the flag, otherwise it sends mode 0 and sets it. A
                            // GET_VIDEOMODE reply resyncs the flag from the camera.
                            if (mFlipFlag) {
                                CameraUtils.setFlipMode(mCamera, 3);
                                mFlipFlag = false;
                            } else {
                                mFlipFlag = true;
                                CameraUtils.setFlipMode(mCamera, 0);
                            }
                        }
                    } else {
                        mShakeFlipBtn.setBackground(getResources().getDrawable(R.mipmap.dg_video_shake_flip_normal));
                    }
                    // Code 0 is sent after every in-bounds touch event, including the same
                    // ACTION_DOWN that just sent a direction and touches that hit no button; it is
                    // not gated by device status.
                    CameraUtils.slideyuntai(mCamera, 0);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back uses the same guard order and dialog actions as the title-bar back button.
        // Returning false lets other keys pass through, and in this code the back key only closes
        // the screen through finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTalkingBtn.getVisibility() == View.VISIBLE) {
                showDoingSomethingDialog(getString(R.string.dg_video_exit_talking), 0);
                return false;
            }
            if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 1);
                return false;
            }
            if (mVolBtn.getVisibility() == View.VISIBLE) {
                showDoingSomethingDialog(getString(R.string.dg_video_exit_vol), 2);
                return false;
            }
            finish();
        }
        return false;
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bps, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    /**
     * Called off the UI thread for each decoded frame. Only the first frame after a (re)connect
     * matters: it hides the spinner or refresh button, stops the watchdog and marks the device
     * online (1), which unlocks the controls.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, boolean isTwoWay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                    cancelConnectIPCTimer();
                    mVideoInfoBean.setDeviceOnline(1);
                }
                // Also covers a frame that arrives after the watchdog already showed the refresh
                // button.
                if (mRefreshBtn != null && mRefreshBtn.getVisibility() == View.VISIBLE) {
                    mRefreshBtn.setVisibility(View.GONE);
                    cancelConnectIPCTimer();
                    mVideoInfoBean.setDeviceOnline(1);
                }
            }
        });
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameType, byte[] userBuf, boolean isPlayback, int playTimestamp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                    cancelConnectIPCTimer();
                    mVideoInfoBean.setDeviceOnline(1);
                }
                if (mRefreshBtn != null && mRefreshBtn.getVisibility() == View.VISIBLE) {
                    mRefreshBtn.setVisibility(View.GONE);
                    cancelConnectIPCTimer();
                    mVideoInfoBean.setDeviceOnline(1);
                }
            }
        });
    }

    /**
     * Watchdog tick count, reset by connectIPCTimer and written from the timer thread.
     */
    private int mCount = 0;
    /**
     * Created on the UI thread as a field, so message 1000 from the timer thread is handled there.
     * That makes it safe to change views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    cancelConnectIPCTimer();
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                        mRefreshBtn.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Opens the permissions screen with the list that matches the SDK level; its result arrives in
     * onActivityResult under REQUEST_CODE.
     */
    public void startPermissionsActivity() {
        Intent intent = new Intent(getContext(), PermissionsActivity.class);
        if (Build.VERSION.SDK_INT > 32) {
            intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS1);
        } else {
            intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS);
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onConnectState(String uid, Camera camera, ConnectState connectState) {
        // Callbacks for other cameras are ignored. States map to the bean's online codes:
        // connecting 0, disconnected 2, wrong password 3, unknown device 4, failed 5.
        if (uid.equals(mUUID)) {
            if (connectState == ConnectState.CONNECTING) {
                mVideoInfoBean.setDeviceOnline(0);
            } else if (connectState == ConnectState.CONNECTED) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startPlayVideo();
                        initCameraStatus();
                    }
                });
            } else if (connectState == ConnectState.DISCONNECTED) {
                mVideoInfoBean.setDeviceOnline(2);
            } else if (connectState == ConnectState.WRONG_PASSWORD) {
                mVideoInfoBean.setDeviceOnline(3);
            } else if (connectState == ConnectState.UNKNOWN_DEVICE) {
                mVideoInfoBean.setDeviceOnline(4);
            } else if (connectState == ConnectState.CONNECT_FAILED) {
                mVideoInfoBean.setDeviceOnline(5);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProgressBar.setVisibility(View.VISIBLE);
        connectIPCTimer();
        mVideoInfoBean.setDeviceOnline(0);
        if (mCamera != null) {
            startPlayVideo();
            CameraUtils.getVideoQuality(mCamera);// 获取清晰度
            CameraUtils.getFlipMode(mCamera);// 获取翻转模式
            CameraUtils.getAlarmingInfo(mCamera);// 获取报警状态
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelConnectIPCTimer();
        mProgressBar.setVisibility(View.GONE);
        mRefreshBtn.setVisibility(View.GONE);
        if (mCamera != null) {
            mCamera.stopSpeaking(selectChannel);
            mCamera.stopListening(selectChannel);
            mCamera.stopShow(selectChannel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelConnectIPCTimer();
        // Detaches every listener role before unregistering, so late callbacks no longer reach
        // this destroyed activity; then disconnects and drops the camera.
        if (mCamera != null && mListener != null) {
            mListener.unregisterIOCtrlListener(this);
            mListener.setFrameDataListener(null);
            mListener.setReceiveFrameDataListener(null);
            mListener.setConnectListener(null);
            mCamera.unregisterIOTCListener(mListener);
            mListener = null;
            mCamera.disconnect();
            mCamera = null;
        }
    }

    @Override
    public void onResult(Camera camera, String uid, String message, Command command) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uid.equals(mUUID)) {
                    switch (command){
                        case GET_VIDEOMODE:
                            GetNormalResult getNormalResultFlip = mGson.fromJson(message,GetNormalResult.class);
                            // Reported value 0 sets mFlipFlag, so the next flip press sends mode
                            // 3; any other value makes it send mode 0.
                            mFlipFlag = getNormalResultFlip.value == 0 ? true : false;
                            break;
                        case SETSTREAMCTRL:
                            // Acknowledges a quality change; playback was stopped in onClick and
                            // is restarted here on a worker thread.
                            ThreadUtils.exec(new Runnable() {
                                @Override
                                public void run() {
                                    startPlayVideo();
                                }
                            });
                            break;
                        case GETSTREAMCTRL:
                            GetNormalResult getNormalResultStreamCtrl = mGson.fromJson(message,GetNormalResult.class);
                            // Maps the reported quality to its label: 1 high, 3 middle, 4 auto.
                            // Other values leave the label unchanged.
                            switch (getNormalResultStreamCtrl.value){
                                case 1:
                                    mQualityBtn.setText(R.string.dg_video_high_quality);
                                    break;
                                case 3:
                                    mQualityBtn.setText(R.string.dg_video_middle_quality);
                                    break;
                                case 4:
                                    mQualityBtn.setText(R.string.dg_video_auto_quality);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case GETARMING:
                            GetNormalResult getNormalResultArmingStatus = mGson.fromJson(message,GetNormalResult.class);
                            // Stored before the switch so the arm button toggles from the reported
                            // state even when the value is neither 0 nor 1.
                            mCurrentArmDisarmStatus = getNormalResultArmingStatus.value;
                            switch (getNormalResultArmingStatus.value){
                                case 0:
                                    mArmDisarmBtn.setBackground(getDrawable(R.drawable.dg_video_btn_disarm));
                                    break;
                                case 1:
                                    mArmDisarmBtn.setBackground(getDrawable(R.drawable.dg_video_btn_arm));
                                    break;
                                default:
                                    break;
                            }
                            // Only on the first arm-state reply does it push a motion-detection
                            // setup. That setup uses the current arm state, the values 2 and
                            // 10000, and one alarm window from 0:00 to 23:59.
                            if (!mSetMotionDetectFlag){
                                mSetMotionDetectFlag = true;
                                ArrayList<AlarmTime> alarmTimes = new ArrayList<>();
                                AlarmTime alarmTime = new AlarmTime();
                                alarmTime.starthoure = "0";
                                alarmTime.endhour = "23";
                                alarmTime.startminute = "0";
                                alarmTime.endminute = "59";
                                alarmTimes.add(alarmTime);
                                CameraUtils.setMotionDetect(mCamera, mCurrentArmDisarmStatus,2,10000,alarmTimes);
                            }
                            break;
                        case SETARMING:
                            SetResult setResult = mGson.fromJson(message, SetResult.class);
                            // On a result of 0 the arm state is queried again, so the GETARMING
                            // branch updates the button. Other results leave the button unchanged.
                            if(setResult.reuslt == 0){
                                CameraUtils.getAlarmingInfo(mCamera);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
}
