/*
 * Shows one camera's live video full screen in landscape and lets the user talk, listen, take
 * snapshots, record, change stream quality and pan the camera. onCreate reads the VideoInfoBean
 * from the intent, builds or reuses a Camera through initCamera and registers this activity for
 * connect, frame and command-result callbacks; those callbacks arrive off the UI thread and are
 * moved onto it with runOnUiThread. The deviceOnline value of mVideoInfoBean is the shared gate.
 * It is set to 0 on resume and on most connect states, set to 1 on CONNECTED or the first decoded
 * frame, and checked by getCurrentDeviceStatus before each device command. A one-second connect
 * timer runs alongside, and if no frame stops it within about 15 seconds the Handler swaps the
 * progress bar for a refresh button that restarts initCamera. onPause stops audio and video on the
 * channel but keeps the connection, while onDestroy detaches the listener and disconnects.
 */
package com.app.owon.DGVideo;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.owon.DGVideo.Bean.VideoInfoBean;
import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.dalterix.ConnectListener;
import com.dalterix.DirectionListener;
import com.dalterix.FrameDataListener;
import com.dalterix.MyHWMonitor;
import com.dalterix.MyMonitor;
import com.dalterix.ReceiveFrameDataListener;
import com.dalterix.ResultListener;
import com.dalterix.ThreadUtils;
import com.dalterix.gson.GetNormalResult;
import com.dalterix.parameter.ConnectState;
import com.tutk.IOTC.Camera;

import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;

import app.video.adapter.VideoResolutionAdapter;
import app.camera.CameraActions;
import app.gateway.AppConfig;
import app.gateway.ControllerType;
import app.dialog.CustomDialog;
import com.google.gson.Gson;
import config.ConfigItem;
import config.ConfigManager;
import app.text.ToastUtil;

/**
 * Implements the listener interfaces itself, so the same instance is handed to
 * CameraUtils.IOTCListener for I/O control results, decoded frames and connection state.
 */
public class VideoFullscreenMainActivity extends BaseActionBarActivity implements android.view.View.OnClickListener, FrameDataListener, ResultListener, ReceiveFrameDataListener, ConnectListener {
    public static final String DEVICEID = "videoFullscreenMainActivity";

    /**
     * Two monitor views; initData makes exactly one visible depending on AppConfig.useHwMonitor.
     */
    private MyHWMonitor mMyHWmonitor;
    private Camera mCamera;
    private MyMonitor mMymonitor;
    private VideoResolutionAdapter resolutionAdapter;

    /**
     * Device UID and password copied from the intent bean in initData; initCamera builds a camera
     * only when both are non-empty, and every callback is matched against mUUID.
     */
    private String mUUID;
    private  String mPassword;
    private String mDeviceName;

    /**
     * Control bar and title bar, hidden and shown together by the toolbar toggle.
     */
    private LinearLayout mCtrlLayout;
    private FrameLayout mTitleLayout;
    private Button mTalkingBtn;
    private Button mTalkBtn;
    private Button mMuteBtn;

    /**
     * True while the title and control bars are shown; flipped by taps on the video area and by
     * direction 5 from the monitor views.
     */
    private boolean mToolbarShowFlag = true;

    /**
     * Set from GET_VIDEOMODE results: true when the reported value is 0.
     */
    private boolean mFlipFlag;

    /**
     * Connect-timeout timer and task; connectIPCTimer replaces them and cancelConnectIPCTimer
     * clears them.
     */
    private Timer mTimer;
    private TimerTask mTask;

    /**
     * Timer that blinks the recording indicator every 500 ms while showVideoRecord(1) is active.
     */
    private Timer mRecordTimer;
    private TimerTask mRecordTask;

    /**
     * Camera channel for every start and stop call; nothing in this activity assigns it, so it
     * stays 0.
     */
    private int selectChannel = 0;

    private Button mStopRecBtn;
    private Button mStartRecBtn;
    private LinearLayout mShowRecLayout;

