/*
 * Lets the user view and edit a device's heat and cool away values on two pairs of number pickers
 * and send them through the SDK facade. onCreate reads the DeviceAllInfoBean from the intent,
 * builds the label tables, and then initPicker shows either the label-based C pickers (display
 * mode 0) or the integer F pickers. onValueChange keeps cool at least the dead band above heat by
 * moving the other picker. Saving scales the chosen values by 100 for setDeviceSceneState2.
 * getMessage turns scaled replies back into the bean, saves it to the local database, and then
 * refreshes the pickers or closes the screen.
 */
package com.app.owon.hvac.activity;

import android.os.Bundle;
import android.view.View;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.PCT504AwayValueBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.UpdatePCT504StatusBean;
import owon.sdk.util.DeviceFacade;
import app.text.ThresholdTable;
import app.text.ToastUtil;

/**
 * Acts as the click listener for all eight step buttons and the save button, and as the
 * value-change listener for all four pickers.
 */
public class Thermostat504EconomyActivity extends BaseActionBarActivity implements
		View.OnClickListener, NumberPicker.OnValueChangeListener {
	/**
	 * Integer bounds for heatPickerF and coolPickerF: heat spans 41 to 64 and cool spans 77 to 95,
	 * so the two ranges never overlap.
	 */
	private int mHeatEconMinF = 41;
	private int mHeatEconMaxF = 64;
	private int mCoolEconMinF = 77;
	private int mCoolEconMaxF = 95;
	private DeviceAllInfoBean mDeviceInfoBean; // 传过来的当前设备信息
	private NumberPicker heatPickerC;
	private NumberPicker coolPickerC;
	private NumberPicker heatPickerF;
	private NumberPicker coolPickerF;
	/**
	 * Labels for the mode-0 pickers. There, a picker value is an index into these arrays, and save
	 * and onValueChange parse the label back to a double.
	 */
	private String[] displayedHeatValues;
	private String[] displayedCoolValues;
	private View saveBtn;
	private View savedBtn;

	/**
	 * Set by any picker change and never cleared in this class. Once it is true, replies with id
	 * 1129 stop overwriting the pickers, so the user's unsaved choice survives a refresh.
	 */
	private boolean mIsChangePickerValueFlag = false;

	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(
				R.layout.hvac_thermostat_504_economy, null);
	}

	private void findView() {
		savedBtn = findViewById(R.id.actionbar_right_saved);
		saveBtn = findViewById(R.id.actionbar_right_save);
		heatPickerC = (NumberPicker) findViewById(R.id.heat_setting_numselect_h_c);
		coolPickerC = (NumberPicker) findViewById(R.id.cool_setting_numselect_h_c);
		heatPickerF = (NumberPicker) findViewById(R.id.heat_setting_numselect_h_f);
		coolPickerF = (NumberPicker) findViewById(R.id.cool_setting_numselect_h_f);
	}

	private void initView() {
		saveBtn.setOnClickListener(this);
		savedBtn.setVisibility(View.GONE);
		saveBtn.setVisibility(View.VISIBLE);
		(findViewById(R.id.heat_setting_numselect_add_h_c))
				.setOnClickListener(this);
		(findViewById(R.id.heat_setting_numselect_sub_h_c))
				.setOnClickListener(this);
		(findViewById(R.id.cool_setting_numselect_add_h_c))
				.setOnClickListener(this);
		(findViewById(R.id.cool_setting_numselect_sub_h_c))
				.setOnClickListener(this);
		(findViewById(R.id.heat_setting_numselect_add_h_f))
				.setOnClickListener(this);
		(findViewById(R.id.heat_setting_numselect_sub_h_f))
				.setOnClickListener(this);
		(findViewById(R.id.cool_setting_numselect_add_h_f))
				.setOnClickListener(this);
		(findViewById(R.id.cool_setting_numselect_sub_h_f))
				.setOnClickListener(this);
	}

	/**
	 * Left empty; replies are handled by the getMessage(int, BaseBean) overload.
	 */
	@Override
	public void getMessage(ResponseBean pBean) {
	}

	/**
	 * Does nothing while mDeviceInfoBean is null. In mode 0 it selects the index whose label
	 * equals String.valueOf of the stored away value; for example, 16.5 matches "16.5" at index
	 * 23, and a value with no exact label leaves the picker where it was. Otherwise the stored
	 * value goes through ThresholdTable.roundAndLookup and the result is used directly as the
	 * picker value.
	 */
	public void initPicker() {
		if (null != mDeviceInfoBean) {
			if (0 == mDeviceInfoBean.getDisplayMode()) {
				heatPickerF.setVisibility(View.INVISIBLE);
				coolPickerF.setVisibility(View.INVISIBLE);
				heatPickerC.setVisibility(View.VISIBLE);
				coolPickerC.setVisibility(View.VISIBLE);
				heatPickerC.setDisplayedValues(displayedHeatValues);
				heatPickerC.setMaxValue(displayedHeatValues.length - 1);
				heatPickerC.setMinValue(0);
				heatPickerC
						.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				heatPickerC.setOnValueChangedListener(this);

				coolPickerC.setDisplayedValues(displayedCoolValues);
				coolPickerC.setMaxValue(displayedCoolValues.length - 1);
				coolPickerC.setMinValue(0);
				coolPickerC
						.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				coolPickerC.setOnValueChangedListener(this);
				for (int i = 0; i < displayedHeatValues.length; i++) {
					if (String.valueOf(mDeviceInfoBean.getHeatAwayValue())
							.equals(displayedHeatValues[i])) {
						heatPickerC.setValue(i);
						break;
					}
				}
				for (int i = 0; i < displayedCoolValues.length; i++) {
					if (String.valueOf(mDeviceInfoBean.getCoolAwayValue())
							.equals(displayedCoolValues[i])) {
						coolPickerC.setValue(i);
						break;
					}
				}
			} else {
				heatPickerC.setVisibility(View.INVISIBLE);
				coolPickerC.setVisibility(View.INVISIBLE);
				heatPickerF.setVisibility(View.VISIBLE);
				coolPickerF.setVisibility(View.VISIBLE);

				heatPickerF.setMaxValue(mHeatEconMaxF);
				heatPickerF.setMinValue(mHeatEconMinF);
				heatPickerF
						.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				heatPickerF.setOnValueChangedListener(this);
				coolPickerF.setMaxValue(mCoolEconMaxF);
				coolPickerF.setMinValue(mCoolEconMinF);
				coolPickerF
						.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
				coolPickerF.setOnValueChangedListener(this);
				int temp = ThresholdTable.roundAndLookup(mDeviceInfoBean
						.getHeatAwayValue());
				heatPickerF.setValue(temp);
				temp = ThresholdTable.roundAndLookup(mDeviceInfoBean
						.getCoolAwayValue());
				coolPickerF.setValue(temp);
			}
		}
	}

	/**
	 * Heat labels run from 5.0 to 18.0 and cool labels from 25.0 to 35.0, in 0.5 steps, giving 27
	 * and 21 entries; initPicker reads their lengths, so this must run first.
	 */
	void initpickervalue() {
		displayedHeatValues = new String[] { "5.0", "5.5", "6.0", "6.5", "7.0",
				"7.5", "8.0", "8.5", "9.0", "9.5", "10.0", "10.5", "11.0",
				"11.5", "12.0", "12.5", "13.0", "13.5", "14.0", "14.5",
				"15.0", "15.5", "16.0", "16.5", "17.0", "17.5", "18.0" };
		displayedCoolValues = new String[] { "25.0", "25.5", "26.0", "26.5",
				"27.0", "27.5", "28.0", "28.5", "29.0", "29.5", "30.0", "30.5",
				"31.0", "31.5", "32.0", "32.5", "33.0", "33.5", "34.0", "34.5",
				"35.0" };
	}

	@Override
	public void onClick(View v) {
		// Each step button is wired to one fixed picker and moves it by one position, which is 0.5
		// in mode 0 and 1 otherwise.
		switch (v.getId()) {
		case R.id.heat_setting_numselect_add_h_c: {
			heatPickerC.changeValueByOne(true);
			break;
		}
		case R.id.heat_setting_numselect_add_h_f: {
			heatPickerF.changeValueByOne(true);
			break;
		}
		case R.id.heat_setting_numselect_sub_h_c: {
			heatPickerC.changeValueByOne(false);

			break;
		}
		case R.id.heat_setting_numselect_sub_h_f: {
			heatPickerF.changeValueByOne(false);

			break;
		}
		case R.id.cool_setting_numselect_add_h_c: {
			coolPickerC.changeValueByOne(true);
		}
			break;
		case R.id.cool_setting_numselect_add_h_f: {
			coolPickerF.changeValueByOne(true);
		}
			break;
		case R.id.cool_setting_numselect_sub_h_c: {
			coolPickerC.changeValueByOne(false);
		}
			break;
		case R.id.cool_setting_numselect_sub_h_f: {
			coolPickerF.changeValueByOne(false);
		}
			break;

		// Shows the progress dialog and sends both values multiplied by 100 and truncated to int;
		// for example, heat "16.5" becomes 1650. The reply with id 1130 dismisses the dialog and,
		// on success, closes the screen.
		case R.id.actionbar_right_save:
			super.showMyDialog();
			double mHeatAwayValue = 0.0;
			double mCoolAwayValue = 0.0;
			if (mDeviceInfoBean.getDisplayMode() == 0) {
				double heat = Double.valueOf(displayedHeatValues[heatPickerC
						.getValue()]);
				double cool = Double.valueOf(displayedCoolValues[coolPickerC
						.getValue()]);
				mHeatAwayValue = heat;
				mCoolAwayValue = cool;
				mowonsdkutil.setDeviceSceneState2(mDeviceInfoBean,
						(int) (mHeatAwayValue * 100),
						(int) (mCoolAwayValue * 100));
			} else {
				// Here the picker value goes through ThresholdTable.reverseLookup before the same
				// scaling by 100, where initPicker used roundAndLookup to go the other way into
				// the picker.
				mHeatAwayValue = (double) heatPickerF.getValue();
				mCoolAwayValue = (double) coolPickerF.getValue();
				mHeatAwayValue = ThresholdTable.reverseLookup((int) mHeatAwayValue);
				mCoolAwayValue = ThresholdTable.reverseLookup((int) mCoolAwayValue);
				mowonsdkutil
						.setDeviceSceneState2(mDeviceInfoBean,
								(int) (mHeatAwayValue * 100),
								(int) (mCoolAwayValue * 100));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mowonsdkutil = new DeviceFacade(this);
		setActionBarTitle(
				this.getResources().getString(
						R.string.pct504_setting_economy_title), false);
		setActionBarRightView(getLayoutInflater().inflate(
				R.layout.action_bat_right_save_saved, null));
		// initPicker tolerates a null extra, but save, onValueChange and getMessage read this bean
		// without a check, so the extra must be present.
		mDeviceInfoBean = (DeviceAllInfoBean) getIntent()
				.getSerializableExtra("deviceInfo");
		// findView must run before initView, which attaches listeners to the views found here.
		findView();
		initView();

		initpickervalue();
		initPicker();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the progress dialog on each resume and calls removeDeviceSceneLink for the device;
		// the 1129 and 1130 branches of getMessage dismiss the dialog.
		super.showMyDialog();
		if (null != mDeviceInfoBean) {
			mowonsdkutil.removeDeviceSceneLink(mDeviceInfoBean);
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		mIsChangePickerValueFlag = true;

		if (0 == mDeviceInfoBean.getDisplayMode()) {
			double mZoneHeatDelta = mDeviceInfoBean.getDeadBandC();
			double heat = Double.valueOf(displayedHeatValues[heatPickerC
					.getValue()]);
			double cool = Double.valueOf(displayedCoolValues[coolPickerC
					.getValue()]);
			// When heat is raised to within the dead band of cool, cool is moved to heat plus the
			// dead band by exact label match. For example, heat 18.0 with a dead band of 8.0
			// exceeds 25.0 − 8.0 = 17.0, so "26.0" at index 2 is selected. If the sum has no
			// matching label, cool stays put.
			if (picker == heatPickerC && heat > (cool - mZoneHeatDelta)) {
				for (int i = 0; i < displayedCoolValues.length; i++) {
					if (String.valueOf(heat + mZoneHeatDelta).equals(
							displayedCoolValues[i])) {
						coolPickerC.setValue(i);
						break;
					}
				}
			}
			// The mirror case lowers heat to cool minus the dead band when cool is moved too
			// close, again only if that exact label exists.
			if (picker == coolPickerC && cool < (heat + mZoneHeatDelta)) {
				for (int i = 0; i < displayedHeatValues.length; i++) {
					if (String.valueOf(cool - mZoneHeatDelta).equals(
							displayedHeatValues[i])) {
						heatPickerC.setValue(i);
						break;
					}
				}
			}
		} else {
			// Integer dead band with no label lookup: heat 64 with a dead band of 15 exceeds 77 −
			// 15 = 62, so cool is set to 79.
			int mZoneHeatDelta = mDeviceInfoBean.getDeadBandF();
			int heat = heatPickerF.getValue();
			int cool = coolPickerF.getValue();
			if (picker == heatPickerF && heat > (cool - mZoneHeatDelta)) {
				coolPickerF.setValue(heat + mZoneHeatDelta);
			}
			if (picker == coolPickerF && cool < (heat + mZoneHeatDelta)) {
				heatPickerF.setValue(cool - mZoneHeatDelta);
			}
		}
	}

	@Override
	public void getMessage(int msgId, BaseBean msgObj) {
		super.getMessage(msgId, msgObj);
		// Replies with a null payload are ignored. Each case casts msgObj to the bean type it
		// expects for that id.
		if (null != msgObj) {
			switch (msgId) {
			// Reply values are hundredths, so 1650 becomes 16.5. The stored values are updated,
			// saved to the local database and shown again through initPicker only while the user
			// has not touched a picker; the dialog is dismissed either way.
			case 1129:
				disMissMyDialog();

				if (!mIsChangePickerValueFlag) {
					PCT504AwayValueBean mPCT504AwayValueBean = (PCT504AwayValueBean) msgObj;
					if (mPCT504AwayValueBean.isResult()) {

						double mAwayHeatTemp = mPCT504AwayValueBean
								.getHeatTemp() / 100.0;
						double mAwayColdTemp = mPCT504AwayValueBean
								.getCoolTemp() / 100.0;
						// 設備Info 也更新
						mDeviceInfoBean.setHeatAwayValue(mAwayHeatTemp);
						mDeviceInfoBean.setCoolAwayValue(mAwayColdTemp);
						// 更新設備狀態到本地DB
						DeviceManager.getInstance(this).saveDevice(
								mDeviceInfoBean, mDeviceInfoBean.getGmac());
						initPicker();
					}
				}
				break;

			// Result of a save. On success it stores the new values as in the 1129 case, shows a
			// toast and finishes; on failure it only shows a failure toast, and the screen stays
			// open.
			case 1130:
				disMissMyDialog();

				PCT504AwayValueBean mPCT504AwayValueBean = (PCT504AwayValueBean) msgObj;
				if (mPCT504AwayValueBean.isResult()) {
					// 网络端返回的温度乘以了100-10.0为1000，所以下面要除100
					double mAwayHeatTemp = mPCT504AwayValueBean.getHeatTemp() / 100.0;
					double mAwayColdTemp = mPCT504AwayValueBean.getCoolTemp() / 100.0;
					// 設備Info 也更新
					mDeviceInfoBean.setHeatAwayValue(mAwayHeatTemp);
					mDeviceInfoBean.setCoolAwayValue(mAwayColdTemp);
					// 更新設備狀態到本地DB
					DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean,
							mDeviceInfoBean.getGmac());
					ToastUtil.showToast(getContext(), R.string.save_success);
					finish();
				} else {
					ToastUtil.showToast(getContext(), R.string.save_fail);
				}
				break;
			// Applies a pushed status update, then replaces mDeviceInfoBean with the database copy
			// found by getIeee, getEp and the session's gateway MAC, and rebuilds the pickers from
			// it.
			case 50029:
				UpdatePCT504StatusBean updatePCT504StatusBean = (UpdatePCT504StatusBean) msgObj;
				DeviceStatusUpdater.getInstance().updatePct504Status(
						updatePCT504StatusBean, getContext());
				DeviceManager dbManager = DeviceManager.getInstance(this);
				mDeviceInfoBean = dbManager.getDevice(
						mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
						AppConfig.session.getGatewayMac());
				initPicker();
				break;
			// Saves every device in the list, then re-reads the current one. If it is gone or its
			// link status is false, a toast is shown and the app returns to the main activity;
			// otherwise mDeviceInfoBean is left unchanged.
			case 1009:
			case 50006:
				EPListBean epListBean = (EPListBean) msgObj;
				// 保存返回的全部設備，再檢查當前設備的狀態
				DeviceStatusUpdater.getInstance().saveDevices(getContext(),
						epListBean.getEpList());

				DeviceAllInfoBean dbAllInfoBean = DeviceManager.getInstance(
						this).getDevice(mDeviceInfoBean.getIeee(),
						mDeviceInfoBean.getEp(),
						AppConfig.session.getGatewayMac());
				if (dbAllInfoBean == null) {
					// 設備已刪除 回到主界面
					ToastUtil.showToastText(this,
							getString(R.string.device_deleted));
					AppManager.getInstance().backToMainActivity();
				} else if (!dbAllInfoBean.isLinkStatus()) {
					// 設備已斷開連接
					ToastUtil.showToastText(this,
							getString(R.string.device_disconnected));
					AppManager.getInstance().backToMainActivity();
				}
				break;
			}
		}
	}
}
