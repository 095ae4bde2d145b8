/*
 * Shows a pull-to-refresh list of the account's devices of thirteen ProductModel values, loaded
 * from DeviceManager, and turns taps on that list and on a scene shortcut button into calls on the
 * DeviceFacade held in mowonsdkutil. Replies come back through getMessage, which writes device
 * state into DeviceStatusUpdater or DeviceManager and then redraws through updateView. While the
 * fragment is visible and the sliding menu is closed, one timer waits for AppManager to initialize
 * and then starts a walk over the stored pairing list. A second timer queries filteredDevices
 * every 30 seconds unless that walk is running. The polling flag, listIndex, sendArgsList and
 * pendingDevices are shared by these timers, the handlers and getMessage, and each reply moves the
 * walk forward only through those fields.
 */
package app.ble;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.home.activity.HomeScheduleListActivity;
import com.app.owon.home.activity.LightBindPIRActivity;
import com.app.owon.home.activity.LightControlActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.gateway.AppConfig;
import app.gateway.OnlineFilter;
import app.gateway.ProductModel;
import app.adapter.ControlListAdapter;
import app.adapter.SceneShortCutAdapter;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.command.CommandBuilder;
import app.dialog.AnchoredPopupWindow;
import app.dialog.CountdownDialog;
import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseReturnBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.SceneShortCutListItemBean;
import owon.sdk.entity.SendArgsBean;
import owon.sdk.entity.z_SensorIlluminationBean;
import owon.sdk.entity.z_SmartLightBean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.entity.z_UpdateSensorSirenBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;