    /**
     * True means listening is stopped and the mute button is shown; false means audio plays and
     * the volume button is shown. It starts true, so audio is off when the camera connects.
     */
    private boolean mVoiceFlag = true;
    /**
     * Whether talk-back is on; used to restore the right talk button when the toolbar is shown
     * again.
     */
    private boolean mTalkingStatusFlag = false;

    private TextView mDeviceNameTV;

    /**
     * Seconds counted by the connect timer task; written on the Timer thread and reset to 0 by
     * connectIPCTimer.
     */
    private int mCount = 0;

    /**
     * Listener currently registered on mCamera, kept so it can be unregistered before a new one is
     * made or when the activity is destroyed.
     */
    private CameraUtils.IOTCListener mListener;
    /**
     * Blink phase of the recording indicator; each 500 ms tick flips it and shows or hides
     * mShowRecLayout.
     */
    private boolean mRecIconFlag;

    private CustomDialog dialog;
    /**
     * Spinner and refresh button alternate: the spinner shows while connecting, the refresh button
     * after a timeout, and the first frame hides whichever one is up.
     */
    private ProgressBar mProgressBar;
    private ImageView mRefreshBtn;

    /**
     * Device data from the intent; its deviceOnline value is the status read by
     * getCurrentDeviceStatus (0 connecting, 1 online, 2 offline, 3 to 5 the error toasts).
     */
    private VideoInfoBean mVideoInfoBean;
    // Message 1000: connecting timed out, offer the refresh button
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1000) {
                // Cancelling here stops further ticks from posting more 1000 messages for the same
                // attempt.
                cancelConnectIPCTimer();
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private TextView mQualityTV;
    /**
     * Device type from the bean; decides in directionListener whether a direction gesture swallows
     * the next tap.
     */
    private int mDevType;
    private AlertDialog customAlertDialogResolution;

    /**
     * Restarts the connect timeout. Any running timer and task are cancelled before a fresh pair
     * is made, so only one countdown runs at a time. The task fires at once and then every second:
     * ticks at 0 s, 1 s … 15 s raise mCount to 1 … 16, and from the tick at 15 s (16 > 15) it
     * posts message 1000 to mHandler, which handles it on the UI thread.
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
     * Dismisses the current CustomDialog if one was made; the field itself is left set.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Binds views and click handlers and sets the starting button states: talk shown, talking
     * hidden, stop-record shown, start-record hidden. It must run before initData, which writes to
     * mDeviceNameTV and the monitor views.
     */
    private void findView() {
        mMyHWmonitor = (MyHWMonitor) findViewById(R.id.hardMonitor);
        mMymonitor = (MyMonitor) findViewById(R.id.monitor);
        findViewById(R.id.left_iv).setOnClickListener(this);
        mCtrlLayout = (LinearLayout) findViewById(R.id.ctrl_layout);
        mTitleLayout = (FrameLayout) findViewById(R.id.title_layout);
        findViewById(R.id.definition_btn).setOnClickListener(this);
        mTalkBtn = (Button) findViewById(R.id.talk_btn);
        mTalkBtn.setOnClickListener(this);
        mTalkBtn.setVisibility(View.VISIBLE);
        mTalkingBtn = (Button) findViewById(R.id.talking_btn);
        mTalkingBtn.setOnClickListener(this);
        mTalkingBtn.setVisibility(View.GONE);
        mTalkingStatusFlag = false;
        findViewById(R.id.screenshot_btn).setOnClickListener(this);
        mVolBtn = ((Button) findViewById(R.id.vol_btn));
        mVolBtn.setOnClickListener(this);
        mMuteBtn = ((Button) findViewById(R.id.mute_btn));
        mMuteBtn.setOnClickListener(this);
        mStopRecBtn = ((Button) findViewById(R.id.stop_record_btn));
        mStopRecBtn.setOnClickListener(this);
        mStopRecBtn.setVisibility(View.VISIBLE);
        mStartRecBtn = ((Button) findViewById(R.id.start_record_btn));
        mStartRecBtn.setOnClickListener(this);
        mStartRecBtn.setVisibility(View.GONE);
        findViewById(R.id.monitor_layout).setOnClickListener(this);
        mDeviceNameTV = (TextView) findViewById(R.id.device_name);
        mShowRecLayout = (LinearLayout) findViewById(R.id.rec_layout);
        mQualityTV = (TextView) findViewById(R.id.device_quality);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mRefreshBtn = (ImageView) findViewById(R.id.connnect_refresh);
        mRefreshBtn.setOnClickListener(this);
    }

    private void initCamera() {
        // Each call restarts the 15 s connect timeout. A camera is built only when both the UID
        // and the password are non-empty, and it signs in as "admin" on selectChannel. An existing
        // camera is reused, and its previous IOTCListener is replaced by a new one on each call.
        connectIPCTimer();
        if (mCamera == null) {
            if ((mUUID != null) && (!mUUID.equals(""))) {
                if ((mPassword != null) && (!mPassword.equals(""))) {
                    mCamera = new Camera();
                    mCamera.connect(mUUID);
                    mCamera.start(selectChannel, "admin", mPassword);
                }
            }
        }
        if (mCamera != null) {
            // Unregistering the old listener keeps a repeated call (refresh button, or onResume
            // with no camera) from leaving two listeners feeding this activity.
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
            // Playback is started as soon as the listener is in place; onConnectState calls
            // startPlayVideo again when CONNECTED arrives.
            startPlayVideo();
        } else {
            // With no UID or password no camera is made, so the timeout message is sent at once
            // and the refresh button appears without waiting 15 s.
            mHandler.sendEmptyMessage(1000);
        }
    }

    /**
     * Runs after CONNECTED. It asks the camera for its voice setup, stream quality and flip mode,
     * whose answers come back through onResult, then applies mVoiceFlag to listening and to the
     * volume and mute buttons. Without a camera it shows the spinner and starts initCamera
     * instead.
     */
    private void initCameraStatus() {
        if (mCamera != null) {
            CameraUtils.initVoice(mCamera);
            CameraUtils.getVideoQuality(mCamera);
            CameraUtils.getFlipMode(mCamera);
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
     * The extra is expected to be present: mVideoInfoBean is dereferenced here and again in
     * onResume, the frame callbacks and getCurrentDeviceStatus.
     */
    private void initData() {
        mVideoInfoBean = (VideoInfoBean) getIntent().getSerializableExtra("videoInfoBean");
        mUUID = mVideoInfoBean.getDeviceUid();
        mPassword = mVideoInfoBean.getDevicePassword();
        mDevType = mVideoInfoBean.getDeviceType();
        mDeviceName = mVideoInfoBean.getDeviceName();
        mDeviceNameTV.setText(mDeviceName);

        // Only one monitor is visible; startPlayVideo checks the same flag to choose which monitor
        // gets the camera, so the two checks must stay in step.
        if (AppConfig.useHwMonitor) {
            mMyHWmonitor.setVisibility(View.VISIBLE);
            mMymonitor.setVisibility(View.GONE);
        } else {
            mMyHWmonitor.setVisibility(View.GONE);
            mMymonitor.setVisibility(View.VISIBLE);
        }
        // Both monitors get the listener so gestures work whichever one is visible.
        mMyHWmonitor.setDirectionListener(directionListener);
        mMymonitor.setDirectionListener(directionListener);
    }

    /**
     * Builds a new non-cancelable quality picker on each call. The dialog is shown before its
     * window content is replaced with the custom layout, so the list and the cancel view are
     * looked up on that window.
     */
    private void showCustomAlertDialogResolution() {
        customAlertDialogResolution = new AlertDialog.Builder(this).create();
        customAlertDialogResolution.show();
        customAlertDialogResolution.setCancelable(false);
        Window window = customAlertDialogResolution.getWindow();
        window.setContentView(R.layout.z_video_custom_alert_dialog_resolution);

        ListView resolutionList = (ListView) window.findViewById(R.id.resolution_listview);
        resolutionAdapter = new VideoResolutionAdapter(this.getContext());
        resolutionList.setAdapter(resolutionAdapter);
        resolutionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                customAlertDialogResolution.cancel();
                // Positions 0, 1 and 2 send quality codes 4, 3 and 2 with the matching label, then
                // stop the show; playback restarts when the SETSTREAMCTRL result reaches onResult.
                // Any other position only makes the label visible.
                switch (position) {
                    case 0:
                        CameraUtils.modifyQuality(mCamera, 4);
                        mQualityTV.setText(R.string.dg_video_auto_quality);
                        mCamera.stopShow(selectChannel);
                        break;
                    case 1:
                        CameraUtils.modifyQuality(mCamera, 3);
                        mQualityTV.setText(R.string.dg_video_middle_quality);
                        mCamera.stopShow(selectChannel);
                        break;
                    case 2:
                        CameraUtils.modifyQuality(mCamera, 2);
                        mQualityTV.setText(R.string.dg_video_high_quality);
                        mCamera.stopShow(selectChannel);
                        break;
                }
                mQualityTV.setVisibility(View.VISIBLE);
            }
        });

        TextView textViewResolutionCancel = (TextView) window
                .findViewById(R.id.textView_VideoControlActivity_resolution_cancel);
        textViewResolutionCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (customAlertDialogResolution != null) {
                    customAlertDialogResolution.cancel();
                }
            }
        });
    }

    /**
     * Replaces any open CustomDialog with a confirm and cancel prompt. Cancel only dismisses it.
     * Confirm acts only for type 0, where it swaps the record buttons, stops the blink, calls
     * CameraActions.startRecording and then finishes the activity.
     */
    private void showDoingSomethingDialog(String msg, final int type) {
        dialogDismiss();
        dialog = null;
        dialog = new CustomDialog(this);
        dialog.showSingleLineContent(this, msg);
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
                if (type == 0) {
                    mStopRecBtn.setVisibility(View.VISIBLE);
                    mStartRecBtn.setVisibility(View.GONE);
                    showVideoRecord(0);
                    CameraActions.startRecording(mCamera);
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Type 1 starts a 500 ms blink of the recording indicator and replaces any earlier blink
     * timer; any other type cancels it through cancelRecordTimer.
     */
    private void showVideoRecord(int type) {
        if (type == 1) {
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
                    // The TimerTask runs on the Timer's own thread, so view changes are posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The phase alternates on each tick: with the flag starting false, the
                            // tick at 0 ms hides the layout, the one at 500 ms shows it, and so
                            // on.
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

    private Button mVolBtn;

    /**
     * Attaches the camera to whichever monitor initData made visible and starts the show on
     * selectChannel; the hardware and software paths pass different flags to startShow. With no
     * camera it shows the spinner and falls back to initCamera, which calls this method again only
     * once a camera exists, so the two can't loop.
     */
    private void startPlayVideo() {
        if (mCamera != null) {
            if (AppConfig.useHwMonitor) {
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

    /**
     * Stops the connect countdown; called on timeout, on the first frame, and in onPause and
     * onDestroy. Does nothing when no timer is running.
     */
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
     * Also hides the indicator, because cancelling can stop the blink in its visible phase.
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

    @Override
    public View setMainContainer() {
        return null;
    }

    /**
     * Each device action first calls getCurrentDeviceStatus and returns if the device isn't ready;
     * back navigation, toolbar toggling and refresh don't depend on the device.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                // While start-record is visible, leaving goes through the confirm prompt;
                // otherwise the activity simply finishes.
                if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                    showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 0);
                } else {
                    finish();
                }
                break;
            case R.id.definition_btn:
                if (getCurrentDeviceStatus()) {
                    return;
                }
                showCustomAlertDialogResolution();
                break;
            case R.id.talk_btn:
                if (getCurrentDeviceStatus()) {
                    return;
                }
                // Buttons and mTalkingStatusFlag change before the camera call, so the toolbar
                // toggle can restore the talking button.
                mTalkingBtn.setVisibility(View.VISIBLE);
                mTalkBtn.setVisibility(View.GONE);
                mTalkingStatusFlag = true;
                CameraActions.startTalk(mCamera);
                break;
            case R.id.talking_btn:
                if (getCurrentDeviceStatus()) {
                    return;
                }
                mTalkingBtn.setVisibility(View.GONE);
                mTalkBtn.setVisibility(View.VISIBLE);
                mTalkingStatusFlag = false;
                CameraActions.stopTalk(mCamera, mVoiceFlag);
                break;
            case R.id.screenshot_btn:
                if (getCurrentDeviceStatus()) {
                    return;
                }
                CameraActions.takeSnapshot(getContext(), mCamera);
                break;
            case R.id.vol_btn:
                if (getCurrentDeviceStatus()) {
                    return;
                }
                // A visible volume button means audio is playing. Pressing it sets mVoiceFlag and
                // stops listening on a worker thread, then swaps the buttons back on the UI
                // thread.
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
            case R.id.mute_btn:
                if (getCurrentDeviceStatus()) {
                    return;
                }
                // Mirror of the volume case: starts listening off the UI thread and shows the
                // volume button afterwards.
                if (mMuteBtn.getVisibility() == View.VISIBLE) {
                    mVoiceFlag = false;
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            mCamera.startListening(selectChannel, true);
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
            case R.id.stop_record_btn:
                if (getCurrentDeviceStatus()) {
                    return;
                }
                // While talking, a toast explains why nothing happens; otherwise a visible stop
                // button only shows the under-development toast.
                if (mTalkingBtn.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(this, getString(R.string.dg_video_speaking));
                } else if (mStopRecBtn.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToastRes(getContext(), R.string.function_underdev);
                }
                break;
            case R.id.start_record_btn:
                if (getCurrentDeviceStatus()) {
                    return;
                }
                // Visibility doubles as the state check, so a click on the hidden button does
                // nothing.
                if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                    mStopRecBtn.setVisibility(View.VISIBLE);
                    mStartRecBtn.setVisibility(View.GONE);
                    showVideoRecord(0);
                    CameraActions.startRecording(mCamera);
                }
                break;
            case R.id.monitor_layout:
                // Hides or shows both bars; the talk buttons are toggled with them and restored
                // from mTalkingStatusFlag.
                if (mToolbarShowFlag) {
                    mToolbarShowFlag = false;
                    mCtrlLayout.setVisibility(View.GONE);
                    mTitleLayout.setVisibility(View.GONE);
                    mTalkingBtn.setVisibility(View.GONE);
                    mTalkBtn.setVisibility(View.GONE);
                } else {
                    mToolbarShowFlag = true;
                    mCtrlLayout.setVisibility(View.VISIBLE);
                    mTitleLayout.setVisibility(View.VISIBLE);
                    if (mTalkingStatusFlag) {
                        mTalkingBtn.setVisibility(View.VISIBLE);
                        mTalkBtn.setVisibility(View.GONE);
                    } else {
                        mTalkingBtn.setVisibility(View.GONE);
                        mTalkBtn.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.connnect_refresh:
                // Retry after a timeout: swaps the refresh button for the spinner and runs
                // initCamera, which restarts the 15 s countdown.
                mRefreshBtn.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                initCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectState(String obj, Camera camera, ConnectState state) {
        if (obj.equals(mUUID)) {
            if (state == ConnectState.CONNECTING) {
                mVideoInfoBean.setDeviceOnline(0);
            } else if (state == ConnectState.CONNECTED) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startPlayVideo();
                        initCameraStatus();
                    }
                });
                mVideoInfoBean.setDeviceOnline(1);
            } else if (state == ConnectState.DISCONNECTED) {
                mVideoInfoBean.setDeviceOnline(0);
            } else if (state == ConnectState.WRONG_PASSWORD) {
                mVideoInfoBean.setDeviceOnline(0);
            } else if (state == ConnectState.UNKNOWN_DEVICE) {
                mVideoInfoBean.setDeviceOnline(0);
            } else if (state == ConnectState.CONNECT_FAILED) {
                mVideoInfoBean.setDeviceOnline(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView, because a window feature
        // request must come before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_video_fullscreen_layout);
        findView();
        initData();
        // Gson is created before initCamera registers the listener, since onResult parses replies
        // with it.
        mGson = new Gson();
        initCamera();
        ConfigManager.register(new ConfigItem());
    }

    @Override
    protected void onDestroy() {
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
     * Returns false for every key. Back either opens the recording prompt or finishes the activity
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mStartRecBtn.getVisibility() == View.VISIBLE) {
                showDoingSomethingDialog(getString(R.string.dg_video_exit_recording), 0);
            }else{
                finish();
            }
        }
        return false;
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
    public void onResult(Camera camera, final String uuid, final String json, final Command cmd) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (uuid.equals(mUUID)) {
                    switch (cmd) {
                        case GET_VIDEOMODE:
                            GetNormalResult resultVideoMode = mGson.fromJson(json, GetNormalResult.class);
                            // A value of 0 sets mFlipFlag; any other value clears it.
                            if (resultVideoMode.value == 0) {
                                mFlipFlag = true;
                            } else {
                                mFlipFlag = false;
                            }
                            break;
                        case GETSTREAMCTRL:
                            GetNormalResult resultStreamCTrl = mGson.fromJson(json, GetNormalResult.class);
                            // Values 1, 3 and 4 set the high, middle and auto labels; 2 and any
                            // other value keep the current text, and the label is shown in every
                            // case.
                            switch (resultStreamCTrl.value) {
                                case 1:
                                    mQualityTV.setText(R.string.dg_video_high_quality);
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    mQualityTV.setText(R.string.dg_video_middle_quality);
                                    break;
                                case 4:
                                    mQualityTV.setText(R.string.dg_video_auto_quality);
                                    break;
                                default:
                                    break;
                            }
                            mQualityTV.setVisibility(View.VISIBLE);
                            break;
                        case SETSTREAMCTRL:
                            // Follows a quality change from the picker, which stopped the show;
                            // startPlayVideo restarts it on a worker thread.
                            ThreadUtils.exec(new Runnable() {
                                @Override
                                public void run() {
                                    startPlayVideo();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProgressBar.setVisibility(View.VISIBLE);
        connectIPCTimer();
        mVideoInfoBean.setDeviceOnline(0);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // A camera kept from before onPause only needs playback restarted and its quality and flip
        // mode fetched again; without one, initCamera starts over. On first launch onCreate has
        // already run initCamera, so this takes the first branch whenever a camera was built.
        if (mCamera != null) {
            startPlayVideo();
            CameraUtils.getVideoQuality(mCamera);
            CameraUtils.getFlipMode(mCamera);
        } else {
            initCamera();
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, boolean isFirstPicture) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                        cancelConnectIPCTimer();
                        mVideoInfoBean.setDeviceOnline(1);
                    }
                }

                if (mRefreshBtn != null) {
                    if (mRefreshBtn.getVisibility() == View.VISIBLE) {
                        mRefreshBtn.setVisibility(View.GONE);
                        cancelConnectIPCTimer();
                        mVideoInfoBean.setDeviceOnline(1);
                    }
                }
            }
        });
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
            int incompleteFrameCount) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFormat, byte[] buf1,
            boolean isFirstPicture, int frameDataFlag) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                        cancelConnectIPCTimer();
                        mVideoInfoBean.setDeviceOnline(1);
                    }
                }

                if (mRefreshBtn != null) {
                    if (mRefreshBtn.getVisibility() == View.VISIBLE) {
                        mRefreshBtn.setVisibility(View.GONE);
                        cancelConnectIPCTimer();
                        mVideoInfoBean.setDeviceOnline(1);
                    }
                }
            }
        });
    }

    /**
     * Gesture handler shared by both monitors. Directions 1 to 4 send codes 2, 1, 3 and 6 to
     * CameraUtils.slideyuntai and schedule code 0 after 100 ms; direction 5 toggles the toolbar.
     */
    private DirectionListener directionListener = new DirectionListener() {
        @Override
        public void onDirection(int direction) {
            switch (direction) {
                case 1:
                    if (!getCurrentDeviceStatus()) {
                        CameraUtils.slideyuntai(mCamera, 2);
                        stopSlideyuntaiCtr();
                    }
                    // Set even when the device isn't ready, so the tap that follows the gesture is
                    // swallowed.
                    mMoveEvenFlag = true;
                    break;
                case 2:
                    if (!getCurrentDeviceStatus()) {
                        CameraUtils.slideyuntai(mCamera, 1);
                        stopSlideyuntaiCtr();
                    }
                    mMoveEvenFlag = true;
                    break;
                case 3:
                    if (!getCurrentDeviceStatus()) {
                        CameraUtils.slideyuntai(mCamera, 3);
                        stopSlideyuntaiCtr();
                    }
                    mMoveEvenFlag = true;
                    break;
                case 4:
                    if (!getCurrentDeviceStatus()) {
                        CameraUtils.slideyuntai(mCamera, 6);
                        stopSlideyuntaiCtr();
                    }
                    mMoveEvenFlag = true;
                    break;
                case 5:
                    // Only for the SHAKEHEAD type can an earlier direction swallow one tap; for
                    // other types each direction 5 toggles the toolbar. Example on SHAKEHEAD:
                    // direction 3 then 5 leaves the toolbar unchanged and clears the flag, and a
                    // second 5 toggles it.
                    if (mDevType != ControllerType.SHAKEHEAD.code) {
                        mMoveEvenFlag = false;
                    }
                    if (mMoveEvenFlag) {
                        mMoveEvenFlag = false;
                    } else {
                        if (mToolbarShowFlag) {
                            mToolbarShowFlag = false;
                            mCtrlLayout.setVisibility(View.GONE);
                            mTitleLayout.setVisibility(View.GONE);
                            mTalkingBtn.setVisibility(View.GONE);
                            mTalkBtn.setVisibility(View.GONE);
                        } else {
                            mToolbarShowFlag = true;
                            mCtrlLayout.setVisibility(View.VISIBLE);
                            mTitleLayout.setVisibility(View.VISIBLE);
                            if (mTalkingStatusFlag) {
                                mTalkingBtn.setVisibility(View.VISIBLE);
                                mTalkBtn.setVisibility(View.GONE);
                            } else {
                                mTalkingBtn.setVisibility(View.GONE);
                                mTalkBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Gson mGson;
    /**
     * Set by directions 1 to 4 and read by direction 5 to skip one toolbar toggle.
     */
    private boolean mMoveEvenFlag = false;
    /**
     * Each call makes a new Timer whose one-shot task, after 100 ms on the Timer thread, sends
     * code 0 if the device is still ready.
     */
    public void stopSlideyuntaiCtr() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!getCurrentDeviceStatus()) {
                    CameraUtils.slideyuntai(mCamera, 0);
                }
            }
        }, 100);
    }

    @Override
    public void getMessage(int type, BaseBean message) {
        super.getMessage(type, message);
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    // Returns true (after showing the reason) when the device can't take commands
    private boolean getCurrentDeviceStatus() {
        // Starts blocked; only status 1 or an unlisted value returns false. Codes 0, 2, 3, 4 and 5
        // each show a toast and return true.
        boolean flag = true;
        switch (mVideoInfoBean.getDeviceOnline()){
            case 0:
                ToastUtil.showToast(getContext(), getString(R.string.dg_video_current_device_connecting));
                break;
            case 1:
                flag = false;
                break;
            case 2:
                ToastUtil.showToast(getContext(), getString(R.string.dg_video_current_devie_not_online));
                break;
            case 3:
                ToastUtil.showToast(getContext(),"WRONG_PASSWORD");
                break;
            case 4:
                ToastUtil.showToast(getContext(),"UNKNOWN_DEVICE");
                break;
            case 5:
                ToastUtil.showToast(getContext(),"CONNECT_FAILED");
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }
}
