/*
 * Lets the user add or edit one recording slot (weekdays plus a start and end time in 15-minute
 * steps) for a camera channel, and sends the channel's whole recording plan to the device. The
 * intent supplies the current slot list, the channel number and whether an existing slot at a
 * given position is being edited. On save, the picker and checkbox values are packed into an HHMM
 * start and end and a 7-bit weekday mask. The slot is merged into the list, and the list is
 * shifted from local time to UTC by subpackageTime, which splits slots that cross midnight.
 * scheduleFormatEvmevex then spreads the slots into per-weekday time tables, and setVideoSchedule
 * sends them through the session, closing the screen when the device accepts.
 */
package com.app.owon.evmevexVideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSetChannelRecordPan;

import java.util.ArrayList;

import app.ble.VideoFragment;
import app.command.CommandBuilder;
import app.dialog.CustomDialog;
import app.text.TimeUtil;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SharePreferenceUtil;
import app.model.ScheduleItem;

/***
 * 视频排期设置
 */
public class VideoScheduleSettingActivity extends BaseActionBarActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener
{
    /**
     * Chooses the save path: SINGLESTATE overwrites the slot at mPosition, and any other value
     * appends a new slot. initData replaces it with the intent's "flag" extra, which defaults to 0
     * (EDITSTATE).
     */
    private int state = EDITSTATE;

    /**
     * Value for adding a new slot; the delete row stays hidden and today's weekday is preselected.
     */
    public static final int EDITSTATE = 0;

    /**
     * Value for editing the existing slot at mPosition; the delete row is shown and the pickers
     * are filled from that slot.
     */
    public static final int SINGLESTATE = 1;

    private View startAddHour;

    private View startAddMinute;

    private View startSubHour;

    private View startSubMinute;

    private View endAddHour;

    private View endAddMinute;

    private View endSubHour;

    private View endSubMinute;

    private CheckBox monCb;

    private CheckBox tueCb;

    private CheckBox wedCb;

    private CheckBox thuCb;

    private CheckBox friCb;

    private CheckBox satCb;

    private CheckBox sunCb;

    private CheckBox[] boxArray;

    /**
     * Maps a minute picker index to its minute: index 2 shows "30" and is parsed back to 30 when
     * saving.
     */
    private String[] minuteArray;

    /**
     * savedBtn and saveBtn share one action-bar spot; setIsSaveAble shows exactly one of them.
     */
    private View savedBtn;

    private View saveBtn;

    private NumberPicker startHourPicker;

    private NumberPicker startMinutePicker;

    private NumberPicker endHourPicker;

    private NumberPicker endMinutePicker;

    private ViewGroup mainGroup;

    /**
     * Launching intent, handed back unchanged with RESULT_OK when the user leaves by the back key
     * or the left icon.
     */
    private Intent intent;

    /**
     * Index into mVideoScheduleList of the slot being edited; read only in SINGLESTATE.
     */
    private int mPosition;

    /** 视图显示的数据 */
    private ArrayList<ScheduleItem> mVideoScheduleList;

    /**
     * Intent extra key holding the EDITSTATE/SINGLESTATE value.
     */
    public static final String STATE = "flag";

    /**
     * Session taken from VideoFragment on each onCreate; being static, it is shared by every
     * instance of this screen.
     */
    private static QYSession mSession;

    private static SharePreferenceUtil mSharePreferenceUtil;

    /**
     * Area string from the "owon_info" preferences, passed to TimeUtil to get the UTC offset used
     * when converting slots.
     */
    private String mArea;

    /**
     * Channel whose plan is written; taken from the "channelNo" extra, 0 if absent.
     */
    private long mCurrentChannelNo;

