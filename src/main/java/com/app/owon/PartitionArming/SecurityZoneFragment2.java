/*
 * Shows one fixed security zone (id 2): its name, its armed state, the sensors in it and up to
 * five sirens, with an edit mode for renaming or deleting the zone. The owning
 * SecurityZoneFragment must call onZoneListLoaded first, because that sets zoneInfo and the
 * listener and starts paged device requests through mowonsdkutil. Responses come back through
 * getMessage, which appends each page to sensorDevices or sirenDevices and requests the next page
 * until the zone's trigger or action count is reached. The raw device entries are then resolved
 * against DeviceManager into sensorDeviceInfos and sirenDeviceInfos, which back the two adapters.
 * Button taps send arm, disarm, siren, rename and delete requests, and the replies update the
 * views.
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
import android.view.View.OnClickListener;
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

import app.security.adapter.SecurityDeviceAdapter2;
import app.security.adapter.SirenListAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.ByteLimitWatcher;
import app.text.FontUtil;
import app.text.ToastUtil;
import security.SecurityZoneFragment;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.z_SecurityQueryStatusBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;

public class SecurityZoneFragment2 extends BaseFragment implements OnClickListener{
    /**
     * The zone this fragment is bound to. It is matched against zone ids in the zone list and in
     * every zone-specific response, and it is the expected result code from the add-device
     * activity.
     */
    private int zoneId=2;
    private View rootView;
    private Context context;
    private TextView scheduleEditText,renameText;
    private TextView statusValueText,addDeviceText,deleteZoneText,armingText,closeArmButton;
    private TextView zoneNameText;
    private View menuButton,scheduleCancelView;
    /**
     * Public edit flag. When true, the delete and rename actions replace add-device, and the
     * close-arm bar is hidden even when sirens exist.
     */
    public boolean editMode=false;
    private ImageView arrowIcon;
    private LinearLayout armingLayout,scheduleLayout;
    private ListView zoneListView;
    private PullToRefreshListView pullToRefreshList;
    private SecurityZoneInfoBean zoneInfo;
    private SecurityZoneQueryZoneListBean zoneListBean;
    private RelativeLayout arrowLayout,sirenListLayout,closeArmLayout;
    private MyGridView sirenGrid;
    /**
     * Current armed state. It chooses which command the arming button sends, and it is set both
     * from zoneInfo and from status responses.
     */
    private boolean arming;
    /**
     * Lets onResume and updateSirenList restore the expanded or collapsed siren panel and the
     * matching arrow icon.
     */
    private boolean sirenListExpanded=false;
    private SecurityDeviceAdapter2 sensorAdapter;
    private SirenListAdapter sirenAdapter;
    /**
     * Resolved DeviceAllInfoBean lists shown by the adapters, rebuilt from sensorDevices and
     * sirenDevices in updateSensorList and updateSirenList.
     */
    private List sensorDeviceInfos, sirenDeviceInfos;
    private SecurityZoneFragment listener;
    /**
     * deviceOffset is 0 at start and is only set back to 0, so every fresh device load starts at
     * the first page.
     */
    private int deviceOffset=0,deviceCount=0;
    /**
     * Raw SecurityZoneDeviceBean entries gathered page by page from response 1371. They are
     * replaced by new empty lists before each reload so that pages are not appended twice.
     */
    private ArrayList sensorDevices=new ArrayList(), sirenDevices=new ArrayList();
    private CustomDialog dialog;
    /**
     * Holds the name typed in the rename dialog until the rename reply for this zone arrives, and
     * is then copied into zoneInfo.
     */
    private String pendingZoneName;

    /**
     * Created with the no-argument Handler, so it runs messages on the looper of the thread that
     * builds the fragment. Message 1000 rebuilds the sensor list and 2000 rebuilds the siren list.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    updateSensorList();
                    break;
                case 2000:
                    updateSirenList();
                    break;
            }
        }
    };
    /**
     * Inflates the layout once and reuses rootView on later calls. Every call still re-applies the
     * font, creates a new DeviceFacade for this fragment, re-finds the views and re-attaches the
     * listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.z_security_zone2_layout, null);
        }
        // 设置所有的字体
        FontUtil.applyFont((ViewGroup)rootView, getActivity(),"fonts/Kelson Sans Regular.ttf");
        mowonsdkutil = new DeviceFacade(this);
        context=getContext();
        findView(rootView);
        initView();
        return rootView;
    }

    /**
     * Re-applies the siren panel state and the edit-mode visibility to the views on each resume,
     * before calling super, so a returning fragment matches its stored flags.
     */
    @Override
    public void onResume() {
        ((MainActivity) getActivity()).setSlidingTouchModeAbove(false);
        if (sirenListExpanded){
            arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
            sirenListLayout.setVisibility(View.VISIBLE);
        }
        else {
            arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
            sirenListLayout.setVisibility(View.GONE);
        }
        if (editMode){
            deleteZoneText.setVisibility(View.VISIBLE);
            addDeviceText.setVisibility(View.GONE);
            renameText.setVisibility(View.VISIBLE);
        }
        else {
            deleteZoneText.setVisibility(View.GONE);
            addDeviceText.setVisibility(View.VISIBLE);
            renameText.setVisibility(View.GONE);
        }
        super.onResume();
    }
    /**
     * Binds the view fields and installs the pull-to-refresh handler. zoneListView is the inner
     * ListView that the sensor adapter is later attached to.
     */
    private void findView(View rootView) {
        menuButton=rootView.findViewById(R.id.menu_btn);
        scheduleEditText = (TextView) rootView.findViewById(R.id.security_schedule_edit);
        scheduleCancelView=rootView.findViewById(R.id.security_schedule_cancel);
        armingLayout = (LinearLayout) rootView.findViewById(R.id.security_setup_arming);
        scheduleLayout = (LinearLayout) rootView.findViewById(R.id.security_setup_schedule);
        arrowLayout = (RelativeLayout) rootView.findViewById(R.id.z_security_arrow);
        arrowIcon = (ImageView) rootView.findViewById(R.id.z_security_arrow_icon);
        sirenListLayout = (RelativeLayout) rootView.findViewById(R.id.security_siren_list);
        zoneNameText = (TextView) rootView.findViewById(R.id.security_zone_name);
        renameText = (TextView) rootView.findViewById(R.id.aircondition_rename);
        statusValueText = (TextView) rootView.findViewById(R.id.security_status_value);
        armingText = (TextView) rootView.findViewById(R.id.security_setup_arming_text);
        addDeviceText = (TextView) rootView.findViewById(R.id.security_add_device);
        deleteZoneText = (TextView) rootView.findViewById(R.id.security_del_zone);
        closeArmButton = (TextView) rootView.findViewById(R.id.security_close_arm_btn);
        closeArmLayout = (RelativeLayout) rootView.findViewById(R.id.security_close_arm);
        sirenGrid = (MyGridView) rootView.findViewById(R.id.security_siren_scrollView);

        pullToRefreshList = (PullToRefreshListView)rootView. findViewById(R.id.security_zone_all_scrollView);
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The last-updated label is the current time, formatted with the date and time
                // abbreviated.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME |
                                DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // A refresh drops the collected device entries and restarts at offset 0. The
                // paging in getMessage then rebuilds both lists, and updateSirenList ends the
                // refresh spinner.
                sensorDevices=new ArrayList();
                sirenDevices=new ArrayList();
                deviceOffset=0;
                showMyDialog();
                mowonsdkutil.setSceneSlot(zoneId, 0, deviceOffset, AppConfig.pageSize);
            }
        });
        zoneListView=pullToRefreshList.getRefreshableView();
    }

    /**
     * Wires every clickable view to onClick. The lists and adapters are only created when still
     * null, so repeated onCreateView calls keep the existing adapters and their data.
     */
    private void initView() {

        menuButton.setOnClickListener(this);
        scheduleEditText.setOnClickListener(this);
        scheduleCancelView.setOnClickListener(this);
        armingLayout.setOnClickListener(this);
        scheduleLayout.setOnClickListener(this);
        renameText.setOnClickListener(this);
        addDeviceText.setOnClickListener(this);
        deleteZoneText.setOnClickListener(this);
        arrowLayout.setOnClickListener(this);
        closeArmButton.setOnClickListener(this);
        if (sensorDeviceInfos == null) {
            sensorDeviceInfos = new ArrayList();
        }
        if (sensorAdapter == null) {
            sensorAdapter = new SecurityDeviceAdapter2(context, sensorDeviceInfos);
            zoneListView.setAdapter(sensorAdapter);
        }
        if (sirenDeviceInfos == null) {
            sirenDeviceInfos = new ArrayList();
        }
        if (sirenAdapter == null) {
            // The siren adapter receives this fragment and the editMode value from the moment it
            // is built.
            sirenAdapter=new SirenListAdapter(this,sirenDeviceInfos,editMode);
            sirenGrid.setAdapter(sirenAdapter);
        }

    }

    /**
     * Routes taps by view id. The edit, cancel and menu cases switch the same four views between
     * view mode and edit mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                ((MainActivity) getActivity()).onBackMenu();
                // Leaving through the menu also ends edit mode, so the fragment reopens in view
                // mode.
                editMode=false;
                scheduleEditText.setVisibility(View.VISIBLE);
                scheduleCancelView.setVisibility(View.GONE);
                deleteZoneText.setVisibility(View.GONE);
                addDeviceText.setVisibility(View.VISIBLE);
                renameText.setVisibility(View.GONE);
                break;
            case R.id.security_add_device:
                // Flag 0 and request code 0 identify this launch. onActivityResult only reacts to
                // request code 0.
                Intent addDeviceIntent=new Intent(getContext(), SecurityZoneAddDeviceToZoneActivity.class);
                addDeviceIntent.putExtra("flag",0);
                Bundle bundle=new Bundle();
                bundle.putInt("zoneId", zoneId);
                // zoneInfo is set once onZoneListLoaded has found this zone. Until then the tap
                // does nothing.
                if (null == zoneInfo) {
                    break;
                }
                bundle.putString("zoneName",zoneInfo.getName());
                // The device lists collected so far are sent as serializable extras, so the
                // add-device screen receives the current sensor and siren entries of the zone.
                bundle.putSerializable("sensorDeviceList",sensorDevices);
                bundle.putSerializable("sirenDeviceList", sirenDevices);
                addDeviceIntent.putExtras(bundle);
                startActivityForResult(addDeviceIntent, 0);
                break;
            case R.id.security_schedule_edit:
                editMode=true;
                scheduleEditText.setVisibility(View.GONE);
                scheduleCancelView.setVisibility(View.VISIBLE);
                deleteZoneText.setVisibility(View.VISIBLE);
                addDeviceText.setVisibility(View.GONE);
                renameText.setVisibility(View.VISIBLE);
                // Rebuilding the siren list re-applies the close-arm visibility for the new mode,
                // which is hidden in edit mode and shown otherwise when sirens exist.
                updateSirenList();
                break;
            case R.id.security_schedule_cancel:
                editMode=false;
                scheduleEditText.setVisibility(View.VISIBLE);
                scheduleCancelView.setVisibility(View.GONE);
                deleteZoneText.setVisibility(View.GONE);
                addDeviceText.setVisibility(View.VISIBLE);
                renameText.setVisibility(View.GONE);
                updateSirenList();
                break;
            case R.id.aircondition_rename:
                if (editMode ){
                    if (null != zoneInfo){
                        // Rename only opens in edit mode and after the zone info is known.
                        showRenameDialog(zoneInfo);
                    }
                }
                break;
            case R.id.security_del_zone:
                showDeleteZoneDialog();
                break;
            case R.id.security_close_arm_btn:
                showStopSirenDialog();
                break;
            case R.id.z_security_arrow:
                // Toggles the siren panel and records the new state so that onResume and
                // updateSirenList can restore it.
                if (sirenListExpanded){
                    arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
                    sirenListLayout.setVisibility(View.GONE);
                    sirenListExpanded=false;
                }
                else {
                    arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
                    sirenListLayout.setVisibility(View.VISIBLE);
                    sirenListExpanded=true;
                }
                break;
            case R.id.security_setup_arming:
                // While armed the tap sends setSceneMode2, otherwise setSceneFlag, both for this
                // zone. The arming field is updated later by status responses 1287 or 50007.
                if (arming){
                    showMyDialog5s();
                    mowonsdkutil.setSceneMode2(zoneId);
                }
                else {
                    showMyDialog5s();
                    mowonsdkutil.setSceneFlag(zoneId);
                }
                break;
            case R.id.security_setup_schedule:
                // Opens the schedule list for this zone id. No result is expected back.
                Intent intent=new Intent(getActivity(),SecurityScheduleListActivity.class);
                Bundle bundle2=new Bundle();
                bundle2.putInt("zoneId", zoneId);
                intent.putExtras(bundle2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for confirmation, then sends a siren command for the whole zone with the fixed uid
     * string, endpoint 0 and alert 0. Any dialog already open is dismissed first, so only one
     * CustomDialog is held at a time.
     */
    private void showStopSirenDialog() {
        dialogDismiss();
        dialog=new CustomDialog(context);
        dialog.showSingleLineContent(context, new String[]{context.getString(R.string.stop_siren)});
        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                sendSirenCommand("FFFFFFFFFFFFFFFF",zoneId,0,0);
            }
        });
        dialog.show();
    }

    /**
     * Does nothing until zoneInfo is set. Otherwise it copies the armed state and the name into
     * the views. The close-arm bar appears only when there is at least one resolved siren and edit
     * mode is off, and the siren panel follows sirenListExpanded.
     */
    private void updateZoneInfoViews() {
        if (null!=zoneInfo){
            arming=zoneInfo.isArming();
            if (arming){
                armingText.setText(context.getResources().getString(R.string.text_disarming));
                statusValueText.setTextColor(context.getResources().getColor(R.color.red));
                statusValueText.setText(R.string.text_armed);
            }
            else {
                armingText.setText(context.getResources().getString(R.string.text_arm));
                statusValueText.setTextColor(context.getResources().getColor(R.color.green));
                statusValueText.setText(R.string.text_disarmed);
            }
            zoneNameText.setText(zoneInfo.getName());
            if (sirenDeviceInfos.size()==0){
                closeArmLayout.setVisibility(View.GONE);
                sirenListLayout.setVisibility(View.GONE);
                arrowLayout.setVisibility(View.GONE);
            }
            else {
                if (!editMode) {
                    closeArmLayout.setVisibility(View.VISIBLE);
                }
                else {
                    closeArmLayout.setVisibility(View.GONE);
                }
                if (sirenListExpanded){
                    sirenListLayout.setVisibility(View.VISIBLE);
                }
                else {
                    sirenListLayout.setVisibility(View.GONE);
                }
                arrowLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles SDK responses by request code and ignores null beans. Several codes only trigger a
     * rebuild of one or both device lists from the entries already collected.
     */
    @Override
    public void getMessage(int requestCode, BaseBean resultStr) {
        super.getMessage(requestCode, resultStr);
        if (null != resultStr) {
            switch (requestCode) {
                case 1009:
                case 50006:
                    updateSensorList();
                    updateSirenList();
                    break;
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
                case 1017:
                    // Code 1017 hands control to the owning fragment, which reloads the zone list
                    // and so calls onZoneListLoaded again.
                    listener.reloadZones();
                    break;
                case 1280:
                case 50011:
                    updateSirenList();
                    break;
                case 1369:
                    // Only a successful delete of this zone id triggers requestTab on the owning
                    // fragment. Replies for other zones are ignored.
                    SecurityZoneDeleteZoneBean deleteZoneBean=(SecurityZoneDeleteZoneBean)resultStr;
                    if (deleteZoneBean.isResult()){
                        if (deleteZoneBean.getZoneId()==zoneId){
                            listener.requestTab(zoneId);
                        }
                    }
                    break;
                case 1370:
                    SecurityZoneRenameZoneBean renameZoneBean=(SecurityZoneRenameZoneBean)resultStr;
                    if (renameZoneBean.isResult()){
                        if (renameZoneBean.getZoneId()==zoneId) {
                            disMissMyDialog();
                            ToastUtil.show(getContext(), R.string.security_zone_rename_zone);
                            // The new name comes from pendingZoneName, set when the rename was
                            // sent, because the shown reply handling reads only the result and the
                            // zone id from the bean.
                            zoneInfo.setName(pendingZoneName);
                            updateZoneInfoViews();
                        }
                    }
                    break;
                case 1371:
                    // Paged device list reply. getDtype 0 carries sensors and any other value
                    // sirens. Each page is appended, and the next request starts at start plus
                    // pageSize.
                    SecurityZoneQueryZoneDeviceListBean bean=(SecurityZoneQueryZoneDeviceListBean)resultStr;
                    if (bean.isResult()){
                        if (bean.zoneId==zoneId){
                            if (bean.getDtype()==0){//sensor list
                                // Example with pageSize 10 and trigCount 25: start 0 count 10
                                // gives 10 < 25, so the page from 10 is requested; start 10 gives
                                // 20 < 25, so 20 is requested; start 20 count 5 gives 25 >= 25,
                                // which ends the sensor chain.
                                if (bean.getStart()+bean.getCount()>=zoneInfo.getTrigCount()){
                                    for (int i=0;i<bean.getList().size();i++){
                                        sensorDevices.add(bean.getList().get(i));
                                    }
                                    // With sensors complete, siren paging starts at offset 0 only
                                    // if the zone has actions. Otherwise the siren entries are
                                    // emptied and message 2000 rebuilds the now empty siren list,
                                    // which also closes the progress dialog and the refresh.
                                    if (zoneInfo.getActCount()>0) {
                                        mowonsdkutil.setSceneSlot(zoneId, 1, 0, AppConfig.pageSize);
                                    }
                                    else {
                                        if (null!=sirenDevices) {
                                            sirenDevices.clear();
                                            sirenDevices = new ArrayList();
                                            handler.sendEmptyMessage(2000);
                                        }
                                    }
                                    // The sensor view is rebuilt only once, after the last sensor
                                    // page, through the handler.
                                    handler.sendEmptyMessage(1000);
                                }
                                else {
                                    for (int i=0;i<bean.getList().size();i++){
                                        sensorDevices.add(bean.getList().get(i));
                                    }
                                    mowonsdkutil.setSceneSlot(zoneId, 0, bean.getStart()+AppConfig.pageSize,AppConfig.pageSize);
                                }
                            }
                            else {
                                // Same completion test against getActCount. The siren view is
                                // refreshed through message 2000 once the last page is in.
                                if (bean.getStart()+bean.getCount()>=zoneInfo.getActCount()){
                                    for (int i=0;i<bean.getList().size();i++){
                                        sirenDevices.add(bean.getList().get(i));
                                    }
                                    handler.sendEmptyMessage(2000);
                                }
                                else {
                                    for (int i=0;i<bean.getList().size();i++){
                                        sirenDevices.add(bean.getList().get(i));
                                    }
                                    mowonsdkutil.setSceneSlot(zoneId,  1, bean.getStart()+AppConfig.pageSize,AppConfig.pageSize);
                                }
                            }
                        }
                    }
                    break;
                case 1287:
                case 50007:
                    // The progress dialog closes on any status reply, even one for another zone.
                    // Only a successful reply for this zone's endpoint changes the state, and a
                    // status other than "on" or "off" leaves it unchanged.
                    disMissMyDialog();
                    z_SecurityQueryStatusBean status=(z_SecurityQueryStatusBean)resultStr;
                    if (status.isResult()&status.getEp()==zoneId){
                        if (status.getStatus().equals("on")){
                            arming=true;
                            statusValueText.setTextColor(getResources().getColor(R.color.red));
                            statusValueText.setText(R.string.text_armed);
                            armingText.setText(R.string.text_disarming);
                        }
                        else if (status.getStatus().equals("off")){
                            arming=false;
                            statusValueText.setTextColor(getResources().getColor(R.color.green));
                            statusValueText.setText(R.string.text_disarmed);
                            armingText.setText(R.string.text_arm);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds the siren grid from sirenDevices. It also closes the progress dialog and ends the
     * pull-to-refresh, so this is the usual last step of a reload.
     */
    private void updateSirenList() {
        disMissMyDialog();
        pullToRefreshList.onRefreshComplete();
        if (null!=sirenDeviceInfos) {
            sirenDeviceInfos.clear();
            sirenDeviceInfos=null;
        }
        // A fresh list is built each time and handed to the adapter with setItems below.
        sirenDeviceInfos=new ArrayList();
        DeviceManager deviceManager=DeviceManager.getInstance(getActivity());
        for (int i=0;i<sirenDevices.size();i++){
            String _ieee = ((SecurityZoneDeviceBean) sirenDevices.get(i)).getIeee();
            int _ep = ((SecurityZoneDeviceBean) sirenDevices.get(i)).getEp();
            // Each raw entry is looked up by ieee, endpoint and current gateway id. Entries
            // without a local device record are skipped.
            DeviceAllInfoBean deviceAllInfoBean=deviceManager.getDevice(_ieee, _ep, AppConfig.gateway.getId());
            if (deviceAllInfoBean!=null) {
                // Adds a device only if no earlier one has the same ieee and endpoint. The inner
                // loop breaks on a match or adds when it reaches the last index, so duplicates in
                // sirenDevices appear once.
                if (0 == sirenDeviceInfos.size()) {
                    sirenDeviceInfos.add(deviceAllInfoBean);
                } else {
                    for (int j = 0; j < sirenDeviceInfos.size(); j++) {
                        if (((DeviceAllInfoBean) sirenDeviceInfos.get(j)).getIeee().equals(_ieee)&&((DeviceAllInfoBean) sirenDeviceInfos.get(j)).getEp()==_ep){
                            break;
                        }
                        else if (j==sirenDeviceInfos.size()-1){
                            sirenDeviceInfos.add(deviceAllInfoBean);
                            break;
                        }
                    }
                }
            }
        }
        // keep at most five sirens, dropping the rest from the zone's siren list too
        for (int i=0;i<sirenDeviceInfos.size();i++){
            // Example with 7 sirens: at i=5 that entry is removed and i steps back to 4, then the
            // next pass removes the former sixth entry too, leaving 5. Matching entries are also
            // removed from sirenDevices, so the add-device screen sees the capped list.
            if (i>4){
                for (int j=0;j<sirenDevices.size();j++){
                    if (((SecurityZoneDeviceBean) sirenDevices.get(j)).getIeee().equals(((DeviceAllInfoBean) sirenDeviceInfos.get(i)).getIeee())&&((SecurityZoneDeviceBean) sirenDevices.get(j)).getEp()==((DeviceAllInfoBean) sirenDeviceInfos.get(i)).getEp()){
                        sirenDevices.remove(j);
                        break;
                    }
                }
                sirenDeviceInfos.remove(i);
                i--;
            }
            Log.v("siren-----"+((DeviceAllInfoBean) sirenDeviceInfos.get(i)).getName(),"fragment2----"+((DeviceAllInfoBean) sirenDeviceInfos.get(i)).getOption());
        }
        sirenAdapter.setItems(sirenDeviceInfos);
        sirenAdapter.notifyDataSetChanged();
        // Same visibility rules as updateZoneInfoViews, plus the arrow icon is set to match
        // sirenListExpanded.
        if (sirenDeviceInfos.size()==0){
            closeArmLayout.setVisibility(View.GONE);
            sirenListLayout.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
        }
        else {
            if (!editMode) {
                closeArmLayout.setVisibility(View.VISIBLE);
            }
            else {
                closeArmLayout.setVisibility(View.GONE);
            }
            arrowLayout.setVisibility(View.VISIBLE);
            if (!sirenListExpanded){
                arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
                sirenListLayout.setVisibility(View.GONE);
            }
            else {
                arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
                sirenListLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the sensor list the same way as the siren list, with the DeviceManager lookup and
     * the ieee and endpoint de-duplication, but with no cap and without touching the dialog or the
     * refresh state.
     */
    private void updateSensorList() {
        if (null!=sensorDeviceInfos) {
            sensorDeviceInfos.clear();
            sensorDeviceInfos=null;
        }
        sensorDeviceInfos=new ArrayList();
        DeviceManager deviceManager=DeviceManager.getInstance(getActivity());
        for (int i=0;i<sensorDevices.size();i++){
            String _ieee = ((SecurityZoneDeviceBean) sensorDevices.get(i)).getIeee();
            int _ep = ((SecurityZoneDeviceBean) sensorDevices.get(i)).getEp();
            DeviceAllInfoBean deviceAllInfoBean=deviceManager.getDevice(_ieee, _ep, AppConfig.gateway.getId());
            if (deviceAllInfoBean!=null) {
                if (0 == sensorDeviceInfos.size()) {
                    sensorDeviceInfos.add(deviceAllInfoBean);
                } else {
                    for (int j = 0; j < sensorDeviceInfos.size(); j++) {
                        if (((DeviceAllInfoBean) sensorDeviceInfos.get(j)).getIeee().equals(_ieee)&&((DeviceAllInfoBean) sensorDeviceInfos.get(j)).getEp()==_ep){
                            break;
                        }
                        else if (j==sensorDeviceInfos.size()-1){
                            sensorDeviceInfos.add(deviceAllInfoBean);
                            break;
                        }
                    }
                }
            }
        }
        sensorAdapter.setItems(sensorDeviceInfos);
        sensorAdapter.notifyDataSetChanged();
    }


    /**
     * A result code equal to zoneId from the add-device activity, request code 0, makes the owning
     * fragment call applyModelNum for this zone. Other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == zoneId) {
                listener.applyModelNum(zoneId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the siren grid whenever the fragment becomes visible again, which also clears any
     * open progress dialog.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateSirenList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Confirmation dialog for deleting the zone. On OK it closes itself, shows the progress dialog
     * and sends setCurrentSchedule with this zone id.
     */
    private void showDeleteZoneDialog() {
        dialogDismiss();
        dialog=new CustomDialog(getContext());
        dialog.showSingleLineContent(getContext(), getResources().getString(R.string.security_zone_delete_zone_dailog));
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.setConfirmText(R.string.text_ok);
        dialog.setConfirmListener(new OnClickListener() {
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
     * Rename dialog built from a custom layout, with the current name as hint and input capped by
     * ByteLimitWatcher at 22. It stays open on empty or invalid input, and on valid input it sends
     * the rename and then closes.
     */
    private void showRenameDialog(final SecurityZoneInfoBean mZoneInfoBean) {
        dialogDismiss();
        dialog=new CustomDialog(getContext());
        dialog.clearContentLayout();
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_no_title_content,null);
        TextView textView=(TextView)view.findViewById(R.id.password_text);
        textView.setText(getContext().getString(R.string.enter_name));
        final EditText nameEdit=(EditText)view.findViewById(R.id.wifi_input_password);

        nameEdit.setHint(mZoneInfoBean.getName());
        ByteLimitWatcher lengthWatcher=new ByteLimitWatcher(22,nameEdit);
        nameEdit.addTextChangedListener(lengthWatcher);

        dialog.replaceContentLayout(view);
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks use the trimmed text, but the untrimmed text is what gets stored in
                // pendingZoneName and sent.
                if (nameEdit.getText().toString().trim().equals("")){
                    ToastUtil.show(getContext(),R.string.security_zone_name_null);
                }else{
                    if(!RegexUtil.isValidName(nameEdit.getText().toString().trim())){
                        ToastUtil.show(getContext(),R.string.device_regex_string);
                    }else{
                        showMyDialog();
                        // Saved before sending so that the 1370 reply handler can apply it to
                        // zoneInfo.
                        pendingZoneName=nameEdit.getText().toString();
                        mowonsdkutil.setDeviceLabel(mZoneInfoBean.getZoneId(), pendingZoneName);
                        dialogDismiss();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Safe to call when no dialog has been created yet.
     */
    private void dialogDismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Public form of the cancel-button branch, so the owning fragment can leave edit mode and
     * refresh the siren grid.
     */
    public void setCancleMode(){
        editMode=false;
        scheduleEditText.setVisibility(View.VISIBLE);
        scheduleCancelView.setVisibility(View.GONE);
        deleteZoneText.setVisibility(View.GONE);
        addDeviceText.setVisibility(View.VISIBLE);
        renameText.setVisibility(View.GONE);
        updateSirenList();
    }
    /**
     * Shows the progress dialog, then passes the uid, zone, endpoint and alert values through
     * setAccountNumber.
     */
    public void sendSirenCommand(String uid,int zoneId,int ep, int alert){
        showMyDialog5s();
        mowonsdkutil.setAccountNumber(uid, zoneId, ep, alert);
    }
    /**
     * Entry point from the owning fragment. It keeps the last list entry whose zone id equals
     * zoneId and keeps the previous zoneInfo when none matches. It also stores the caller for
     * later callbacks and refreshes the header views.
     */
    public void onZoneListLoaded(SecurityZoneQueryZoneListBean zoneListBean, boolean refresh, SecurityZoneFragment activity) {
        this.zoneListBean=zoneListBean;
        for (int i=0;i<zoneListBean.getList().size();i++){
            if (zoneListBean.getList().get(i).getZoneId()==zoneId){
                zoneInfo = zoneListBean.getList().get(i);
            }
        }
        listener=activity;
        updateZoneInfoViews();
        // New empty lists are created before loading, so earlier pages are never appended to.
        sensorDevices=new ArrayList();
        sirenDevices=new ArrayList();
        // When refresh is true, the add-device screen opens right away with the empty lists
        // instead of loading devices. Otherwise the first sensor page is requested and the 1371
        // chain continues from there.
        if (refresh){
            Intent addDeviceIntent=new Intent(getContext(), SecurityZoneAddDeviceToZoneActivity.class);
            addDeviceIntent.putExtra("flag",0);
            Bundle bundle=new Bundle();
            bundle.putInt("zoneId", zoneId);
            bundle.putString("zoneName",zoneInfo.getName());
            bundle.putSerializable("sensorDeviceList",sensorDevices);
            bundle.putSerializable("sirenDeviceList", sirenDevices);
            addDeviceIntent.putExtras(bundle);
            startActivityForResult(addDeviceIntent,0);
        }
        else {
            mowonsdkutil.setSceneSlot(zoneId, 0, deviceOffset, AppConfig.pageSize);
        }
    }
}
