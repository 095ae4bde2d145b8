/*
 * Lists a camera's recordings for a chosen day and plays one back on the screen, with a seek bar
 * and a play/pause button. Opening the screen queries today's recordings. The reply fills
 * mTimeList and the list adapter. After a RECORDQUERY reply, a timer shows a no-file message if
 * the result list hasn't come in about five seconds later. Tapping a row sends play_start, and the
 * play-control reply moves mMediaState from opening to playing, starts listening and attaches the
 * monitor view. Incoming frames drive the time labels and seek bar, measured from the first frame
 * after each start and offset by the seek position. Camera callbacks are posted to the UI thread,
 * and lifecycle methods stop or restore the stream on a worker thread.
 */
package com.app.owon.DGVideo.playback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.owon.DGVideo.Bean.VideoInfoBean;
import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.dalterix.ConnectListener;
import com.dalterix.ResultListener;
import com.dalterix.ThreadUtils;
import com.dalterix.gson.PlayControlResq;
import com.dalterix.gson.RecordInfo;
import com.dalterix.gson.RecordList;
import com.dalterix.parameter.ConnectState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterVideoDataListener;
import com.tutk.IOTC.MonitorClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import app.video.adapter.PlaybackVideoAdapter;
import app.camera.CameraActions;
import app.gateway.AppConfig;
import com.google.gson.Gson;
import owon.sdk.entity.ResponseBean;
import app.text.TimeDialogs;
import app.text.ToastUtil;

/**
 * Acts as its own listener for clicks, camera command replies, video frames, monitor taps and
 * connection changes; each is registered in initView or initData.
 */
