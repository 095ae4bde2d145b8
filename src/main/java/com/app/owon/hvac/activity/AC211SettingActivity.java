/*
 * Shows the settings screen for one device that arrives as the serializable intent extra
 * "divice_info". onCreate reads that bean before findView, because findView uses its pair code and
 * type to choose which rows work. It then shows a busy dialog and asks for the scene detail. Each
 * tap shows a busy dialog and sends a request through mowonsdkutil. Replies come back through
 * getMessage(eventId, bean), which closes the busy dialog and then updates the screen switch icon,
 * shows a toast, or saves the device and closes the screen. mScreenSwitchgearFlag is shared:
 * replies write it and the toggle tap reads it.
 */
package com.app.owon.hvac.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.aircon.db.DeviceManager;
import app.dialog.CountdownDialog;
import app.dialog.CustomDialog;
import app.gateway.AppConfig;
import app.net.DeviceCommands;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WA211QueryScreenSwitchBean;
import owon.sdk.entity.WA211SetScreenSwitchBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class AC211SettingActivity extends BaseActionBarActivity implements
		View.OnClickListener{

	private CustomDialog dialog;
	private TextView title_tv;
	/**
	 * mIdentifyDeviceInfoBean holds the device that identify was started on, so the countdown's
	 * cancel button stops identify on that same device.
	 */
	private DeviceAllInfoBean mDeviceInfoBean,mIdentifyDeviceInfoBean;

	public static final String DEVICEID = "ac211SettingActivity";
	/**
	 * Holds 0 or 1 from the last query or set reply. It starts at the int default 0, so a tap
	 * before any reply sends 1.
	 */
	private int mScreenSwitchgearFlag;
	private ImageView mScreenSwitchgearIV;
	private LinearLayout layout_screen_switch;
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * Set only when a repair is confirmed. A successful 1172 reply saves the device and finishes
	 * the screen only while this is true.
	 */
	private boolean repair211Flag = false;


	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	private void findView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.settings));
		mScreenSwitchgearIV = (ImageView)findViewById(R.id.device_switchgear);
		mScreenSwitchgearIV.setOnClickListener(this);
		layout_screen_switch=(LinearLayout)findViewById(R.id.ac211_setting_screen_switchgear);

		// Rows that get no listener stay inert. Case 1172 stores 65535 as the pair code, so the
		// saved device opens with these three rows disabled.
		if (mDeviceInfoBean.getPairCode()== 65535){
			findViewById(R.id.ac211_setting_clear_power).setEnabled(false);
			findViewById(R.id.ac211_setting_clear_pair).setEnabled(false);
			findViewById(R.id.ac211_setting_identify).setEnabled(false);
		}else {
			findViewById(R.id.ac211_setting_clear_power).setOnClickListener(this);
			findViewById(R.id.ac211_setting_clear_pair).setOnClickListener(this);
			findViewById(R.id.ac211_setting_identify).setOnClickListener(this);
		}
		// The same type check, 49682, also makes a confirmed repair call setDeviceSpeedMode
		// instead of setDeviceSceneSetting.
		if (mDeviceInfoBean.getDeviceType()==49682){
			layout_screen_switch.setVisibility(View.GONE);
		}
	}
	private void repair211Dialog() {
		dialogDismiss();
		dialog = new CustomDialog(this);
		dialog.showSingleLineContent(this, getString(R.string.text_repair));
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
				showMyDialog5s();
				// The flag is set before the 1172 reply can arrive, so getMessage sees it.
				repair211Flag=true;
				if (mDeviceInfoBean.getDeviceType()==49682){
					mowonsdkutil.setDeviceSpeedMode(mDeviceInfoBean,65535);
				}else {
					mowonsdkutil.setDeviceSceneSetting(mDeviceInfoBean,65535);
				}

			}
		});
		dialog.show();
	}
	private void showAddNetworkDialog() {
		// mdialog is set back to null only in the cancel callback, so while a countdown is open,
		// another identify tap sends the command but opens no second dialog.
		if (mdialog != null) {
			return;
		}
		mdialog = new CountdownDialog(this);
		mdialog.setTitle(R.string.text_identify);
		mdialog.setPositiveButton(getString(R.string.text_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// stop identifying the device
						DeviceCommands.getInstance().identify(mIdentifyDeviceInfoBean.getIeee(),mIdentifyDeviceInfoBean.getEp(), 0);
						mdialog.resetAndDismiss();
						mdialog = null;
					}
				}, 60);
		mdialog.show();
		mdialog.startCountdown(-1, 60, true);
	}
	private CountdownDialog mdialog;
	private void showPlugPowerComfirmDialog() {
		dialogDismiss();
		dialog = new CustomDialog(this);
		dialog.showSingleLineContent(this, getString(R.string.text_reset_plug_power));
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
				showMyDialog5s();
				// The matching 1228 reply closes the busy dialog and shows the success toast.
				mowonsdkutil.removeDeviceCache(mDeviceInfoBean);
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ac211_setting_clear_power:
				showPlugPowerComfirmDialog();
				break;
			case R.id.ac211_setting_clear_pair:
				repair211Dialog();
				break;
			case R.id.device_switchgear:
				showMyDialog5s();
				// Sends the opposite of the current flag. For example, flag 1 sends 0, and the
				// 1176 reply then sets the flag and icon to the state the device reports.
				if (mScreenSwitchgearFlag==1){
					mowonsdkutil.setDeviceSceneToggle(mDeviceInfoBean,0);
				}else if (mScreenSwitchgearFlag==0){
					mowonsdkutil.setDeviceSceneToggle(mDeviceInfoBean,1);
				}
				break;
			case R.id.ac211_setting_identify:
				showMyDialog5s();
				mowonsdkutil.dispatchDeviceChange(mDeviceInfoBean.getIeee(),mDeviceInfoBean.getEp(),60);
				// The device is copied into mIdentifyDeviceInfoBean before the dialog opens, so
				// the cancel callback has a device to stop.
				mIdentifyDeviceInfoBean=mDeviceInfoBean;
				showAddNetworkDialog();
				break;
		}
	}

	@Override
	public void getMessage(ResponseBean response) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.settings),false);
		// This extra must be read before findView, which reads getPairCode and getDeviceType from
		// it.
		mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra(
				"divice_info");
		findView();
		mowonsdkutil=new DeviceFacade(this);
		showMyDialog5s();
		// The busy dialog shown just before this stays up until a reply with a non-null bean
		// arrives.
		mowonsdkutil.updateDeviceSceneDetail(mDeviceInfoBean);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(
				R.layout.z_ac211_setting_list_layout, null);
	}

	@Override
	public void getMessage(int eventId, BaseBean bean) {
		super.getMessage(eventId, bean);
		// A null bean returns before any case runs, so the busy dialog is left open.
		if (bean == null) {
			return;
		}
		switch (eventId){

			case 1016:
				disMissMyDialog();


				break;
			case 1175:
				disMissMyDialog();
				// The flag and icon change only when isResult is true; on a failed result both
				// keep their old values.
				WA211QueryScreenSwitchBean beanQuery=(WA211QueryScreenSwitchBean)bean;
				if (beanQuery.isResult()){
					if(beanQuery.getSwitchgear()==1){
						mScreenSwitchgearFlag=1;
						mScreenSwitchgearIV.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
					}else {
						mScreenSwitchgearFlag=0;
						mScreenSwitchgearIV.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
					}
				}
				break;
			case 1176:
				disMissMyDialog();
				WA211SetScreenSwitchBean bean211SetScreenSwitch=(WA211SetScreenSwitchBean)bean;
				if (bean211SetScreenSwitch.isResult()){
					if(bean211SetScreenSwitch.getSwitchgear()==1){
						mScreenSwitchgearFlag=1;
						mScreenSwitchgearIV.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
					}else {
						mScreenSwitchgearFlag=0;
						mScreenSwitchgearIV.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
					}
				}
				break;
			case 1172:
				disMissMyDialog();
				// Stores pair code 65535 under the current gateway id, then closes the screen.
				if (bean.isResult()&&(repair211Flag==true)){
					mDeviceInfoBean.setPairCode(65535);
					DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean,AppConfig.current.getGatewayId());
					AC211SettingActivity.this.finish();
				}


				break;
			case 1228:
				disMissMyDialog();
				ToastUtil.showToast(this,R.string.ac211_setting_clear_power_success);
				break;

			}
	}

}
