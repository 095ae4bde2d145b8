/*
 * Plays back recordings stored on a camera channel. It opens a replay view on the shared session,
 * lists the recorded time spans of one chosen day, and plays the span the user taps, with a seek
 * bar and a play/pause button. Loading runs as a chain through mHandler: a connected replay view
 * posts 40023, which goes to 40035, which labels the date and fetches the month's day index; 40021
 * then requests the day's spans, and 40022 closes the busy dialog and refreshes the list.
 * mTimeList holds the spans and mPlayPosition marks the one playing, while replay-time callbacks
 * (40036) move the seek bar and time labels. Resuming the screen or choosing another date or
 * device reopens the replay view and restarts the chain.
 */
package com.app.owon.evmevexVideo.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYDevRunStatusInfo;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYRecordStatus;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYStroeTime;
import com.evmevex.qysdk.QYTimeIndex;
import com.evmevex.qysdk.QYTimeStamp;
import com.evmevex.qysdk.QYView;
import com.evmevex.qysdk.QYViewDelegate;

import app.adapter.VideoDeviceAdapter;
import app.adapter.VideoListAdapter;
import app.ble.VideoFragment;
import app.database.IpcDatabase;
import app.dialog.CustomDialog;
import app.text.TimeDialogs;
import app.text.TimeUtil;
import app.text.ToastUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SharePreferenceUtil;

import model.DeviceInfo;
import app.model.VideoRecord;

/**
 * Screen for stored-video playback; it implements OnClickListener so one onClick serves the back
 * arrow, the device and date pickers, the play button and the video surface.
 */
