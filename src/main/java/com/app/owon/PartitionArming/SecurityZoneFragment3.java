/*
 * Shows one security zone (zone id 3): its name, armed state, its sensor devices in a
 * pull-to-refresh list and up to five sirens in a collapsible grid, plus an edit mode for renaming
 * or deleting the zone. A parent SecurityZoneFragment hands in the zone list through setZoneList.
 * Device pages are then requested through the DeviceFacade, and the replies arrive in getMessage
 * by request type. Sensor entries are gathered page by page until the zone's trigger count is
 * reached, then siren entries until its action count is reached. Handler messages then resolve
 * both lists through DeviceManager into the adapters. refreshZoneInfo reads context and sirenList,
 * which are set in onCreateView, so the view must exist before setZoneList is called.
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

import app.security.adapter.SecurityDeviceAdapter2;
import app.security.adapter.SirenListAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.text.ByteLimitWatcher;
import app.text.FontUtil;
import app.text.ToastUtil;
import app.dialog.CustomDialog;
import security.SecurityZoneFragment;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.z_SecurityQueryStatusBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;

/**
 * One onClick handles every button that initView registers, switching on the view id.
 */
public class SecurityZoneFragment3 extends BaseFragment implements View.OnClickListener {

    private View menuButton;
    /**
     * True while the rename and delete controls are shown; in that mode the close-arm layout stays
     * hidden whenever sirens exist.
     */
    public boolean editMode = false;
    private LinearLayout armingLayout;
    private LinearLayout scheduleLayout;
    private ImageView arrowIcon;
    private RelativeLayout sirenListLayout;
    private TextView zoneNameText;
    private TextView renameText;
    private TextView statusText;
    private TextView armButtonText;
    private TextView addDeviceText;
    private TextView deleteZoneText;
    private TextView closeArmButton;
    private RelativeLayout arrowLayout;
    private RelativeLayout closeArmLayout;
    private PullToRefreshListView refreshListView;
    private TextView scheduleEditText;
    private View scheduleCancelText;
    private ListView listView;
    private MyGridView sirenGrid;
    /**
     * Whether the siren grid is open; the arrow click toggles it, and updateSirenList,
     * refreshZoneInfo and onResume all restore the layout from it.
     */
    private boolean sirenExpanded = false;
    /**
     * Fixed at 3; every request sends it and every reply is filtered against it.
     */
    private int zoneId = 3;//分区id
    /**
     * Offset of the first device page; it stays 0 here, and later offsets come from each reply's
     * own start.
     */
    private int start = 0;
    private int page = 0;
    /**
     * Membership entries of type 0 (SecurityZoneDeviceBean), added to page by page in getMessage
     * and passed to the add-device activity.
     */
    private ArrayList sensorDevices = new ArrayList();
    /**
     * Membership entries of type 1, gathered like sensorDevices; updateSirenList trims them
     * together with the displayed sirens.
     */
    private ArrayList sirenDevices = new ArrayList();
    private SecurityZoneInfoBean zoneInfo;
    private Context context;
    /**
     * Resolved DeviceAllInfoBean objects shown by sensorAdapter, rebuilt from sensorDevices on
     * every update.
     */
    private List sensorList;
    private SecurityDeviceAdapter2 sensorAdapter;
    private List sirenList;
    private SirenListAdapter sirenAdapter;
    private CustomDialog dialog;
    private View rootView;
    /**
     * Last known arm state, taken from zoneInfo or from a status reply; the arm button sends a
     * disarm or an arm request based on it.
     */
    private boolean armed;
    private SecurityZoneQueryZoneListBean zoneListBean;
    private SecurityZoneFragment zoneListener;
    /**
     * Name typed in the rename dialog, held until a matching 1370 reply confirms it and it is
     * copied into zoneInfo.
     */
    private String pendingName;

