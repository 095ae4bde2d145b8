/*
 * Lists the gateway's thermostats, air-conditioner controllers and sensors in a pull-to-refresh
 * list, opens a per-model screen on tap, and passes list actions to the SDK facade. Status polling
 * walks sendArgsList one device at a time: queryDeviceStatus queries the first entry, and each
 * null-bean callback to getMessage with what 1309 (step) or 10074 (retry) goes to resultHandler,
 * which moves currentIndex on and sends the next query. Reports flagged with cache 129 are queued
 * in pendingDevices and sent when polling is idle or a pass has ended. Every state reply is
 * written to the DeviceManager database, and updateView rebuilds the list from it, so the database
 * and not deviceList holds device state. isPolling, currentIndex and pendingDevices are shared by
 * the two handlers, the Timer tasks and the SDK callbacks.
 */
package app.ble;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.hvac.AC201A.activity.AC201ASelectControlListActivity;
import com.app.owon.hvac.AC201P.AC201PAirConditionActivity;
import com.app.owon.hvac.AC201P.AC201POneKeyPairCodeActivity;
import com.app.owon.hvac.AC201P.AC201PScheduleListActivity;
import com.app.owon.hvac.PCT512.PCT512MainActivity;
import com.app.owon.hvac.TRV527.TRV527MainActivity;
import com.app.owon.hvac.activity.AC211AirConditionActivity;
import com.app.owon.hvac.activity.AC211EAirConditionActivity;
import com.app.owon.hvac.activity.AC211EScheduleListActivity;
import com.app.owon.hvac.activity.AC211OneKeyPairCodeActivity;
import com.app.owon.hvac.activity.AC211ScheduleListActivity;
import com.app.owon.hvac.activity.AC211SettingActivity;
import com.app.owon.hvac.activity.AirConditionActivity;
import com.app.owon.hvac.activity.AirConditionStudyActivity;
import com.app.owon.hvac.activity.PairingListActivity;
import com.app.owon.hvac.activity.Thermostat502Activity;
import com.app.owon.hvac.activity.Thermostat503Activity;
import com.app.owon.hvac.activity.Thermostat504Activity;
import com.app.owon.hvac.activity.Thermostat504ScheduleActivity;
import com.app.owon.hvac.activity.ThermostatActivity;
import com.app.owon.hvac.activity.WA201ScheduleListActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.adapter.DeviceListAdapter3;
import app.adapter.SceneShortCutAdapter;
import app.net.DeviceCommands;
import app.gateway.AppConfig;
import app.gateway.OnlineFilter;
import app.gateway.ProductModel;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.AnchoredPopupWindow;
import app.dialog.CountdownDialog;
import app.dialog.CustomDialog;
import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.ToastUtil;

import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.PCT504AwayValueBean;
import owon.sdk.entity.PCT504GetOperationalModeBean;
import owon.sdk.entity.PCT504QueryStatusBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.SceneShortCutListItemBean;
import owon.sdk.entity.SendArgsBean;
import owon.sdk.entity.UpdatePCT504OperationalModeBean;
import owon.sdk.entity.UpdatePCT504StatusBean;
import owon.sdk.entity.WA211SetRelaySwitchBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.entity.Wa211ParameterBean;
import owon.sdk.entity.ac201p.AC201PParameterBean;
import owon.sdk.entity.pct512.PCT512QueryStatusBean;
import owon.sdk.entity.trv527.TRV527QueryStatusBean;
import owon.sdk.entity.z_SensorHumBean;
import owon.sdk.entity.z_SensorTempBean;
import owon.sdk.entity.z_SensorTempHumBean;
import owon.sdk.entity.z_SmartPlugStateBean;
import owon.sdk.entity.z_UpdateHumSensorBean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.entity.z_UpdateSensorSirenBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.entity.z_UpdateTempSensorBean;

