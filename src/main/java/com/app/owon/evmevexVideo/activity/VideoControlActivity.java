/*
 * Shows one camera channel full screen in landscape and controls the device through the session
 * taken from VideoFragment. The controls cover picture quality, recording, screenshots, audio,
 * image flip, playback and lens movement by swipe. onResume asks the session for a view, binds it
 * to the surface and connects. Once connected, message 40008 starts three polling timers (stream
 * rate every 3 s, record status every 5 s, record-mark blink every 500 ms) and queries quality and
 * channel ability. Timer tasks and several SDK callbacks post numbered messages to mHandler, which
 * does the UI work. onPause stops audio, cancels every timer and releases the view, so each resume
 * builds a fresh view.
 */
package com.app.owon.evmevexVideo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.evmevex.audio.AudioPlay;
import com.evmevex.qysdk.QYChannelAbility;
import com.evmevex.qysdk.QYDeviceDiskInfo;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYRecordStatus;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSessionEx;
import com.evmevex.qysdk.QYVideoOrientation;
import com.evmevex.qysdk.QYView;
import com.evmevex.qysdk.QYViewDelegate;

import app.adapter.ResolutionAdapter;
import app.ble.VideoFragment;
import app.text.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SharePreferenceUtil;

public class VideoControlActivity extends BaseActionBarActivity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {
    private LinearLayout mTitleLayout;//标题部件
    private LinearLayout mCtrlLayout;
    private ImageView mBackBtn;//返回按钮
    private Button mQualityBtn;//清晰度按钮
    private Button mPlaybackBtn;//回放按钮
    private Button mScreenshotBtn;//抓拍按钮
    private Button mVolBtn;
    private Button mMuteBtn;
    private Button mRecordBtn;//录像按钮
    private TextView mRecordView;//录像标识
    private TextView mStreamView;//流量显示
    private Button mFlipBtn;
    /**
     * True while the device reports recording; set only by the periodic status query. It decides
     * both the record-button toggle in message 40020 and whether the record mark blinks.
     */
    private boolean mRecordFlag;//是否录像标识
    private Context mContext;//上下文
    /**
     * Current live view; replaced in createVideoShow, released and set to null in onPause. Most
     * device actions check it and fall back to message 40031 when it is null.
     */
    private QYView qyViewWatch;
    private SurfaceView surface_video_views;
    /**
     * Stream-rate timer: fires message 40000 every 3 s once the view is connected.
     */
    private Timer m_Timer;
    private TimerTask m_Task;
    /**
     * Record-mark blink timer: fires message 40001 every 500 ms while started by
     * showVideoRecord(1).
     */
    private Timer mRecordTimer;
    private TimerTask mRecordTask;
    /**
     * Blink phase: true means the next 40001 tick shows the mark, false means it hides it.
     */
    private boolean mRecordIconViewFlag;
    /**
     * Record-status timer: fires message 40018 every 5 s, which re-queries whether the device is
     * recording.
     */
    private TimerTask mRecordStatusTask;
    private Timer mRecordStatusTimer;
    /**
     * Label of the current resolution, appended to the rate text; set to empty when the quality
     * query fails.
     */
    private String mQualityValue;
    private TextView mDeviceName;//设备昵称
    /**
     * Filled by the disk-info callback just before it posts 40020, which reads the disk count from
     * it.
     */
    private QYDeviceDiskInfo mDeviceDiskInfo;//硬盘信息
    /**
     * Static and public; copied from VideoFragment.session in onCreate, so it must be set there
     * before this activity starts or no video is created.
     */
    public static QYSession mSession;//session对象
    private TextView mPlayTimeView;//回放时间
    /**
     * Last time reported by onReplayTimeChange; setRecord uses it to work out how long recording
     * stays switched off.
     */
    private long mPlayingTime;//当前播放时间
    private long mCurrentChannelNo;//当前通道号
    /**
     * Zero until getDeviceAbility's callback stores a value, so swipes do nothing before the
     * channel ability has arrived.
     */
    private int mPTZ;//设备是否支持镜头控制，0：不支持
    private SharePreferenceUtil mSharePreferenceUtil;
    private boolean mVideoLock = false;
    private boolean mTitleShow = true;
    /**
     * Resolution values offered in the quality dialog; getQuality refills this same list object in
     * place so the dialog adapter built over it sees the new entries.
     */
    private ArrayList<Integer> quality_list = new ArrayList();
    private AlertDialog customAlertDialogResolution;
    private ResolutionAdapter resolutionAdapter;
    /**
     * Set while a CreateView request is in flight so repeated onResume calls do not start a second
     * one; cleared by every result path of that request.
     */
    private boolean mCreateVideoFlag = false;
    private boolean mQueryRecordStatusFlag = true;

