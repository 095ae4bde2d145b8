/*
 * Screen for creating or editing one general linkage schedule: a named rule whose trigger devices,
 * under an "and" or "or" operator, drive actuator devices within a valid-time window. The schedule
 * bean comes in through the launching Intent or starts empty, feeds the two device lists, and is
 * replaced whenever a child picker activity returns an updated copy. initDeviceInfo fills in
 * names, types and link status for the bean's stored device addresses by matching them against
 * devices held for the current gateway. Saving checks the name and list sizes, then sends the bean
 * through mowonsdkutil. The screen closes when a successful reply arrives in getMessage.
 */
package com.app.owon.setting.generallinkage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.adapter.LinkageDeviceAdapter;
import app.gateway.AppConfig;
import app.gateway.OnlineFilter;
import app.gateway.ProductModel;
import app.gateway.ZoneType;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.DensityUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.GeneralLinkageActuator;
import owon.sdk.entity.GeneralLinkageScheduleBean;
import owon.sdk.entity.GeneralLinkageTrigger;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class GeneralLinkageSettingActivity extends BaseActionBarActivity{
	/**
	 * Intent extra key that selects the mode; a missing extra falls back to EDITSTATE.
	 */
	public static final String STATE = "flag";
	
	/**
	 * Edit mode: the bean arrives as the "schedulebean" extra and is saved under its existing key.
	 */
	public static final int EDITSTATE = 0;
	
	/**
	 * New-schedule mode: getData builds a fresh bean and saving goes through setGeneralSchedule.
	 */
	public static final int SINGLESTATE = 1;
	
	private int state = EDITSTATE; 
	
	/**
	 * Shared state for the whole screen; it is replaced, not mutated, after each child activity
	 * returns, so adapters built on its lists must be rebuilt then.
	 */
	GeneralLinkageScheduleBean mscheduleBean;
	ListView lv_actuators, lv_triggers;	
	LinearLayout btn_actuators,btn_triggers;
	EditText et_name;
	LinkageScheduleView holder;
	CustomDialog delaydialog;
	LinkageDeviceAdapter ada_actuators, ada_triggers;
	TextView tv_triggermode;		
	View saveBtn, savedBtn;	
	Button btn_validtime;
	private ViewGroup mainGroup;
	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		View rightView = getLayoutInflater().inflate(
				R.layout.action_bat_right_save_saved, null);
		setActionBarRightView(rightView);
		setActionBarTitle(R.string.linkage_setting);		
		setLeftImageButton(false, new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The valid-time editor is built once and reused each time its dialog opens.
		holder = new LinkageScheduleView(GeneralLinkageSettingActivity.this);
		holder.setListener(new LinkageScheduleView.LinkageScheduleListener() {						
			@Override
			public void onConfirm(GeneralLinkageScheduleBean schedulebean) {
				// Only weeks, start time, duration and delay are copied back; name, devices and
				// trigger operator stay as they are in mscheduleBean.
				mscheduleBean.setWeeks(schedulebean.getWeeks());
				mscheduleBean.setStartTime(schedulebean.getStartTime());
				mscheduleBean.setDuration(schedulebean.getDuration());
				mscheduleBean.setDelay(schedulebean.getDelay());
				delaydialog.dismiss();				
			}
			
			@Override
			public void onCancel() {
				// Cancel just closes the dialog, leaving mscheduleBean unchanged.
				delaydialog.dismiss();				
			}
		});
		mowonsdkutil = new DeviceFacade(this);
		// getData must run before initview, because initview reads mscheduleBean's lists and
		// trigger operator to build the adapters and the mode label.
		getData();		
		initview();
		
	}

	
	private void dialogDismiss() {
		if (dialog != null)
			dialog.dismiss();

	}
	
	/**
	 * Asks whether to save before leaving: confirm runs the same checks and save calls as the
	 * action-bar save button, and cancel closes the screen without saving.
	 */
	private void showPromptDialog() {
		// Any earlier prompt is dismissed first so only one is shown at a time.
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		dialog.setCanceledOnTouchOutside(false);
		dialog.showSingleLineContent(getContext(), getString(R.string.linkage_back_save_tip));
		dialog.setConfirmText(R.string.text_save);
		dialog.setConfirmListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialogDismiss();
				// The checks run in a fixed order and stop at the first failure with a toast: the
				// name must be non-empty and at most 12 characters, there must be 1 to 3 triggers
				// and 1 to 5 actuators. For example, a 13-character name fails here before the
				// device counts are checked. Keep these rules in step with the save button in
				// initview.
				if(et_name.getText().toString().equals("")){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_name_null);
					return;
				}
				else if(et_name.getText().toString().length() > 12){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_name_length);
					return;
				}
				if(mscheduleBean.getTriggers().size() == 0){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_trigger_null);
					return;
				}
				if(mscheduleBean.getTriggers().size() > 3){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_trigger_full);	
					return;
				}
				if(mscheduleBean.getActuators().size() == 0){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_actuator_null);
					return;
				}
				if(mscheduleBean.getActuators().size() > 5){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_actuator_full);
					return;
				}
				
				mscheduleBean.setName(et_name.getText().toString());
				// Every saved schedule is marked enabled, whatever its earlier state.
				mscheduleBean.setEnable(true);
				if (state == EDITSTATE) {
					showMyDialog();
					// The progress dialog stays up until getMessage gets the matching reply.
					mowonsdkutil.saveGeneralLinkageSchedule(mscheduleBean,
							getContext(),mscheduleBean.getKey());
				} else {
					showMyDialog();
					mowonsdkutil.setGeneralSchedule(
							mscheduleBean,
							getContext());
				}
			}
		});
		dialog.setCancelText(R.string.text_cancel);
		dialog.setCancelListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialogDismiss();
				GeneralLinkageSettingActivity.this.finish();
				
			}
		});
		if (dialog != null) {
			dialog.show();
		}

	}

	/**
	 * Reads the mode from the Intent and prepares mscheduleBean; et_name is looked up here because
	 * both branches read or write it.
	 */
	private void getData() {
		et_name = (EditText) findViewById(R.id.et_schedule_name);
		Intent intent = getIntent();		
		state = intent.getIntExtra(STATE, EDITSTATE);
		if (state == SINGLESTATE) {
			mscheduleBean=new GeneralLinkageScheduleBean();
			mscheduleBean.setActuators(new ArrayList<GeneralLinkageActuator>());
			mscheduleBean.setTriggers(new ArrayList<GeneralLinkageTrigger>());
			
			// New schedules start at 0 with duration 86399, no delay, only today's weekday bit set
			// and the "or" operator.
			mscheduleBean.setStartTime(0);
			mscheduleBean.setDuration(86399);
			mscheduleBean.setDelay(0);
			mscheduleBean.setWeeks(parseWeekDay());
			mscheduleBean.setTrigOptr("or");
			mscheduleBean.setName(et_name.getText().toString());
			mscheduleBean.setEnable(true);
		} else {
			mscheduleBean=(GeneralLinkageScheduleBean) intent.getSerializableExtra("schedulebean");
			// A stored schedule holds device addresses only; initDeviceInfo resolves them to
			// display names before the lists are drawn.
			initDeviceInfo();
			et_name.setText(mscheduleBean.getName());		
		}
	}

	/**
	 * Wires the action bar, the two picker buttons, both device lists, the trigger-mode label and
	 * the valid-time button, all reading the current mscheduleBean.
	 */
	public void initview() {		
		
		//left
		findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		//right
		saveBtn = findViewById(R.id.actionbar_right_save);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(et_name.getText().toString().equals("")){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_name_null);
					return;
				}
				else if(et_name.getText().toString().length() > 12){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_name_length);
					return;
				}
				if(mscheduleBean.getTriggers().size() == 0){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_trigger_null);
					return;
				}
				if(mscheduleBean.getTriggers().size() > 3){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_trigger_full);	
					return;
				}
				if(mscheduleBean.getActuators().size() == 0){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_actuator_null);
					return;
				}
				if(mscheduleBean.getActuators().size() > 5){
					ToastUtil.show(GeneralLinkageSettingActivity.this, R.string.linkage_waring_actuator_full);
					return;
				}
				
				mscheduleBean.setName(et_name.getText().toString());
				mscheduleBean.setEnable(true);
				if (state == EDITSTATE) {
					showMyDialog();
					mowonsdkutil.saveGeneralLinkageSchedule(mscheduleBean,
							getContext(),mscheduleBean.getKey());
				} else {
					showMyDialog();
					mowonsdkutil.setGeneralSchedule(
							mscheduleBean,
							getContext());
				}
						
			}
		});
		
		// Only the save button shows; the "saved" variant stays hidden on this screen.
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setEnabled(true);
		
	    savedBtn = findViewById(R.id.actionbar_right_saved);
	    savedBtn.setVisibility(View.GONE);
		
	    //actuator button
		btn_actuators = (LinearLayout)findViewById(R.id.btn_act);
		btn_actuators.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker gets the whole bean and hands back an edited copy through
				// onActivityResult.
				Intent intent = new Intent(GeneralLinkageSettingActivity.this, GeneralLinkageAddActuatorsActivity.class);
				intent.putExtra("schedulebean", mscheduleBean);
				startActivityForResult(intent, 0);
				
			}
		});
		
		//trigger button
		btn_triggers = (LinearLayout)findViewById(R.id.btn_tri);
		btn_triggers.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GeneralLinkageSettingActivity.this, GeneralLinkageAddTriggersActivity.class);
				intent.putExtra("schedulebean", mscheduleBean);
				startActivityForResult(intent, 0);
				
			}
		});
		
		//actuator list		
		lv_actuators = (ListView)findViewById(R.id.lv_linkageact);
		ada_actuators = new LinkageDeviceAdapter(this, mscheduleBean.getActuators());
		lv_actuators.setAdapter(ada_actuators);
		
		//trigger list		
		lv_triggers = (ListView)findViewById(R.id.lv_linkagetri);
		// The extra argument 1 gives the trigger list a different adapter setup from the actuator
		// list, which uses the two-argument constructor.
		ada_triggers = new LinkageDeviceAdapter(this, mscheduleBean.getTriggers(), 1);
		lv_triggers.setAdapter(ada_triggers);
		
		//trigger mode 
		tv_triggermode = (TextView)findViewById(R.id.trigger_mode_tv);
		// Any operator other than "and" is shown as meet-one.
		if(mscheduleBean.getTrigOptr().equals("and")){
			tv_triggermode.setText(R.string.linkage_triggermode_meetall);
		}
		else{
			tv_triggermode.setText(R.string.linkage_triggermode_meetone);
		}
		
		//valid time
		btn_validtime = (Button)findViewById(R.id.linkage_validtime_btn);
		btn_validtime.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View view) {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		        params.height = DensityUtil.dp2px(getContext(), 450.0F);			        
		        // Android lets a view have only one parent, so the reused editor view is detached
		        // from the container of the last dialog before a new dialog wraps it;
		        // removeAllViews clears that whole container.
		        ViewGroup parent = (ViewGroup) holder.getRootView().getParent();	
		        if(parent != null)
		        parent.removeAllViews();
		        
		        // The editor is loaded from the current bean each time, so a cancelled edit shows
		        // the saved values on the next open.
		        holder.copySchedule(mscheduleBean);
		        holder.updateFromSchedule();						        
		        delaydialog = new CustomDialog(GeneralLinkageSettingActivity.this, holder.getRootView(), params);						        
		        delaydialog.show();
			}
		});
		
	}
	
	//request after Add linkagedevice list
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Both pickers use request code 0; a result code of 100 is what marks an updated bean, and
		// any other result leaves the screen as it was.
		if(resultCode==100){
			mscheduleBean=(GeneralLinkageScheduleBean) data.getSerializableExtra("schedulebean");
			initDeviceInfo();
			ada_triggers=null;
			ada_actuators=null;
			// The old adapters still point at the replaced bean's lists, so new adapters are built
			// on the returned bean's lists.
			ada_actuators = new LinkageDeviceAdapter(GeneralLinkageSettingActivity.this, mscheduleBean.getActuators());
			lv_actuators.setAdapter(ada_actuators);
			ada_triggers = new LinkageDeviceAdapter(GeneralLinkageSettingActivity.this, mscheduleBean.getTriggers(), 1);
			lv_triggers.setAdapter(ada_triggers);
			
			if(mscheduleBean.getTrigOptr().equals("and")){
				tv_triggermode.setText(R.string.linkage_triggermode_meetall);
			}
			else{
				tv_triggermode.setText(R.string.linkage_triggermode_meetone);
			}
			
		}
	}
	
	@SuppressWarnings("unchecked")
	public void initDeviceInfo(){
		DeviceManager deviceManager=DeviceManager.getInstance(this);
        List<DeviceAllInfoBean> list=new ArrayList<DeviceAllInfoBean>();
        List<DeviceAllInfoBean> list1=new ArrayList<DeviceAllInfoBean>();
        
        //notification
        DeviceAllInfoBean deviceInfoBean=new DeviceAllInfoBean();
        // Fixed notification entry with an all-F address, endpoint 255 and type 65535, put first
        // so a notification actuator resolves to the localized label instead of a real device.
        deviceInfoBean.setIeee("FFFFFFFFFFFFFFFF");
        deviceInfoBean.setEp(255);
        deviceInfoBean.setDeviceType(65535);
        deviceInfoBean.setName(getString(R.string.text_notification));
        deviceInfoBean.setLinkStatus(true);       
        list.add(deviceInfoBean);
        
        //actuatorDeviceList
        List<ProductModel> actuatorModelList=new ArrayList<ProductModel>();        	
        actuatorModelList.add(ProductModel.LIGHT_601_ONLY_ON_OFF);
        actuatorModelList.add(ProductModel.LIGHT_PANEL_ONLY_ON_OFF);
        actuatorModelList.add(ProductModel.LIGHT_BRIGHTTNESS_COLORTEMP);
        actuatorModelList.add(ProductModel.LIGHT_LEEDARSON_ONLY_ON_OFF);
        actuatorModelList.add(ProductModel.LIGHT_ONLY_BRIGHTTNESS);
        actuatorModelList.add(ProductModel.LIGHT_PANEL_ONLY_ON_OFF);
        actuatorModelList.add(ProductModel.LIGHT_LO_COLOR_TEMP_GOODVB);
        actuatorModelList.add(ProductModel.LIGHT_EXTEND_LO_COLOR_TEMP_GOODVB);
        actuatorModelList.add(ProductModel.LIGHT_EXTEND_COLOR_TEMP_ZLL_GOODVB);
        actuatorModelList.add(ProductModel.LIGHT_COLOR_TEMP_ZLL_GOODVB);
        actuatorModelList.add(ProductModel.SMART_PLUG);
        actuatorModelList.add(ProductModel.SMART_PLUG_TRACK);
        actuatorModelList.add(ProductModel.SMART_PLUG_THREEPHASE);
        actuatorModelList.add(ProductModel.CURTAIN_OWON);
        actuatorModelList.add(ProductModel.CURTAIN);
        actuatorModelList.add(ProductModel.LOCK);
        
        actuatorModelList.add(ProductModel.WA201);
        actuatorModelList.add(ProductModel.WA201N);
        
        actuatorModelList.add(ProductModel.AC211);
        actuatorModelList.add(ProductModel.AC201P);
        actuatorModelList.add(ProductModel.AC211E);
        
        actuatorModelList.add(ProductModel.PCT501);
        actuatorModelList.add(ProductModel.PCT502);
        actuatorModelList.add(ProductModel.PCT503);
        actuatorModelList.add(ProductModel.PCT504);
        
        // Actuator candidates are looked up by product model, restricted to the gateway id held in
        // AppConfig.
        list.addAll(deviceManager.getDevicesByModels(actuatorModelList, OnlineFilter.all, AppConfig.INSTANCE.getGatewayId()));
        
        //triggerDeviceList
        list1.addAll(deviceManager.getSensorsByZone(ProductModel.SENSOR, ZoneType.DOOR_SENSOR, OnlineFilter.all, AppConfig.INSTANCE.getGatewayId()));
        list1.addAll(deviceManager.getSensorsByZone(ProductModel.SENSOR, ZoneType.MOTION_SENSOR, OnlineFilter.all, AppConfig.INSTANCE.getGatewayId()));
        list1.addAll(deviceManager.getSensorsByZone(ProductModel.SENSOR, ZoneType.SMOKE_SENSOR, OnlineFilter.all, AppConfig.INSTANCE.getGatewayId()));
        list1.addAll(deviceManager.getSensorsByZone(ProductModel.SENSOR, ZoneType.WATER_SENSOR, OnlineFilter.all, AppConfig.INSTANCE.getGatewayId()));
        list1.addAll(deviceManager.getSensorsByZone(ProductModel.SENSOR, ZoneType.GAS_SENSOR, OnlineFilter.all, AppConfig.INSTANCE.getGatewayId()));
        list1.addAll(deviceManager.getSensorsByZone(ProductModel.SENSOR, ZoneType.VIBRATION_SENSOR, OnlineFilter.all, AppConfig.INSTANCE.getGatewayId()));
        List<ProductModel> mList=new ArrayList<ProductModel>();
        mList.add(ProductModel.SMART_PC321);
        mList.add(ProductModel.TEMP_SENSOR);
        mList.add(ProductModel.HUM_SENSOR);
        mList.add(ProductModel.HUM_TEMP_SENSOR);
        mList.add(ProductModel.ILLUMINATION_SENSOR);
        mList.add(ProductModel.SMART_PLUG);
        mList.add(ProductModel.OPS_305);
        mList.add(ProductModel.FDS315);
        
        list1.addAll(deviceManager.getDevicesByModels(mList, OnlineFilter.all, AppConfig.INSTANCE.getGatewayId()));
        
        for(GeneralLinkageActuator lkActuator : mscheduleBean.getActuators()){
        	for(DeviceAllInfoBean deviceInfoInList:list){
        		
        		// The first candidate whose address and endpoint both match wins and the inner
        		// loop stops, so any later duplicates are ignored.
        		if (lkActuator.getIeee().equals(deviceInfoInList.getIeee()) && lkActuator.getEp() == deviceInfoInList.getEp()){
        			lkActuator.setName(deviceInfoInList.getName());
        			lkActuator.setDevtype(deviceInfoInList.getDeviceType());
        			lkActuator.setLinkStatus(deviceInfoInList.isLinkStatus());
        			// Display mode is copied only for device types 769, 49921, 49922 and 54017;
        			// other types keep their current display mode.
        			switch (deviceInfoInList.getDeviceType()) {
					case 769:
					case 49921:
					case 49922:
					case 54017:
						lkActuator.setDisplayMode(deviceInfoInList.getDisplayMode());
						break;

					default:
						break;
					}

        			
        			break;
        		}
        	}
        }        
       
        for(GeneralLinkageTrigger lkTrigger : mscheduleBean.getTriggers()){
        	for(DeviceAllInfoBean deviceInfoInList:list1){
        		if (lkTrigger.getIeee().equals(deviceInfoInList.getIeee()) && lkTrigger.getEp() == deviceInfoInList.getEp()){
        			lkTrigger.setName(deviceInfoInList.getName());
        			// Triggers take the IAS zone rather than the device type, since the trigger
        			// list is built partly from zone-based sensor queries.
        			lkTrigger.setIasZone(deviceInfoInList.getIasZone());
        			lkTrigger.setLinkStatus(deviceInfoInList.isLinkStatus());
        			break;
        		}
        	}
        }
	}
	
    @Override
	public void getMessage(ResponseBean bean) {
		
	}
	
	
    @Override
	public void getMessage(int propertytype, BaseBean basebean) {
		super.getMessage(propertytype, basebean);
		// Replies of property type 1339 and 1342 are handled the same way: hide the progress
		// dialog, then close on success or stay open with a failure toast so the user can retry.
		switch (propertytype) {
		case 1339:
			disMissMyDialog();
			if(basebean.isResult()){
				this.finish();
			}else{
				ToastUtil.show(this, R.string.set_schedule_failed);
			}
			
			break;
		case 1342:
			disMissMyDialog();
			if(basebean.isResult()){
				this.finish();
			}else{
				ToastUtil.show(this, R.string.set_schedule_failed);
			}
			break;
		default:
			break;
		}
	}
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly without the save prompt; returning false reports every
		// key, including back, as unhandled.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			GeneralLinkageSettingActivity.this.finish();
		}
		return false;
	} 
    
	/**
	 * Converts today's Calendar.DAY_OF_WEEK (1 for Sunday to 7 for Saturday) to a single bit, 1 <<
	 * (day - 1). For example Wednesday is 4 and yields 8; Saturday is 7 and yields 64. The final 0
	 * covers values outside 1 to 7.
	 */
	public int parseWeekDay(){
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));

		
		switch(c.get(Calendar.DAY_OF_WEEK)){
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 4;
		case 4:
			return 8;
		case 5:
			return 16;
		case 6:
			return 32;
		case 7:
			return 64;
		}
		
		return 0;
	}

	@Override
	public View setMainContainer() {
		mainGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.generallinkagesetting, null);
		
		return mainGroup;
	}
}
