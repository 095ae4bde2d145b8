/*
 * Lets the user pick which other days of the week get a copy of one day's heating schedule for a
 * PCT512 device. onCreate reads the device, the week's schedule lists and the source day from the
 * Intent, then showTitleWeek labels six toggles with the other six days and gives each a day bit.
 * Save adds the checked bits into a mask, puts the source day's list into those day slots of
 * mScheduleData, and sends the mask and list through mowonsdkutil. The back arrow, the Back key or
 * a successful reply of type 1093 return the list to the caller with result code 4000 and finish.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.io.Serializable;
import java.util.List;

import app.aircon.db.DeviceStatusUpdater;
import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.pct512.PCT512QueryStatusBean;
import owon.sdk.entity.pct512.PCT512SetHeatScheduleBean;
import owon.sdk.util.DeviceFacade;

public class PCT512HeatingEditCopyScheduleActivity extends BaseActionBarActivity implements View.OnClickListener{
	/**
	 * Device read from the "divice_info" extra; its ieee and ep go with each save and are used to
	 * match incoming status replies.
	 */
	private DeviceAllInfoBean mDeviceInfoBean;
	private ImageView mWeekIV1;
	private ImageView mWeekIV2;
	private ImageView mWeekIV3;
	private ImageView mWeekIV4;
	private ImageView mWeekIV5;
	private ImageView mWeekIV6;
	/**
	 * One schedule list per day, indexed 0 (Sunday) to 6 (Saturday), as the titles in
	 * showTitleWeek imply.
	 */
	private List<List<PCT512SetHeatScheduleBean>> mScheduleData; 
	private TextView mTitleTV;
	private TextView mWeekTV1;
	private TextView mWeekTV2;
	private TextView mWeekTV3;
	private TextView mWeekTV4;
	private TextView mWeekTV5;
	private TextView mWeekTV6;
	/**
	 * Index of the day being copied, 0 to 6; any other value leaves all day bits at zero.
	 */
	private int mPosition;
	/**
	 * Day bit for the day shown in slot N, set by showTitleWeek; it equals 1 << dayIndex.
	 */
	private int mWeekVal1;
	private int mWeekVal2;
	private int mWeekVal3;
	private int mWeekVal4;
	private int mWeekVal5;
	private int mWeekVal6;

	/**
	 * Whether slot N is checked; all start unchecked on each launch.
	 */
	private boolean mWeekFlag1 = false;
	private boolean mWeekFlag2 = false;
	private boolean mWeekFlag3 = false;
	private boolean mWeekFlag4 = false;
	private boolean mWeekFlag5 = false;
	private boolean mWeekFlag6 = false;


	private float String2Double(String str) {
		try {
			return  (str == null || str.equals("")) ? 0 : Float.valueOf(str);
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Both the image and the label of each slot get this activity as listener, so tapping either
	 * one toggles that slot.
	 */
	private void findView() {
		findViewById(R.id.actionbar_right_save).setVisibility(View.VISIBLE);
		findViewById(R.id.actionbar_right_saved).setVisibility(View.GONE);
		findViewById(R.id.actionbar_right_save).setOnClickListener(this);
		mTitleTV = (TextView) findViewById(R.id.title_week);
		
		mWeekIV1 = (ImageView) findViewById(R.id.checkbox_1);
		mWeekIV1.setOnClickListener(this);
		mWeekTV1 = (TextView) findViewById(R.id.checkbox_week_1);
		mWeekTV1.setOnClickListener(this);
		
		mWeekIV2 = (ImageView) findViewById(R.id.checkbox_2);
		mWeekIV2.setOnClickListener(this);
		mWeekTV2 = (TextView) findViewById(R.id.checkbox_week_2);
		mWeekTV2.setOnClickListener(this);
		
		mWeekIV3 = (ImageView) findViewById(R.id.checkbox_3);
		mWeekIV3.setOnClickListener(this);
		mWeekTV3 = (TextView) findViewById(R.id.checkbox_week_3);
		mWeekTV3.setOnClickListener(this);
		
		mWeekIV4 = (ImageView) findViewById(R.id.checkbox_4);
		mWeekIV4.setOnClickListener(this);
		mWeekTV4 = (TextView) findViewById(R.id.checkbox_week_4);
		mWeekTV4.setOnClickListener(this);
		
		mWeekIV5 = (ImageView) findViewById(R.id.checkbox_5);
		mWeekIV5.setOnClickListener(this);
		mWeekTV5 = (TextView) findViewById(R.id.checkbox_week_5);
		mWeekTV5.setOnClickListener(this);
		
		mWeekIV6 = (ImageView) findViewById(R.id.checkbox_6);
		mWeekIV6.setOnClickListener(this);
		mWeekTV6 = (TextView) findViewById(R.id.checkbox_week_6);
		mWeekTV6.setOnClickListener(this);
		
	}
	
	/**
	 * Fills the six slots in week order, skipping the source day, so the source can never be
	 * chosen. Example: position 3 (Wednesday) gives Sun, Mon, Tue, Thu, Fri, Sat with bits 0x1,
	 * 0x2, 0x4, 0x10, 0x20, 0x40, leaving out 0x8. Must run after findView, because it writes into
	 * the views found there.
	 */
	private void showTitleWeek() {
		
		switch (mPosition) {
		case 0:
			mTitleTV.setText("To which days would you like to \n copy Sunday's schedule?");
			mWeekTV1.setText("Mon");
			mWeekTV2.setText("Tue");
			mWeekTV3.setText("Wed");
			mWeekTV4.setText("Thu");
			mWeekTV5.setText("Fri");
			mWeekTV6.setText("Sat");
			mWeekVal1 = 0x0002;
			mWeekVal2 = 0x0004;
			mWeekVal3 = 0x0008;
			mWeekVal4 = 0x0010;
			mWeekVal5 = 0x0020;
			mWeekVal6 = 0x0040;
			break;
		case 1:
			mTitleTV.setText("To which days would you like to \n copy Monday's schedule?");
			mWeekTV1.setText("Sun");
			mWeekTV2.setText("Tue");
			mWeekTV3.setText("Wed");
			mWeekTV4.setText("Thu");
			mWeekTV5.setText("Fri");
			mWeekTV6.setText("Sat");
			mWeekVal1 = 0x0001;
			mWeekVal2 = 0x0004;
			mWeekVal3 = 0x0008;
			mWeekVal4 = 0x0010;
			mWeekVal5 = 0x0020;
			mWeekVal6 = 0x0040;
			break;
		case 2:
			mTitleTV.setText("To which days would you like to \n copy Tuesday's schedule?");
			mWeekTV1.setText("Sun");
			mWeekTV2.setText("Mon");
			mWeekTV3.setText("Wed");
			mWeekTV4.setText("Thu");
			mWeekTV5.setText("Fri");
			mWeekTV6.setText("Sat");
			mWeekVal1 = 0x0001;
			mWeekVal2 = 0x0002;
			mWeekVal3 = 0x0008;
			mWeekVal4 = 0x0010;
			mWeekVal5 = 0x0020;
			mWeekVal6 = 0x0040;
			break;
		case 3:
			mTitleTV.setText("To which days would you like to \n copy Wednesday's schedule?");
			mWeekTV1.setText("Sun");
			mWeekTV2.setText("Mon");
			mWeekTV3.setText("Tue");
			mWeekTV4.setText("Thu");
			mWeekTV5.setText("Fri");
			mWeekTV6.setText("Sat");
			mWeekVal1 = 0x0001;
			mWeekVal2 = 0x0002;
			mWeekVal3 = 0x0004;
			mWeekVal4 = 0x0010;
			mWeekVal5 = 0x0020;
			mWeekVal6 = 0x0040;
			break;
		case 4:
			mTitleTV.setText("To which days would you like to \n copy Thursday's schedule?");
			mWeekTV1.setText("Sun");
			mWeekTV2.setText("Mon");
			mWeekTV3.setText("Tue");
			mWeekTV4.setText("Wed");
			mWeekTV5.setText("Fri");
			mWeekTV6.setText("Sat");

			mWeekVal1 = 0x0001;
			mWeekVal2 = 0x0002;
			mWeekVal3 = 0x0004;
			mWeekVal4 = 0x0008;
			mWeekVal5 = 0x0020;
			mWeekVal6 = 0x0040;
			break;
		case 5:
			mTitleTV.setText("To which days would you like to \n copy Friday's schedule?");
			mWeekTV1.setText("Sun");
			mWeekTV2.setText("Mon");
			mWeekTV3.setText("Tue");
			mWeekTV4.setText("Wed");
			mWeekTV5.setText("Thu");
			mWeekTV6.setText("Sat");
			
			mWeekVal1 = 0x0001;
			mWeekVal2 = 0x0002;
			mWeekVal3 = 0x0004;
			mWeekVal4 = 0x0008;
			mWeekVal5 = 0x0010;
			mWeekVal6 = 0x0040;
			break;
		case 6:
			mTitleTV.setText("To which days would you like to \n copy Saturday's schedule?");
			mWeekTV1.setText("Sun");
			mWeekTV2.setText("Mon");
			mWeekTV3.setText("Tue");
			mWeekTV4.setText("Wed");
			mWeekTV5.setText("Thu");
			mWeekTV6.setText("Fri");
			
			mWeekVal1 = 0x0001;
			mWeekVal2 = 0x0002;
			mWeekVal3 = 0x0004;
			mWeekVal4 = 0x0008;
			mWeekVal5 = 0x0010;
			mWeekVal6 = 0x0020;
			
			break;
		default:
			break;
		
		};
		
	}


	@Override
	public void getMessage(ResponseBean deviceBean) {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns the list, including any copies already made by save, with code 4000.
		case R.id.left_iv:
			Intent intent = new Intent();
			Bundle bundle =new Bundle();
			bundle.putSerializable("scheduleData", (Serializable) mScheduleData);
			intent.putExtras(bundle);
			this.setResult(4000,intent);
			finish();
			break;
		case R.id.actionbar_right_save:
			// Throws IndexOutOfBoundsException if mPosition is not a valid index into the list.
			List<PCT512SetHeatScheduleBean> data = mScheduleData.get(mPosition);
			// The bits are distinct powers of two, so adding them gives the same value as OR-ing
			// them. Example: source Tuesday (2) with slots 1 and 3 checked gives 0x0001 + 0x0008 =
			// 0x0009.
			int weeks = 0;
			if (mWeekFlag1)
				weeks += mWeekVal1;
			if (mWeekFlag2)
				weeks += mWeekVal2;
			if (mWeekFlag3)
				weeks += mWeekVal3;
			if (mWeekFlag4)
				weeks += mWeekVal4;
			if (mWeekFlag5)
				weeks += mWeekVal5;
			if (mWeekFlag6)
				weeks += mWeekVal6;
			// bit i of weeks marks day i (Sunday is bit 0)
			for (int i = 0; i < mScheduleData.size(); i++) {
				// With weeks 0x0009 the loop sets indices 0 and 3 to the same list object as the
				// source day. Indices beyond 6 never match, since no day bit above 0x0040 is used.
				if ((weeks & (1 << i)) == (1 << i)) {
					mScheduleData.set(i, data);
				}
			}
			
			// The dialog opened here is closed when a matching 50044 status reply arrives.
			showMyDialog();
			// Sends the mask and one day's list in a single call; if no slot is checked, weeks is
			// 0.
			mowonsdkutil.setDeviceListOptions(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), weeks, data);

			break;
		case R.id.checkbox_1:
		case R.id.checkbox_week_1:
			// Only the image background shows the checked state; the label text stays as it is.
			if (!mWeekFlag1) {
				mWeekFlag1 = true;
				mWeekIV1.setBackgroundResource(R.drawable.checkbox_selected);
			}else {
				mWeekFlag1 = false;
				mWeekIV1.setBackgroundResource(R.drawable.checkbox_normal);
			}
			break;
		case R.id.checkbox_2:
		case R.id.checkbox_week_2:
			if (!mWeekFlag2) {
				mWeekFlag2 = true;
				mWeekIV2.setBackgroundResource(R.drawable.checkbox_selected);
			}else {
				mWeekFlag2 = false;
				mWeekIV2.setBackgroundResource(R.drawable.checkbox_normal);
			}
			break;
		case R.id.checkbox_3:
		case R.id.checkbox_week_3:
			if (!mWeekFlag3) {
				mWeekFlag3 = true;
				mWeekIV3.setBackgroundResource(R.drawable.checkbox_selected);
			}else {
				mWeekFlag3 = false;
				mWeekIV3.setBackgroundResource(R.drawable.checkbox_normal);
			}
			break;
		case R.id.checkbox_4:
		case R.id.checkbox_week_4:
			if (!mWeekFlag4) {
				mWeekFlag4 = true;
				mWeekIV4.setBackgroundResource(R.drawable.checkbox_selected);
			}else {
				mWeekFlag4 = false;
				mWeekIV4.setBackgroundResource(R.drawable.checkbox_normal);
			}
			break;
		case R.id.checkbox_5:
		case R.id.checkbox_week_5:
			if (!mWeekFlag5) {
				mWeekFlag5 = true;
				mWeekIV5.setBackgroundResource(R.drawable.checkbox_selected);
			}else {
				mWeekFlag5 = false;
				mWeekIV5.setBackgroundResource(R.drawable.checkbox_normal);
			}
			break;
		case R.id.checkbox_6:
		case R.id.checkbox_week_6:
			if (!mWeekFlag6) {
				mWeekFlag6 = true;
				mWeekIV6.setBackgroundResource(R.drawable.checkbox_selected);
			}else {
				mWeekFlag6 = false;
				mWeekIV6.setBackgroundResource(R.drawable.checkbox_normal);
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rightView = getLayoutInflater().inflate(R.layout.action_bat_right_save_saved, null);

		setActionBarRightView(rightView);
		setActionBarTitle("Copy Schedule");
		setLeftImageButton(true, this);
		// Assigned here, before any save click can use it.
		mowonsdkutil = new DeviceFacade(this);
		mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
		mScheduleData = (List<List<PCT512SetHeatScheduleBean>>) getIntent().getSerializableExtra("scheduleData");
		// Unboxing the Integer throws NullPointerException if the "position" extra is absent.
		mPosition = (Integer) getIntent().getSerializableExtra("position");
		// Order matters: the views must exist before showTitleWeek sets their text.
		findView();
		updateView();
		showTitleWeek();
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the same result as the back arrow before finishing, so the caller gets the list
		// however the screen is left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle =new Bundle();
			bundle.putSerializable("scheduleData", (Serializable) mScheduleData);
			intent.putExtras(bundle);
			this.setResult(4000,intent);
			finish();
			
			
		}
		
		
		
		// Also reached after finish for the Back key, so the base class still receives the event.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	public View setMainContainer() {

		return getLayoutInflater().inflate(R.layout.pct512_heating_schedule_copy_schedule_layout, null);
	}
	
	@Override
	public void getMessage(int OptType, BaseBean deviceStatus) {
		super.getMessage(OptType, deviceStatus);
		
		if(deviceStatus!=null){
			switch (OptType) {
				// A 1093 reply closes the screen only when its result flag is true; on failure the
				// screen stays open with the local list already changed.
				case 1093:
					if(((BaseALLBean)deviceStatus).isResult()){
						Intent intent = new Intent();
						Bundle bundle =new Bundle();
						bundle.putSerializable("scheduleData", (Serializable) mScheduleData);
						intent.putExtras(bundle);
						this.setResult(4000,intent);
						finish();
					}
					break;
				case 50044:
					// This cast assumes every 50044 reply is a PCT512QueryStatusBean.
					PCT512QueryStatusBean deviceInfo=(PCT512QueryStatusBean) deviceStatus;
					// Status from other devices or endpoints is ignored, so it neither updates
					// stored status nor dismisses the dialog.
					if(deviceInfo.isResult()
							&&mDeviceInfoBean.getIeee().equals(deviceInfo.getIeee())
							&&mDeviceInfoBean.getEp()==deviceInfo.getEp()){
						
						if (deviceInfo.isResult()) {
							// Stores the reported status for this device through
							// DeviceStatusUpdater before the view is refreshed.
							DeviceStatusUpdater.getInstance().updatePct512Status(deviceInfo,getContext());
						}
						updateView();
						super.disMissMyDialog();
					}
					
					break;
			}		
		}

	}

	private void updateView() {

	}


}
