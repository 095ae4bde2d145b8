/*
 * Shows one security zone: its armed state and name, its sensor devices in a pull-to-refresh list,
 * and up to five siren devices in a grid that can be expanded. onZoneListLoaded picks this zone's
 * SecurityZoneInfoBean and asks for the first page of sensors through mowonsdkutil.setSceneSlot.
 * Replies with code 1371 reach getMessage, which appends each page to sensorDevices or
 * sirenDevices and asks for the next page until the zone's trigger or action count is reached. It
 * then posts handler messages 1000 and 2000, which look up display info in DeviceManager and fill
 * the two adapters. Rename, delete, arm or disarm, and stop-siren send requests through
 * mowonsdkutil, and their replies are handled in getMessage. editMode, isShowSiren, armed and
 * zoneInfo together decide which controls are visible.
 */
package com.app.owon.PartitionArming;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.PartitionArming.Bean.SecurityZoneDeleteZoneBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneDeviceBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneInfoBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneQueryZoneDeviceListBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneQueryZoneListBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneRenameZoneBean;
import com.app.owon.base.BaseFragment;
import com.app.owon.security.activity.SecurityScheduleListActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.z_SecurityQueryStatusBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;

import app.security.adapter.SecurityDeviceAdapter2;
import app.security.adapter.SirenListAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.ByteLimitWatcher;
import app.text.FontUtil;
import app.text.ToastUtil;

/**
 * Receives SDK replies through the BaseFragment getMessage override and handles clicks on every
 * bound control in its own onClick.
 */
