/*
 * Lists the devices on the current gateway that can be tied to scenes, in two tabs: scene devices
 * bound directly to a group and scene, and remote devices bound to a target light or plug. The
 * user can bind, unbind, rename, identify or delete them. onCreate builds the views, loads both
 * lists and the switch and brightness candidate lists from the local DeviceManager, then draws the
 * selected tab. User actions arrive through the DeviceListener and RemoteControlListener
 * callbacks, pass through a chain of confirmation dialogs held in the one shared dialog field, and
 * end in a facade request while showMyDialog is up. Replies come back to getMessage(int,
 * BaseBean): bind and unbind results trigger a scene cache request, reply 1336 carries the bind
 * table that updatelist merges into the lists, and device list replies start a one-at-a-time
 * selectDevice sweep tracked by mulitndex. Rename and delete keep their target bean in buffer
 * fields so the later reply can update the database.
 */
package com.app.owon.scenes.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.adapter.DeviceAllInfoAdapter;
import app.adapter.RemoteDeviceAdapter;
import app.adapter.SceneChannelAdapter;
import app.adapter.SceneDeviceAdapter2;

import app.gateway.AppConfig;
import app.gateway.OnlineFilter;
import app.gateway.ProductModel;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CountdownDialog;
import app.dialog.CustomDialog;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.listener.DeviceListener;
import app.listener.RemoteControlListener;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BatteryAlarmStateBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.RemoteDevicesBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SceneBindDevicesBean;
import owon.sdk.entity.SceneBindTableBean;
import owon.sdk.entity.SceneGroupInfoBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * 情景绑定设备界面
 *
 */
public class SceneBindActivity extends BaseActivity implements View.OnClickListener, DeviceListener, RemoteControlListener {

    /**
     * Last bind table received with reply 1336; updatelist reads its parallel arrays to mark which
     * list entries are bound.
     */
    private SceneBindTableBean sceneBindTableBean;

    /**
     * Scene devices of the current gateway, sorted by device type; queryRemoteDevices clears and
     * refills this same list object instead of replacing it.
     */
    private List<SceneBindDevicesBean> sceneBindDevicesBeans = new ArrayList<SceneBindDevicesBean>();
    /**
     * Remote devices of the current gateway, sorted by device type and refilled in place like the
     * scene list.
     */
    private List<RemoteDevicesBean> remoteDevicesBeans = new ArrayList<RemoteDevicesBean>();
    /**
     * Devices for the selectDevice sweep run by sendMulit and by the 1309 and 10074 replies. It is
     * built from scene types 32776, 32772, 32773 and 32774 and remote types 34818, 34819 and 259,
     * so it holds both bean kinds as DeviceAllInfoBean.
     */
    private List<DeviceAllInfoBean> sendmultiDevicesBeans;
    /**
     * On/off capable devices: the targets offered when binding most remote types, and the lookup
     * used by updatelist to name a bound remote's target.
     */
    private List<DeviceAllInfoBean> switchDeviceBeans;
    /**
     * Dimmable devices: the targets offered when binding remote types 33028 and 34819.
     */
    private List<DeviceAllInfoBean> brightnessDeviceBeans;
    /**
     * Scene groups from the database; the group picker in startbinddevice indexes this list by the
     * checked row.
     */
    private List<SceneGroupInfoBean> sceneGroupInfoBeans;

    private RemoteDeviceAdapter mremoteDevicesAdapter;
    private SceneDeviceAdapter2 msceneBindDevicesAdapter;


    private TextView mtitle;
    private LinearLayout mytablayout;
    private RelativeLayout tabRelayoutActive;
    private TextView tabTvActive;
    private RelativeLayout tabRelayoutRemote;
    private TextView tabTvRemote;
    private ImageView menuBtn;
    private RelativeLayout actionBarLayout;
    private Button btn_edit, btn_cancel;

    /**
     * 0 shows the scene device tab and 1 the remote tab; it starts at 1, so the remote tab is
     * shown first.
     */
    private int tabindex = 1;

    private PullToRefreshListView lvActivedevices;
    private ListView lv_activedevices;
    private PullToRefreshListView lvRemotedevices;
    private ListView lv_remotedevices;


    /**
     * Edit mode is kept per tab, so switching tabs brings back each tab's own edit or cancel
     * button.
     */
    private boolean editflag_active = false;
    private boolean editflag_remote = false;


    private DeviceManager dbManager;

    /**
     * Identify countdown dialog; while non-null, showAddNetworkDialog returns at once instead of
     * opening a second one.
     */
    private CountdownDialog mdialog;

    /**
     * Shared by every step dialog and both pickers; each new dialog overwrites it, and
     * dismissdialog closes whichever is current.
     */
    CustomDialog dialog;

    /**
     * Name sent with the last rename request; the 1012 reply writes it into the buffered bean.
     */
    public String renameStringBuf;
    public DeviceAllInfoBean deviceInfoBeanRenameBuf;
    /**
     * Bean of the last delete request; the 1011 reply removes it from the database and from the
     * scene list.
     */
    public DeviceAllInfoBean deviceInfoBeanDeleteBuf;

    DeviceAllInfoAdapter switchDevicesAdapter;
    SceneChannelAdapter groupscenelistitemAdapter;

    /**
     * Index in sendmultiDevicesBeans of the device last selected by the sweep; -1 means no sweep
     * is running, and 1309 and 10074 replies without a bean are then ignored.
     */
    private int mulitndex = -1;


