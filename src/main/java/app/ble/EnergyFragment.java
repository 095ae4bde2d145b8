/*
 * Shows the current gateway's energy-metering devices from the local device database in a
 * pull-to-refresh list, and keeps that list in step with the replies delivered to getMessage.
 * onResume redraws and starts a one-shot poll timer whose tick posts message 1 to pollHandler;
 * queryDeviceList then loads the send-argument rows and queries the first one, and each 1309 reply
 * moves currentIndex on to the next row, after which devices queued in pendingDevices are
 * selected. Many replies save into DeviceManager first and then call updateView, which requeries
 * the database and refills the adapter. User actions coming through the adapter, such as delete,
 * rename, configure or identify, store their target device, show a wait dialog and send one SDK
 * call. The matching reply code closes the dialog, and resultHandler shows the toast. A
 * scene-shortcut button rotates and opens a popup listing the gateway's scene shortcuts.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.energy.PlugRealTimeMainActivity;
import com.app.owon.home.activity.HomeScheduleListActivity;
import com.app.owon.threePhaseEnergy.ThreePhaseRealtimeActivity;
import com.app.owon.threePhaseEnergy.ThreePhaseRenameActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.gateway.AppConfig;
import app.gateway.ProductModel;
import app.gateway.OnlineFilter;
import app.adapter.DeviceListAdapter;
import app.adapter.IconAdapter;
import app.adapter.SceneShortCutAdapter;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.command.CommandBuilder;
import app.dialog.AnchoredPopupWindow;
import app.dialog.CountdownDialog;
import app.dialog.CustomDialog;
import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.ResourceUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseReturnBean;
import owon.sdk.entity.DemoGatewayGetEPListBean;
import owon.sdk.entity.DemoGatewayUpdateMeterEnergyBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.PC321ThreePhaseQueryCustomizeCfgBean;
import owon.sdk.entity.PC321ThreePhaseQueryEnergyInfoBean;
import owon.sdk.entity.PC321ThreePhaseUpdateLineOneInfoBean;
import owon.sdk.entity.PC321ThreePhaseUpdateLineThreeInfoBean;
import owon.sdk.entity.PC321ThreePhaseUpdateLineTwoInfoBean;
import owon.sdk.entity.PC321ThreePhaseUpdateMainInfoBean;
import owon.sdk.entity.PC321ThreePhaseUpdateSubNameBean;
import owon.sdk.entity.PC321ThreePhaseUpdateWiredModeBean;
import owon.sdk.entity.SceneShortCutListItemBean;
import owon.sdk.entity.SendArgsBean;
import owon.sdk.entity.z_ICONParameterBean;
import owon.sdk.entity.z_SmartPlugStateBean;
import owon.sdk.entity.z_TrackPlugStateBean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.entity.z_UpdateSensorSirenBean;
import owon.sdk.entity.z_UpdateSmartPlugPowerBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.entity.z_UpdateThreePhasePowerBean;

import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/*
 * Energy device list
 */
public class EnergyFragment extends BaseFragment implements View.OnClickListener {
    private View menuButton;
    /**
     * Built once by setupShortcutAnimators. When the open animation ends it shows the popup, and
     * dismissing the popup starts the close animation, so the two animators and shortcutPopup
     * always act as a pair.
     */
    ObjectAnimator rotateOpenAnimator, rotateCloseAnimator;
    /**
     * Holds DeviceAllInfoBean rows, and the adapter is handed this same object. updateView clears
     * and refills it in place, while initView and the 1011 reply replace it with a new query
     * result.
     */
    List deviceList;
    private TextView cancelButton, editButton;
    private Button sceneShortcutButton;
    private AnchoredPopupWindow shortcutPopup;
    /**
     * Changed only in the animator end callbacks. toggleShortcutPopup reads it to choose between
     * dismissing the popup and starting the open rotation.
     */
    private boolean shortcutOpen = false;
    /**
     * The "owon_info" preferences. Sync mode 1 decides whether list replies redraw and restart
     * polling, and hasSceneShortcut decides whether the shortcut button is visible.
     */
    private SharePreferenceUtil owonInfoPrefs;
    private PullToRefreshListView refreshListView;
    private ListView deviceListView;
    private DeviceListAdapter deviceAdapter;
    /**
     * Passed to the adapter on every updateView. It becomes true only from the edit button, and
     * the menu button, the cancel button and choosing an icon set it back to false. While it is
     * true, openRealtimeIfLinked opens nothing.
     */
    public boolean editMode = false;
    /**
     * The poll timer from startPolling. The 10074 reply also reuses it for a 15 s task, and
     * onPause treats a non-null value as a poll that has not finished.
     */
    private Timer refreshTimer;
    /**
     * Set by startPolling and kept until a walk ends with nothing pending, or until 1009, 50006,
     * 10074, onPause or setPolling clears it. While it is true, startPolling returns at once and
     * the 1309 step sends its next query.
     */
    private boolean polling = false;
    /**
     * Rows from querySendArgs(3, gmac). Each row carries ieee, ep, device type and zone type, and
     * currentIndex walks through them one reply at a time.
     */
    private List sendArgsList;
    /**
     * Created lazily when a 1219 or 1229 reply reports cache 0x81 or "error". Its head is selected
     * with selectDevice(..., 0) and removed by the 1309 step, or by a later non-error state reply
     * while polling is off.
     */
    private List pendingDevices;
    /**
     * Index into sendArgsList of the row whose reply is awaited. queryDeviceList resets it to 0,
     * and so does the 1309 step when both the rows and the pending queue are exhausted.
     */
    private int currentIndex = 0;
    private CommandBuilder sdkHelper;
    /**
     * Recomputed from sendArgsList.size() on every 1309 or 10074 reply, so a list replaced
     * mid-walk is measured afresh.
     */
    private int pendingCount;
    private boolean busyFlag = false;
    private boolean hasPendingUpdate = false;
    /**
     * Never set back to true in this class. Message 0 therefore shows its 5 s dialog at most once
     * for each fragment instance.
     */
    private boolean autoRefreshEnabled = true;
    /**
     * Watchdog created by refreshDevices. If no list reply cancels it within 35 s, its task posts
     * 40016 and clears the status cache.
     */
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    /**
     * Set by deleteDevice and read by the 1011 reply, which removes this device's rows from the
     * database.
     */
    public DeviceAllInfoBean currentDevice;
    /**
     * Non-null while the identify dialog is open. showIdentifyDialog returns early while it is
     * set, and the dialog's cancel button nulls it.
     */
    private CountdownDialog identifyDialog;
    private DeviceAllInfoBean identifyDevice;
    /**
     * renameDevice and renameStringBuf are both written by controlDevice before the request is
     * sent. The 1012 reply then gives the device that name and saves it.
     */
    public DeviceAllInfoBean renameDevice;
    public String renameStringBuf;
    /**
     * Set by setPc321Config and setDeviceState. The 1243/1245 reply shows its success or failure
     * toast only while this is set, then clears it, and the 40016 timeout adds a failure toast
     * while it is still set.
     */
    private boolean setupInProgress = false;
    /**
     * Time of the last polling query sent from the 1309 step, used to keep queries at least 400 ms
     * apart.
     */
    private long lastSendTime = 0;

    // Counts taps on the title; each tap expires after 3 seconds
    static class ClickCountThread extends Thread {
        public static volatile int clickCount = 0;

        /**
         * Each started thread adds one tap, sleeps 3000 ms, then takes the tap away again, so
         * clickCount roughly equals the taps made in the last three seconds. For example, ten taps
         * within one second push it to 10 before the first thread wakes. The guard keeps it from
         * going below zero after onClick resets it to 0 while older threads are still sleeping.
         */
        @Override
        public void run() {
            clickCount++;
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (clickCount > 0)
                clickCount--;
            super.run();
        }
    }

