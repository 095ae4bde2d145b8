/*
 * Lets the user choose which devices a linkage schedule acts on, then returns the edited schedule
 * to the caller. onCreate reads the schedule from the launching Intent and keeps clones of its
 * actuators as a baseline. It then builds the candidate device list and binds both to a
 * LinkageActuatorAdapter. The done button and the prompt's save option both collect the chosen
 * adapter rows, refuse more than five, and return the schedule with result code 100 under the
 * "schedulebean" extra. Leaving through the back button or the back key runs checkChange, which
 * finishes at once when the chosen set matches the baseline and otherwise asks whether to save.
 */
package com.app.owon.setting.generallinkage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.adapter.LinkageActuatorAdapter;
import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import app.gateway.ProductModel;
import app.gateway.OnlineFilter;
import app.gateway.ZoneType;
import app.dialog.CustomDialog;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.GeneralLinkageActuator;
import owon.sdk.entity.GeneralLinkageScheduleBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class GeneralLinkageAddActuatorsActivity extends BaseActionBarActivity {


    /** 主布局 */
    private ViewGroup mainGroup;
    //*********GUI控件********
    ListView lv_actuators;
    LinkageActuatorAdapter madapter;
    View savedBtn;
    TextView saveBtn;

    private CustomDialog dialog;

    /**
     * Schedule being edited: read from the Intent in onCreate and sent back, with its actuator
     * list replaced, when the user saves.
     */
    GeneralLinkageScheduleBean mscheduleBean;
    /**
     * Clones of the schedule's actuators taken at entry; checkChange uses them as the unchanged
     * baseline.
     */
    List<GeneralLinkageActuator> originallist=new ArrayList<GeneralLinkageActuator>();

    /**
     * Candidate devices for the list; initdevicelist must fill this before initview creates the
     * adapter.
     */
    List<DeviceAllInfoBean> devicelist;


    /**
     * Does nothing when no dialog has been created yet.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 弹出保存对框
     */
    private void showPromptDialog() {
        // Closes any prompt that is already open, so at most one is showing.
        dialogDismiss();

        dialog = new CustomDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.showSingleLineContent(getContext(), getString(R.string.linkage_back_save_tip));
        dialog.setConfirmText(R.string.text_save);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                Intent returnIntent=new Intent();

				List<GeneralLinkageActuator> actlist=new ArrayList<GeneralLinkageActuator>();
				// Only rows flagged as chosen go into the schedule, e.g. six rows with three
				// chosen give a list of three.
				for (GeneralLinkageActuator act : madapter.getActuators()) {
					if(act.isChosen()) actlist.add(act);
				}
				mscheduleBean.setActuators(actlist);

				// More than five chosen actuators shows a warning and keeps the screen open
				// instead of finishing, with no result set, as the done button does.
				if(actlist.size()>5)
				{
					ToastUtil.showToast(getContext(), R.string.linkage_waring_actuator_full);
					return;
				}

				returnIntent.putExtra("schedulebean", mscheduleBean);
				setResult(100, returnIntent);
				finish();
            }
        });
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                // Cancel discards the edits: the activity finishes without setting a result.
                finish();
            }
        });
        if (dialog != null) {
            dialog.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must supply the schedule under "schedulebean"; the rest of onCreate reads its
        // actuators without a null check.
        mscheduleBean=(GeneralLinkageScheduleBean)getIntent().getSerializableExtra("schedulebean");

        setActionBarRightView(getLayoutInflater().inflate(R.layout.action_bat_right_save_saved, null));
        setActionBarTitle(R.string.linkage_actuators);
        setLeftImageButton(false,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkChange();
            }
        });
        // 实例化sdkutils
        mowonsdkutil = new DeviceFacade(this);

        // The baseline stores clones, not the schedule's own actuator objects, which are later
        // handed to the adapter.
        for(GeneralLinkageActuator slbean:mscheduleBean.getActuators())
        {
            originallist.add(slbean.clone());
        }

        // Order matters: initview passes devicelist to the adapter, so the list must be built
        // first.
        initdevicelist();
        initview();
    }

    /**
     * 检查是否发生了内容的变化
     */
    public void checkChange(){

        // Unchosen entries are removed from a copy of the list that getActuators returns (the
        // adapter's rows keep theirs), so only chosen actuators are compared below.
        List<GeneralLinkageActuator> actuatorlist=new ArrayList<GeneralLinkageActuator>(madapter.getActuators());
        Iterator it = actuatorlist.iterator();
        while(it.hasNext()){
            GeneralLinkageActuator bean = (GeneralLinkageActuator) it.next();
            if(bean.isChosen()!=true){
                it.remove();
            }
        }


        // A different count of chosen actuators counts as a change, e.g. three at entry and two
        // now.
        if(actuatorlist.size()!=originallist.size()){

            showPromptDialog();

        }
        else
        {
            // Each chosen actuator is scanned against the originals and stops at the first match.
            // Reaching the last original with no match prompts. Example: originals [A,B] and
            // chosen [A,C]. A matches A. C fails against A at index 0 and against B at index 1,
            // the last one, so the prompt shows.
            for(GeneralLinkageActuator bean_new:actuatorlist) {
                for (GeneralLinkageActuator bean_old:originallist)
                {
                     if(bean_old.compare(bean_new)) break;

                     if(originallist.indexOf(bean_old)==originallist.size()-1)
                     {
                         showPromptDialog();
                         return;
                     }
                }
            }

            // Every chosen actuator matched an original, so the screen closes without setting a
            // result.
            finish();
        }
    }

    /**
     * Builds devicelist in display order: the notification entry, then the lights, the plugs,
     * curtains and locks, then WA201, WA201N, AC201P, AC211E, AC211, and last PCT501 to PCT504.
     * Each group is fetched for the current account with OnlineFilter.all.
     */
    public void initdevicelist()
    {
        DeviceManager deviceManager = DeviceManager.getInstance(this);

        devicelist=new ArrayList<DeviceAllInfoBean>();

        //将Notification添加到第一位
        DeviceAllInfoBean notificationDevice=new DeviceAllInfoBean();
        // A notification pseudo-device is inserted first and marked as linked. Its ieee, endpoint
        // and device type are fixed values set here, not read from the database.
        notificationDevice.setIeee("FFFFFFFFFFFFFFFF");
        notificationDevice.setEp(255);
        notificationDevice.setDeviceType(65535);
        notificationDevice.setName(getString(R.string.text_notification));
        notificationDevice.setLinkStatus(true);
        devicelist.add(notificationDevice);

        List<ProductModel> ablist=new ArrayList<ProductModel>();
        ablist.add(ProductModel.LIGHT_601_ONLY_ON_OFF);
        ablist.add(ProductModel.LIGHT_PANEL_ONLY_ON_OFF);
        ablist.add(ProductModel.LIGHT_BRIGHTTNESS_COLORTEMP);
        ablist.add(ProductModel.LIGHT_LEEDARSON_ONLY_ON_OFF);
        ablist.add(ProductModel.LIGHT_ONLY_BRIGHTTNESS);
        ablist.add(ProductModel.LIGHT_PANEL_ONLY_ON_OFF);
        ablist.add(ProductModel.LIGHT_LO_COLOR_TEMP_GOODVB);
        ablist.add(ProductModel.LIGHT_EXTEND_LO_COLOR_TEMP_GOODVB);
        ablist.add(ProductModel.LIGHT_EXTEND_COLOR_TEMP_ZLL_GOODVB);
        ablist.add(ProductModel.LIGHT_COLOR_TEMP_ZLL_GOODVB);
        List<DeviceAllInfoBean> ablist_dst = deviceManager.getDevicesByProductList(ablist,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(ablist_dst);

        List<DeviceAllInfoBean> SP222list = deviceManager.getDevicesByProduct(ProductModel.SMART_PLUG,ZoneType.NULL,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(SP222list);
        //3相插座
        List<DeviceAllInfoBean> spth=deviceManager.getDevicesByProduct(ProductModel.SMART_PLUG_THREEPHASE,ZoneType.NULL,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(spth);

        List<ProductModel> cr412list=new ArrayList<ProductModel>();
        cr412list.add(ProductModel.CURTAIN_OWON);
        cr412list.add(ProductModel.CURTAIN);
        cr412list.add(ProductModel.LOCK);
        List<DeviceAllInfoBean> cr412_dst = deviceManager.getDevicesByProductList(cr412list,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(cr412_dst);

        List<DeviceAllInfoBean> wm401=deviceManager.getDevicesByProduct(ProductModel.WA201,ZoneType.NULL,OnlineFilter.all,AppConfig.instance.getAccountId());
        List<DeviceAllInfoBean> wm401n=deviceManager.getDevicesByProduct(ProductModel.WA201N,ZoneType.NULL,OnlineFilter.all,AppConfig.instance.getAccountId());
        List<DeviceAllInfoBean> am601p=deviceManager.getDevicesByProduct(ProductModel.AC201P,ZoneType.NULL,OnlineFilter.all,AppConfig.instance.getAccountId());
        List<DeviceAllInfoBean> am601e=deviceManager.getDevicesByProduct(ProductModel.AC211E,ZoneType.NULL,OnlineFilter.all,AppConfig.instance.getAccountId());

        // Drops devices whose pair code is 65535. The index steps back after each removal so the
        // element that shifts into slot i is also checked; e.g. removing index 1 from [a,b,c]
        // moves c to index 1.
        for(int i=0;i<wm401.size();i++){
            DeviceAllInfoBean deviceAllInfoBean=wm401.get(i);
            if(deviceAllInfoBean.getPairCode()==65535){
                wm401.remove(i);
                i--;
            }
        }
        for(int i=0;i<wm401n.size();i++){
            DeviceAllInfoBean deviceAllInfoBean=wm401n.get(i);
            if(deviceAllInfoBean.getPairCode()==65535){
                wm401n.remove(i);
                i--;
            }
        }
        for(int i=0;i<am601p.size();i++){
            DeviceAllInfoBean deviceAllInfoBean=am601p.get(i);
            if(deviceAllInfoBean.getPairCode()==65535){
                am601p.remove(i);
                i--;
            }
        }

        devicelist.addAll(wm401);
        devicelist.addAll(wm401n);
        devicelist.addAll(am601p);
        devicelist.addAll(am601e);

        // AC211 devices are appended after the other four groups and go through the same pair code
        // filter.
        List<DeviceAllInfoBean> am601=deviceManager.getDevicesByProduct(ProductModel.AC211,ZoneType.NULL,OnlineFilter.all,AppConfig.instance.getAccountId());

        //去掉配对码为65535的设备
        for(int i=0;i<am601.size();i++){
            DeviceAllInfoBean deviceAllInfoBean=am601.get(i);
            if(deviceAllInfoBean.getPairCode()==65535){
                am601.remove(i);
                i--;
            }
        }

        devicelist.addAll(am601);

        List<DeviceAllInfoBean> floorheatlist=deviceManager.getDevicesByProduct(ProductModel.PCT501,ZoneType.NULL,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(floorheatlist);

        List<DeviceAllInfoBean> radiatorlist=deviceManager.getDevicesByProduct(ProductModel.PCT502,ZoneType.NULL,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(radiatorlist);

        List<DeviceAllInfoBean> fancoillist=deviceManager.getDevicesByProduct(ProductModel.PCT503,ZoneType.NULL,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(fancoillist);

        List<DeviceAllInfoBean> dcoillist=deviceManager.getDevicesByProduct(ProductModel.PCT504,ZoneType.NULL,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(dcoillist);

        // The manager is closed only after every query above has run.
        deviceManager.close();
    }

    public void initview(){

        savedBtn = findViewById(R.id.actionbar_right_saved);
        // 保存按钮
        saveBtn = (TextView) findViewById(R.id.actionbar_right_save);
        // The shared action-bar save view is relabelled as done, and the saved view is hidden
        // below.
        saveBtn.setText(R.string.text_done);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent returnIntent=new Intent();

				List<GeneralLinkageActuator> actlist=new ArrayList<GeneralLinkageActuator>();
                for (GeneralLinkageActuator act : madapter.getActuators()) {
					if(act.isChosen()) actlist.add(act);
                }
				mscheduleBean.setActuators(actlist);

				// More than five chosen actuators keeps the screen open with a warning. By this
				// point the schedule already holds the new list.
				if(actlist.size()>5)
				{
					ToastUtil.showToast(getContext(), R.string.linkage_waring_actuator_full);
					return;
				}

                returnIntent.putExtra("schedulebean", mscheduleBean);
                // On success the caller receives result code 100, with the schedule under
                // "schedulebean".
                setResult(100, returnIntent);
				finish();
            }
        });
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setEnabled(true);
        savedBtn.setVisibility(View.GONE);
        //listview
        lv_actuators=(ListView) findViewById(R.id.lv_addact);
        // The adapter gets the bean's actuator list. checkChange filters a copy of the list that
        // getActuators returns.
        madapter = new LinkageActuatorAdapter(this,devicelist,mscheduleBean.getActuators());
        // Rows come from devicelist; each row's chosen state is read back through getActuators
        // when saving or checking for changes.
        lv_actuators.setAdapter(madapter);

    }

    @Override
    public View setMainContainer() {
        mainGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.generallinkage_addact, null);
        return mainGroup;
    }

    @Override
    public void getMessage(ResponseBean msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            checkChange();

        }

        // The back key triggers checkChange; the method returns false for every key.
        return false;
    }
}