public class VideoPlaybackVideoActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Static, and copied from VideoFragment.session in onCreate; every SDK query goes through it,
     * and onResume loads nothing when it is null.
     */
    private static QYSession mSession;
    /**
     * Channel used for every SDK call; when picked in the device dialog it is set to device number
     * plus channel number, which is why database lookups for it pass mCurrentChannelNo - 1.
     */
    private long mCurrentChannelNo;// 设备编号

    // 本地设备
    private List<String> IPCList;

    /**
     * Days of the selected month that have recordings (entries with a year above zero), handed to
     * the date dialog so it can mark them; rebuilt on each month-index reply.
     */
    private ArrayList<QYDaysIndex.Day> qyDaysIndexList;

    /**
     * mMonth is zero-based as in Time.month, and mDay is zero-based too (monthDay - 1); both get
     * +1 when shown and when turned into timestamps.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * 时间选择
     */
    private TextView mTimeSelectButton;

    /**
     * 设备选择
     */
    private TextView mDeviceSelectButton;

    /**
     * 设备列表
     */
    private List<DeviceInfo> mVideoIPCParameterBeans;

    /**
     * 进度条
     */

    private ImageButton mPlayBtn;
    private TextView mStartTimeTV;
    /**
     * Works in percent of the playing span: setMax(100) in initView, so progress 50 means halfway
     * through the span.
     */
    private SeekBar mPlaybackSB;
    private TextView mEndTimeTV;
    /**
     * Shows the absolute wall-clock time reported by the replay view, formatted in the time zone
     * saved in preferences.
     */
    private TextView mPlayTimeView;

    /**
     * Supplies the saved time zone id whose UTC offset decides whether getRecordView splits the
     * day query.
     */
    private SharePreferenceUtil mSharePreferenceUtil;

    /**
     * list
     */

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Refreshable list inside mPullToRefreshListView; it is assigned in initEvent, which runs
     * before onResume first calls updateView.
     */
    private ListView mListView;
    private VideoListAdapter mListAdapter;

    /**
     * 表示移动进和移动出
     */
    private boolean mOnStartTrackingTouchFlag = false;

    private int mSubpackageFlag = 0;    //分包拉流标志 0:单包  1:多包左半部分  2:多包右半部分

    private SurfaceView surface_playback_views;
    // 播放控件
    private RelativeLayout mCtrlLayout;

    /**
     * Recorded spans of the selected day; bucket start and end are in seconds, so comparisons with
     * replay times, which are in milliseconds, multiply them by 1000.
     */
    private ArrayList<VideoRecord> mTimeList;

    private QYView qyApplyWatch;//回放控制

    /**
     * The seek bar, the play button and the replay-time ticks check for this sentinel before
     * indexing mTimeList; date and device changes reset it.
     */
    private int mPlayPosition = 0xffff;     //0xffff代表没点击的  资源位置

    /**
     * Flag last passed to CtrlReplayTimeV2; the play button reads it to send the other value, 0 or
     * 1, on the next press.
     */
    private int mPlayFlag = 0;

    /**
     * Latest replay time from onReplayTimeChange, in milliseconds; the play button divides it by
     * 1000 to restart from that second.
     */
    private long mPlayingTime;


    /**
     * Receives the loading-chain steps and replay-time ticks posted from SDK callbacks, so list
     * and label updates run on the thread that created the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Month index is ready: request the spans of the selected day.
                case 40021: {
                    getRecordView(mYear, mMonth, mDay);
                    break;
                }
                // Day spans are loaded: close the busy dialog and the pull-to-refresh spinner and
                // show mTimeList.
                case 40022:
                    disMissMyDialog();
                    mPullToRefreshListView.onRefreshComplete();
                    updateView();
                    break;
                case 40023://视频回放
                    // A successful connect is forwarded to 40035, which does the actual loading.
                    mHandler.sendEmptyMessage(40035);
                    break;
                case 40035: {
                    // Labels use one-based month and day; for example mMonth 2 and mDay 4 give
                    // "-03-05".
                    String m = mMonth + 1 < 10 ? "0" + (mMonth + 1) : "" + (mMonth + 1);
                    String d = mDay + 1 < 10 ? "0" + (mDay + 1) : "" + (mDay + 1);
                    mTimeSelectButton.setText(mYear + "-" + m + "-" + d);
                    // Loads the month's day index; on success that posts 40021 and the chain
                    // continues.
                    getRecordDateList(mYear, mMonth);
                    break;
                }
                case 40036://回放带来的时间变化
                    String string = "";
                    long lo = 0;

                    //给进度条设定数据
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // Replay time is formatted in the time zone saved in preferences rather than
                    // the phone's zone.
                    SharePreferenceUtil spu = new SharePreferenceUtil(mContext, "owon_info");
                    formatter.setTimeZone(TimeZone.getTimeZone(spu.getTimeZoneId()));

                    Bundle bundle = msg.getData();
                    String str = bundle.get("time").toString();
                    // The time arrives as a string of milliseconds under the bundle key "time",
                    // written by onReplayTimeChange.
                    lo = Long.valueOf(str);

                    Date curDate = new Date(lo);
                    string = formatter.format(curDate);

                    //当前时间
                    mPlayTimeView.setText(string);

                    // With no span chosen there is nothing to measure against, so only the clock
                    // label is updated.
                    if (mTimeList == null || mTimeList.size() == 0 || mPlayPosition == 0xffff) {
                        break;
                    }

                    if (mTimeList.size() == 0) {
                        mPlayPosition = 0xffff;
                        break;
                    }

                    //开始 截止时间
                    long end = lo;
                    long endSec = 0;
                    // Seconds left in the span, with the bucket end in seconds and lo in
                    // milliseconds. Example: span 1000–1600 s and lo 1300000 ms give endSec
                    // (1600000 - 1300000)/1000 = 300; a time past the end clamps to 0.
                    endSec = (mTimeList.get(mPlayPosition).getTimeBucket().getEnd() * 1000L - end) / 1000L;
                    if (endSec < 0) {
                        endSec = 0;
                    }

                    //时间总长
                    long allSec = (mTimeList.get(mPlayPosition).getTimeBucket().getEnd() -
                            mTimeList.get(mPlayPosition).getTimeBucket().getStart()) * 1000L / 1000L;
                    // Percentage through the span: in the same example (1300000 - 1000000)/1000 =
                    // 300 seconds played of allSec 600, so progress 50.
                    int progressHandler = (int) ((((float) ((end - (mTimeList.get(mPlayPosition).getTimeBucket().getStart() * 1000L)) / 1000L)) / ((float) allSec)) * 100);

                    // While the user drags the seek bar, the label and thumb belong to
                    // onProgressChanged, so ticks must not overwrite them. Elapsed is allSec -
                    // endSec: 600 - 300 = 300 s shows "00:05:00".
                    if (!mOnStartTrackingTouchFlag) {
                        String format = parsetimetostr(allSec - endSec);
                        mStartTimeTV.setText(format);
                    }

                    if (!mOnStartTrackingTouchFlag) {
                        mPlaybackSB.setProgress(progressHandler);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //修改为字符时间
    private String parsetimetostr(long seconds) {
        // Formats seconds as zero-padded hh:mm:ss; for example 3725 is 1 h, 2 min, 5 s and gives
        // "01:02:05". Hours are not wrapped at 24, and negative input returns the unpadded "0:0:0"
        // instead.
        if (seconds < 0) {
            return "0" + ":" + "0" + ":" + "0";
        }

        //先算出小时
        long hours = seconds / 3600;
        String hours_s = hours >= 10 ? String.valueOf(hours) : ("0" + String.valueOf(hours));
        //算出分钟，用总秒，减去小时
        long minites = (seconds % 3600) / 60;

        String minites_s = minites >= 10 ? String.valueOf(minites) : ("0" + String.valueOf(minites));

        //算出秒，用总时间，减去上面两项
        long miao = seconds % 60;
        String miao_s = miao >= 10 ? String.valueOf(miao) : ("0" + String.valueOf(miao));

        return hours_s + ":" + minites_s + ":" + miao_s;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_video_playback_video_layout);
        mContext = this;
        // The starting intent must carry a Long under "channelID"; unboxing a missing extra
        // throws.
        mCurrentChannelNo = (Long) getIntent().getSerializableExtra("channelID");
        // The session is shared from VideoFragment, not opened here; if it is null, onResume loads
        // nothing.
        mSession = VideoFragment.session;

        mSharePreferenceUtil = new SharePreferenceUtil(mContext, "owon_info");

        initView();
        initEvent();
        if (mTimeList != null) {
            mTimeList.clear();
            mTimeList = null;
        }
        mTimeList = new ArrayList<>();
        // The busy dialog stays up until the chain started in onResume reaches 40022 or a failure
        // path closes it.
        showMyDialog();
        Time time = new Time();
        time.setToNow();
        mYear = time.year;
        mMonth = time.month;
        // Today's date, with mDay kept zero-based like the date dialog's values, so the first load
        // requests today.
        mDay = time.monthDay - 1;
    }


    @Override
    protected void onPause() {

        // Releases the replay view whenever the screen leaves the foreground; onResume builds a
        // new one, so playback does not continue across a pause.
        if (qyApplyWatch != null) {
            qyApplyWatch.Relase();
            qyApplyWatch = null;
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With a session, clears row highlights, refreshes the list (creating the adapter on first
        // run) and reopens the replay view, which reloads the day's spans through the handler
        // chain.
        if (mSession != null) {
            surface_playback_views.invalidate();
            if (mListAdapter != null) {
                for (int i = 0; i < mTimeList.size(); i++) {
                    mTimeList.get(i).setSelected(false);
                }
                mListAdapter.setItems(mTimeList);
            }
            updateView();
            //重启更新资源
            createReplayRoom();
        }
    }


    private void createReplayRoom() {
        // Releases any held replay view first so only one is open. On success the event delegate
        // is installed and the view connects; a successful connect posts 40023, and a failure at
        // either step closes the dialog, shows a toast and finishes the activity.
        if (mSession != null) {
            if (qyApplyWatch != null) {
                qyApplyWatch.Relase();
                qyApplyWatch = null;
            }
            mSession.CreateRePlayHandle(mCurrentChannelNo, 0, new QYSession.OnCreateView() {
                @Override
                public void on(int i, QYView qyView) {
                    if (i >= 0) {
                        qyApplyWatch = qyView;
                        // The delegate that posts replay times as 40036 is set before StartConnect
                        // is called.
                        setCallback();
                        qyApplyWatch.StartConnect(new QYView.OnStartConnect() {
                            @Override
                            public void on(int i) {
                                if (i >= 0) {
                                    mHandler.sendEmptyMessage(40023);
                                } else {
                                    disMissMyDialog();
                                    ToastUtil.showToast(mContext, getString(R.string.video_create_playback_room_fail));
                                    finish();
                                }
                            }
                        });

                    } else {
                        disMissMyDialog();
                        ToastUtil.showToast(mContext, getString(R.string.video_create_playback_room_fail));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 播放回放视频
     */
    public void createPlaybackView(QYStroeTime storeTime, int mPlayPosition, int mPlayFlag) {

        // Nothing happens without a replay view. The surface is bound as the canvas on every
        // request, made transparent and placed on top so decoded video shows over the layout, then
        // the SDK is asked to play storeTime with the given flag.
        if (qyApplyWatch != null) {
            showMyDialog();
            qyApplyWatch.SetCanvas(surface_playback_views.getHolder());
            surface_playback_views.setBackgroundColor(Color.TRANSPARENT);
            surface_playback_views.setZOrderOnTop(true);
            surface_playback_views.setZOrderMediaOverlay(true);
            // The parameters shadow the fields of the same names; they are copied into the fields
            // before the SDK call so the play button and ticks refer to the new span.
            this.mPlayPosition = mPlayPosition;
            this.mPlayFlag = mPlayFlag;

            qyApplyWatch.CtrlReplayTimeV2(storeTime, mPlayFlag, new QYView.OnCtrlReplayTimeV2() {
                @Override
                public void on(int i) {
                    disMissMyDialog();
                    if (i >= 0) {
                        mPlayTimeView.setVisibility(View.VISIBLE);
                        //时间总长
                        long allSec = (mTimeList.get(mPlayPosition).getTimeBucket().getEnd() -
                                mTimeList.get(mPlayPosition).getTimeBucket().getStart());

                        if (allSec < 0) {
                            allSec = 0;
                        }

                        mEndTimeTV.setText(parsetimetostr(allSec));
                        // Starting at the span's beginning gives zero elapsed; any other start
                        // derives elapsed time from the last reported replay time.
                        if (storeTime.getStartTimeStamp() == (mTimeList.get(mPlayPosition).getTimeBucket().getStart())) {
                            long curSec = storeTime.getStartTimeStamp() -
                                    (mTimeList.get(mPlayPosition).getTimeBucket().getStart());

                            if (curSec < 0) {
                                curSec = 0;
                            }

                            mStartTimeTV.setText(parsetimetostr(curSec));
                        } else {
                            // Seconds from mPlayingTime (ms) to the span end; elapsed is allSec -
                            // allSec1. For a 600 s span with 200 s left, the label shows 400 s as
                            // "00:06:40".
                            long allSec1 = (mTimeList.get(VideoPlaybackVideoActivity.this.mPlayPosition).getTimeBucket().getEnd() * 1000L - mPlayingTime) / 1000L;

                            if (allSec1 < 0) {
                                allSec1 = 0;
                            }

                            // 开局加载第一次
                            if (mOnStartTrackingTouchFlag) {
                                // After a drag the label already holds the preview time from
                                // onProgressChanged, so it is kept, and clearing the flag lets
                                // 40036 ticks move the bar again.
                                mOnStartTrackingTouchFlag = false;   // 重置拖动标志
                            } else {
                                mStartTimeTV.setText(parsetimetostr(allSec - allSec1));
                            }
                        }
                    } else {
                        mPlayTimeView.setVisibility(View.GONE);
                        ToastUtil.showToast(mContext, "请求观看回放失败");
                    }

                }
            });
        }
    }

    /**
     * Binds views and click listeners; the control bar starts hidden and is toggled by tapping the
     * video surface.
     */
    public void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.playback_video_scrollView);
        mDeviceSelectButton = (TextView) findViewById(R.id.device_select);
        mTimeSelectButton = (TextView) findViewById(R.id.time_select);

        surface_playback_views = (SurfaceView) findViewById(R.id.surface_video_view);
        surface_playback_views.setOnClickListener(this);

        mDeviceSelectButton.setOnClickListener(this);
        mTimeSelectButton.setOnClickListener(this);

        mPlaybackSB = (SeekBar) findViewById(R.id.playback_seekbar);
        mPlayBtn = (ImageButton) findViewById(R.id.playback_play_btn);
        mPlayBtn.setOnClickListener(this);
        mStartTimeTV = (TextView) findViewById(R.id.playback_start_time);
        mEndTimeTV = (TextView) findViewById(R.id.playback_end_time);

        // 播放控制条
        mCtrlLayout = (RelativeLayout) findViewById(R.id.playback_ctrl_layout);
        mCtrlLayout.setVisibility(View.GONE);

        findViewById(R.id.left_iv).setOnClickListener(this);
        TextView contentTextView = (TextView) findViewById(R.id.title_tv);
        contentTextView.setText(getString(R.string.text_video_playback_video));

        mPlayTimeView = (TextView) findViewById(R.id.evmevex_realtime);
        mPlaybackSB.setMax(100);
        mPlaybackSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, seeks to the same fraction of the span: for a 600 s span at progress
                // 25 it plays from bucket start + 150 s to bucket end, with flag 1.
                if (mTimeList != null) {
                    if (mPlayPosition == 0xffff || mTimeList.size() == 0) {
                        return;
                    }

                    long allSec = (mTimeList.get(mPlayPosition).getTimeBucket().getEnd() -
                            mTimeList.get(mPlayPosition).getTimeBucket().getStart()) * 1000 / 1000;

                    float progress1 = (float) (seekBar.getProgress()) / 100;

                    // 每一次的进度数据
                    QYStroeTime storeTime1 = new QYStroeTime();
                    storeTime1.setStartTimeStamp(mTimeList.get(mPlayPosition).getTimeBucket().getStart() +
                            (long) (allSec * progress1));
                    storeTime1.setEndTimeStamp(mTimeList.get(mPlayPosition).getTimeBucket().getEnd());

                    // 这里是重置开局的标志点结果刷新
                    if (progress1 == 0) {
                        // A seek to the very start goes through createPlaybackView's start-of-span
                        // branch, which does not clear the drag flag, so it is cleared here.
                        mOnStartTrackingTouchFlag = false;
                    }

                    createPlaybackView(storeTime1, mPlayPosition, 1);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops tick-driven updates of the label and bar until the seek request completes.
                mOnStartTrackingTouchFlag = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only drag-driven changes preview a time; progress set from 40036 arrives with
                // the flag false. Example: progress 40 on a 600 s span shows "00:04:00".
                if (mOnStartTrackingTouchFlag) {
                    if (mPlayPosition == 0xffff) {
                        return;
                    }

                    if (mTimeList == null || mTimeList.size() == 0) {
                        return;
                    }

                    long allSec = (mTimeList.get(mPlayPosition).getTimeBucket().getEnd() -
                            mTimeList.get(mPlayPosition).getTimeBucket().getStart()) * 1000 / 1000;

                    long playSec = (long) (((float) progress / 100) * allSec);

                    // Values outside the span show 0 instead of a time the span does not contain.
                    if (playSec < 0 || playSec > allSec) {
                        playSec = 0;
                    }
                    mStartTimeTV.setText(parsetimetostr(playSec));

                }
            }
        });

    }

    /**
     * Asks which days of a month have recordings; the SDK month is one-based, hence month + 1.
     * Success keeps the real days and posts 40021 to load the selected day; failure empties both
     * lists, closes the dialog, refreshes the list via 40022 and resets the labels and bar.
     */
    public void getRecordDateList(int year, int month) {

        showMyDialog();
        mSession.GetStoreFileListDayIndex(mCurrentChannelNo, 0, year, month + 1, new QYSession.OnGetStoreFileListDayIndex() {
            @Override
            public void on(int i, QYDaysIndex qyDaysIndex) {
                if (i >= 0) {
                    if (qyDaysIndexList != null) {
                        qyDaysIndexList.clear();
                        qyDaysIndexList = null;
                    }
                    qyDaysIndexList = new ArrayList<>();

                    QYDaysIndex.Day[] day = qyDaysIndex.getDays();
                    for (QYDaysIndex.Day day1 : day) {
                        // Only entries with a year above zero are kept for marking in the date
                        // dialog.
                        if (day1.getYear() > 0) {
                            day1.setYear(day1.getYear());
                            day1.setMonth(day1.getMonth());
                            day1.setDay(day1.getDay());
                            qyDaysIndexList.add(day1);
                        }
                    }
                    mHandler.sendEmptyMessage(40021);
                } else {
                    if (qyDaysIndexList != null) {
                        qyDaysIndexList.clear();
                        qyDaysIndexList = null;
                    }
                    qyDaysIndexList = new ArrayList<>();
                    disMissMyDialog();

                    if (mTimeList != null) {
                        mTimeList.clear();
                    }
                    ArrayList<VideoRecord> temp = new ArrayList<>();
                    mTimeList.addAll(temp);
                    mHandler.sendEmptyMessage(40022);
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(mContext, getString(R.string.no_data));
                    mPlayTimeView.setText("");
                    mStartTimeTV.setText("00:00:00");
                    mEndTimeTV.setText("00:00:00");
                    mPlaybackSB.setProgress(0);
                }
            }
        });
    }

    public void getRecordView(int year, int month, int day) {

        // Offset from UTC in hours, possibly fractional, for the saved zone id; when it is not
        // zero the local day is fetched in two requests split at the offset, tracked by
        // mSubpackageFlag.
        float localOff = TimeUtil.getUtcOffsetHours(mSharePreferenceUtil.getTimeZoneId());

        QYTimeStamp timeStamp = new QYTimeStamp();

        // 当地的时间
        long Start = TimeUtil.toTimestamp(mContext, year, month, day + 1, 0, 0, 0);
        // Local day bounds in seconds; day + 1 turns the zero-based day into a day of month.
        long End = TimeUtil.toTimestamp(mContext, year, month, day + 1, 23, 59, 59);

        if (localOff == 0) {
            //时间一致
            mSubpackageFlag = 0;

            timeStamp.setStartTimeStamp(Start);
            timeStamp.setEndTimeStamp(End);
        } else {
            // First pass (flag 1) asks for Start up to the split point; its callback calls this
            // method again, which takes the else branch as flag 2 for the rest of the day.
            if (mSubpackageFlag == 0) {
                mSubpackageFlag = 1;

                timeStamp.setStartTimeStamp(Start);
                // Positive offsets split after that many hours: +8 gives Start to Start + 8 h - 1,
                // then Start + 8 h to End.
                if (localOff > 0) {
                    timeStamp.setEndTimeStamp(Start + (long) (localOff * 60 * 60) - 1);
                } else {
                    // Negative offsets split at 24 h plus the offset: -5 gives Start to Start + 19
                    // h - 1, then Start + 19 h to End.
                    timeStamp.setEndTimeStamp(Start + (long) (localOff * 60 * 60) + (24 * 60 * 60 - 1));
                }
            } else {
                mSubpackageFlag = 2;

                if (localOff > 0) {
                    timeStamp.setStartTimeStamp(Start + (long) (localOff * 60 * 60));
                } else {
                    timeStamp.setStartTimeStamp(Start + (long) (localOff * 60 * 60) + (24 * 60 * 60));
                }
                timeStamp.setEndTimeStamp(End);
            }
        }

        // Without a replay view (after a date change or a pause) the request cannot be sent: a new
        // room is opened, whose connect chain calls back into this method, and the split flag is
        // reset so that call starts with the first half.
        if (qyApplyWatch == null) {
            createReplayRoom();
            mSubpackageFlag = 0;
            return;
        }

        qyApplyWatch.GetStoreFileIndexV2(timeStamp, new QYView.OnGetStoreFileIndexV2() {
            @Override
            public void on(int i, QYTimeIndex qyTimeIndex) {
                // The second half appends to the first half's spans instead of clearing them.
                if (mTimeList != null && mSubpackageFlag != 2) {
                    mTimeList.clear();
                }
                List<VideoRecord> data = new ArrayList<>();
                // Each returned time bucket becomes an unselected VideoRecord.
                for (int num = 0; num < qyTimeIndex.getNum(); num++) {
                    VideoRecord bean = new VideoRecord();
                    bean.setSelected(false);
                    bean.setTimeBucket(qyTimeIndex.getTimes().get(num));
                    data.add(bean);
                }
                mTimeList.addAll(data);

                // Single request: finish now; if no spans came back, black out the surface and
                // reset the labels and bar.
                if (mSubpackageFlag == 0) {
                    mHandler.sendEmptyMessage(40022);
                    disMissMyDialog();
                    mPullToRefreshListView.onRefreshComplete();
                    if (qyTimeIndex.getNum() == 0) {
                        ToastUtil.showToast(mContext, getString(R.string.no_data));
                        //窗口刷新
                        surface_playback_views.setBackgroundColor(Color.BLACK);
                        surface_playback_views.invalidate();
                        mPlayTimeView.setText("");
                        mStartTimeTV.setText("00:00:00");
                        mEndTimeTV.setText("00:00:00");
                        mPlaybackSB.setProgress(0);
                    }
                } else if (mSubpackageFlag == 1) {
                    // First half done: request the second half using the stored date fields.
                    getRecordView(mYear, mMonth, mDay);
                } else if (mSubpackageFlag == 2) {
                    // Both halves are in: reset the flag for the next load and finish as in the
                    // single case, checking the merged list for emptiness.
                    mSubpackageFlag = 0;

                    mHandler.sendEmptyMessage(40022);
                    disMissMyDialog();
                    mPullToRefreshListView.onRefreshComplete();

                    if (mTimeList.size() == 0) {
                        ToastUtil.showToast(mContext, getString(R.string.no_data));
                        //窗口刷新
                        surface_playback_views.setBackgroundColor(Color.BLACK);
                        surface_playback_views.invalidate();
                        mPlayTimeView.setText("");
                        mStartTimeTV.setText("00:00:00");
                        mEndTimeTV.setText("00:00:00");
                        mPlaybackSB.setProgress(0);
                    }

                }
            }
        });
    }

    /**
     * Reads the device's time zone, city zone and DST setting and writes them back with
     * SetAreraTiemInfo, then reloads via 40035 whatever that call returns; nothing happens if the
     * query fails or returns null.
     */
    public void queryDeviceRunStatusInfo() {
        mSession.QueryDevRunStatusInfo(mCurrentChannelNo, new QYSession.OnQueryDevRunStatusInfo() {
            @Override
            public void on(int i, QYDevRunStatusInfo qyDevRunStatusInfo) {
                if (i >= 0) {
                    if (qyDevRunStatusInfo != null) {
                        mSession.SetAreraTiemInfo(mCurrentChannelNo, qyDevRunStatusInfo.getTimeZone(),
                                qyDevRunStatusInfo.getDevCityZone(), qyDevRunStatusInfo.getDstArera(), new QYSession.OnSetAreraTiemInfo() {
                                    @Override
                                    public void on(int i) {
                                        mHandler.sendEmptyMessage(40035);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Of the delegate's callbacks, only onReplayTimeChange does work: each tick stores the time in
     * mPlayingTime and posts it to mHandler as 40036, with the value as a string.
     */
    public void setCallback() {
        if (qyApplyWatch != null) {
            qyApplyWatch.SetEventDelegate(new QYViewDelegate() {
                @Override
                public void onVideoSizeChange(int i, int i1) {
                }

                @Override
                public void onVolumeChange(double v) {
                }

                @Override
                public void onDisConnect(QYDisconnectReason qyDisconnectReason) {
                }

                @Override
                public void onReplayTimeChange(long l) {
                    Message message = new Message();
                    {
                        message.what = 40036;
                        Bundle bundle = new Bundle();
                        bundle.putString("time", String.valueOf(l));
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                        mPlayingTime = l;
                    }
                }

                @Override
                public void onRecordStatus(QYRecordStatus qyRecordStatus) {
                }


            });
        }
    }

    /**
     * Labels the device button from the database entry at mCurrentChannelNo - 1, with the channel
     * name for type 1 and the nickname otherwise; pull-to-refresh reloads the selected day, and
     * tapping a row plays that span.
     */
    public void initEvent() {
        if (channelToType(mCurrentChannelNo) == 1) {
            mDeviceSelectButton.setText(IpcDatabase.getInstance(mContext).getDeviceByDeviceNo((mCurrentChannelNo - 1l)).getDeviceChannelName());
        } else {
            mDeviceSelectButton.setText(IpcDatabase.getInstance(mContext).getDeviceByDeviceNo((mCurrentChannelNo - 1l)).getNickName());
        }

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getRecordView(mYear, mMonth, mDay);
            }
        });

        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoListAdapter.ViewHolder holder = (VideoListAdapter.ViewHolder) view.getTag();
                if (mTimeList != null) {
                    // List positions run one above mTimeList indexes, hence position - 1.
                    // Highlights change only when a different row is tapped, but every tap,
                    // including on the current row, restarts playback from the span start with
                    // flag 1.
                    if ((position - 1) != mPlayPosition) {
                        if (!mTimeList.get(position - 1).isSelected()) {
                            for (int i = 0; i < mTimeList.size(); i++) {
                                mTimeList.get(i).setSelected(false);
                            }
                            mTimeList.get(position - 1).setSelected(true);
                        }
                        mListAdapter.setItems(mTimeList);
                        // 刷新列表
                        updateView();
                    }
                }

                QYStroeTime storeTime = new QYStroeTime();
                storeTime.setStartTimeStamp(mTimeList.get(position - 1).getTimeBucket().getStart());
                storeTime.setEndTimeStamp(mTimeList.get(position - 1).getTimeBucket().getEnd());
                createPlaybackView(storeTime, position - 1, 1);
            }
        });

    }

    /**
     * Creates the adapter around mTimeList on first use and afterwards only notifies it, so
     * mTimeList must already hold the new contents when this runs.
     */
    public void updateView() {
        if (mListAdapter == null) {
            mListAdapter = new VideoListAdapter(mContext, mTimeList);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Base-class hook for SDK responses; this screen ignores them.
     */
    @Override
    public void getMessage(ResponseBean responseBean) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv: {

                // The replay view is released before the screen closes.
                if (qyApplyWatch != null) {
                    qyApplyWatch.Relase();
                    qyApplyWatch = null;
                }
                finish();
            }
            break;
            case R.id.device_select: {

                // Offers only online entries: channel state 1 for type-1 devices, device status 1
                // for the rest. IPCList (names) and mVideoIPCParameterBeans (entries) are filled
                // together, so one row position indexes both.
                final List<DeviceInfo> list = IpcDatabase.getInstance(mContext).getAllDevices();
                final CustomDialog dialog = new CustomDialog(this);
                View custom = LayoutInflater.from(this).inflate(R.layout.dialog_log_device_list_layout, null);
                ListView listView = (ListView) custom.findViewById(R.id.list_view);


                if (IPCList != null) {
                    IPCList.clear();
                    IPCList = null;
                }

                IPCList = new ArrayList<>();
                //列表信息
                if (mVideoIPCParameterBeans != null) {
                    mVideoIPCParameterBeans.clear();
                    mVideoIPCParameterBeans = null;
                }
                mVideoIPCParameterBeans = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    if (channelToType(list.get(i).getDeviceNo() + list.get(i).getDeviceChannelNo()) == 1) {
                        if (list.get(i).getDeviceChannelState() == 1) {
                            IPCList.add(list.get(i).getDeviceChannelName());
                            mVideoIPCParameterBeans.add(list.get(i));
                        }
                    } else {
                        if (list.get(i).getDeviceStatus() == 1) {
                            IPCList.add(list.get(i).getNickName());
                            mVideoIPCParameterBeans.add(list.get(i));
                        }
                    }
                }
                listView.setAdapter(new VideoDeviceAdapter(IPCList, mContext));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mDeviceSelectButton.setText(IPCList.get(position));
                        // 确定 ID 设备
                        mCurrentChannelNo = mVideoIPCParameterBeans.get(position).getDeviceNo() + mVideoIPCParameterBeans.get(position).getDeviceChannelNo();

                        showMyDialog();
                        surface_playback_views.setBackgroundColor(Color.BLACK);
                        surface_playback_views.invalidate();
                        mPlayTimeView.setText("");
                        mStartTimeTV.setText("00:00:00");
                        mEndTimeTV.setText("00:00:00");
                        mPlaybackSB.setProgress(0);
                        // Clears the selection and the playback UI, then reopens the room so the
                        // new channel's day list loads through the handler chain.
                        mPlayPosition = 0xffff;
                        //重启更新资源
                        createReplayRoom();
                        dialog.dismiss();
                    }
                });
                dialog.replaceContentLayout(custom);
                dialog.showOkButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            break;
            case R.id.time_select: {
                // The dialog marks the days in qyDaysIndexList and returns a zero-based month and
                // day, matching mMonth and mDay.
                TimeDialogs.createDateWheelVideoMarkedDialog(mContext, qyDaysIndexList, mYear, mMonth, mDay, new TimeDialogs.OnWheelDateListener() {
                    @Override
                    public void onDateSelected(View view, int year, int monthOfYear, int dayOfMonth) {
                        String m = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                        String d = dayOfMonth + 1 < 10 ? "0" + (dayOfMonth + 1) : "" + (dayOfMonth + 1);
                        mTimeSelectButton.setText(year + "-" + m + "-" + d);

                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;

                        showMyDialog();
                        // Releasing the view makes getRecordView open a new room, whose chain
                        // through 40023 and 40035 also reloads the month index for the new date.
                        if (qyApplyWatch != null) {
                            qyApplyWatch.Relase();
                            qyApplyWatch = null;
                        }

                        if (mTimeList != null) {
                            mTimeList.clear();
                        }
                        mPlayPosition = 0xffff;
                        updateView();
                        getRecordView(year, monthOfYear, dayOfMonth);
                    }
                }).show();
            }

            break;
            case R.id.playback_play_btn: {
                // 如果列表数据为0或尚未选择录像
                if (mTimeList.size() == 0 || mTimeList == null || mPlayPosition == 0xffff) {
                    return;
                }
                QYStroeTime storeTime = new QYStroeTime();
                // Toggles: after a flag-1 request the button shows the play drawable and resends
                // with flag 0; otherwise it shows the stop drawable and resends with flag 1. Both
                // restart from mPlayingTime, in seconds, to the span end.
                if (mPlayFlag == 1) {

                    mPlayBtn.setBackground(getResources().getDrawable(R.drawable.z_video_playback_play));
                    //是1时候
                    storeTime.setStartTimeStamp(mPlayingTime / 1000);
                    storeTime.setEndTimeStamp(mTimeList.get(mPlayPosition).getTimeBucket().getEnd());
                    createPlaybackView(storeTime, mPlayPosition, 0);
                } else {
                    mPlayBtn.setBackground(getResources().getDrawable(R.drawable.z_video_playback_stop));
                    //是0时候
                    storeTime.setStartTimeStamp(mPlayingTime / 1000);
                    storeTime.setEndTimeStamp(mTimeList.get(mPlayPosition).getTimeBucket().getEnd());
                    createPlaybackView(storeTime, mPlayPosition, 1);
                }
            }
            break;
            case R.id.surface_video_view: {
                // Tapping the video shows or hides the control bar.
                if (mCtrlLayout.getVisibility() == View.GONE) {
                    mCtrlLayout.setVisibility(View.VISIBLE);
                } else {
                    mCtrlLayout.setVisibility(View.GONE);
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * Classifies the device stored at FchannelNo - 1 by its type name: 0 when the name contains
     * "SWH" (checked first), 1 when it contains "LT", and 0xff when neither matches or the entry
     * or its name is null.
     */
    private int channelToType(long FchannelNo) {
        int type = 0xff;
        DeviceInfo bean = IpcDatabase.getInstance(mContext).getDeviceByDeviceNo(FchannelNo - 1);

        if (bean != null && bean.getDeviceTypeName() != null) {
            if (bean.getDeviceTypeName().contains("SWH")) {
                type = 0;
            } else if (bean.getDeviceTypeName().contains("LT")) {
                type = 1;
            }
        }
        return type;
    }

    /**
     * Builds "<month name>,<day> <year>" from a zero-based month and day; for example month 2 and
     * day 4 give the mar string, then ",5 " and the year. A month outside 0..11 leaves the name
     * empty.
     */
    private String getDateFormate(int year, int month, int day) {
        String mStr = "";
        switch (month) {
            case 0:
                mStr = getString(R.string.jan);
                break;

            case 1:
                mStr = getString(R.string.feb);
                break;

            case 2:
                mStr = getString(R.string.mar);
                break;

            case 3:
                mStr = getString(R.string.apr);
                break;

            case 4:
                mStr = getString(R.string.maymay);
                break;

            case 5:
                mStr = getString(R.string.jun);
                break;

            case 6:
                mStr = getString(R.string.jul);
                break;

            case 7:
                mStr = getString(R.string.aug);
                break;

            case 8:
                mStr = getString(R.string.sep);
                break;

            case 9:
                mStr = getString(R.string.oct);
                break;

            case 10:
                mStr = getString(R.string.nov);
                break;

            case 11:
                mStr = getString(R.string.dec);
                break;

            default:
                break;
        }

        return mStr + "," + String.valueOf(day + 1) + " " + String.valueOf(year);
    }

}