    /**
     * The order matters: initlist creates the adapters that refreshtab passes edit mode to, so
     * refreshtab must run after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenebind);

        // 初始化Facade
        mowonsdkutil = new DeviceFacade(SceneBindActivity.this);

        initview();
        initlist();
        refreshtab();
    }

    public void initview() {
        mtitle = (TextView) this.findViewById(R.id.scenebind_title);
        actionBarLayout = (RelativeLayout) this.findViewById(R.id.action_bar_layout);
        mytablayout = (LinearLayout) this.findViewById(R.id.mytablayout);

        tabRelayoutActive = (RelativeLayout) this.findViewById(R.id.tab_relayout_active);
        tabTvActive = (TextView) this.findViewById(R.id.tab_tv_active);
        this.findViewById(R.id.tab_btn_active).setOnClickListener(this);

        tabRelayoutRemote = (RelativeLayout) this.findViewById(R.id.tab_relayout_remote);
        tabTvRemote = (TextView) this.findViewById(R.id.tab_tv_remote);
        this.findViewById(R.id.tab_btn_remote).setOnClickListener(this);

        menuBtn = (ImageView) findViewById(R.id.menu_btn);
        menuBtn.setOnClickListener(this);

        btn_edit = (Button) findViewById(R.id.scenebind_edit);
        btn_edit.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.scenebind_cancel);
        btn_cancel.setOnClickListener(this);

        lvActivedevices = (PullToRefreshListView) findViewById(R.id.lv_activedevices);
        // Pulling either list only calls disconnectDevices. Reply 1009 or handler message 40016
        // stops both refresh animations; reply 50006 stops only the scene device list.
        lvActivedevices.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Same request onResume sends; the list data itself is updated later from the
                // replies in getMessage.
                mowonsdkutil.disconnectDevices();
            }
        });
        lv_activedevices = lvActivedevices.getRefreshableView();

        lvRemotedevices = (PullToRefreshListView) findViewById(R.id.lv_remotedevices);
        lvRemotedevices.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mowonsdkutil.disconnectDevices();
            }
        });
        lv_remotedevices = lvRemotedevices.getRefreshableView();

        // Fetched here because initview is the first method that reads the database.
        if (dbManager == null) {
            dbManager = DeviceManager.getInstance(this);
        }

        SharePreferenceUtil util1 = new SharePreferenceUtil(this, "owon_info");

        // Gateway info is looked up by the app's gateway mac and the mac saved in the "owon_info"
        // preferences.
        GatewayInfoBean bean =
                dbManager.queryGatewayInfo(AppConfig.instance.getGmac(), util1.getGatewayMac());

        // Models X1, X3, X3U, X3_N and X3_E below the listed version numbers get a plain title and
        // no tab bar. For example, an X3 at 20808 hides the tabs and one at 20809 shows them. Any
        // other model always shows the tabs.
        if ((bean.getDevmodel().equals("X1") && bean.getVersionnum() < 402)
                || (bean.getDevmodel().equals("X3") && bean.getVersionnum() < 20809)
                || (bean.getDevmodel().equals("X3U") && bean.getVersionnum() < 20809)
                || ((bean.getDevmodel().equals("X3_N") && bean.getVersionnum() < 10300))
                || ((bean.getDevmodel().equals("X3_E") && bean.getVersionnum() < 10300))) {
            mytablayout.setVisibility(View.GONE);
            mtitle.setVisibility(View.VISIBLE);

        } else {
            mytablayout.setVisibility(View.VISIBLE);
            mtitle.setVisibility(View.GONE);
        }

    }

    /**
     * Lists are loaded before the adapters are built so the adapters start with data. The sweep
     * list is built after the load because it copies entries from both lists.
     */
    public void initlist() {
        queryRemoteDevices();

        msceneBindDevicesAdapter = new SceneDeviceAdapter2(getContext(), sceneBindDevicesBeans, this);
        msceneBindDevicesAdapter.setEditMode(editflag_active);
        lv_activedevices.setAdapter(msceneBindDevicesAdapter);

        mremoteDevicesAdapter = new RemoteDeviceAdapter(getContext(), remoteDevicesBeans, this);
        mremoteDevicesAdapter.setEditMode(editflag_remote);
        lv_remotedevices.setAdapter(mremoteDevicesAdapter);

        initsendmultiDevicesBeans();

        queryAllSwitchdevices();
        queryBrightnessdevices();
    }

    /**
     * Collects the sweep targets from the current scene and remote lists. Clearing first keeps a
     * repeated call from adding the same bean twice.
     */
    private void initsendmultiDevicesBeans() {

        if (sendmultiDevicesBeans == null) {
            sendmultiDevicesBeans = new ArrayList<DeviceAllInfoBean>();
        }

        sendmultiDevicesBeans.clear();

        for (SceneBindDevicesBean devicesBean : sceneBindDevicesBeans) {

            if (devicesBean.getDeviceType() == 32776
                    || devicesBean.getDeviceType() == 32772
                    || devicesBean.getDeviceType() == 32773
                    || devicesBean.getDeviceType() == 32774

            ) {
                sendmultiDevicesBeans.add(devicesBean);
            }
        }

        for (RemoteDevicesBean devicesBean : remoteDevicesBeans) {

            if (devicesBean.getDeviceType() == 34818
                    || devicesBean.getDeviceType() == 34819
                    || devicesBean.getDeviceType() == 259

            ) {
                sendmultiDevicesBeans.add(devicesBean);
            }
        }

    }

    /**
     * Creates four default groups with gids 1 to 4. Each gets four default scene names and zero
     * shortcut and scene counts, and all are saved for the current gateway. It expects
     * sceneGroupInfoBeans to be the empty list just returned by querySceneGroups.
     */
    private void initGroupList() {
        for (int i = 0; i < 4; i++) {

            SceneGroupInfoBean groupInfoBean = new SceneGroupInfoBean();
            groupInfoBean.setGid(i + 1);
            groupInfoBean.getShortcutnum()[0] = 0;
            groupInfoBean.getShortcutnum()[1] = 0;
            groupInfoBean.getShortcutnum()[2] = 0;
            groupInfoBean.getShortcutnum()[3] = 0;

            groupInfoBean.getSnames()[0] = getString(R.string.scene_defaultsname1);
            groupInfoBean.getSnames()[1] = getString(R.string.scene_defaultsname2);
            groupInfoBean.getSnames()[2] = getString(R.string.scene_defaultsname3);
            groupInfoBean.getSnames()[3] = getString(R.string.scene_defaultsname4);

            groupInfoBean.getSnums()[0] = 0;
            groupInfoBean.getSnums()[1] = 0;
            groupInfoBean.getSnums()[2] = 0;
            groupInfoBean.getSnums()[3] = 0;

            sceneGroupInfoBeans.add(groupInfoBean);
        }

        // Group names are set by position after the loop; positions 0 to 3 hold gids 1 to 4 only
        // because the list was empty when the loop started.
        sceneGroupInfoBeans.get(0).setGname(getString(R.string.scene_defaultgname1));
        sceneGroupInfoBeans.get(1).setGname(getString(R.string.scene_defaultgname2));
        sceneGroupInfoBeans.get(2).setGname(getString(R.string.scene_defaultgname3));
        sceneGroupInfoBeans.get(3).setGname(getString(R.string.scene_defaultgname4));

        // Saving them means the next querySceneGroups returns these groups, so the defaults are
        // built only once per gateway.
        for (SceneGroupInfoBean infob : sceneGroupInfoBeans) {
            dbManager.saveSceneGroup(infob, AppConfig.instance.getGmac());
        }
    }