    /**
     * Views are found before initView attaches listeners and an adapter to them. A fresh
     * deviceList is then assigned after initView, so updateView fills that new list and hands it
     * to the adapter through setDevices. The list object made inside initView is not the one the
     * screen ends up showing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.sdkHelper = new CommandBuilder();
        View view = inflater.inflate(R.layout.z_energy_layout, null);
        FontUtil.applyFont((ViewGroup) view, this.getActivity(), "fonts/Kelson Sans Regular.ttf");
        mowonsdkutil = new DeviceFacade(this);
        owonInfoPrefs = SharePreferenceUtil.getInstance(getContext(),
                "owon_info");
        findView(view);
        initView();
        deviceList = new ArrayList();
        updateView();
        return view;
    }

    @Override
    public void onDestroy() {
        // Both timers are stopped so none of their tasks posts to a handler after the fragment is
        // gone, and a poll step they already posted is dropped.
        stopPolling();
        cancelTimer();
        // The handler's queued messages are removed here as well, so a poll step or dialog message
        // already posted does not run after destruction.
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Binds the title, edit, cancel and shortcut buttons and the pull-to-refresh list. A pull
     * stamps the last-updated label and calls refreshDevices. The refresh indicator stops later,
     * when a list or state reply calls onRefreshComplete or the 35 s watchdog posts 40016.
     */
    private void findView(View view) {
        menuButton = view.findViewById(R.id.menu_btn);
        editButton = (TextView) view.findViewById(R.id.home_schedule_edit);
        cancelButton = (TextView) view.findViewById(R.id.home_schedule_cancel);
        view.findViewById(R.id.title_btn).setOnClickListener(this);
        refreshListView = (PullToRefreshListView) view
                .findViewById(R.id.temperature_scrollView);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 更新时间
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                refreshDevices();
            }

        });
        deviceListView = refreshListView.getRefreshableView();
        // Row taps are not handled at ListView level; this listener is empty.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            }
        });
        sceneShortcutButton = (Button) view
                .findViewById(R.id.btn_scene_shortcut);
        sceneShortcutButton.setOnClickListener(this);
    }

    /**
     * Loads only the five energy product models for the current gateway's MAC, with
     * OnlineFilter.all, so offline devices are listed as well. The adapter is created here with
     * the edit mode in force at the time.
     */
    private void initView() {
        menuButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // 查询数据库
        DeviceManager db = DeviceManager.getInstance(getActivity());
        if (deviceList == null) {
            deviceList = new ArrayList();
        }
        List productModelList = new ArrayList();
        productModelList.add(ProductModel.SMART_PC321);
        productModelList.add(ProductModel.SMART_PLUG_CT);
        productModelList.add(ProductModel.SMART_PLUG);
        productModelList.add(ProductModel.SMART_PLUG_THREEPHASE);
        productModelList.add(ProductModel.SMART_PLUG_TRACK);

        deviceList = db.queryDevicesByType(productModelList,
                OnlineFilter.all, AppConfig.currentGateway.getGmac());

        deviceAdapter = new DeviceListAdapter(this, deviceList,
                editMode);
        deviceListView.setAdapter(deviceAdapter);
    }

    /**
     * Created on the thread that builds the fragment, so Timer threads can post here and have
     * their work run on that thread. Message 0 shows the 5 s wait dialog once. Message 1 starts a
     * polling walk, and in debug mode 1 it also calls clearSceneDevices.
     */
    Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (!autoRefreshEnabled)
                        break;
                    showMyDialog5s();
                    autoRefreshEnabled = false;
                    break;
                case 1:
                    queryDeviceList();
                    if (AppConfig.debugMode == 1)
                        mowonsdkutil.clearSceneDevices();
                    break;
                default:
                    break;
            }
        }
    };

    public DeviceAllInfoBean getRenameDevice() {
        return renameDevice;
    }

    /**
     * Codes arriving with a null bean are step signals; the rest carry a reply bean. Codes 40001
     * to 40999 go to doError, except 40006. Most state replies update DeviceManager before
     * redrawing, because updateView rebuilds the list from the database and would otherwise
     * discard in-memory edits.
     */
    @Override
    public void getMessage(int msgWhat, BaseBean msgObj) {
        super.getMessage(msgWhat, msgObj);
        if (msgObj == null) {
            if (msgWhat >= 40001 && msgWhat <= 40999) {
                if (msgWhat != 40006)
                    doError(msgWhat);
            }
            switch (msgWhat) {
                // Advances the polling walk by one row. For example, with three rows and
                // currentIndex 0: the reply to row 0 may trigger a type-specific follow-up for row
                // 0, the index becomes 1, and row 1 is queried. The next reply queries row 2. The
                // third reply makes the index 3, which is past the end, so the pending queue is
                // served or the walk ends.
                case 1309: {
                    if (sendArgsList != null) {
                        pendingCount = sendArgsList.size();
                        if (currentIndex < pendingCount) {
                            // The follow-up is sent for the row that was just answered, before the
                            // index moves on. Rows of type 81 get queryDeviceSceneState, type
                            // 49165 gets setDeviceTimeout with 0, and any other type gets no
                            // follow-up.
                            if (((SendArgsBean) sendArgsList.get(currentIndex)).getDeviceTypes() == 81) {
                                DeviceAllInfoBean deviceinfo = new DeviceAllInfoBean();
                                deviceinfo.setIeee(((SendArgsBean) sendArgsList
                                        .get(currentIndex)).getIeees());
                                deviceinfo.setEp(((SendArgsBean) sendArgsList
                                        .get(currentIndex)).getEps());
                                mowonsdkutil.queryDeviceSceneState(deviceinfo);
                            } else if (((SendArgsBean) sendArgsList.get(currentIndex)).getDeviceTypes() == 49165) {
                                DeviceAllInfoBean deviceinfo = new DeviceAllInfoBean();
                                deviceinfo.setIeee(((SendArgsBean) sendArgsList
                                        .get(currentIndex)).getIeees());
                                deviceinfo.setEp(((SendArgsBean) sendArgsList
                                        .get(currentIndex)).getEps());
                                mowonsdkutil.setDeviceTimeout(deviceinfo, 0);
                            }
                        }
                        currentIndex++;
                        // The same as currentIndex >= pendingCount: every row has been answered.
                        if (currentIndex + 1 > pendingCount) {
                            // 从待更新队列里取第一个更新
                            if (pendingDevices != null
                                    && pendingDevices.size() != 0) {
                                // The index is not reset and polling stays true here. If another
                                // 1309 arrives, it lands in this branch again and takes the next
                                // queued device, until the queue is empty.
                                mowonsdkutil.selectDevice(
                                        (DeviceAllInfoBean) pendingDevices.get(0), 0);
                                if (pendingDevices.size() != 0) {
                                    pendingDevices.remove(0);
                                }
                            } else {
                                // Clearing polling lets the next onResume start a fresh walk
                                // through startPolling.
                                currentIndex = 0;
                                polling = false;
                            }
                            // Closes the wait dialog that message 0 may have opened.
                            disMissMyDialog();
                        } else if (pendingCount > currentIndex
                                && ((SendArgsBean) sendArgsList.get(currentIndex)).getIeees() != null) {
                            DeviceAllInfoBean deviceinfo = new DeviceAllInfoBean();
                            deviceinfo.setIeee(((SendArgsBean) sendArgsList
                                    .get(currentIndex)).getIeees());
                            deviceinfo.setEp(((SendArgsBean) sendArgsList
                                    .get(currentIndex)).getEps());
                            deviceinfo.setDeviceType(((SendArgsBean) sendArgsList
                                    .get(currentIndex)).getDeviceTypes());
                            deviceinfo.setIasZone(((SendArgsBean) sendArgsList
                                    .get(currentIndex)).getZoneTypes());
                            // If polling was cleared mid-walk, nothing is sent here, and no
                            // further query goes out from this step until queryDeviceList starts a
                            // new walk.
                            if (polling) {
                                // keep at least 400 ms between two queries
                                long elapsed = System.currentTimeMillis() - lastSendTime;
                                // Pads the gap between queries to about 410 ms. For example, if
                                // the last query went out 150 ms ago, this sleeps 260 ms before
                                // sending.
                                if (elapsed < 400) {
                                    try {
                                        Thread.sleep(410 - elapsed);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                mowonsdkutil.selectDevice(deviceinfo, 1);
                                // Stamped after the send, so the next gap is measured from this
                                // query.
                                lastSendTime = System.currentTimeMillis();
                            }
                        } else {
                            resultHandler.sendEmptyMessage(1309);
                        }
                    } else {
                        // With no row list loaded, all walk state is reset, so a later
                        // queryDeviceList starts from index 0.
                        currentIndex = 0;
                        polling = false;
                        pendingCount = 0;
                    }
                    break;
                }
                // Unlike 1309, this reply does not advance currentIndex. At the end of the rows it
                // serves the pending queue the same way. Mid-walk with polling on, it clears
                // polling and ends the poll timer.
                case 10074: {
                    if (sendArgsList != null) {
                        pendingCount = sendArgsList.size();
                        if (currentIndex + 1 > pendingCount) {
                            // 从待更新队列里取第一个更新
                            if (pendingDevices != null
                                    && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(
                                        (DeviceAllInfoBean) pendingDevices.get(0), 0);
                                if (pendingDevices.size() != 0) {
                                    pendingDevices.remove(0);
                                }
                            } else {
                                currentIndex = 0;
                                polling = false;
                            }
                        } else if (pendingCount > currentIndex
                                && ((SendArgsBean) sendArgsList.get(currentIndex)).getIeees() != null) {
                            DeviceInfoBean deviceinfo = new DeviceInfoBean();
                            deviceinfo.setIeee(((SendArgsBean) sendArgsList
                                    .get(currentIndex)).getIeees());
                            deviceinfo.setEp(((SendArgsBean) sendArgsList
                                    .get(currentIndex)).getEps());
                            deviceinfo.setDeviceType(((SendArgsBean) sendArgsList
                                    .get(currentIndex)).getDeviceTypes());
                            deviceinfo.setIasZone(((SendArgsBean) sendArgsList
                                    .get(currentIndex)).getZoneTypes());
                            // The replacement timer only holds refreshTimer non-null for 15 s and
                            // does nothing when it fires. Because polling is now false, a later
                            // startPolling passes its guard and cancels this timer through
                            // stopPolling.
                            if (polling) {
                                polling = false;
                                stopPolling();
                                refreshTimer = new Timer();
                                refreshTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // nothing to do when the delay elapses
                                    }
                                }, 15000);
                            }
                        } else {
                            resultHandler.sendEmptyMessage(1309);
                        }
                    } else {
                        currentIndex = 0;
                        polling = false;
                        pendingCount = 0;
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            switch (msgWhat) {
                // A list reply also ends the pull refresh and cancels the 35 s watchdog. On
                // success the endpoint list is saved, and with sync mode 1 polling is cleared
                // before onResume, so startPolling is not blocked by the old flag.
                case 1009: {// 自动配置完成后
                    disMissMyDialog();
                    refreshListView.onRefreshComplete();
                    cancelTimer();
                    EPListBean epListBean = (EPListBean) msgObj;
                    // On failure only the error toast is shown, and the database and list stay as
                    // they were.
                    if (epListBean.isResult()) {
                        // 更新数据库
                        DeviceStatusUpdater.getInstance().saveDevices(getActivity(),
                                epListBean.getEpList());
                        if (owonInfoPrefs.getSyncMode() == 1) {
                            // 更新显示
                            updateView();
                            polling = false;
                            onResume();
                        }
                    } else {
                        ToastUtil
                                .show(getActivity(), R.string.auto_config_err6);
                    }
                    break;
                }
                // setupInProgress is cleared on both outcomes, so a later reply with the same code
                // shows no toast unless a new setup set the flag again.
                case 1243:
                case 1245:
                    disMissMyDialog();
                    if (msgObj.isResult()) {
                        if (setupInProgress) {
                            ToastUtil.show(getContext(),
                                    R.string.pc321_setup_success);
                        }
                    } else {
                        if (setupInProgress) {
                            ToastUtil.show(getContext(),
                                    R.string.pc321_setup_fail);
                        }
                    }
                    setupInProgress = false;
                    break;
                // Besides the database update, the first in-memory row matching ieee and ep gets
                // the new power, sum and divisor as strings. The adapter is then only notified
                // through resultHandler, without requerying.
                case 50008: {// 更新插座功率数值
                    z_UpdateSmartPlugPowerBean smartPlgBean = (z_UpdateSmartPlugPowerBean) msgObj;
                    DeviceStatusUpdater.getInstance().updateSmartPlugPower(smartPlgBean,
                            getActivity());
                    // 更新显示内容
                    for (Object obj : deviceList) {
                        if (((DeviceAllInfoBean) obj).getIeee().equals(
                                smartPlgBean.getIeee())
                                && ((DeviceAllInfoBean) obj).getEp() == smartPlgBean
                                .getEp()) {
                            ((DeviceAllInfoBean) obj).setPower(String
                                    .valueOf(smartPlgBean.getPower()));
                            ((DeviceAllInfoBean) obj).setSumPower(String
                                    .valueOf(smartPlgBean.getSumPower()));
                            ((DeviceAllInfoBean) obj).setDivisor(String.valueOf(smartPlgBean.getDivisor()));
                            break;
                        }
                    }
                    resultHandler.sendEmptyMessage(50008);
                    break;
                }
                // Sensor and siren replies update the database only when the reply succeeded. No
                // redraw happens, since this list shows only energy models.
                case 50011: {
                    z_UpdateSensorSirenBean sirenBean = (z_UpdateSensorSirenBean) msgObj;
                    if (sirenBean.isResult())
                        // 更新数据库
                        DeviceStatusUpdater.getInstance()
                                .updateSensorSiren(sirenBean, getContext());
                    break;
                }
                case 50004:
                case 60000: {
                    z_UpdateSensorBean sensorUpdateBean = (z_UpdateSensorBean) msgObj;
                    if (sensorUpdateBean.isResult())
                        // 更新数据库
                        DeviceStatusUpdater.getInstance()
                                .updateSensorStatus(sensorUpdateBean, getActivity());
                    break;
                }
                // Delete reply for the device stored by deleteDevice. It removes the device row
                // and its data, then reloads deviceList by gateway MAC across all types to decide
                // whether to leave edit mode. updateView then narrows the list back to the energy
                // models.
                case 1011: {
                    disMissMyDialog();
                    if (msgObj.isResult()) {
                        DeviceAllInfoBean deviceInfo = getCurrentDevice();
                        if (deviceInfo != null) {
                            DeviceManager db = DeviceManager.getInstance(getActivity());
                            db.removeDevice(deviceInfo.getIeee(),
                                    deviceInfo.getEp(), msgObj.getGmac());
                            db.removeDeviceData(deviceInfo.getIeee(),
                                    deviceInfo.getEp());
                            // 更新显示
                            deviceList = db.queryDevicesByGmac(msgObj.getGmac());
                            if (deviceList.isEmpty()
                                    || deviceList == null) {
                                editMode = false;
                                editButton.setVisibility(View.VISIBLE);
                                cancelButton.setVisibility(View.GONE);
                                menuButton.setVisibility(View.VISIBLE);
                            }
                        }
                        updateView();
                        resultHandler.sendEmptyMessage(1011);
                        // The return skips the failure toast below; the success toast comes
                        // through resultHandler 1011.
                        return;
                    }
                    resultHandler.sendEmptyMessage(10089);
                    break;
                }
                // Applies renameStringBuf to the device stored by controlDevice and saves it. With
                // no stored device it returns without any toast.
                case 1012: {
                    disMissMyDialog();
                    if (msgObj.isResult()) {
                        DeviceAllInfoBean renameBean = getRenameDevice();
                        if (renameBean == null)
                            return;

                        renameBean.setName(getRenameStringBuf());
                        DeviceManager.getInstance(getActivity()).saveDevice(
                                renameBean, msgObj.getGmac());
                        // 更新显示
                        updateView();
                        resultHandler.sendEmptyMessage(1012);
                        return;
                    }
                    resultHandler.sendEmptyMessage(10066);
                    break;
                }
                case 1016:
                    disMissMyDialog();
                    msgObj.isResult();
                    break;
                // A successful login with sync mode 1 runs onResume, which redraws and, if the
                // menu is not shown, starts polling.
                case 1017: {
                    LoginBean loginBean = (LoginBean) msgObj;
                    if (loginBean.isResult()) {
                        if (owonInfoPrefs.getSyncMode() == 1) {
                            onResume();
                        }
                    }
                    break;
                }
                // The gateway's own endpoint list and meter energy go straight to the adapter and
                // are not saved in the database, so updateView keeps whatever the adapter holds
                // for them.
                case 1072: {
                    DemoGatewayGetEPListBean gw$ListBean = (DemoGatewayGetEPListBean) msgObj;
                    if (gw$ListBean.isResult()) {
                        deviceAdapter.setGatewayEpList(gw$ListBean);
                        deviceAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 1073: {
                    DemoGatewayUpdateMeterEnergyBean gw$MeterBaen = (DemoGatewayUpdateMeterEnergyBean) msgObj;
                    deviceAdapter
                            .setMeterEnergy(gw$MeterBaen);
                    deviceAdapter.notifyDataSetChanged();
                    break;
                }
                // Configuration query reply. The wait dialog is closed only on success. The device
                // is looked up or created by ieee and ep, the six reporting settings are copied
                // and saved, and the open config dialog's title is refreshed with the new report
                // threshold.
                case 1246: {
                    PC321ThreePhaseQueryCustomizeCfgBean resultBean = (PC321ThreePhaseQueryCustomizeCfgBean) msgObj;
                    if (resultBean.isResult()) {
                        disMissMyDialog();
                        DeviceAllInfoBean epInfo = DeviceManager.getInstance(
                                getActivity()).findDevice(resultBean.getIeee(),
                                resultBean.getEp(), msgObj.getGmac());

                        if (epInfo == null) {
                            epInfo = new DeviceAllInfoBean();
                            epInfo.setIeee(resultBean.getIeee());
                            epInfo.setEp(resultBean.getEp());
                        }
                        epInfo.setBypassThreshold(resultBean
                                .getBypassThreshold());
                        epInfo.setReportThreshold(resultBean
                                .getReportThreshold());
                        epInfo.setReportMap(resultBean.getReportMap());
                        epInfo.setReportMode(resultBean.getReportMode());
                        epInfo.setReportPeriodMax(resultBean
                                .getReportPeriodMax());
                        epInfo.setReportPeriodMin(resultBean
                                .getReportPeriodMin());
                        DeviceManager.getInstance(getContext()).saveDevice(
                                epInfo, msgObj.getGmac());
                        if (deviceAdapter.isConfigDialogShowing()) {

                            deviceAdapter.updateReportTitle(epInfo,
                                    epInfo.getReportThreshold());
                        }
                    }
                    break;
                }
                // State reply. Cache 0x81 or a state of "error" marks the device for refresh and
                // queues it; while polling is off, the queue head is selected but not removed. Any
                // other reply updates the first matching list row and then selects and removes the
                // next queued device.
                case 1219: {
                    disMissMyDialog();
                    z_SmartPlugStateBean switchgearArgsBean = (z_SmartPlugStateBean) msgObj;
                    if (switchgearArgsBean.getCache() == 0x81 || switchgearArgsBean.getSwitchgear().equals("error")) {
                        // 插入到待更新队列
                        if (pendingDevices == null) {
                            pendingDevices = new ArrayList();
                        }
                        DeviceManager db = DeviceManager.getInstance(getContext());
                        db.updateRefresh(switchgearArgsBean.getIeee(),
                                switchgearArgsBean.getEp(), 1, msgObj.getGmac());
                        DeviceAllInfoBean k2d = db.findDevice(
                                switchgearArgsBean.getIeee(), switchgearArgsBean.getEp(),
                                msgObj.getGmac());

                        // findDevice's result is queued as returned.
                        pendingDevices.add(k2d);

                        if (!polling) {
                            // 从待更新队列里取第一个更新
                            if (pendingDevices != null
                                    && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice((DeviceAllInfoBean) pendingDevices.get(0), 0);
                            }
                        }
                    } else {
                        for (Object obj : deviceList) {
                            if (((DeviceAllInfoBean) obj).getIeee().equals(
                                    switchgearArgsBean.getIeee())
                                    && ((DeviceAllInfoBean) obj).getEp() == switchgearArgsBean
                                    .getEp()) {

                                // On success the switch state is saved with refresh 1 through
                                // DeviceManager. A reply for a device that is not in deviceList is
                                // not saved at all, because saving happens only inside the
                                // matching iteration.
                                if (switchgearArgsBean.isResult()) {

                                    DeviceAllInfoBean k2d = DeviceManager.getInstance(getActivity()).findDevice(switchgearArgsBean.getIeee(), switchgearArgsBean.getEp(), msgObj.getGmac());
                                    if (k2d == null) {
                                        k2d = new DeviceAllInfoBean();
                                        k2d.setIeee(switchgearArgsBean.getIeee());
                                        k2d.setEp(switchgearArgsBean.getEp());
                                    }
                                    k2d.setSwitchgear(switchgearArgsBean.getSwitchgear());
                                    k2d.setRefresh(1);
                                    DeviceManager.getInstance(getActivity()).saveDevice(k2d, msgObj.getGmac());
                                } else {
                                    // The break right after is needed, because continuing a
                                    // for-each over a list just changed by remove would throw
                                    // ConcurrentModificationException.
                                    deviceList.remove(obj);
                                    resultHandler.sendEmptyMessage(20001);
                                }
                                refreshListView.onRefreshComplete();
                                // 更新显示
                                updateView();

                                break;
                            }
                        }
                        if (!polling) {
                            // 从待更新队列里取第一个更新
                            if (pendingDevices != null
                                    && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice((DeviceAllInfoBean) pendingDevices.get(0), 0);
                                pendingDevices.remove(0);
                            }
                        }
                    }
                    break;
                }
                // Switch-command reply. The value 0xff returns without any change. The value 1
                // becomes "on" and any other value becomes "off", and the result goes through the
                // same updateSwitchgear path as 50005.
                case 1220:
                case 1230: {// 收到控制开关命令后
                    BaseReturnBean gearBean = (BaseReturnBean) msgObj;
                    disMissMyDialog();
                    if (gearBean.getSwitchgear() == 0xff)
                        return;
                    z_UpdateSwitchgearBean sceneBean = new z_UpdateSwitchgearBean();
                    sceneBean.setIeee(gearBean.getIeee());
                    sceneBean.setEp(gearBean.getEp());
                    sceneBean.setResult(true);
                    if (gearBean.getSwitchgear() == 1)
                        sceneBean.setSwitchgear("on");
                    else
                        sceneBean.setSwitchgear("off");
                    // 更新数据库
                    DeviceStatusUpdater.getInstance().updateSwitchgear(
                            sceneBean, getActivity());
                    // 更新显示
                    updateView();
                    break;
                }
                // Power report saved and redrawn. The 50008 report instead patches the in-memory
                // row without requerying.
                case 1221:
                case 1231: {// 更新插座功率数值
                    z_UpdateSmartPlugPowerBean powerBean = (z_UpdateSmartPlugPowerBean) msgObj;
                    // 更新数据库
                    DeviceStatusUpdater.getInstance().updateSmartPlugPower(powerBean,
                            getActivity());
                    // 更新显示
                    updateView();
                    break;
                }
                case 1228:
                case 1238:
                    disMissMyDialog();
                    break;
                // Same queue-or-update handling as 1219, except that a failed reply only drops the
                // row from memory and posts nothing.
                case 1229: {
                    disMissMyDialog();
                    z_TrackPlugStateBean trackSsatateBean = (z_TrackPlugStateBean) msgObj;
                    if (trackSsatateBean.getCache() == 0x81 || trackSsatateBean.getSwitchgear().equals("error")) {
                        // 插入到待更新队列
                        if (pendingDevices == null) {
                            pendingDevices = new ArrayList();
                        }
                        DeviceManager db = DeviceManager.getInstance(getContext());
                        db.updateRefresh(trackSsatateBean.getIeee(),
                                trackSsatateBean.getEp(), 1, msgObj.getGmac());
                        DeviceAllInfoBean k2d = db.findDevice(
                                trackSsatateBean.getIeee(), trackSsatateBean.getEp(),
                                msgObj.getGmac());
                        pendingDevices.add(k2d);
                        if (!polling) {
                            // 从待更新队列里取第一个更新
                            if (pendingDevices != null
                                    && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(
                                        (DeviceAllInfoBean) pendingDevices.get(0), 0);
                            }
                        }
                    } else {
                        for (Object obj : deviceList) {
                            if (((DeviceAllInfoBean) obj).getIeee().equals(
                                    trackSsatateBean.getIeee())
                                    && ((DeviceAllInfoBean) obj).getEp() == trackSsatateBean
                                    .getEp()) {
                                if (trackSsatateBean.isResult()) {

                                    DeviceAllInfoBean k2d = DeviceManager.getInstance(getActivity()).findDevice(trackSsatateBean.getIeee(), trackSsatateBean.getEp(), msgObj.getGmac());
                                    if (k2d == null) {
                                        k2d = new DeviceAllInfoBean();
                                        k2d.setIeee(trackSsatateBean.getIeee());
                                        k2d.setEp(trackSsatateBean.getEp());
                                    }
                                    k2d.setSwitchgear(trackSsatateBean.getSwitchgear());
                                    k2d.setRefresh(1);
                                    DeviceManager.getInstance(getActivity()).saveDevice(k2d, msgObj.getGmac());
                                } else
                                    deviceList.remove(obj);
                                refreshListView.onRefreshComplete();
                                // 更新显示
                                updateView();

                                break;
                            }
                        }
                        if (!polling) {
                            // 从待更新队列里取第一个更新
                            if (pendingDevices != null
                                    && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice(
                                        (DeviceAllInfoBean) pendingDevices.get(0), 0);
                                pendingDevices.remove(0);
                            }
                        }
                    }
                    break;
                }
                // After saving, every row matching ieee and ep whose divisor is the string "0"
                // gets a queryDeviceSceneState request. The loop has no break, so duplicate rows
                // each send one request.
                case 1239: {
                    z_UpdateThreePhasePowerBean bean3p = (z_UpdateThreePhasePowerBean) msgObj;
                    // 更新数据库
                    DeviceStatusUpdater.getInstance().updateThreePhasePower(bean3p,
                            getActivity());
                    for (Object obj : deviceList) {
                        if (((DeviceAllInfoBean) obj).getIeee().equals(
                                bean3p.getIeee())
                                && ((DeviceAllInfoBean) obj).getEp() == bean3p
                                .getEp() && ((DeviceAllInfoBean) obj).getDivisor().equals("0")) {
                            mowonsdkutil.queryDeviceSceneState((DeviceAllInfoBean) obj);
                        }
                    }
                    // 更新显示
                    updateView();
                    break;
                }
                // The database is updated only on success, but the list is redrawn either way.
                case 1240: {
                    PC321ThreePhaseQueryEnergyInfoBean bean3p1 = (PC321ThreePhaseQueryEnergyInfoBean) msgObj;
                    if (bean3p1.isResult()) {
                        // 更新数据库
                        DeviceStatusUpdater.getInstance().updateThreePhaseEnergy(bean3p1,
                                getContext());
                    }
                    // 更新显示
                    updateView();
                    break;
                }
                case 50005: {
                    disMissMyDialog();
                    z_UpdateSwitchgearBean switchgearBean = (z_UpdateSwitchgearBean) msgObj;
                    // 更新数据库
                    DeviceStatusUpdater.getInstance().updateSwitchgear(
                            switchgearBean, getActivity());
                    // 更新显示
                    updateView();
                    break;
                }
                // Same as the 1009 handling, but it neither cancels the watchdog nor checks the
                // result before saving the endpoint list.
                case 50006: {
                    disMissMyDialog();
                    refreshListView.onRefreshComplete();
                    EPListBean epListBean = (EPListBean) msgObj;
                    // 更新数据库
                    DeviceStatusUpdater.getInstance().saveDevices(getActivity(),
                            epListBean.getEpList());
                    if (owonInfoPrefs.getSyncMode() == 1) {
                        // 更新显示
                        updateView();
                        polling = false;
                        onResume();
                    }
                    break;
                }
                // The three line names are written onto the stored device, or onto a new bean
                // carrying only ieee and ep when the device is not found, then saved.
                case 50034: {
                    PC321ThreePhaseUpdateSubNameBean subNameBean = (PC321ThreePhaseUpdateSubNameBean) msgObj;
                    DeviceAllInfoBean deviceinfoo = DeviceManager.getInstance(
                            getActivity()).findDevice(subNameBean.getIeee(),
                            subNameBean.getEp(), msgObj.getGmac());
                    if (deviceinfoo == null) {
                        deviceinfoo = new DeviceAllInfoBean();
                        deviceinfoo.setIeee(subNameBean.getIeee());
                        deviceinfoo.setEp(subNameBean.getEp());
                    }

                    deviceinfoo.setLine1Name(subNameBean.getLine1Name());
                    deviceinfoo.setLine2Name(subNameBean.getLine2Name());
                    deviceinfoo.setLine3Name(subNameBean.getLine3Name());
                    DeviceManager.getInstance(getContext()).saveDevice(
                            deviceinfoo, msgObj.getGmac());
                    // 更新显示
                    updateView();
                    break;
                }
                case 50035: {
                    PC321ThreePhaseUpdateWiredModeBean wiredModeBean = (PC321ThreePhaseUpdateWiredModeBean) msgObj;

                    DeviceAllInfoBean deviceinfo1 = DeviceManager.getInstance(
                            getActivity()).findDevice(wiredModeBean.getIeee(),
                            wiredModeBean.getEp(), msgObj.getGmac());
                    if (deviceinfo1 == null) {
                        deviceinfo1 = new DeviceAllInfoBean();
                        deviceinfo1.setIeee(wiredModeBean.getIeee());
                        deviceinfo1.setEp(wiredModeBean.getEp());
                    }
                    deviceinfo1.setWiredMode(wiredModeBean.getWiredMode());
                    DeviceManager.getInstance(getContext()).saveDevice(
                            deviceinfo1, msgObj.getGmac());
                    // 更新显示
                    updateView();
                    break;
                }
                // Main meter values. Multiplier and divisor are applied only when greater than 1,
                // so 0 or 1 leaves the value as is and never divides by zero. For example, raw
                // power 12345 with divisor 1000 gives 12.345.
                case 50036: {
                    PC321ThreePhaseUpdateMainInfoBean m$Bean = (PC321ThreePhaseUpdateMainInfoBean) msgObj;

                    DeviceAllInfoBean deviceInfo = DeviceManager.getInstance(
                            getActivity()).findDevice(m$Bean.getIeee(),
                            m$Bean.getEp(), msgObj.getGmac());
                    if (deviceInfo == null) {
                        deviceInfo = new DeviceAllInfoBean();
                        deviceInfo.setIeee(m$Bean.getIeee());
                        deviceInfo.setEp(m$Bean.getEp());
                    }

                    double power = m$Bean.getActivePower();
                    double sum = m$Bean.getSummation();
                    double actualCurrent = m$Bean.getActualCurrent();
                    double reactiveDemand = m$Bean.getReactiveDemand();
                    double reactiveSum = m$Bean.getReactiveSum();
                    String formatStringPower = "";
                    String formatStringSum = "";

                    if (m$Bean.getMutiplier() > 1) {
                        power = power * m$Bean.getMutiplier();
                        sum = sum * m$Bean.getMutiplier();
                    }
                    if (m$Bean.getDivisor() > 1) {
                        power = power / m$Bean.getDivisor();
                        sum = sum / m$Bean.getDivisor();
                    }
                    // 有功功率
                    int point = 0;
                    int format = m$Bean.getDemandFormatting();
                    // The low three bits give the number of decimals, 0 to 7. For example, a value
                    // of 3 builds "%.03f", so 12.345 becomes "12.345". A value of 0 uses "%f",
                    // which prints six decimals, "12.345000".
                    point = format & 0x07;
                    if (point == 0)
                        formatStringPower = "%f";
                    else
                        formatStringPower = "%.0" + String.valueOf(point) + "f";
                    // Locale.ENGLISH keeps the decimal point a dot whatever the device locale is.
                    formatStringPower = String.format(Locale.ENGLISH, formatStringPower, power);

                    // 有功功率累计
                    point = 0;
                    format = m$Bean.getSumFormatting();
                    point = format & 0x07;

                    if (point == 0)
                        formatStringSum = "%f";
                    else
                        formatStringSum = "%.0" + String.valueOf(point) + "f";
                    formatStringSum = String.format(Locale.ENGLISH, formatStringSum, sum);

                    deviceInfo.setPower(formatStringPower);
                    deviceInfo.setSumPower(formatStringSum);
                    // 实时电流
                    actualCurrent = actualCurrent / 1000.f;
                    deviceInfo.setActualCurrent(String.valueOf(actualCurrent));
                    // 无功需量
                    reactiveDemand = reactiveDemand / 1000.f;
                    deviceInfo.setReactiveDemand(String
                            .valueOf(reactiveDemand));
                    // 无功总和
                    reactiveSum = reactiveSum / 1000.f;
                    deviceInfo.setReactiveSum(String.valueOf(reactiveSum));

                    DeviceManager.getInstance(getContext()).saveDevice(
                            deviceInfo, msgObj.getGmac());
                    // 更新显示
                    updateView();
                    break;
                }
                // Line-one values use fixed scales: power and energy ÷1000 with three decimals,
                // reactive values ÷1000 unformatted, voltage ÷10 and current ÷1000. Power factor
                // is ÷100 with two decimals. For example, raw voltage 2301 gives "230.1" and a raw
                // power factor of 98 gives "0.98".
                case 50037: {
                    PC321ThreePhaseUpdateLineOneInfoBean m$BeanOne = (PC321ThreePhaseUpdateLineOneInfoBean) msgObj;

                    DeviceAllInfoBean deviceInfoOne = DeviceManager.getInstance(
                            getActivity()).findDevice(m$BeanOne.getIeee(),
                            m$BeanOne.getEp(), msgObj.getGmac());
                    if (deviceInfoOne == null) {
                        deviceInfoOne = new DeviceAllInfoBean();
                        deviceInfoOne.setIeee(m$BeanOne.getIeee());
                        deviceInfoOne.setEp(m$BeanOne.getEp());
                    }
                    double inspowerone = m$BeanOne.getInspowerone() / 1000.0;
                    double sumpowerone = m$BeanOne.getSumpowerone() / 1000.0;
                    double reactiveDemandOne = m$BeanOne.getReactiveDemandOne() / 1000.0;
                    double reactiveSumOne = m$BeanOne.getReactiveSumOne() / 1000.0;
                    double voltageOne = m$BeanOne.getVoltageOne() / 10.0;
                    double actualCurrentOne = m$BeanOne.getActualCurrentOne() / 1000.0;
                    double powerFactor = m$BeanOne.getPowerFactor() / 100.0;

                    deviceInfoOne.setInspowerone(String.format(
                            Locale.ENGLISH, "%.03f", inspowerone));
                    deviceInfoOne.setSumpowerone(String.format(
                            Locale.ENGLISH, "%.03f", sumpowerone));
                    deviceInfoOne.setReactiveDemandOne(String
                            .valueOf(reactiveDemandOne));
                    deviceInfoOne.setReactiveSumOne(String
                            .valueOf(reactiveSumOne));
                    deviceInfoOne.setVoltageOne(String.valueOf(voltageOne));
                    deviceInfoOne.setActualCurrentOne(String
                            .valueOf(actualCurrentOne));
                    deviceInfoOne.setPowerFactorOne(String.format(
                            Locale.ENGLISH, "%.02f",
                            powerFactor));

                    DeviceManager.getInstance(getContext()).saveDevice(
                            deviceInfoOne, msgObj.getGmac());
                    // 更新显示
                    updateView();
                    break;
                }
                // Line two uses the same scales and formats as line one and writes the line-two
                // fields.
                case 50038: {
                    PC321ThreePhaseUpdateLineTwoInfoBean m$BeanTwo = (PC321ThreePhaseUpdateLineTwoInfoBean) msgObj;

                    DeviceAllInfoBean deviceInfoTwo = DeviceManager.getInstance(
                            getActivity()).findDevice(m$BeanTwo.getIeee(),
                            m$BeanTwo.getEp(), msgObj.getGmac());
                    if (deviceInfoTwo == null) {
                        deviceInfoTwo = new DeviceAllInfoBean();
                        deviceInfoTwo.setIeee(m$BeanTwo.getIeee());
                        deviceInfoTwo.setEp(m$BeanTwo.getEp());
                    }

                    double inspowertwo = m$BeanTwo.getInspowertwo() / 1000.0;
                    double sumpowertwo = m$BeanTwo.getSumpowertwo() / 1000.0;
                    double reactiveDemandTwo = m$BeanTwo
                            .getReactiveDemandTwo() / 1000.0;
                    double reactiveSumTwo = m$BeanTwo.getReactiveSumTwo() / 1000.0;
                    double voltageTwo = m$BeanTwo.getVoltageTwo() / 10.0;
                    double actualCurrentTwo = m$BeanTwo.getActualCurrentTwo() / 1000.0;
                    double powerFactor2 = m$BeanTwo.getPowerFactor() / 100.0;

                    deviceInfoTwo.setInspowertwo(String.format(
                            Locale.ENGLISH, "%.03f", inspowertwo));
                    deviceInfoTwo.setSumpowertwo(String.format(
                            Locale.ENGLISH, "%.03f", sumpowertwo));
                    deviceInfoTwo.setReactiveDemandTwo(String
                            .valueOf(reactiveDemandTwo));
                    deviceInfoTwo.setReactiveSumTwo(String
                            .valueOf(reactiveSumTwo));
                    deviceInfoTwo.setVoltageTwo(String.valueOf(voltageTwo));
                    deviceInfoTwo.setActualCurrentTwo(String
                            .valueOf(actualCurrentTwo));
                    deviceInfoTwo.setPowerFactorTwo(String.format(
                            Locale.ENGLISH, "%.02f",
                            powerFactor2));

                    DeviceManager.getInstance(getContext())
                            .saveDevice(deviceInfoTwo, msgObj.getGmac());
                    // 更新显示
                    updateView();
                    break;
                }
                // Line three uses the same scales and formats as line one and writes the
                // line-three fields.
                case 50039: {
                    PC321ThreePhaseUpdateLineThreeInfoBean m$BeanThree = (PC321ThreePhaseUpdateLineThreeInfoBean) msgObj;

                    DeviceAllInfoBean deviceInfoThree = DeviceManager.getInstance(
                            getActivity()).findDevice(m$BeanThree.getIeee(),
                            m$BeanThree.getEp(), msgObj.getGmac());
                    if (deviceInfoThree == null) {
                        deviceInfoThree = new DeviceAllInfoBean();
                        deviceInfoThree.setIeee(m$BeanThree.getIeee());
                        deviceInfoThree.setEp(m$BeanThree.getEp());
                    }

                    double inspowerThree = m$BeanThree.getInspowerthree() / 1000.0;
                    double sumpowerThree = m$BeanThree.getSumpowerthree() / 1000.0;
                    double reactiveDemandThree = m$BeanThree
                            .getReactiveDemandThree() / 1000.0;
                    double reactiveSumThree = m$BeanThree.getReactiveSumThree() / 1000.0;
                    double voltageThree = m$BeanThree.getVoltageThree() / 10.0;
                    double actualCurrentThree = m$BeanThree.getActualCurrentThree() / 1000.0;
                    double powerFactor3 = m$BeanThree.getPowerFactor() / 100.0;

                    deviceInfoThree.setInspowerthree(String.format(
                            Locale.ENGLISH, "%.03f", inspowerThree));
                    deviceInfoThree.setSumpowerthree(String.format(
                            Locale.ENGLISH, "%.03f", sumpowerThree));
                    deviceInfoThree.setReactiveDemandThree(String
                            .valueOf(reactiveDemandThree));
                    deviceInfoThree.setReactiveSumThree(String
                            .valueOf(reactiveSumThree));
                    deviceInfoThree.setVoltageThree(String.valueOf(voltageThree));
                    deviceInfoThree.setActualCurrentThree(String
                            .valueOf(actualCurrentThree));
                    deviceInfoThree.setPowerFactorThree(String.format(
                            Locale.ENGLISH, "%.02f",
                            powerFactor3));

                    DeviceManager.getInstance(getContext()).saveDevice(
                            deviceInfoThree, msgObj.getGmac());
                    // 更新显示
                    updateView();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Stops only the watchdog timer. Its task reference stays set until refreshDevices replaces
     * it.
     */
    public void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Runs on each pull. It calls disconnectDevices, then replaces any earlier watchdog,
     * cancelling both its timer and its task first so only one 35 s timeout is pending at a time.
     */
    public void refreshDevices() {
        mowonsdkutil.disconnectDevices();

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }

        timeoutTimer = new Timer();
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // The timer task runs on the Timer's thread, so the UI work is posted to
                // resultHandler. Calling cancel on the Timer from inside its own task lets this
                // run finish and schedules nothing more.
                resultHandler
                        .sendEmptyMessage(40016);
                cancelTimer();
                DeviceStatusUpdater.getInstance().clearCache();
            }
        };
        timeoutTimer.schedule(timeoutTask, 35000);
    }

    /**
     * Turns reply outcomes into toasts on the handler's thread. 40016 also stops the pull
     * indicator and, while setupInProgress is set, adds the setup failure toast without clearing
     * the flag.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1011:
                    ToastUtil.show(getActivity(),
                            R.string.remove_success);
                    break;
                case 1012:
                    ToastUtil.show(getActivity(), R.string.rename_success);
                    break;
                case 10066:
                    ToastUtil.show(getActivity(), R.string.rename_fail);
                    break;
                case 10089:
                    ToastUtil.show(getActivity(), R.string.remove_fail);
                    break;
                case 40016:
                    refreshListView.onRefreshComplete();
                    ToastUtil.show(getActivity(),
                            R.string.auto_config_err6);
                    if (setupInProgress) {
                        ToastUtil.show(getContext(),
                                R.string.pc321_setup_fail);
                    }
                    break;
                case 50005:
                    updateView();
                    break;
                case 50008:
                    deviceAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    public void setRenameStringBuf(String renameStringBuf) {
        this.renameStringBuf = renameStringBuf;
    }

    public String getRenameStringBuf() {
        return renameStringBuf;
    }

    /*
     * 重新绘制列表
     */
    private void updateView() {
        // The list is cleared in place before the query, so the adapter, which holds the same
        // object, never shows old and new rows together. The requery keeps only the five energy
        // models for the current gateway's MAC.
        if (deviceList != null) {
            deviceList.clear();
        }
        // 查询数据库
        DeviceManager db = DeviceManager.getInstance(getActivity());
        List result = new ArrayList();
        List productModelList = new ArrayList();
        productModelList.add(ProductModel.SMART_PC321);
        productModelList.add(ProductModel.SMART_PLUG_CT);
        productModelList.add(ProductModel.SMART_PLUG);
        productModelList.add(ProductModel.SMART_PLUG_THREEPHASE);
        productModelList.add(ProductModel.SMART_PLUG_TRACK);
        result = db.queryDevicesByType(productModelList, OnlineFilter.all,
                AppConfig.currentGateway.getGmac());

        deviceList.addAll(result);
        deviceAdapter.setDevices(deviceList);
        deviceAdapter.setEditMode(editMode);
        deviceAdapter.notifyDataSetChanged();

        // The shortcut button's visibility is recomputed on every redraw from the saved
        // per-gateway flag.
        if (owonInfoPrefs.hasSceneShortcut(AppConfig.currentGateway.getGmac())) {
            sceneShortcutButton.setVisibility(View.VISIBLE);
        } else {
            sceneShortcutButton.setVisibility(View.GONE);
        }

    }

    /**
     * The menu and cancel buttons leave edit mode, and the menu button also asks MainActivity to
     * go back from the menu. The edit button is ignored while a pull refresh is running.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                ((MainActivity) getActivity()).onBackMenu();
                editMode = false;
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                updateView();
                break;
            case R.id.home_schedule_cancel:
                editMode = false;
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                updateView();
                break;
            case R.id.btn_scene_shortcut:
                toggleShortcutPopup();
                break;
            case R.id.home_schedule_edit:
                if (!refreshListView.isRefreshing()) {
                    editMode = true;
                    editButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    updateView();
                }

                break;
            case R.id.title_btn:
                // ten quick taps toggle the debug mode
                new ClickCountThread().start();
                if (ClickCountThread.clickCount >= 10) {
                    if (AppConfig.debugMode == 0) {
                        AppConfig.debugMode = 1;
                    } else if (AppConfig.debugMode == 1) {
                        AppConfig.debugMode = 0;
                    }
                    updateView();
                    ClickCountThread.clickCount = 0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // A startup timer still pending is stopped with its polling flag, so onResume starts
        // again.
        if (refreshTimer != null)
            polling = false;
        stopPolling();
        super.onPause();
    }

    /**
     * Also called directly by the 1009, 50006 and 1017 replies to redraw and restart polling.
     * Polling starts only when MainActivity reports its menu as not shown.
     */
    @Override
    public void onResume() {

        updateView();
        if (!((MainActivity) getActivity()).getMenuShow()) {
            startPolling();
        }
        super.onResume();
    }

    // 关闭轮询
    public void stopPolling() {
        // Also called from inside the poll task on the Timer's thread, which stops that timer
        // after its current run.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    // 开启轮询
    public void startPolling() {
        // The polling flag makes repeated onResume calls start only one walk. The task first runs
        // after 500 ms and then every second until AppManager reports it is initialized. It then
        // stops the timer and posts message 1, so each start leads to exactly one queryDeviceList.
        // For example, if initialization finishes at 2.2 s, the ticks at 0.5 s and 1.5 s do
        // nothing and the tick at 2.5 s posts.
        if (polling)
            return;
        polling = true;
        stopPolling();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (AppManager.getInstance().isInitialized()) {
                    stopPolling();
                    pollHandler.sendEmptyMessage(1);
                }
            }
        }, 500, 1000);
    }

    /**
     * Loads the rows for category 3 on the current gateway and restarts the walk at index 0. Row 0
     * is queried with mode 1, and its 1309 reply drives the rest. Message 0 opens the wait dialog
     * only when the sliding menu is closed.
     */
    private void queryDeviceList() {

        DeviceManager db = DeviceManager.getInstance(getActivity());
        sendArgsList = db.querySendArgs(3, AppConfig.currentGateway.getGmac());
        String ieester[] = new String[1];
        if (sendArgsList != null
                && sendArgsList.size() != 0) {
            currentIndex = 0;
            ieester[0] = ((SendArgsBean) sendArgsList.get(0))
                    .getIeees();
            // A null ieee in the first entry, or a cleared polling flag, sends nothing. The 1309
            // step is run directly instead.
            if (ieester[0] != null && polling) {
                if (!((MainActivity) getActivity()).mSlidingMenu.isMenuShowing())
                    pollHandler.sendEmptyMessage(0);
                DeviceAllInfoBean deviceinfo = new DeviceAllInfoBean();
                deviceinfo.setIeee(((SendArgsBean) sendArgsList
                        .get(currentIndex)).getIeees());
                deviceinfo.setEp(((SendArgsBean) sendArgsList
                        .get(currentIndex)).getEps());
                deviceinfo.setDeviceType(((SendArgsBean) sendArgsList
                        .get(currentIndex)).getDeviceTypes());
                deviceinfo.setIasZone(((SendArgsBean) sendArgsList
                        .get(currentIndex)).getZoneTypes());
                mowonsdkutil.selectDevice(deviceinfo, 1);
            } else {
                getMessage(1309, null);
            }
        } else {
            // With no rows there is nothing to walk, and only the wait dialog is closed.
            super.disMissMyDialog();
        }
        db.close();

    }

    /**
     * Builds the shortcut popup from MainActivity's shortcut list. If the sum of every item's
     * bindgid is 0, which includes an empty list, the unset layout is shown. Otherwise a list is
     * sized at 45 dp per item, with 20 dp more for its container; for example, three items give
     * 135 dp and 155 dp.
     */
    public void showPopwindow() {

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.scenepopwindow, null);
        RelativeLayout pop_unset = (RelativeLayout) layout.findViewById(R.id.pop_unset);
        RelativeLayout pop_set = (RelativeLayout) layout.findViewById(R.id.pop_set);
        int devnum = 0;
        for (SceneShortCutListItemBean item : MainActivity.sceneShortCutListItemBeans) {
            devnum += item.getBindgid();
        }
        if (devnum == 0) {
            pop_unset.setVisibility(View.VISIBLE);
            pop_set.setVisibility(View.GONE);
        } else {
            pop_unset.setVisibility(View.GONE);
            pop_set.setVisibility(View.VISIBLE);
            ListView lv_ShortCut = (ListView) layout.findViewById(R.id.lv_shortcut);
            ViewGroup.LayoutParams l_pop_set = pop_set.getLayoutParams();
            ViewGroup.LayoutParams lv_params = lv_ShortCut.getLayoutParams();
            lv_params.height = MainActivity.sceneShortCutListItemBeans.size() * DensityUtil.dip2px(getContext(), 45.0F);
            l_pop_set.height = lv_params.height + DensityUtil.dip2px(getContext(), 20.0F);
            lv_ShortCut.setLayoutParams(lv_params);
            pop_set.setLayoutParams(l_pop_set);

            lv_ShortCut.setAdapter(new SceneShortCutAdapter(getActivity(), MainActivity.sceneShortCutListItemBeans));
            lv_ShortCut.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Items with a devnum of 0 only show a toast. Any other item sends
                    // setSceneChannel with its bindgid and bindsid and waits on the dialog.
                    if (MainActivity.sceneShortCutListItemBeans.get(arg2).getDevnum() == 0) {
                        ToastUtil
                                .show(getActivity(), R.string.scene_hasnodevices);
                    } else {
                        mowonsdkutil.setSceneChannel(MainActivity.sceneShortCutListItemBeans.get(arg2).getBindgid(), MainActivity.sceneShortCutListItemBeans.get(arg2).getBindsid());
                        showMyDialog();
                    }
                }
            });
        }

        if (shortcutPopup != null)
            shortcutPopup = null;
        shortcutPopup = new AnchoredPopupWindow(getActivity(), layout);
        shortcutPopup.setBackgroundDrawable(new ColorDrawable(0));
        // Dismissing the popup in any way runs the close rotation, whose end resets shortcutOpen
        // and the plus icon.
        shortcutPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rotateCloseAnimator.start();
            }
        });
        int[] temp = new int[2];
        sceneShortcutButton.getLocationOnScreen(temp);
        // The popup is offset differently for the two layouts, 0,-30 for the unset one and 150,-10
        // for the list.
        if (devnum == 0) {
            shortcutPopup.showAnchored(sceneShortcutButton, 0, -30);
        } else {
            shortcutPopup.showAnchored(sceneShortcutButton, 150, -10);
        }
    }

    /**
     * Creates each animator only once. The open rotation goes from 0 to -90 degrees in 200 ms, and
     * only when it ends are the minus icon, the open flag and the popup set, so the popup appears
     * after the rotation.
     */
    public void setupShortcutAnimators() {
        if (rotateOpenAnimator == null) {
            rotateOpenAnimator = ObjectAnimator.ofFloat(sceneShortcutButton, "rotation", 0, -90);
            rotateOpenAnimator.setDuration(200);
            rotateOpenAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    sceneShortcutButton.setBackgroundResource(R.drawable.scene_minus);
                    shortcutOpen = true;
                    showPopwindow();
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });
        }

        if (rotateCloseAnimator == null) {
            rotateCloseAnimator = ObjectAnimator.ofFloat(sceneShortcutButton, "rotation", -90, 0);
            rotateCloseAnimator.setDuration(200);
            rotateCloseAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    sceneShortcutButton.setBackgroundResource(R.drawable.scene_plus);
                    shortcutOpen = false;
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });

        }

    }


    /**
     * When open, dismissing the popup triggers the close rotation through its dismiss listener.
     * When closed, the open rotation starts and shows the popup once it ends.
     */
    private void toggleShortcutPopup() {
        setupShortcutAnimators();
        if (shortcutOpen) {
            shortcutPopup.dismiss();

        } else
            rotateOpenAnimator.start();

    }

    public void setShortcutButtonVisible(boolean visible) {
        // Returns if findView has not bound the button yet.
        if (sceneShortcutButton == null)
            return;
        if (visible) {
            sceneShortcutButton.setVisibility(View.VISIBLE);
        } else {
            sceneShortcutButton.setVisibility(View.GONE);
        }
    }

    private DeviceAllInfoBean getCurrentDevice() {
        return currentDevice;
    }

    private void setCurrentDevice(DeviceAllInfoBean groupInfo) {
        this.currentDevice = groupInfo;
    }

    /**
     * The target is stored before the request, because the 1011 reply reads it to remove the
     * device's rows.
     */
    public void deleteDevice(DeviceAllInfoBean deviceAllInfoBean) {
        setCurrentDevice(deviceAllInfoBean);
        showMyDialog5s();
        mowonsdkutil.updateDeviceName(deviceAllInfoBean);
    }

    /**
     * Name and device are stored before the request is sent, so the 1012 reply can apply the same
     * name to the same bean.
     */
    public void controlDevice(DeviceAllInfoBean deviceAllInfoBean,
                              String name) {
        setRenameStringBuf(name);
        setRenameDevice(deviceAllInfoBean);
        showMyDialog5s();
        mowonsdkutil.setDeviceAlias(deviceAllInfoBean, name);
    }

    private DeviceAllInfoBean selectedDevice;

    /**
     * updateInputLoad and updateMainInfo both record the target in selectedDevice and show the 5 s
     * wait dialog before their SDK call.
     */
    public void updateInputLoad(DeviceAllInfoBean deviceAllInfoBean) {
        setSelectedDevice(deviceAllInfoBean);
        showMyDialog5s();
        mowonsdkutil.removeDeviceCache(deviceAllInfoBean);
    }

    public void updateMainInfo(DeviceAllInfoBean deviceAllInfoBean) {
        setSelectedDevice(deviceAllInfoBean);
        showMyDialog5s();
        mowonsdkutil.removeDeviceLink(deviceAllInfoBean);
    }

    public void getMeterInfo(DeviceAllInfoBean deviceAllInfoBean) {
        mowonsdkutil.sendDeviceCommand(deviceAllInfoBean);
    }

    /**
     * Chooses the request by device type: 65361, 9, 13, 81 and 49165 each map to one call. Any
     * other type sends nothing.
     */
    public void getOtherSource(DeviceAllInfoBean deviceAllInfoBean) {
        if (deviceAllInfoBean.getDeviceType() == 65361) {
            mowonsdkutil
                    .refreshDeviceState(deviceAllInfoBean);
        } else if (deviceAllInfoBean.getDeviceType() == 9) {
            mowonsdkutil
                    .queryDeviceSceneDetail(deviceAllInfoBean);
        } else if (deviceAllInfoBean.getDeviceType() == 13) {
            mowonsdkutil
                    .queryDeviceSceneState(deviceAllInfoBean);
        } else if (deviceAllInfoBean.getDeviceType() == 81) {
            mowonsdkutil.queryDeviceSceneDetail(
                    deviceAllInfoBean);
        } else if (deviceAllInfoBean.getDeviceType() == 49165) {
            mowonsdkutil
                    .setDeviceTimeout(
                            deviceAllInfoBean,
                            0);
        }
    }

    public void setSelectedDevice(DeviceAllInfoBean mGroupInfo) {
        this.selectedDevice = mGroupInfo;
    }

    public void setRenameDevice(DeviceAllInfoBean mRenameDevice) {
        this.renameDevice = mRenameDevice;
    }

    /**
     * The device is stored under the key passed in as name, so the rename activity must read it
     * with that same key. The request code is 0.
     */
    public void renameDeviceDialog(String name, DeviceAllInfoBean device) {
        Intent intent = new Intent(getActivity(),
                ThreePhaseRenameActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(name, device);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Opens an icon grid for one device. A tap looks up the string array named by the tapped
     * entry, which must hold at least two names: index 0 becomes the open icon, and index 1 the
     * closed and disconnected icons. The choice is saved for the device's ieee and ep, the dialog
     * closes, edit mode ends and the list is redrawn.
     */
    public void showDialogAddImage(String[] iconArray,
                                   final DeviceAllInfoBean deviceAllInfoBean) {
        final DeviceManager db = DeviceManager.getInstance(getContext());
        final CustomDialog mDialog;
        mDialog = new CustomDialog(getContext());
        mDialog.hideConfirmButton();

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_icon_list_layout, null);
        PullToRefreshGridView mPullRefreshImage = (PullToRefreshGridView) view
                .findViewById(R.id.icon_scrollView);
        mPullRefreshImage.setMode(PullToRefreshBase.Mode.DISABLED);
        final GridView mGridViewImage = mPullRefreshImage.getRefreshableView();
        mGridViewImage
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent1, View mView,
                                            final int position1, long id) {
                        String strName = iconArray[position1];
                        int nameId = ResourceUtil.getArrayId(
                                getContext(), strName);
                        String[] fanName = getResources().getStringArray(nameId);
                        z_ICONParameterBean iconParamBean = new z_ICONParameterBean();
                        iconParamBean.setIconNameClose(fanName[1]);
                        iconParamBean.setIconNameopen(fanName[0]);
                        iconParamBean.setIconNameDisconnection(fanName[1]);
                        iconParamBean.setIEEE(deviceAllInfoBean.getIeee());
                        iconParamBean.setEP(deviceAllInfoBean.getEp());
                        db.saveIcon(iconParamBean);
                        mDialog.dismiss();
                        editMode = false;
                        editButton.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.GONE);
                        updateView();
                    }
                });
        mGridViewImage.setAdapter(new IconAdapter(getContext(), iconArray));

        mDialog.replaceContentLayout(view);
        mDialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setTitleText(R.string.text_done);
        mDialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    public void setHasPendingUpdate(boolean hasPendingUpdate) {
        this.hasPendingUpdate = hasPendingUpdate;
    }

    /**
     * Clearing this lets the next startPolling begin a walk, while setting it makes startPolling
     * return early and lets the 1309 step keep sending.
     */
    public void setPolling(boolean polling) {
        this.polling = polling;
    }

    /**
     * Uses a 35 s dialog tied to resultHandler instead of the 5 s one, and sets setupInProgress so
     * the 1243/1245 reply and the 40016 timeout report the outcome.
     */
    public void setPc321Config(DeviceAllInfoBean deviceAllInfoBean,
                               int bypassThreshold, int reportMap, int reportMode,
                               int reportThreshold, int minPeriod, int maxPeriod) {
        showMyDialog(getString(R.string.loading), 35000,
                resultHandler, true);
        setupInProgress = true;
        mowonsdkutil.setDeviceFullConfig(deviceAllInfoBean,
                bypassThreshold, reportMap, reportMode,
                reportThreshold, minPeriod, maxPeriod);
    }

    /**
     * Sets setupInProgress as setPc321Config does, so the 1243/1245 reply shows a success or
     * failure toast.
     */
    public void setDeviceState(DeviceAllInfoBean device, int flag) {
        showMyDialog5s();
        setupInProgress = true;
        mowonsdkutil.setDeviceLock(device, flag);
    }

    /**
     * setPowerSwitch and setSwitchState send the same setDeviceOnline call and then show the 5 s
     * wait dialog.
     */
    public void setPowerSwitch(DeviceAllInfoBean device, boolean isOn) {
        mowonsdkutil.setDeviceOnline(device, isOn);
        showMyDialog5s();
    }

    public void setSwitchState(DeviceAllInfoBean device, boolean isOn) {
        mowonsdkutil.setDeviceOnline(device, isOn);
        showMyDialog5s();
    }

    /**
     * Sends 60 to the device and opens a 60-step countdown dialog. If a dialog is already open,
     * only identifyDevice changes and no second dialog appears.
     */
    public void startIdentify(DeviceAllInfoBean device) {
        mowonsdkutil.dispatchDeviceChange(device.getIeee(),
                device.getEp(), 60);
        showMyDialog5s();
        identifyDevice = device;
        showIdentifyDialog();
    }

    private void showIdentifyDialog() {
        if (identifyDialog != null) {
            return;
        }

        identifyDialog = new CountdownDialog(getActivity());
        identifyDialog.setDialogTitle(getResources().getString(
                R.string.text_identify));
        identifyDialog.setPositiveButton(
                getResources().getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel sends 0 for the same device and nulls the dialog, so a later
                        // identify can open a new one.
                        mowonsdkutil.dispatchDeviceChange(
                                identifyDevice.getIeee(), identifyDevice.getEp(), 0);
                        identifyDialog.resetAndDismiss();
                        identifyDialog = null;
                        disMissMyDialog();
                    }
                }, 60);
        identifyDialog.show();
        identifyDialog.startCountdown(-1, 60, true);
    }

    public void openHomeScheduleList(String name,
                                     DeviceAllInfoBean deviceAllInfoBean) {
        Intent intent = new Intent(getActivity(),
                HomeScheduleListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("ControlLightList", deviceAllInfoBean);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 0);
    }

    /**
     * A type-81 device whose divisor parses to 0 does not open. Every other device opens the
     * real-time screen with ieee, ep, device type and flag as extras.
     */
    public void openRealtimeActivity(DeviceAllInfoBean device, int flag) {

        if (device.getDeviceType() == 81)
            if (Double.valueOf(device.getDivisor()) == 0)
                return;
        Intent intent = new Intent(getActivity(),
                PlugRealTimeMainActivity.class);

        Bundle curframe = new Bundle();
        curframe.putString("ieee", device.getIeee());
        curframe.putInt("ep", device.getEp());
        curframe.putInt("deviceType", device.getDeviceType());
        curframe.putInt("flag", flag);
        intent.putExtras(curframe);

        startActivity(intent);
    }

    /**
     * Opens the real-time screen with flag 255 only outside edit mode, for a linked device whose
     * type is not 81, and when a freshly read "owon_info" config state is not 1.
     */
    public void openRealtimeIfLinked(DeviceAllInfoBean device) {
        if (!this.editMode && device.getDeviceType() != 81
                && device.isLinkStatus()
                && new SharePreferenceUtil(getContext(), "owon_info").getConfigState() != 1) {
            this.openRealtimeActivity(device, 255);
        }
    }

    /**
     * A null device returns without opening anything. Otherwise the whole bean is passed as a
     * serializable "deviceInfo" extra together with the flag.
     */
    public void openThreePhaseRealtime(DeviceAllInfoBean device, int flag) {
        if (device == null) {
            return;
        }
        Intent intent = new Intent(getActivity(),
                ThreePhaseRealtimeActivity.class);

        Bundle curframe = new Bundle();
        curframe.putSerializable("deviceInfo", device);
        curframe.putInt("flag", flag);
        intent.putExtras(curframe);

        startActivity(intent);
    }
}
