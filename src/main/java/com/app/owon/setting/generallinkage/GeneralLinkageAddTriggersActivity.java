/*
 * Lets the user choose which sensors trigger a linkage schedule and whether the triggers combine
 * with "and" or "or", then returns the edited schedule. onCreate reads the schedule from the
 * Intent and keeps clones of its triggers plus a copy of its operator string as a baseline. It
 * then builds the sensor list for a TriggerListAdapter. The done button and the prompt's save
 * option both collect the chosen rows, refuse more than three, and return the schedule with result
 * code 100 under "schedulebean". Back navigation runs checkChange, which compares the trigger
 * count, the operator and each chosen trigger with the baseline before finishing or prompting.
 */
package com.app.owon.setting.generallinkage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.adapter.TriggerListAdapter;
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
import owon.sdk.entity.GeneralLinkageScheduleBean;
import owon.sdk.entity.GeneralLinkageTrigger;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class GeneralLinkageAddTriggersActivity extends BaseActionBarActivity {

    /** 主布局 */
    private ViewGroup mainGroup;
    //*********GUI控件********
    ListView lv_triggers;
    TriggerListAdapter madapter;
    View savedBtn;
    TextView saveBtn;

    private CustomDialog dialog;

    GeneralLinkageScheduleBean mscheduleBean;
    /**
     * Clones of the schedule's triggers taken at entry, used by checkChange as the unchanged
     * baseline.
     */
    List<GeneralLinkageTrigger> originallist=new ArrayList<GeneralLinkageTrigger>();
    /**
     * Operator at entry. It is needed because the radio listeners write the new operator straight
     * into mscheduleBean.
     */
    String trigoption=null;

    List<DeviceAllInfoBean> devicelist;

    /**
     * Looked up in initview; the save paths read them, so they must exist before either save path
     * can run.
     */
    RadioButton btn_tripOpt_and;
    RadioButton btn_tripOpt_or;

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 弹出保存对框
     */
    private void showPromptDialog() {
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

				List<GeneralLinkageTrigger> triglist=new ArrayList<GeneralLinkageTrigger>();
                // The operator follows the radio buttons: "and" when that button is checked,
                // otherwise "or".
                if(btn_tripOpt_and.isChecked()){
                    mscheduleBean.setTrigOptr("and");
                }else{
                    mscheduleBean.setTrigOptr("or");
                }
				for (GeneralLinkageTrigger trig : madapter.getTriggers()) {
					if(trig.isChosen()) triglist.add(trig);
				}
				// More than three chosen triggers keeps the screen open with a warning. Unlike the
				// operator, the triggers are stored only after this check passes.
				if(triglist.size()>3)
				{
					ToastUtil.showToast(getContext(), R.string.linkage_waring_trigger_full);
					return;
				}
				mscheduleBean.setTriggers(triglist);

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
                // Cancel finishes without a result; the operator may already have been changed on
                // mscheduleBean by the radio listeners.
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

        mscheduleBean=(GeneralLinkageScheduleBean)getIntent().getSerializableExtra("schedulebean");

        setActionBarRightView(getLayoutInflater().inflate(R.layout.action_bat_right_save_saved, null));
        setActionBarTitle(R.string.linkage_triggers);
        setLeftImageButton(false,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkChange();
            }
        });
        // 实例化sdkutils
        mowonsdkutil = new DeviceFacade(this);

        for(GeneralLinkageTrigger slbean:mscheduleBean.getTriggers())
        {
            originallist.add(slbean.clone());
        }
        // Copies the operator at entry, so later writes to mscheduleBean can be detected.
        trigoption=new String(mscheduleBean.getTrigOptr());
        initdevicelist();
        initview();

    }

    /**
     * 检查是否发生了内容的变化
     */
    public void checkChange(){

        // Unchosen entries are removed from a copy of the list that getTriggers returns (the
        // adapter's rows keep theirs) before comparing.
        List<GeneralLinkageTrigger> triggerlist=new ArrayList<GeneralLinkageTrigger>(madapter.getTriggers());
        Iterator it = triggerlist.iterator();
        while(it.hasNext()){
            GeneralLinkageTrigger bean = (GeneralLinkageTrigger) it.next();
            if(bean.isChosen()!=true){
                it.remove();
            }
        }


        // Checks in order: trigger count, then operator, then each chosen trigger; the first
        // difference found shows the prompt.
        if(triggerlist.size()!=originallist.size()){

            showPromptDialog();

        }
        else
        if(!trigoption.equals(mscheduleBean.getTrigOptr()))
            showPromptDialog();
        else
        {
            // Each chosen trigger is scanned against the originals and stops at the first match.
            // Reaching the last original without a match prompts, e.g. chosen [A,C] against [A,B].
            for(GeneralLinkageTrigger bean_new:triggerlist) {
                for (GeneralLinkageTrigger bean_old:originallist)
                {
                    if(bean_old.compare(bean_new)) break;

                    if(originallist.indexOf(bean_old)==originallist.size()-1)
                    {
                        showPromptDialog();
                        return;
                    }
                }
            }

            // Count, operator and every chosen trigger match, so the screen closes without setting
            // a result.
            finish();
        }
    }

    /**
     * Builds the trigger candidates for the current account with OnlineFilter.all: zone-typed
     * sensors first, then one multi-model query.
     */
    public void initdevicelist()
    {
        DeviceManager deviceManager = DeviceManager.getInstance(this);
        devicelist=new ArrayList<DeviceAllInfoBean>();

        // Sensor devices are fetched per zone type, in this order: door, motion, smoke, water, gas
        // and vibration.
        List<DeviceAllInfoBean> doorlist=deviceManager.getDevicesByProduct(ProductModel.SENSOR,ZoneType.DOOR_SENSOR,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(doorlist);
        List<DeviceAllInfoBean> moshlist=deviceManager.getDevicesByProduct(ProductModel.SENSOR,ZoneType.MOTION_SENSOR,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(moshlist);
        List<DeviceAllInfoBean> smokelist=deviceManager.getDevicesByProduct(ProductModel.SENSOR,ZoneType.SMOKE_SENSOR,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(smokelist);
        List<DeviceAllInfoBean> waterlist=deviceManager.getDevicesByProduct(ProductModel.SENSOR,ZoneType.WATER_SENSOR,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(waterlist);
        List<DeviceAllInfoBean> gaslist=deviceManager.getDevicesByProduct(ProductModel.SENSOR,ZoneType.GAS_SENSOR,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(gaslist);
        List<DeviceAllInfoBean> vibralist=deviceManager.getDevicesByProduct(ProductModel.SENSOR,ZoneType.VIBRATION_SENSOR,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(vibralist);

        // Plugs plus the temperature, humidity, illumination and other listed models are fetched
        // together in one query.
        List<ProductModel> plugs=new ArrayList<ProductModel>();
        plugs.add(ProductModel.SMART_PC321);
        plugs.add(ProductModel.SMART_PLUG);
        plugs.add(ProductModel.TEMP_SENSOR);
        plugs.add(ProductModel.HUM_SENSOR);
        plugs.add(ProductModel.HUM_TEMP_SENSOR);
        plugs.add(ProductModel.ILLUMINATION_SENSOR);
        plugs.add(ProductModel.OPS_305);
        plugs.add(ProductModel.FDS315);
        List<DeviceAllInfoBean> plugs_dst = deviceManager.getDevicesByProductList(plugs,OnlineFilter.all,AppConfig.instance.getAccountId());
        devicelist.addAll(plugs_dst);


        // The manager is closed once both kinds of query have run.
        deviceManager.close();

    }

    public void initview(){

        savedBtn = findViewById(R.id.actionbar_right_saved);
        // 保存按钮
        saveBtn = (TextView) findViewById(R.id.actionbar_right_save);
        saveBtn.setText(R.string.text_done);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save
                Intent returnIntent=new Intent();

                List<GeneralLinkageTrigger> triglist=new ArrayList<GeneralLinkageTrigger>();
                if(btn_tripOpt_and.isChecked()){
                    mscheduleBean.setTrigOptr("and");
                }else{
                    mscheduleBean.setTrigOptr("or");
                }
                for (GeneralLinkageTrigger trig : madapter.getTriggers()) {
                    if(trig.isChosen()) triglist.add(trig);
                }
                if(triglist.size()>3)
                {
                    ToastUtil.showToast(getContext(), R.string.linkage_waring_trigger_full);
                    return;
                }
                mscheduleBean.setTriggers(triglist);

                returnIntent.putExtra("schedulebean", mscheduleBean);
                setResult(100, returnIntent);
                finish();
            }
        });
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setEnabled(true);
        savedBtn.setVisibility(View.GONE);

        //listview
        lv_triggers=(ListView) findViewById(R.id.lv_addtri);
        // The adapter gets the bean's trigger list. checkChange filters a copy of the list that
        // getTriggers returns.
        madapter = new TriggerListAdapter(this,devicelist,mscheduleBean.getTriggers());
        lv_triggers.setAdapter(madapter);

        // Looks up the radio buttons and sets them from the stored operator; any value other than
        // "and" selects or.
        if(mscheduleBean.getTrigOptr().equals("and")){
            btn_tripOpt_and=(RadioButton)findViewById(R.id.trigger_opt_and);
            btn_tripOpt_or=(RadioButton)findViewById(R.id.trigger_opt_or);
            btn_tripOpt_and.setChecked(true);
            btn_tripOpt_or.setChecked(false);
        }else{
            btn_tripOpt_and=(RadioButton)findViewById(R.id.trigger_opt_and);
            btn_tripOpt_or=(RadioButton)findViewById(R.id.trigger_opt_or);
            btn_tripOpt_and.setChecked(false);
            btn_tripOpt_or.setChecked(true);
        }
        // Each listener acts only when its button becomes checked. It unchecks the other button
        // and writes the operator into the schedule at once, before any save.
        btn_tripOpt_and.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    btn_tripOpt_and.setChecked(true);
                    btn_tripOpt_or.setChecked(false);
                    mscheduleBean.setTrigOptr("and");
                }
            }
        });
        btn_tripOpt_or.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    btn_tripOpt_and.setChecked(false);
                    btn_tripOpt_or.setChecked(true);
                    mscheduleBean.setTrigOptr("or");
                }

            }
        });
    }

    @Override
    public View setMainContainer() {
        mainGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.generallinkage_addtri, null);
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

        // The back key triggers checkChange; false is returned for every key.
        return false;
    }
}