    /**
     * Reloads both the scene and the remote lists from the database for the current gateway. The
     * list objects handed to the adapters in initlist stay the same, so a notifyDataSetChanged is
     * enough to redraw them.
     */
    public void queryRemoteDevices() {
        this.sceneBindDevicesBeans.clear();
        this.remoteDevicesBeans.clear();

        if (this.dbManager == null) {
            this.dbManager = DeviceManager.getInstance(this);
        }

        List<SceneBindDevicesBean> devicesBeans = dbManager.querySceneBindDevices(AppConfig.instance.getGmac());
        sceneBindDevicesBeans.addAll(devicesBeans);

        // Orders the list by device type. Entries of the same type are reported as equal.
        Collections.sort(sceneBindDevicesBeans, new Comparator() {

            public int compare(Object object1, Object object2) {// 实现接口中的方法
                SceneBindDevicesBean p1 = (SceneBindDevicesBean) object1; // 强制转换
                SceneBindDevicesBean p2 = (SceneBindDevicesBean) object2;
                if (p1.getDeviceType() > p2.getDeviceType()) {
                    return 1;
                } else if (p1.getDeviceType() < p2.getDeviceType()) {
                    return -1;
                } else {
                    return 0;
                }

            }
        });

        List<RemoteDevicesBean> remoteBeans = dbManager.queryRemoteBindDevices(AppConfig.instance.getGmac());
        remoteDevicesBeans.addAll(remoteBeans);

        // Same ascending device-type order as the scene list.
        Collections.sort(remoteDevicesBeans, new Comparator() {

            public int compare(Object object1, Object object2) {// 实现接口中的方法
                RemoteDevicesBean p1 = (RemoteDevicesBean) object1; // 强制转换
                RemoteDevicesBean p2 = (RemoteDevicesBean) object2;
                if (p1.getDeviceType() > p2.getDeviceType()) {
                    return 1;
                } else if (p1.getDeviceType() < p2.getDeviceType()) {
                    return -1;
                } else {
                    return 0;
                }

            }
        });
    }

    /**
     * On/off capable models, including the dimmable and colour temperature ones and both plug
     * models; the query uses filter OnlineFilter.all for the current gateway.
     */
    private void queryAllSwitchdevices() {
        List<ProductModel> models = new ArrayList<ProductModel>();
        models.add(ProductModel.LIGHT_601_ONLY_ON_OFF);
        models.add(ProductModel.LIGHT_PANEL_ONLY_ON_OFF);

        models.add(ProductModel.LIGHT_BRIGHTTNESS_COLORTEMP);
        models.add(ProductModel.LIGHT_LEEDARSON_ONLY_ON_OFF);

        models.add(ProductModel.LIGHT_ONLY_BRIGHTTNESS);

        models.add(ProductModel.LIGHT_LO_COLOR_TEMP_GOODVB);
        models.add(ProductModel.LIGHT_EXTEND_LO_COLOR_TEMP_GOODVB);
        models.add(ProductModel.LIGHT_EXTEND_COLOR_TEMP_ZLL_GOODVB);
        models.add(ProductModel.LIGHT_COLOR_TEMP_ZLL_GOODVB);
        models.add(ProductModel.SMART_PLUG);
        models.add(ProductModel.SMART_PLUG_TRACK);

        // Replaces the field on each call; bindRemote checks this list's size before opening a
        // picker.
        switchDeviceBeans =
                dbManager.queryDevicesByModels(models, OnlineFilter.all, AppConfig.instance.getGmac());
    }

    /**
     * Dimmable subset of the switch models: all of them except the on/off-only lights and the
     * plugs.
     */
    private void queryBrightnessdevices() {
        List<ProductModel> models = new ArrayList<ProductModel>();

        models.add(ProductModel.LIGHT_BRIGHTTNESS_COLORTEMP);

        models.add(ProductModel.LIGHT_ONLY_BRIGHTTNESS);

        models.add(ProductModel.LIGHT_LO_COLOR_TEMP_GOODVB);
        models.add(ProductModel.LIGHT_EXTEND_LO_COLOR_TEMP_GOODVB);

        models.add(ProductModel.LIGHT_EXTEND_COLOR_TEMP_ZLL_GOODVB);
        models.add(ProductModel.LIGHT_COLOR_TEMP_ZLL_GOODVB);

        brightnessDeviceBeans =
                dbManager.queryDevicesByModels(models, OnlineFilter.all, AppConfig.instance.getGmac());
    }

    /**
     * Each return to the screen shows showMyDialog and sends disconnectDevices, the same request a
     * pull-to-refresh sends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showMyDialog();
        mowonsdkutil.disconnectDevices();

    }

    /**
     * The edit and cancel buttons change only the flag of the tab on screen, then redraw through
     * refreshtab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tab_btn_active:
                tabindex = 0;
                refreshtab();
                break;
            case R.id.tab_btn_remote:
                tabindex = 1;
                refreshtab();
                break;

            case R.id.menu_btn:
                finish();
                break;

            case R.id.scenebind_edit:
                if (tabindex == 0) {
                    editflag_active = true;
                } else {
                    editflag_remote = true;
                }
                refreshtab();
                break;

            case R.id.scenebind_cancel:
                if (tabindex == 0) {
                    editflag_active = false;
                } else {
                    editflag_remote = false;
                }
                refreshtab();
                break;


        }
    }

    /**
     * 更新tab
     */
    public void refreshtab() {

        // Each branch sets every tab view, list and button it uses, so the result does not depend
        // on the previous tab. A tabindex other than 0 or 1 changes nothing.
        switch (tabindex) {
            case 0:

                tabRelayoutActive.setBackgroundResource(R.drawable.scene_control_tab_selected);
                tabTvActive.setTextColor(Color.BLACK);

                lvActivedevices.setVisibility(View.VISIBLE);

                tabRelayoutRemote.setBackgroundResource(R.drawable.scene_control_tab_normal);
                tabTvRemote.setTextColor(getResources().getColor(R.color.tab_gray));

                lvRemotedevices.setVisibility(View.GONE);


                if (editflag_active) {
                    btn_edit.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.VISIBLE);
                } else {
                    btn_edit.setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.GONE);
                }

                // The adapter is given the current tab's edit flag so its rows match the button
                // shown.
                msceneBindDevicesAdapter.setEditMode(editflag_active);

                lv_activedevices.setVisibility(View.VISIBLE);
                lv_remotedevices.setVisibility(View.GONE);

                break;
            case 1:

                tabRelayoutRemote.setBackgroundResource(R.drawable.scene_control_tab_selected);
                tabTvRemote.setTextColor(Color.BLACK);
                lvRemotedevices.setVisibility(View.VISIBLE);


                tabRelayoutActive.setBackgroundResource(R.drawable.scene_control_tab_normal);
                tabTvActive.setTextColor(getResources().getColor(R.color.tab_gray));

                lvActivedevices.setVisibility(View.GONE);