import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by removeDevice and read back when the 1011 reply arrives, so the reply is applied to
     * the device whose removal was requested last.
     */
    public DeviceAllInfoBean selectedDevice;
    public boolean editMode = false;
    private Button sceneButton;
    private ControlListAdapter adapter;
    /**
     * True from startPolling until the pairing-list walk ends. While it is true, the periodic send
     * skips its round and startPolling returns at once, so it must be cleared before startPolling
     * can arm a new timer.
     */
    private boolean polling = false;
    /**
     * Reloaded from DeviceManager.queryPairingList on every sendPendingArgs call; getMessage
     * indexes it with listIndex while the walk runs.
     */
    private List<SendArgsBean> sendArgsList;
    /**
     * Raw queue of devices whose 1247 reply failed, created on the first failure; each time its
     * head is passed to selectDevice it is removed.
     */
    private List pendingDevices;
    /**
     * Written by filterDevices while replies are handled and read by the periodic send task on its
     * timer thread; it starts empty, so the periodic send queries nothing until a 1009 or 50006
     * reply fills it.
     */
    private List filteredDevices = new ArrayList();
    /**
     * Position of the next pairing-list entry; reset to 0 when a walk starts or ends.
     */
    private int listIndex = 0;
    private boolean paused = false;
    private AnchoredPopupWindow popupWindow;
    /**
     * Set to true when showAnimator ends and to false when hideAnimator ends, so toggleSceneMenu
     * knows whether to dismiss the popup or open it.
     */
    private boolean popupShowing = false;
    private boolean canShowDialog = true;
    public DeviceAllInfoBean renameTarget;
    public String renameStringBuf;
    /**
     * Non-null while the identify countdown is on screen; showIdentifyDialog returns early on it
     * so a second identify does not stack a second dialog.
     */
    private CountdownDialog identifyDialog;
    private DeviceAllInfoBean identifyTarget;
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    private View menuButton;
    private TextView editButton, cancelButton;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * The list handed to the adapter; updateView clears and refills it.
     */
    List cachedDevices;
    /**
     * Repeating 1000 ms timer that waits for AppManager to initialize; reply 10074 also reuses it
     * for a single 15 s task.
     */
    private Timer pollTimer;
    /**
     * Drives the 30 s periodic query and is replaced on every startPeriodicSend call.
     */
    private Timer sendTimer;
    /**
     * One-shot 35 s timer armed by a pull to refresh; the 1009 reply cancels it through
     * cancelTimer.
     */
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    /**
     * Remembered by setDeviceSwitch for type 0x0220, so that a matching successful 1248 reply
     * queries that device again.
     */
    private DeviceAllInfoBean pendingSwitchDevice;
    private SharePreferenceUtil preferences;
    private CommandBuilder sceneHelper;

    /**
     * Message 0, posted by sendPendingArgs, shows the wait dialog, but only the first time because
     * of canShowDialog. Message 1, posted by startPolling's timer, starts the pairing-list walk.
     */
    Handler pollHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (canShowDialog) {
                        showMyDialog5s();
                        canShowDialog = false;
                    }
                    break;
                case 1:
                    sendPendingArgs();
                    break;
            }
        };
    };
    /**
     * Size of the pairing list seen during the current walk. Each 1309 reply takes it from
     * sendArgsList before testing listIndex against it.
     */
    private int lastListSize;
    /**
     * Turns result codes into toasts or a redraw; resetTimeout's timer thread posts 40016 here, so
     * the spinner is stopped through the handler and not from the timer thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1011:
                    ToastUtil.show(getActivity(), R.string.remove_success);
                    break;
                case 1012:
                    ToastUtil.show(getActivity(), R.string.rename_success);
                    break;
                case 40016:
                    // 40016 is posted when the 35 s refresh timeout in resetTimeout runs out
                    // before a 1009 reply cancels it.
                    refreshListView.onRefreshComplete();
                    ToastUtil.show(getActivity(), R.string.auto_config_err6);
                    break;
                case 10066:
                    ToastUtil.show(getActivity(), R.string.rename_fail);
                    break;
                case 10089:
                    ToastUtil.show(getActivity(), R.string.remove_fail);
                    break;
                case 50005:
                    updateView();
                    break;
            }
        };
    };
    /**
     * Time of the last selectDevice sent during the walk, used to space the next one at least 400
     * ms later.
     */
    private long lastSendTime = 0;

    private DeviceAllInfoBean getSelectedDevice() {
        return selectedDevice;
    }

    // Keeps only the devices polled periodically by startPeriodicSend()
    private void filterDevices(List<DeviceAllInfoBean> allDevices) {
        // Cleared first, so a device missing from the latest list stops being queried.
        filteredDevices.clear();
        for (DeviceAllInfoBean device : allDevices) {
            // Both the device type and the profile id must match; a device matching only one of
            // the two is left out.
            if (device.getDeviceType() == 0xFEFE && device.getProfileId() == 0xC05E) {
                filteredDevices.add(device);
            }
        }
    }

    /**
     * Starts a walk over the pairing list for the current account. When polling is true and the
     * first entry has an ieee, it sends that entry with selectDevice(…, 1) and lets the 1309
     * replies carry the walk on. Otherwise it feeds getMessage a null 1309 itself, which queries
     * entry 0 and moves listIndex on.
     */
    private void sendPendingArgs() {
        List argsList = DeviceManager.getInstance(getActivity()).queryPairingList(1,
                AppConfig.accountInfo.getAccountId());
        sendArgsList = argsList;
        // An empty or missing list closes the wait dialog and leaves listIndex and polling as they
        // were.
        if (sendArgsList == null || sendArgsList.size() == 0) {
            super.disMissMyDialog();
            return;
        }
        // The walk restarts from the first entry whatever a previous walk left in listIndex.
        listIndex = 0;
        String[] deviceTypes = {
                sendArgsList.get(0).getIeees()
        };
        if (deviceTypes[0] == null || !polling) {
            getMessage(1309, null);
        } else {
            // The wait dialog is requested only while mSlidingMenu.isMenuShowing() returns false. The query
            // below is sent either way.
            if (!((MainActivity) getActivity()).mSlidingMenu.isMenuShowing()) {
                // pollHandler shows the dialog only the first time this message arrives.
                pollHandler.sendEmptyMessage(0);
            }
            // Only the first entry is sent here; each 1309 reply then queries it and sends the
            // next one.
            DeviceAllInfoBean device = new DeviceAllInfoBean();
            device.setIeee(sendArgsList.get(listIndex).getIeees());
            device.setEp(sendArgsList.get(listIndex).getEps());
            device.setDeviceType(sendArgsList.get(listIndex).getDeviceTypes());
            device.setIasZone(sendArgsList.get(listIndex).getZoneTypes());
            mowonsdkutil.selectDevice(device, 1);
        }
    }

    private void setSelectedDevice(DeviceAllInfoBean value) {
        selectedDevice = value;
    }

    private void showIdentifyDialog() {
        if (identifyDialog != null) {
            return;
        }
        // The dialog counts down 60 seconds. Its cancel button sends dispatchDeviceChange with 0
        // for identifyTarget, the device that identifyDevice last started with 0x3c.
        identifyDialog = new CountdownDialog(getActivity());
        identifyDialog.setDialogTitle(getResources().getString(R.string.text_identify));
        identifyDialog.setPositiveButton(
                getResources().getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mowonsdkutil.dispatchDeviceChange(identifyTarget.getIeee(),
                                identifyTarget.getEp(), 0);
                        // Clearing the field after dismissing lets the next identifyDevice call
                        // open a fresh dialog.
                        identifyDialog.resetAndDismiss();
                        identifyDialog = null;
                        disMissMyDialog();
                    }
                },
                60);
        identifyDialog.show();
        identifyDialog.startCountdown(-1, 60, true);
    }

    /**
     * The popup is opened only by showAnimator's end listener, and dismissing it starts
     * hideAnimator, so the button's rotation and icon stay in step with popupShowing.
     */
    private void toggleSceneMenu() {
        initAnimators();
        if (popupShowing) {
            popupWindow.dismiss();
        } else {
            showAnimator.start();
        }
    }

    private void findView(View view) {

        menuButton = view.findViewById(R.id.menu_btn);
        editButton = view.findViewById(R.id.home_schedule_edit);
        cancelButton = view.findViewById(R.id.home_schedule_cancel);
        refreshListView = view.findViewById(R.id.temperature_scrollView);
        // A pull only stamps the last-updated label and calls resetTimeout. The spinner stops when
        // a 1009, 1247, 1279 or 50006 reply arrives or when the 35 s timeout posts 40016.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                resetTimeout();
            }
        });
        // This inner ListView receives the adapter in initView.
        listView = refreshListView.getRefreshableView();
        sceneButton = view.findViewById(R.id.btn_scene_shortcut);
        sceneButton.setOnClickListener(this);
    }

    /**
     * Needs findView to have run first, since it wires the buttons and sets the adapter on
     * listView.
     */
    private void initView() {
        menuButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        DeviceManager instance = DeviceManager.getInstance(getActivity());
        if (cachedDevices == null) {
            cachedDevices = new ArrayList();
        }

        // updateView lists the same thirteen models; the two lists must stay equal, or the first
        // screen and every redraw would show different devices.
        List models = new ArrayList();
        models.add(ProductModel.LIGHT_601_ONLY_ON_OFF);
        models.add(ProductModel.LIGHT_PANEL_ONLY_ON_OFF);
        models.add(ProductModel.LIGHT_BRIGHTTNESS_COLORTEMP);
        models.add(ProductModel.LIGHT_LEEDARSON_ONLY_ON_OFF);
        models.add(ProductModel.LIGHT_ONLY_BRIGHTTNESS);
        models.add(ProductModel.CURTAIN_OWON);
        models.add(ProductModel.CURTAIN);
        models.add(ProductModel.LOCK);
        models.add(ProductModel.ILLUMINATION_SENSOR);
        models.add(ProductModel.LIGHT_LO_COLOR_TEMP_GOODVB);
        models.add(ProductModel.LIGHT_EXTEND_LO_COLOR_TEMP_GOODVB);
        models.add(ProductModel.LIGHT_EXTEND_COLOR_TEMP_ZLL_GOODVB);
        models.add(ProductModel.LIGHT_COLOR_TEMP_ZLL_GOODVB);
        cachedDevices = instance.getDevicesOfModels(models, OnlineFilter.all,
                AppConfig.accountInfo.getAccountId());
        // The adapter is built with the current editMode; updateView later passes both the list
        // and editMode again.
        adapter = new ControlListAdapter(this, cachedDevices, editMode);
        listView.setAdapter(adapter);
    }

    /**
     * Reloads the same model set for the current account and pushes it to the adapter with the
     * current editMode. The list is cleared in place and refilled, not replaced.
     */
    private void updateView() {
        if (cachedDevices != null) {
            cachedDevices.clear();
        }
        DeviceManager deviceManager = DeviceManager.getInstance(getActivity());
        List newDevices = new ArrayList();

        List models = new ArrayList();
        models.add(ProductModel.LIGHT_601_ONLY_ON_OFF);
        models.add(ProductModel.LIGHT_PANEL_ONLY_ON_OFF);
        models.add(ProductModel.LIGHT_BRIGHTTNESS_COLORTEMP);
        models.add(ProductModel.LIGHT_LEEDARSON_ONLY_ON_OFF);
        models.add(ProductModel.LIGHT_ONLY_BRIGHTTNESS);
        models.add(ProductModel.CURTAIN_OWON);
        models.add(ProductModel.CURTAIN);
        models.add(ProductModel.LOCK);
        models.add(ProductModel.ILLUMINATION_SENSOR);
        models.add(ProductModel.LIGHT_LO_COLOR_TEMP_GOODVB);
        models.add(ProductModel.LIGHT_EXTEND_LO_COLOR_TEMP_GOODVB);
        models.add(ProductModel.LIGHT_EXTEND_COLOR_TEMP_ZLL_GOODVB);
        models.add(ProductModel.LIGHT_COLOR_TEMP_ZLL_GOODVB);
        newDevices = deviceManager.getDevicesOfModels(models, OnlineFilter.all,
                AppConfig.accountInfo.getAccountId());
        // Needs cachedDevices to be non-null; initView and onCreateView both assign it before the
        // first call from onCreateView.
        cachedDevices.addAll(newDevices);
        adapter.setDevices(cachedDevices);
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
        // The scene shortcut button is shown when the gateway reports its scene shortcut flag (1337).
        if (preferences.isOwnerAccount(AppConfig.accountInfo.getAccountId())) {
            // Visibility follows preferences.isOwnerAccount for the current account id;
            // setSceneButtonVisible can change it again until the next updateView.
            sceneButton.setVisibility(View.VISIBLE);
        } else {
            sceneButton.setVisibility(View.GONE);
        }
    }

    public DeviceAllInfoBean getRenameTarget() {
        return renameTarget;
    }

    /**
     * Returns at once while a walk is running. Otherwise the timer first fires after 500 ms and
     * then every 1000 ms until AppManager reports initialized; that tick cancels the timer and
     * posts message 1, so sendPendingArgs runs at most once per call.
     */
    public void startPolling() {
        if (polling) {
            return;
        }
        // Set before the timer exists, so a second call during the wait stops at the guard.
        polling = true;
        // Drops a timer left from reply 10074 or an earlier call, so an older timer cannot also
        // post message 1.
        cancelPolling();
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The check runs on the Timer thread; the walk itself is handed to pollHandler.
                if (AppManager.getInstance().isInitialized()) {
                    cancelPolling();
                    pollHandler.sendEmptyMessage(1);
                }
            }
        }, 500, 1000);
    }

    /**
     * Cancels any previous send timer, then every 30 s, first after 30 s, queries each filtered
     * device with selectDevice(…, 0), one second apart. The whole round is skipped while polling
     * is true. With 5 filtered devices, one round holds the timer thread for about 5 s.
     */
    public void startPeriodicSend() {
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
        sendTimer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                if (!polling) {
                    Iterator localIterator = filteredDevices.iterator();
                    DeviceAllInfoBean device;
                    while (localIterator.hasNext()) {
                        device = (DeviceAllInfoBean) localIterator.next();
                        try {
                            mowonsdkutil.selectDevice(device, 0);
                            // The sleep follows every device, the last one included, and runs on
                            // the Timer thread, not the UI thread.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        sendTimer.schedule(task, 30000, 30000);
    }

    /**
     * Builds each animator once and reuses it on later calls. showAnimator turns the button from 0
     * to -90 degrees in 200 ms and then shows the popup; hideAnimator turns it back and only
     * updates the icon and popupShowing.
     */
    public void initAnimators() {
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(sceneButton, "rotation", 0f, -90f);
            showAnimator.setDuration(200);
            showAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    sceneButton.setBackgroundResource(R.drawable.scene_minus);
                    popupShowing = true;
                    // The popup is built only after the rotation ends, so it opens about 200 ms
                    // after the tap.
                    showPopwindow();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(sceneButton, "rotation", -90f, 0f);
            hideAnimator.setDuration(200);
            hideAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    sceneButton.setBackgroundResource(R.drawable.scene_plus);
                    popupShowing = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
    }

    /**
     * Status 0 and 1 go to setDeviceValue with that value, 2 asks for the device detail, and any
     * other value sends nothing.
     */
    public void sendSwitchCommand(DeviceAllInfoBean device, int status) {
        switch (status) {
            case 0:
                mowonsdkutil.setDeviceValue(device, 0);
                break;
            case 1:
                mowonsdkutil.setDeviceValue(device, 1);
                break;
            case 2:
                mowonsdkutil.queryDeviceDetail(device);
                break;
        }
    }

    /**
     * The device is stored first, because the 1011 reply handler reads the target back through
     * getSelectedDevice.
     */
    public void removeDevice(DeviceAllInfoBean device) {
        setSelectedDevice(device);
        showMyDialog5s();
        mowonsdkutil.updateDeviceName(device);
    }

    /**
     * Name and target are stored before the request so the 1012 reply can write that name to that
     * device; a second rename before the reply overwrites both.
     */
    public void renameDevice(DeviceAllInfoBean device, String newName) {
        setRenameStringBuf(newName);
        setRenameTarget(device);
        showMyDialog5s();
        mowonsdkutil.setDeviceAlias(device, newName);
    }

    /**
     * Devices of type 0x0106 are skipped; every other type gets queryDeviceAlarm.
     */
    public void queryDevice(DeviceAllInfoBean device) {
        if (device.getDeviceType() != 0x0106) {
            mowonsdkutil.queryDeviceAlarm(device);
        }
    }

    public void setRenameTarget(DeviceAllInfoBean renameTarget) {
        this.renameTarget = renameTarget;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPolling(boolean polling) {
        this.polling = polling;
    }

    /**
     * Type 0xc451 only gets removeDeviceTimer, with no wait dialog. Other types show the dialog
     * and send setDeviceOnline with isChecked.
     */
    public void setDeviceSwitch(DeviceAllInfoBean device, boolean isChecked) {
        if (device.getDeviceType() == 0xc451) {
            mowonsdkutil.removeDeviceTimer(device);
        } else {
            showMyDialog5s();
            mowonsdkutil.setDeviceOnline(device, isChecked);
            if (device.getDeviceType() == 0x0220) {
                pendingSwitchDevice = device;
            }
        }
    }

    /**
     * The caller chooses the extras key, so LightBindPIRActivity must read the device under that
     * same key.
     */
    public void openLightBind(String key, DeviceAllInfoBean item) {
        Intent lightcontrolIntent = new Intent(getActivity(), LightBindPIRActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, item);
        lightcontrolIntent.putExtras(bundle);
        startActivity(lightcontrolIntent);
    }

    /**
     * identifyTarget is stored so the countdown dialog's cancel button addresses the same ieee and
     * endpoint.
     */
    public void identifyDevice(DeviceAllInfoBean device) {
        showMyDialog5s();
        mowonsdkutil.dispatchDeviceChange(device.getIeee(), device.getEp(), 0x3c);
        identifyTarget = device;
        showIdentifyDialog();
    }

    /**
     * Started for a result with request code 0; the caller again chooses the extras key.
     */
    public void openScheduleList(String constant, DeviceAllInfoBean selection_data) {
        Intent lightcontrolIntent = new Intent(getActivity(), HomeScheduleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(constant, selection_data);
        lightcontrolIntent.putExtras(bundle);
        startActivityForResult(lightcontrolIntent, 0);
    }

    /**
     * Returns quietly when called before findView has bound the button.
     */
    public void setSceneButtonVisible(boolean isVisible) {
        if (sceneButton == null) {
            return;
        }
        if (isVisible) {
            sceneButton.setVisibility(View.VISIBLE);
        } else {
            sceneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels only the refresh timeout timer; resetTimeout cancels timeoutTask itself.
     */
    public void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * A null baseBean marks a status code, not a reply body: error codes and the walk codes 1309
     * and 10074 are handled first and the method returns. Non-null beans are replies matched by
     * messageType and cast to the bean type each code carries.
     */
    @Override
    public void getMessage(int messageType, BaseBean baseBean) {
        super.getMessage(messageType, baseBean);
        if (baseBean == null) {
            // Every code from 40001 to 40999 except 40006 goes to doError before the switch.
            if (messageType >= 40001 && messageType <= 40999 && messageType != 40006) {
                doError(messageType);
            }
            switch (messageType) {
                case 1309:
                    // Moves on to the next entry of the pairing list
                    lastListSize = sendArgsList == null ? 0 : sendArgsList.size();
                    // One step of the walk. With three entries and polling true, the reply for
                    // entry 0 queries it, moves listIndex to 1 and sends entry 1. The next reply
                    // queries entry 1 and sends entry 2. The third queries entry 2 and moves
                    // listIndex to 3, and since 3 + 1 > 3 the walk turns to pendingDevices or
                    // ends.
                    if (listIndex < lastListSize) {
                        DeviceAllInfoBean nextItem = new DeviceAllInfoBean();
                        nextItem.setIeee(sendArgsList.get(listIndex).getIeees());
                        nextItem.setEp(sendArgsList.get(listIndex).getEps());
                        mowonsdkutil.queryDeviceAlarm(nextItem);
                        if (sendArgsList != null) {
                            lastListSize = sendArgsList.size();
                            listIndex++;
                            // True once listIndex has passed the last entry.
                            if (listIndex + 1 > lastListSize) {
                                // When failed devices are queued, only the head is queried and
                                // removed; polling stays true and listIndex stays past the end.
                                if (pendingDevices != null && pendingDevices.size() != 0) {
                                    mowonsdkutil.selectDevice((DeviceAllInfoBean) pendingDevices
                                            .get(0), 0);
                                    if (pendingDevices.size() != 0) {
                                        pendingDevices.remove(0);
                                    }
                                } else {
                                    // Ending the walk clears polling, which lets the periodic send
                                    // run its rounds again and lets startPolling arm a new timer.
                                    listIndex = 0;
                                    polling = false;
                                }
                            } else if (lastListSize > listIndex
                                    && sendArgsList.get(listIndex).getIeees() != null) {
                                // Built with the same fields sendPendingArgs uses, so every entry
                                // is sent alike.
                                DeviceAllInfoBean newItem = new DeviceAllInfoBean();
                                newItem.setIeee(sendArgsList.get(listIndex).getIeees());
                                newItem.setEp(sendArgsList.get(listIndex).getEps());
                                newItem.setDeviceType(sendArgsList.get(listIndex).getDeviceTypes());
                                newItem.setIasZone(sendArgsList.get(listIndex).getZoneTypes());
                                // With polling false the current entry was still queried above,
                                // but the next one is not sent.
                                if (polling) {
                                    // Keeps at least 400 ms between two commands
                                    long curSystime = System.currentTimeMillis();
                                    if (curSystime - lastSendTime < 400) {
                                        try {
                                            // Sleeps for the rest of the 400 ms plus 10 ms. If the
                                            // last send was 150 ms ago, it sleeps 400 + 10 - 150 =
                                            // 260 ms on whatever thread delivered the reply.
                                            Thread.sleep(400 + 10 - (curSystime - lastSendTime));
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    mowonsdkutil.selectDevice(newItem, 1);
                                    // Taken after the send, so the next gap is measured from this
                                    // command.
                                    lastSendTime = System.currentTimeMillis();
                                }
                            } else {
                                resultHandler.sendEmptyMessage(1309);
                            }
                        } else {
                            listIndex = 0;
                            polling = false;
                            lastListSize = 0;
                        }
                    }
                    break;
                case 10074:
                    // Makes the same end-of-list choice as 1309, but listIndex is not moved and
                    // nothing is queried. When entries remain and polling is true, polling is
                    // cleared and pollTimer is replaced by a single task that fires after 15 s.
                    if (sendArgsList != null) {
                        lastListSize = sendArgsList.size();
                        if (listIndex + 1 > lastListSize) {
                            if (pendingDevices != null && pendingDevices.size() != 0) {
                                mowonsdkutil.selectDevice((DeviceAllInfoBean) pendingDevices.get(0),
                                        0);
                                if (pendingDevices.size() != 0) {
                                    pendingDevices.remove(0);
                                }
                            } else {
                                listIndex = 0;
                                polling = false;
                            }
                        } else if (lastListSize > listIndex
                                && sendArgsList.get(listIndex).getIeees() != null) {
                            DeviceInfoBean devSwitchSeried = new DeviceInfoBean();
                            devSwitchSeried.setIeee(sendArgsList.get(listIndex).getIeees());
                            devSwitchSeried.setEp(sendArgsList.get(listIndex).getEps());
                            devSwitchSeried.setDeviceType(sendArgsList.get(listIndex).getDeviceTypes());
                            devSwitchSeried.setIasZone(sendArgsList.get(listIndex).getZoneTypes());
                            if (polling) {
                                // Clearing polling here lets the periodic send resume on its next
                                // 30 s round.
                                polling = false;
                                cancelPolling();
                                pollTimer = new Timer();
                                pollTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (polling) {
                                        }
                                    }
                                }, 15000);
                            }
                        } else {
                            resultHandler.sendEmptyMessage(1309);
                        }
                    } else {
                        listIndex = 0;
                        polling = false;
                        lastListSize = 0;
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        switch (messageType) {
            // Device list reply. The dialog, the spinner and the refresh timeout are all ended
            // before the result is checked, so a failed reply still ends the pull.
            case 1009:
                disMissMyDialog();
                refreshListView.onRefreshComplete();
                cancelTimer();
                EPListBean setPermitJoin = (EPListBean) baseBean;
                if (setPermitJoin.isResult()) {
                    DeviceStatusUpdater.getInstance().saveDevices(getActivity(),
                            setPermitJoin.getEpList());
                    // Only login state 3 redraws and restarts polling; in other states the devices
                    // are saved but the list is not redrawn here.
                    if (preferences.getLoginState() == 3) {
                        updateView();
                        // Must be cleared before onResume, or startPolling would stop at its guard
                        // and no new walk would start.
                        polling = false;
                        onResume();
                        // Runs after onResume, and the periodic timer started there first fires 30
                        // s later, so its first round already reads the new filtered list.
                        filterDevices(setPermitJoin.getEpList());
                    }
                } else {
                    ToastUtil.show(getActivity(), R.string.auto_config_err6);
                }
                break;
            // Removal reply. On success the device's gateway entry is updated with the reply's
            // gmac, and edit mode is left when that gateway has no devices; a toast is posted
            // through resultHandler either way.
            case 1011:
                super.disMissMyDialog();
                BaseBean unbindDevice = baseBean;
                if (unbindDevice.isResult()) {
                    DeviceAllInfoBean device = getSelectedDevice();
                    if (device != null) {
                        DeviceManager deviceManager = DeviceManager.getInstance(getActivity());
                        deviceManager.updateDeviceGateway(device.getIeee(), device.getEp(),
                                unbindDevice.getGmac());

                        // This gateway list only decides the empty check; updateView below clears
                        // it and refills it from the model query.
                        cachedDevices = deviceManager
                                .getDevicesByGateway(unbindDevice.getGmac());
                        if (cachedDevices.isEmpty() || cachedDevices == null) {
                            editMode = false;
                            editButton.setVisibility(View.VISIBLE);
                            cancelButton.setVisibility(View.GONE);
                            menuButton.setVisibility(View.VISIBLE);
                        }

                    }
                    updateView();
                    resultHandler.sendEmptyMessage(1011);
                } else {
                    resultHandler.sendEmptyMessage(10089);
                }
                break;
            case 1012:
                super.disMissMyDialog();
                BaseBean requestEntity = baseBean;
                if (requestEntity.isResult()) {
                    DeviceAllInfoBean deviceAllInfo = getRenameTarget();
                    // The dialog is already closed, so a reply with no rename target ends here
                    // with no toast.
                    if (deviceAllInfo == null) {
                        return;
                    }
                    // Writes the name stored by renameDevice, not a name taken from the reply.
                    deviceAllInfo.setName(getRenameStringBuf());
                    DeviceManager.getInstance(getActivity()).saveDeviceName(deviceAllInfo,
                            requestEntity.getGmac());

                    updateView();
                    resultHandler.sendEmptyMessage(1012);
                } else {
                    resultHandler.sendEmptyMessage(10066);
                }
                break;
            // Only closes the wait dialog.
            case 1016:
                super.disMissMyDialog();
                baseBean.isResult();
                break;
            // A successful login reply in state 3 re-runs onResume, which redraws and restarts the
            // timers if the menu is closed.
            case 1017:
                LoginBean loginBean = (LoginBean) baseBean;
                if (loginBean.isResult()) {
                    if (preferences.getLoginState() == 3) {
                        onResume();
                    }
                }
                break;
            // Switch state reply. A false result, a cache of 0x81 or a switchgear of "error"
            // counts as a failure.
            case 1247:
                super.disMissMyDialog();
                z_SmartLightBean switchGearInfo = (z_SmartLightBean) baseBean;
                if (!switchGearInfo.isResult() || switchGearInfo.getCache() == 0x81
                        || switchGearInfo.getSwitchgear().equals("error")) {
                    // Marks the device as pending and queues it for another query
                    if (pendingDevices == null) {
                        pendingDevices = new ArrayList();
                    }
                    DeviceManager instance = DeviceManager.getInstance(getContext());
                    // The device is marked pending in DeviceManager and appended to the queue.
                    // When no walk is running the queue head is queried at once; with an empty
                    // queue, that head is the device that just failed. The method then returns
                    // without stopping the spinner.
                    instance.setDevicePending(switchGearInfo.getIeee(), switchGearInfo.getEp(), 1,
                            baseBean.getGmac());
                    pendingDevices.add(
                            instance.getDevice(switchGearInfo.getIeee(), switchGearInfo.getEp(),
                                    baseBean.getGmac()));
                    if (!polling) {
                        if (pendingDevices != null && pendingDevices.size() != 0) {
                            mowonsdkutil.selectDevice((DeviceAllInfoBean) pendingDevices.get(0), 0);
                            pendingDevices.remove(0);
                        }
                    }
                    return;
                }
                // On success, the ieee, endpoint and switchgear are copied into an update bean
                // marked true and stored.
                z_UpdateSwitchgearBean updateAllInfo = new z_UpdateSwitchgearBean();
                updateAllInfo.setIeee(switchGearInfo.getIeee());
                updateAllInfo.setEp(switchGearInfo.getEp());
                updateAllInfo.setSwitchgear(switchGearInfo.getSwitchgear());
                updateAllInfo.setResult(true);
                DeviceStatusUpdater.getInstance().updateSwitchgear(updateAllInfo, getActivity());
                refreshListView.onRefreshComplete();

                updateView();
                // Each successful reply queries the next queued device while no walk is running.
                if (!polling) {
                    if (pendingDevices != null && pendingDevices.size() != 0) {
                        mowonsdkutil.selectDevice((DeviceAllInfoBean) pendingDevices.get(0), 0);
                        pendingDevices.remove(0);
                    }
                }
                break;

            // Direct switch reply. A switchgear of 0xff skips the update, but the dialog is closed
            // in every case.
            case 1248:
                disMissMyDialog();
                BaseReturnBean switchGearResult = (BaseReturnBean) baseBean;
                if (switchGearResult.getSwitchgear() != 0xff) {
                    // pendingSwitchDevice is queried again only when the reply succeeded and its
                    // ieee matches.
                    if (switchGearResult.isResult() && pendingSwitchDevice != null
                            && switchGearResult.getIeee().equals(pendingSwitchDevice.getIeee())) {
                        mowonsdkutil.selectDevice(pendingSwitchDevice, 0);
                    }
                    z_UpdateSwitchgearBean switchGear = new z_UpdateSwitchgearBean();
                    switchGear.setIeee(switchGearResult.getIeee());
                    switchGear.setEp(switchGearResult.getEp());
                    // 1 is stored as "on" and every other value as "off"; 0, for example, becomes
                    // "off".
                    if (switchGearResult.getSwitchgear() == 1) {
                        switchGear.setSwitchgear("on");
                    } else {
                        switchGear.setSwitchgear("off");
                    }
                    switchGear.setResult(true);
                    DeviceStatusUpdater.getInstance().updateSwitchgear(switchGear, getActivity());
                    updateView();
                }
                break;
            // Illumination reply: stores the reading, stops the spinner and redraws.
            case 1279:
                super.disMissMyDialog();
                z_SensorIlluminationBean illu = (z_SensorIlluminationBean) baseBean;
                DeviceStatusUpdater.getInstance().updateIllumination(illu, getActivity());
                refreshListView.onRefreshComplete();

                updateView();
                break;
            // Same save and restart as the 1009 success path, without the result check and without
            // cancelling the refresh timeout.
            case 50006:
                disMissMyDialog();
                refreshListView.onRefreshComplete();
                EPListBean devIni = (EPListBean) baseBean;
                DeviceStatusUpdater.getInstance().saveDevices(getActivity(), devIni.getEpList());
                if (preferences.getLoginState() == 3) {
                    updateView();
                    polling = false;
                    onResume();
                    filterDevices(devIni.getEpList());
                }
                break;
            // Pushed switch update: stored as received and redrawn.
            case 50005:
                disMissMyDialog();
                z_UpdateSwitchgearBean switchgearUpdate = (z_UpdateSwitchgearBean) baseBean;
                DeviceStatusUpdater.getInstance().updateSwitchgear(switchgearUpdate, getActivity());

                updateView();
                break;
            // Illumination push: stored and redrawn without touching the dialog or the spinner.
            case 50015:
                z_SensorIlluminationBean SensorIllumination = (z_SensorIlluminationBean) baseBean;
                DeviceStatusUpdater.getInstance().updateIllumination(SensorIllumination,
                        getActivity());
                updateView();
                break;
            // The siren update is stored only when its result is true, and the list is not
            // redrawn.
            case 50011:
                z_UpdateSensorSirenBean updateSensor = (z_UpdateSensorSirenBean) baseBean;
                if (updateSensor.isResult()) {
                    DeviceStatusUpdater.getInstance().updateSensorSiren(updateSensor,
                            getContext());
                }
                break;
            // Both codes carry a z_UpdateSensorBean and are handled alike, again without a redraw.
            case 50004:
            case 60000:
                z_UpdateSensorBean sensor = (z_UpdateSensorBean) baseBean;
                if (sensor.isResult()) {
                    DeviceStatusUpdater.getInstance().updateSensorStatus(sensor, getActivity());
                }
                break;
            default:
                break;
        }
    }
    public String getRenameStringBuf() {
        return renameStringBuf;
    }

    @Override
    public void onClick(View v) {
        // The menu button and the cancel button both leave edit mode, reset the edit and cancel
        // buttons and redraw with editMode false.
        switch (v.getId()) {
            case R.id.menu_btn:
                ((MainActivity) getActivity()).onBackMenu();
                editMode = false;
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                updateView();
                break;
            case R.id.home_schedule_edit:
                // Edit mode is entered only while refreshListView.isRefreshing() returns false.
                if (!refreshListView.isRefreshing()) {
                    // editMode is set before updateView, so the adapter is redrawn in edit mode.
                    editMode = true;
                    updateView();
                    editButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.home_schedule_cancel:
                editMode = false;
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                updateView();
                break;
            case R.id.btn_scene_shortcut:
                toggleSceneMenu();
                break;
            default:
                break;
        }

    }

    /**
     * Order matters here: findView binds the views that initView wires, and preferences must be
     * set before updateView reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_home_layout, null);
        FontUtil.applyFont((ViewGroup) view, getActivity(), "fonts/Kelson Sans Regular.ttf");
        findView(view);
        initView();
        sceneHelper = new CommandBuilder();
        // Replaces the list initView loaded; updateView below fills this new list and hands it to
        // the adapter.
        cachedDevices = new ArrayList();
        // mowonsdkutil is created only after initView, and none of the calls before this line use
        // it.
        mowonsdkutil = new DeviceFacade(this);
        preferences = SharePreferenceUtil.getInstance(getContext(), "owon_info");
        updateView();
        return view;
    }

    /**
     * Cancels all three timers, so none of them schedules further runs.
     */
    @Override
    public void onDestroy() {
        cancelPolling();
        cancelSendTimer();
        cancelTimer();
        super.onDestroy();
    }

    /**
     * Becoming visible with the sliding menu closed restarts both timers; hiding does not stop
     * them here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!((MainActivity) getActivity()).getMenuShow() && !hidden) {
            startPolling();
            startPeriodicSend();
        }
    }

    @Override
    public void onPause() {
        // polling is cleared only while pollTimer still exists, that is, while waiting for
        // initialization or during the 15 s task. Once the walk is under way pollTimer is null and
        // polling stays true.
        if (pollTimer != null) {
            polling = false;
        }
        cancelPolling();
        cancelSendTimer();
        super.onPause();
    }

    /**
     * Redraws first, then restarts polling and the periodic send unless the sliding menu is open;
     * startPolling does nothing while polling is still true.
     */
    @Override
    public void onResume() {
        updateView();
        if (!((MainActivity) getActivity()).getMenuShow()) {
            startPolling();
            startPeriodicSend();
        }
        super.onResume();
    }

    public void setRenameStringBuf(String renameStringBuf) {
        this.renameStringBuf = renameStringBuf;
    }

    /**
     * Builds a new popup on each call. The list layout is used when the bindgid values of
     * MainActivity.sceneShortCutListItemBeans sum to non-zero: bindgids 0 and 0 show the unset
     * layout, while 0 and 5 show the list.
     */
    public void showPopwindow() {

        RelativeLayout popview = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.scenepopwindow, null);
        RelativeLayout pop_null = (RelativeLayout) popview.findViewById(R.id.pop_unset);
        RelativeLayout pop_set = (RelativeLayout) popview.findViewById(R.id.pop_set);
        int bindgid = 0;
        for (SceneShortCutListItemBean info : MainActivity.sceneShortCutListItemBeans) {
            bindgid += info.getBindgid();
        }
        if (bindgid == 0) {
            pop_null.setVisibility(View.VISIBLE);
            pop_set.setVisibility(View.GONE);
        } else {
            pop_null.setVisibility(View.GONE);
            pop_set.setVisibility(View.VISIBLE);
            ListView lv_shortcut = (ListView) popview.findViewById(R.id.lv_shortcut);
            ViewGroup.LayoutParams layoutParams = pop_set.getLayoutParams();
            ViewGroup.LayoutParams layoutParams2 = lv_shortcut.getLayoutParams();
            // Allows 45 dp per shortcut and 20 dp more for the panel, so 3 shortcuts give a 135 dp
            // list in a 155 dp panel.
            layoutParams2.height = MainActivity.sceneShortCutListItemBeans.size()
                    * DensityUtil.dip2px(getContext(), 45);
            layoutParams.height = layoutParams2.height + DensityUtil.dip2px(getContext(), 20);
            lv_shortcut.setLayoutParams(layoutParams2);
            pop_set.setLayoutParams(layoutParams);
            lv_shortcut.setAdapter(new SceneShortCutAdapter(getActivity(),
                    MainActivity.sceneShortCutListItemBeans));
            lv_shortcut.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int devnum = MainActivity.sceneShortCutListItemBeans.get(position).getDevnum();
                    // A shortcut with no devices only shows a toast. Otherwise its bindgid and
                    // bindsid go to setSceneChannel and the wait dialog opens.
                    if (devnum == 0) {
                        ToastUtil.show(getActivity(), R.string.scene_hasnodevices);
                    } else {
                        int bindgid = MainActivity.sceneShortCutListItemBeans.get(position)
                                .getBindgid();
                        int bindsid = MainActivity.sceneShortCutListItemBeans.get(position)
                                .getBindsid();
                        mowonsdkutil.setSceneChannel(bindgid, bindsid);
                        showMyDialog();
                    }
                }
            });
        }
        if (popupWindow != null) {
            popupWindow = null;
        }
        popupWindow = new AnchoredPopupWindow(getActivity(), popview);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // hideAnimator comes from initAnimators, which toggleSceneMenu runs before showAnimator
        // can open this popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                hideAnimator.start();
            }
        });
        int[] location = new int[2];
        sceneButton.getLocationOnScreen(location);
        // The unset layout and the list layout use different anchor offsets.
        if (bindgid == 0) {
            popupWindow.showAnchored(sceneButton, 0, -30);
        } else {
            popupWindow.showAnchored(sceneButton, 150, -10);
        }

    }

    /**
     * Calls disconnectDevices, cancels any earlier timeout and arms a new 35 s one. If no 1009
     * reply cancels it, the task posts 40016 to stop the spinner and show an error, then clears
     * DeviceStatusUpdater's cache. A second pull within 35 s restarts the full 35 s.
     */
    public void resetTimeout() {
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
                resultHandler.sendEmptyMessage(40016);
                cancelTimer();
                DeviceStatusUpdater.getInstance().clearCache();
            }
        };
        timeoutTimer.schedule(timeoutTask, 35000);
    }

    /**
     * Ignored in edit mode. Only the six listed device types open LightControlActivity, with the
     * device stored under the key "divice_info"; other types do nothing.
     */
    public void openLightControl(DeviceAllInfoBean deviceInfo) {
        if (editMode) {
            return;
        }
        int deviceType = deviceInfo.getDeviceType();
        if (deviceType == 0x0101 || deviceType == 0x0102 || deviceType == 0x010c
                || deviceType == 0x010d || deviceType == 0x0210 || deviceType == 0x0220) {
            Intent intent = new Intent(getActivity(), LightControlActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("divice_info", deviceInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Does nothing when no poll timer exists; the field is cleared so startPolling and reply 10074
     * can replace it.
     */
    public void cancelPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * Called from onPause and onDestroy; the field is cleared so startPeriodicSend starts from a
     * fresh timer.
     */
    public void cancelSendTimer() {
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
    }
}