public class SecurityZoneFragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private CustomDialog dialog;
    private View rootView;
    private View menuBtn;
    private TextView scheduleEditText;
    private View scheduleCancelView;
    private LinearLayout armingLayout;
    private LinearLayout scheduleLayout;
    /**
     * Set only by onZoneListLoaded, so the getMessage cases 1017 and 1369 and onActivityResult
     * depend on that call having happened first.
     */
    private security.SecurityZoneFragment listener;


    /**
     * True while the zone is being edited: delete and rename are shown, add-device is hidden, and
     * the close-arm row stays hidden even when sirens exist.
     */
    public boolean editMode = false;
    // 标识防区报警设备列表是否展开
    private boolean isShowSiren = false;

    private PullToRefreshListView zoneListView;
    private ListView listView;

    private SecurityDeviceAdapter2 zoneDeviceAdapter;

    private RelativeLayout closeArmLayout;
    private RelativeLayout sirenListLayout;
    private RelativeLayout arrowLayout;
    private ImageView arrowIcon;

    private TextView zoneNameText;
    private TextView renameText;
    private TextView statusValueText;
    private TextView armingText;
    private TextView addDeviceText;
    private TextView delZoneText;

    private TextView closeArmText;
    /**
     * Picks which request the arm button sends; it is set from zoneInfo.isArming() and from status
     * replies 1287 and 50007.
     */
    private boolean armed;
    private MyGridView sirenGridView;
    private SirenListAdapter sirenAdapter;

    /**
     * Resolved DeviceAllInfoBean entries shown in the siren grid; refreshSirenDevices replaces the
     * list on each refresh instead of reusing it.
     */
    private List sirenDeviceInfos;
    /**
     * Resolved DeviceAllInfoBean entries shown in the sensor list, rebuilt the same way by
     * refreshSensorDevices.
     */
    private List sensorDeviceInfos;

    // 用于缓存查询到的防区中的报警设备
    private ArrayList sensorDevices = new ArrayList();
    /**
     * Raw SecurityZoneDeviceBean entries for sirens, filled page by page from 1371 replies whose
     * dtype is not 0.
     */
    private ArrayList sirenDevices = new ArrayList();

    /**
     * Every request sent here and every reply filter in getMessage uses this id, and 1 is the only
     * value it is given.
     */
    private int zoneId = 1;

    /**
     * Holds the name sent in a rename request until the 1370 reply arrives, when it is copied into
     * zoneInfo.
     */
    private String temp_name;
    /**
     * Null until onZoneListLoaded finds a matching zone; its trigger and action counts mark where
     * paging stops.
     */
    private SecurityZoneInfoBean zoneInfo;
    private SecurityZoneQueryZoneListBean zoneListBean;
    /**
     * Only ever set to 0, so each full load starts from the first page.
     */
    private int startIndex = 0;

    public SecurityZoneFragment() {
    }

    /**
     * Message 1000 rebuilds the sensor list and 2000 rebuilds the siren grid, so the paging code
     * in getMessage only posts a message and the refresh runs later on this handler's looper.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1000:
                    refreshSensorDevices();
                    break;

                case 2000:
                    refreshSirenDevices();
                    break;
            }
        }
    };

    /**
     * 刷新报警设备信息
     */
    private void refreshSirenDevices() {
        // Siren refresh is the final step of a load, so it closes the loading dialog and the
        // pull-to-refresh spinner before anything else.
        disMissMyDialog();
        zoneListView.onRefreshComplete();
        if (sirenDeviceInfos != null) {
            sirenDeviceInfos.clear();
            sirenDeviceInfos = null;
        }
        // Builds a fresh list rather than reusing the old one, which the adapter may still be
        // holding.
        sirenDeviceInfos = new ArrayList();
        DeviceManager manager = DeviceManager.getInstance(getActivity());

        // 遍历查询到的报警设备，并设置控件内容
        for (int i = 0; i < sirenDevices.size(); i++) {
            String ieee = ((SecurityZoneDeviceBean) sirenDevices.get(i)).getIeee();
            int ep = ((SecurityZoneDeviceBean) sirenDevices.get(i)).getEp();

            // Entries unknown to DeviceManager for the current gateway are skipped, so the grid
            // can hold fewer items than sirenDevices.
            DeviceAllInfoBean uiInfo = manager.findDevice(ieee, ep,
                    AppConfig.currentGateway.getId());
            if (uiInfo != null) {
                int j = 0;
                // Linear search for the same ieee and ep; j reaching the list size means no
                // duplicate was found. For example, two raw entries of the same device with ep 1
                // yield one grid item.
                for (j = 0; j < sirenDeviceInfos.size(); j++) {
                    if (((DeviceAllInfoBean) sirenDeviceInfos.get(j)).getIeee().equals(ieee) && ((DeviceAllInfoBean) sirenDeviceInfos.get(j)).getEp() == ep) {
                        break;
                    }
                }
                if (j >= sirenDeviceInfos.size()) {
                    sirenDeviceInfos.add(uiInfo);
                }

            }
        }
        // Limits the grid to five items. From index 5 on, each entry is removed along with its
        // matching raw entry in sirenDevices, and i is decremented so the entry that shifts into
        // slot i is checked next. With 7 sirens, indices 5 and 6 go and 5 remain.
        for (int i = 0; i < sirenDeviceInfos.size(); i++) {
            if (i > 4) {//最多显示五个siren
                for(int j=0;j<sirenDevices.size();j++){
                    if(((SecurityZoneDeviceBean) sirenDevices.get(j)).getIeee().equals(((DeviceAllInfoBean) sirenDeviceInfos.get(i)).getIeee())&&
                            ((SecurityZoneDeviceBean) sirenDevices.get(j)).getEp() == ((DeviceAllInfoBean) sirenDeviceInfos.get(i)).getEp()){
                        // The raw entry is trimmed too, so the list later handed to the add-device
                        // screen matches what the grid shows.
                        sirenDevices.remove(j);
                        break;
                    }
                }
                sirenDeviceInfos.remove(i);
                i--;

            }
            Log.v("siren-----"+(((DeviceAllInfoBean)sirenDeviceInfos.get(i)).getName()),"fragment1-----"+sirenDeviceInfos.size());
        }
        sirenAdapter.setItems(sirenDeviceInfos);
        sirenAdapter.notifyDataSetChanged();
        // No sirens hides the close-arm row, the grid and the arrow. Otherwise the arrow shows,
        // close-arm shows only outside edit mode, and the grid and arrow icon follow isShowSiren.
        if (sirenDeviceInfos.size() == 0) {
            closeArmLayout.setVisibility(View.GONE);
            sirenListLayout.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
        } else {
            if (!editMode) {
                closeArmLayout.setVisibility(View.VISIBLE);
            } else {
                closeArmLayout.setVisibility(View.GONE);
            }
            arrowLayout.setVisibility(View.VISIBLE);
            if (!isShowSiren) {
                arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
                sirenListLayout.setVisibility(View.GONE);
            } else {
                arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
                sirenListLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The dialog is created lazily and may not exist yet, hence the null check.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Binds views from the given root and installs the pull-to-refresh handler; initView must run
     * after it because it uses these fields.
     */
    private void findView(View view) {
        menuBtn = view.findViewById(R.id.menu_btn);
        scheduleEditText = (TextView) view.findViewById(R.id.security_schedule_edit);
        scheduleCancelView = view.findViewById(R.id.security_schedule_cancel);
        armingLayout = (LinearLayout) view.findViewById(R.id.security_setup_arming);
        scheduleLayout = (LinearLayout) view.findViewById(R.id.security_setup_schedule);
        arrowLayout = (RelativeLayout) view.findViewById(R.id.z_security_arrow);
        arrowIcon = (ImageView) view.findViewById(R.id.z_security_arrow_icon);
        sirenListLayout = (RelativeLayout) view.findViewById(R.id.security_siren_list);
        zoneNameText = (TextView) view.findViewById(R.id.security_zone_name);
        renameText = (TextView) view.findViewById(R.id.aircondition_rename);
        statusValueText = (TextView) view.findViewById(R.id.security_status_value);
        armingText = (TextView) view.findViewById(R.id.security_setup_arming_text);
        addDeviceText = (TextView) view.findViewById(R.id.security_add_device);
        delZoneText = (TextView) view.findViewById(R.id.security_del_zone);
        closeArmText = (TextView) view.findViewById(R.id.security_close_arm_btn);
        closeArmLayout = (RelativeLayout) view.findViewById(R.id.security_close_arm);
        sirenGridView = (MyGridView) view.findViewById(R.id.security_siren_scrollView);
        zoneListView = (PullToRefreshListView) view.findViewById(R.id.security_zone_all_scrollView);

        // A pull drops both caches and restarts paging from sensor page 0; the getMessage case
        // 1371 continues the load from the reply.
        zoneListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Shows the pull time as an abbreviated date and time in the refresh header.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sensorDevices = new ArrayList();
                sirenDevices = new ArrayList();
                startIndex = 0;
                showMyDialog();

                mowonsdkutil.setSceneSlot(zoneId, 0, startIndex, AppConfig.pageSize);

            }
        });
        // The adapter is attached to the inner ListView, not to the pull-to-refresh wrapper.
        listView = zoneListView.getRefreshableView();

    }

    /**
     * Adapters and lists are created only when null, because onCreateView reuses rootView and runs
     * this on every call; click listeners are simply set again.
     */
    private void initView() {
        menuBtn.setOnClickListener(this);
        scheduleEditText.setOnClickListener(this);
        scheduleCancelView.setOnClickListener(this);
        armingLayout.setOnClickListener(this);
        scheduleLayout.setOnClickListener(this);
        renameText.setOnClickListener(this);
        addDeviceText.setOnClickListener(this);
        delZoneText.setOnClickListener(this);
        arrowLayout.setOnClickListener(this);
        closeArmText.setOnClickListener(this);

        if (sensorDeviceInfos == null) {
            sensorDeviceInfos = new ArrayList();
        }
        if (zoneDeviceAdapter == null) {
            zoneDeviceAdapter = new SecurityDeviceAdapter2(context, sensorDeviceInfos);
            listView.setAdapter(zoneDeviceAdapter);
        }
        if (sirenDeviceInfos == null) {
            sirenDeviceInfos = new ArrayList();
        }
        if (sirenAdapter == null) {
            // The siren adapter receives this fragment and the editMode value at the time it is
            // created.
            sirenAdapter = new SirenListAdapter(this, sirenDeviceInfos, editMode);
            sirenGridView.setAdapter(sirenAdapter);
        }

    }

    /**
     * Replaces any open dialog with a one-field name editor; the hint shows the current zone name.
     */
    private void showRenameDialog(final SecurityZoneInfoBean bean) {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.clearContentLayout();//清空

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_no_title_content, null);

        TextView tv_title = (TextView) mView.findViewById(R.id.password_text);
        tv_title.setText(getContext().getString(R.string.enter_name));

        final EditText wifi_et_password = (EditText) mView.findViewById(R.id.wifi_input_password);
        wifi_et_password.setHint(bean.getName());
        // ByteLimitWatcher with a limit of 22 is attached to the input as the user types.
        wifi_et_password.addTextChangedListener(new ByteLimitWatcher(22, wifi_et_password));

        dialog.replaceContentLayout(mView);
        dialog.setConfirmListener(new View.OnClickListener() {//确定

            @Override
            public void onClick(View v) {
                // Input that is empty after trimming gets an error toast; non-empty input must
                // also pass RegexUtil.isValidName, checked on the trimmed text.
                if (wifi_et_password.getText().toString().trim().equals("")) {
                    ToastUtil.show(getContext(), R
                            .string.security_zone_name_null);
                } else if (!RegexUtil.isValidName(wifi_et_password.getText().toString().trim())) {
                    ToastUtil.show(getContext(), R
                            .string.device_regex_string);
                } else {
                    showMyDialog();
                    // The untrimmed text is what gets sent and what is later stored in zoneInfo
                    // when the reply arrives.
                    temp_name = wifi_et_password.getText().toString();
                    // The result arrives as reply 1370 in getMessage; the loading dialog opened
                    // just before stays up until then.
                    mowonsdkutil.setDeviceLabel(bean.getZoneId(), temp_name);
                    dialogDismiss();
                }
            }
        });
        dialog.show();
    }


    /**
     * Confirm-or-cancel prompt; confirm sends the stop command through sendSirenCommand.
     */
    private void showStopSirenDialog() {
        dialogDismiss();
        dialog = new CustomDialog(context);
        dialog.showSingleLineContent(context, context.getString(R.string.stop_siren));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                // Passes the fixed string as ieee, zoneId as ep, and 0 for both dtype and cmd.
                sendSirenCommand("FFFFFFFFFFFFFFFF", zoneId, 0, 0);

            }
        });
        dialog.show();

    }

    /**
     * Does nothing until zoneInfo is set. Armed shows a red armed status with a disarm button, and
     * disarmed shows green with an arm button.
     */
    private void updateArmingStatus() {
        if (zoneInfo != null) {
            armed = zoneInfo.isArming();
            if (armed) {
                armingText.setText(context.getResources().getString(R.string.text_disarming));
                statusValueText.setTextColor(context.getResources().getColor(R.color.red));
                statusValueText.setText(R.string.text_armed);
            } else {
                armingText.setText(context.getResources().getString(R.string.text_arm));
                statusValueText.setTextColor(context.getResources().getColor(R.color.green));
                statusValueText.setText(R.string.text_disarmed);
            }
            zoneNameText.setText(zoneInfo.getName());
            // Same visibility rule as refreshSirenDevices, but the arrow icon drawable is left
            // unchanged here.
            if (sirenDeviceInfos.size() == 0) {
                closeArmLayout.setVisibility(View.GONE);
                sirenListLayout.setVisibility(View.GONE);
                arrowLayout.setVisibility(View.GONE);
            } else {
                if (!editMode) {
                    closeArmLayout.setVisibility(View.VISIBLE);
                } else {
                    closeArmLayout.setVisibility(View.GONE);
                }
                if (isShowSiren) {
                    sirenListLayout.setVisibility(View.VISIBLE);
                } else {
                    sirenListLayout.setVisibility(View.GONE);
                }
                arrowLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On confirm, shows the loading dialog and sends the delete request for zoneId; reply 1369
     * then tells the listener to change tabs.
     */
    private void showDeleteZoneDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.showSingleLineContent(getContext(), getResources().getString(R.string.security_zone_delete_zone_dailog));
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.setConfirmText(R.string.text_ok);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                showMyDialog();
                mowonsdkutil.setCurrentSchedule(zoneId);
            }
        });
        dialog.show();

    }


    /**
     * Same lookup and duplicate filtering as refreshSirenDevices, but with no item limit, and it
     * leaves the loading dialog and refresh spinner alone.
     */
    private void refreshSensorDevices() {
        if (sensorDeviceInfos != null) {
            sensorDeviceInfos.clear();
            sensorDeviceInfos = null;
        }
        this.sensorDeviceInfos = new ArrayList();
        DeviceManager manager = DeviceManager.getInstance(getActivity());

        // 遍历获得报警设备的UI信息
        for (int i = 0; i < sensorDevices.size(); i++) {
            String ieee = ((SecurityZoneDeviceBean) sensorDevices.get(i)).getIeee();
            int ep = ((SecurityZoneDeviceBean) sensorDevices.get(i)).getEp();

            DeviceAllInfoBean uiInfo = manager.findDevice(ieee, ep,
                    AppConfig.currentGateway.getId());
            if (uiInfo != null) {
                int j = 0;
                for (j = 0; j < sensorDeviceInfos.size(); j++) {
                    if (((DeviceAllInfoBean) sensorDeviceInfos.get(j)).getIeee().equals(ieee) && ((DeviceAllInfoBean) sensorDeviceInfos.get(j)).getEp() == ep) {
                        break;
                    }
                }
                if (j >= sensorDeviceInfos.size()) {
                    sensorDeviceInfos.add(uiInfo);
                }

            }
        }

        zoneDeviceAdapter.setItems(sensorDeviceInfos);
        zoneDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * super runs first; a null bean is ignored for every code.
     */
    @Override
    public void getMessage(int what, BaseBean obj) {
        super.getMessage(what, obj);
        if (obj != null) {
            BaseBean baseObj = null;
            baseObj = obj;
            switch (what) {
                // These codes rebuild both sections from the cached raw lists without sending any
                // new request.
                case 1009:
                case 50006:
                    refreshSensorDevices();
                    refreshSirenDevices();
                    break;
                case 1270:
                case 1272:
                case 1271:
                case 1273:
                case 1277:
                case 1269:
                case 1012:
                case 1011:
                case 1278:
                case 60000:
                case 50004:
                    refreshSensorDevices();
                    break;
                case 1280:
                case 50011:
                    refreshSirenDevices();
                    break;
                // Asks the listener to show its loading dialog, so listener must already be set.
                case 1017:
                    listener.showLoadingDialog();
                    break;
                // Pages are read only for this zone and only after a successful result. dtype 0
                // means sensors, counted against getTrigCount, and any other dtype means sirens,
                // counted against getActCount.
                case 1371:  //区域查询设备
                    SecurityZoneQueryZoneDeviceListBean zoneDeviceListBean = (SecurityZoneQueryZoneDeviceListBean) baseObj;

                    if (zoneDeviceListBean.isResult()) {
                        if (zoneDeviceListBean.getZoneId() == zoneId) {
                            // With no zone info there are no counts to page against, so the load
                            // simply stops.
                            if (zoneInfo == null) {
                                disMissMyDialog();
                                zoneListView.onRefreshComplete();
                                break;
                            }

                            if (zoneDeviceListBean.getDtype() == 0) {
                                // Page loop example with pageSize 10 and trigCount 25: start 0 and
                                // count 10 give 10 < 25, so start 10 is requested; start 10 gives
                                // 20, so start 20 is requested; start 20 with count 5 reaches 25
                                // and finishes.
                                if (zoneDeviceListBean.getStart() + zoneDeviceListBean.getCount() >= zoneInfo.getTrigCount()) {
                                    //dtype==0 报警设备  dtype==1  非报警设备
                                    for (int i = 0; i < zoneDeviceListBean.getList().size(); i++) {
                                        sensorDevices.add(zoneDeviceListBean.getList().get(i));
                                    }

                                    // Sirens are fetched only after all sensors arrive. A zone
                                    // with no action devices empties the siren cache and posts
                                    // 2000 so the empty section is hidden.
                                    if (zoneInfo.getActCount() > 0) {
                                        mowonsdkutil.setSceneSlot(zoneId, 1, 0, AppConfig.pageSize);
                                    } else {
                                        if (sirenDevices != null) {
                                            sirenDevices.clear();
                                            sirenDevices = new ArrayList();
                                            messageHandler.sendEmptyMessage(2000);
                                        }
                                        disMissMyDialog();
                                    }
                                    // Posted even while siren pages are still being fetched, so
                                    // sensors appear before sirens.
                                    messageHandler.sendEmptyMessage(1000);
                                } else {
                                    for (int i = 0; i < zoneDeviceListBean.getList().size(); i++) {
                                        sensorDevices.add(zoneDeviceListBean.getList().get(i));
                                    }

                                    // The next start adds pageSize to the reply's start, not the
                                    // reply's count.
                                    mowonsdkutil.setSceneSlot(zoneId, 0, zoneDeviceListBean.getStart() + AppConfig.pageSize, AppConfig.pageSize);
                                }

                            } else {
                                // Siren paging mirrors the sensor case; the final page posts 2000,
                                // which also ends the loading indicator.
                                if ((zoneDeviceListBean.getStart() + zoneDeviceListBean.getCount()) >= zoneInfo.getActCount()) {
                                    for (int i = 0; i < zoneDeviceListBean.getList().size(); i++) {
                                        sirenDevices.add(zoneDeviceListBean.getList().get(i));
                                    }
                                    messageHandler.sendEmptyMessage(2000);
                                } else {
                                    for (int i = 0; i < zoneDeviceListBean.getList().size(); i++) {
                                        sirenDevices.add(zoneDeviceListBean.getList().get(i));
                                    }
                                    mowonsdkutil.setSceneSlot(zoneId, 1, zoneDeviceListBean.getStart() + AppConfig.pageSize, AppConfig.pageSize);
                                }

                            }
                        }
                    }

                    break;
                case 1287:  //区域设备状态查询
                case 50007:  //区域设备状态查询
                    disMissMyDialog();
                    // Status is matched through getEp against zoneId. Because & is not
                    // short-circuiting, both sides are evaluated.
                    z_SecurityQueryStatusBean statusBean = (z_SecurityQueryStatusBean) baseObj;

                    if (statusBean.isResult() & statusBean.getEp() == zoneId) {
                        // Only "on" and "off" change the display; any other status leaves it as it
                        // was, and zoneInfo is not updated.
                        if (statusBean.getStatus().equals("on")) {
                            armed = true;
                            statusValueText.setTextColor(getResources().getColor(R.color.red));
                            statusValueText.setText(R.string.text_armed);
                            armingText.setText(R.string.text_disarming);
                        } else if (statusBean.getStatus().equals("off")) {
                            armed = false;
                            statusValueText.setTextColor(getResources().getColor(R.color.green));
                            statusValueText.setText(R.string.text_disarmed);
                            armingText.setText(R.string.text_arm);
                        }
                    }
                    break;
                case 1369:  //区域删除回复
                    SecurityZoneDeleteZoneBean deleteZoneBean = (SecurityZoneDeleteZoneBean) baseObj;

                    if (deleteZoneBean.isResult()) {
                        if (deleteZoneBean.getZoneId() == zoneId) {
                            // A successful delete of this zone is passed on to the listener with
                            // its id.
                            listener.requestTab(zoneId);

                        }
                    }
                    break;
                case 1370:  //区域重命名回复
                    SecurityZoneRenameZoneBean reNameZoneBean = (SecurityZoneRenameZoneBean) baseObj;

                    if (reNameZoneBean.isResult() && reNameZoneBean.getZoneId() == zoneId) {
                        disMissMyDialog();
                        ToastUtil.show(getContext(), R
                                .string.security_zone_rename_zone);
                        // Saves the new name locally from temp_name and redraws the header through
                        // updateArmingStatus instead of reloading the zone list.
                        zoneInfo.setName(temp_name);
                        updateArmingStatus();
                    }

                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the add-device screen, started both by the add button and by
        // onZoneListLoaded.
        switch (requestCode) {
            case 0:

                // The add screen signals a change to this zone by returning zoneId as its result
                // code.
                if (resultCode == zoneId) {
                    listener.applyModelNum(zoneId);
                }
                break;
            default:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.security_setup_arming:
                /**
                 * 布防/撤防
                 */
                if (armed) {
                    // Both branches show the loading dialog; the current armed flag decides
                    // whether the disarm or the arm request is sent.
                    showMyDialog5s();
                    mowonsdkutil.setSceneMode2(zoneId);
                } else {
                    showMyDialog5s();
                    mowonsdkutil.setSceneFlag(zoneId);

                }

                break;
            case R.id.security_setup_schedule:
                // Opens the schedule list for this zone, passing zoneId in the extras.
                Intent intent = new Intent(getActivity(), SecurityScheduleListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("zoneId", zoneId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.security_schedule_edit:
                /**
                 * 当前处于查看状态 切换为 编辑状态
                 */
                editMode = true;
                scheduleEditText.setVisibility(View.GONE);
                scheduleCancelView.setVisibility(View.VISIBLE);
                delZoneText.setVisibility(View.VISIBLE);
                addDeviceText.setVisibility(View.GONE);
                renameText.setVisibility(View.VISIBLE);
                // Called again only to reapply the close-arm visibility for edit mode, since that
                // row depends on editMode.
                refreshSirenDevices();
                break;
            case R.id.security_schedule_cancel:
                /**
                 * 当前处于编辑状态，返回查看状态
                 */
                editMode = false;
                scheduleEditText.setVisibility(View.VISIBLE);
                scheduleCancelView.setVisibility(View.GONE);
                delZoneText.setVisibility(View.GONE);
                addDeviceText.setVisibility(View.VISIBLE);
                renameText.setVisibility(View.GONE);
                refreshSirenDevices();
                break;
            case R.id.menu_btn:
                ((MainActivity) getActivity()).onBackMenu();
                editMode = false;
                scheduleEditText.setVisibility(View.VISIBLE);
                scheduleCancelView.setVisibility(View.GONE);
                delZoneText.setVisibility(View.GONE);
                addDeviceText.setVisibility(View.VISIBLE);
                renameText.setVisibility(View.GONE);
                break;
            case R.id.aircondition_rename:
                // Renaming works only in edit mode and once zone info has loaded.
                if (editMode) {
                    if (zoneInfo != null) {
                        showRenameDialog(zoneInfo);
                    }
                }

                break;
            case R.id.security_add_device:
                if (zoneInfo == null) {
                    break;
                }
                Intent intent1 = new Intent(getContext(), SecurityZoneAddDeviceToZoneActivity.class);
                intent1.putExtra("flag", 0);

                Bundle bundle1 = new Bundle();
                bundle1.putInt("zoneId", zoneId);
                // zoneInfo is loaded at this point. The current device
                // caches are passed so the add screen sees the zone's members.
                bundle1.putString("zoneName", zoneInfo.getName());
                // The caches themselves go into the bundle, and the result comes back through
                // onActivityResult with request code 0.
                bundle1.putSerializable("sensorDeviceList", sensorDevices);
                bundle1.putSerializable("sirenDeviceList", sirenDevices);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, 0);

                break;
            case R.id.security_del_zone:
                showDeleteZoneDialog();
                break;
            case R.id.z_security_arrow:
                // Toggles the siren grid and swaps the arrow icon; onResume and
                // refreshSirenDevices redraw the same state from isShowSiren.
                if (isShowSiren) {
                    arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
                    sirenListLayout.setVisibility(View.GONE);
                    isShowSiren = false;
                } else {
                    arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
                    sirenListLayout.setVisibility(View.VISIBLE);
                    isShowSiren = true;
                }
                break;

            case R.id.security_close_arm_btn:
                showStopSirenDialog();
                break;

        }
    }

    /**
     * rootView is inflated once and kept, but the font, a new DeviceFacade, view binding and
     * listeners are applied again on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.z_security_zone1_layout,
                    null);
        }

        FontUtil.applyFont((ViewGroup) rootView, getActivity(), "fonts/Kelson Sans Regular.ttf");

        mowonsdkutil = new DeviceFacade(this);
        context = getContext();
        findView(rootView);
        initView();
        return rootView;
    }

    /**
     * Redraws the siren section whenever the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshSirenDevices();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Restores the arrow and edit-mode controls from isShowSiren and editMode, which survive while
     * the view is off screen.
     */
    @Override
    public void onResume() {
        ((MainActivity) getActivity()).setSlidingTouchModeAbove(false);
        if (isShowSiren) {
            arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
            sirenListLayout.setVisibility(View.VISIBLE);
        } else {
            arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
            sirenListLayout.setVisibility(View.GONE);
        }
        if (editMode) {
            delZoneText.setVisibility(View.VISIBLE);
            addDeviceText.setVisibility(View.GONE);
            renameText.setVisibility(View.VISIBLE);
        } else {
            delZoneText.setVisibility(View.GONE);
            addDeviceText.setVisibility(View.VISIBLE);
            renameText.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Lets other code leave edit mode; it does the same as the cancel button, including the siren
     * refresh.
     */
    public void setCancleMode() {
        editMode = false;
        scheduleEditText.setVisibility(View.VISIBLE);
        scheduleCancelView.setVisibility(View.GONE);
        delZoneText.setVisibility(View.GONE);
        addDeviceText.setVisibility(View.VISIBLE);
        renameText.setVisibility(View.GONE);
        refreshSirenDevices();
    }

    /**
     * Public because the stop dialog here uses it and other callers may pass a specific device;
     * each call shows the 5-second loading dialog before sending.
     */
    public void sendSirenCommand(String ieee, int ep, int dtype, int cmd) {
        showMyDialog5s();
        mowonsdkutil.setAccountNumber(ieee, ep, dtype, cmd);
    }


    /**
     * Entry point that loads this zone. If several entries share zoneId, the last one wins; if
     * none match, zoneInfo keeps its earlier value.
     */
    public void onZoneListLoaded(SecurityZoneQueryZoneListBean zoneListBean, boolean isAdd, security.SecurityZoneFragment listener) {
        this.zoneListBean = zoneListBean;
        for (int i = 0; i < zoneListBean.getList().size(); i++) {
            if (zoneListBean.getList().get(i).getZoneId() == zoneId) {
                zoneInfo = zoneListBean.getList().get(i);
            }
        }
        this.listener = listener;
        updateArmingStatus();
        // Caches are cleared before either path, so the add screen starts from empty lists and a
        // reload starts fresh.
        sensorDevices = new ArrayList();
        sirenDevices = new ArrayList();
        // The add path reads zoneInfo.getName(), so a matching zone must have been found already;
        // otherwise the first sensor page is requested.
        if (isAdd) {
            Intent intent = new Intent(getContext(), SecurityZoneAddDeviceToZoneActivity.class);
            intent.putExtra("flag", 0);

            Bundle bundle1 = new Bundle();
            bundle1.putInt("zoneId", zoneId);
            bundle1.putString("zoneName", zoneInfo.getName());
            bundle1.putSerializable("sensorDeviceList", sensorDevices);
            bundle1.putSerializable("sirenDeviceList", sirenDevices);
            intent.putExtras(bundle1);
            startActivityForResult(intent, 0);
        } else {
            mowonsdkutil.setSceneSlot(zoneId, 0, startIndex, AppConfig.pageSize);
        }
    }
}
