/*
 * Shows the live stream of one networked camera described by the VideoInfoBean in the launching
 * Intent, with controls for sound, two-way talk, the recording indicator, image flip, stream
 * quality and arm/disarm. It also offers screenshots and links to settings, playback and
 * fullscreen screens. onCreate looks up the views, reads the bean and calls initCamera. initCamera
 * connects a Camera and registers a CameraUtils.IOTCListener that sends connect, result and frame
 * callbacks back to this activity. A CONNECTED state starts the display and sends status queries,
 * and the JSON replies arrive in onResult. The bean's online code (0 to 5) gates most buttons,
 * button visibility doubles as talk, audio and recording state, and a one-second timer shows a
 * refresh button if no frame arrives in about 15 seconds.
 */
package com.app.owon.DGVideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;

import app.text.ToastUtil;
import app.dialog.CustomDialog;
import app.gateway.AppConfig;
import app.camera.CameraActions;
import com.google.gson.Gson;

/**
 * The same instance implements the frame, result, receive-frame and connect listener interfaces,
 * so initCamera can hand this one object to every slot of the IOTCListener.
 */
public class VideoCardIPCMainActivity extends BaseActionBarActivity implements View.OnClickListener, FrameDataListener, ResultListener, ReceiveFrameDataListener, ConnectListener {

    private TextView title_tv;
    /**
     * Only one of the two monitor views is visible, chosen in initData from
     * AppConfig.useHardwareDecoding; startPlayVideo attaches the camera to the same one.
     */
    private MyHWMonitor mMyHWmonitor;
    private MyMonitor mMymonitor;
    private ProgressBar mProgressBar;
    private LinearLayout mQualityPOP; //质量布局
    private TextView mQualityBtn; //视屏质量
    private TextView mVolBtn; //开启声音按钮
    private TextView mMuteBtn; //静音按钮
    private TextView mStartRecBtn; //录制按钮
    private TextView mStopRecBtn; //停止录制按钮
    private TextView mTalkBtn; //对讲按钮
    private TextView mTalkingBtn; //对讲关闭按钮
    private LinearLayout mShowRecLayout; //显示录制布局
    private ImageView mRefreshBtn; //刷新按钮
    /**
     * Its background shows the armed or disarmed image, set from each GETARMING reply in onResult.
     */
    private Button mArmDisarmBtn;

    /**
     * Created on first use in initCamera and also stored in AppConfig.camera; onDestroy
     * disconnects it and sets it to null.
     */
    private Camera mCamera;
    /**
     * Replaced on every initCamera call; the previous listener is unregistered first so a
     * reconnect does not deliver each callback twice.
     */
    private CameraUtils.IOTCListener mListener;

    /**
     * Channel passed to startShow, stopShow, listening and speaking; it stays 0 here.
     */
    private int selectChannel = 0;
    public static final String DEVICEID = "videoCardIPCMainActivity";

    /**
     * 控制视屏静音状态
     */
    private boolean mVoiceFlag = true;

    /**
     * Used with the fixed user name "admin" in Camera.start; an empty or null password skips the
     * connect call entirely.
     */
    private String mPassword;

    private String mUUID;
    private String mDeviceName;
    private Gson mGson = new Gson();
    /**
     * Last arm status reported by GETARMING; it starts at 0, so before any reply the arm button
     * sends 1.
     */
    private int mCurrentArmDisarmStatus;
    /**
     * Read from the "videoInfoBean" Intent extra and passed unchanged to the settings, playback
     * and fullscreen screens. Its deviceOnline field holds the connection code that
     * getCurrentDeviceStatus checks.
     */
    private VideoInfoBean mVideoInfoBean;
    private int mDevType;

    /**
     * Set from the GET_VIDEOMODE reply (true when the value is 0); the flip button sends 3 when it
     * is true and 0 when it is false, then inverts it.
     */
    private boolean mFlipFlag; //视屏翻转标记位
    /**
     * Inverted on every tick of the record timer, so the recording layout alternates between shown
     * and hidden.
     */
    private boolean mRecIconFlag; //视屏录制标记位

    /**
     * At most one prompt is shown at a time, because showDoingSomethingDialog dismisses the
     * previous one before making a new one.
     */
    private CustomDialog dialog;
    /**
     * Connection-timeout timer started by connectIPCTimer; it is cancelled when a frame arrives,
     * on pause, on destroy or when the timeout fires.
     */
    private Timer mTimer; //定时器
    private TimerTask mTask;
    private Timer mRecordTimer; //视屏录制的定时器
    private TimerTask mRecordTask;
    /**
     * Makes sure the motion-detect schedule is sent only on the first GETARMING reply during this
     * activity's life.
     */
    private boolean mSetMotionDetectFlag = false; //设置移动侦测标记位