// HVAC设备列表界面：管理空调/温控/传感器等设备的展示、控制和参数下发
// 包含设备状态轮询、场景快捷方式、按型号设备列表分发等核心功能
public class HvacDeviceFragment extends BaseFragment implements OnClickListener {
    private ListView deviceListView;
    private TextView deleteText;
    private View cancelText;
    private View menuButton;
    /**
     * Size of sendArgsList, re-read at each polling step so the end-of-pass test uses the current
     * list.
     */
    private int totalCount;
    /**
     * Index into sendArgsList of the device whose query is outstanding. It is reset to 0 when a
     * pass starts and when a pass ends with nothing queued.
     */
    private int currentIndex = 0;
    /**
     * Device handed to removeDevice, read back when the 1011 delete reply arrives so the matching
     * database rows can be removed.
     */
    public DeviceAllInfoBean selectedDevice;
    private DeviceListAdapter3 deviceAdapter;
    /**
     * Operational mode from the previous 50031 report. It is a single value shared by all devices,
     * not one per device.
     */
    private int lastOperationalMode;
    /**
     * Device being identified. The cancel button of the identify dialog sends its stop command to
     * this device.
     */
    private DeviceAllInfoBean targetDevice;
    PullToRefreshListView refreshListView;
    /**
     * Shared with deviceAdapter and the item click listener. updateView clears and refills it in
     * place, so all three keep seeing the same object.
     */
    private List<DeviceAllInfoBean> deviceList;
    /**
     * Rename target and new name, stored by renameDeviceTo before the command goes out so the 1012
     * reply can apply the name to the saved device.
     */
    public String renameStringBuf;
    public DeviceAllInfoBean renameDevice;
    /**
     * Polling order loaded from the database by queryDeviceStatus. resultHandler indexes into it
     * with currentIndex.
     */
    private List<SendArgsBean> sendArgsList;
    /**
     * Passed to the adapter on every updateView. While it is true, a tap on a list item opens
     * nothing.
     */
    public boolean editMode = false;
    /**
     * Device that startPairing, resetPairCode and startReset act on. The 1149, 1188 and 1200
     * replies send their follow-up commands to it.
     */
    public DeviceAllInfoBean pendingDevice;
    /**
     * Non-null while an identify dialog is open, which stops showIdentifyDialog from opening a
     * second one. It is cleared only by the dialog's cancel button.
     */
    private CountdownDialog identifyDialog;
    private CustomDialog switchTipsDialog;
    /**
     * Preferences used for the menu mode (2 means this page is shown) and for the per-gateway
     * scene shortcut flag.
     */
    private SharePreferenceUtil sharedInfo;
    /**
     * Timer for the pull-to-refresh timeout. It is replaced on each pull and cancelled by the 1009
     * reply, by the timeout task itself, and in onDestroy.
     */
    private Timer refreshTimer;
    /**
     * True from startPolling until a pass ends. It blocks a second startPolling, gates each next
     * query, and decides whether queued cache reports may be sent straight away.
     */
    private boolean isPolling = false;
    /**
     * Used for two things: the startup wait in startPolling and the 15 second retry after a failed
     * query. cancelPollTimer stops whichever is active.
     */
    private Timer pollTimer;
    private TimerTask refreshTimeoutTask;
    /**
     * FIFO of devices that sent a cache-129 report. The head is sent with selectDevice(..., 0)
     * when polling is idle or a pass has finished.
     */
    private List<DeviceAllInfoBean> pendingDevices;
    private Button sceneShortcutButton;
    private AnchoredPopupWindow scenePopWindow;
    /**
     * Becomes true when the collapse animation ends and the popup opens, and false when the expand
     * animation ends after the popup is dismissed.
     */
    private boolean popupShowing = false;
    /**
     * Created lazily by prepareSceneAnimators and then reused, each with one listener attached.
     */
    ObjectAnimator collapseAnimator, expandAnimator;
    /**
     * Time of the last polling query, used by the 1309 step to keep queries at least about 400 ms
     * apart.
     */
    private long lastSendTime = 0;
    /**
     * Ensures the what 0 message shows the 5 second loading dialog only once per fragment
     * instance.
     */
    private boolean firstLoad = true;
    /**
     * Bound to the looper of the thread that creates the fragment. startPolling's timer posts what
     * 1 here to begin a pass, and queryDeviceStatus posts what 0 to show the loading dialog.
     */
    Handler pollHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (firstLoad) {
                        showMyDialog5s();
                        firstLoad = false;
                    }
                    break;
                case 1:
                    queryDeviceStatus();
                    break;
            }
        }
    };

    /**
     * Asks the user to switch the device on. Any earlier tips dialog is dismissed first so that
     * only one is open; confirming sends "on" for the device and shows the loading dialog.
     */
    private void showSwitchTipsDialog(final DeviceAllInfoBean device) {
        dialogDismiss();
        switchTipsDialog = new CustomDialog(getContext());
        switchTipsDialog.showSingleLineContent(getContext(), getString(R.string.ac211_pair_close_switch_tips));
        switchTipsDialog.setCancelListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        switchTipsDialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string "on" is the switchgear value that getMessage case 1180 and
                // onDeviceSwitchClick compare against.
                mowonsdkutil.setDeviceSceneAlias(device, "on");
                showMyDialog();
                dialogDismiss();
            }
        });
        switchTipsDialog.show();
    }

    // 遍历本地设备列表查询所有设备的实时状态，逐个发送查询命令
    private void queryDeviceStatus() {
        // Starts one polling pass. Only the first entry is queried here; every later entry is
        // queried from resultHandler when the previous device has answered.
        DeviceManager vDBDevice = DeviceManager.getInstance(getActivity());
        sendArgsList = vDBDevice.getSendArgsList(0, AppConfig.instance.getGmac());
        // With no entries, only the loading dialog is dismissed. isPolling keeps whatever value it
        // had.
        if (sendArgsList == null || sendArgsList.size() == 0) {
            super.disMissMyDialog();
        } else {
            // Each pass starts at the head of the list, whatever index the previous pass stopped
            // at.
            currentIndex = 0;
            // A null address for the first entry, or polling already stopped, skips the query and
            // posts 1309. That step advances past index 0 and continues with index 1.
            if (new String[]{sendArgsList.get(0).getIeees()}[0] != null && isPolling) {
                // The loading dialog is requested only when mSlidingMenu.isMenuShowing() returns false, and
                // pollHandler shows it at most once per fragment instance.
                if (!((MainActivity) getActivity()).mSlidingMenu.isMenuShowing()) {
                    pollHandler.sendEmptyMessage(0);
                }
                // Address, endpoint, device type and zone type are copied into a new bean, which
                // is all selectDevice is given. Polling calls pass 1 as the second argument; the
                // pending-queue calls pass 0.
                DeviceAllInfoBean device = new DeviceAllInfoBean();
                device.setIeee(sendArgsList.get(currentIndex).getIeees());
                device.setEp(sendArgsList.get(currentIndex).getEps());
                device.setDeviceType(sendArgsList.get(currentIndex).getDeviceTypes());
                device.setIasZone(sendArgsList.get(currentIndex).getZoneTypes());
                mowonsdkutil.selectDevice(device, 1);
            } else {
                resultHandler.sendEmptyMessage(1309);
            }
        }
        vDBDevice.close();
    }

    // 设置当前选中的设备
    private void setSelectedDevice(DeviceAllInfoBean device) {
        this.selectedDevice = device;
    }

    // 获取当前选中的设备
    private DeviceAllInfoBean getSelectedDevice() {
        return this.selectedDevice;
    }

    // 关闭提示对话框
    private void dialogDismiss() {
        if (switchTipsDialog != null) {
            switchTipsDialog.dismiss();
        }
    }

    // 设置是否处于轮询状态
    public void setPollingFlag(boolean value) {
        this.isPolling = value;
    }

    // 查找页面视图控件
    private void findView(View view) {
        this.menuButton = view.findViewById(R.id.menu_btn);
        this.deleteText = (TextView) view.findViewById(R.id.temperature_delete);
        this.cancelText = (TextView) view.findViewById(R.id.temperature_cancel);
        this.refreshListView = (PullToRefreshListView) view.findViewById(R.id.temperature_scrollView);
        // 设置下拉刷新监听
        this.refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Label shows the current date and time in abbreviated form, e.g. a short month
                // name and the hour and minute.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The spinner stops when a 1009 or 50006 list reply arrives. If neither comes
                // within 35 s, the timeout task posts 40016, which stops it and shows an error
                // toast.
                startRefreshTimeout();
            }
        });
        // The pull-to-refresh view adds a header row at position 0, so list positions are one
        // higher than deviceList indexes; this is why the listener reads position - 1.
        this.deviceListView = refreshListView.getRefreshableView();
        // 设置列表项点击监听：根据设备型号跳转到对应的设备控制界面
        this.deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                DeviceManager db = DeviceManager.getInstance(getActivity());
                // 效验设备是否离线
                if (deviceList.get(position - 1).isLinkStatus() != true) {
                    ToastUtil.showToast(getActivity(),
                            R.string.equipment_is_not_connected);
                    return;
                }
                // 编辑模式下不执行点击跳转操作
                if (editMode) {
                    return;
                } else if (deviceList.get(position - 1).getDeviceType() == 769
                        && !deviceList.get(position - 1).getMode().equals("")) {
                    Intent intent = new Intent(
                            HvacDeviceFragment.this.getActivity(),
                            ThermostatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("divice_info", deviceList.get(position - 1));
                    intent.putExtras(bundle);
                    HvacDeviceFragment.this.getActivity().startActivity(intent);
                } else if (deviceList.get(position - 1).getDeviceType() == 49921
                        && !deviceList.get(position - 1).getMode().equals("")) {
                    Intent intent = new Intent(
                            HvacDeviceFragment.this.getActivity(),
                            Thermostat503Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("divice_info", deviceList.get(position - 1));
                    intent.putExtras(bundle);
                    HvacDeviceFragment.this.getActivity().startActivity(intent);
                } else if (deviceList.get(position - 1).getDeviceType() == 49922
                        && !deviceList.get(position - 1).getMode().equals("")) {
                    Intent intent = new Intent(
                            HvacDeviceFragment.this.getActivity(),
                            Thermostat502Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("divice_info", deviceList.get(position - 1));
                    intent.putExtras(bundle);
                    HvacDeviceFragment.this.getActivity().startActivity(intent);
                } else if (deviceList.get(position - 1).getDeviceType() == 54017
                        && !deviceList.get(position - 1).getMode().equals("")) {
                    Intent intent = new Intent(
                            HvacDeviceFragment.this.getActivity(),
                            Thermostat504Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("divice_info", deviceList.get(position - 1));
                    intent.putExtras(bundle);
                    HvacDeviceFragment.this.getActivity().startActivity(intent);
                } else if (deviceList.get(position - 1).getDeviceType() == 49665
                        || deviceList.get(position - 1).getDeviceType() == 49666) {
                    // A pair code of 65535 blocks the tap. Otherwise the status picks the screen:
                    // 0 opens nothing, 1 the control screen, 2 the study screen, and any other
                    // value the pairing list.
                    if (deviceList.get(position - 1).getPairCode() != 65535) {
                                switch(deviceList.get(position - 1).getStatus()) {
                                    case 0:
                                        break;
                                    case 1:
                                        Intent i = new Intent(getActivity(), AirConditionActivity.class);
                                        Bundle b = new Bundle();
                                        b.putSerializable("divice_info", deviceList.get(position - 1));
                                        i.putExtras(b);
                                        getActivity().startActivity(i);
                                        break;
                                    case 2:
                                        Intent intent32 = new Intent(HvacDeviceFragment.this.getActivity(), AirConditionStudyActivity.class);
                                        Bundle bundle32 = new Bundle();
                                        bundle32.putSerializable("divice_info", deviceList.get(position - 1));
                                        intent32.putExtras(bundle32);
                                        HvacDeviceFragment.this.getActivity().startActivity(intent32);
                                        break;
                                    default:
                                        Intent intent222 = new Intent(HvacDeviceFragment.this.getActivity(), PairingListActivity.class);
                                        Bundle bundle222 = new Bundle();
                                        bundle222.putSerializable("divice_info", deviceList.get(position - 1));
                                        intent222.putExtras(bundle222);
                                        HvacDeviceFragment.this.getActivity().startActivity(intent222);
                                }
                    }
                } else if (deviceList.get(position - 1).getDeviceType() == 49681) {
                    if (deviceList.get(position - 1).getPairCode() != 65535) {
                        Intent i = new Intent(getActivity(), AC211AirConditionActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("divice_info", deviceList.get(position - 1));
                        i.putExtras(b);
                        getActivity().startActivity(i);
                    }
                } else if (deviceList.get(position - 1).getDeviceType() == 49682) {
                    if (deviceList.get(position - 1).getPairCode() != 65535) {
                        Intent i = new Intent(getActivity(),
                                AC211EAirConditionActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("divice_info", deviceList.get(position - 1));
                        i.putExtras(b);
                        getActivity().startActivity(i);
                    }
                } else if (deviceList.get(position - 1).getDeviceType() == 49667) {
                    if (deviceList.get(position - 1).getPairCode() != 65535) {
                        Intent i = new Intent(getActivity(),
                                AC201PAirConditionActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("divice_info", deviceList.get(position - 1));
                        i.putExtras(b);
                        getActivity().startActivity(i);
                    }
                } else if (deviceList.get(position - 1).getDeviceType() == 49668) {
                    Intent i = new Intent(getActivity(),
                            AC201ASelectControlListActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("divice_info", deviceList.get(position - 1));
                    i.putExtras(b);
                    getActivity().startActivity(i);
                } else if (deviceList.get(position - 1).getDeviceType() == 50450) {
                    Intent i = new Intent(getActivity(), PCT512MainActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("divice_info", deviceList.get(position - 1));
                    i.putExtras(b);
                    getActivity().startActivity(i);
                } else if (deviceList.get(position - 1).getDeviceType() == 50471) {
                    Intent i = new Intent(getActivity(), TRV527MainActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("divice_info", deviceList.get(position - 1));
                    i.putExtras(b);
                    getActivity().startActivity(i);
                }
            }
        });

        // 初始化场景快捷方式按钮及点击事件监听
        this.sceneShortcutButton = (Button) view.findViewById(R.id.btn_scene_shortcut);
        this.sceneShortcutButton.setOnClickListener(this);
    }

    // 初始化数据：加载本地设备数据库，构建设备列表并设置适配器
    private void initView() {
        // All three header controls share onClick, which switches on the view id.
        this.menuButton.setOnClickListener(this);
        this.deleteText.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        DeviceManager db = DeviceManager.getInstance(getActivity());
        if (deviceList == null) {
            deviceList = new ArrayList<DeviceAllInfoBean>();
        }
        // This model list is repeated in updateView, and the two must stay the same, otherwise the
        // first load and later reloads would show different devices.
        List productIds = new ArrayList();
        productIds.add(ProductModel.PCT512);
        productIds.add(ProductModel.PCT501);
        productIds.add(ProductModel.PCT502);
        productIds.add(ProductModel.PCT503);
        productIds.add(ProductModel.PCT504);
        productIds.add(ProductModel.AC211);
        productIds.add(ProductModel.AC211E);
        productIds.add(ProductModel.WA201);
        productIds.add(ProductModel.WA201N);
        productIds.add(ProductModel.AC201P);
        productIds.add(ProductModel.AC201A);
        productIds.add(ProductModel.TRV527);
        productIds.add(ProductModel.TEMP_SENSOR);
        productIds.add(ProductModel.HUM_SENSOR);
        productIds.add(ProductModel.HUM_TEMP_SENSOR);
        // The list returned by the query replaces any list created above. It becomes the adapter's
        // list, and updateView later refills it in place.
        deviceList = db.getDevicesByModels(
                productIds, OnlineFilter.all, AppConfig.instance.getGmac());
        deviceAdapter = new DeviceListAdapter3(this, deviceList, editMode);
        deviceListView.setAdapter(deviceAdapter);
    }

    // 显示设备识别对话框，60秒倒计时，期间可点击取消终止识别
    private void showIdentifyDialog() {
        // Returns at once while a dialog is still referenced. The reference is cleared only by the
        // cancel button, so a dialog closed any other way also blocks later identify dialogs from
        // this fragment.
        if (identifyDialog != null) {
            return;
        }
        identifyDialog = new CountdownDialog(getActivity());
        identifyDialog.setTitleText(getString(R.string.text_identify));
        identifyDialog.setPositiveButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends an identify time of 0, where startIdentify sent 60. This call goes through
                // DeviceCommands and not through the facade.
                DeviceCommands.getInstance().identifyDevice(targetDevice.getIeee(),
                        targetDevice.getEp(), 0);
                identifyDialog.resetAndDismiss();
                identifyDialog = null;
            }
        }, 60);
        this.identifyDialog.show();
        this.identifyDialog.startCountdown(-1, 60, true);
    }

    // 切换场景快捷方式弹窗：已显示则关闭，否则播放旋转动画后显示
    private void toggleSceneShortcut() {
        // The animators must exist before either start call. Dismissing the popup starts
        // expandAnimator from its dismiss listener. Starting collapseAnimator opens the popup only
        // when the 200 ms rotation ends.
        prepareSceneAnimators();
        if (popupShowing) {
            scenePopWindow.dismiss();
        } else {
            collapseAnimator.start();
        }
    }

    // 界面消息处理器：提示操作结果，并按顺序推进设备状态轮询
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1011:
                    ToastUtil.showToast(getActivity(), R.string.remove_success);
                    break;
                case 1012:
                    ToastUtil.showToast(getActivity(), R.string.rename_success);
                    break;
                // Moves the polling pass on by one device. It runs after each reply for the
                // current device, posted from getMessage with a null bean.
                case 1309:
                    if (sendArgsList != null) {
                        totalCount = sendArgsList.size();
                        // An entry of type 49681 also gets updateDeviceSceneState before the index
                        // moves on.
                        if (currentIndex < totalCount && sendArgsList.get(currentIndex).getDeviceTypes() == 49681) {
                            DeviceAllInfoBean deviceInfo5 = new DeviceAllInfoBean();
                            deviceInfo5.setIeee(sendArgsList.get(currentIndex).getIeees());
                            deviceInfo5.setEp(sendArgsList.get(currentIndex).getEps());
                            mowonsdkutil.updateDeviceSceneState(deviceInfo5);
                        }
                        // Trace with 3 entries: the reply for index 1 makes currentIndex 2, and
                        // 2+1 > 3 is false, so index 2 is queried. The reply for index 2 makes it
                        // 3, 3+1 > 3 holds, and the pass ends.
                        currentIndex++;
                        if (currentIndex + 1 > totalCount) {
                            // When the pass ends with queued devices, one is sent and removed.
                            // currentIndex and isPolling are left as they are, so another 1309
                            // would land here again and send the next queued device.
                            if (pendingDevices != null && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                                if (pendingDevices.size() != 0) {
                                    pendingDevices.remove(0);
                                }
                            } else {
                                // A finished pass clears isPolling. This is the only way a later
                                // startPolling, from onResume, a login, or a 1009 or 50006 reply,
                                // can begin a new pass.
                                currentIndex = 0;
                                isPolling = false;
                            }
                        } else if (totalCount > currentIndex && sendArgsList.get(currentIndex).getIeees() != null) {
                            if (isPolling) {
                                DeviceAllInfoBean device = new DeviceAllInfoBean();
                                device.setIeee(sendArgsList.get(currentIndex).getIeees());
                                device.setEp(sendArgsList.get(currentIndex).getEps());
                                device.setDeviceType(sendArgsList.get(currentIndex).getDeviceTypes());
                                device.setIasZone(sendArgsList.get(currentIndex).getZoneTypes());
                                // 两次查询命令之间至少间隔约400毫秒
                                long interval = System.currentTimeMillis() - lastSendTime;
                                // Example: a previous send 150 ms ago gives a sleep of 400 + 10 -
                                // 150 = 260 ms. A gap of 400 ms or more sends at once.
                                if (interval < 400) {
                                    try {
                                        Thread.sleep(400 + 10 - interval);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                mowonsdkutil.selectDevice(device, 1);
                                lastSendTime = System.currentTimeMillis();
                            }
                        } else {
                            resultHandler.sendEmptyMessage(1309);
                        }
                    } else {
                        currentIndex = 0;
                        isPolling = false;
                        totalCount = 0;
                    }
                    break;
                case 10066:
                    ToastUtil.showToast(getActivity(), R.string.rename_fail);
                    break;
                // A failed query. The index does not move, so after 15 s the same device is asked
                // again.
                case 10074:
                    if (sendArgsList != null) {
                        totalCount = sendArgsList.size();
                        // Uses the same end-of-list test as 1309, but without incrementing. The
                        // test is true only when currentIndex is already past the last entry.
                        if (currentIndex + 1 > totalCount) {
                            if (pendingDevices != null && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                                if (pendingDevices.size() != 0) {
                                    pendingDevices.remove(0);
                                }
                            } else {
                                currentIndex = 0;
                                isPolling = false;
                            }
                        } else if (totalCount > currentIndex && sendArgsList.get(currentIndex).getIeees() != null) {
                            final DeviceAllInfoBean device = new DeviceAllInfoBean();
                            device.setIeee(sendArgsList.get(currentIndex).getIeees());
                            device.setEp(sendArgsList.get(currentIndex).getEps());
                            device.setDeviceType(sendArgsList.get(currentIndex).getDeviceTypes());
                            device.setIasZone(sendArgsList.get(currentIndex).getZoneTypes());
                            // 查询失败时暂停轮询，15秒后重新查询当前设备
                            if (isPolling) {
                                // isPolling is cleared during the wait, so queued cache reports
                                // may be sent meanwhile. A startPolling in that window calls
                                // cancelPollTimer, which drops this retry.
                                isPolling = false;
                                cancelPollTimer();
                                pollTimer = new Timer();
                                pollTimer.schedule(new TimerTask() {
                                    public void run() {
                                        // If another path has already restarted polling by the
                                        // time the 15 s are up, the retry does nothing.
                                        if (isPolling) {
                                            return;
                                        }
                                        isPolling = true;
                                        mowonsdkutil.selectDevice(device, 1);
                                    }
                                }, 15000);
                            }
                        } else {
                            resultHandler.sendEmptyMessage(1309);
                        }
                    } else {
                        currentIndex = 0;
                        isPolling = false;
                        totalCount = 0;
                    }
                    break;
                case 10089:
                    ToastUtil.showToast(getActivity(), R.string.remove_fail);
                    break;
                // Posted by the refresh timeout task 35 s after a pull that got no list reply.
                case 40016:
                    refreshListView.onRefreshComplete();
                    ToastUtil.showToast(getActivity(), R.string.auto_config_err6);
                    break;
                // These codes only rebuild the list from the database. getMessage already stores
                // the matching report before the list is rebuilt.
                case 50000:
                case 50001:
                case 50012:
                case 50013:
                case 50014:
                    updateView();
                    break;
            }
        }
    };

    // SDK回调：按消息类型更新本地设备数据并刷新界面
    @Override
    public void getMessage(int what, BaseBean bean) {
        // A null bean carries only a polling signal: 1309 means the query got an answer and 10074
        // means it failed. Every other code comes with a bean whose class must match the cast in
        // its case, or the cast throws ClassCastException.
        super.getMessage(what, bean);
        if (bean == null) {
            if (what == 1309) {
                new Message().what = 1309;
                // 每轮询三个设备后延时1秒再继续
                if (currentIndex > 0 && currentIndex % 3 == 0) {
                    resultHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resultHandler.sendEmptyMessage(1309);
                        }
                    }, 1000);
                } else {
                    resultHandler.sendEmptyMessage(1309);
                }
            } else if (what == 10074) {
                resultHandler.sendEmptyMessage(10074);
            }
        } else {
            switch (what) {
                case 50000: {
                    // 更新PCT501设备状态
                    Pct501ParameterBean parameterBean = (Pct501ParameterBean) bean;
                    DeviceStatusUpdater.getInstance().updatePct501(parameterBean, getActivity());
                    updateView();
                    break;
                }
                case 50001: {
                    // 更新WA201设备状态
                    Wa201ParameterBean wa = (Wa201ParameterBean) bean;
                    DeviceStatusUpdater.getInstance().updateWa201(wa, getActivity());
                    updateView();
                    break;
                }
                // Sensor reports are stored only on success, and the list is not rebuilt, so the
                // change shows on the next updateView.
                case 50004:
                case 60000: {
                    z_UpdateSensorBean info = (z_UpdateSensorBean) bean;
                    if (info.isResult()) {
                        DeviceStatusUpdater.getInstance().updateSensorStatus(info, getActivity());
                    }
                    break;
                }
                // A switch report for a device not in the database creates a new row holding only
                // address, endpoint and switch state.
                case 50005: {
                    z_UpdateSwitchgearBean scenebean = (z_UpdateSwitchgearBean) bean;
                    if (scenebean.isResult()) {
                        DeviceAllInfoBean deviceInfo = DeviceManager.getInstance(getContext()).getDevice(
                                scenebean.getIeee(), scenebean.getEp(), AppConfig.instance.getGmac());
                        if (deviceInfo == null) {
                            deviceInfo = new DeviceAllInfoBean();
                            deviceInfo.setIeee(scenebean.getIeee());
                            deviceInfo.setEp(scenebean.getEp());
                        }
                        deviceInfo.setSwitchgear(scenebean.getSwitchgear());
                        DeviceManager.getInstance(getContext()).saveDevice(deviceInfo, AppConfig.instance.getGmac());
                    }
                    break;
                }
                // Full endpoint list. It is saved whichever page is shown, but the view is reloaded
                // and polling restarted only while this page (menu 2) is shown.
                case 50006: {
                    disMissMyDialog();
                    refreshListView.onRefreshComplete();
                    EPListBean result = (EPListBean) bean;
                    DeviceStatusUpdater.getInstance().saveDevices(getActivity(), result.getEpList());
                    if (sharedInfo.getMenuMode() == 2) {
                        updateView();
                        // isPolling is cleared before onResume runs, so the startPolling inside
                        // onResume begins a fresh pass; while isPolling is true, startPolling
                        // returns at once.
                        isPolling = false;
                        onResume();
                        // Set after onResume, because onResume calls updateView, which sets the
                        // flag back to false.
                        needsRefresh = true;
                    }
                    break;
                }
                case 50011: {
                    z_UpdateSensorSirenBean warn = (z_UpdateSensorSirenBean) bean;
                    if (warn.isResult()) {
                        DeviceStatusUpdater.getInstance().updateSensorSiren(warn, getContext());
                    }
                    break;
                }
                case 50012: {
                    // 更新温度传感器设备状态
                    z_UpdateTempSensorBean tempSensor = (z_UpdateTempSensorBean) bean;
                    DeviceStatusUpdater.getInstance().updateTempSensor(tempSensor, getActivity());
                    updateView();
                    break;
                }
                case 50013: {
                    // 更新湿度传感器设备状态
                    z_UpdateHumSensorBean humSensor = (z_UpdateHumSensorBean) bean;
                    DeviceStatusUpdater.getInstance().updateHumiditySensor(humSensor, getActivity());
                    updateView();
                    break;
                }
                case 50018: {
                    // 更新WA211设备状态
                    Wa211ParameterBean wa211 = (Wa211ParameterBean) bean;
                    DeviceStatusUpdater.getInstance().updateWa211(wa211, getActivity());
                    updateView();
                    break;
                }
                case 50022: {
                    // 更新AC201P设备状态
                    AC201PParameterBean ac201p = (AC201PParameterBean) bean;
                    DeviceStatusUpdater.getInstance().updateAc201p(ac201p, getActivity());
                    updateView();
                    break;
                }
                case 50029: {
                    disMissMyDialog();
                    UpdatePCT504StatusBean pct504parameterbean = (UpdatePCT504StatusBean) bean;
                    DeviceStatusUpdater.getInstance().updatePct504Status(pct504parameterbean, getActivity());
                    updateView();
                    break;
                }
                case 50031: {
                    UpdatePCT504OperationalModeBean pct504parameterbean2 = (UpdatePCT504OperationalModeBean) bean;
                    DeviceAllInfoBean deviceInfo5 = DeviceManager.getInstance(getContext()).getDevice(
                            pct504parameterbean2.getIeee(), pct504parameterbean2.getEp(), AppConfig.instance.getGmac());
                    if (deviceInfo5 == null) {
                        break;
                    }
                    deviceInfo5.setOperationalMode(pct504parameterbean2.getOperationalMode());
                    DeviceManager.getInstance(getContext()).saveDevice(deviceInfo5, AppConfig.instance.getGmac());
                    // Example: with a previous mode of 0x0001, a report of 0x0005 has bit 0x0004
                    // set and differs, so the scene link is removed. A second 0x0005 report calls
                    // nothing, and 0x0001 never does.
                    if ((pct504parameterbean2.getOperationalMode() & 0x0004) == 0x0004) {
                        if (pct504parameterbean2.getOperationalMode() != lastOperationalMode) {
                            mowonsdkutil.removeDeviceSceneLink(deviceInfo5);
                        }
                    }
                    // Stored even when no device row was found? No, a missing row breaks out
                    // above, so only modes of known devices are remembered.
                    lastOperationalMode = pct504parameterbean2.getOperationalMode();
                    break;
                }
                // Reply to a pull-to-refresh. It stops the spinner and the timeout timer before
                // anything else, so a late timeout cannot also report an error.
                case 1009: {
                    disMissMyDialog();
                    refreshListView.onRefreshComplete();
                    cancelTimer();
                    EPListBean result2 = (EPListBean) bean;
                    if (result2.isResult()) {
                        DeviceStatusUpdater.getInstance().saveDevices(getActivity(), result2.getEpList());
                        // The saved list is always stored, but the view is rebuilt and polling
                        // restarted only while this page is the active menu, as in 50006.
                        if (sharedInfo.getMenuMode() == 2) {
                            updateView();
                            isPolling = false;
                            onResume();
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), R.string.auto_config_err6);
                    }
                    break;
                }
                // Reply to removeDevice. The device comes from selectedDevice, and the row is
                // deleted under the gateway id carried in the reply bean.
                case 1011: {
                    super.disMissMyDialog();
                    if (bean.isResult()) {
                        DeviceAllInfoBean deviceInfo9 = getSelectedDevice();
                        if (deviceInfo9 == null)
                            return;
                        DeviceManager db1 = DeviceManager.getInstance(getActivity());
                        // For types 33538 and 770, every endpoint row with the same address is
                        // deleted. Every other type loses only the one endpoint.
                        if (deviceInfo9.getDeviceType() == 33538 || deviceInfo9.getDeviceType() == 770) {
                            List<DeviceAllInfoBean> deviceInfoList = db1.getDevicesByIeee(deviceInfo9.getIeee(), AppConfig.instance.getGmac());
                            for (int i = 0; i < deviceInfoList.size(); i++) {
                                if (deviceInfoList.get(i).getIeee().equals(deviceInfo9.getIeee())) {
                                    db1.deleteDevice(deviceInfoList.get(i).getIeee(), deviceInfoList.get(i).getEp(),
                                            bean.getGmac());
                                }
                            }
                        } else {
                            db1.deleteDevice(deviceInfo9.getIeee(), deviceInfo9.getEp(), bean.getGmac());
                        }
                        // When the list holds no devices, edit mode is left and the header buttons
                        // are reset, the same state as pressing cancel.
                        if (deviceList == null || deviceList.isEmpty()) {
                            editMode = false;
                            deleteText.setVisibility(View.VISIBLE);
                            cancelText.setVisibility(View.GONE);
                            menuButton.setVisibility(View.VISIBLE);
                        }
                        updateView();
                        resultHandler.sendEmptyMessage(1011);
                    } else {
                        resultHandler.sendEmptyMessage(10089);
                    }
                    break;
                }
                case 1012: {
                    super.disMissMyDialog();
                    if (bean.isResult()) {
                        super.disMissMyDialog();
                        // The name and device were stored by renameDeviceTo. Without them the
                        // reply is dropped, and the success toast is not shown.
                        DeviceAllInfoBean deviceInfo2 = getRenameDevice();
                        if (deviceInfo2 == null)
                            return;
                        deviceInfo2.setName(getRenameStringBuf());
                        DeviceManager db2 = DeviceManager.getInstance(getActivity());
                        db2.saveDevice(deviceInfo2, bean.getGmac());
                        updateView();
                        resultHandler.sendEmptyMessage(1012);
                    } else {
                        resultHandler.sendEmptyMessage(10066);
                    }
                    break;
                }
                case 1016:
                    super.disMissMyDialog();
                    bean.isResult();
                    break;
                case 1017: {
                    LoginBean logins = (LoginBean) bean;
                    if (logins.isResult()) {
                        // A successful login while this page (menu 2) is shown reloads the list and starts polling
                        // through onResume.
                        if (sharedInfo.getMenuMode() == 2) {
                            onResume();
                        }
                    }
                    break;
                }
                case 1104: {
                    Pct501ParameterBean parameterBeanPct501 = (Pct501ParameterBean) bean;
                    // 缓存上报：记录设备，空闲时再逐个查询
                    if (parameterBeanPct501.getCache() == 129) {
                        if (pendingDevices == null) {
                            pendingDevices = new ArrayList<>();
                        }
                        DeviceManager db5 = DeviceManager.getInstance(getContext());
                        db5.updateCacheState(parameterBeanPct501.getIeee(), parameterBeanPct501.getEp(), 1, parameterBeanPct501.getGmac());
                        DeviceAllInfoBean deviceInfo394 = db5.getDevice(
                                parameterBeanPct501.getIeee(), parameterBeanPct501.getEp(), parameterBeanPct501.getGmac());
                        if (deviceInfo394 == null) {
                            deviceInfo394 = new DeviceAllInfoBean();
                            deviceInfo394.setIeee(parameterBeanPct501.getIeee());
                            deviceInfo394.setEp(parameterBeanPct501.getEp());
                        }

                        pendingDevices.add(deviceInfo394);

                        if (!isPolling) {
                            if (pendingDevices != null && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                                pendingDevices.remove(0);
                            }
                        }
                        return;
                    }

                    if (parameterBeanPct501.isResult()) {
                        // Only a device that is currently in deviceList is updated, because the
                        // loop matches on address and endpoint; a report for any other device is
                        // ignored. break stops after the first match.
                        for (DeviceAllInfoBean deviceInfo54 : deviceList) {
                            if (deviceInfo54.getIeee().equals(parameterBeanPct501.getIeee()) && deviceInfo54.getEp() == parameterBeanPct501.getEp()) {
                                if (parameterBeanPct501.isResult()) {
                                    DeviceStatusUpdater.getInstance().updatePct501(parameterBeanPct501, getContext());
                                } else {
                                    resultHandler.sendEmptyMessage(10067);
                                }
                                updateView();
                                super.disMissMyDialog();
                                break;
                            }
                        }
                    }
                    // When polling is idle and the queue is not empty, the head is sent again but
                    // stays queued. Heads are removed only in the cache branches and at the end of
                    // a pass.
                    if (!isPolling) {
                        if (pendingDevices != null && pendingDevices.size() != 0) {
                            mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                        }
                    }
                    break;
                }

                case 1139: {
                    disMissMyDialog();
                    PCT504GetOperationalModeBean pct504getOperationalModeBean = (PCT504GetOperationalModeBean) bean;
                    DeviceAllInfoBean deviceInfo7 = DeviceManager.getInstance(getContext()).getDevice(
                            pct504getOperationalModeBean.getIeee(),
                            pct504getOperationalModeBean.getEp(),
                            AppConfig.instance.getGmac());
                    // Unlike 50031, a set 0x0004 bit removes the scene link on every success,
                    // whether or not the mode changed.
                    if (pct504getOperationalModeBean.isResult()) {
                        if (deviceInfo7 == null) {
                            break;
                        }
                        deviceInfo7.setOperationalMode(pct504getOperationalModeBean.getOperationalMode());
                        DeviceManager.getInstance(getContext()).saveDevice(deviceInfo7, AppConfig.instance.getGmac());
                        updateView();
                        if ((pct504getOperationalModeBean.getOperationalMode() & 0x0004) == 0x0004) {
                            mowonsdkutil.removeDeviceSceneLink(deviceInfo7);
                        }
                    }
                }
                break;
                case 1126: {
                    PCT504QueryStatusBean pct504queryStatusBean = (PCT504QueryStatusBean) bean;
                    // Same cache handling as 1104, but the lookup and the cache flag use the app's
                    // current gateway id instead of the one in the report.
                    if (pct504queryStatusBean.getCache() == 129) {
                        if (pendingDevices == null) pendingDevices = new ArrayList<>();
                        DeviceManager db52 = DeviceManager.getInstance(getContext());
                        DeviceAllInfoBean deviceInfo = db52.getDevice(
                                pct504queryStatusBean.getIeee(),
                                pct504queryStatusBean.getEp(),
                                AppConfig.instance.getGmac());
                        if (deviceInfo == null) {
                            deviceInfo = new DeviceAllInfoBean();
                            deviceInfo.setIeee(pct504queryStatusBean.getIeee());
                            deviceInfo.setEp(pct504queryStatusBean.getEp());
                        }
                        db52.updateCacheState(
                                pct504queryStatusBean.getIeee(),
                                pct504queryStatusBean.getEp(),
                                1,
                                AppConfig.instance.getGmac());
                        pendingDevices.add(deviceInfo);
                        if (!isPolling) {
                            if (pendingDevices != null && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                                pendingDevices.remove(0);
                            }
                        }
                        return;
                    }

                    if (pct504queryStatusBean.isResult()) {
                        for (DeviceAllInfoBean deviceInfo29 : deviceList) {
                            if (deviceInfo29.getIeee().equals(
                                    pct504queryStatusBean.getIeee())
                                    && deviceInfo29.getEp() == pct504queryStatusBean.getEp()) {
                                if (pct504queryStatusBean.isResult()) {
                                    DeviceStatusUpdater.getInstance().updatePct504Query(pct504queryStatusBean, getContext());
                                    // After a PCT504 status is stored, the device's scene online
                                    // state is queried as well.
                                    mowonsdkutil.queryDeviceSceneOnline(deviceInfo29);
                                }
                                updateView();
                                super.disMissMyDialog();
                                break;
                            }
                        }
                    }
                    if (!isPolling) {
                        if (pendingDevices != null && pendingDevices.size() != 0) {
                            mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                        }
                    }
                }
                break;
                case 1129: {
                    PCT504AwayValueBean pct504getOperationalModeBean = (PCT504AwayValueBean) bean;
                    if (pct504getOperationalModeBean.isResult()) {
                        // Temperatures come in hundredths of a degree: a heat value of 2150 is
                        // stored as 21.5.
                        double heat = pct504getOperationalModeBean.getHeatTemp()
                                / 100.0;
                        double cool = pct504getOperationalModeBean.getCoolTemp()
                                / 100.0;
                        DeviceAllInfoBean deviceInfo2 = DeviceManager.getInstance(
                                getContext()).getDevice(pct504getOperationalModeBean.getIeee(),
                                pct504getOperationalModeBean.getEp(), AppConfig.instance.getGmac());
                        if (deviceInfo2 == null) {
                            break;
                        }
                        deviceInfo2.setHeatAwayValue(heat);
                        deviceInfo2.setCoolAwayValue(cool);
                        // Saved under the gateway id stored on the device row, where most other
                        // cases use the app's current gateway id.
                        DeviceManager.getInstance(getContext()).saveDevice(deviceInfo2, deviceInfo2.getGmac());
                        updateView();
                    }
                }
                break;
                case 1167: {
                    final Wa211ParameterBean wa211ParameterBean = (Wa211ParameterBean) bean;
                    // Same queue-or-update pattern as 1104, for WA211 parameter reports.
                    if (wa211ParameterBean.getCache() == 129) {
                        if (pendingDevices == null) {
                            pendingDevices = new ArrayList<DeviceAllInfoBean>();
                        }
                        DeviceManager db5 = DeviceManager.getInstance(getContext());
                        DeviceAllInfoBean deviceInfo62 = db5.getDevice(
                                wa211ParameterBean.getIeee(),
                                wa211ParameterBean.getEp(),
                                AppConfig.instance.getGmac());
                        if (deviceInfo62 == null) {
                            deviceInfo62 = new DeviceAllInfoBean();
                            deviceInfo62.setIeee(wa211ParameterBean.getIeee());
                            deviceInfo62.setEp(wa211ParameterBean.getEp());
                        }
                        db5.updateCacheState(wa211ParameterBean.getIeee(), wa211ParameterBean.getEp(), 1,
                                AppConfig.instance.getGmac());
                        pendingDevices.add(deviceInfo62);

                        if (!isPolling) {
                            if (pendingDevices != null && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                                pendingDevices.remove(0);
                            }
                        }
                        return;
                    }

                    if (wa211ParameterBean.isResult()) {
                        for (DeviceAllInfoBean deviceInfo47 : deviceList) {
                            if (deviceInfo47.getIeee().equals(wa211ParameterBean.getIeee()) && deviceInfo47.getEp() == wa211ParameterBean.getEp()) {
                                if (wa211ParameterBean.isResult()) {
                                    DeviceStatusUpdater.getInstance().updateWa211(wa211ParameterBean, getContext());
                                } else {
                                    resultHandler.sendEmptyMessage(10075);
                                }
                                updateView();
                                super.disMissMyDialog();
                                break;
                            }
                        }
                    }
                    if (!isPolling) {
                        if (pendingDevices != null && pendingDevices.size() != 0) {
                            mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                        }
                    }
                    break;
                }
                case 1110:
                case 50014: {
                    Pct503ParameterBean bean2 = (Pct503ParameterBean) bean;
                    // Cache handling for PCT503 reports. The lookup and the cache flag use the
                    // gateway id carried in the report.
                    if (bean2.getCache() == 129) {
                        if (pendingDevices == null) {
                            pendingDevices = new ArrayList<DeviceAllInfoBean>();
                        }
                        DeviceManager db5 = DeviceManager.getInstance(getContext());
                        DeviceAllInfoBean deviceInfo62 = db5.getDevice(bean2.getIeee(), bean2.getEp(),
                                bean2.getGmac());

                        if (deviceInfo62 == null) {
                            deviceInfo62 = new DeviceAllInfoBean();
                            deviceInfo62.setIeee(bean2.getIeee());
                            deviceInfo62.setEp(bean2.getEp());
                        }
                        db5.updateCacheState(deviceInfo62.getIeee(), deviceInfo62.getEp(), 1, bean2.getGmac());
                        pendingDevices.add(deviceInfo62);
                        if (!isPolling) {
                            if (pendingDevices != null
                                    && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                                pendingDevices.remove(0);
                            }
                        }
                        return;
                    }

                    if (bean2.isResult()) {
                        for (DeviceAllInfoBean deviceInfo13 : deviceList) {
                            if (deviceInfo13.getIeee().equals(bean2.getIeee()) && deviceInfo13.getEp() == bean2.getEp()) {
                                if (bean2.isResult()) {
                                    DeviceStatusUpdater.getInstance().applyPct503Parameters(bean2, getContext());
                                }
                                updateView();
                                super.disMissMyDialog();
                                break;
                            }
                        }
                    }
                    if (!isPolling) {
                        if (pendingDevices != null && pendingDevices.size() != 0) {
                            mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                        }
                    }
                    break;
                }
                case 1146:
                    disMissMyDialog();
                    if (bean.isResult()) {
                        updateView();
                    }
                    break;
                // On success, sends setDeviceWindow(..., 0) to the device held by setPendingDevice
                // and shows the 5 second loading dialog.
                case 1149:
                    if (bean.isResult()) {
                        showMyDialog5s();
                        if (getPendingDevice() != null) {
                            mowonsdkutil.setDeviceWindow(getPendingDevice(), 0);
                        }
                    }
                    break;
                case 1144: {
                    // 更新WA201设备状态
                    final Wa201ParameterBean wa201ParameterBean = (Wa201ParameterBean) bean;
                    // Here a failed lookup does not create a new bean, so whatever getDevice
                    // returns for the report is queued as is.
                    if (wa201ParameterBean.getCache() == 129) {
                        if (pendingDevices == null) {
                            pendingDevices = new ArrayList<DeviceAllInfoBean>();
                        }
                        DeviceManager db5 = DeviceManager.getInstance(getContext());
                        db5.updateCacheState(wa201ParameterBean.getIeee(), wa201ParameterBean.getEp(), 1, wa201ParameterBean.getGmac());
                        DeviceAllInfoBean deviceInfo398 = db5.getDevice(
                                wa201ParameterBean.getIeee(), wa201ParameterBean.getEp(), wa201ParameterBean.getGmac());

                        pendingDevices.add(deviceInfo398);

                        if (!isPolling) {
                            if (pendingDevices != null && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                                pendingDevices.remove(0);
                            }
                        }
                        return;
                    }

                    if (wa201ParameterBean.isResult()) {
                        for (DeviceAllInfoBean deviceInfo578 : deviceList) {
                            if (deviceInfo578.getIeee().equals(wa201ParameterBean.getIeee()) && deviceInfo578.getEp() == wa201ParameterBean.getEp()) {
                                if (wa201ParameterBean.isResult()) {
                                    DeviceStatusUpdater.getInstance().updateWa201(wa201ParameterBean, getContext());
                                } else {
                                    resultHandler.sendEmptyMessage(10075);
                                }
                                updateView();
                                super.disMissMyDialog();
                                break;
                            }
                        }
                    }
                    if (!isPolling) {
                        if (pendingDevices != null && pendingDevices.size() != 0) {
                            mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                        }
                    }
                    break;
                }
                case 1087:
                case 50044: {
                    PCT512QueryStatusBean parameterBeanPct512 = (PCT512QueryStatusBean) bean;

                    // Like 1144, the PCT512 cache branch queues the lookup result without building
                    // a fresh bean.
                    if (parameterBeanPct512.getCache() == 129) {
                        if (pendingDevices == null) {
                            pendingDevices = new ArrayList<DeviceAllInfoBean>();
                        }
                        DeviceManager db5 = DeviceManager.getInstance(getContext());
                        db5.updateCacheState(parameterBeanPct512.getIeee(), parameterBeanPct512.getEp(), 1, parameterBeanPct512.getGmac());
                        DeviceAllInfoBean deviceInfo394 = db5.getDevice(
                                parameterBeanPct512.getIeee(), parameterBeanPct512.getEp(), parameterBeanPct512.getGmac());

                        pendingDevices.add(deviceInfo394);

                        if (!isPolling) {
                            if (pendingDevices != null && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                                pendingDevices.remove(0);
                            }
                        }
                        return;
                    }


                    if (parameterBeanPct512.isResult()) {

                        for (DeviceAllInfoBean deviceInfo89 : deviceList) {
                            if (deviceInfo89.getIeee().equals(parameterBeanPct512.getIeee()) && deviceInfo89.getEp() == parameterBeanPct512.getEp()) {
                                if (parameterBeanPct512.isResult()) {
                                    DeviceStatusUpdater.getInstance().updatePct512Status(parameterBeanPct512, getContext());
                                } else {
                                    resultHandler.sendEmptyMessage(10067);
                                }
                                updateView();
                                super.disMissMyDialog();
                                break;
                            }
                        }
                    }
                    if (!isPolling) {
                        if (pendingDevices != null && pendingDevices.size() != 0) {
                            mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                        }
                    }
                    break;
                }
                case 1074:
                case 50045: {
                    TRV527QueryStatusBean parameterBeanTrv527 = (TRV527QueryStatusBean) bean;

                    // Same as 1087 for TRV527 reports.
                    if (parameterBeanTrv527.getCache() == 129) {
                        if (pendingDevices == null) {
                            pendingDevices = new ArrayList<DeviceAllInfoBean>();
                        }
                        DeviceManager db5 = DeviceManager.getInstance(getContext());
                        db5.updateCacheState(parameterBeanTrv527.getIeee(), parameterBeanTrv527.getEp(), 1, parameterBeanTrv527.getGmac());
                        DeviceAllInfoBean deviceInfo = db5.getDevice(parameterBeanTrv527.getIeee(), parameterBeanTrv527.getEp(), parameterBeanTrv527.getGmac());
                        pendingDevices.add(deviceInfo);

                        if (!isPolling) {
                            if (pendingDevices != null && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                                pendingDevices.remove(0);
                            }
                        }
                        return;
                    }

                    if (parameterBeanTrv527.isResult()) {
                        for (DeviceAllInfoBean deviceInfo : deviceList) {
                            if (deviceInfo.getIeee().equals(parameterBeanTrv527.getIeee()) && deviceInfo.getEp() == parameterBeanTrv527.getEp()) {
                                if (parameterBeanTrv527.isResult()) {
                                    DeviceStatusUpdater.getInstance().updateTrv527Status(parameterBeanTrv527, getContext());
                                } else {
                                    resultHandler.sendEmptyMessage(10067);
                                }
                                updateView();
                                super.disMissMyDialog();
                                break;
                            }
                        }
                    }
                    if (!isPolling) {
                        if (pendingDevices != null && pendingDevices.size() != 0) {
                            mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                        }
                    }
                    break;
                }
                case 1184: {
                    AC201PParameterBean ac201pParameterBean = (AC201PParameterBean) bean;
                    // The AC201P cache branch builds a bean when the lookup finds nothing, like
                    // 1104.
                    if (ac201pParameterBean.getCache() == 129) {
                        if (pendingDevices == null) {
                            pendingDevices = new ArrayList<DeviceAllInfoBean>();
                        }
                        DeviceManager db5 = DeviceManager.getInstance(getContext());
                        DeviceAllInfoBean deviceInfo = db5.getDevice(
                                ac201pParameterBean.getIeee(),
                                ac201pParameterBean.getEp(),
                                AppConfig.instance.getGmac());
                        if (deviceInfo == null) {
                            deviceInfo = new DeviceAllInfoBean();
                            deviceInfo.setIeee(ac201pParameterBean.getIeee());
                            deviceInfo.setEp(ac201pParameterBean.getEp());
                        }
                        db5.updateCacheState(ac201pParameterBean.getIeee(), ac201pParameterBean.getEp(), 1,
                                AppConfig.instance.getGmac());
                        pendingDevices.add(deviceInfo);

                        if (!isPolling) {
                            if (pendingDevices != null && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                                pendingDevices.remove(0);
                            }
                        }
                        return;
                    }

                    if (ac201pParameterBean.isResult()) {
                        for (DeviceAllInfoBean deviceInfo : deviceList) {
                            if (deviceInfo.getIeee().equals(ac201pParameterBean.getIeee()) && deviceInfo.getEp() == ac201pParameterBean.getEp()) {
                                if (ac201pParameterBean.isResult()) {
                                    DeviceStatusUpdater.getInstance().updateAc201p(ac201pParameterBean, getContext());
                                } else {
                                    resultHandler.sendEmptyMessage(10075);
                                }
                                updateView();
                                super.disMissMyDialog();
                                break;
                            }
                        }
                    }
                    if (!isPolling) {
                        if (pendingDevices != null && pendingDevices.size() != 0) {
                            mowonsdkutil.selectDevice(pendingDevices.get(0), 0);
                        }
                    }
                    break;
                }
                case 1179: {
                    // Only the switch state is stored. The list is not rebuilt and the loading
                    // dialog is left as it is.
                    z_SmartPlugStateBean plugStateBean = (z_SmartPlugStateBean) bean;
                    DeviceAllInfoBean deviceInfo3 = null;
                    if (plugStateBean.isResult()) {
                        DeviceManager db3 = DeviceManager.getInstance(getContext());
                        deviceInfo3 = db3.getDevice(
                                plugStateBean.getIeee(), plugStateBean.getEp(), AppConfig.instance.getGmac());
                        if (deviceInfo3 == null) {
                            deviceInfo3 = new DeviceAllInfoBean();
                            deviceInfo3.setIeee(plugStateBean.getIeee());
                            deviceInfo3.setEp(plugStateBean.getEp());
                        }
                        deviceInfo3.setSwitchgear(plugStateBean.getSwitchgear());
                        db3.saveDevice(deviceInfo3, AppConfig.instance.getGmac());
                    }
                    break;
                }
                case 1180: {
                    disMissMyDialog();
                    WA211SetRelaySwitchBean setsuccessbean = (WA211SetRelaySwitchBean) bean;
                    DeviceAllInfoBean deviceInfo4 = null;
                    if (setsuccessbean.isResult()) {
                        DeviceManager db1 = DeviceManager.getInstance(getContext());
                        deviceInfo4 = db1.getDevice(setsuccessbean.getIeee(),
                                setsuccessbean.getEp(), AppConfig.instance.getGmac());
                        if (deviceInfo4 == null) {
                            deviceInfo4 = new DeviceAllInfoBean();
                            deviceInfo4.setIeee(setsuccessbean.getIeee());
                            deviceInfo4.setEp(setsuccessbean.getEp());
                        }
                        deviceInfo4.setSwitchgear(setsuccessbean.getSwitchgear());
                        DeviceManager.getInstance(getContext()).saveDevice(deviceInfo4, AppConfig.instance.getGmac());
                        // An unpaired device (pair code 65535) that is now switched on goes
                        // straight to the one-key pairing screen, the same screen
                        // onDeviceSwitchClick opens for devices that are already on.
                        if ((setsuccessbean.getSwitchgear().equals("on")) && deviceInfo4.getPairCode() == 65535) {
                            Intent intent = new Intent(getActivity(),
                                    AC211OneKeyPairCodeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("divice_info",deviceInfo4);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    }
                    break;
                }
                case 1200:
                    if (getPendingDevice() != null) {
                        // Sends link level 31 to the pending device; nothing is sent when no
                        // device is pending.
                        mowonsdkutil.setDeviceLinkLevel(pendingDevice, 31);
                    }
                    break;
                case 1169:
                    disMissMyDialog();
                    if (bean.isResult()) {
                        updateView();
                    }
                    break;
                case 1217:
                    disMissMyDialog();
                    break;
                case 1188:
                    if (bean.isResult()) {
                        showMyDialog5s();
                        if (getPendingDevice() != null) {
                            mowonsdkutil.updateDeviceState(getPendingDevice(), 0);
                        }
                    }
                    break;
                case 1274: {
                    z_SensorTempBean zSensorTempBean = (z_SensorTempBean) bean;
                    if (zSensorTempBean.isResult()) {
                        DeviceManager db6 = DeviceManager.getInstance(getActivity());
                        DeviceAllInfoBean device63 = db6.getDevice(zSensorTempBean.getIeee(), zSensorTempBean.getEp(), zSensorTempBean.getGmac());
                        if (device63 == null) {
                            device63 = new DeviceAllInfoBean();
                            device63.setIeee(zSensorTempBean.getIeee());
                            device63.setEp(zSensorTempBean.getEp());
                        }
                        // The temperature is stored as the string form of the reported value. The
                        // refresh flag is set to 1 on every sensor update.
                        device63.setCurrentTemper(String.valueOf(zSensorTempBean.getTemp()));
                        device63.setRefresh(1);
                        DeviceManager.getInstance(getActivity()).saveDevice(device63, zSensorTempBean.getGmac());
                        updateView();
                        super.disMissMyDialog();
                    }
                    break;
                }
                case 1275: {
                    z_SensorHumBean zSensorHumBean = (z_SensorHumBean) bean;
                    if (zSensorHumBean.isResult()) {
                        DeviceManager db6 = DeviceManager.getInstance(getActivity());
                        DeviceAllInfoBean device63 = db6.getDevice(zSensorHumBean.getIeee(), zSensorHumBean.getEp(), zSensorHumBean.getGmac());
                        if (device63 == null) {
                            device63 = new DeviceAllInfoBean();
                            device63.setIeee(zSensorHumBean.getIeee());
                            device63.setEp(zSensorHumBean.getEp());
                        }
                        device63.setHumidity(zSensorHumBean.getHum());
                        device63.setRefresh(1);
                        DeviceManager.getInstance(getActivity()).saveDevice(device63, zSensorHumBean.getGmac());
                        updateView();
                        super.disMissMyDialog();
                    }
                    break;
                }
                case 1276: {
                    z_SensorTempHumBean zSensorTempHumBean = (z_SensorTempHumBean) bean;
                    if (zSensorTempHumBean.isResult()) {
                        DeviceManager db6 = DeviceManager.getInstance(getActivity());
                        DeviceAllInfoBean device63 = db6.getDevice(zSensorTempHumBean.getIeee(), zSensorTempHumBean.getEp(), zSensorTempHumBean.getGmac());
                        if (device63 == null) {
                            device63 = new DeviceAllInfoBean();
                            device63.setIeee(zSensorTempHumBean.getIeee());
                            device63.setEp(zSensorTempHumBean.getEp());
                        }
                        device63.setCurrentTemper(String.valueOf(zSensorTempHumBean.getTemp()));
                        device63.setHumidity(zSensorTempHumBean.getHum());
                        device63.setRefresh(1);
                        DeviceManager.getInstance(getActivity()).saveDevice(device63, zSensorTempHumBean.getGmac());
                        updateView();
                        super.disMissMyDialog();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    // 从数据库重新加载设备列表并刷新界面
    private void updateView() {
        // Clearing in place keeps the adapter's list reference valid. deviceList, deviceAdapter,
        // sharedInfo and sceneShortcutButton must already be set, so this works only after
        // onCreateView has run findView and initView.
        if (deviceList != null) {
            deviceList.clear();
        }
        DeviceManager db = DeviceManager.getInstance(getActivity());
        List productIds = new ArrayList();
        productIds.add(ProductModel.PCT512);
        productIds.add(ProductModel.PCT501);
        productIds.add(ProductModel.PCT502);
        productIds.add(ProductModel.PCT503);
        productIds.add(ProductModel.PCT504);
        productIds.add(ProductModel.AC211);
        productIds.add(ProductModel.AC211E);
        productIds.add(ProductModel.WA201);
        productIds.add(ProductModel.WA201N);
        productIds.add(ProductModel.AC201P);
        productIds.add(ProductModel.AC201A);
        productIds.add(ProductModel.TRV527);
        productIds.add(ProductModel.TEMP_SENSOR);
        productIds.add(ProductModel.HUM_SENSOR);
        productIds.add(ProductModel.HUM_TEMP_SENSOR);
        List<DeviceAllInfoBean> list2 = db.getDevicesByModels(productIds, OnlineFilter.all, AppConfig.instance.getGmac());
        // The flag is reset on every reload, including the reload done inside onResume.
        needsRefresh = false;
        deviceList.addAll(list2);
        deviceAdapter.setDevices(deviceList);
        deviceAdapter.setEditMode(editMode);
        deviceAdapter.notifyDataSetChanged();
        // Whether the scene button shows is read again from preferences on every reload, for the
        // current gateway.
        if (sharedInfo.hasSceneShortcut(AppConfig.instance.getGmac())) {
            sceneShortcutButton.setVisibility(View.VISIBLE);
        } else {
            sceneShortcutButton.setVisibility(View.GONE);
        }
    }

    public void setSceneShortcutVisible(boolean visible) {
        // The null check lets the activity call this before the view exists.
        if (sceneShortcutButton == null) return;
        if (visible) sceneShortcutButton.setVisibility(View.VISIBLE);
        else sceneShortcutButton.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The facade and preferences are created before findView, initView and updateView, because
        // updateView reads sharedInfo and the click handlers use the facade.
        View vParent = inflater.inflate(R.layout.hvac_layout, null);
        FontUtil.applyFont((ViewGroup) vParent, getActivity(), "fonts/Kelson Sans Regular.ttf");
        mowonsdkutil = new DeviceFacade(this);
        sharedInfo = SharePreferenceUtil.getInstance(getContext(), "owon_info");
        findView(vParent);
        initView();
        updateView();
        return vParent;
    }

    @Override
    public void onDestroy() {
        // Stops the refresh timeout and any poll or retry timer, so no timer task posts to a
        // destroyed fragment.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        updateView();
        super.onStart();
    }

    @Override
    public void onResume() {
        updateView();
        // Polling starts only when the main activity's side menu is hidden. startPolling does
        // nothing if a pass is already running.
        if (!((MainActivity) getActivity()).getMenuShow()) {
            startPolling();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // isPolling is cleared only while pollTimer exists, that is before a pass's first query or
        // during a 15 s retry wait. A pass already in progress keeps running after onPause.
        if (pollTimer != null) {
            isPolling = false;
        }
        cancelPollTimer();
        super.onPause();
    }

    // 重命名设备：记录新名称与设备后发送改名命令
    public void renameDeviceTo(DeviceAllInfoBean deviceInfo2, String deviceName) {
        // The name and device are stored before the command is sent, so that the 1012 reply can
        // apply them.
        showMyDialog5s();
        setRenameStringBuf(deviceName);
        setRenameDevice(deviceInfo2);
        mowonsdkutil.setDeviceAlias(deviceInfo2, deviceName);
    }

    // 删除设备：记录选中设备后发送删除命令，结果在回调中处理
    public void removeDevice(DeviceAllInfoBean deviceInfo) {
        // The device is stored before the command is sent. The 1011 reply reads it and deletes the
        // matching rows.
        showMyDialog5s();
        setSelectedDevice(deviceInfo);
        mowonsdkutil.removeDevice(deviceInfo);
    }

    // 开关已打开、AC211E或AC221时进入一键配码界面，否则弹出开关提示对话框
    public void onDeviceSwitchClick(DeviceAllInfoBean deviceInfo) {
        // getSwitchgear() and getDevModel() must be non-null. A device that is on, of type 49682,
        // or of model AC221 goes to one-key pairing; any other device first gets the switch-on
        // prompt.
        if (deviceInfo.getSwitchgear().equals("on") || deviceInfo.getDeviceType() == 49682 || deviceInfo.getDevModel().equals("AC221")) {
            Intent intent = new Intent(getActivity(),
                    AC211OneKeyPairCodeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("divice_info",deviceInfo);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else if (deviceInfo.getDevModel().equals("AC221")) {

        } else {
            showSwitchTipsDialog(deviceInfo);
        }
    }

    public void startPairing(DeviceAllInfoBean deviceInfo) {
        // Stores the device for the 1149, 1188 and 1200 follow-ups, then sends a delay of 65535.
        // This uses the loading dialog without the 5 second variant.
        setPendingDevice(deviceInfo);
        showMyDialog();
        mowonsdkutil.setDeviceDelay(deviceInfo, 0, 65535);
    }

    /**
     * Sends a pair code of 65535, the value the click listener and case 1180 treat as unpaired.
     */
    public void resetPairCode(DeviceAllInfoBean deviceInfo) {
        setPendingDevice(deviceInfo);
        showMyDialog5s();
        mowonsdkutil.setPairCode(deviceInfo, 65535);
    }

    // 开始设备识别流程：发送识别命令并显示60秒倒计时对话框
    public void startIdentify(DeviceAllInfoBean deviceInfo) {
        showMyDialog5s();
        // The identify time of 60 matches the 60 second countdown of the dialog opened next.
        mowonsdkutil.dispatchDeviceChange(deviceInfo.getIeee(), deviceInfo.getEp(), 60);
        targetDevice = deviceInfo;
        showIdentifyDialog();
    }

    public void startReset(DeviceAllInfoBean deviceInfo) {
        setPendingDevice(deviceInfo);
        showMyDialog5s();
        // Sends two commands back to back to the same device, an offset of 65535 and an angle of
        // 7.
        mowonsdkutil.setDeviceOffsetInt(deviceInfo, 65535);
        mowonsdkutil.setDeviceAngle(deviceInfo, 7);
    }

    // 按设备类型发送对应的状态查询命令
    public void refreshDevice(DeviceAllInfoBean deviceInfo) {
        // Picks the status query by device type. Types 49665 and 49666 get setDeviceWindow(...,
        // 0), and any type not listed sends nothing.
        if (deviceInfo.getDeviceType() == 769) {
            mowonsdkutil.queryPct501Status(deviceInfo, 0);
        } else if (deviceInfo.getDeviceType() == 49922) {
            mowonsdkutil.queryPct502Status(deviceInfo, 0);
        } else if (deviceInfo.getDeviceType() == 49921) {
            mowonsdkutil.queryPct503Status(deviceInfo, 0);
        } else if (deviceInfo.getDeviceType() == 54017) {
            mowonsdkutil.queryPct504Status(deviceInfo, 0);
        } else if (deviceInfo.getDeviceType() != 49665 && deviceInfo.getDeviceType() != 49666) {
            if (deviceInfo.getDeviceType() == 49667) {
                mowonsdkutil.updateDeviceState(deviceInfo, 0);
            } else if (deviceInfo.getDeviceType() == 770) {
                mowonsdkutil.queryTempSensorStatus(deviceInfo);
            } else if (deviceInfo.getDeviceType() == 33538) {
                mowonsdkutil.queryHumSensorStatus(deviceInfo);
            } else if (deviceInfo.getDeviceType() == 37634) {
                mowonsdkutil.queryTempHumSensorStatus(deviceInfo);
            } else if (deviceInfo.getDeviceType() == 50450) {
                mowonsdkutil.queryPct512Status(deviceInfo.getIeee(), deviceInfo.getEp());
            } else if (deviceInfo.getDeviceType() == 50471) {
                mowonsdkutil.queryTrv527Status(deviceInfo.getIeee(), deviceInfo.getEp());
            }
        } else {
            mowonsdkutil.setDeviceWindow(deviceInfo, 0);
        }
    }

    public void sendModeCommand(DeviceAllInfoBean deviceInfo, int mode) {
        // Each of these send methods shows a loading dialog and sends a single facade command; the
        // reply handling in getMessage dismisses the dialog.
        showMyDialog();
        mowonsdkutil.setDeviceSpeed(deviceInfo, mode);
    }

    public void sendTempCommand(DeviceAllInfoBean deviceInfo, int temperature) {
        showMyDialog5s();
        mowonsdkutil.setDeviceHeatMode(deviceInfo, temperature);
    }

    public void sendDeviceCommand(DeviceAllInfoBean deviceInfo, int delay) {
        showMyDialog5s();
        mowonsdkutil.setDeviceDelayTime(deviceInfo, delay);
    }

    public void sendLevelCommand(DeviceAllInfoBean deviceInfo, int level) {
        showMyDialog5s();
        mowonsdkutil.setDeviceSceneMode2(deviceInfo, level);
    }

    public void setShouldRefresh(boolean flag) {
        this.shouldRefresh = flag;
    }

    private boolean shouldRefresh = false;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scene_shortcut:
                toggleSceneShortcut();
                break;
            case R.id.menu_btn:
                ((MainActivity) getActivity()).onBackMenu();
                deleteText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                editMode = false;
                updateView();
                break;
            case R.id.temperature_delete:
                // Edit mode cannot be entered while a pull-to-refresh is running.
                if (refreshListView.isRefreshing() != true) {
                    editMode = true;
                    updateView();
                    deleteText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.temperature_cancel:
                deleteText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                editMode = false;
                updateView();
                break;
        }
    }

    /**
     * The pull-to-refresh timeout: 35000 ms, that is 35 s.
     */
    private static final int REFRESH_TIMEOUT = 35000;

    public void startRefreshTimeout() {
        // Devices are disconnected before the timer starts. Any earlier timer and task are
        // cancelled, so repeated pulls leave only one timeout running.
        mowonsdkutil.disconnectDevices();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTimeoutTask != null) {
            refreshTimeoutTask.cancel();
            refreshTimeoutTask = null;
        }
        refreshTimer = new Timer();
        refreshTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. The UI work is posted to resultHandler as 40016; the
                // timer is then cancelled and the updater's cache is cleared.
                resultHandler.sendEmptyMessage(40016);
                cancelTimer();
                DeviceStatusUpdater.getInstance().clearCache();
            }
        };
        refreshTimer.schedule(refreshTimeoutTask, REFRESH_TIMEOUT);
    }

    public void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public void cancelPollTimer() {
        // Cancels both the startup wait and the 15 s retry, because the two share this field.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    private boolean needsRefresh = false;
    public String getRenameStringBuf() {
        return renameStringBuf;
    }

    public void setRenameStringBuf(String renameStringBuf) {
        this.renameStringBuf = renameStringBuf;
    }

    public DeviceAllInfoBean getRenameDevice() {
        return renameDevice;
    }

    public void setRenameDevice(DeviceAllInfoBean bean) {
        this.renameDevice = bean;
    }

    public DeviceAllInfoBean getPendingDevice() {
        return pendingDevice;
    }

    public void setPendingDevice(DeviceAllInfoBean bean) {
        this.pendingDevice = bean;
    }


    public void openPairingList(DeviceAllInfoBean deviceInfo) {
        Intent intent = new Intent(getActivity(),
                PairingListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("divice_info",deviceInfo);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }


    /**
     * The caller chooses the extras key. The schedule screens are started for result with request
     * code 0.
     */
    public void openWa201Schedule(String key,DeviceAllInfoBean deviceInfo) {
        Intent intent = new Intent(getActivity(),
                WA201ScheduleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key,deviceInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }


    public void openAc201pSchedule(String key,DeviceAllInfoBean deviceInfo) {
        Intent intent = new Intent(getActivity(),
                AC201PScheduleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, deviceInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }


    public void openAc211eSchedule(String key,DeviceAllInfoBean deviceInfo) {
        Intent intent = new Intent(getActivity(),
                AC211EScheduleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, deviceInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    public void openAc211Schedule(String key,DeviceAllInfoBean deviceInfo) {
        Intent intent = new Intent(getActivity(),
                AC211ScheduleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, deviceInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    public void openAc211Setting(String key,DeviceAllInfoBean deviceInfo) {
        Intent intent = new Intent(getActivity(),
                AC211SettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, deviceInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    public void openAc201pOneKeyPair(DeviceAllInfoBean deviceInfo) {
        Intent intent = new Intent(getActivity(),
                AC201POneKeyPairCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("divice_info", deviceInfo);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    public void openThermostat504Schedule(DeviceAllInfoBean deviceInfo) {
        Intent intent = new Intent(getActivity(),
                Thermostat504ScheduleActivity.class);
        Bundle bundle = new Bundle();
        // This screen gets its device under "deviceInfo", where the others use "divice_info", so
        // the receiving activity must read this exact key.
        bundle.putSerializable("deviceInfo", deviceInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    private static final int POLL_INTERVAL = 1000;
    public void startPolling() {
        // The guard keeps two passes from running at once. It stays closed until a pass ends or
        // something clears isPolling.
        if (isPolling) {
            return;
        }
        isPolling = true;
        cancelPollTimer();
        pollTimer = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                // Ticks first after 500 ms and then every 1000 ms until AppManager reports it is
                // initialized. Example: initialization at 1.8 s is first seen at the 2.5 s tick,
                // which stops the timer and posts what 1 to start queryDeviceStatus.
                if (AppManager.getInstance().isInitialized()) {
                    cancelPollTimer();
                    pollHandler.sendEmptyMessage(1);
                }
            }
        };
        pollTimer.schedule(t, 500, POLL_INTERVAL);
    }

    public void prepareSceneAnimators() {
        // The collapse animation turns the button from 0 to -90 degrees over 200 ms. When it ends,
        // the icon changes to minus, popupShowing becomes true and the popup opens.
        if (collapseAnimator == null) {
            collapseAnimator = ObjectAnimator.ofFloat(sceneShortcutButton, "rotation", 0.0F, -90.0F);
            collapseAnimator.setDuration(200);
            collapseAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    sceneShortcutButton.setBackgroundResource(R.drawable.scene_minus);
                    popupShowing = true;
                    showPopwindow();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationStart(Animator animator) {

                }
            });
        }
        if (expandAnimator == null) {
            // The expand animation turns the button back from -90 to 0. It is started by the
            // popup's dismiss listener and at its end sets the plus icon and clears popupShowing.
            expandAnimator = ObjectAnimator.ofFloat(sceneShortcutButton, "rotation", -90.0F, 0.0F);
            expandAnimator.setDuration(200);
            expandAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    sceneShortcutButton.setBackgroundResource(R.drawable.scene_plus);
                    popupShowing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationStart(Animator animator) {

                }
            });
        }
    }

    public void showPopwindow() {
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.scenepopwindow, null);
        RelativeLayout setLayout = (RelativeLayout) contentView.findViewById(R.id.pop_set);
        RelativeLayout unsetLayout = (RelativeLayout) contentView
                .findViewById(R.id.pop_unset);
        // The bindgid values of all shortcuts are added up. A total of 0 means no shortcut is
        // bound, and the unset panel is shown instead of the list.
        int sum = 0;
        for (SceneShortCutListItemBean shortCutListItemBean : MainActivity.sceneShortCutListItemBeans) {
            sum += shortCutListItemBean.getBindgid();
        }
        if (sum == 0) {
            unsetLayout.setVisibility(View.VISIBLE);
            setLayout.setVisibility(View.GONE);
        } else {
            unsetLayout.setVisibility(View.GONE);
            setLayout.setVisibility(View.VISIBLE);

            ListView lv = (ListView) contentView.findViewById(R.id.lv_shortcut);
            android.view.ViewGroup.LayoutParams layoutParams = setLayout.getLayoutParams();
            ViewGroup.LayoutParams lvlayoutParams = lv.getLayoutParams();
            // The list is sized to fit every row: each item gets 45 dp and the container 20 dp
            // more. If dip2px(45) gives 90 px, three shortcuts give a 270 px list inside a 310 px
            // container.
            lvlayoutParams.height = MainActivity.sceneShortCutListItemBeans.size() * DensityUtil.dip2px(getContext(), 45);
            layoutParams.height = lvlayoutParams.height + DensityUtil.dip2px(getContext(), 20);
            lv.setLayoutParams(lvlayoutParams);
            setLayout.setLayoutParams(layoutParams);
            lv.setAdapter(new SceneShortCutAdapter(getActivity(), MainActivity.sceneShortCutListItemBeans));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A scene with no devices shows a toast and sends no command.
                    if (MainActivity.sceneShortCutListItemBeans.get(position).getDevnum() == 0) {
                        ToastUtil.showToast(getActivity(), R.string.scene_hasnodevices);
                        return;
                    }
                    // Sends the tapped item's bindgid and bindsid, then shows the loading dialog.
                    mowonsdkutil.setSceneChannel(MainActivity.sceneShortCutListItemBeans.get(position).getBindgid(), MainActivity.sceneShortCutListItemBeans.get(position).getBindsid());
                    showMyDialog();
                }
            });
        }
        if (scenePopWindow != null) {
            scenePopWindow = null;
        }
        scenePopWindow = new AnchoredPopupWindow(getActivity(), contentView);
        scenePopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Every dismissal, whether from the toggle button or a touch outside, plays the expand
        // animation, which restores the icon and clears popupShowing.
        scenePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                expandAnimator.start();
            }
        });
        int []location = new int[2];
        sceneShortcutButton.getLocationOnScreen(location);
        // The offsets differ by panel: 0 and -30 for the unset panel, 150 and -10 for the shortcut
        // list.
        if (sum == 0) {
            scenePopWindow.showAnchored(sceneShortcutButton, 0, -30);
        } else {
            scenePopWindow.showAnchored(sceneShortcutButton, 150, -10);
        }
    }

}
