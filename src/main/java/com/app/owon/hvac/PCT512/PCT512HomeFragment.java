/*
 * Drives one thermostat's home screen: it shows the device name, indoor temperature, humidity, the
 * HOME/AWAY mode, the setpoint and the hold state, and sends user changes back through
 * mowonsdkutil. Every redraw goes through updateView, which reloads the device record from
 * DeviceManager using the current ieee and ep. updateView runs after the views are bound, after a
 * hold choice, after a popup closes, and when a matching status reply (cmd 1087 or 50044) arrives
 * in getMessage. Seek bar moves update the screen at once, but the setpoint is sent only after a
 * one-second pause, via a Timer and delayHandler. While the user is adjusting, the setpoint, mode
 * and hold parts of the refresh are skipped. Two option menus share one PopupWindow field, and the
 * timed hold opens a HoldTimeDialog inside a CustomDialog.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.base.BaseFragment;
import com.app.smartowon.R;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import app.text.DensityUtil;
import owon.sdk.util.DeviceFacade;
import adapter.OptionListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.pct512.PCT512QueryStatusBean;

public class PCT512HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by the constructor and replaced on each updateView; only its ieee and ep are read before
     * the reload, so both must be set before onCreate.
     */
    private DeviceAllInfoBean deviceInfo;
    private FrameLayout homeBackground;
    private LinearLayout followerScheduleLayout;
    private LinearLayout modeSelectLayout;
    private LinearLayout otherModeLayout;
    private ImageView modeSelectIcon, modeSelectArrow;
    private TextView setTempText, humidityText, indoorTempText, modeSelectText, titleText;
    /**
     * Setpoint in degrees, kept in half-degree steps by the seek bar listener, or 0xff (255) to
     * mean OFF; the code compares it against both 0xff and 255.
     */
    private float targetTemp = 26;
    private TextView holdText;
    private View holdIcon1,  holdIcon2;
    /**
     * True from the first seek bar move until the delayed send runs. While true, updateView stops
     * after the temperatures, so a status reply cannot pull the bar back mid-drag.
     */
    private boolean userAdjusting = false;
    private TimerTask timerTask;
    private Timer timer;
    private LinearLayout holdModeSelect;
    private View holdCancel;
    /**
     * Shared by showHoldMenu and showModeMenu. Each builds its popup only when this is null, and
     * the dismiss listeners reset it to null so the next call builds a fresh one.
     */
    private PopupWindow popupWindow;
    /**
     * Position in modeNames: 0 is HOME (device home mode 1) and 1 is AWAY (device home mode 0).
     */
    private int modeIndex = 0;
    /**
     * Position in holdOptions: 0 timed hold, 1 until next schedule, 2 held until changed. Set from
     * the device's hold duration in updateView and from the user's pick in showHoldMenu.
     */
    private int holdType = 0;
    private List modeNames = new ArrayList();
    private List holdOptions = new ArrayList();
    private HoldTimeDialog timePicker;
    /**
     * True while the hold menu is open. updateView then shows a "Hold X Until..." preview in place
     * of the current hold text.
     */
    private boolean holdPending = false;
    /**
     * Last hold length in minutes, preloaded into the time picker. It is reset to 60 whenever a
     * non-timed hold is chosen or the hold is cancelled.
     */
    private int pendingDuration = 60;
    private MySeekBar tempSeekBar;
    CustomDialog popupDialog;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment. The Timer thread posts message 1000 here so the send and dialog
     * happen on that thread.
     */
    private Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    showMyDialog();
                    // OFF goes to the device as 0; any other value goes in hundredths, e.g. 21.5
                    // is sent as 2150.
                    if (targetTemp == 0xff) {
                        mowonsdkutil.setDeviceVolume(deviceInfo.getIeee(), deviceInfo.getEp(), 0);
                    } else {
                        mowonsdkutil.setDeviceVolume(deviceInfo.getIeee(), deviceInfo.getEp(), (int) (targetTemp * 100));
                    }
                    // Cleared only after the send, so the next status reply can redraw the
                    // setpoint and hold text again.
                    userAdjusting = false;
                    break;
            }
        }
    };
    /*
        计时器
     */
    public void restartTimer() {
        // Debounce: each seek bar move cancels the pending timer and starts a new one, so only the
        // last value is sent, one second after the user stops.
        cancelTimer();//关闭计时器
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling from inside the task is allowed; it stops the Timer thread after this
                // run and clears the field.
                cancelTimer();//关闭计时器

                delayHandler.sendEmptyMessage(1000);
            }
        };
        // A one-shot delay of 1000 ms; the task is never repeated.
        timer.schedule(timerTask, 1 * 1000);//刷新处理定时器
    }
    /*
        计时器关闭
     */
    public void cancelTimer() {
        // Null check lets this be called before any timer exists. Only the timer field is cleared;
        // the old timerTask reference stays.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void findView(View view){
        // The fragment itself handles every click; onClick dispatches by view id.
        view.findViewById(R.id.menu_btn).setOnClickListener(this);
        view.findViewById(R.id.setting_btn).setOnClickListener(this);

        titleText = view.findViewById(R.id.pct512_title);
        homeBackground = view.findViewById(R.id.pct512_home_background);

        modeSelectLayout = view.findViewById(R.id.mode_select);
        modeSelectLayout.setOnClickListener(this);

        setTempText = view.findViewById(R.id.set_temp);
        humidityText = view.findViewById(R.id.current_humid);
        indoorTempText = view.findViewById(R.id.current_indoor);

        followerScheduleLayout = view.findViewById(R.id.follower_schedule_mode);
        otherModeLayout = view.findViewById(R.id.other_mode);


        //Hold
        holdCancel = view.findViewById(R.id.hold_content_cancel);
        holdCancel.setOnClickListener(this);
        holdModeSelect = view.findViewById(R.id.pct512_hold_mode_select);
        holdModeSelect.setOnClickListener(this);
        holdText = (TextView) view.findViewById(R.id.hold_content_text);
        holdIcon1 = view.findViewById(R.id.hold_content_icon1);
        holdIcon2 = view.findViewById(R.id.hold_content_icon2);

        modeSelectIcon = view.findViewById(R.id.mode_select_icon);
        modeSelectArrow = view.findViewById(R.id.mode_select_arrow_icon);
        modeSelectText = view.findViewById(R.id.mode_select_text);

        tempSeekBar = view.findViewById(R.id.my_seekbar);

        /*
            温度调试回调
         */
        tempSeekBar.setOnProgressChangedListener(new MySeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Marks a drag in progress so updateView will not overwrite the value being
                // chosen.
                userAdjusting = true;
                // Progress 0 to 14 means OFF, stored as 0xff.
                if (progress < 15) {
                    targetTemp = 0xff;//关闭
                } else {
                    // Progress maps linearly onto 0 to 35 degrees, e.g. 62 gives 21.7.
                    targetTemp = (float) (progress / 100.0) * 35;

                    float livingTemp = targetTemp - (int) targetTemp;
                    float addNum = 0;
                    // Rounds down to the half degree: 21.7 has a fraction of 0.7, so it becomes 21
                    // + 0.5 = 21.5; 21.3 would become 21.0.
                    if (livingTemp < 0.5) {
                        addNum = 0;
                    } else {
                        addNum = 0.5f;
                    }

                    targetTemp = (int) targetTemp + addNum;
                }

                // 255 is the same OFF marker as 0xff above.
                if (targetTemp == 255) {
                    setTempText.setText("OFF");
                } else {
                    setTempText.setText(targetTemp + "°");
                }

                //根据状态和是否Hold状态进行不同的显示
                if (deviceInfo.getHold() == 0) {
                    // Repeats updateView's hold display, but uses the fresh targetTemp and never
                    // the holdPending preview, so the hold line tracks the drag live.
                    if (deviceInfo.getHomeMode() == 0) {
                        followerScheduleLayout.setVisibility(View.GONE);
                        otherModeLayout.setVisibility(View.GONE);
                    } else {
                        followerScheduleLayout.setVisibility(View.VISIBLE);
                        otherModeLayout.setVisibility(View.GONE);
                    }
                } else {
                    followerScheduleLayout.setVisibility(View.GONE);
                    otherModeLayout.setVisibility(View.VISIBLE);

                    // A duration from 0 to 1440 minutes is a timed hold; the end time comes from
                    // the device's hold-until minute of day.
                    if (deviceInfo.getHoldDuration() >= 0 && deviceInfo.getHoldDuration() <= 1440) {
                        holdIcon1.setVisibility(View.VISIBLE);
                        holdIcon2.setVisibility(View.GONE);

                        // Hold-until is minutes past midnight and may pass 24 h, e.g. 1500 gives
                        // hour 25, min 0, shown as 01:00. An hour of exactly 24 shows as 00.
                        int hour = deviceInfo.getHoldUntil() / 60;
                        int min = deviceInfo.getHoldUntil() - hour * 60;
                        if (hour > 24) {
                            hour = hour - 24;
                        } else if (hour == 24) {
                            hour = 0;
                        }

                        if (targetTemp == 0xff) {
                            holdText.setText("OFF Until " + String.format("%02d:%02d", hour, min));
                        } else {
                            holdText.setText(targetTemp + " Until " + String.format("%02d:%02d", hour, min));
                        }
                    } else if (deviceInfo.getHoldDuration() == 0xfffd) {
                        // 0xfffd is the until-next-schedule hold; it shows the same icon and
                        // end-time text as a timed hold.
                        holdIcon1.setVisibility(View.VISIBLE);
                        holdIcon2.setVisibility(View.GONE);

                        int hour = deviceInfo.getHoldUntil() / 60;
                        int min = deviceInfo.getHoldUntil() - hour * 60;
                        if (hour > 24) {
                            hour = hour - 24;
                        } else if (hour == 24) {
                            hour = 0;
                        }

                        if (targetTemp == 0xff) {
                            holdText.setText("OFF Until " + String.format("%02d:%02d", hour, min));
                        } else {
                            holdText.setText(targetTemp + " Until " + String.format("%02d:%02d", hour, min));
                        }
                    } else if (deviceInfo.getHoldDuration() == 0xfffe) {
                        // 0xfffe is the hold-until-changed case; it uses the second icon and has
                        // no end time.
                        holdIcon1.setVisibility(View.GONE);
                        holdIcon2.setVisibility(View.VISIBLE);
                        if (targetTemp == 0xff) {
                            holdText.setText("OFF and holding");
                        } else {
                            holdText.setText(targetTemp + " and holding");
                        }
                    }
                }

                // Every move restarts the one-second send delay.
                restartTimer();
            }
        });

        // Starting position (30 maps to 10.5 degrees) until updateView below sets the device's
        // real values.
        tempSeekBar.setProgress(30);

        timePicker = new HoldTimeDialog(getContext(), 3);
        timePicker.setListener(new HoldTimeDialog.Listener() {
            public void onConfirm(int minutes, int duration) {

                // popupDialog and popupWindow are both set when the user picks the timed option in
                // showHoldMenu, which is the only place this dialog is shown.
                popupDialog.dismiss();
                popupWindow.dismiss();
                popupWindow = null;
                // Cleared before updateView so the "Hold ... Until..." preview gives way to the
                // real hold text.
                holdPending = false;
                updateView();

                // Reads the phone's local time to turn the chosen length into an end minute of
                // day.
                Time t = new Time();
                t.setToNow();

                // Saved so the picker reopens on the same length next time.
                pendingDuration = minutes;

                // The device gets the length and an end time. At 23:00 a 120-minute hold sends 1380
                // + 120 = 1500, which updateView later shows as 01:00. pendingDuration keeps the
                // length so the picker reopens on it.
                int duration1 = minutes + t.hour * 60 + t.minute;
                // Arguments after ep: 1 to turn on a hold, the length in minutes, and the end
                // minute of day computed above.
                mowonsdkutil.setDeviceRemoteParam(deviceInfo.getIeee(), deviceInfo.getEp(), 1, minutes, duration1);
            }

            public void onCancel() {
                // Cancelling only closes the time dialog; the hold menu popup stays open for
                // another pick.
                popupDialog.dismiss();
            }
        });


        // First draw from the stored device record, replacing the placeholder seek bar position.
        updateView();
    }

    /**
     * Refreshes every view from the latest DeviceManager record; the parts after the userAdjusting
     * check also reset targetTemp, modeIndex, holdType and the seek bar.
     */
    private void updateView() {
        //加载配置
        deviceInfo = DeviceManager.getInstance(getContext()).getDevice(deviceInfo.getIeee(), deviceInfo.getEp(), AppConfig.session.getAccount());
        titleText.setText(deviceInfo.getName());

        // Red background when bit 0 of the relay status is set, the dark default otherwise.
        if ((deviceInfo.getRelayStatus() & 0x01) == 1) {
            if (deviceInfo.getRelayStatus() == 0x8000) {
                homeBackground.setBackgroundColor(Color.parseColor("#212C36"));
            } else {
                homeBackground.setBackgroundColor(Color.RED);
            }
        } else {
            homeBackground.setBackgroundColor(Color.parseColor("#212C36"));
        }

        // Current temperature is in hundredths of a degree as text, e.g. "2345" shows 23.45°.
        // Unparseable text shows 0.0°.
        indoorTempText.setText((parseFloatSafe(deviceInfo.getCurrentTemper()) / 100) + "°");
        // Humidity is also in hundredths; the cast drops the fraction, e.g. 4550 shows 45%.
        humidityText.setText((int) (deviceInfo.getHumidity() / 100.0) + "%");

        // Temperatures and background still refresh during a drag; everything after this line
        // waits until the setpoint has been sent.
        if (userAdjusting) {
            return;
        }

        //设置模式
        if (deviceInfo.getHomeMode() == 0) {
            // Device home mode 0 is AWAY, shown at menu position 1; mode 1 is HOME at position 0.
            modeIndex = 1;
            modeSelectIcon.setBackgroundResource(R.mipmap.pct512_setting_away_setting_icon);
            modeSelectText.setText("AWAY");
            //设置温度
            if (deviceInfo.getOccupiedHeatingSetpoint() != 0x8000) {
                // 0x8000 leaves targetTemp and the text untouched; 0 means OFF.
                if (deviceInfo.getOccupiedHeatingSetpoint() == 0) {
                    targetTemp = 0xff;
                    setTempText.setText("OFF");
                } else {
                    // Setpoint in hundredths, e.g. 2150 gives 21.5. It is turned into text so
                    // parseFloatSafe can read it.
                    targetTemp = (parseFloatSafe(deviceInfo.getOccupiedHeatingSetpoint() + "") / 100);
                    setTempText.setText((parseFloatSafe(deviceInfo.getOccupiedHeatingSetpoint() + "") / 100) + "°");
                }
            }
        } else if (deviceInfo.getHomeMode() == 1) {
            modeIndex = 0;
            modeSelectIcon.setBackgroundResource(R.mipmap.pct512_index_home_icon);
            modeSelectText.setText("HOME");
            //设置温度
            if (deviceInfo.getOccupiedHeatingSetpoint() != 0x8000) {
                if (deviceInfo.getOccupiedHeatingSetpoint() == 0) {
                    targetTemp = 0xff;
                    setTempText.setText("OFF");
                } else {
                    targetTemp = (parseFloatSafe(deviceInfo.getOccupiedHeatingSetpoint() + "") / 100);
                    setTempText.setText((parseFloatSafe(deviceInfo.getOccupiedHeatingSetpoint() + "") / 100) + "°");
                }
            }
        }

        if (targetTemp == 255) {
            // 14 is the highest progress the listener treats as OFF, so the bar sits just below
            // the OFF threshold.
            tempSeekBar.setProgress(14);
        } else {
            // Reverse of the listener's mapping, truncated: 21.5 gives 61.43, so 61.
            tempSeekBar.setProgress((int) (targetTemp / 35 * 100));
        }

        //根据状态和是否Hold状态进行不同的显示
        if (deviceInfo.getHold() == 0) {
            if (deviceInfo.getHomeMode() == 0) {
                followerScheduleLayout.setVisibility(View.GONE);
                otherModeLayout.setVisibility(View.GONE);
            } else {
                followerScheduleLayout.setVisibility(View.VISIBLE);
                otherModeLayout.setVisibility(View.GONE);
            }
        } else {
            followerScheduleLayout.setVisibility(View.GONE);
            otherModeLayout.setVisibility(View.VISIBLE);

            // Same duration ranges as the seek bar listener; each branch also records holdType so
            // the hold menu opens with the current choice marked.
            if (deviceInfo.getHoldDuration() >= 0 && deviceInfo.getHoldDuration() <= 1440) {
                holdIcon1.setVisibility(View.VISIBLE);
                holdIcon2.setVisibility(View.GONE);

                // E.g. hold-until 1440 gives hour 24, shown as 00:00.
                int hour = deviceInfo.getHoldUntil() / 60;
                int min = deviceInfo.getHoldUntil() - hour * 60;

                if (hour > 24) {
                    hour = hour - 24;
                } else if (hour == 24) {
                    hour = 0;
                }

                if (targetTemp == 0xff) {
                    // While the hold menu is open the text previews the hold about to be set, not
                    // the current end time.
                    if (holdPending) {
                        holdText.setText("Hold 0.0 Until... ");
                    } else {
                        holdText.setText("OFF Until " + String.format("%02d:%02d", hour, min));
                    }
                } else {
                    if (holdPending) {
                        holdText.setText("Hold " + targetTemp + " Until... ");
                    } else {
                        holdText.setText(targetTemp + " Until " + String.format("%02d:%02d", hour, min));
                    }
                }

                // Matches holdOptions position 0, "A specific duration".
                holdType = 0;
            } else if (deviceInfo.getHoldDuration() == 0xfffd) {
                holdIcon1.setVisibility(View.VISIBLE);
                holdIcon2.setVisibility(View.GONE);

                int hour = deviceInfo.getHoldUntil() / 60;
                int min = deviceInfo.getHoldUntil() - hour * 60;
                if (hour > 24) {
                    hour = hour - 24;
                } else if (hour == 24) {
                    hour = 0;
                }

                if (targetTemp == 0xff) {
                    if (holdPending) {
                        holdText.setText("Hold 0.0 Until... ");
                    } else {
                        holdText.setText("OFF Until " + String.format("%02d:%02d", hour, min));
                    }
                } else {
                    if (holdPending) {
                        holdText.setText("Hold " + targetTemp + " Until... ");
                    } else {
                        holdText.setText(targetTemp + " Until " + String.format("%02d:%02d", hour, min));
                    }
                }

                // Matches position 1, "Next schedule".
                holdType = 1;
            } else if (deviceInfo.getHoldDuration() == 0xfffe) {
                holdIcon1.setVisibility(View.GONE);
                holdIcon2.setVisibility(View.VISIBLE);
                if (targetTemp == 0xff) {
                    if (holdPending) {
                        holdText.setText("Hold 0.0 Until... ");
                    } else {
                        holdText.setText("OFF and holding");
                    }
                } else {
                    if (holdPending) {
                        holdText.setText("Hold " + targetTemp + " until...");
                    } else {
                        holdText.setText(targetTemp + " and holding");
                    }
                }

                holdType = 2;
            }
        }
    }

    /**
     * Returns 0.0 for null, empty or unparseable text, so the display never throws on bad device
     * data.
     */
    private float parseFloatSafe(String text) {
        float value = 0.0f;

        try {
            if (text != null) {
                if (!text.equals("")) {
                    value = Float.valueOf(text);
                }
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * The device record must come in here; onCreate reads its ieee and ep at once.
     */
    public PCT512HomeFragment(DeviceAllInfoBean info) {
        this.deviceInfo = info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built with this fragment; device replies are delivered to getMessage.
        mowonsdkutil = new DeviceFacade(this);

        // Order sets menu positions: HOME is 0 and AWAY is 1, matching modeIndex.
        modeNames.add("HOME");
        modeNames.add("AWAY");

        // Order sets positions 0 to 2, matching holdType and the cases in showHoldMenu.
        holdOptions.add("A specific duration");
        holdOptions.add("Next schedule");
        holdOptions.add("I change it");

        // Shows the wait dialog before the request; disMissMyDialog in getMessage closes it when a
        // matching status reply arrives.
        showMyDialog();
        mowonsdkutil.setDeviceNickname(deviceInfo.getIeee(), deviceInfo.getEp());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the layout draw under the status and navigation bars.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        View view = inflater.inflate(R.layout.pct512_home_fragment, container, false);
        findView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出
            case R.id.menu_btn:
                // Leaving this screen closes the whole hosting activity.
                getActivity().finish();
                break;
            case R.id.setting_btn:
                Intent intent = new Intent(getContext(), PCT512SettingMainActivity.class);
                Bundle bundle = new Bundle();
                // The record goes under the key exactly as spelled here; the settings screen must
                // read the same string.
                bundle.putSerializable("divice_info", deviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.mode_select:
                showModeMenu();
                break;

            case R.id.pct512_hold_mode_select:
                showHoldMenu();
                // Set after the menu opens, then redrawn so the hold line shows the "Until..."
                // preview; the dismiss listener and each pick clear it again.
                holdPending = true;
                updateView();
                break;

            case R.id.hold_content_cancel:
                // Cancelling a hold resets the remembered length and sends 0 to turn the hold off,
                // with 1 and 1 as the other two values.
                pendingDuration = 60;
                mowonsdkutil.setDeviceRemoteParam(deviceInfo.getIeee(), deviceInfo.getEp(), 0, 1, 1);
                break;
        }
    }

    /**
     * Builds the hold-type popup on first use, dims the activity window, and shows the popup above
     * the hold row.
     */
    public void showHoldMenu() {
        if (popupWindow == null) {
            View contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.pct512_popwindow_hold_model, null);
            ListView listView = (ListView) contentView.findViewById(R.id.lv_adddevice);
            listView.setAdapter(new OptionListAdapter(getContext(), holdOptions, holdType));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Remembered so a redraw before the next status reply keeps the user's choice
                    // marked.
                    holdType = position;

                    switch (holdType) {
                        case 0: {
                            ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialogParams.height = DensityUtil.dip2px(getContext(), 300);

                            // A view can belong to only one parent, so the picker view is taken
                            // out of the dialog it was last shown in before a new CustomDialog
                            // wraps it.
                            ViewGroup container = (ViewGroup) timePicker.getView().getParent();
                            if (container != null) {
                                container.removeAllViews();
                            }

                            // Preloads the last chosen length, or 60 minutes after a reset.
                            timePicker.setSelectedMinutes(pendingDuration);
                            timePicker.setMode(3);
                            timePicker.restoreSelection();

                            // A new dialog on each pick, 300 dp high; onConfirm and onCancel close
                            // it through this field.
                            popupDialog = new CustomDialog(getContext(), timePicker.getView(), dialogParams);
                            popupDialog.show();
                            break;
                        }
                        case 1: {
                            // Non-timed holds close the popup right away and send at once, with 0
                            // as the end time.
                            popupWindow.dismiss();
                            popupWindow = null;
                            holdPending = false;
                            updateView();

                            showMyDialog();
                            pendingDuration = 60;
                            // 0xfffd is the hold-until-next-schedule code read back in updateView.
                            mowonsdkutil.setDeviceRemoteParam(deviceInfo.getIeee(), deviceInfo.getEp(), 1, 0xfffd, 0);
                            break;
                        }
                        case 2: {
                            popupWindow.dismiss();
                            popupWindow = null;
                            holdPending = false;
                            updateView();

                            showMyDialog();
                            pendingDuration = 60;
                            // 0xfffe is the hold-until-changed code read back in updateView.
                            mowonsdkutil.setDeviceRemoteParam(deviceInfo.getIeee(), deviceInfo.getEp(), 1, 0xfffe, 0);
                            break;
                        }
                    }
                }
            });

            // Focusable, so outside touches and the back key close it and fire the dismiss
            // listener.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置popupwindow本身的属性
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);

            // Runs on any close, by pick or outside touch: frees the shared field, ends the
            // preview, redraws and restores full window opacity.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                    holdPending = false;
                    updateView();

                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(params);
                }
            });
        }

        // Dims the activity to 30% while the popup is open; the dismiss listener sets it back to
        // 1.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.3f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(params);

        // The -200 dp offset moves the list up over the hold row.
        popupWindow.showAsDropDown(holdModeSelect, DensityUtil.dip2px(getContext(), 0), DensityUtil.dip2px(getContext(), -200));

    }

    /**
     * Builds the HOME/AWAY popup on first use, dims the window and shows it just below the mode
     * row.
     */
    public void showModeMenu() {
        if (popupWindow == null) {
            View contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.pct512_popwindow_model, null);
            ListView listView = (ListView) contentView.findViewById(R.id.lv_adddevice);
            listView.setAdapter(new OptionListAdapter(getContext(), modeNames, modeIndex));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Closes before sending; the dismiss listener also nulls the field and
                    // redraws.
                    popupWindow.dismiss();
                    popupWindow = null;

                    modeIndex = position;

                    // HOME sends 1 and AWAY sends 0, the device home-mode values updateView reads.
                    // The screen changes only when the next status reply arrives.
                    if (modeIndex == 0) {
                        mowonsdkutil.setDeviceTimeSlot(deviceInfo.getIeee(), deviceInfo.getEp(), 1);
                    } else {
                        mowonsdkutil.setDeviceTimeSlot(deviceInfo.getIeee(), deviceInfo.getEp(), 0);
                    }
                }
            });

            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置popupwindow本身的属性
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                    holdPending = false;
                    updateView();

                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(params);
                }
            });
        }

        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.3f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(params);

        // Moves the list 40 dp left and 10 dp down from the mode row.
        popupWindow.showAsDropDown(modeSelectLayout, DensityUtil.dip2px(getContext(), -40), DensityUtil.dip2px(getContext(), 10));

    }

    @Override
    public void getMessage(int cmd, BaseBean msg) {
        super.getMessage(cmd, msg);
        if (msg != null) {
            switch (cmd) {
                case 1087:{
                    PCT512QueryStatusBean bean = (PCT512QueryStatusBean) msg;
                    // Checks both ieee and endpoint so a status for another thermostat never
                    // redraws this screen.
                    if (bean.isResult() && deviceInfo.getIeee().equals(bean.getIeee()) && deviceInfo.getEp() == (bean.getEp())) {
                        //查询状态成功则更新
                        if (bean.isResult()) {
                            //更新温控器数据
                            DeviceStatusUpdater.getInstance().updatePct512Status(
                                    bean, getContext());
                        }

                        // Redraws from the stored record the updater just wrote, then closes the
                        // wait dialog opened by onCreate or the delayed send.
                        updateView();
                        disMissMyDialog();
                    }
                    break;
                }
                // Handled exactly like 1087: same bean type, same match check, store, redraw and
                // dialog close.
                case 50044: {
                    PCT512QueryStatusBean bean = (PCT512QueryStatusBean) msg;
                    if (bean.isResult() && deviceInfo.getIeee().equals(bean.getIeee()) && deviceInfo.getEp() == (bean.getEp())) {
                        //查询状态成功则更新
                        if (bean.isResult()) {
                            //更新温控器数据
                            DeviceStatusUpdater.getInstance().updatePct512Status(
                                    bean, getContext());
                        }

                        updateView();
                        disMissMyDialog();
                    }
                    break;
                }
            }
        }
    }
}
