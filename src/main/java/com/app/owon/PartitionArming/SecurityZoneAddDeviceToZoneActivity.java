/*
 * Lets the user rename one security zone and choose which sensors and sirens belong to it, then
 * sends the changes to the gateway as a chain of requests. The zone's current members arrive
 * through the launching intent and are copied into buffer lists; the two adapters edit those
 * buffers through setupSensorDeviceList and setupSirenDeviceList. isChangeDeviceList compares each
 * original list with its buffer and leaves the devices to add and to delete in two shared fields.
 * Each reply handled in getMessage reads those fields and starts the next step, in this order:
 * rename, sensor deletes, sensor adds, siren deletes, siren adds. The screen closes after the last
 * step succeeds.
 */
package com.app.owon.PartitionArming;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.PartitionArming.Bean.SecurityZoneAddZoneDeviceListBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneDeleteZoneDeviceListBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneDeviceBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneRenameZoneBean;
import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import app.security.adapter.SecurityZoneSensorAdapter;
import app.security.adapter.SecurityZoneSirenAdapter;
import app.gateway.AppConfig;
import app.gateway.OnlineFilter;
import app.gateway.ProductModel;
import app.gateway.ZoneType;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import app.text.ToastUtil;

public class SecurityZoneAddDeviceToZoneActivity extends BaseActionBarActivity implements OnClickListener {

	public static final String DEVICEID = SecurityZoneAddDeviceToZoneActivity.class.getSimpleName();
	
	private TextView mSave,title_tv;
	private EditText mRenameET;
	private ListView mSecuritySensorLV,mSecuritySirenLV;
	private int mZoneId;
	private String mZoneName;
	/**
	 * Zone members as passed in the intent, never edited here, so they stay the baseline that the
	 * buffer is compared against.
	 */
	private ArrayList<SecurityZoneDeviceBean> mSecurityZoneSensorDeviceList;
	/**
	 * Replaced by every isChangeDeviceList call, so it and the delete list only describe the pair
	 * of lists compared most recently.
	 */
	private ArrayList<SecurityZoneDeviceBean> mSecuritySaveAddDeviceList;
	private ArrayList<SecurityZoneDeviceBean> mSecuritySaveDeleteDeviceList;
	private ArrayList<SecurityZoneDeviceBean> mSecurityZoneSirenDeviceList;
	/**
	 * Working copy that the sensor adapter shows as checked and that the user's ticks change; it
	 * starts equal to the original list.
	 */
	private ArrayList<SecurityZoneDeviceBean> mSecurityZoneSensorDeviceListBuf;
	private ArrayList<SecurityZoneDeviceBean> mSecurityZoneSirenDeviceListBuf;
	/**
	 * Every candidate device offered in the lists, loaded by queryAllDevice before the adapters
	 * are built.
	 */
	private List<DeviceAllInfoBean> mAllSensorDeviceList;
	private List<DeviceAllInfoBean> mAllSirenDeviceList;
	private SecurityZoneSensorAdapter mSecurityZoneAddSensorAdapter;
	private SecurityZoneSirenAdapter mSecurityZoneAddSirenAdapter;
	private CustomDialog alertdialog;
	
	/**
	 * The switch has only a default branch, so every message posted here is ignored.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};
	
	/**
	 * Nulls the field after dismissing so a second call does nothing and each dialog builder
	 * starts from no open dialog.
	 */
	private void dismissalldialog(){
		if (alertdialog != null) {
			alertdialog.dismiss();
			alertdialog = null;
		}
	}
	