public class VideoPlaybackVideoActivity extends BaseActivity implements View.OnClickListener,
        ResultListener, IRegisterVideoDataListener, MonitorClickListener, ConnectListener {
    private Context mContext;
    /**
     * Shared through AppConfig.camera; it is created and connected here only when that field is
     * still null.
     */
    private Camera mCamera;
    private Gson mGson = new Gson();
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    /**
     * Channel used for every start, show, listen and monitor attach call; nothing in this class
     * changes it from 0.
     */
    private int selectChannel = 0;
    private PlaybackVideoAdapter mListAdapter;
    private TextView mDeviceSelectButton;
    private TextView mTimeSelectButton;
    /**
     * Keyed by this device's UID, it forwards camera replies to onResult and connection changes to
     * onConnectState; onDestroy detaches it.
     */
    private CameraUtils.IOTCListener mListener;

    /**
     * Recordings of the queried range, shown as the list rows and read for the start and end times
     * of every play command; each RECORD_QUERY reply replaces its contents.
     */
    private ArrayList<RecordInfo> mTimeList = new ArrayList<RecordInfo>();
    /**
     * Index into mTimeList of the selected recording, or 0xffff while none is selected; the seek
     * bar, frame and tap handlers check it.
     */
    private int mPlayPosition = 0xffff;

    /**
     * Query range in milliseconds: from midnight to now when the screen opens, or 00:00:00 to
     * 23:59:59 of a picked day.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;

    /**
     * Last picked date, with month and day both zero-based as the date dialog takes and returns
     * them.
     */
    private int mYear, mMonth, mDay;
    // 0:停止（等于0的都是停止）；
    // 1:播放；
    // 2:暂停；
    // 3:正在载入中
    private int mMediaState = 0;
    private TextView mStartTimeTV;
    private TextView mEndTimeTV;
    private SeekBar mPlaybackSB;
    private IMonitor mMyMonitor;
    private ImageButton mPlayBtn;
    /**
     * True while the user drags the seek bar, and after a drag to a nonzero position until the
     * next successful play_start reply; frames don't move the bar meanwhile.
     */
    private boolean mOnStartTrackingTouchFlag = false;
    /**
     * Timestamp of the first frame after a start or seek, the zero point for mPlayTime; while
     * mFristPlayRecFlag is true the next frame sets it.
     */
    private long mFristPlayRecTime = 0;
    private boolean mFristPlayRecFlag = true;
    /**
     * Milliseconds played since that first frame.
     */
    private long mPlayTime;
    /**
     * Offset in milliseconds from the recording's start where the current playback began, taken
     * from the seek bar.
     */
    private long mSeekValue;

    /**
     * Command codes passed to CameraUtils.playControl and matched against the command field of
     * play-control replies.
     */
    private static final int play_pause = 0;
    private static final int play_stop = 1;
    private static final int play_stepforward = 2;
    private static final int play_stepbackward = 3;
    private static final int play_forward = 4;
    private static final int play_backward = 5;
    private static final int play_seektime = 6;
    private static final int play_end = 7;
    private static final int play_start = 16;
    private static final int play_next = 240;
    private static final int play_iframe = 241;

    private VideoInfoBean mVideoInfoBean;

    private RelativeLayout mCtrlLayout;

    /**
     * Values held in mMediaState.
     */
    private static final int MEDIA_STATE_PLAYING = 1;
    private static final int MEDIA_STATE_STOPPED = 0;
    private static final int MEDIA_STATE_PAUSED = 2;
    private static final int MEDIA_STATE_OPENING = 3;

    private TextView mPlayTimeView;
    private long mPlayingTime;

    /**
     * Timeout for a record query, started by updateRecValue and stopped by cancelRecTimer.
     */
    private Timer mTimer;
    private TimerTask mTask;
    private int mCount = 0;


    /**
     * Sends one play-control command; callers pass the recording's length in seconds as seektime
     * and, as starttime, the absolute millisecond position to play from.
     */
    private void startPlaybackVideo(int mode, int seektime, long starttime) {
        CameraUtils.playControl(mCamera, mode, seektime, starttime);
    }

    /**
     * No-op; camera replies for this screen come through onResult.
     */
    @Override
    public void getMessage(ResponseBean paramT) {

    }

    /**
     * Restarts the query timeout. The task ticks once a second from now, and once mCount passes 5,
     * about five seconds in, it posts message 1000 so mHandler ends the wait on the UI thread. Any
     * earlier timer is cancelled first, so two never count at once.
     */
    private void updateRecValue() {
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
                mCount++;
                if (mCount > 5){
                    mHandler.sendEmptyMessage(1000);
                }
            }
        };
        mTimer.schedule(mTask, 0, 1000);

    }

    /**
     * Monitor taps show or hide the control bar, but only once a recording is selected.
     */
    @Override
    public void OnClick() {
        if (mPlayPosition != 0xffff) {
            if (mCtrlLayout.getVisibility() == View.GONE) {
                mCtrlLayout.setVisibility(View.VISIBLE);
            } else {
                mCtrlLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pull-to-refresh queries the current range again; onResult ends the refresh when the list
     * arrives.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            CameraActions.queryRecords(mCamera, mStartTime, mEndTime);
        }
    };

    /**
     * Stops and drops the query timeout; does nothing when none is running.
     */
    public void cancelRecTimer(){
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
     * Reads the device from the intent, gets the shared camera, registers listeners and wires list
     * taps. initView must run first, because this uses views it finds.
     */
    public void initData() {
        mVideoInfoBean = (VideoInfoBean) getIntent().getSerializableExtra("videoInfoBean");
        mCamera = AppConfig.camera;
        // No shared camera yet: connect by UID, start the channel and store the camera in
        // AppConfig.camera for reuse.
        if (mCamera == null) {
            mCamera = new Camera();
            mCamera.connect(mVideoInfoBean.getDeviceUid());
            mCamera.start(selectChannel, "admin", mVideoInfoBean.getDevicePassword());
            AppConfig.camera = mCamera;
        } else {
            // Existing camera: start the channel again and begin showing it.
            mCamera.start(selectChannel, "admin", mVideoInfoBean.getDevicePassword());
            mCamera.startShow(selectChannel, false, true, false);
        }
        if (mCamera != null) {
            // The listener passes IO-control replies and connection changes for this UID back to
            // this activity.
            mListener = new CameraUtils.IOTCListener(mVideoInfoBean.getDeviceUid());
            mListener.registerIOCtrlListener(this);
            mListener.setConnectListener(this);
            mCamera.registerIOTCListener(mListener);
            mCamera.registerVideoDataListeners(this);

        }
        mDeviceSelectButton.setText(mVideoInfoBean.getDeviceName());
        mPullToRefreshListView.setOnRefreshListener(refreshListener);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // List positions are one higher than mTimeList indexes, so position 3 plays
                // mTimeList[2]; tapping the row already selected does nothing.
                if (mTimeList != null && position - 1 != mPlayPosition) {
                    mPlayPosition = position - 1;
                    mListAdapter.setSelectedIndex(position - 1);
                    mListAdapter.setRecords(mTimeList);
                    updateView();
                    // OPENING makes the play_start reply in onResult take its full start path.
                    mMediaState = MEDIA_STATE_OPENING;
                    mCtrlLayout.setVisibility(View.GONE);
                    // Resetting the baseline flag and seek offset makes the shown time start from
                    // 0.
                    mFristPlayRecFlag = true;
                    mSeekValue = 0;
                    // The bar's range is the recording length in seconds. For example,
                    // 10:00:00.000 to 10:05:00.000 is 300000 ms, so the max is 300.
                    mPlaybackSB
                            .setMax((int) ((mTimeList.get(mPlayPosition).endTime - mTimeList.get(mPlayPosition).startTime) / 1000));
                    startPlaybackVideo(
                            play_start,
                            (int) (mTimeList.get(position - 1).endTime - mTimeList
                                    .get(position - 1).startTime) / 1000,
                            mTimeList.get(mPlayPosition).startTime);
                }
            }
        });
    }

    /**
     * Finds views and wires listeners; the control bar stays hidden until a recording plays or the
     * monitor is tapped.
     */
    public void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.playback_video_scrollView);
        mDeviceSelectButton = (TextView) findViewById(R.id.device_select);
        mTimeSelectButton = (TextView) findViewById(R.id.time_select);
        mTimeSelectButton.setOnClickListener(this);

        mMyMonitor = (IMonitor) findViewById(R.id.monitor);
        mMyMonitor.SetOnMonitorClickListener(this);
        mPlayBtn = (ImageButton) findViewById(R.id.playback_play_btn);
        mPlayBtn.setOnClickListener(this);
        mStartTimeTV = (TextView) findViewById(R.id.playback_start_time);
        mEndTimeTV = (TextView) findViewById(R.id.playback_end_time);
        mCtrlLayout = (RelativeLayout) findViewById(R.id.playback_ctrl_layout);
        mCtrlLayout.setVisibility(View.GONE);
        findViewById(R.id.left_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.dg_video_playback_video_title));
        mPlayTimeView = (TextView) findViewById(R.id.evmevex_realtime);

        mPlaybackSB = (SeekBar) findViewById(R.id.playback_seekbar);
        mPlaybackSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Labels follow the bar only during a user drag on a selected recording; progress
                // set from incoming frames is ignored here.
                if (!mOnStartTrackingTouchFlag || mPlayPosition == 0xffff) {

                } else {

                    if (mTimeList != null && mTimeList.size() != 0) {

                        long maxValue = (mTimeList.get(mPlayPosition).endTime - mTimeList
                                .get(mPlayPosition).startTime) / 1000;
                        // Shows the dragged position and the total length, both in seconds.
                        mStartTimeTV.setText(CameraActions.formatTime(seekBar.getProgress()));
                        mEndTimeTV.setText(CameraActions.formatTime(maxValue));
                    }
                }
            }

            // 当开始进度条滑动时
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this is set, frames stop moving the bar.
                mOnStartTrackingTouchFlag = true;
            }

            // 当停止进度条滑动时
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Restarts playback at the dragged second. For example, progress 90 gives
                // mSeekValue 90000, so play_start asks for startTime + 90000 ms.
                if (mTimeList != null && mPlayPosition != 0xffff && mTimeList.size() != 0) {
                    mSeekValue = seekBar.getProgress() * 1000;
                    // Clearing mPlayTime and re-arming the baseline makes the shown time equal
                    // mSeekValue plus the time since the next frame.
                    mFristPlayRecFlag = true;
                    mPlayTime = 0;
                    // A drag to 0 clears the drag flag at once; any other position keeps it until
                    // the play_start reply clears it.
                    if (mSeekValue == 0) {
                        mOnStartTrackingTouchFlag = false;
                    }
                    mMediaState = MEDIA_STATE_OPENING;
                    startPlaybackVideo(
                            play_start,
                            (int) (mTimeList.get(mPlayPosition).endTime - mTimeList
                                    .get(mPlayPosition).startTime) / 1000,
                            mTimeList.get(mPlayPosition).startTime + mSeekValue);
                }
            }
        });
    }


    /**
     * Handles the date button, the play button and the back arrow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.time_select:
            // Opens a wheel date dialog at the last picked date. A pick clears the list, sets the
            // day's range and queries it.
            final Dialog dg = TimeDialogs.createDateWheelVideoDialog(mContext, mYear, mMonth, mDay,
                    new TimeDialogs.OnWheelDateListener() {
                        @Override
                        public void onDateSelected(View v, int year, int month, int dayOfMonth) {
                            String monthStr, dayStr;
                            // The dialog gives month and day zero-based, so both are raised by one
                            // for display: month 0 and day 4 show as 01 and 05.
                            month++;
                            if (month < 10) {
                                monthStr = "0" + month;
                            } else {
                                monthStr = "" + month;
                            }
                            dayOfMonth++;
                            if (dayOfMonth < 10) {
                                dayStr = "0" + (dayOfMonth);
                            } else {
                                dayStr = "" + (dayOfMonth);
                            }
                            mTimeSelectButton.setText(year + "-" + monthStr + "-" + dayStr);
                            mYear = year;
                            // Stored back zero-based, the form the dialog is opened with next
                            // time.
                            mMonth = month - 1;
                            mDay = dayOfMonth - 1;
                            showMyDialog();
                            if (mTimeList != null) {
                                mTimeList.clear();
                            }
                            updateView();
                            Calendar cal = Calendar.getInstance();
                            // Calendar takes a zero-based month and a one-based day, hence month -
                            // 1 and dayOfMonth. The end is set before the start on the same
                            // instance.
                            cal.set(year, month - 1, dayOfMonth, 23, 59, 59);
                            mEndTime = cal.getTimeInMillis();
                            cal.set(year, month - 1, dayOfMonth, 0, 0, 0);
                            mStartTime = cal.getTimeInMillis();
                            CameraActions.queryRecords(mCamera, mStartTime, mEndTime);
                        }
                    });
            dg.show();
            break;

        case R.id.playback_play_btn:
            // 准备开始播放
            int maxProgress = (int) ((mTimeList.get(mPlayPosition).endTime - mTimeList
                    .get(mPlayPosition).startTime) / 1000);
            // While playing, this sends a pause. Otherwise it sends play_start at the position
            // reached, start + mPlayTime + mSeekValue. mMediaState is not set to OPENING, so a
            // reply after a pause goes to the PAUSED branch in onResult.
            if (mMediaState == MEDIA_STATE_PLAYING) {

                startPlaybackVideo(play_pause, maxProgress,
                        mTimeList.get(mPlayPosition).startTime);
            } else {
                startPlaybackVideo(play_start, maxProgress, mTimeList
                        .get(mPlayPosition).startTime + mPlayTime + mSeekValue);
            }
            break;
        case R.id.left_iv:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Records in mVideoInfoBean whether the device is online. CONNECTED sets 1 and also starts
     * showing the channel. Connecting, disconnected, wrong-password, unknown-device and failed
     * states set 0, and callbacks for other UIDs are ignored.
     */
    @Override
    public void onConnectState(final String uid, final Camera camera, final ConnectState state) {

        if (uid.equals(mVideoInfoBean.getDeviceUid()) ) {
            if (state == ConnectState.CONNECTING) {
                mVideoInfoBean.setDeviceOnline(0);
            } else if (state == ConnectState.CONNECTED) {
                mCamera.startShow(selectChannel, false, true, false);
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

    /**
     * initView runs before initData and before the date label is set, because both use its views.
     * The first query covers today from midnight to now.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_video_playback_video_layout);
        mContext = this;
        initView();
        initData();
        showMyDialog();
        Calendar cal = Calendar.getInstance();
        mEndTime = cal.getTimeInMillis();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        // Stored one lower to match the zero-based day the date dialog uses; the label adds one
        // back, so the 7th is stored as 6 and shown as 07.
        mDay = cal.get(Calendar.DAY_OF_MONTH)-1;
        // Keeps today's date but moves the time to 00:00:00 for the start of the range.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        mStartTime = cal.getTimeInMillis();
        CameraActions.queryRecords(mCamera, mStartTime, mEndTime);
        String month, day;
        if (mMonth + 1 < 10) {
            month = "0"	+ (mMonth + 1);
        } else {
            month = "" + (mMonth + 1);
        }
        if (mDay + 1 < 10) {
            day = "0" + (mDay+1);
        } else {
            day = "" + (mDay+1);
        }
        mTimeSelectButton.setText(mYear + "-" + month + "-"	+ day);
    }

    /**
     * Detaches the listeners and marks playback stopped. It then stops listening and sends
     * play_stop on a worker thread, where any exception is caught and dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mListener.setFrameDataListener(null);
            mListener.setConnectListener(null);
            mCamera.unregisterIOTCListener(mListener);
            mCamera.unregisterVideoDataListeners(this);
        }
        mMediaState = MEDIA_STATE_STOPPED;
        ThreadUtils.exec(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mCamera != null && selectChannel >= 0) {
                        mCamera.stopListening(selectChannel);
                        startPlaybackVideo(play_stop, 0, mTimeList
                                .get(mPlayPosition).startTime);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listening stops and the monitor detaches on a worker thread; onResume or a play_start
        // reply attaches them again.
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                if (mCamera != null) {
                    mCamera.stopListening(selectChannel);
                    mCamera.stopShow(selectChannel);
                    mMyMonitor.deattachCamera();
                }
            }
        });
    }

    /**
     * Runs for each received frame; only timestamp is used here, and the UI work is posted to the
     * main thread.
     */
    @Override
    public void onReceiveVideoData(Camera camera, final byte[] data, byte[] buf, final long timestamp, boolean isIFrame) {

        runOnUiThread(new Runnable() { // can not use in receive thread
            public void run() {
                if (!mOnStartTrackingTouchFlag && mPlayPosition != 0xffff && mTimeList.size() > 0) {

                    // The first frame after a start or seek sets the baseline, and later frames
                    // give the elapsed time, with timestamps counted as milliseconds. For example,
                    // seek 90000, first frame 5000 and current frame 15000 show 100 s and set
                    // progress to 100.
                    if (mFristPlayRecFlag) {
                        mFristPlayRecFlag = false;
                        mFristPlayRecTime = timestamp;
                    }
                    mPlayTime = timestamp - mFristPlayRecTime;
                    long maxPlayTime = mTimeList.get(mPlayPosition).endTime -
                            mTimeList.get(mPlayPosition).startTime;
                    mStartTimeTV.setText(CameraActions.formatTime((mPlayTime + mSeekValue) / 1000));
                    mEndTimeTV.setText(CameraActions.formatTime(maxPlayTime / 1000));
                    mPlaybackSB.setProgress((int) ((mPlayTime + mSeekValue) / 1000));
                }
            }
        });
    }

    /**
     * 处理各种消息
     */
    @Override
    public void onResult(Camera camera, String deviceUid, final String response, final Command cmd) {
        // Replies are handled on the UI thread according to cmd; commands not matched here are
        // ignored.
        runOnUiThread(new Runnable() { // can not use in receive thread
            public void run() {
                // Query result: ends the timeout, dialog and refresh, then replaces mTimeList with
                // the returned recordings.
                if (cmd == Command.RECORD_QUERY) {
                    cancelRecTimer();
                    disMissMyDialog();
                    mPullToRefreshListView.onRefreshComplete();
                    if (mTimeList != null) {
                        mTimeList.clear();
                    }
                    RecordList mCurrRecordResp = mGson.fromJson(response, RecordList.class);
                    for (RecordInfo info : mCurrRecordResp.recordInfos) {
                        mTimeList.add(info);
                    }
                    updateView();
                } else if (cmd == Command.RECORDQUERY) {
                    // A RECORDQUERY reply starts the five-second wait; if the RECORD_QUERY list
                    // hasn't arrived by then, mHandler reports no recordings.
                    updateRecValue();
                } else if (cmd == Command.RECORD_PLAYCONTROL) {
                    PlayControlResq mPlayControlResq = mGson
                            .fromJson(response, PlayControlResq.class);
                    // A negative result is treated as a failed command; command tells which
                    // control the reply answers.
                    int ret = mPlayControlResq.result;
                    int command = mPlayControlResq.command;
                    switch (command) {
                    case play_pause:
                        // A pause reply counts only while playing, and it switches the button to
                        // the play icon.
                        if (mMediaState == MEDIA_STATE_PLAYING) {
                            mMediaState = MEDIA_STATE_PAUSED;
                            mPlayBtn.setBackground(getResources().getDrawable(R.drawable.z_video_playback_play));
                        }
                        break;
                    case play_start:
                        if (mMediaState == MEDIA_STATE_OPENING) {
                            // A failed start shows a message: -2 gets its own text, and any other
                            // code also sends play_stop. Either way CameraUtils is reinitialised
                            // and the screen closes.
                            if (ret < 0) {
                                if (ret == -2) {
                                    ToastUtil.show(mContext, getString(R.string.dg_video_another_client_is_playing_record));
                                } else {
                                    ToastUtil.show(mContext, getString(R.string.dg_video_play_record_failed));
                                    if (mCamera != null) {

                                        startPlaybackVideo(play_stop,
                                                        0, mTimeList.get(mPlayPosition).startTime);
                                    }
                                }
                                CameraUtils.uninit();
                                CameraUtils.init(mContext);
                                finish();
                                return;
                            }
                            // Success: starts listening, attaches the monitor and shows the
                            // controls with the stop icon. The labels are reset to 0 and the
                            // recording's length.
                            mMediaState = MEDIA_STATE_PLAYING;
                            if (mCamera != null) {
                                mCamera.startListening(selectChannel, false);
                                mMyMonitor.enableDither(mCamera.mEnableDither);
                                mMyMonitor.attachCamera(mCamera, selectChannel);
                                mCtrlLayout.setVisibility(View.VISIBLE);
                                mPlayBtn.setBackground(getResources().getDrawable(R.drawable.z_video_playback_stop));
                                long maxPlayTime = mTimeList.get(mPlayPosition).endTime -
                                        mTimeList.get(mPlayPosition).startTime;
                                mStartTimeTV.setText(CameraActions.formatTime(0));
                                mEndTimeTV.setText(CameraActions.formatTime(maxPlayTime / 1000));
                            }
                            // Ends the hold on frame updates left by a seek.
                            if (mOnStartTrackingTouchFlag) {
                                mOnStartTrackingTouchFlag = false;
                            }
                        } else if (mMediaState == MEDIA_STATE_PAUSED) {
                            // Resuming from pause reattaches the monitor and returns to PLAYING.
                            mMyMonitor.enableDither(mCamera.mEnableDither);
                            mMyMonitor.attachCamera(mCamera, selectChannel);
                            mMediaState = MEDIA_STATE_PLAYING;
                            mPlayBtn.setBackground(getResources().getDrawable(R.drawable.z_video_playback_stop));

                        }

                        break;
                    default:
                        break;
                    }
                }
            }
        });
    }

   /**
    * Built on the main thread with the activity, so message 1000 from the timer thread is handled
    * on the UI thread. It stops the timer, closes the dialog and refresh, and reports that no
    * recordings were found.
    */
   private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000){
                cancelRecTimer();
                disMissMyDialog();
                mPullToRefreshListView.onRefreshComplete();
                ToastUtil.show(getContext(), getString(R.string.dg_video_query_record_no_file));
            }

        }
    };

    /**
     * Refreshes the list. Unless playback is stopped, it restores the stream on a worker thread:
     * showing in any active state, listening when playing or paused, and attaching the monitor
     * only when playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateView();
        if (mMediaState != MEDIA_STATE_STOPPED) {
            ThreadUtils.exec(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        mCamera.startShow(selectChannel, false, true, false);
                        if (mMediaState == MEDIA_STATE_PLAYING || mMediaState == MEDIA_STATE_PAUSED) {
                            mCamera.startListening(selectChannel, false);
                        }
                        if (mMediaState == MEDIA_STATE_PLAYING) {
                            mMyMonitor.enableDither(mCamera.mEnableDither);
                            mMyMonitor.attachCamera(mCamera, selectChannel);
                        }
                    }
                }
            });
        }
    }


    /**
     * Creates the adapter on first use with no row selected (0xffff); later calls push the current
     * mTimeList and redraw.
     */
    public void updateView() {
        if (mListAdapter == null) {
            mListAdapter = new PlaybackVideoAdapter(mContext, mTimeList, 0xffff);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.setRecords(mTimeList);
            mListAdapter.notifyDataSetChanged();
        }
    }

}