                if (editflag_remote) {
                    btn_edit.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.VISIBLE);
                } else {
                    btn_edit.setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.GONE);
                }
                mremoteDevicesAdapter.setEditMode(editflag_remote);

                lv_activedevices.setVisibility(View.GONE);
                lv_remotedevices.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Turns rename and delete results into toasts. getMessage posts 1012 or 1011 on success and
     * 10066 or 10089 on failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1012:
                    ToastUtil.show(getContext(), R.string.rename_success);
                    break;

                case 10066:
                    ToastUtil.show(getContext(), R.string.rename_fail);
                    break;


                case 1011:
                    ToastUtil.show(getContext(), R.string.remove_success);
                    break;

                case 10089:
                    ToastUtil.show(getContext(), R.string.remove_fail);
                    break;

                // Code 40016 also ends the refresh animation of both lists, then shows the
                // auto_config_err6 toast.
                case 40016:
                    lvActivedevices.onRefreshComplete();
                    lvRemotedevices.onRefreshComplete();
                    ToastUtil.show(getContext(), R.string.auto_config_err6);
                    break;

            }
        }
    };

    /**
     * Type 32775 skips the guide and opens the group picker at once; other types go through step 1
     * with startBind true.
     */
    @Override
    public void bindScene(SceneBindDevicesBean devicesBean) {
        if (devicesBean.getDeviceType() == 32775) {
            startbinddevice(devicesBean);
        } else {
            showStep1Dialog(devicesBean, true, false);
        }

    }

    /**
     * Type 32775 goes straight to the unbind confirmation; other types go through step 1 with
     * startBind and remove both false.
     */
    @Override
    public void unbindScene(SceneBindDevicesBean devicesBean) {
        if (devicesBean.getDeviceType() == 32775) {
            showStep3Dialog(devicesBean, false);
        } else {
            showStep1Dialog(devicesBean, false, false);
        }

    }

    /**
     * The buffers are filled before the request because the 1012 reply carries only a result.
     * getMessage then takes the name and bean from the buffers to update the database.
     */
    @Override
    public void rename(DeviceAllInfoBean devicesBean, String newName) {
        setRenameStringBuf(newName);
        setDeviceInfoBeanRenameBuf(devicesBean);
        showMyDialog5s();
        mowonsdkutil.setDeviceAlias(devicesBean, newName);

    }

    /**
     * The cast expects the caller to pass a SceneBindDevicesBean; a bean of another type throws
     * ClassCastException. Type 32775 goes straight to the remove confirmation, others to step 1
     * with remove true.
     */
    @Override
    public void delete(DeviceAllInfoBean devicesBean) {
        SceneBindDevicesBean bean = (SceneBindDevicesBean) devicesBean;
        if (devicesBean.getDeviceType() == 32775) {
            showStep3Dialog(bean, true);
        } else {
            showStep1Dialog(bean, false, true);
        }
    }

    /**
     * Sends dispatchDeviceChange with 60 for the chosen ieee and endpoint, which matches the 60
     * second countdown the dialog shows.
     */
    @Override
    public void identify(DeviceAllInfoBean devicesBean) {
        mowonsdkutil.dispatchDeviceChange(devicesBean.getIeee(), devicesBean.getEp(), 60);
        showMyDialog5s();
        showAddNetworkDialog(devicesBean);
    }

    /**
     * Opens the identify countdown only if none is open; cancelling sends the same change with 0
     * for the same ieee and endpoint.
     */
    private void showAddNetworkDialog(DeviceAllInfoBean devicesBean) {

        if (mdialog != null) {
            return;
        }
        mdialog = new CountdownDialog(getContext());
        mdialog.setDialogTitle(getResources().getString(R.string.text_identify));
        mdialog.setPositiveButton(getResources().getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mowonsdkutil.dispatchDeviceChange(devicesBean.getIeee(),
                                devicesBean.getEp(), 0);
                        mdialog.resetAndDismiss();
                        // Clearing the field lets the next identify open a new countdown dialog.
                        mdialog = null;
                        disMissMyDialog();
                    }
                }, 60);
        mdialog.show();
        mdialog.startCountdown(-1, 60, true);

    }

    /**
     * Reloads both lists, then marks entries bound from the table. It loads the groups, creating
     * defaults if there are none, fills in group and scene names for bound scene devices, and
     * names or unmarks bound remotes from the switch list.
     */
    public void updatelist(SceneBindTableBean sceneBindTableBean) {

        queryRemoteDevices();

        // Every flag is reset first, so a device missing from the table shows as unbound.
        for (SceneBindDevicesBean devicesBean : sceneBindDevicesBeans) {
            devicesBean.setIsbinded(false);
        }

        for (RemoteDevicesBean devicesBean : remoteDevicesBeans) {
            devicesBean.setIsbinded(false);
        }

        // Index i across ieees, eps, gids, sids, addrs, addrModes, deps and cids describes one
        // table entry; the loop length comes from ieees.
        for (int i = 0; i < sceneBindTableBean.getIeees().length; i++) {

            // A gid of 65535 sends the entry to the remote list; any other gid is a scene binding
            // with a group and scene number.
            if (sceneBindTableBean.getGids()[i] != 65535) {

                for (SceneBindDevicesBean devicesBean : sceneBindDevicesBeans) {

                    if (devicesBean.getIeee().equals(sceneBindTableBean.getIeees()[i])
                            && devicesBean.getEp() == sceneBindTableBean.getEps()[i]) {
                        devicesBean.setIsbinded(true);
                        devicesBean.setBindgid(sceneBindTableBean.getGids()[i]);
                        devicesBean.setBindsid(sceneBindTableBean.getSids()[i]);
                        // Only the first device whose ieee and endpoint both match takes the
                        // entry.
                        break;
                    }
                }
            } else {

                for (RemoteDevicesBean devicesBean : remoteDevicesBeans) {

                    if (devicesBean.getIeee().equals(sceneBindTableBean.getIeees()[i])
                            && devicesBean.getEp() == sceneBindTableBean.getEps()[i]) {
                        devicesBean.setIsbinded(true);
                        devicesBean.setAddr(sceneBindTableBean.getAddrs()[i]);
                        devicesBean.setAddrmode(sceneBindTableBean.getAddrModes()[i]);
                        devicesBean.setDep(sceneBindTableBean.getDeps()[i]);

                        // Each matching entry adds a decimal digit to cid. For example, a loaded
                        // cid of 0 and one entry with cid 6 gives 6, and a second entry with cid 8
                        // makes it 68; startunbindremote then picks its command by comparing cid
                        // with 10.
                        devicesBean.setCid(devicesBean.getCid() * 10 + sceneBindTableBean.getCids()[i]);
                        break;
                    }
                }
            }
        }

        // Groups are reread on every update; an empty result makes initGroupList create and save
        // the four defaults.
        sceneGroupInfoBeans = dbManager.querySceneGroups(AppConfig.instance.getGmac());

        if (sceneGroupInfoBeans.size() == 0) {
            initGroupList();
        }

        for (SceneBindDevicesBean devicesBean : sceneBindDevicesBeans) {

            if (devicesBean.Isbinded()) {

                for (SceneGroupInfoBean infoBean : sceneGroupInfoBeans) {

                    // 0x8007 is 32775. For these S6 devices the name is built by the branch below,
                    // and continue keeps them out of the generic naming and scene-name step.
                    if (devicesBean.getDeviceType() == 0x8007
                            && devicesBean.getDevModel().contains("S6")) {
                        // sceneGroupInfoBeans.get(gid) indexes by list position. With the default
                        // groups, where position is gid - 1, a binding to gid 1 joins the names at
                        // positions 0 and 1.
                        if (devicesBean.getBindgid() == infoBean.getGid()) {
                            // 如果是BKG连续模式 把左右名字连两起来
                            devicesBean.setBindgname(infoBean.getGname() + " "
                                    + sceneGroupInfoBeans.get(infoBean.getGid()).getGname());
                        }
                        continue;
                    }
                    if (devicesBean.getBindgid() == infoBean.getGid()) {
                        devicesBean.setBindgname(infoBean.getGname());

                        if (devicesBean.getDeviceType() == 32776
                                || devicesBean.getDeviceType() == 32772) {
                            // Scene numbers 1 to 4 map to name slots 0 to 3; only types 32776 and
                            // 32772 get a scene name.
                            devicesBean.setBindname(infoBean.getSnames()[devicesBean.getBindsid() - 1]);
                        }
                    }
                }

            }

        }


        // A bound remote is named after the switch device whose ieee equals its addr and whose
        // endpoint equals its dep.
        for (RemoteDevicesBean devicesBean : remoteDevicesBeans) {

            if (devicesBean.Isbinded()) {

                for (DeviceAllInfoBean infoBean : switchDeviceBeans) {

                    if (devicesBean.getAddr().equals(infoBean.getIeee())
                            && devicesBean.getDep() == infoBean.getEp()) {

                        devicesBean.setDevname(infoBean.getName());
                        break;
                    } else {
                        // On reaching the last candidate without a match, the remote is shown as
                        // unbound. If the switch list is empty, the loop does not run and the
                        // remote stays bound.
                        if (switchDeviceBeans.indexOf(infoBean) == switchDeviceBeans.size() - 1) {

                            devicesBean.setIsbinded(false);
                        }
                    }

                }

            }

        }

        // Both adapters redraw because both lists were reloaded and remarked.
        msceneBindDevicesAdapter.notifyDataSetChanged();
        mremoteDevicesAdapter.notifyDataSetChanged();

    }

    /**
     * Redraws only the scene device list.
     */
    public void updateview() {

        msceneBindDevicesAdapter.notifyDataSetChanged();

    }


    /**
     * mowonsdk 监听事件
     */
    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    /**
     * Refuses with a toast when no target exists. Type 33028 needs a dimmable device, any other
     * type needs a switch device, and 34819 also needs a dimmable one. Types 33027 and 33028 then
     * open the target picker at once; the rest go through step 1.
     */
    @Override
    public void bindRemote(RemoteDevicesBean remoteDevicesBean) {

        if (remoteDevicesBean.getDeviceType() == 33028
                && brightnessDeviceBeans.size() == 0) {
            ToastUtil.show(getContext(), R.string.remote_nodevice);
            return;
        }

        if (remoteDevicesBean.getDeviceType() != 33028
                && switchDeviceBeans.size() == 0) {
            ToastUtil.show(getContext(), R.string.remote_nodevice);
            return;
        }

        if (remoteDevicesBean.getDeviceType() == 34819
                && brightnessDeviceBeans.size() == 0) {
            ToastUtil.show(getContext(), R.string.remote_nodevice);
            return;
        }

        if (remoteDevicesBean.getDeviceType() == 33027
                || remoteDevicesBean.getDeviceType() == 33028) {
            startbindremote(remoteDevicesBean);
        } else {
            showRemoteStep1Dialog(remoteDevicesBean, true, false);
        }
    }

    /**
     * Types 33027 and 33028 go straight to the unbind confirmation; others go through step 1 with
     * startBind and remove false.
     */
    @Override
    public void unbindRemote(RemoteDevicesBean remoteDevicesBean) {
        if (remoteDevicesBean.getDeviceType() == 33027
                || remoteDevicesBean.getDeviceType() == 33028) {
            showRemoteStep3Dialog(remoteDevicesBean, false);
        } else {
            showRemoteStep1Dialog(remoteDevicesBean, false, false);
        }
    }

    /**
     * Same routing as unbind, but with remove true so the confirmation also deletes the remote.
     */
    @Override
    public void deleteRemote(RemoteDevicesBean remoteDevicesBean) {

        if (remoteDevicesBean.getDeviceType() == 33027
                || remoteDevicesBean.getDeviceType() == 33028) {
            showRemoteStep3Dialog(remoteDevicesBean, true);
        } else {
            showRemoteStep1Dialog(remoteDevicesBean, false, true);
        }
    }

    /**
     * Builds a new dialog and group picker on every call. The confirm button turns the checked row
     * into a group id and scene number and sends setDeviceIeeeValue; the reply arrives as 1332 or
     * 1334.
     */
    public void startbinddevice(final SceneBindDevicesBean param) {

        if (dialog != null) {
            dialog = null;
        }

        if (dialog == null) {
            dialog = new CustomDialog(SceneBindActivity.this);
            View notify_dialog_content =
                    LayoutInflater.from(SceneBindActivity.this).inflate(
                            R.layout.z_scene_add_device_list_layout, null);

            ListView lv_sceneadddevicelist =
                    (ListView) notify_dialog_content.findViewById(R.id.list_view);

            lv_sceneadddevicelist.setSelector(R.color.transparant);

            if (groupscenelistitemAdapter != null) {
                groupscenelistitemAdapter = null;
            }

            groupscenelistitemAdapter = new SceneChannelAdapter(getContext(), sceneGroupInfoBeans);

            // An S6 model uses mode 2. Types 32773 and 32774, and 32775 without S1 in its model,
            // use mode 1. Otherwise the mode set by SceneChannelAdapter itself is kept, and a mode
            // of 0 uses the per-scene arithmetic below.
            if (param.getDevModel().contains("S6")) {
                groupscenelistitemAdapter.setMode(2);
            } else if (param.getDeviceType() == 32773
                    || param.getDeviceType() == 32774
                    || (param.getDeviceType() == 32775 && !param.getDevModel()
                            .contains("S1"))) {
                groupscenelistitemAdapter.setMode(1);
            }

            lv_sceneadddevicelist.setAdapter(groupscenelistitemAdapter);
            lv_sceneadddevicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // A tap only records the checked row; nothing is sent until confirm.
                    groupscenelistitemAdapter.setCheckedPosition(arg2);
                }
            });

            dialog.replaceContentLayout(notify_dialog_content);

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissdialog();
                }
            });

            dialog.setConfirmText(R.string.text_done);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissdialog();
                    int gid;
                    int sid;

                    // In mode 0 each group takes four rows. For example, checked row 6 gives group
                    // index 6 / 4 = 1, so the second group's gid, and scene number 6 % 4 + 1 = 3.
                    if (groupscenelistitemAdapter.getMode() == 0) {
                        // 每组四个场景：位置 / 4 为组，位置 % 4 + 1 为场景号
                        gid = sceneGroupInfoBeans.get(
                                groupscenelistitemAdapter.getCheckedPosition() / 4).getGid();
                        sid = groupscenelistitemAdapter.getCheckedPosition() % 4 + 1;

                    } else {

                        // In modes 1 and 2 each row is one group, and scene number 0 is sent.
                        gid = sceneGroupInfoBeans.get(groupscenelistitemAdapter.getCheckedPosition())
                                .getGid();
                        sid = 0;

                    }

                    showMyDialog();
                    mowonsdkutil.setDeviceIeeeValue(param, gid, sid);
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds a new picker over dimmable devices for types 33028 and 34819, otherwise over switch
     * devices. Confirm sends setDeviceIeeeParam with the chosen target's ieee and endpoint.
     */
    public void startbindremote(final RemoteDevicesBean param) {

        if (dialog != null) {
            dialog = null;
        }

        if (dialog == null) {
            dialog = new CustomDialog(SceneBindActivity.this);
            View notify_dialog_content =
                    LayoutInflater.from(SceneBindActivity.this).inflate(
                            R.layout.z_scene_add_device_list_layout, null);

            ListView lv_sceneadddevicelist =
                    (ListView) notify_dialog_content.findViewById(R.id.list_view);

            lv_sceneadddevicelist.setSelector(R.color.transparant);

            if (switchDevicesAdapter != null) {
                switchDevicesAdapter = null;
            }

            // The same type test picks the list in the confirm handler, so the checked row indexes
            // the list the adapter showed.
            if (param.getDeviceType() == 33028
                    || param.getDeviceType() == 34819) {
                switchDevicesAdapter =
                        new DeviceAllInfoAdapter(getContext(), brightnessDeviceBeans);
            } else {

                switchDevicesAdapter = new DeviceAllInfoAdapter(getContext(), switchDeviceBeans);
            }

            lv_sceneadddevicelist.setAdapter(switchDevicesAdapter);
            lv_sceneadddevicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    switchDevicesAdapter.setCheckedPosition(arg2);
                }
            });

            dialog.replaceContentLayout(notify_dialog_content);

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissdialog();
                }
            });

            dialog.setConfirmText(R.string.text_done);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissdialog();
                    showMyDialog();

                    if (param.getDeviceType() == 33028
                            || param.getDeviceType() == 34819) {

                        // The values 3 and 6 are fixed for every remote bind; only the target ieee
                        // and endpoint vary.
                        mowonsdkutil.setDeviceIeeeParam(param, 3,
                                brightnessDeviceBeans.get(
                                        switchDevicesAdapter.getCheckedPosition()).getIeee(),
                                brightnessDeviceBeans.get(
                                        switchDevicesAdapter.getCheckedPosition()).getEp(),
                                6);

                    } else {

                        mowonsdkutil.setDeviceIeeeParam(param, 3,
                                switchDeviceBeans.get(switchDevicesAdapter.getCheckedPosition())
                                        .getIeee(),
                                switchDeviceBeans.get(switchDevicesAdapter.getCheckedPosition())
                                        .getEp(),
                                6);
                    }
                }
            });
            dialog.show();
        }


    }

    /**
     * Unbinds using the group and scene numbers updatelist stored from the last bind table; the
     * result arrives as 1333 or 1335.
     */
    public void startunbinddevice(SceneBindDevicesBean param) {
        showMyDialog();
        mowonsdkutil.setDeviceSceneRate(param, param.getBindgid(), param.getBindsid());
    }

    /**
     * A cid above 10 holds more than one digit from updatelist and sends 6. A single-digit cid is
     * sent as is; for example, 68 sends 6 and 8 sends 8.
     */
    public void startunbindremote(RemoteDevicesBean param) {
        showMyDialog();
        if (param.getCid() > 10) {
            mowonsdkutil.setDeviceIeeeCommand(param, param.getAddrmode(), param.getAddr(),
                    param.getDep(), 6);
        } else {
            mowonsdkutil.setDeviceIeeeCommand(param, param.getAddrmode(), param.getAddr(),
                    param.getDep(), param.getCid());
        }

    }

    /**
     * First guide step for scene devices. The first listener only closes the dialog; the second
     * closes it, then opens the group picker when startBind is true, or the step 3 confirmation
     * with the given remove flag otherwise.
     */
    public void showStep1Dialog(final SceneBindDevicesBean param, final boolean startBind,
            final boolean remove) {
        dialog = new CustomDialog(SceneBindActivity.this);

        if (param.getDeviceType() == 32776
                || param.getDeviceType() == 32772
                || param.getDeviceType() == 32773) {

            dialog.showPlainContent(getContext(), getString(R.string.scene_bindscene_tip1));
        } else {
            dialog.showPlainContent(getContext(), getString(R.string.scene_bindscene_tip1));
        }

        dialog.setButtons(getString(R.string.text_confirm), getString(R.string.text_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                        if (startBind) {
                            startbinddevice(param);
                        } else {
                            showStep3Dialog(param, remove);

                        }

                    }
                });
        dialog.show();

    }

    /**
     * 显示绑定设备向导2
     */
    public void showStep2Dialog(final SceneBindDevicesBean param, final boolean startBind,
            final boolean remove) {
        // Second guide step. The tip is scene_bindscene_tip2 for types 32776, 32772 and 32773 and
        // the _205 variant otherwise. The first listener goes back to step 1 with the same flags;
        // the second continues exactly as step 1 does.
        dialog = new CustomDialog(SceneBindActivity.this);
        if (param.getDeviceType() == 32776
                || param.getDeviceType() == 32772
                || param.getDeviceType() == 32773) {

            dialog.showPlainContent(getContext(), getString(R.string.scene_bindscene_tip2));
        } else {
            dialog.showPlainContent(getContext(), getString(R.string.scene_bindscene_tip2_205));
        }

        dialog.setButtons(getString(R.string.text_yes), getString(R.string.text_no),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                        showStep1Dialog(param, startBind, remove);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                        if (startBind) {
                            startbinddevice(param);
                        } else {
                            showStep3Dialog(param, remove);
                        }
                    }
                });
        dialog.show();

    }

    /**
     * Remote version of step 1. Type 259 gets the _205 tip; the second listener opens the target
     * picker when binding, or the step 3 confirmation otherwise.
     */
    public void showRemoteStep1Dialog(final RemoteDevicesBean remoteBean, final boolean startBind,
            final boolean remove) {
        dialog = new CustomDialog(SceneBindActivity.this);

        if (remoteBean.getDeviceType() == 259) {
            dialog.showPlainContent(getContext(), getString(R.string.scene_bindscene_tip1_205));
        } else {
            dialog.showPlainContent(getContext(), getString(R.string.scene_bindscene_tip1));
        }

        dialog.setButtons(getString(R.string.text_confirm), getString(R.string.text_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                        if (startBind) {

                            startbindremote(remoteBean);
                        } else {
                            showRemoteStep3Dialog(remoteBean, remove);

                        }

                    }
                });
        dialog.show();

    }

    /**
     * Remote version of step 2. Types 34819 and 34818 get scene_bindscene_tip2, others the _205
     * variant; the first listener returns to remote step 1.
     */
    public void showRemoteStep2Dialog(final RemoteDevicesBean remoteBean,
            final boolean startBind, final boolean remove) {
        dialog = new CustomDialog(SceneBindActivity.this);

        if (remoteBean.getDeviceType() == 34819
                || remoteBean.getDeviceType() == 34818) {
            dialog.showPlainContent(getContext(), getString(R.string.scene_bindscene_tip2));
        } else {
            dialog.showPlainContent(getContext(), getString(R.string.scene_bindscene_tip2_205));
        }

        dialog.setButtons(getString(R.string.text_yes), getString(R.string.text_no),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                        showRemoteStep1Dialog(remoteBean, startBind, remove);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                        if (startBind) {
                            startbindremote(remoteBean);
                        } else {
                            showRemoteStep3Dialog(remoteBean, remove);
                        }
                    }
                });
        dialog.show();

    }

    /**
     * Confirms an unbind or a removal. On removal, the scene-rate unbind and the delete request
     * are sent back to back without waiting for the first reply; a plain unbind goes through
     * startunbinddevice.
     */
    public void showStep3Dialog(final SceneBindDevicesBean param, final Boolean remove) {
        dialog = new CustomDialog(SceneBindActivity.this);
        if (remove) {
            dialog.showPlainContent(getContext(), getString(R.string.text_remove_confirm));
        } else {
            dialog.showPlainContent(getContext(), getString(R.string.scene_unbind_confirm));
        }

        dialog.setButtons(getString(R.string.text_confirm), getString(R.string.text_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                        if (remove) {
                            mowonsdkutil.setDeviceSceneRate(param, param.getBindgid(),
                                    param.getBindsid());
                            deleteDevice(param);
                        } else {
                            startunbinddevice(param);
                        }

                    }
                });
        dialog.show();
    }

    /**
     * Both paths send the remote unbind first; removal then also sends the delete request right
     * after it.
     */
    public void showRemoteStep3Dialog(final RemoteDevicesBean remoteBean, final Boolean remove) {
        dialog = new CustomDialog(SceneBindActivity.this);
        if (remove) {
            dialog.showPlainContent(getContext(), getString(R.string.text_remove_confirm));
        } else {
            dialog.showPlainContent(getContext(), getString(R.string.scene_unbind_confirm));
        }

        dialog.setButtons(getString(R.string.text_confirm), getString(R.string.text_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissdialog();
                        if (remove) {
                            startunbindremote(remoteBean);
                            deleteDevice(remoteBean);
                        } else {
                            startunbindremote(remoteBean);

                        }
                    }
                });
        dialog.show();
    }

    /**
     * The null check makes a second call harmless, and clearing the field stops a later call from
     * dismissing the same dialog again.
     */
    public void dismissdialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The bean is buffered before the request so the 1011 reply knows which row to remove from the
     * database.
     */
    public void deleteDevice(DeviceAllInfoBean devicesBean) {
        setDeviceInfoBeanDeleteBuf(devicesBean);
        showMyDialog();
        mowonsdkutil.deleteDevice(devicesBean);
    }

    public String getRenameStringBuf() {
        return renameStringBuf;
    }

    public void setRenameStringBuf(String renameStringBuf) {
        this.renameStringBuf = renameStringBuf;
    }

    public DeviceAllInfoBean getDeviceInfoBeanRenameBuf() {
        return deviceInfoBeanRenameBuf;
    }

    public void setDeviceInfoBeanRenameBuf(DeviceAllInfoBean deviceInfoBeanRenameBuf) {
        this.deviceInfoBeanRenameBuf = deviceInfoBeanRenameBuf;
    }

    private DeviceAllInfoBean getDeviceInfoBeanDeleteBuf() {
        return deviceInfoBeanDeleteBuf;
    }

    private void setDeviceInfoBeanDeleteBuf(DeviceAllInfoBean deviceInfoBeanDeleteBuf) {
        this.deviceInfoBeanDeleteBuf = deviceInfoBeanDeleteBuf;
    }

    /**
     * Handles facade replies after the base class has seen them.
     */
    @Override
    public void getMessage(int cmd, BaseBean messageBean) {
        super.getMessage(cmd, messageBean);

        // A reply without a bean is handled only for the sweep codes 1309 and 10074. The return
        // below keeps any other null reply away from the bean switch.
        if (messageBean == null) {
            switch (cmd) {
                // Each reply moves the sweep to the next device. For example, with three devices
                // sendMulit selects index 0; replies then select 1 and 2, and the third reply
                // finds 3 not below 3 and resets the index to -1.
                case 1309:
                    if (mulitndex == -1) {
                        return;
                    }

                    mulitndex++;

                    if (mulitndex < sendmultiDevicesBeans.size()) {

                        mowonsdkutil.selectDevice(sendmultiDevicesBeans.get(mulitndex), 0);
                    } else {
                        mulitndex = -1;
                    }

                    break;

                // 10074 advances the sweep the same way as 1309, so either reply keeps it going.
                case 10074:


                    if (mulitndex == -1) {
                        return;
                    }

                    mulitndex++;

                    if (mulitndex < sendmultiDevicesBeans.size()) {

                        mowonsdkutil.selectDevice(sendmultiDevicesBeans.get(mulitndex), 0);
                    } else {
                        mulitndex = -1;
                    }

                    break;
            }

            return;
        }


        switch (cmd) {
            // 1332 and 1334 are bind results, 1333 and 1335 unbind results. On success,
            // showMyDialog is shown again and the scene cache is requested, so the new table
            // arriving as 1336 redraws the lists.
            case 1332:
                disMissMyDialog();
                if (messageBean.isResult()) {
                    ToastUtil.show(getContext(), R.string.scene_bindsuccess);
                    showMyDialog();
                    mowonsdkutil.requestSceneCache();
                } else {
                    ToastUtil.show(getContext(), R.string.scene_bindfailed);
                }
                break;

            case 1333:
                disMissMyDialog();
                if (messageBean.isResult()) {
                    ToastUtil.show(getContext(), R.string.scene_unbindsuccess);
                    showMyDialog();
                    mowonsdkutil.requestSceneCache();
                } else {
                    ToastUtil.show(getContext(), R.string.scene_unbindfailed);
                }
                break;

            case 1334:
                disMissMyDialog();
                if (messageBean.isResult()) {
                    ToastUtil.show(getContext(), R.string.scene_bindsuccess);
                    showMyDialog();
                    mowonsdkutil.requestSceneCache();
                } else {
                    ToastUtil.show(getContext(), R.string.scene_bindfailed);
                }
                break;

            case 1335:
                disMissMyDialog();
                if (messageBean.isResult()) {
                    ToastUtil.show(getContext(), R.string.scene_unbindsuccess);
                    showMyDialog();
                    mowonsdkutil.requestSceneCache();
                } else {
                    ToastUtil.show(getContext(), R.string.scene_unbindfailed);
                }
                break;

            // The table is kept in the field even when its result is false, but only a successful
            // table is merged.
            case 1336:
                disMissMyDialog();
                sceneBindTableBean = (SceneBindTableBean) messageBean;
                if (sceneBindTableBean.isResult()) {
                    updatelist(sceneBindTableBean);
                }
                break;

            // Rename result. If the rename buffer is empty, it returns without any toast;
            // otherwise the buffered name is written to the bean and to the database under the
            // reply's gateway mac.
            case 1012:
                super.disMissMyDialog();
                if (messageBean.isResult()) {
                    DeviceAllInfoBean deviceInfoBeanRename = getDeviceInfoBeanRenameBuf();
                    if (deviceInfoBeanRename == null) {
                        return;
                    }
                    deviceInfoBeanRename.setName(getRenameStringBuf());
                    dbManager.updateDevice(deviceInfoBeanRename, messageBean.getGmac());
                    updateview();
                    mHandler.sendEmptyMessage(1012);
                } else {
                    mHandler.sendEmptyMessage(10066);
                }
                break;

            // The buffered bean is deleted from the database by ieee and endpoint. List.remove
            // leaves the scene list unchanged when the bean is not in it, as for a remote device.
            case 1011:
                super.disMissMyDialog();
                if (messageBean.isResult()) {
                    // 更新ui
                    DeviceAllInfoBean deviceInfoBeanDelete = getDeviceInfoBeanDeleteBuf();
                    if (deviceInfoBeanDelete != null) {
                        dbManager.deleteDevice(deviceInfoBeanDelete.getIeee(),
                                deviceInfoBeanDelete.getEp(), messageBean.getGmac());
                    }
                    sceneBindDevicesBeans.remove(deviceInfoBeanDelete);
                    updateview();
                    mHandler.sendEmptyMessage(1011);
                } else {
                    mHandler.sendEmptyMessage(10089);
                }
                break;

            // Device list reply. It ends both refresh animations and saves the endpoints through
            // DeviceStatusUpdater, then starts the sweep and requests the scene cache; a failed
            // result closes showMyDialog with a toast.
            case 1009:
                lvActivedevices.onRefreshComplete();
                lvRemotedevices.onRefreshComplete();
                EPListBean epListBean = (EPListBean) messageBean;
                if (epListBean.isResult()) {
                    // 保存查询结果到缓存，并更新到相应设备
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(),
                            ((EPListBean) messageBean).getEpList());
                    sendMulit();// 递归触发场景查询
                    mowonsdkutil.requestSceneCache();
                } else {
                    disMissMyDialog();
                    ToastUtil.show(getContext(), R.string.auto_config_err6);
                }
                break;

            // The 50006 reply is saved with no result check, and it ends only the scene device
            // list's refresh animation.
            case 50006:
                disMissMyDialog();
                lvActivedevices.onRefreshComplete();
                epListBean = (EPListBean) messageBean;
                // 保存查询结果到缓存，并更新到相应设备
                DeviceStatusUpdater.getInstance().saveDevices(getContext(),
                        ((EPListBean) messageBean).getEpList());
                mowonsdkutil.requestSceneCache();
                sendMulit();// 递归触发场景查询
                break;

            // A battery alarm state of 1 sets status 8 on every matching device in both lists, and
            // any other state sets 0. Each changed bean is also saved for the current gateway.
            case 1283:
                BatteryAlarmStateBean bean = (BatteryAlarmStateBean) messageBean;
                for (SceneBindDevicesBean deviceInfoBean : sceneBindDevicesBeans) {
                    if (deviceInfoBean.getIeee().equals(bean.getIeee())) {
                        if (bean.getBatteryAlarmState() == 1) {
                            deviceInfoBean.setStatus(8);
                        } else {
                            deviceInfoBean.setStatus(0);
                        }

                        dbManager.updateDevice(deviceInfoBean, AppConfig.instance.getGmac());
                    }
                }

                for (RemoteDevicesBean deviceInfoBean : remoteDevicesBeans) {
                    if (deviceInfoBean.getIeee().equals(bean.getIeee())) {
                        if (bean.getBatteryAlarmState() == 1) {
                            deviceInfoBean.setStatus(8);
                        } else {
                            deviceInfoBean.setStatus(0);
                        }

                        dbManager.updateDevice(deviceInfoBean, AppConfig.instance.getGmac());
                    }
                }

                this.updateview();
                break;
        }
    }

    /**
     * Starts the sweep at index 0 when the list is not empty. Calling it while a sweep is running
     * restarts it from the first device; with an empty list, mulitndex is left as it was.
     */
    private void sendMulit() {
        {

            if (sendmultiDevicesBeans.size() > 0) {

                mowonsdkutil.selectDevice(sendmultiDevicesBeans.get(0), 0);
                mulitndex = 0;
            }
        }
    }
}