    /**
     * Request code for PermissionsActivity; onActivityResult closes the screen when this request
     * returns result code 1.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * Requested on API level 32 (S_V2) and below.
     */
    private String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO",
    };

    /**
     * Requested on API level 33 and above, where the media read permissions replace the storage
     * ones.
     */
    private String[] PERMISSIONS1 = {
            "android.permission.READ_MEDIA_AUDIO",
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_IMAGES",
    };



    /**
     * Supplies the monitor card layout, whose children findView looks up by id.
     */
    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.dg_video_camera_monitor_card, null);
    }

    /**
     * Sets up the idle look of the screen: progress shown, mute, stop-record and talk buttons
     * visible, and their counterparts and the quality popup hidden. Later code reads this
     * visibility as state, so it must start this way.
     */
    private void findView() {
        title_tv = findViewById(R.id.title_tv);

        findViewById(R.id.left_iv).setOnClickListener(this);
        mMyHWmonitor = (MyHWMonitor) findViewById(R.id.hardMonitor);
        mMymonitor = (MyMonitor) findViewById(R.id.monitor);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.VISIBLE);

        mQualityPOP = (LinearLayout) findViewById(R.id.video_quality_pop);//视屏模式
        mQualityPOP.setVisibility(View.GONE);

        findViewById(R.id.fullscreen_btn).setOnClickListener(this);//视屏全屏按钮

        mQualityBtn = (TextView) findViewById(R.id.device_quality);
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

        findViewById(R.id.dg_video_btn_flip).setOnClickListener(this);//视屏翻转

        findViewById(R.id.dg_video_btn_playback).setOnClickListener(this);
        findViewById(R.id.dg_video_btn_screenshot).setOnClickListener(this);

        mTalkBtn = findViewById(R.id.dg_video_btn_talk);
        mTalkBtn.setOnClickListener(this);
        mTalkBtn.setVisibility(View.VISIBLE);

        mTalkingBtn = findViewById(R.id.dg_video_btn_talking);
        mTalkingBtn.setOnClickListener(this);
        mTalkingBtn.setVisibility(View.GONE);

        findViewById(R.id.video_quality_pop_adaption).setOnClickListener(this);//质量 自适应
        findViewById(R.id.video_quality_pop_sd).setOnClickListener(this);//质量 流畅
        findViewById(R.id.video_quality_pop_hd).setOnClickListener(this);//质量 高清

        mRefreshBtn = findViewById(R.id.connnect_refresh);
        mRefreshBtn.setOnClickListener(this);

        mArmDisarmBtn = findViewById(R.id.arm_btn);
        mArmDisarmBtn.setOnClickListener(this);

    }

    /**
     * The Intent must carry a serializable "videoInfoBean" extra; without it mVideoInfoBean is
     * null and the next line throws.
     */
    private void initData() {
        mVideoInfoBean = (VideoInfoBean) getIntent().getSerializableExtra("videoInfoBean");
        mUUID = mVideoInfoBean.getDeviceUid();
        mPassword = mVideoInfoBean.getDevicePassword();
        mDevType = mVideoInfoBean.getDeviceType();
        mDeviceName = mVideoInfoBean.getDeviceName();
        title_tv.setText(mDeviceName);
        // Shows the view for the chosen decoding path and hides the other, so only one surface
        // renders frames.
        if (AppConfig.useHardwareDecoding) {
            mMyHWmonitor.setVisibility(View.VISIBLE);
            mMymonitor.setVisibility(View.GONE);
        }else {
            mMyHWmonitor.setVisibility(View.GONE);
            mMymonitor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The timeout timer is restarted before connecting, so even a skipped or failed connect ends
     * with the refresh button after about 15 seconds.
     */
    private void initCamera() {
        connectIPCTimer();
        if (mCamera == null) {
            mCamera = new Camera();
        }
        // Connects only when both the UID and the password are non-empty; otherwise the listener
        // is still registered but no connection is opened.
        if (mUUID != null && !mUUID.equals("")) {
            if (mPassword != null && !mPassword.equals("")) {
                mCamera.connect(mUUID);
                mCamera.start(0, "admin", mPassword);
            }
        }

        // mCamera is never null here because of the lines above; the listener is rebuilt with the
        // current UID, which onResult and onConnectState compare against.
        if (mCamera != null) {
            AppConfig.camera = mCamera;
            // Detaches the old listener from both this activity and the camera before the new one
            // is registered; the refresh button can call initCamera again.
            if (mListener != null) {
                mListener.unregisterIOCtrlListener(this);
                mCamera.unregisterIOTCListener(mListener);
            }
            mListener = new CameraUtils.IOTCListener(mUUID);
            mListener.registerIOCtrlListener(this);
            mListener.setFrameDataListener(this);
            mListener.setReceiveFrameDataListener(this);
            mListener.setConnectListener(this);
            mCamera.registerIOTCListener(mListener);
        }
    }

    /**
     * Attaches the camera to whichever monitor is visible and starts showing the channel, with the
     * two boolean flags set one way for hardware and the other way for software decoding. With no
     * camera it shows the progress bar and reconnects instead, and display then starts from
     * onConnectState.
     */
    private void startPlayVideo() {
        if (mCamera != null) {
            if (AppConfig.useHardwareDecoding) {
                mMyHWmonitor.enableDither(mCamera.mEnableDither);
                mMyHWmonitor.attachCamera(mCamera, 0);
                mCamera.startShow(selectChannel, true, false,false);
            }else {
                mMymonitor.enableDither(mCamera.mEnableDither);
                mMymonitor.attachCamera(mCamera, 0);
                mCamera.startShow(selectChannel, false, true,false);
            }
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            initCamera();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData writes to title_tv and the monitor views that findView looks up,
        // and initCamera needs the UID and password that initData reads.
        super.onCreate(savedInstanceState);
        findView();
        initData();
        initCamera();
        setActionBarRightButton(R.drawable.dg_video_btn_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentDeviceStatus returns true, after a toast, when the device is not
                // connected, so settings open only for code 1 or an unknown code.
                if (getCurrentDeviceStatus()){
                    return;
                }
                //如果开启手动录制,则提示
                if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 3);
                    return;
                }
                if (mTalkingBtn.getVisibility() == View.VISIBLE){
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_talking), 8);
                    return;
                }
                if (mVolBtn.getVisibility() == View.VISIBLE){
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

        // Android 13 and above (SDK greater than S_V2) checks the media permissions; earlier
        // versions check storage and audio recording. Any missing permission opens
        // PermissionsActivity.
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.S_V2) {
            // 获取权限
            if (new PermissionChecker(getContext()).anyPermissionMissing(PERMISSIONS1)) {
                startPermissionsActivity();
            }
        }else {
            // 获取权限
            if (new PermissionChecker(getContext()).anyPermissionMissing(PERMISSIONS)) {
                startPermissionsActivity();
            }
        }
    }

    /**
     * Runs after startPlayVideo when the camera reports CONNECTED. It sends the quality, flip and
     * arming queries, whose replies arrive in onResult, and reapplies the sound state kept in
     * mVoiceFlag (true means muted).
     */
    private void initCameraStatus() {
        if (mCamera != null){
            CameraUtils.initVoice(mCamera);
            CameraUtils.getVideoQuality(mCamera);
            CameraUtils.getFlipMode(mCamera);
            CameraUtils.getAlarmingInfo(mCamera);
            if (mVoiceFlag){
                //声音没打开
                mCamera.stopListening(selectChannel);
                mVolBtn.setVisibility(View.GONE);
                mMuteBtn.setVisibility(View.VISIBLE);
            }else {
                //打开声音
                mCamera.startListening(selectChannel,true);
                mVolBtn.setVisibility(View.VISIBLE);
                mMuteBtn.setVisibility(View.GONE);
            }
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
            initCamera();
        }
    }

    @Override
    public void onClick(View v) {
        // Nearly every case first calls getCurrentDeviceStatus and returns early when it reports a
        // device that is not connected; the back arrow, arm and refresh cases skip that check.
        switch (v.getId()) {
            // Prompts in the order talk, recording, sound, using dialog types 0, 1 and 2; only
            // with none of them active does it finish right away.
            case R.id.left_iv:
                //如果开启对讲,则提示
                if (mTalkingBtn.getVisibility() == View.VISIBLE){
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_talking), 0);
                    return;
                }
                //如果开启手动录制,则提示
                if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 1);
                    return;
                }
                //如果开启语音,则提示
                if (mVolBtn.getVisibility() == View.VISIBLE){
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_vol), 2);
                    return;
                }
                finish();
                break;

            case R.id.dg_video_btn_flip:
                // Sends the opposite of the mode last reported by the device. For example, a
                // GET_VIDEOMODE value of 0 makes mFlipFlag true, so this tap sends mode 3 and
                // clears the flag.
                if (getCurrentDeviceStatus()){
                    return;
                }
                //视屏翻转
                if (mFlipFlag){
                    //没竖屏 想要竖屏
                    CameraUtils.setFlipMode(mCamera,3);
                    mFlipFlag = false;
                }else{
                    //竖屏 想要非竖屏
                    mFlipFlag = true;
                    CameraUtils.setFlipMode(mCamera,0);
                }
                break;
            case R.id.dg_video_btn_playback:
                if (getCurrentDeviceStatus()){
                    return;
                }
                //录像回放
                //如果开启手动录制,则提示
                if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 4);
                    return;
                }
                //如果开启对讲,则提示
                if (mTalkingBtn.getVisibility() == View.VISIBLE){
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_talking), 6);
                    return;
                }
                //如果开启语音,则提示
                if (mVolBtn.getVisibility() == View.VISIBLE){
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_vol), 6);
                    return;
                }
                Intent intent4 = new Intent(getContext(), VideoPlaybackListActivity.class);
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("videoInfoBean",mVideoInfoBean);
                intent4.putExtras(bundle4);
                startActivity(intent4);
                break;
            case R.id.dg_video_btn_screenshot:
                //截图
                if (getCurrentDeviceStatus()){
                    return;
                }
                CameraActions.takeSnapshot(getContext(),mCamera);

                break;
            // Sends the opposite of the last reported status (0 becomes 1, anything else becomes
            // 0). The button image changes only after the SETARMING reply leads to a fresh
            // GETARMING query.
            case R.id.arm_btn:
                //布放防
                if (mCurrentArmDisarmStatus == 0) {
                    CameraUtils.setDefence(mCamera, 1);
                } else {
                    CameraUtils.setDefence(mCamera, 0);
                }
                break;

            case R.id.fullscreen_btn:
                //全屏
                if (getCurrentDeviceStatus()){
                    return;
                }
                //如果开启录制,则提示
                if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 5);
                    return;
                }
                //如果开启对讲,则提示
                if (mTalkingBtn.getVisibility() == View.VISIBLE){
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_talking), 7);
                    return;
                }
                //如果开启语音,则提示
                if (mVolBtn.getVisibility() == View.VISIBLE){
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_vol), 7);
                    return;
                }
                Intent intent2 = new Intent(getContext(), VideoFullscreenMainActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("videoInfoBean",mVideoInfoBean);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.dg_video_btn_start_rec:
                //开始手动录制视屏
                if (getCurrentDeviceStatus()){
                    return;
                }
                // Throughout this class, a visible mStartRecBtn means manual recording is in
                // progress. Tapping it stops recording, shows the idle button again and stops the
                // blinking indicator.
                if (mStartRecBtn.getVisibility() == View.VISIBLE){
                    mStopRecBtn.setVisibility(View.VISIBLE);
                    mStartRecBtn.setVisibility(View.GONE);
                    showVideoRecord(0);
                    CameraActions.stopRecording(mCamera);
                }
                break;
            case R.id.dg_video_btn_stop_rec:
                //结束手动录像视屏
                if (getCurrentDeviceStatus()){
                    return;
                }

                // While talk is active, only the dg_video_speaking toast is shown.
                if (mTalkingBtn.getVisibility() == View.VISIBLE){
                    ToastUtil.showToast(this, getString(R.string.dg_video_speaking));
                    return;
                }

                if (mStopRecBtn.getVisibility() == View.VISIBLE){
                            ToastUtil.showToastRes(getContext(), R.string.function_underdev);
                }
                break;

            case R.id.dg_video_btn_talk:
                //开启关闭对讲
                if (getCurrentDeviceStatus()){
                    return;
                }
                // Swaps to the talking button before starting talk; that visibility is what other
                // handlers check to find an active talk.
                mTalkingBtn.setVisibility(View.VISIBLE);
                mTalkBtn.setVisibility(View.GONE);
                CameraActions.startTalk(mCamera);
                break;

            case R.id.dg_video_btn_talking:
                if (getCurrentDeviceStatus()){
                    return;
                }
                mTalkingBtn.setVisibility(View.GONE);
                mTalkBtn.setVisibility(View.VISIBLE);
                // Passes the current mute flag along when talk stops.
                CameraActions.stopTalk(mCamera,mVoiceFlag);
                break;

            case R.id.dg_video_btn_vol:
                //静音
                if (getCurrentDeviceStatus()){
                    return;
                }
                // A visible volume button means sound is on, so tapping it mutes. The flag is set
                // at once, stopListening runs on a ThreadUtils worker, and the buttons are swapped
                // back on the UI thread.
                if (mVolBtn.getVisibility() == View.VISIBLE){
                    mVoiceFlag = true;
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            mCamera.stopListening(selectChannel);
                            VideoCardIPCMainActivity.this.runOnUiThread(new Runnable() {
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
                //开启声音
                if (getCurrentDeviceStatus()){
                    return;
                }
                // Sound cannot be turned on while talk is active; the dg_video_vol_fail toast is
                // shown instead.
                if (mTalkingBtn.getVisibility() == View.VISIBLE){
                    ToastUtil.showToast(this,getString(R.string.dg_video_vol_fail));
                    return;
                }
                if (mMuteBtn.getVisibility() == View.VISIBLE){
                    mVoiceFlag = false;
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            // The worker checks again that talk is not active before it starts
                            // listening.
                            if (mTalkingBtn.getVisibility() != View.VISIBLE){
                                mCamera.startListening(selectChannel, true);
                            }
                            VideoCardIPCMainActivity.this.runOnUiThread(new Runnable() {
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

            case R.id.device_quality:
                if (getCurrentDeviceStatus()){
                    return;
                }
                //视屏质量
                if (mQualityPOP.getVisibility() == View.VISIBLE) {
                    mQualityPOP.setVisibility(View.INVISIBLE);
                } else {
                    mQualityPOP.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.video_quality_pop_adaption:
                if (getCurrentDeviceStatus()){
                    return;
                }
                //自适应
                CameraUtils.modifyQuality(mCamera, 4);//修改视屏质量
                mQualityBtn.setText(R.string.dg_video_auto_quality);
                mQualityPOP.setVisibility(View.GONE);
                mCamera.stopShow(selectChannel);//视屏停止调用
                break;

            case R.id.video_quality_pop_sd:
                if (getCurrentDeviceStatus()){
                    return;
                }
                //流畅
                CameraUtils.modifyQuality(mCamera, 3);
                mQualityBtn.setText(R.string.dg_video_middle_quality);
                mQualityPOP.setVisibility(View.GONE);
                mCamera.stopShow(selectChannel);
                break;

            case R.id.video_quality_pop_hd:
                if (getCurrentDeviceStatus()){
                    return;
                }
                //高清
                CameraUtils.modifyQuality(mCamera, 2);
                mQualityBtn.setText(R.string.dg_video_high_quality);
                mQualityPOP.setVisibility(View.GONE);
                mCamera.stopShow(selectChannel);
                break;

            case R.id.connnect_refresh:
                // Restarts the whole connection: hides refresh, shows progress, and initCamera
                // resets the timeout and builds a new listener.
                mRefreshBtn.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                initCamera();

                break;

        }
    }

    /**
     * Shows a confirm/cancel prompt. On confirm, type decides the action: 0 and 2 finish, 1 stops
     * recording and finishes, and 3, 4 and 5 stop recording and open settings, playback or
     * fullscreen. Types 6, 7 and 8 reset the talk and sound buttons and open playback, fullscreen
     * or settings.
     */
    private void showDoingSomethingDialog(String string, int type) {
        // Closes any prompt already showing, so repeated taps leave only the newest dialog.
        dialogDismiss();
        dialog = null;
        dialog = new CustomDialog(this);
        dialog.showSingleLineContent(this, string);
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
                dialogDismiss();
                // The camera's talk and listening are not stopped in types 0, 2 and 6 to 8;
                // onPause stops them when the next screen covers this one or the activity
                // finishes.
                switch (type) {
                    case 0:
                        //关闭对讲
                        finish();
                        break;
                    case 1:
                        //关闭录制
                        CameraActions.stopRecording(mCamera);
                        finish();
                        break;
                    case 2:
                        //关闭声音
                        finish();
                        break;
                    case 3:
                        //如果当前状态为手动录制状态，就关闭后，打开视屏设置页面
                        mStopRecBtn.setVisibility(View.VISIBLE);
                        mStartRecBtn.setVisibility(View.GONE);
                        showVideoRecord(0);
                        CameraActions.stopRecording(mCamera);

                        Intent intent = new Intent(getContext(), VideoSettingListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("videoInfoBean", mVideoInfoBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 4:
                        //如果当前状态为手动录制状态，就关闭后，打开视屏回放页面界面
                        mStopRecBtn.setVisibility(View.VISIBLE);
                        mStartRecBtn.setVisibility(View.GONE);
                        showVideoRecord(0);
                        CameraActions.stopRecording(mCamera);
                        Intent intent4 = new Intent(getContext(), VideoPlaybackListActivity.class);
                        Bundle bundle4 = new Bundle();
                        bundle4.putSerializable("videoInfoBean", mVideoInfoBean);
                        intent4.putExtras(bundle4);
                        startActivity(intent4);
                        break;
                    case 5:
                        //如果当前状态为手动录制状态，就关闭后，打开全屏界面
                        mStopRecBtn.setVisibility(View.VISIBLE);
                        mStartRecBtn.setVisibility(View.GONE);
                        showVideoRecord(0);
                        CameraActions.stopRecording(mCamera);
                        Intent intent5 = new Intent(getContext(), VideoFullscreenMainActivity.class);
                        Bundle bundle5 = new Bundle();
                        bundle5.putSerializable("videoInfoBean",mVideoInfoBean);
                        intent5.putExtras(bundle5);
                        startActivity(intent5);

                        break;
                    case 6:
                        //如果当前状态为对讲状态，就关闭对讲，关闭声音，打开视屏回访界面
                        mTalkingBtn.setVisibility(View.GONE);
                        mTalkBtn.setVisibility(View.VISIBLE);
                        mMuteBtn.setVisibility(View.VISIBLE);
                        mVolBtn.setVisibility(View.GONE);
                        Intent intent6 = new Intent(getContext(), VideoPlaybackListActivity.class);
                        Bundle bundle6 = new Bundle();
                        bundle6.putSerializable("videoInfoBean",mVideoInfoBean);
                        intent6.putExtras(bundle6);
                        startActivity(intent6);

                        break;
                    case 7:
                        //如果当前状态为对讲状态，就关闭对讲，关闭声音，打开全屏界面
                        mTalkingBtn.setVisibility(View.GONE);
                        mTalkBtn.setVisibility(View.VISIBLE);
                        mMuteBtn.setVisibility(View.VISIBLE);
                        mVolBtn.setVisibility(View.GONE);
                        Intent intent7 = new Intent(getContext(), VideoFullscreenMainActivity.class);
                        Bundle bundle7 = new Bundle();
                        bundle7.putSerializable("videoInfoBean",mVideoInfoBean);
                        intent7.putExtras(bundle7);
                        startActivity(intent7);
                        break;

                    case 8:
                        //如果当前状态为语音播放 语音对讲状态，就关闭对讲，关闭声音，打开视屏设置页面
                        mTalkingBtn.setVisibility(View.GONE);
                        mTalkBtn.setVisibility(View.VISIBLE);
                        mMuteBtn.setVisibility(View.VISIBLE);
                        mVolBtn.setVisibility(View.GONE);
                        Intent intent8 = new Intent(getContext(), VideoSettingListActivity.class);
                        Bundle bundle8 = new Bundle();
                        bundle8.putSerializable("videoInfoBean",mVideoInfoBean);
                        intent8.putExtras(bundle8);
                        startActivity(intent8);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Null-checked, so cancel, confirm and a new prompt can all call it.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same talk, recording and sound prompts as the title-bar
        // arrow, with the same dialog types.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果开启对讲,则提示
            if (mTalkingBtn.getVisibility() == View.VISIBLE){
                showDoingSomethingDialog(getString(R.string.dg_video_exit_talking), 0);
                return false;
            }

            //如果开启手动录制,则提示
            if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 1);
                return false;
            }

            //如果开启语音,则提示
            if (mVolBtn.getVisibility() == View.VISIBLE){
                showDoingSomethingDialog(getString(R.string.dg_video_exit_vol), 2);
                return false;
            }

            finish();
        }

        return false;
    }

    @Override
    public void receiveFrameData(Camera camera, int i, Bitmap bitmap, boolean b) {
        // Works on the UI thread. Because each check tests visibility first, only the first frame
        // after a connect or refresh stops the timeout and sets online code 1.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                    cancelConnectIPCTimer();
                    mVideoInfoBean.setDeviceOnline(1);
                }
                if (mRefreshBtn != null && mRefreshBtn.getVisibility() == View.VISIBLE){
                    mRefreshBtn.setVisibility(View.GONE);
                    cancelConnectIPCTimer();
                    mVideoInfoBean.setDeviceOnline(1);
                }
            }
        });
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {
        // Does the same as receiveFrameData on the hardware-decoding path, where encoded frames
        // arrive instead of bitmaps.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                    cancelConnectIPCTimer();
                    mVideoInfoBean.setDeviceOnline(1);
                }
                if (mRefreshBtn != null && mRefreshBtn.getVisibility() == View.VISIBLE){
                    mRefreshBtn.setVisibility(View.GONE);
                    cancelConnectIPCTimer();
                    mVideoInfoBean.setDeviceOnline(1);
                }
            }
        });
    }

    @Override
    public void receiveFrameInfo(Camera camera, int i, long l, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void onConnectState(String uuid, Camera camera, ConnectState state) {
        // Ignores callbacks for other UIDs. It maps states to online codes 0 and 2 to 5; code 1 is
        // set only when a frame arrives, not on CONNECTED.
        if (uuid.equals(mUUID)) {
            if (state == ConnectState.CONNECTING) {
                mVideoInfoBean.setDeviceOnline(0);
            } else if (state == ConnectState.CONNECTED) {
                // Display and status queries start on the UI thread, because startPlayVideo and
                // initCameraStatus change views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startPlayVideo();
                        initCameraStatus();
                    }
                });
            } else if (state == ConnectState.DISCONNECTED) {
                mVideoInfoBean.setDeviceOnline(2);
            } else if (state == ConnectState.WRONG_PASSWORD) {
                mVideoInfoBean.setDeviceOnline(3);
            } else if (state == ConnectState.UNKNOWN_DEVICE) {
                mVideoInfoBean.setDeviceOnline(4);
            } else if (state == ConnectState.CONNECT_FAILED) {
                mVideoInfoBean.setDeviceOnline(5);
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the timeout and any speaking, listening and display on the channel, and hides the
        // progress and refresh views; onResume starts display again.
        super.onPause();
        cancelConnectIPCTimer();
        mProgressBar.setVisibility(View.GONE);
        mRefreshBtn.setVisibility(View.GONE);
        if (mCamera != null) {
            mCamera.stopSpeaking(selectChannel);//结束讲话
            mCamera.stopListening(selectChannel);//结束音频监听
            mCamera.stopShow(selectChannel);//结束视屏监听
        }
    }


    /**
     * 1: 开始闪烁录制图标；其他: 停止闪烁并隐藏
     */
    private void showVideoRecord(int i) {
        // Any previous timer and task are cancelled first, so two timers never toggle the
        // indicator at once.
        if (i == 1) {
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
                    VideoCardIPCMainActivity.this.runOnUiThread(new Runnable() {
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

            // The first tick runs at once and then every 500 ms. mRecIconFlag starts false, so
            // ticks hide, show, hide and so on, giving a one-second blink cycle.
            mRecordTimer.schedule(mRecordTask, 0, 500);
        } else {
            // Any other value stops the blinking and leaves the layout hidden.
            cancelRecordTimer();
        }
    }

    @Override
    public void getMessage(ResponseBean msg) {

    }

    @Override
    public void onResult( Camera camera, String uuid,final String json, Command command) {
        final Command type = command;
        VideoCardIPCMainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uuid.equals(mUUID)){
                    switch (type){
                        case GET_VIDEOMODE:
                            GetNormalResult getNormalResult3 = mGson.fromJson(json,GetNormalResult.class);
                            mFlipFlag = getNormalResult3.value == 0;
                            break;

                        case GETSTREAMCTRL:
                            GetNormalResult result = mGson.fromJson(json,GetNormalResult.class);
                            // Value 1 shows the high label, 3 the middle label and 4 the auto
                            // label; value 2 or any other value leaves the label unchanged.
                            switch (result.value){
                                case 1://高清

                                    mQualityBtn.setText(R.string.dg_video_high_quality);
                                    break;

                                case 2://标清

                                    break;

                                case 3://流畅
                                    mQualityBtn.setText(R.string.dg_video_middle_quality);
                                    break;

                                case 4://自适应
                                    mQualityBtn.setText(R.string.dg_video_auto_quality);
                                    break;

                            }
                            break;

                        case GETARMING:
                            GetNormalResult getNormalResult4 = mGson.fromJson(json,GetNormalResult.class);
                            // Stores the status used by the arm button, then sets the disarmed
                            // image for 0 and the armed image for 1.
                            mCurrentArmDisarmStatus = getNormalResult4.value;
                            switch (getNormalResult4.value){
                                case 0:
                                    mArmDisarmBtn.setBackground(getDrawable(R.drawable.dg_video_btn_disarm));
                                    break;
                                case 1:
                                    mArmDisarmBtn.setBackground(getDrawable(R.drawable.dg_video_btn_arm));
                                    break;
                            }
                            // Sent once: a single all-day window from 0:00 to 23:59, enabled
                            // according to the current arm status, with the values 2 and 10000
                            // passed through as they are.
                            if (!mSetMotionDetectFlag){
                                mSetMotionDetectFlag = true;
                                ArrayList<AlarmTime> arrayList = new ArrayList<>();
                                AlarmTime alarmTime = new AlarmTime();
                                String starthour = "0";
                                String endhour = "23";
                                String startminute = "0";
                                String endminute = "59";
                                alarmTime.starthoure = starthour;
                                alarmTime.endhour = endhour;
                                alarmTime.startminute = startminute;
                                alarmTime.endminute = endminute;
                                arrayList.add(alarmTime);

                                CameraUtils.setMotionDetect(mCamera,mCurrentArmDisarmStatus,2,10000,arrayList);
                            }
                            break;

                        case SETSTREAMCTRL://设置视屏质量后，重新开始播放视屏
                            // Restarts the display that the quality handlers stopped, run through
                            // ThreadUtils.
                            ThreadUtils.exec(new Runnable() {
                                @Override
                                public void run() {
                                    startPlayVideo();
                                }
                            });
                            break;

                        case SETARMING:
                            SetResult setResult = mGson.fromJson(json,SetResult.class);
                            // When reuslt is 0, queries the arm status again so the button
                            // reflects the device rather than the request.
                            if (setResult.reuslt == 0) {
                                CameraUtils.getAlarmingInfo(mCamera);
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, where it restarts the timer that initCamera started and
        // calls startPlayVideo on the new camera. Setting code 0 blocks the controls until a frame
        // arrives.
        super.onResume();
        mProgressBar.setVisibility(View.VISIBLE);
        connectIPCTimer();
        mVideoInfoBean.setDeviceOnline(0);
        if (mCamera != null){
            startPlayVideo();
            //发送数据请求
            CameraUtils.getVideoQuality(mCamera);
            CameraUtils.getFlipMode(mCamera);
            CameraUtils.getAlarmingInfo(mCamera);
        }else{
            initCamera();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from every listener slot and unregisters the listener before
        // disconnecting, so no late callback reaches a destroyed activity.
        super.onDestroy();
        cancelConnectIPCTimer();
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

    /**
     * 取消定时
     */
    public void cancelConnectIPCTimer() {
        // Null checks let this run many times, as the frame callbacks and lifecycle methods do.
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
     * Also hides the indicator, so stopping mid-blink never leaves it shown.
     */
    public void cancelRecordTimer() {
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }

        if (mRecordTask != null) {
            mRecordTask.cancel();
            mRecordTask = null;
        }
        mShowRecLayout.setVisibility(View.GONE);
    }

    /**
     * Seconds counted by the connection-timeout task; reset to 0 on every connectIPCTimer call.
     */
    private int mCount;

    /**
     * The first tick runs at once and then every 1000 ms, so tick k makes mCount k+1. mCount
     * passes 15 on the tick at 15 seconds, which posts message 1000 to mHandler so the views
     * change on the main thread.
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
                mCount += 1;
                if (mCount > 15) {
                    mHandler.sendEmptyMessage(1000);
                }
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Returns true, after a toast, when actions must be blocked. Code 0 means connecting, 2 not
     * online, and 3 to 5 show their literal names; 1 and any unlisted code allow the action.
     */
    private boolean getCurrentDeviceStatus(){
        boolean flag = true;
        switch (mVideoInfoBean.getDeviceOnline()){
            case 0://connecting
                ToastUtil.showToast(getContext(), getString(R.string.dg_video_current_device_connecting));
                break;

            case 1://connected
                flag = false;
                break;

            case 2://disconnected
                ToastUtil.showToast(getContext(), getString(R.string.dg_video_current_devie_not_online));
                break;

            case 3://WRONG_PASSWORD
                ToastUtil.showToast(getContext(), "WRONG_PASSWORD");
                break;

            case 4://UNKNOWN_DEVICE
                ToastUtil.showToast(getContext(), "UNKNOWN_DEVICE");
                break;

            case 5://CONNECT_FAILED
                ToastUtil.showToast(getContext(), "CONNECT_FAILED");
                break;

            default:
                flag = false;
                break;

        }
        return flag;
    }


    /**
     * listen message
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1000 is the connection timeout: it stops the timer, hides the progress bar
            // and shows the refresh button for a manual reconnect.
            switch (msg.what) {
                case 1000:
                    cancelConnectIPCTimer();
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);//进度条取消显示
                        mRefreshBtn.setVisibility(View.VISIBLE);//刷新重新连接
                    }
                    break;
            }
        }
    };


    public void startPermissionsActivity() {
        Intent intent = new Intent(getContext(), PermissionsActivity.class);
        // Sends the same permission list onCreate checked, chosen by the same SDK-level split.
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.S_V2) {
            intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS1);
        }else {
            intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS);
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the permission screen returns result code 1 for this request.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    @Override
    public void getMessage(int command, BaseBean bean) {
        // Only forwards to the base activity; this screen does nothing with these messages.
        super.getMessage(command,bean);
    }

}
