/*
 * Shows one device's hot-water state from the record held by DeviceManager and sends the user's
 * changes through mowonsdkutil, the DeviceFacade made in onCreate with this fragment as the
 * callback. Android calls onCreate, then onCreateView, which runs findView to bind views, build
 * the mode 3 HoldTimeDialog and draw the first updateView. Taps send commands for the on/off
 * switch, HOME/AWAY, the hold types and hold cancel. A status query result arriving in getMessage
 * refreshes the stored record and redraws. Both popups share the popupWindow field, whose dismiss
 * listener clears it, ends hold editing and restores the window dimming.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import adapter.OptionListAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.pct512.PCT512QueryStatusBean;
import owon.sdk.util.DeviceFacade;
import app.text.DensityUtil;

public class HotWaterFragment extends BaseFragment implements View.OnClickListener {
    private TextView title;
    private FrameLayout homeBackground;
    private LinearLayout modeSelect;
    private LinearLayout followerScheduleMode;
    private LinearLayout otherMode;
    private View holdCancel;
    private LinearLayout holdModeSelect;
    private TextView holdText;
    private View holdIcon1;
    private View holdIcon2;
    private ImageView modeIcon;
    private ImageView modeArrowIcon;
    private TextView modeText;
    /**
     * Mirrors the device hot-water mode after updateView; the switch sends the opposite value.
     */
    private int hotWaterMode = 0;//0off 1on
    /**
     * Inverse of the device value: device home mode 0 gives 1 (AWAY) and 1 gives 0 (HOME). This
     * makes it the modeNames index preselected in the mode popup.
     */
    private int homeMode = 0;//0home 1away
    /**
     * 0 timed, 1 next schedule, 2 indefinite, matching the holdOptionNames positions; updateView
     * sets it from the hold duration, and a tap in the hold popup overwrites it.
     */
    private int holdType = 0;
    private List modeNames = new ArrayList();
    private List holdOptionNames = new ArrayList();
    /**
     * Shared by both popups; null means none is open, and only then do the show methods build a
     * new one.
     */
    private PopupWindow popupWindow;
    private DeviceAllInfoBean deviceInfo;
    /**
     * While true, the hold line shows the "Hold ... Until..." prompt instead of the current hold.
     */
    private boolean holdEditing = false;
    /**
     * Hold length in minutes preloaded into the time picker; it returns to 60 (01:00) after a
     * next-schedule or indefinite hold.
     */
    private int holdMinutes = 60;
    CustomDialog dialog;
    /**
     * Created once in findView and reused; its view moves into a new CustomDialog each time a
     * timed hold is chosen.
     */
    HoldTimeDialog holdTimeDialog;

    /**
     * The passed record only supplies the ieee and ep for the first updateView, which replaces it
     * with the stored copy.
     */
    public HotWaterFragment(DeviceAllInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Runs after onCreate has filled the option lists and made mowonsdkutil. It binds
     * hotWaterSwitch before the closing updateView, which sets that view's background.
     */
    private void findView(View parent) {
        parent.findViewById(R.id.menu_btn).setOnClickListener(this);
        parent.findViewById(R.id.setting_btn).setOnClickListener(this);
        title = parent.findViewById(R.id.pct512_title);
        homeBackground = parent.findViewById(R.id.pct512_home_background);
        modeSelect = parent.findViewById(R.id.mode_select);
        modeSelect.setOnClickListener(this);
        followerScheduleMode = parent.findViewById(R.id.follower_schedule_mode);
        otherMode = parent.findViewById(R.id.other_mode);
        holdCancel = parent.findViewById(R.id.hold_content_cancel);
        holdCancel.setOnClickListener(this);
        holdModeSelect = parent.findViewById(R.id.pct512_hold_mode_select);
        holdModeSelect.setOnClickListener(this);
        holdText = parent.findViewById(R.id.hold_content_text);
        holdIcon1 = parent.findViewById(R.id.hold_content_icon1);
        holdIcon2 = parent.findViewById(R.id.hold_content_icon2);
        modeIcon = parent.findViewById(R.id.mode_select_icon);
        modeArrowIcon = parent.findViewById(R.id.mode_select_arrow_icon);
        modeText = parent.findViewById(R.id.mode_select_text);
        hotWaterSwitch = parent.findViewById(R.id.hot_water_switch);
        hotWaterSwitch.setOnClickListener(this);
        holdTimeDialog = new HoldTimeDialog(getContext(),3);
        holdTimeDialog.setListener(new HoldTimeDialog.Listener() {
            @Override
            public void onCancel() {
                // Cancel closes only the time dialog, so the hold popup underneath stays open.
                dialog.dismiss();
            }

            @Override
            public void onConfirm(int minutes, int mode) {
                // Confirm closes both the time dialog and the hold popup, then sends the hold.
                dialog.dismiss();
                popupWindow.dismiss();
                popupWindow = null;
                holdEditing = false;
                updateView();
                holdMinutes = minutes;
                Time t = new Time();
                t.setToNow();
                // End time as minutes since midnight, which can pass 1440: 22:30 (1350) plus 120
                // gives 1470. updateView shows an until-time of 1470 as 00:30, since hour 24
                // becomes 0.
                int nowm = t.hour * 60 + t.minute;
                int Additional = nowm + holdMinutes;
                // A timed hold sends the hold length and the end time. The next-schedule and
                // no-end holds send a marker and 0 instead.
                mowonsdkutil.setDeviceConfig(deviceInfo.getIeee(), deviceInfo.getEp(), 1, holdMinutes, Additional);
            }
        });
        updateView();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    public void getMessage(int cmdId, BaseBean response) {
        super.getMessage(cmdId, response);
        // Only command 50044 is handled. A result counts only when it succeeds and names this
        // fragment's ieee and ep, so results for other devices leave the screen alone.
        if (response == null)
            return;
        switch (cmdId) {
            case 50044://PCT512 status query result
                PCT512QueryStatusBean pct512QueryStatusBean = (PCT512QueryStatusBean) response;

                if (pct512QueryStatusBean.isResult() && deviceInfo.getIeee().equals(pct512QueryStatusBean.getIeee())
                        && deviceInfo.getEp() == pct512QueryStatusBean.getEp()) {
                    if (pct512QueryStatusBean.isResult()) {
                        // The stored record is updated before updateView, which reloads from
                        // DeviceManager and would otherwise draw the old state.
                        DeviceStatusUpdater.getInstance().updatePct512Status(pct512QueryStatusBean, getContext());
                    }
                    updateView();
                    // Pairs with the showMyDialog calls made before the switch and hold commands.
                    super.disMissMyDialog();
                }
                break;
        }
    }

    private void updateView() {
        // Reloads deviceInfo from DeviceManager by ieee, ep and current account on every call,
        // then derives homeMode, hotWaterMode and holdType and sets icons and texts from it. It is
        // called after each local change and each matching status result.
        deviceInfo = DeviceManager.getInstance(getContext()).getDevice(deviceInfo.getIeee(), deviceInfo.getEp(), AppConfig.current.getAccount());
        title.setText(deviceInfo.getName());
        //mode
        if (deviceInfo.getHomeMode() == 0) {
            homeMode = 1;
            modeIcon.setBackgroundResource(R.mipmap.pct512_setting_away_setting_icon);
            modeText.setText("AWAY");
        } else if (deviceInfo.getHomeMode() == 1) {
            homeMode = 0;
            modeIcon.setBackgroundResource(R.mipmap.pct512_index_home_icon);
            modeText.setText("HOME");
        }

        if (deviceInfo.getHotWaterSystemMode() == 0) {
            hotWaterMode = 0;
            hotWaterSwitch.setBackgroundResource(R.mipmap.pct512_hotwater_off_icon);
        } else {
            hotWaterMode = 1;
            hotWaterSwitch.setBackgroundResource(R.mipmap.pct512_hotwater_on_icon);
        }

        if (deviceInfo.getHotWaterSystemHold() == 0) {
            // Hold 0 means no hold: in device home mode 0 (shown as AWAY) both hold rows are
            // hidden, otherwise the follow-schedule row shows.
            if (deviceInfo.getHomeMode() == 0) {
                followerScheduleMode.setVisibility(View.GONE);
                otherMode.setVisibility(View.GONE);
            } else {
                followerScheduleMode.setVisibility(View.VISIBLE);
                otherMode.setVisibility(View.GONE);
            }
        } else {
            followerScheduleMode.setVisibility(View.GONE);
            otherMode.setVisibility(View.VISIBLE);

            // The hold duration picks the kind. 0 to 1440 is a timed hold, while 0xFFFD and 0xFFFE
            // are the markers the hold popup sends. Any other value leaves the icons and holdType
            // as they were.
            if (deviceInfo.getHotWaterSystemHoldDuration() >= 0 && deviceInfo.getHotWaterSystemHoldDuration() <= 1440) {
                //on until
                holdIcon1.setVisibility(View.VISIBLE);
                holdIcon2.setVisibility(View.GONE);
                int duration = deviceInfo.getHotWaterSystemHoldUntilTime();
                // The until-time is split into hours and minutes, and a day is taken off past 24
                // hours: 1530 gives h 25, shown as 01:30.
                int h = duration / 60;//hour
                int m = duration - h * 60;//minute
                if (h > 24) {
                    h = h - 24;
                } else if (h == 24) {
                    h = 0;
                }
                if (deviceInfo.getHotWaterSystemMode() == 0) {
                    if (holdEditing) {
                        holdText.setText("Hold OFF Until...");
                    } else {
                        holdText.setText("OFF Until " + String.format("%02d:%02d", h, m));
                    }
                } else {
                    if (holdEditing) {
                        holdText.setText("Hold ON Until...");
                    } else {
                        holdText.setText("ON Until " + String.format("%02d:%02d", h, m));
                    }

                }
                holdType = 0;
            } else if (deviceInfo.getHotWaterSystemHoldDuration() == 0xFFFD) {
                //until next schedule
                holdIcon1.setVisibility(View.VISIBLE);
                holdIcon2.setVisibility(View.GONE);
                int duration = deviceInfo.getHotWaterSystemHoldUntilTime();
                int h = duration / 60;//hour
                int m = duration - h * 60;//minute
                if (h > 24) {
                    h = h - 24;
                } else if (h == 24) {
                    h = 0;
                }
                if (deviceInfo.getHotWaterSystemMode() == 0) {
                    if (holdEditing) {
                        holdText.setText("Hold OFF Until...");
                    } else {
                        holdText.setText("OFF Until " + String.format("%02d:%02d", h, m));
                    }
                } else {
                    if (holdEditing) {
                        holdText.setText("Hold ON Until...");
                    } else {
                        holdText.setText("ON Until " + String.format("%02d:%02d", h, m));
                    }

                }
                holdType = 1;
            } else if (deviceInfo.getHotWaterSystemHoldDuration() == 0xFFFE) {
                //on and holding
                holdIcon1.setVisibility(View.GONE);
                holdIcon2.setVisibility(View.VISIBLE);
                if (deviceInfo.getHotWaterSystemMode() == 0) {
                    if (holdEditing) {
                        holdText.setText("Hold OFF Until...");
                    } else {
                        holdText.setText("OFF and holding");
                    }
                } else {
                    if (holdEditing) {
                        holdText.setText("Hold ON Until...");
                    } else {
                        holdText.setText("ON and holding");
                    }

                }
                holdType = 2;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_btn://Back
                getActivity().finish();
                break;
            case R.id.setting_btn://Settings
                Intent intent = new Intent(getContext(), PCT512SettingMainActivity.class);
                Bundle bundle = new Bundle();
                // The extra key is spelled "divice_info", and whatever reads it has to use that
                // same string.
                bundle.putSerializable("divice_info", deviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.mode_select:
                showModePopup();
                break;

            case R.id.hold_content_cancel:
                // The hold is cleared by sending 0 with zero duration and time, and no wait dialog
                // is shown. The screen changes only once a matching status result reaches
                // getMessage.
                mowonsdkutil.setDeviceConfig(deviceInfo.getIeee(), deviceInfo.getEp(), 0, 0, 0);
                break;
            case R.id.pct512_hold_mode_select:
                // The popup is shown first, then holdEditing switches the hold line to its prompt
                // until the popup is dismissed.
                showHoldModePopup();
                holdEditing = true;
                updateView();
                break;
            case R.id.hot_water_switch:
                showMyDialog();
                // Sends the opposite of the last drawn state: 0 sends 1, and 1 sends 0. The switch
                // icon changes only after a status result.
                if (hotWaterMode==0) {
                    mowonsdkutil.setDevicePassword(deviceInfo.getIeee(), deviceInfo.getEp(), 1);
                }else{
                    mowonsdkutil.setDevicePassword(deviceInfo.getIeee(), deviceInfo.getEp(), 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These window flags let the layout draw under the status and navigation bars.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View view = inflater.inflate(R.layout.pct512_home_hotwarter_fragment, container, false);
        findView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because findView's listeners and the click handler
        // send through it.
        mowonsdkutil = new DeviceFacade(this);
        modeNames.add("HOME");
        modeNames.add("AWAY");
        holdOptionNames.add("A specific duration");
        holdOptionNames.add("Next schedule");
        holdOptionNames.add("I change it");
    }

    public void showHoldModePopup() {
        // The popup is built only while the shared field is null, and its adapter preselects the
        // current holdType.
        if (popupWindow == null) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.pct512_popwindow_hold_model, null);
            ListView lv = (ListView) layout.findViewById(R.id.lv_adddevice);
            OptionListAdapter optionListAdapter = new OptionListAdapter(getContext(), holdOptionNames, holdType);
            lv.setAdapter(optionListAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // holdType takes the tapped position before any command, so later openings
                    // preselect it until updateView rederives it.
                    holdType = position;
                    switch (holdType) {
                        case 0:
                            //A specific duration
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            // The dialog fills the width and is 300 dp tall.
                            layoutParams.height = DensityUtil.dp2px(getContext(), 300f);
                            ViewGroup v = (ViewGroup) holdTimeDialog.getView().getParent();
                            // The reused picker view may still sit in the previous dialog's
                            // container. An Android view can have only one parent, so it is
                            // detached before the new CustomDialog takes it.
                            if (v != null) v.removeAllViews();
                            // The picker opens at the last hold length, 60 minutes unless a timed
                            // hold was confirmed, and is forced into duration mode.
                            holdTimeDialog.setSelectedMinutes(holdMinutes);
                            holdTimeDialog.setMode(3);
                            holdTimeDialog.restoreSelection();
                            dialog = new CustomDialog(getContext(), holdTimeDialog.getView(),layoutParams);
                            dialog.show();
                            break;
                        case 1:
                            //Next schedule
                            popupWindow.dismiss();
                            popupWindow = null;
                            holdEditing = false;
                            updateView();
                            holdMinutes = 60;
                            showMyDialog();
                            mowonsdkutil.setDeviceConfig(deviceInfo.getIeee(), deviceInfo.getEp(), 1, 0xFFFD, 0);
                            break;
                        case 2:
                            //I change it
                            popupWindow.dismiss();
                            popupWindow = null;
                            holdEditing = false;
                            updateView();
                            holdMinutes = 60;
                            showMyDialog();
                            mowonsdkutil.setDeviceConfig(deviceInfo.getIeee(), deviceInfo.getEp(), 1, 0xFFFE, 0);
                            break;
                        default:
                            break;
                    }
                }
            });
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //popupwindow dismiss
                    popupWindow = null;
                    // Dismissal by an outside touch or by code runs the same reset: the field is
                    // cleared, editing ends, the view is redrawn and the window alpha returns to
                    // 1.
                    holdEditing = false;
                    updateView();
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(lp);
                }
            });
        }
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The activity window is dimmed to 30% while the popup is up, and onDismiss brings it back
        // to full.
        lp.alpha = 0.3f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        // The offsets are in dp: the list opens 200 dp above the hold row's lower edge.
        popupWindow.showAsDropDown(holdModeSelect, DensityUtil.dp2px(getContext(), 0f), DensityUtil.dp2px(getContext(), -200f));
    }

    /**
     * Same popup pattern as showHoldModePopup, with modeNames as the list and homeMode as the
     * preselected index.
     */
    public void showModePopup() {
        if (popupWindow == null) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.pct512_popwindow_model, null);
            ListView lv = (ListView) layout.findViewById(R.id.lv_adddevice);
            OptionListAdapter optionListAdapter = new OptionListAdapter(getContext(), modeNames, homeMode);
            lv.setAdapter(optionListAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    holdEditing = false;
                    updateView();
                    // Assigned after updateView, which resets homeMode from the stored record, so
                    // the command uses the tapped position. Position 0 (HOME) sends 1 and position
                    // 1 (AWAY) sends 0, the device values that updateView reads as HOME and AWAY.
                    homeMode = position;
                    if (homeMode == 0) {
                        //home
                        mowonsdkutil.setDeviceTimeSlot(deviceInfo.getIeee(), deviceInfo.getEp(), 1);
                    } else {
                        //away
                        mowonsdkutil.setDeviceTimeSlot(deviceInfo.getIeee(), deviceInfo.getEp(), 0);
                    }
                }
            });
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //popupwindow dismiss
                    popupWindow = null;
                    holdEditing = false;
                    updateView();
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(lp);
                }
            });
        }
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.3f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        // Opens 40 dp to the left of and 10 dp below the mode row.
        popupWindow.showAsDropDown(modeSelect, DensityUtil.dp2px(getContext(), -40f), DensityUtil.dp2px(getContext(), 10f));
    }

    /**
     * Bound in findView; updateView swaps its background between the on and off icons.
     */
    private ImageView hotWaterSwitch;


}