	private void findView(){
		mSave = (TextView) findViewById(R.id.right_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		mSecuritySensorLV = (ListView) findViewById(R.id.security_sensor_lv);
		mSecuritySirenLV = (ListView) findViewById(R.id.security_siren_lv);
		mRenameET	= (EditText) findViewById(R.id.security_zone_name_et);
	}
	
	/**
	 * Leaving with a changed name or changed membership asks before discarding; the || stops at
	 * the first change found, so isChangeDeviceList may run for the sensors only.
	 */
	private void goBack(){
		if (!mZoneName.equals(mRenameET.getText().toString())||isChangeDeviceList(mSecurityZoneSensorDeviceList,mSecurityZoneSensorDeviceListBuf)||isChangeDeviceList(mSecurityZoneSirenDeviceList, mSecurityZoneSirenDeviceListBuf)) {
			showAlertDialog();
		}else{
			this.finish();
		}
	}
	
	/**
	 * Must run after findView and queryAllDevice, because it uses the views and hands the loaded
	 * device lists and the buffers to the adapters.
	 */
	private void initView() {
		mSave.setOnClickListener(this);
		findViewById(R.id.left_iv).setOnClickListener(this);
		title_tv.setText(getResources().getString(R.string.security_zone_change_zone));
		mRenameET.setText(mZoneName);
		if (mSecurityZoneSensorDeviceList == null) {
			mSecurityZoneSensorDeviceList = new ArrayList<SecurityZoneDeviceBean>();
		}
		if (mSecurityZoneSirenDeviceList == null) {
			mSecurityZoneSirenDeviceList = new ArrayList<SecurityZoneDeviceBean>();
		}
		if (mAllSensorDeviceList == null) {
			mAllSensorDeviceList = new ArrayList<DeviceAllInfoBean>();
		}
		if (mAllSirenDeviceList == null) {
			mAllSirenDeviceList = new ArrayList<DeviceAllInfoBean>();
		}
		if (mSecurityZoneAddSensorAdapter == null) {
			mSecurityZoneAddSensorAdapter = new SecurityZoneSensorAdapter(this, mSecurityZoneSensorDeviceListBuf, mAllSensorDeviceList);
			mSecuritySensorLV.setAdapter(mSecurityZoneAddSensorAdapter);
		}
		if (mSecurityZoneAddSirenAdapter == null) {
			mSecurityZoneAddSirenAdapter = new SecurityZoneSirenAdapter(this, mSecurityZoneSirenDeviceListBuf, mAllSirenDeviceList);
			mSecuritySirenLV.setAdapter(mSecurityZoneAddSirenAdapter);
		}
	}

	/**
	 * Fills mSecuritySaveAddDeviceList and mSecuritySaveDeleteDeviceList with the differences
	 * between the original list and the edited buffer.
	 * @return true if any device was added or removed
	 */
	private boolean isChangeDeviceList(ArrayList<SecurityZoneDeviceBean> securitylist,ArrayList<SecurityZoneDeviceBean> securitylistBuf){
		boolean b = false;
		boolean c = false;
		// Fresh lists on each call, so results of an earlier comparison are dropped before this
		// one is built.
		mSecuritySaveAddDeviceList = new ArrayList<SecurityZoneDeviceBean>();
		mSecuritySaveDeleteDeviceList = new ArrayList<SecurityZoneDeviceBean>();
		if (securitylistBuf.size() == 0&&securitylist.size() == 0) {
			b = false;
		}else if (securitylist.size() == 0&&securitylistBuf.size()>0) {
			for (int i = 0; i < securitylistBuf.size(); i++) {
				mSecuritySaveAddDeviceList.add(securitylistBuf.get(i));
			}
			b = true;
		}else if (securitylist.size()>0&&securitylistBuf.size() == 0) {
			for (int i = 0; i < securitylist.size(); i++) {
				mSecuritySaveDeleteDeviceList.add(securitylist.get(i));
			}
			b = true;
		}else{
			// Two-way match on both ieee and ep, e.g. original [A/1, B/1] and buffer [B/1, C/2]
			// give delete [A/1] and add [C/2], and the method returns true; A/2 would not match
			// A/1.
			for (int i = 0; i < securitylist.size(); i++) {
				b = false;
				for (int j = 0; j < securitylistBuf.size(); j++) {
					if (securitylistBuf.get(j).getIeee().equals(securitylist.get(i).getIeee())&&securitylistBuf.get(j).getEp() == securitylist.get(i).getEp()) {
						b = true;
						break;
					}
				}
				if (!b) {
					mSecuritySaveDeleteDeviceList.add(securitylist.get(i));
				}
			}
			for (int i = 0; i < securitylistBuf.size(); i++) {
				c = false;
				for (int j = 0; j < securitylist.size(); j++) {
					if (securitylist.get(j).getIeee().equals(securitylistBuf.get(i).getIeee())&&securitylist.get(j).getEp() == securitylistBuf.get(i).getEp()) {
						c = true;
						break;
					}
				}
				if (!c) {
					mSecuritySaveAddDeviceList.add(securitylistBuf.get(i));
				}
			}
			// Result comes from the two lists and not from the flags, which only hold the last
			// device's match.
			b = mSecuritySaveAddDeviceList.size() > 0||mSecuritySaveDeleteDeviceList.size() > 0;
		}
		return b;
	}
	
	private void queryAllDevice() {
		DeviceManager dm = DeviceManager.getInstance(this);
		List<ZoneType> typeList = new ArrayList<ZoneType>();
		typeList.add(ZoneType.SIREN_SENSOR);
		mAllSirenDeviceList =  dm.queryDevices(ProductModel.SENSOR_SIREN,typeList,OnlineFilter.all,AppConfig.current.getId());
		Log.e("------siren的长度add",""+mAllSirenDeviceList.size());
		// keep at most the first five sirens
		for (int i = mAllSirenDeviceList.size() - 1; i > 4; i--) {
			mAllSirenDeviceList.remove(i);
		}
		Log.e("------siren的长度add1111",""+mAllSirenDeviceList.size());
		typeList = new ArrayList<ZoneType>();
		typeList.add(ZoneType.DOOR_SENSOR);
		typeList.add(ZoneType.GAS_SENSOR);
		typeList.add(ZoneType.MOTION_SENSOR);
		typeList.add(ZoneType.SMOKE_SENSOR);
		typeList.add(ZoneType.SOS_TRIGGER_SENSOR);
		typeList.add(ZoneType.WATER_SENSOR);
		typeList.add(ZoneType.VIBRATION_SENSOR);
		// Sensors are not trimmed, so every matching sensor of the current gateway is listed.
		mAllSensorDeviceList = dm.queryDevices(ProductModel.SENSOR,typeList,OnlineFilter.all,AppConfig.current.getId());
	}
	
	private void save(){
		// Name must be non-empty and at most 12 characters; a 13-character name shows the length
		// message and nothing is sent.
		if (mRenameET.getText().toString().equals("")) {
			ToastUtil.showMessage(this,getResources().getString(R.string.security_zone_name_null));
		}else if (mRenameET.getText().toString().length()>12) {
			ToastUtil.showMessageRes(this, R.string.security_zone_name_length);
		}else{
			// A rename is sent first; the device changes are sent from the rename reply handler in
			// getMessage, not here.
			if (!mZoneName.equals(mRenameET.getText().toString())) {
				showMyDialog(R.string.security_zone_rename_loading);
				mowonsdkutil.setDeviceLabel(mZoneId, mRenameET.getText().toString());
			}else{
				// Both buffers empty asks for confirmation before the zone is emptied.
				if (mSecurityZoneSensorDeviceListBuf.size() == 0&&mSecurityZoneSirenDeviceListBuf.size() == 0) {
					showDeviceNullDialog();
				}else if (isChangeDeviceList(mSecurityZoneSensorDeviceList,mSecurityZoneSensorDeviceListBuf)) {
					showMyDialog(R.string.security_zone_saving_sensor);
					// Deletes go first when both kinds exist; the adds for the same list are sent
					// when the delete reply arrives. The second argument is 0 for sensor changes
					// and 1 for siren changes throughout.
					if (mSecuritySaveDeleteDeviceList.size() > 0) {
						mowonsdkutil.setSceneDevices(mZoneId, 0, mSecuritySaveDeleteDeviceList);
					}else if (mSecuritySaveAddDeviceList.size() > 0) {
						mowonsdkutil.setGroupMembers(mZoneId, 0, mSecuritySaveAddDeviceList);	
					}
				}else if (isChangeDeviceList(mSecurityZoneSirenDeviceList, mSecurityZoneSirenDeviceListBuf)) {
					showMyDialog(R.string.security_zone_saving_siren);
					if (mSecuritySaveDeleteDeviceList.size() > 0) {
						mowonsdkutil.setSceneDevices(mZoneId, 1, mSecuritySaveDeleteDeviceList);
					}else if (mSecuritySaveAddDeviceList.size() > 0) {
						mowonsdkutil.setGroupMembers(mZoneId, 1, mSecuritySaveAddDeviceList);
					}
				}else{
					finish();
				}
			}
		}
	}
	
	/**
	 * Cancel discards the edits and closes the screen; confirm runs the same checks as the save
	 * button.
	 */
	private void showAlertDialog(){
		dismissalldialog();
		alertdialog = new CustomDialog(getContext());
		alertdialog.showSingleLineContent(getContext(), getResources().getString(R.string.security_zone_select_device_back));
		alertdialog.setCancelText(R.string.text_cancel);
		alertdialog.setCancelListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				alertdialog.dismiss();
				finish();
			}
		});
		alertdialog.setConfirmText(R.string.text_save);
		alertdialog.setConfirmListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertdialog.dismiss();
				save();
			}
		});
		alertdialog.show();
	}
	
	/**
	 * Shown when both buffers are empty; cancel keeps the screen open for more editing.
	 */
	private void showDeviceNullDialog(){
		dismissalldialog();
		alertdialog = new CustomDialog(getContext());
		alertdialog.showSingleLineContent(getContext(), getResources().getString(R.string.security_zone_select_device_null));
		alertdialog.setCancelText(R.string.text_cancel);
		alertdialog.setCancelListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				alertdialog.dismiss();
			}
		});
		alertdialog.setConfirmText(R.string.text_save);
		alertdialog.setConfirmListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertdialog.dismiss();
				// If the zone already had no members there is nothing to remove, so the screen
				// just closes; otherwise every original member is sent as a delete.
				if (mSecurityZoneSensorDeviceList.size() == 0&&mSecurityZoneSirenDeviceList.size() == 0) {
					finish();
				}else if (isChangeDeviceList(mSecurityZoneSensorDeviceList,mSecurityZoneSensorDeviceListBuf)) {
					showMyDialog(R.string.security_zone_saving_sensor);
					if (mSecuritySaveDeleteDeviceList.size() > 0) {
						mowonsdkutil.setSceneDevices(mZoneId, 0, mSecuritySaveDeleteDeviceList);
					}else if (mSecuritySaveAddDeviceList.size() > 0) {
						mowonsdkutil.setGroupMembers(mZoneId, 0, mSecuritySaveAddDeviceList);	
					}
				}else if (isChangeDeviceList(mSecurityZoneSirenDeviceList, mSecurityZoneSirenDeviceListBuf)) {
					showMyDialog(R.string.security_zone_saving_siren);
					if (mSecuritySaveDeleteDeviceList.size() > 0) {
						mowonsdkutil.setSceneDevices(mZoneId, 1, mSecuritySaveDeleteDeviceList);
					}else if (mSecuritySaveAddDeviceList.size() > 0) {
						mowonsdkutil.setGroupMembers(mZoneId, 1, mSecuritySaveAddDeviceList);
					}
				}
			}
		});
		alertdialog.show();
	}
	
	@Override
	public void getMessage(ResponseBean responseBean) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// left_iv and right_tv are the back and save controls wired in initView.
		case R.id.left_iv:
			goBack();
			break;
		case R.id.right_tv:
			save();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarRightButton(getResources().getString(R.string.text_save), this);
		mowonsdkutil = new DeviceFacade(this);
		Intent getIntent = getIntent();
		// 255 is the zone id used when the intent carries none.
		mZoneId = getIntent.getIntExtra("zoneId", 255);
		mZoneName = getIntent.getStringExtra("zoneName");
		mSecurityZoneSensorDeviceList = (ArrayList<SecurityZoneDeviceBean>) getIntent.getSerializableExtra("sensorDeviceList");
		mSecurityZoneSirenDeviceList = (ArrayList<SecurityZoneDeviceBean>) getIntent.getSerializableExtra("sirenDeviceList");
		// Buffers hold the same bean objects as the originals but are separate lists, so ticking
		// devices never changes the baseline lists.
		mSecurityZoneSensorDeviceListBuf = new ArrayList<SecurityZoneDeviceBean>();
		mSecurityZoneSirenDeviceListBuf = new ArrayList<SecurityZoneDeviceBean>();
		for (int i = 0; i < mSecurityZoneSensorDeviceList.size(); i++) {
			mSecurityZoneSensorDeviceListBuf.add(mSecurityZoneSensorDeviceList.get(i));
		}
		for (int i = 0; i < mSecurityZoneSirenDeviceList.size(); i++) {
			mSecurityZoneSirenDeviceListBuf.add(mSecurityZoneSirenDeviceList.get(i));
		}
		// Order matters: devices are loaded and views found before initView builds the adapters
		// from them.
		queryAllDevice();
		findView();
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK, so the hardware back key goes through the same
		// unsaved-change check as the back icon.
		if (keyCode == 4) {
			goBack();
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(R.layout.z_security_zone_add_device_layout, null);
	}

	/**
	 * On check appends a new bean built from the device's ieee and ep; on uncheck removes buffered
	 * entries matching both; then hands the buffer back to the adapter to refresh its checked
	 * state.
	 */
	public void setupSensorDeviceList(DeviceAllInfoBean device,boolean isCheck) {
		Log.e("=======SecurityZoneAddSensorAdapter====",""+mSecurityZoneSensorDeviceListBuf.size());
		if (isCheck) {
			SecurityZoneDeviceBean bean = new SecurityZoneDeviceBean();
			bean.setIeee(device.getIeee());
			bean.setEp(device.getEp());
			mSecurityZoneSensorDeviceListBuf.add(bean);
		}else {
			for (int i = 0; i < mSecurityZoneSensorDeviceListBuf.size(); i++) {
				if (mSecurityZoneSensorDeviceListBuf.get(i).getIeee().equals(device.getIeee())&&mSecurityZoneSensorDeviceListBuf.get(i).getEp() == device.getEp()) {
					mSecurityZoneSensorDeviceListBuf.remove(i);
				}
			}
		}
		Log.e("=======SecurityZoneAddSensorAdapter====111",""+mSecurityZoneSensorDeviceListBuf.size());
		mSecurityZoneAddSensorAdapter.setAddedDevices(mSecurityZoneSensorDeviceListBuf);
	}
	
	/**
	 * Same as the sensor version but for the siren buffer and adapter.
	 */
	public void setupSirenDeviceList(DeviceAllInfoBean device,boolean isCheck) {
		if (isCheck) {
			SecurityZoneDeviceBean bean = new SecurityZoneDeviceBean();
			bean.setIeee(device.getIeee());
			bean.setEp(device.getEp());
			mSecurityZoneSirenDeviceListBuf.add(bean);
		}else {
			for (int i = 0; i < mSecurityZoneSirenDeviceListBuf.size(); i++) {
				if (mSecurityZoneSirenDeviceListBuf.get(i).getIeee().equals(device.getIeee())&&mSecurityZoneSirenDeviceListBuf.get(i).getEp() == device.getEp()) {
					mSecurityZoneSirenDeviceListBuf.remove(i);
				}
			}
		}
		mSecurityZoneAddSirenAdapter.setAddedDevices(mSecurityZoneSirenDeviceListBuf);
	}
	
	@Override
	public void getMessage(int m, BaseBean baseBean) {
		super.getMessage(m, baseBean);
		if (baseBean != null) {
			SecurityZoneRenameZoneBean mSecurityZoneRenameZoneBean;
			SecurityZoneAddZoneDeviceListBean mSecurityZoneAddZoneDeviceListBean;
			SecurityZoneDeleteZoneDeviceListBean mSecurityZoneDeleteZoneDeviceListBean;
			switch (m) {
			// Rename reply: on success the sensor changes go out first, then the siren changes;
			// with neither, the screen closes with the zone id as the result code. A failed rename
			// only closes the progress dialog.
			case 1370:
				mSecurityZoneRenameZoneBean = (SecurityZoneRenameZoneBean)baseBean;
				disMissMyDialog();
				if (mSecurityZoneRenameZoneBean.isResult()) {
					if (isChangeDeviceList(mSecurityZoneSensorDeviceList,mSecurityZoneSensorDeviceListBuf)) {
						showMyDialog(R.string.security_zone_saving_sensor);
						if (mSecuritySaveDeleteDeviceList.size() > 0) {
							mowonsdkutil.setSceneDevices(mZoneId, 0, mSecuritySaveDeleteDeviceList);
						}else if (mSecuritySaveAddDeviceList.size() > 0) {
							mowonsdkutil.setGroupMembers(mZoneId, 0, mSecuritySaveAddDeviceList);	
						}
					}else if (isChangeDeviceList(mSecurityZoneSirenDeviceList, mSecurityZoneSirenDeviceListBuf)) {
						showMyDialog(R.string.security_zone_saving_siren);
						if (mSecuritySaveDeleteDeviceList.size() > 0) {
							mowonsdkutil.setSceneDevices(mZoneId, 1, mSecuritySaveDeleteDeviceList);
						}else if (mSecuritySaveAddDeviceList.size() > 0) {
							mowonsdkutil.setGroupMembers(mZoneId, 1, mSecuritySaveAddDeviceList);
						}
					}else {
						disMissMyDialog();
						ToastUtil.showMessageRes(this, R.string.security_zone_rename_zone);
						setResult(mZoneId);
						finish();
					}
				}
				break;
			// Add reply. A success for another zone is ignored; after sensor adds (type 0) the
			// siren step starts, and after siren adds (type 1) the save is complete.
			case 1372:
				mSecurityZoneAddZoneDeviceListBean = (SecurityZoneAddZoneDeviceListBean)baseBean;
				if (mSecurityZoneAddZoneDeviceListBean.isResult()) {
					if (mSecurityZoneAddZoneDeviceListBean.getZoneId() == mZoneId) {
						if (mSecurityZoneAddZoneDeviceListBean.getDtype() == 0) {
							if (isChangeDeviceList(mSecurityZoneSirenDeviceList,mSecurityZoneSirenDeviceListBuf)) {
								showMyDialog(R.string.security_zone_saving_siren);
								if (mSecuritySaveDeleteDeviceList.size() > 0) {
									mowonsdkutil.setSceneDevices(mZoneId, 1, mSecuritySaveDeleteDeviceList);
								}else if (mSecuritySaveAddDeviceList.size() > 0) {
									mowonsdkutil.setGroupMembers(mZoneId, 1, mSecuritySaveAddDeviceList);	
								}
							}else {
								disMissMyDialog();
								ToastUtil.showMessageRes(this, R.string.save_success);
								setResult(mZoneId);
								finish();
							}
						}else if (mSecurityZoneAddZoneDeviceListBean.getDtype() == 1) {
							disMissMyDialog();
							ToastUtil.showMessageRes(this, R.string.save_success);
							setResult(mZoneId);
							finish();
						}
					}
				}else {
					disMissMyDialog();
					ToastUtil.showMessageRes(this, R.string.save_fail);
				}
				break;
			// Delete reply; failures stop the chain, and successes for another zone are ignored.
			case 1373:
				mSecurityZoneDeleteZoneDeviceListBean = (SecurityZoneDeleteZoneDeviceListBean)baseBean;
				if (mSecurityZoneDeleteZoneDeviceListBean.isResult()&&mSecurityZoneDeleteZoneDeviceListBean.getZoneId()==mZoneId) {
					if (mSecurityZoneDeleteZoneDeviceListBean.getDtype() == 0) {
						// Relies on the add list still holding the sensor comparison from when the
						// deletes were sent, so the matching adds follow before the sirens.
						if (mSecuritySaveAddDeviceList.size() > 0) {
							mowonsdkutil.setGroupMembers(mZoneId, 0, mSecuritySaveAddDeviceList);
						}else if (isChangeDeviceList(mSecurityZoneSirenDeviceList,mSecurityZoneSirenDeviceListBuf)) {
							showMyDialog(R.string.security_zone_saving_siren);
							if (mSecuritySaveDeleteDeviceList.size() > 0) {
								mowonsdkutil.setSceneDevices(mZoneId, 1, mSecuritySaveDeleteDeviceList);
							}else if (mSecuritySaveAddDeviceList.size() > 0) {
								mowonsdkutil.setGroupMembers(mZoneId, 1, mSecuritySaveAddDeviceList);	
							}
						}else {
							disMissMyDialog();
							ToastUtil.showMessageRes(this, R.string.save_success);
							setResult(mZoneId);
							finish();
						}
					}else if (mSecurityZoneDeleteZoneDeviceListBean.getDtype() == 1) {
						if (mSecuritySaveAddDeviceList.size() > 0) {
							mowonsdkutil.setGroupMembers(mZoneId, 1, mSecuritySaveAddDeviceList);
						}else {
							disMissMyDialog();
							ToastUtil.showMessageRes(this, R.string.save_success);
							setResult(mZoneId);
							finish();
						}
					}
				}else if (!mSecurityZoneDeleteZoneDeviceListBean.isResult()) {
					disMissMyDialog();
					ToastUtil.showMessageRes(this, R.string.save_fail);
				}
				break;
			default:
				break;
			}
		}
	}

}