    /**
     * 取消所有定时器
     */
    public void cancelAllTimer() {
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_Task != null) {
            m_Task.cancel();
            m_Task = null;
        }
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }
        if (mRecordTask != null) {
            mRecordTask.cancel();
            mRecordTask = null;
        }
        if (mRecordStatusTimer != null) {
            mRecordStatusTimer.cancel();
            mRecordStatusTimer = null;
        }
        if (mRecordStatusTask != null) {
            mRecordStatusTask.cancel();
            mRecordStatusTask = null;
        }
    }

    /**
     * 取消录像标识定时器
     */
    public void cancelRecordTimer() {
        // The mark is hidden only when a blink timer existed; with no timer the mark is left as it
        // is.
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
            mRecordView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops only the stream-rate timer; the stale m_Task reference is cancelled the next time
     * getVideoStream runs.
     */
    public void cancelTimer() {
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
    }

    /**
     * Created during activity construction, so messages are handled on the main thread; timer
     * tasks and the screenshot worker post here instead of touching views themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 40000:
                    if (qyViewWatch != null) {
                        // Whole kilobytes per second from the view's rate, e.g. a reading of 5120
                        // gives 5.
                        int a = qyViewWatch.GetVideoRate() / 1024; // 整数部分
                        int b;
                        int fraction = Math.round(qyViewWatch.GetVideoRate() % 1024) / 1024;
                        if (fraction == 10) {
                            b = 1;
                        } else {
                            b = fraction; // 小数部分
                        }
                        // With a label the text reads like "5.0 KB/s (720p)"; without one the
                        // suffix is dropped.
                        if (mQualityValue != null && !mQualityValue.equals("")) {
                            String c = a + "." + b + " KB/s (" + mQualityValue + ")";
                            mStreamView.setText(c);
                        } else {
                            String c = a + "." + b + " KB/s";
                            mStreamView.setText(c);
                        }
                        // Clears the view's rate value after each display so the next 3 s tick
                        // shows a new reading.
                        qyViewWatch.ResetVideoRate();
                    }
                    break;
                case 40001:
                    // While recording, each 500 ms tick flips visibility, giving a mark that is on
                    // for 500 ms and off for 500 ms. When not recording, the mark is forced hidden
                    // and the phase reset so the next recording starts with the mark visible.
                    if (mRecordFlag) {
                        if (mRecordIconViewFlag) {
                            mRecordIconViewFlag = false;
                            mRecordView.setVisibility(View.VISIBLE);
                        } else {
                            mRecordIconViewFlag = true;
                            mRecordView.setVisibility(View.GONE);
                        }
                    } else {
                        mRecordIconViewFlag = true;
                        mRecordView.setVisibility(View.GONE);
                    }
                    break;
                case 40002:
                    // arg1 carries the resolution value chosen in the quality dialog, not its list
                    // position.
                    setQuality(mCurrentChannelNo, msg.arg1);
                    break;
                case 40008:
                    //获取视频码流数据
                    getVideoStream();
                    //获取视频分辨率
                    getQuality(mCurrentChannelNo);
                    //获取录像显示数据
                    getVideoRecord();
                    //获取镜头是否可以控制
                    getDeviceAbility();
                    break;
                case 40018:
                    // Every 5 s this restarts the blink timer and re-reads the record status; the
                    // blink itself shows the mark only while mRecordFlag is true.
                    showVideoRecord(1);
                    queryRecordStatus(mCurrentChannelNo);
                    break;
                case 40020://查询硬盘信息返回
                    // The disk count decides whether recording can be toggled. With at least one
                    // disk, the current mRecordFlag picks the opposite operation; with none, the
                    // dialog opened by the record button is closed here.
                    if (mDeviceDiskInfo.getDiskNum() != 0) {
                        if (mRecordFlag) {
                            setRecord(mCurrentChannelNo, 0);// 关闭录像
                        } else {
                            setRecord(mCurrentChannelNo, 1);// 开启录像
                        }
                    } else {
                        disMissMyDialog();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.text_video_record_no_disk));
                    }
                    break;
                case 40036://回放时间
                    // Formats the playback time in the time zone stored in preferences, not the
                    // phone's own zone.
                    DateFormat fmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    fmt1.setTimeZone(TimeZone.getTimeZone(new SharePreferenceUtil(mContext, "owon_info").getTimeZoneId()));
                    // The time travels through the Bundle as a string and is parsed back to
                    // milliseconds here.
                    long playingTime = Long.valueOf(msg.getData().get("time").toString());
                    String strDateTime = fmt1.format(new Date(playingTime));
                    mPlayTimeView.setText(strDateTime);
                    break;
                case 40052:
                    // Screenshot outcome: 40052 on a written file, 40053 on any capture or write
                    // failure; both close the progress dialog.
                    disMissMyDialog();
                    ToastUtil.showToast(mContext, R.string.text_video_screenshot_success);
                    break;
                case 40053:
                    disMissMyDialog();
                    ToastUtil.showToast(mContext, R.string.video_screenshot_fail);
                    break;
                case 40031:
                    // Sent whenever a request cannot start because the session or view is missing;
                    // it only closes the progress dialog.
                    disMissMyDialog();
                    break;
            }
        }

    };

    /**
     * 初始化View
     **/
    public void initView() {
        // Must run after setContentView in onCreate, since every lookup resolves against the
        // loaded layout.
        surface_video_views = (SurfaceView) findViewById(R.id.surface_video_view);
        mBackBtn = (ImageView) findViewById(R.id.left_iv);
        mCtrlLayout = (LinearLayout) findViewById(R.id.ctrl_layout);
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mQualityBtn = (Button) findViewById(R.id.definition_btn);
        mPlaybackBtn = (Button) findViewById(R.id.playback_btn);
        mScreenshotBtn = (Button) findViewById(R.id.screenshot_btn);
        mVolBtn = (Button) findViewById(R.id.vol_btn);
        mRecordBtn = (Button) findViewById(R.id.record_btn);
        mMuteBtn = (Button) findViewById(R.id.mute_btn);
        mFlipBtn = (Button) findViewById(R.id.flip_btn);
        mRecordView = (TextView) findViewById(R.id.evmevex_record);
        mStreamView = (TextView) findViewById(R.id.evmevex_stream);
        mDeviceName = (TextView) findViewById(R.id.device_name);
        mPlayTimeView = (TextView) findViewById(R.id.evmevex_realtime);
    }

    /**
     * 获取当前分辨率
     */
    private void getQuality(long channelNo) {

        // Reads the channel's current resolution and the list of selectable ones. On success the
        // label is updated and the dialog list refilled. The callback also closes the progress
        // dialog, which is how setQuality's success path ends.
        if (mSession != null) {
            mSession.GetVideoQuality(channelNo, new QYSession.OnGetVideoQuality() {
                @Override
                public void on(int ret, int quali, ArrayList quality_list) {
                    disMissMyDialog();
                    if (ret >= 0) { // 执行成功
                        // Codes 1 to 4 map to labels; any other code leaves the previous label in
                        // place.
                        if (quali == 1) {
                            mQualityValue = "360p";
                        } else if (quali == 2) {
                            mQualityValue = "480p";
                        } else if (quali == 3) {
                            mQualityValue = "720p";
                        } else if (quali == 4) {
                            mQualityValue = "1080P";
                        }

                        // Cleared and refilled rather than replaced, because the dialog adapter
                        // was built over this same list object.
                        if (VideoControlActivity.this.quality_list != null && VideoControlActivity.this.quality_list.size() > 0) {
                            VideoControlActivity.this.quality_list.clear();
                        }
                        VideoControlActivity.this.quality_list.addAll(quality_list);

                        if (resolutionAdapter != null)
                            resolutionAdapter.notifyDataSetChanged();
                    } else {
                        mQualityValue = "";
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(40031);
        }
    }

    /**
     * 初始化事件
     **/
    public void initEvent() {
        // Clicks and touches on the surface both go to this activity: clicks to onClick, touches
        // to the gesture detector for PTZ swipes.
        surface_video_views.setOnClickListener(this);
        surface_video_views.setOnTouchListener(this);
        mBackBtn.setOnClickListener(this);
        mQualityBtn.setOnClickListener(this);
        mPlaybackBtn.setOnClickListener(this);
        mScreenshotBtn.setOnClickListener(this);
        mVolBtn.setOnClickListener(this);
        mMuteBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mFlipBtn.setOnClickListener(this);

    }

    /**
     * 查询设备硬盘信息
     **/
    private void queryDeviceDiskInfo(long channelNo) {
        // Needs both session and view. The callback always posts 40020, and the handler decides
        // there whether recording can be toggled.
        if (mSession != null && qyViewWatch != null){
            mSession.GetDeviceDiskInfo(channelNo, new QYSession.OnGetDeviceDiskInfo() {

                @Override
                public void on(int result, QYDeviceDiskInfo diskInfo) {
                    mDeviceDiskInfo = diskInfo;
                    Message msg = new Message();
                    msg.what = 40020;
                    Bundle bundle = new Bundle();
                    bundle.putLong("channel", channelNo);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }

            });
        }else {
            mHandler.sendEmptyMessage(40031);
        }

    }

    /**
     * 抓拍设备图像
     **/
    private void screenshotDevice() {
        // The dialog is shown on the UI thread before the worker starts. The worker captures and
        // writes the file off the main thread and reports only through handler messages, since
        // toasts and dialogs must run on the main thread.
        showMyDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (mSession != null && qyViewWatch != null) {
                    Time time = new Time();
                    time.setToNow();
                    // Screenshots go into a per-account folder under external storage, created on
                    // first use.
                    String sdcardPath = Environment.getExternalStorageDirectory() + File.separator + "com.smartowon.www" + File.separator + mSharePreferenceUtil.getAccountName()
                            + File.separator + "screenshot" + File.separator;
                    File file2 = new File(sdcardPath);
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    // Name is year, month, day, hour, minute and second joined without padding;
                    // month gets +1 because android.text.format.Time counts months from 0.
                    String fileName = sdcardPath + String.valueOf(time.year) + String.valueOf(time.month + 1) + String.valueOf(time.monthDay) + String.valueOf(time.hour)
                            + String.valueOf(time.minute) + String.valueOf(time.second) + ".png";
                    try {
                        // A null capture, a compress failure or an I/O error all end in message
                        // 40053.
                        Bitmap bitmap = qyViewWatch.Capture();
                        if (bitmap != null) {
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(fileName)));
                            // PNG is lossless, so the quality argument 100 has no effect on the
                            // output.
                            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                                bos.flush();
                                bos.close();
                                mHandler.sendEmptyMessage(40052);
                            } else {
                                mHandler.sendEmptyMessage(40053);
                            }
                        } else {
                            mHandler.sendEmptyMessage(40053);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(40053);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(40053);
                    }

                } else {
                    mHandler.sendEmptyMessage(40031);
                }
            }
        }).start();
    }

    /**
     * 设置当前分辨率
     */
    private void setQuality(long channelNo, int quality) {
        // On success the toast is shown and getQuality re-reads the settings; its callback closes
        // the dialog. On failure the dialog is closed here.
        showMyDialog();
        if (mSession != null) {
            mSession.SetVideoQuality(channelNo, quality, new QYSession.OnSetVideoQuality() {
                @Override
                public void on(int ret) {
                    if (ret >= 0) { // 执行成功
                        ToastUtil.showToast(mContext, getString(R.string.video_set_quality_success));
                        getQuality(mCurrentChannelNo);
                    } else {
                        disMissMyDialog();
                        ToastUtil.showToast(mContext, getString(R.string.video_set_quality_fail));
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(40031);
        }
    }

    /**
     * 开启/关闭录像 @param opType 0关闭;1开启
     */
    private void setRecord(long channelNo, final int opType) {
        // opType 0 stops recording for a computed number of minutes; opType 1 starts it with the
        // value 10. Both need session and view.
        if (mSession != null && qyViewWatch != null) {
            String hour;
            String min;
            int time = 0;
            if (opType == 0) {
                // Stop time is the minutes left until midnight from the last playback time, read
                // in the stored zone. For example, 14:30 gives (23 - 14) * 60 + (60 - 30) = 570.
                DateFormat fmt1 = new SimpleDateFormat("HH:mm");
                fmt1.setTimeZone(TimeZone.getTimeZone(mSharePreferenceUtil.getTimeZoneId()));
                String strDateTime = fmt1.format(new Date(mPlayingTime));
                hour = strDateTime.substring(0, 2);
                min = strDateTime.substring(3, 5);
                int int_hour = 23 - Integer.valueOf(hour);
                int int_min = 60 - Integer.valueOf(min);
                time = int_hour * 60 + int_min;
            } else if (opType == 1) {
                time = 10;
            }

            mSession.SetRecordSwitchTime(channelNo, opType, time, new QYSession.OnSetRecordSwitchTime() {
                @Override
                public void on(int ret) {
                    // On success only the button icon and blink timer change; mRecordFlag is left
                    // for the next 5 s status query to update.
                    disMissMyDialog();
                    if (ret >= 0) { // 执行成功
                        if (opType == 0) {
                            mRecordBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_video_record), null, null);
                        } else {
                            mRecordBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_video_recording), null, null);
                        }
                        // 0 stops and hides the mark, 1 starts the 500 ms blink.
                        showVideoRecord(opType);
                    } else {
                        ToastUtil.showToast(getContext(), getString(R.string.video_rec_fail));
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(40031);
        }
    }

    /**
     * 控制录像标识显示 @param opType 1开启录像显示;其他关闭录像显示
     */
    private void showVideoRecord(int opType) {
        // 先取消定时器
        if (opType == 1) {
            // Any running blink timer is dropped first so repeated calls every 5 s leave a single
            // timer.
            if (mRecordTimer != null) {
                mRecordTimer.cancel();
                mRecordTimer = null;
            }
            if (mRecordTask != null) {
                mRecordTask.cancel();
                mRecordTask = null;
            }
            // 重新创建定时器
            mRecordTimer = new Timer();
            mRecordTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(40001);
                }
            };
            // First tick immediately, then every 500 ms.
            mRecordTimer.schedule(mRecordTask, 0, 500);
        } else {
            cancelRecordTimer();
        }
    }

    /**
     * 获取视频码流
     **/
    public void getVideoStream() {
        // Cancelling first keeps a second 40008 from leaving two rate timers running.
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_Task != null) {
            m_Task.cancel();
            m_Task = null;
        }
        // 重新创建定时器
        m_Timer = new Timer();

        m_Task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(40000);
            }
        };
        // First rate display immediately, then every 3 s.
        m_Timer.schedule(m_Task, 0, 3000);
    }

    /**
     * 点击事件处理
     **/
    @Override
    public void onClick(View v) {
        // Button ids map to the actions; the surface itself is also registered but has no case
        // here.
        switch (v.getId()) {
            case R.id.flip_btn:
                // The flip button always asks for direction 1.
                setFlip(mCurrentChannelNo, 1);
                break;
            case R.id.left_iv:
                // Stops the blink and rate timers before leaving; onPause then cancels the rest
                // and releases the view.
                cancelRecordTimer();
                cancelTimer();
                this.finish();
                break;
            case R.id.definition_btn:
                showCustomAlertDialogResolution(quality_list);
                break;
            case R.id.playback_btn:
                // Timers stop before the playback screen opens, and audio is stopped as this
                // screen goes to the background.
                cancelAllTimer();
                Intent intent = new Intent(this, VideoPlaybackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("channelID", mCurrentChannelNo);
                intent.putExtras(bundle);
                startActivity(intent);
                setVideoAudio();
                break;
            case R.id.screenshot_btn:
                screenshotDevice();
                break;
            case R.id.vol_btn:
            // Both buttons share one toggle. Only one is visible at a time: mute while audio
            // plays, volume while it is stopped.
            case R.id.mute_btn:
                if (AudioPlay.getInstance().isPlay()) {
                    AudioPlay.getInstance().stop();
                    mMuteBtn.setVisibility(View.GONE);
                    mVolBtn.setVisibility(View.VISIBLE);
                } else {
                    AudioPlay.getInstance().start();
                    mMuteBtn.setVisibility(View.VISIBLE);
                    mVolBtn.setVisibility(View.GONE);
                    if (qyViewWatch != null) {
                        // Audio from the view is switched on only when playback starts and a view
                        // exists.
                        qyViewWatch.CtrlAudio(true);
                    }
                }
                break;
            case R.id.record_btn:
                // Recording is not toggled directly. The disk query runs first, and message 40020
                // decides whether to start or stop recording.
                showMyDialog();
                queryDeviceDiskInfo(mCurrentChannelNo);
                break;
            default:
                break;
        }
    }

    @Override
    public View setMainContainer() {
        return null;
    }

    private void showCustomAlertDialogResolution(final ArrayList<Integer> quality_list) {
        // show() runs before the custom layout is set on the window, because an AlertDialog builds
        // its window content when first shown.
        customAlertDialogResolution = new AlertDialog.Builder(this).create();
        customAlertDialogResolution.show();
        // Not cancelable, so it closes only through an item tap or the cancel text.
        customAlertDialogResolution.setCancelable(false);
        Window window = customAlertDialogResolution.getWindow();
        window.setContentView(R.layout.z_video_custom_alert_dialog_resolution);
        ListView listView = (ListView) window.findViewById(R.id.resolution_listview);
        resolutionAdapter = new ResolutionAdapter(mContext, quality_list);
        listView.setAdapter(resolutionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message msg = new Message();
                msg.what = 40002;
                // The chosen position is turned into its resolution value before being posted as
                // message 40002.
                msg.arg1 = quality_list.get(position);
                mHandler.sendMessage(msg);
                customAlertDialogResolution.cancel();
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.textView_VideoControlActivity_resolution_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customAlertDialogResolution != null) {
                    customAlertDialogResolution.cancel();
                }
            }
        });
    }

    /**
     * 查询录像状态
     **/
    public void getVideoRecord() {
        // 先取消定时器
        if (mRecordStatusTimer != null) {
            // Cancelled and recreated so each call leaves exactly one 5 s status timer.
            mRecordStatusTimer.cancel();
            mRecordStatusTimer = null;
        }
        if (mRecordStatusTask != null) {
            mRecordStatusTask.cancel();
            mRecordStatusTask = null;
        }

        // 重新创建定时器
        mRecordStatusTimer = new Timer();
        mRecordStatusTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(40018);
            }
        };
        // First status check immediately, then every 5 s.
        mRecordStatusTimer.schedule(mRecordStatusTask, 0, 5000);
    }

    /**
     * 查询当前录像状态
     **/
    private void queryRecordStatus(long channelNo) {
        // Status 1 sets mRecordFlag and the recording icon; any other status clears them. A failed
        // query leaves both unchanged.
        if (mSession != null && qyViewWatch != null) {
            mSession.QueryRecordStatus(channelNo, new QYSession.OnQueryRecordStatus() {
                @Override
                public void on(int ret, int status) {
                    if (ret >= 0) {
                        if (status == 1) { // 正在录像
                            mRecordFlag = true;
                            mRecordBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_video_recording), null, null);
                        } else { // 关闭录像
                            mRecordFlag = false;
                            mRecordBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_video_record), null, null);
                        }
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(40031);
        }
    }

    /**
     * Stops audio only if it is playing, and swaps the buttons back to the volume icon.
     */
    public void setVideoAudio() {
        if (AudioPlay.getInstance().isPlay()) {
            AudioPlay.getInstance().stop();
            mMuteBtn.setVisibility(View.GONE);
            mVolBtn.setVisibility(View.VISIBLE);
        }

    }

    private void getDeviceAbility() {
        // No dialog and no 40031 fallback here; without a session mPTZ simply stays 0.
        if (mSession != null)
            mSession.GetSesionEx().GetChanelAbility(mCurrentChannelNo, new QYSessionEx.OnGetChanelAbility() {
                @Override
                public void on(int i, QYChannelAbility qyChannelAbility) {
                    mPTZ = qyChannelAbility.getPtz();

                }
            });
    }


    public void setFlip(final long channelNo, final int direction) {
        // Reads the current orientation first and sends the new one only when that read returns
        // exactly 0. Every path inside the callbacks closes the dialog. Exceptions thrown while
        // starting the request are only logged.
        showMyDialog();
        try {
            mSession.GetVideoOrientation(channelNo, new QYSession.OnGetVideoOrientation() {

                @Override
                public void on(int ret, QYVideoOrientation videoOrientation) {
                    if (ret == 0) {
                        mSession.SetVideoOrientation(channelNo, direction, new QYSession.OnSetVideoOrientation() {
                            @Override
                            public void on(int i) {
                                disMissMyDialog();
                                if (i >= 0) {
                                    if (direction == 0) {
                                        ToastUtil.showToast(mContext, R.string.video_flip_success);
                                    } else {
                                        ToastUtil.showToast(mContext, R.string.video_flip_success);
                                    }
                                } else {
                                    if (direction == 0) {
                                        ToastUtil.showToast(mContext, R.string.video_flip_fail);
                                    } else {
                                        ToastUtil.showToast(mContext, R.string.video_flip_fail);
                                    }
                                }

                            }

                        });
                    } else {
                        disMissMyDialog();
                        if (direction == 0) {
                            ToastUtil.showToast(mContext, R.string.video_flip_fail);
                        } else {
                            ToastUtil.showToast(mContext, R.string.video_flip_fail);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, so both full-screen settings are
        // applied before super.onCreate and the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_video_main_layout);
        mContext = this;
        // The "channelID" extra must be present; it is unboxed from Long, so a missing extra
        // throws here.
        mCurrentChannelNo = (Long) getIntent().getSerializableExtra("channelID");
        mSession = VideoFragment.session;
        mSharePreferenceUtil = new SharePreferenceUtil(mContext, "owon_info");
        initView();
        initEvent();
        String title = (String) getIntent().getSerializableExtra("title");
        mDeviceName.setText(title);

        // The gesture detector routes surface touches to onFling for lens control.
        detector = new GestureDetector(this, this);

    }


    /**
     * 生命周期管理
     */
    @Override
    protected void onResume() {
        super.onResume();
        //横屏重新适配
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Forces landscape each time the screen resumes if it was not already requested.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (mSession != null) {
            // A new view is created on every resume because onPause released the previous one.
            createVideoShow(mCurrentChannelNo);
        }

    }

    // 创建视频相关显示(播放视频、获取流量、分辨率信息)
    public void createVideoShow(long channelNo) {
        if (mSession != null) {
            // The flag ensures only one CreateView request runs at a time; calls made while one is
            // pending return at once.
            if (mCreateVideoFlag) {
                return;
            } else {
                mCreateVideoFlag = true;
            }
            mSession.CreateView(channelNo, new QYSession.OnCreateView() {
                @Override
                public void on(int ret, QYView view) {
                    // Any earlier view is released before the new one is adopted.
                    if (qyViewWatch != null) {
                        qyViewWatch.Relase();
                        qyViewWatch = null;
                    }
                    qyViewWatch = view;
                    disMissMyDialog();
                    if (ret >= 0) {// 执行成功
                        if (qyViewWatch != null) {
                            // 播放监控
                            SurfaceHolder surfaceHolder = surface_video_views.getHolder();
                            // The surface is cleared and put on top of the window so the video
                            // shows over the layout; then the view draws into its holder.
                            surface_video_views.destroyDrawingCache();
                            surface_video_views.setBackgroundColor(0);
                            surface_video_views.setZOrderOnTop(true);// 控制surfaceView放到最前面
                            surface_video_views.setZOrderMediaOverlay(true);// 控制surfaceView放到最前面
                            qyViewWatch.SetCanvas(surfaceHolder);
                            qyViewWatch.StartConnect(new QYView.OnStartConnect() {
                                @Override
                                public void on(int ret) {
                                    // On a successful create, the guard is cleared only here, once
                                    // the connect result arrives.
                                    mCreateVideoFlag = false;
                                    if (ret >= 0) { // 执行成功
                                        mHandler.sendEmptyMessage(40008);
                                    } else { // 设置失败
                                        mHandler.sendEmptyMessage(40012);
                                    }
                                }
                            });
                        } else {
                            mCreateVideoFlag = false;
                            ToastUtil.showToast(mContext, getString(R.string.video_create_video_fail));
                        }
                    } else { // 执行失败
                        mCreateVideoFlag = false;
                        mHandler.sendEmptyMessage(40012);
                    }


                    // The delegate only forwards playback time; the other events are received and
                    // ignored.
                    if (qyViewWatch != null) qyViewWatch.SetEventDelegate(new QYViewDelegate() {

                        @Override
                        public void onVolumeChange(double volume) {

                        }

                        @Override
                        public void onVideoSizeChange(int width, int height) {

                        }

                        @Override
                        public void onReplayTimeChange(long time) {
                            // Stored for setRecord and posted as message 40036 so the time label
                            // is updated on the main thread.
                            mPlayingTime = time;
                            Message msg = new Message();
                            msg.what = 40036;
                            Bundle bundle = new Bundle();
                            bundle.putString("time", String.valueOf(time));
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onRecordStatus(QYRecordStatus qyRecordStatus) {
                            switch (qyRecordStatus) {
                                case Start: {
                                    break;
                                }
                                case End: {
                                    break;
                                }
                                case WriteError: {
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onDisConnect(QYDisconnectReason qyDisconnectReason) {
                            switch (qyDisconnectReason) {
                                case Unknown: {
                                    break;
                                }
                                case Initiative: {
                                    break;
                                }
                                case Passive: {
                                    break;
                                }
                            }
                        }
                    });
                }
            });
        } else {
            mHandler.sendEmptyMessage(40031);
        }
    }

    /**
     * 3秒后发送镜头停止命令，失败则重试
     **/
    public void stopThreeSecondVideoCtr() {

        // Each call schedules a one-shot task on a new Timer 3 s later, sending PTZ command 14 on
        // channel 0. A failed send calls this method again, so retries repeat every 3 s until one
        // succeeds or the view is gone.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                if (qyViewWatch != null) {
                    qyViewWatch.CtrlPTZ(0, 14, new QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int ret) {
                            if (ret >= 0) {
                                // 执行成功
                                mVideoLock = false;
                            } else {
                                stopThreeSecondVideoCtr();
                            }
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * 1秒后发送镜头停止命令，失败则重试
     **/
    public void stopOneSecondVideoCtr() {
        // Same as the 3 s version but with a 1 s delay, used for short swipes.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                if (qyViewWatch != null) {
                    qyViewWatch.CtrlPTZ(0, 14, new QYView.OnCtrlPTZ() {

                        @Override
                        public void on(int ret) {
                            if (ret >= 0) {
                                // 执行成功
                                mVideoLock = false;
                            } else {
                                stopOneSecondVideoCtr();
                            }
                        }
                    });
                }
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        // Audio is stopped and the buttons reset, every timer cancelled and the view released, so
        // nothing keeps running in the background; onResume rebuilds the view.
        AudioPlay.getInstance().stop();
        mMuteBtn.setVisibility(View.GONE);
        mVolBtn.setVisibility(View.VISIBLE);
        cancelAllTimer();
        if (qyViewWatch != null) {
            qyViewWatch.Relase();
            qyViewWatch = null;
        }
        super.onPause();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning the detector's result; when false, the surface's own click handling still
        // receives the event.
        return detector.onTouchEvent(event);
    }

    private GestureDetector detector;

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning false does not stop onFling from being reported for the gesture.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v1, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float v1, float v2) {
        //判断是滑动上下左右
        if (mPTZ == 0) return false;
        // Horizontal moves are checked before vertical ones, so a diagonal swipe over 100 px on
        // both axes moves left or right. A swipe must cover more than 100 px and have nonzero
        // speed on its axis.
        final float x1 = e1.getX();
        final float x2 = e2.getX();
        final float y1 = e1.getY();
        final float y2 = e2.getY();
        // The left, right, up and down branches send PTZ codes 8, 9, 7 and 6 on channel 0.
        if (x1 - x2 > 100 && Math.abs(v1) > 0) {
            // 向左
            qyViewWatch.CtrlPTZ(0, 8, new QYView.OnCtrlPTZ() {
                @Override
                public void on(int ret) {
                    if (ret >= 0) {
                        // A swipe longer than 350 px lets the lens move for 3 s before command 14
                        // is sent; shorter ones stop after 1 s.
                        if (x1 - x2 > 350) {// 滑动距离较大时3秒后停止
                            stopThreeSecondVideoCtr();
                        } else {
                            stopOneSecondVideoCtr();
                        }
                        // 执行成功
                        mVideoLock = true;
                    }
                }
            });

        } else if (x2 - x1 > 100 && Math.abs(v1) > 0) {
            // 向右
            qyViewWatch.CtrlPTZ(0, 9, new QYView.OnCtrlPTZ() {
                @Override
                public void on(int ret) {
                    if (ret >= 0) {
                        if (x2 - x1 > 350) {// 滑动距离较大时3秒后停止
                            stopThreeSecondVideoCtr();
                        } else {
                            stopOneSecondVideoCtr();
                        }
                        // 执行成功
                        mVideoLock = true;
                    }
                }
            });

        } else if (y1 - y2 > 100 && Math.abs(v2) > 0) {
            // 向上
            qyViewWatch.CtrlPTZ(0, 7, new QYView.OnCtrlPTZ() {
                @Override
                public void on(int ret) {
                    if (ret >= 0) {
                        if (y1 - y2 > 350) {// 滑动距离较大时3秒后停止
                            stopThreeSecondVideoCtr();
                        } else {
                            stopOneSecondVideoCtr();
                        }
                        // 执行成功
                        mVideoLock = true;
                    }
                }
            });


        } else if (y2 - y1 > 100 && Math.abs(v2) > 0) {
            // 向下
            qyViewWatch.CtrlPTZ(0, 6, new QYView.OnCtrlPTZ() {
                @Override
                public void on(int ret) {
                    if (ret >= 0) {
                        if (y2 - y1 > 350) {// 滑动距离较大时3秒后停止
                            stopThreeSecondVideoCtr();
                        } else {
                            stopOneSecondVideoCtr();
                        }
                        // 执行成功
                        mVideoLock = true;
                    }
                }
            });
        }

        // Always false, whether or not a lens command was sent.
        return false;
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }
}