    private LinearLayout deleteSchedule;

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        int optionRadioId = group.getCheckedRadioButtonId();
        switch (optionRadioId)
        {
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // Save: build the slot from the widgets, validate it, then send the full plan.
        case R.id.actionbar_right_save:
            setIsSaveAble(false);
            // Weekday mask, bit i set when boxArray[i] is ticked: Sunday is 0x1 and Saturday 0x40,
            // so Mon+Wed gives 0x2 + 0x8 = 0xA.
            int buttonOption = 0x0;
            for (int i = 0; i < boxArray.length; i++)
            {
                if (boxArray[i].isChecked())
                {
                    buttonOption += 1 << i;
                }
            }
            startHourPicker.clearFocus();
            startMinutePicker.clearFocus();
            endHourPicker.clearFocus();
            endMinutePicker.clearFocus();
            // HHMM form: hour 9 with minute index 2 gives 9 * 100 + 30 = 930.
            int startValue =
                    startHourPicker.getValue() * 100
                            + Integer.valueOf(minuteArray[startMinutePicker.getValue()]);
            int endValue =
                    endHourPicker.getValue() * 100
                            + Integer.valueOf(minuteArray[endMinutePicker.getValue()]);
            // The pickers cannot show 24:00, so an end of 00:00 is read as the end of the day
            // (2400). This lets 22:00–00:00 pass the start < end check.
            if (endValue == 0)
            {
                endValue = 2400;
            }
            // Checks run in this order: at least one weekday, then start not after end, then start
            // not equal to end. Each failure shows a toast and returns before anything is sent.
            if (buttonOption == 0)
            {
                ToastUtil.showToast(VideoScheduleSettingActivity.this,
                        getString(R.string.video_schedule_week_select));
                return;
            }
            if (startValue > endValue)
            {
                ToastUtil.showToast(VideoScheduleSettingActivity.this,
                        getString(R.string.video_schedule_greater));
                return;
            }
            else if (startValue == endValue)
            {
                ToastUtil.showToast(VideoScheduleSettingActivity.this,
                        getString(R.string.video_schedule_equal));
                return;
            }
            // Both helpers send the plan through scheduleFormatEvmevex before the dialog below
            // opens; the device's reply closes that dialog in setVideoSchedule.
            if (state == SINGLESTATE)
            {
                changeOneSchedule(mPosition, buttonOption, startValue, endValue);
            }
            else
            {
                addOneSchedule(buttonOption, startValue, endValue);
            }
            super.showMyDialog();
            break;
        // Left icon behaves like the back key: return RESULT_OK with the launching intent and
        // close.
        case R.id.left_iv:
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.delete_schedule:
            showAlertDialog();
            break;
        default:
            break;
        }
    }

    /**
     * Fired for each weekday box, including when initData ticks boxes in code. Setting a
     * CompoundButton to the state it already has does nothing, so these calls do not fire the
     * listener again. Any change re-enables the save button.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
        case R.id.schedule_setting_checkbox_mon:
            if (isChecked)
            {
                monCb.setChecked(true);
            }
            else
            {
                monCb.setChecked(false);
            }
            break;
        case R.id.schedule_setting_checkbox_tue:
            if (isChecked)
            {
                tueCb.setChecked(true);
            }
            else
            {
                tueCb.setChecked(false);
            }
            break;
        case R.id.schedule_setting_checkbox_wed:
            if (isChecked)
            {
                wedCb.setChecked(true);
            }
            else
            {
                wedCb.setChecked(false);
            }
            break;
        case R.id.schedule_setting_checkbox_thu:
            if (isChecked)
            {
                thuCb.setChecked(true);
            }
            else
            {
                thuCb.setChecked(false);
            }
            break;
        case R.id.schedule_setting_checkbox_fri:
            if (isChecked)
            {
                friCb.setChecked(true);
            }
            else
            {
                friCb.setChecked(false);
            }
            break;
        case R.id.schedule_setting_checkbox_sat:
            if (isChecked)
            {
                satCb.setChecked(true);
            }
            else
            {
                satCb.setChecked(false);
            }
            break;
        case R.id.schedule_setting_checkbox_sun:
            if (isChecked)
            {
                sunCb.setChecked(true);
            }
            else
            {
                sunCb.setChecked(false);
            }
            break;
        }
        // Any weekday change, whether by the user or by initData, switches the action bar back to
        // the active save button.
        setIsSaveAble(true);
    }

    @Override
    public View setMainContainer()
    {
        // The inflated layout is returned to the base activity as this screen's content;
        // findViewById in initView relies on it being in place.
        mainGroup =
                (ViewGroup)getLayoutInflater()
                        .inflate(R.layout.z_video_schedule_setting_layout, null);
        return mainGroup;
    }

    /**
     * Both message callbacks add nothing here; the bean form defers to the base activity.
     */
    @Override
    public void getMessage(int n, BaseBean bean)
    {
        super.getMessage(n, bean);
    }

    @Override
    public void getMessage(ResponseBean messageCmd)
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters: initView finds the widgets, initWidget sets picker ranges, initButton
        // attaches listeners, and initData fills values from the intent. initData relies on the
        // ranges and on boxArray already existing.
        super.onCreate(savedInstanceState);
        View rightViews = getLayoutInflater().inflate(R.layout.action_bat_right_save_saved, null);
        setActionBarRightView(rightViews);
        setActionBarTitle(getResources().getString(R.string.text_schedulesetting));
        // Session must be set before any save, since setVideoSchedule calls it directly.
        mSession = VideoFragment.session;
        mSharePreferenceUtil = new SharePreferenceUtil(VideoScheduleSettingActivity.this,
                "owon_info");
        mArea = mSharePreferenceUtil.getArea();
        setLeftImageButton(false, this);
        initView();
        initWidget();
        initButton();
        initData();
        // Final state is always the active save button, whatever the checkbox listeners did during
        // initData.
        setIsSaveAble(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        // Back is handled on ACTION_DOWN: result set, screen finished, and the event still passed
        // to the base class.
        case KeyEvent.KEYCODE_BACK:
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * save状态
     * 
     * @param flag :true:保存键显示
     */
    private void setIsSaveAble(boolean flag)
    {
        // true shows the save button and hides the saved marker; false does the reverse. Save sets
        // false first, before validation.
        if (flag)
        {
            savedBtn.setVisibility(View.GONE);
            saveBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            savedBtn.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        intent = getIntent();
        // Missing extra gives 0, the add path.
        state = intent.getIntExtra(STATE, 0);
        mCurrentChannelNo = intent.getLongExtra("channelNo", 0);
        // May be null when no "planList" extra was sent; the add and change helpers create an
        // empty list in that case.
        mVideoScheduleList = (ArrayList<ScheduleItem>)intent.getSerializableExtra("planList");
        // 排期视图的数据
        if (state == SINGLESTATE)
        {
            // Edit path: hour is time / 100 and the minute index is the remainder divided by 15,
            // so 1745 gives hour 17 and index 45 / 15 = 3 ("45").
            mPosition = intent.getIntExtra("position", 0);
            startHourPicker.setValue(mVideoScheduleList.get(mPosition).getStartTime() / 100);
            startMinutePicker.setValue((mVideoScheduleList.get(mPosition).getStartTime()
                    - mVideoScheduleList.get(mPosition).getStartTime() / 100 * 100) / 15);
            endHourPicker.setValue(mVideoScheduleList.get(mPosition).getEndTime() / 100);
            endMinutePicker.setValue((mVideoScheduleList.get(mPosition).getEndTime()
                    - mVideoScheduleList.get(mPosition).getEndTime() / 100 * 100) / 15);
            onSetWeekSelect(mVideoScheduleList.get(mPosition).getWeekMask());
        }
        else
        {
            // Add path: tick today's weekday. Time.weekDay counts 0 for Sunday to 6 for Saturday,
            // matching the bit order of boxArray.
            Time localTime = new Time();
            localTime.setToNow();
            switch (localTime.weekDay)
            {
            case 0:
                sunCb.setChecked(true);
                break;
            case 1:
                monCb.setChecked(true);
                break;
            case 2:
                tueCb.setChecked(true);
                break;
            case 3:
                wedCb.setChecked(true);
                break;
            case 4:
                thuCb.setChecked(true);
                break;
            case 5:
                friCb.setChecked(true);
                break;
            case 6:
                satCb.setChecked(true);
                break;
            }
            // Boxes are made clickable only on the add path.
            setSelectWidgetClickAble(true);
        }
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        savedBtn = findViewById(R.id.actionbar_right_saved);
        saveBtn = findViewById(R.id.actionbar_right_save);
        startHourPicker =
                (NumberPicker)findViewById(R.id.schedule_setting_numselect_start_hour);
        startMinutePicker =
                (NumberPicker)findViewById(R.id.schedule_setting_numselect_start_min);
        endHourPicker =
                (NumberPicker)findViewById(R.id.schedule_setting_numselect_end_hour);
        endMinutePicker =
                (NumberPicker)findViewById(R.id.schedule_setting_numselect_end_min);
        startAddHour = findViewById(R.id.schedule_setting_numselect_add_start_hour);
        startSubHour = findViewById(R.id.schedule_setting_numselect_sub_start_hour);
        startAddMinute = findViewById(R.id.schedule_setting_numselect_add_start_min);
        startSubMinute = findViewById(R.id.schedule_setting_numselect_sub_start_min);
        endAddHour = findViewById(R.id.schedule_setting_numselect_add_end_hour);
        endSubHour = findViewById(R.id.schedule_setting_numselect_sub_end_hour);
        endAddMinute = findViewById(R.id.schedule_setting_numselect_add_end_min);
        endSubMinute = findViewById(R.id.schedule_setting_numselect_sub_end_min);
        monCb = (CheckBox)findViewById(R.id.schedule_setting_checkbox_mon);
        tueCb = (CheckBox)findViewById(R.id.schedule_setting_checkbox_tue);
        wedCb = (CheckBox)findViewById(R.id.schedule_setting_checkbox_wed);
        thuCb = (CheckBox)findViewById(R.id.schedule_setting_checkbox_thu);
        friCb = (CheckBox)findViewById(R.id.schedule_setting_checkbox_fri);
        satCb = (CheckBox)findViewById(R.id.schedule_setting_checkbox_sat);
        sunCb = (CheckBox)findViewById(R.id.schedule_setting_checkbox_sun);
        // This order fixes the bit layout of the week mask: index i is bit 1<<i, which matches
        // onSetWeekSelect and the day slots in scheduleFormatEvmevex.
        boxArray =
                new CheckBox[]
                { sunCb, monCb, tueCb, wedCb, thuCb, friCb, satCb };
        minuteArray = new String[]
        { "0", "15", "30", "45" };
        // Minute pickers hold indices 0–3 but display the strings from minuteArray.
        startMinutePicker.setDisplayedValues(minuteArray);
        endMinutePicker.setDisplayedValues(minuteArray);
        deleteSchedule = (LinearLayout)findViewById(R.id.delete_schedule);
        // Delete row only appears when editing an existing slot; only then is its click handled.
        if (getIntent().getIntExtra(STATE, 0) == SINGLESTATE)
        {
            deleteSchedule.setVisibility(View.VISIBLE);
            deleteSchedule.setOnClickListener(this);
        }
        else
        {
            deleteSchedule = (LinearLayout)findViewById(R.id.delete_schedule);
            deleteSchedule.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化小部件
     */
    private void initWidget()
    {
        // Any picker movement re-enables the save button through the static updateSaveState
        // helper.
        NumberPicker.OnValueChangeListener valueListener = new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                    int newVal)
            {
                updateSaveState(VideoScheduleSettingActivity.this, true);
            }
        };
        // In add mode both hour pickers start at the current hour and both minutes at index 0.
        // Start then equals end, and save shows the "equal" toast until one picker is moved.
        Time localTime = new Time();
        localTime.setToNow();
        // Hour pickers span 0–23; minute pickers span the indices 0–3 of minuteArray.
        startHourPicker.setMaxValue(23);
        startHourPicker.setMinValue(0);
        startHourPicker.setFocusable(true);
        startHourPicker.setFocusableInTouchMode(true);
        startHourPicker.setValue(localTime.hour);
        startHourPicker.setOnValueChangedListener(valueListener);
        startMinutePicker.setMaxValue(3);
        startMinutePicker.setMinValue(0);
        startMinutePicker.setFocusable(true);
        startMinutePicker.setFocusableInTouchMode(true);
        startMinutePicker.setValue(0);
        startMinutePicker.setOnValueChangedListener(valueListener);
        endHourPicker.setMaxValue(23);
        endHourPicker.setMinValue(0);
        endHourPicker.setFocusable(true);
        endHourPicker.setFocusableInTouchMode(true);
        endHourPicker.setValue(localTime.hour);
        endHourPicker.setOnValueChangedListener(valueListener);
        endMinutePicker.setMaxValue(3);
        endMinutePicker.setMinValue(0);
        endMinutePicker.setFocusable(true);
        endMinutePicker.setFocusableInTouchMode(true);
        endMinutePicker.setValue(0);
        endMinutePicker.setOnValueChangedListener(valueListener);
    }

    /**
     * 设置checkbox是否可点击
     * 
     * @param flag
     */
    private void setSelectWidgetClickAble(boolean flag)
    {
        // Applies the same clickable flag to all seven weekday boxes.
        for (int i = 0; i < boxArray.length; i++)
        {
            boxArray[i].setClickable(flag);
        }
    }

    /**
     * 初始化按键
     */
    private void initButton()
    {
        // Registers this activity for the save button, the eight add/subtract views and the seven
        // weekday boxes. These views are only bound here; they are not read anywhere else.
        saveBtn.setOnClickListener(this);
        startAddHour.setOnClickListener(this);
        startAddMinute.setOnClickListener(this);
        startSubHour.setOnClickListener(this);
        startSubMinute.setOnClickListener(this);
        endAddHour.setOnClickListener(this);
        endAddMinute.setOnClickListener(this);
        endSubHour.setOnClickListener(this);
        endSubMinute.setOnClickListener(this);
        monCb.setOnCheckedChangeListener(this);
        tueCb.setOnCheckedChangeListener(this);
        wedCb.setOnCheckedChangeListener(this);
        thuCb.setOnCheckedChangeListener(this);
        friCb.setOnCheckedChangeListener(this);
        satCb.setOnCheckedChangeListener(this);
        sunCb.setOnCheckedChangeListener(this);
    }

    /**
     * UI显示
     * 
     * @param buttonOption
     */
    public void onSetWeekSelect(int buttonOption)
    {
        // Ticks each box from its bit, using the same layout as boxArray: 0x1 Sunday through 0x40
        // Saturday. A mask of 0x41 ticks Saturday and Sunday and clears the rest.
        if ((buttonOption & 0x40) == 64)
        {
            satCb.setChecked(true);
        }
        else
        {
            satCb.setChecked(false);
        }
        if ((buttonOption & 0x20) == 32)
        {
            friCb.setChecked(true);
        }
        else
        {
            friCb.setChecked(false);
        }
        if ((buttonOption & 0x10) == 16)
        {
            thuCb.setChecked(true);
        }
        else
        {
            thuCb.setChecked(false);
        }
        if ((buttonOption & 0x8) == 8)
        {
            wedCb.setChecked(true);
        }
        else
        {
            wedCb.setChecked(false);
        }
        if ((buttonOption & 0x4) == 4)
        {
            tueCb.setChecked(true);
        }
        else
        {
            tueCb.setChecked(false);
        }
        if ((buttonOption & 0x2) == 0x2)
        {
            monCb.setChecked(true);
        }
        else
        {
            monCb.setChecked(false);
        }
        if ((buttonOption & 0x1) == 0x1)
        {
            sunCb.setChecked(true);
        }
        else
        {
            sunCb.setChecked(false);

        }
    }

    /**
     * 增加一个设备排期
     * 
     * @param buttonOption 星期
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    private void addOneSchedule(int buttonOption, int startTime, int endTime)
    {
        // Missing list from the intent is treated as empty, so the new slot becomes the only one
        // sent.
        if (mVideoScheduleList == null)
        {
            mVideoScheduleList = new ArrayList<ScheduleItem>();
        }
        // New slot goes at the end so it can be removed again by index size() - 1 after sending.
        ScheduleItem mm = new ScheduleItem();
        mm.setWeekMask(buttonOption);
        mm.setStartTime(startTime);
        mm.setEndTime(endTime);
        mVideoScheduleList.add(mm);
        // While the plan is built the field holds the UTC-converted list; afterwards the list
        // shown on screen is put back without the new entry.
        ArrayList<ScheduleItem> localList = mVideoScheduleList;
        mVideoScheduleList = subpackageTime(mVideoScheduleList, mArea);
        scheduleFormatEvmevex();
        mVideoScheduleList = localList;
        mVideoScheduleList.remove(mVideoScheduleList.size() - 1);
    }

    /**
     * 修改一个设备排期
     * 
     * @param position 列表下标
     * @param buttonOption 星期
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    private void changeOneSchedule(int position, int buttonOption, int startTime, int endTime)
    {
        // Edits the slot in place at position. The change stays in the list held by this screen,
        // while a converted copy is what gets sent.
        if (mVideoScheduleList == null)
        {
            mVideoScheduleList = new ArrayList<ScheduleItem>();
        }
        mVideoScheduleList.get(position).setWeekMask(buttonOption);
        mVideoScheduleList.get(position).setStartTime(startTime);
        mVideoScheduleList.get(position).setEndTime(endTime);
        // subpackageTime returns a new list, so localList keeps the local-time slots for display
        // while the UTC copy is formatted and sent.
        ArrayList<ScheduleItem> localList = mVideoScheduleList;
        mVideoScheduleList = subpackageTime(mVideoScheduleList, mArea);
        scheduleFormatEvmevex();
        mVideoScheduleList = localList;
    }

    /**
     * 时间选择变化时更新保存键状态
     * 
     * @param context 上下文
     * @param isEnable 是否enable
     */
    static void updateSaveState(VideoScheduleSettingActivity context, boolean isEnable)
    {
        // Static bridge used by the picker listener to reach the instance's private save-button
        // toggle.
        context.setIsSaveAble(isEnable);
    }

    /**
     * 公共镜头-时间排期补全星期修正，
     * 
     * @param mVideoScheduleList 排期列表
     * @param area 时区
     */
    public static ArrayList<ScheduleItem> subpackageTime(ArrayList<ScheduleItem> mVideoScheduleList,
            String area)
    {
        // Result is a new list; input items are only read, never changed.
        ArrayList<ScheduleItem> mschedulelist = new ArrayList<ScheduleItem>();
        // Whole hours only: the cast drops any fraction, and minutes pass through unchanged.
        int offsethour = (int)TimeUtil.getUtcOffsetHours(area);
        new CommandBuilder();
        for (int i = 0; i < mVideoScheduleList.size(); i++)
        {
            // Splits HHMM into hour and minute: 1745 gives hour 17 and minute 45; 2400 gives 24
            // and 0.
            int sharo = mVideoScheduleList.get(i).getStartTime() / 100;
            int smino = mVideoScheduleList.get(i).getStartTime() % 100;
            int eharo = mVideoScheduleList.get(i).getEndTime() / 100;
            int emino = mVideoScheduleList.get(i).getEndTime() % 100;
            int wmask = mVideoScheduleList.get(i).getWeekMask();
            boolean thorn = false;
            boolean thorn1 = false;
            // Zero or positive offset: UTC is earlier, so hours go down and may fall into the
            // previous day. For slots whose start precedes their end, an end that wraps means the
            // start wraps too.
            if (offsethour >= 0)
            {
                sharo = sharo - offsethour;
                // Hour at or below 0 is moved up by 24 and marked as belonging to the previous
                // day.
                if (sharo <= 0)
                {
                    sharo = sharo + 24;
                    thorn = true;
                }
                eharo = eharo - offsethour;
                if (eharo <= 0)
                {
                    eharo = eharo + 24;
                    thorn1 = true;
                }
                // Neither end wrapped: offset 8, 0900–1700 becomes 0100–0900 on the same weekdays.
                if (!thorn && !thorn1)
                {
                    ScheduleItem mm = new ScheduleItem();
                    mm.setStartTime(sharo * 100 + smino);
                    mm.setEndTime(eharo * 100 + emino);
                    mm.setWeekMask(wmask);
                    mschedulelist.add(mm);
                }
                else if (thorn && !thorn1)
                {// 00--->eharo
                    // Only the start wrapped: offset 8, 0600–1000 gives 2200–2400 on the previous
                    // weekdays (mask shifted back one day) plus 0000–0200 on the original
                    // weekdays.
                    ScheduleItem mm1 = new ScheduleItem();
                    mm1.setStartTime(sharo * 100 + smino);
                    mm1.setEndTime(2400);
                    mm1.setWeekMask(onSetWeekSelect(mVideoScheduleList.get(i).getWeekMask(), true));
                    mschedulelist.add(mm1);
                    ScheduleItem mm = new ScheduleItem();
                    mm.setStartTime(0);
                    mm.setEndTime(eharo * 100 + emino);
                    mm.setWeekMask(wmask);
                    mschedulelist.add(mm);
                }
                else if (thorn && thorn1)
                {// 前一天的后几个小时
                    // Both wrapped: offset 8, 0300–0700 becomes 1900–2300 entirely on the previous
                    // weekdays.
                    ScheduleItem mm = new ScheduleItem();
                    mm.setStartTime(sharo * 100 + smino);
                    mm.setEndTime(eharo * 100 + emino);
                    mm.setWeekMask(onSetWeekSelect(mVideoScheduleList.get(i).getWeekMask(), true));
                    mschedulelist.add(mm);
                }
            }
            else
            {
                // Negative offset: subtracting it adds hours, so times may run into the next day.
                // A start that wraps implies the end wraps too.
                sharo = sharo - offsethour;
                // Hours above 24 are reduced by 24 and marked as next day; exactly 24 stays as a
                // 2400 end.
                if (sharo > 24)
                {
                    sharo = sharo - 24;
                    thorn = true;
                }
                eharo = eharo - offsethour;
                if (eharo > 24)
                {
                    eharo = eharo - 24;
                    thorn1 = true;
                }
                // No wrap: offset -5, 0800–1500 becomes 1300–2000 on the same weekdays.
                if (!thorn && !thorn1)
                {
                    ScheduleItem mm = new ScheduleItem();
                    mm.setStartTime(sharo * 100 + smino);
                    mm.setEndTime(eharo * 100 + emino);
                    mm.setWeekMask(wmask);
                    mschedulelist.add(mm);
                }
                else if (!thorn && thorn1)
                {// sh--24
                    // Only the end wrapped: offset -5, 1800–2200 gives 2300–2400 on the original
                    // weekdays plus 0000–0300 on the following weekdays.
                    ScheduleItem msp1 = new ScheduleItem();
                    msp1.setStartTime(sharo * 100 + smino);
                    msp1.setEndTime(2400);
                    msp1.setWeekMask(wmask);
                    mschedulelist.add(msp1);
                    ScheduleItem msp2 = new ScheduleItem();
                    msp2.setStartTime(0);
                    msp2.setEndTime(eharo * 100 + emino);
                    msp2.setWeekMask(onSetWeekSelect(mVideoScheduleList.get(i).getWeekMask(), false));
                    mschedulelist.add(msp2);
                }
                else if (thorn && thorn1)
                {
                    // Both wrapped: offset -5, 2000–2300 becomes 0100–0400 on the following
                    // weekdays.
                    ScheduleItem mm = new ScheduleItem();
                    mm.setStartTime(sharo * 100 + smino);
                    mm.setEndTime(eharo * 100 + emino);
                    mm.setWeekMask(onSetWeekSelect(mVideoScheduleList.get(i).getWeekMask(), false));
                    mschedulelist.add(mm);
                }
            }
        }
        return mschedulelist;
    }

    /**
     * 按星期反转
     * 
     * @param animalRegistMask
     * @return 返回按星期的反转
     */
    public static int onSetWeekSelect(int animalRegistMask, boolean turn)
    {
        // Shifts every weekday bit by one day and rotates around the week. With turn true each day
        // moves to the day before (Mon 0x2 to Sun 0x1, Sun 0x1 to Sat 0x40); with turn false each
        // day moves to the day after (Sat 0x40 to Sun 0x1, Sun 0x1 to Mon 0x2). Example: 0x41
        // (Sat+Sun) gives 0x60 (Fri+Sat) with turn true and 0x03 (Sun+Mon) with false.
        int weekValue = 0;
        // Bit 0x80 is outside the seven weekday bits and is copied through unchanged.
        if ((animalRegistMask & 0x80) == 0x80)
        {
            weekValue += 0x80;
        }
        // 周六
        if ((animalRegistMask & 0x40) == 0x40)
        {
            if (turn)
            {
                weekValue += 0x20;
            }
            else
            {
                weekValue += 0x1;
            }
        }
        // 周5
        if ((animalRegistMask & 0x20) == 0x20)
        {
            if (turn)
            {
                weekValue += 0x10;
            }
            else
            {
                weekValue += 0x40;
            }
        }
        // 周四
        if ((animalRegistMask & 0x10) == 0x10)
        {
            if (turn)
            {
                weekValue += 0x8;
            }
            else
            {
                weekValue += 0x20;
            }
        }
        // 周3
        if ((animalRegistMask & 0x8) == 0x8)
        {
            if (turn)
            {
                weekValue += 0x4;
            }
            else
            {
                weekValue += 0x10;
            }
        }
        // 周2
        if ((animalRegistMask & 0x4) == 0x4)
        {
            if (turn)
            {
                weekValue += 0x2;
            }
            else
            {
                weekValue += 0x8;
            }
        }
        // 周1
        if ((animalRegistMask & 0x2) == 0x2)
        {
            if (turn)
            {
                weekValue += 0x1;
            }
            else
            {
                weekValue += 0x4;
            }
        }
        // 周日
        if ((animalRegistMask & 0x1) == 0x1)
        {
            if (turn)
            {
                weekValue += 0x40;
            }
            else
            {
                weekValue += 0x2;
            }
        }
        return weekValue;
    }

    /**
     * weallyhome排期公共镜头的时间表
     * 
     * @param setpan 录像计划
     */
    private void setVideoSchedule(final QYSetChannelRecordPan setpan)
    {
        // On a result of 0 or more the screen is closed and the progress dialog dismissed; a
        // negative result only dismisses the dialog and leaves the user on this screen.
        mSession.SetChannelRecordPlan(mCurrentChannelNo, setpan, new QYSession.OnSetChannelRecordPlan()
        {
            @Override
            public void on(int iRst)
            {
                if (iRst >= 0)
                {
                    finish();
                    disMissMyDialog();
                }
                else
                {
                    disMissMyDialog();
                }
            }

        });
    }
    
    private void scheduleFormatEvmevex()
    {
        // Builds the plan from mVideoScheduleList, which at this point holds the UTC-converted
        // slots set by the add or change helper.
        QYSetChannelRecordPan setpan = new QYSetChannelRecordPan();
        ArrayList<ScheduleItem> mSchedulelist = mVideoScheduleList;
        setpan.setChannelID(mCurrentChannelNo);
        // Fixed plan settings are passed as constants; only the channel and the time tables vary.
        setpan.setCloud(0);
        setpan.setCurindex(1);
        setpan.setCurstream(50);
        setpan.setEnable(1);
        setpan.setRecStreamscnt(5);
        // Per-weekday counts of slots added so far: number1 is Monday through number6 Saturday,
        // and number7 is Sunday.
        int number1 = 0;
        int number2 = 0;
        int number3 = 0;
        int number4 = 0;
        int number5 = 0;
        int number6 = 0;
        int number7 = 0;

        for (int i = 0; i < mSchedulelist.size(); i++)
        {
            // Times are written as hour:minute without zero padding: 930 gives "9:30", 2400 gives
            // "24:0" and 0 gives "0:0".
            String startstr =
                    mSchedulelist.get(i).getStartTime() / 100 + ":"
                            + mSchedulelist.get(i).getStartTime() % 100;
            String endstr =
                    mSchedulelist.get(i).getEndTime() / 100 + ":"
                            + mSchedulelist.get(i).getEndTime() % 100;
            // Each set weekday bit adds the slot as the next entry of that day's table and bumps
            // its count. A slot with mask 0xA lands in both Monday (days[1]) and Wednesday
            // (days[3]).
            if ((mSchedulelist.get(i).getWeekMask() & 0x2) == 0x2)
            {// mon
                setpan.getDays()[1].setPlanTimeCount(++number1);
                setpan.getDays()[1].getTimes()[number1 - 1].setStart(startstr);
                setpan.getDays()[1].getTimes()[number1 - 1].setEnd(endstr);
            }

            if ((mSchedulelist.get(i).getWeekMask() & 0x4) == 0x4)
            {// tue
                setpan.getDays()[2].setPlanTimeCount(++number2);
                setpan.getDays()[2].getTimes()[number2 - 1].setStart(startstr);
                setpan.getDays()[2].getTimes()[number2 - 1].setEnd(endstr);
            }
            if ((mSchedulelist.get(i).getWeekMask() & 0x8) == 0x8)
            {// wed
                setpan.getDays()[3].setPlanTimeCount(++number3);
                setpan.getDays()[3].getTimes()[number3 - 1].setStart(startstr);
                setpan.getDays()[3].getTimes()[number3 - 1].setEnd(endstr);
            }
            if ((mSchedulelist.get(i).getWeekMask() & 0x10) == 0x10)
            {// thr
                setpan.getDays()[4].setPlanTimeCount(++number4);
                setpan.getDays()[4].getTimes()[number4 - 1].setStart(startstr);
                setpan.getDays()[4].getTimes()[number4 - 1].setEnd(endstr);
            }
            if ((mSchedulelist.get(i).getWeekMask() & 0x20) == 0x20)
            {// fri
                setpan.getDays()[5].setPlanTimeCount(++number5);
                setpan.getDays()[5].getTimes()[number5 - 1].setStart(startstr);
                setpan.getDays()[5].getTimes()[number5 - 1].setEnd(endstr);
            }
            if ((mSchedulelist.get(i).getWeekMask() & 0x40) == 0x40)
            {// sat
                setpan.getDays()[6].setPlanTimeCount(++number6);
                setpan.getDays()[6].getTimes()[number6 - 1].setStart(startstr);
                setpan.getDays()[6].getTimes()[number6 - 1].setEnd(endstr);
            }
            if ((mSchedulelist.get(i).getWeekMask() & 0x1) == 0x1)
            {// sun
                // Sunday is bit 0x1 but occupies days[0]; Monday to Saturday map to days[1] to
                // days[6].
                setpan.getDays()[0].setPlanTimeCount(++number7);
                setpan.getDays()[0].getTimes()[number7 - 1].setStart(startstr);
                setpan.getDays()[0].getTimes()[number7 - 1].setEnd(endstr);
            }
        }
        setVideoSchedule(setpan);
    }
    


    private void showAlertDialog()
    {
        // Confirmation dialog for the delete row. Cancel only closes it; confirm closes it and
        // opens the base activity's dialog.
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.showSingleLineContent(getContext(), getResources().getString(R.string.text_del));
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
                showMyDialog();
            }
        });
        dialog.show();
    }

}