    /**
     * Each dialog builder calls this first, so dialog never holds more than one open dialog.
     */
    private void dialogDismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; getMessage posts 1000 to
     * rebuild the sensor list and 2000 to rebuild the siren list when paging ends.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    updateSensorList();
                    break;
                case 2000:
                    updateSirenList();
                    break;
                default:
                    break;
            }
        }
    };

    private void findView(View parent) {
        menuButton = parent.findViewById(R.id.menu_btn);
        scheduleEditText = (TextView) parent.findViewById(R.id.security_schedule_edit);
        scheduleCancelText = parent.findViewById(R.id.security_schedule_cancel);
        armingLayout = (LinearLayout) parent.findViewById(R.id.security_setup_arming);
        scheduleLayout = (LinearLayout) parent.findViewById(R.id.security_setup_schedule);
        arrowLayout = (RelativeLayout) parent.findViewById(R.id.z_security_arrow);
        arrowIcon = (ImageView) parent.findViewById(R.id.z_security_arrow_icon);
        sirenListLayout = (RelativeLayout) parent.findViewById(R.id.security_siren_list);
        zoneNameText = (TextView) parent.findViewById(R.id.security_zone_name);
        renameText = (TextView) parent.findViewById(R.id.aircondition_rename);
        statusText = (TextView) parent.findViewById(R.id.security_status_value);
        armButtonText = (TextView) parent.findViewById(R.id.security_setup_arming_text);
        addDeviceText = (TextView) parent.findViewById(R.id.security_add_device);
        deleteZoneText = (TextView) parent.findViewById(R.id.security_del_zone);
        closeArmButton = (TextView) parent.findViewById(R.id.security_close_arm_btn);
        closeArmLayout = (RelativeLayout) parent.findViewById(R.id.security_close_arm);
        sirenGrid = (MyGridView) parent.findViewById(R.id.security_siren_scrollView);
        refreshListView = (PullToRefreshListView) parent.findViewById(R.id.security_zone_all_scrollView);
        // A pull restarts the whole paging chain from the first sensor page; updateSirenList, at
        // the end of that chain, calls onRefreshComplete.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Fresh lists drop the entries gathered earlier, so the pages requested next are
                // not appended to stale devices.
                sensorDevices = new ArrayList();
                sirenDevices = new ArrayList();
                start = 0;
                showMyDialog();
                // Asks for type 0 devices from offset start with AppConfig.pageSize entries; the
                // reply comes back as request type 1371.
                mowonsdkutil.setSceneSlot(zoneId, 0, start, AppConfig.pageSize);
            }
        });
        listView = refreshListView.getRefreshableView();
    }

    private void initView() {
        menuButton.setOnClickListener(this);
        scheduleEditText.setOnClickListener(this);
        scheduleCancelText.setOnClickListener(this);
        armingLayout.setOnClickListener(this);
        scheduleLayout.setOnClickListener(this);
        renameText.setOnClickListener(this);
        addDeviceText.setOnClickListener(this);
        deleteZoneText.setOnClickListener(this);
        arrowLayout.setOnClickListener(this);
        closeArmButton.setOnClickListener(this);
        // rootView is reused across onCreateView calls, so these null checks keep the existing
        // lists and adapters instead of attaching new ones.
        if (sensorList == null) {
            sensorList = new ArrayList();
        }
        if (sensorAdapter == null) {
            sensorAdapter = new SecurityDeviceAdapter2(context, sensorList);
            listView.setAdapter(sensorAdapter);
        }

        if (sirenList == null) {
            sirenList = new ArrayList();
        }
        if (sirenAdapter == null) {
            // The adapter receives editMode only here, so it gets the value at creation time
            // (false unless changed before).
            sirenAdapter = new SirenListAdapter(this, sirenList, editMode);
            sirenGrid.setAdapter(sirenAdapter);
        }
    }

    /**
     * Confirming stops the sirens with one command for the zone; cancelling only closes the
     * dialog.
     */
    private void showStopSirenDialog() {
        dialogDismiss();
        dialog = new CustomDialog(context);
        dialog.showSingleLineContent(context, new String[]{context.getString(R.string.stop_siren)});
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
                // Sends a fixed ieee value with dtype 0 and ep 0 rather than a value taken from a
                // listed siren.
                sendSirenCommand("FFFFFFFFFFFFFFFF", zoneId, 0, 0);
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the siren grid from sirenDevices and sets the visibility of the whole siren area;
     * it also ends any progress dialog and pull-to-refresh, since it is the last step of the
     * paging chain.
     */
    private void updateSirenList() {
        disMissMyDialog();
        refreshListView.onRefreshComplete();
        if (sirenList != null) {
            sirenList.clear();
            sirenList = null;
        }
        sirenList = new ArrayList();

        DeviceManager manager = DeviceManager.getInstance(getActivity());


        // Each entry is looked up by ieee and ep for the current gateway.
        for (int i = 0; i < sirenDevices.size(); i++) {

            String ieee = ((SecurityZoneDeviceBean) sirenDevices.get(i)).getIeee();
            int ep = ((SecurityZoneDeviceBean) sirenDevices.get(i)).getEp();

            //获取设备信息
            DeviceAllInfoBean info = manager.getDevice(ieee, ep, AppConfig.currentGateway.getId());
            // Entries that DeviceManager does not know for this gateway are skipped, so the grid
            // can show fewer sirens than sirenDevices holds.
            if (info != null) {
                int cur = 0;
                // Linear search for the same ieee and ep; cur only equals the size when no match
                // was found, so duplicates are added once.
                for (; cur < sirenList.size(); cur++) {
                    if (((DeviceAllInfoBean) sirenList.get(cur)).getIeee().equals(ieee) &&
                            ((DeviceAllInfoBean) sirenList.get(cur)).getEp() == ep) {
                        break;
                    }
                }
                //如果在已有的list中没有找到则添加list
                if (cur == sirenList.size()) {
                    sirenList.add(info);
                }

            }
        }
        // keep at most five sirens, dropping the rest from the zone's siren devices too
        for (int i = 0; i < sirenList.size(); i++) {
            // Entries past index 4 are removed. With seven sirens: at i=5 the sixth is removed and
            // i drops to 4, then i=5 again removes the former seventh, leaving five.
            if (i > 4) {
                for (int j = 0; j < sirenDevices.size(); j++) {
                    if (((SecurityZoneDeviceBean) sirenDevices.get(j)).getIeee().equals(((DeviceAllInfoBean) sirenList.get(i)).getIeee())
                            && ((SecurityZoneDeviceBean) sirenDevices.get(j)).getEp() == ((DeviceAllInfoBean) sirenList.get(i)).getEp()) {
                        // Removing the matching membership entry keeps sirenDevices, which is
                        // passed to the add-device activity, in step with the at most five shown.
                        sirenDevices.remove(j);
                        break;
                    }
                }
                // Removing shifts the next entry into index i, so i is decremented to look at that
                // slot again.
                sirenList.remove(i);
                i--;
            }
            Log.v("siren-----" + ((DeviceAllInfoBean) sirenList.get(i)).getName(),
                    "fragment3-----" + ((DeviceAllInfoBean) sirenList.get(i)).getOption());
        }

        sirenAdapter.setItems(sirenList);
        sirenAdapter.notifyDataSetChanged();
        // With no sirens, the close-arm button, the grid and the arrow are all hidden, whatever
        // sirenExpanded says.
        if (sirenList.size() == 0) {
            closeArmLayout.setVisibility(View.GONE);
            sirenListLayout.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
        } else {
            // Stopping sirens is offered only outside edit mode.
            if (!editMode)
                closeArmLayout.setVisibility(View.VISIBLE);
            else
                closeArmLayout.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.VISIBLE);

            // The arrow icon points down while the grid is collapsed and up while it is open.
            if (!sirenExpanded) {
                arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
                sirenListLayout.setVisibility(View.GONE);
            } else {
                arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
                sirenListLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies arm state and name from zoneInfo into the header; it does nothing when setZoneList
     * found no entry for this zone.
     */
    private void refreshZoneInfo() {
        if (zoneInfo != null) {
            armed = zoneInfo.isArming();
            if (armed) {
                armButtonText.setText(context.getResources().getString(R.string.text_disarming));
                statusText.setTextColor(context.getResources().getColor(R.color.red));
                statusText.setText(R.string.text_armed);
            } else {
                armButtonText.setText(context.getResources().getString(R.string.text_arm));
                statusText.setTextColor(context.getResources().getColor(R.color.green));
                statusText.setText(R.string.text_disarmed);
            }
            zoneNameText.setText(zoneInfo.getName());
            // Repeats the siren-area visibility rules of updateSirenList, using whatever sirenList
            // currently holds.
            if (sirenList.size() == 0) {
                closeArmLayout.setVisibility(View.GONE);
                sirenListLayout.setVisibility(View.GONE);
                arrowLayout.setVisibility(View.GONE);
            } else {
                if (!editMode)
                    closeArmLayout.setVisibility(View.VISIBLE);
                else
                    closeArmLayout.setVisibility(View.GONE);
                if (sirenExpanded)
                    sirenListLayout.setVisibility(View.VISIBLE);
                else
                    sirenListLayout.setVisibility(View.GONE);
                arrowLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The dialog closes only after valid input is sent; empty or invalid names show a toast and
     * leave it open.
     */
    private void showRenameDialog(final SecurityZoneInfoBean info) {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.clearContentLayout();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView tipTextView = (TextView) contentView.findViewById(R.id.password_text);
        tipTextView.setText(getContext().getString(R.string.enter_name));
        final EditText input = (EditText) contentView.findViewById(R.id.wifi_input_password);
        input.setHint(info.getName());
        // Input length is limited through ByteLimitWatcher with a limit of 22.
        input.addTextChangedListener(new ByteLimitWatcher(22, input));

        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation uses the trimmed text: empty first, then RegexUtil.isValidName.
                if (input.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getContext(), R.string.security_zone_name_null);
                    return;
                }
                if (!RegexUtil.isValidName(input.getText().toString().trim())) {
                    ToastUtil.showToast(getContext(), R.string.device_regex_string);
                    return;
                }
                // A progress dialog stays up until the 1370 rename reply for this zone dismisses
                // it.
                showMyDialog();
                // pendingName holds the text as typed; the header is updated only when the reply
                // confirms the rename.
                pendingName = input.getText().toString();
                mowonsdkutil.setDeviceLabel(info.getZoneId(), pendingName);
                dialogDismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirming sends a delete request for this zone; the parent is notified only when a
     * successful 1369 reply for zoneId arrives.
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
     * Same resolve-and-deduplicate steps as updateSirenList, with no cap on the count and no
     * dialog or refresh handling.
     */
    private void updateSensorList() {

        if (sensorList != null) {
            sensorList.clear();
            sensorList = null;
        }
        sensorList = new ArrayList();


        DeviceManager manager = DeviceManager.getInstance(getActivity());

        for (int i = 0; i < sensorDevices.size(); i++) {

            String ieee = ((SecurityZoneDeviceBean) sensorDevices.get(i)).getIeee();
            int ep = ((SecurityZoneDeviceBean) sensorDevices.get(i)).getEp();

            //获取设备信息
            DeviceAllInfoBean info = manager.getDevice(ieee, ep, AppConfig.currentGateway.getId());
            if (info != null) {
                int cur = 0;
                for (; cur < sensorList.size(); cur++) {
                    if (((DeviceAllInfoBean) sensorList.get(cur)).getIeee().equals(ieee) &&
                            ((DeviceAllInfoBean) sensorList.get(cur)).getEp() == ep) {
                        break;
                    }
                }
                //如果在已有的list中没有找到则添加list
                if (cur == sensorList.size()) {
                    sensorList.add(info);
                }
            }
        }
        sensorAdapter.setItems(sensorList);
        sensorAdapter.notifyDataSetChanged();
    }


    /**
     * Routes DeviceFacade replies by request type; most types only trigger a list rebuild, while
     * 1371 drives the paged loading of zone devices.
     */
    @Override
    public void getMessage(int requesttype, BaseBean baseBean) {
        super.getMessage(requesttype, baseBean);
        // A null bean is ignored after the base class has seen it.
        if (baseBean == null) {
            return;
        }

        switch (requesttype) {
            // Type 1017 makes the parent fragment reload the zone list.
            case 1017:
                zoneListener.refreshZoneList();
                break;
            // These two types rebuild both lists from the entries already gathered, without
            // requesting pages.
            case 1009:
            case 50006:
                updateSensorList();
                updateSirenList();
                break;
            // These types rebuild only the sensor list.
            case 1011:
            case 1012:
            case 1269:
            case 1270:
            case 1271:
            case 1272:
            case 1273:
            case 1277:
            case 1278:
            case 50004:
            case 60000:
                updateSensorList();
                break;
            // Reacts only to a successful delete of this zone, letting the parent drop it.
            case 1369:
                SecurityZoneDeleteZoneBean deleteZoneBean = (SecurityZoneDeleteZoneBean) baseBean;
                if (deleteZoneBean.isResult() && deleteZoneBean.getZoneId() == zoneId) {
                    zoneListener.onZoneDeleted(zoneId);
                }
                break;
            // A successful rename of this zone applies pendingName to zoneInfo and redraws the
            // header.
            case 1370:
                SecurityZoneRenameZoneBean renameZoneBean = (SecurityZoneRenameZoneBean) baseBean;
                if (renameZoneBean.isResult() && renameZoneBean.getZoneId() == zoneId) {
                    disMissMyDialog();
                    ToastUtil.showToast(getContext(), R.string.security_zone_rename_zone);
                    zoneInfo.setName(pendingName);
                    refreshZoneInfo();
                }
                break;
            // Status replies are matched by comparing their ep to zoneId; both conditions are
            // always evaluated because the operator is a single &.
            case 1287:
            case 50007:
                disMissMyDialog();
                z_SecurityQueryStatusBean z_SecurityQueryStatusBean = (z_SecurityQueryStatusBean) baseBean;
                if (z_SecurityQueryStatusBean.isResult() & (z_SecurityQueryStatusBean.getEp() == zoneId)) {
                    // Only "on" and "off" change the state; any other status leaves armed and the
                    // labels as they were.
                    if (z_SecurityQueryStatusBean.getStatus().equals("on")) {
                        armed = true;
                        statusText.setTextColor(getResources().getColor(R.color.red));
                        statusText.setText(R.string.text_armed);
                        armButtonText.setText(R.string.text_disarming);
                    } else if (z_SecurityQueryStatusBean.getStatus().equals("off")) {
                        armed = false;
                        statusText.setTextColor(getResources().getColor(R.color.green));
                        statusText.setText(R.string.text_disarmed);
                        armButtonText.setText(R.string.text_arm);
                    }
                }
                break;
            // Each reply is one page of zone devices; dtype 0 pages fill sensorDevices and any
            // other dtype fills sirenDevices.
            case 1371:
                SecurityZoneQueryZoneDeviceListBean securityZoneQueryZoneDeviceListBean = (SecurityZoneQueryZoneDeviceListBean) baseBean;
                // A failed reply, or one for another zone, ends handling here, so no further page
                // is requested.
                if (!securityZoneQueryZoneDeviceListBean.isResult() || securityZoneQueryZoneDeviceListBean.getZoneId() != zoneId)
                    return;
                if (securityZoneQueryZoneDeviceListBean.getDtype() == 0) {
                    // Paging stops once start+count reaches trigCount. With trigCount 25 and a
                    // page size of 10: pages at 0 (0+10<25) and at 10 (20<25) request more, and
                    // the page at 20 with 5 entries gives 25, which is the last page.
                    if (securityZoneQueryZoneDeviceListBean.getStart() + securityZoneQueryZoneDeviceListBean.getCount() < zoneInfo.getTrigCount()) {
                        for (int i = 0; i < securityZoneQueryZoneDeviceListBean.getList().size(); i++) {
                            sensorDevices.add(securityZoneQueryZoneDeviceListBean.getList().get(i));
                        }
                        // The next offset is this reply's start plus the configured page size, not
                        // plus the count actually returned.
                        mowonsdkutil.setSceneSlot(zoneId, 0, securityZoneQueryZoneDeviceListBean.getStart() + AppConfig.pageSize, AppConfig.pageSize);

                    } else {
                        for (int i = 0; i < securityZoneQueryZoneDeviceListBean.getList().size(); i++) {
                            sensorDevices.add(securityZoneQueryZoneDeviceListBean.getList().get(i));
                        }

                        // After the last sensor page, sirens are paged from offset 0 only if the
                        // zone has action devices.
                        if (zoneInfo.getActCount() > 0)
                            mowonsdkutil.setSceneSlot(zoneId, 1, 0, AppConfig.pageSize);
                        else if (sirenDevices != null) {
                            // With no action devices, the siren entries are emptied and the grid
                            // is rebuilt, which also ends the progress dialog and refresh.
                            sirenDevices.clear();
                            sirenDevices = new ArrayList();
                            handler.sendEmptyMessage(2000);
                        }
                        // Posted through the handler, so the sensor rebuild runs on the handler's
                        // looper after this reply returns.
                        handler.sendEmptyMessage(1000);
                    }
                } else {
                    // Same paging rule as for sensors, measured against actCount.
                    if (securityZoneQueryZoneDeviceListBean.getStart() + securityZoneQueryZoneDeviceListBean.getCount() < zoneInfo.getActCount()) {
                        for (int i = 0; i < securityZoneQueryZoneDeviceListBean.getList().size(); i++) {
                            sirenDevices.add(securityZoneQueryZoneDeviceListBean.getList().get(i));
                        }
                        mowonsdkutil.setSceneSlot(zoneId, 1, securityZoneQueryZoneDeviceListBean.getStart() + AppConfig.pageSize, AppConfig.pageSize);
                    } else {
                        for (int i = 0; i < securityZoneQueryZoneDeviceListBean.getList().size(); i++) {
                            sirenDevices.add(securityZoneQueryZoneDeviceListBean.getList().get(i));
                        }
                        // Rebuilding the sirens after the last page is the final step that closes
                        // the progress dialog and pull-to-refresh.
                        handler.sendEmptyMessage(2000);
                    }
                }
                break;
            // These types rebuild only the siren grid.
            case 1280:
            case 50011:
                updateSirenList();
                break;
            default:
                break;
        }
    }

    /**
     * When the fragment is shown again, the siren grid is rebuilt from the entries already
     * gathered.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateSirenList();
        }
    }

    /**
     * Request 0 is the add-device activity; a result code equal to zoneId tells the parent that
     * this zone's devices changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == zoneId) {
            zoneListener.onZoneDevicesChanged(zoneId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Going back through the menu also leaves edit mode and restores the normal controls.
            case R.id.menu_btn:
                ((MainActivity) getActivity()).onBackMenu();
                editMode = false;
                scheduleEditText.setVisibility(View.VISIBLE);
                scheduleCancelText.setVisibility(View.GONE);
                deleteZoneText.setVisibility(View.GONE);
                addDeviceText.setVisibility(View.VISIBLE);
                renameText.setVisibility(View.GONE);
                break;
            // Toggles the siren grid and keeps sirenExpanded in step so later rebuilds keep the
            // same state.
            case R.id.z_security_arrow:
                if (sirenExpanded) {
                    arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
                    sirenListLayout.setVisibility(View.GONE);
                    sirenExpanded = false;
                } else {
                    arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
                    sirenListLayout.setVisibility(View.VISIBLE);
                    sirenExpanded = true;
                }
                break;
            // Entering edit mode rebuilds the sirens so the close-arm button is hidden.
            case R.id.security_schedule_edit:
                editMode = true;
                scheduleEditText.setVisibility(View.GONE);
                scheduleCancelText.setVisibility(View.VISIBLE);
                deleteZoneText.setVisibility(View.VISIBLE);
                addDeviceText.setVisibility(View.GONE);
                renameText.setVisibility(View.VISIBLE);
                updateSirenList();
                break;
            case R.id.security_schedule_cancel:
                editMode = false;
                scheduleEditText.setVisibility(View.VISIBLE);
                scheduleCancelText.setVisibility(View.GONE);
                deleteZoneText.setVisibility(View.GONE);
                addDeviceText.setVisibility(View.VISIBLE);
                renameText.setVisibility(View.GONE);
                updateSirenList();
                break;
            // Uses showMyDialog5s rather than showMyDialog; armed is not changed here but only
            // when a status reply arrives.
            case R.id.security_setup_arming:
                if (armed) {
                    showMyDialog5s();
                    mowonsdkutil.setSceneMode2(zoneId);
                } else {
                    showMyDialog5s();
                    mowonsdkutil.setSceneFlag(zoneId);
                }
                break;
            // Opens the schedule list for this zone, passing zoneId in the extras.
            case R.id.security_setup_schedule:
                Intent intent = new Intent(getActivity(), SecurityScheduleListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("zoneId", zoneId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Rename works only in edit mode and only once zoneInfo is known.
            case R.id.aircondition_rename:
                if (editMode && null != zoneInfo)
                    showRenameDialog(zoneInfo);
                break;
            // Passes the current sensor and siren entries as Serializable extras; requires
            // zoneInfo to be set for the zone name.
            case R.id.security_add_device:
                Intent intent2 = new Intent(getContext(), SecurityZoneAddDeviceToZoneActivity.class);
                intent2.putExtra("flag", 0);
                bundle = new Bundle();
                bundle.putInt("zoneId", zoneId);
                bundle.putString("zoneName", zoneInfo.getName());
                bundle.putSerializable("sensorDeviceList", sensorDevices);
                bundle.putSerializable("sirenDeviceList", sirenDevices);
                intent2.putExtras(bundle);
                startActivityForResult(intent2, 0);
                break;
            case R.id.security_del_zone:
                showDeleteZoneDialog();
                break;
            // Opens the confirmation for stopping the sirens.
            case R.id.security_close_arm_btn:
                showStopSirenDialog();
                break;
        }
    }

    /**
     * The inflated root is kept and returned again on later calls; a new DeviceFacade is still
     * created and the listeners are set again each time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.z_security_zone3_layout, null);
        }

        // Applies the bundled font from the app assets to every view under the root.
        FontUtil.applyFont((ViewGroup) rootView, getActivity(), "fonts/Kelson Sans Regular.ttf");

        // The facade is built with this fragment, whose getMessage handles the replies to the
        // requests it sends.
        mowonsdkutil = new DeviceFacade(this);
        context = getContext();
        findView(rootView);
        initView();
        return rootView;
    }

    /**
     * Shows a progress dialog and sends the siren command for the given device, zone, dtype and
     * ep.
     */
    public void sendSirenCommand(String ieee, int zoneId, int dtype, int ep) {
        showMyDialog5s();
        mowonsdkutil.setAccountNumber(ieee, zoneId, dtype, ep);
    }

    /**
     * Entry point from the parent: selects this zone's entry, stores the callback and either opens
     * the add-device screen or starts loading devices.
     */
    public void setZoneList(SecurityZoneQueryZoneListBean list, boolean isAdd, SecurityZoneFragment listener) {
        zoneListBean = list;
        // When several entries share zoneId the last one wins; with no match, zoneInfo keeps its
        // earlier value.
        for (int i = 0; i < list.getList().size(); i++) {
            if (list.getList().get(i).getZoneId() == zoneId)
                zoneInfo = list.getList().get(i);
        }
        zoneListener = listener;
        refreshZoneInfo();
        // Both entry lists restart empty, whether for the add-device screen or for a new load.
        sensorDevices = new ArrayList();
        sirenDevices = new ArrayList();
        // When adding, the add-device activity opens with empty lists and no device pages are
        // requested.
        if (isAdd) {
            Intent intent2 = new Intent(getContext(), SecurityZoneAddDeviceToZoneActivity.class);
            intent2.putExtra("flag", 0);

            Bundle bundle = new Bundle();
            bundle.putInt("zoneId", zoneId);
            bundle.putString("zoneName", zoneInfo.getName());
            bundle.putSerializable("sensorDeviceList", sensorDevices);
            bundle.putSerializable("sirenDeviceList", sirenDevices);
            intent2.putExtras(bundle);
            startActivityForResult(intent2, 0);
        } else {
            // Starts the 1371 paging chain in getMessage from the first sensor page.
            mowonsdkutil.setSceneSlot(zoneId, 0, start, AppConfig.pageSize);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Restores the arrow and edit-mode controls from the saved flags; the schedule edit and cancel
     * labels are not touched here.
     */
    @Override
    public void onResume() {
        ((MainActivity) getActivity()).setSlidingTouchModeAbove(false);
        if (sirenExpanded) {
            arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
            sirenListLayout.setVisibility(View.VISIBLE);
        } else {
            arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
            sirenListLayout.setVisibility(View.GONE);
        }
        if (editMode) {
            deleteZoneText.setVisibility(View.VISIBLE);
            addDeviceText.setVisibility(View.GONE);
            renameText.setVisibility(View.VISIBLE);
        } else {
            deleteZoneText.setVisibility(View.GONE);
            addDeviceText.setVisibility(View.VISIBLE);
            renameText.setVisibility(View.GONE);
        }
        super.onResume();

    }

    /**
     * Public counterpart of the cancel button: leaves edit mode, restores the normal controls and
     * rebuilds the sirens.
     */
    public void setCancleMode() {
        editMode = false;
        scheduleEditText.setVisibility(View.VISIBLE);
        scheduleCancelText.setVisibility(View.GONE);
        deleteZoneText.setVisibility(View.GONE);
        addDeviceText.setVisibility(View.VISIBLE);
        renameText.setVisibility(View.GONE);
        updateSirenList();
    }
}
