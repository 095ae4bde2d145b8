/*
 * Shows a thermostat's weekly schedule as seven day rows of four time slots, and fetches it from
 * the device one day at a time. onCreate builds empty row lists for device type 769, or for types
 * 49921 and 49922, renders them and starts the query. Each reply in getMessage fills the first row
 * whose send flag is still false, then requests the next such day, and dismisses the loading
 * dialog once every row is filled. The row lists, the display mode and the slot code string are
 * shared by the reply handler, the renderers and the editing screens, which get the lists and
 * return edited ones through onActivityResult. A timer, alive only between onResume and onStop,
 * repeats the query every minute.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.text.ColumnNameComparator;
import app.text.ThresholdTable;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.PCT503QueryScheduleColumnNameBean;
import owon.sdk.entity.PCT503ScheduleBean;
import owon.sdk.entity.PCT503ScheduleReturnBean;
import owon.sdk.entity.PCT503ScheduleRowBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ScheduleBean;
import owon.sdk.entity.ScheduleReturnBean;
import owon.sdk.entity.ScheduleRowBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class ScheduleActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	private static final String TAG = "ScheduleActivity";
	/**
	 * Extra key used both to send the row list to the settings screen and to read the edited list
	 * back from it.
	 */
	public static final String SCHEDULE_DATA = "schedule_data";
	public static final String ROWNUM = "row";
	public static final String COLUMNNUM = "column";
	ViewGroup mainContain;
	private TableRow monGroup;
	private TableRow tueGroup;
	private TableRow wedGroup;
	private TableRow thuGroup;
	private TableRow friGroup;
	private TableRow satGroup;
	private TableRow sunGroup;
	TextView sleep;
	TextView wake;
	TextView leave;
	TextView returnhome;
	
	/**
	 * Passed to startActivityForResult; onActivityResult takes a result only when this code and
	 * RESULTCODE both match.
	 */
	public static final int REQUESTCODE = 10001;
	public static final int RESULTCODE = 10002;
	/**
	 * Row list for type 769; it stays null for the other types.
	 */
	private ArrayList<ScheduleRowBean> mScheduleRowBeans;
	/**
	 * Row list for types 49921 and 49922; it stays null for type 769.
	 */
	private ArrayList<PCT503ScheduleRowBean> m503ScheduleRowBeans;

	/**
	 * Week numbers 1 to 7, equal to a row's list index plus one, which is how the renderers pick
	 * the table row.
	 */
	public static final int MON = 1;
	public static final int TUE = 2;
	public static final int WED = 3;
	public static final int THU = 4;
	public static final int FRI = 5;
	public static final int SAT = 6;
	public static final int SUN = 7;

	public static final int MORNING = 1;
	public static final int DAY = 2;
	public static final int EVENING = 3;
	public static final int NIGHT = 4;

	/**
	 * Defaults to 2, is replaced by the "deadband" intent extra in onCreate, and is passed on
	 * unchanged to both settings screens.
	 */
	private double deadband = 2;// 死区

	Timer mTimer;

	/** 当前设备的信息 */
	private DeviceAllInfoBean mDeviceInfoBean;
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * 0 renders values as ℃; any other value renders them through ThresholdTable as ℉. Parameter
	 * replies carrying 255 never change it.
	 */
	private int mDisplayMode;
	
	/**
	 * 80 characters in eight 10-character blocks, one per row index; parseColumnname reads only
	 * the first seven blocks.
	 */
	private String columnname;//一周7天每天4项情景模式码
	/**
	 * Each block yields slot codes 0, 1, 2, 3 in order when read by parseColumnname, so slots keep
	 * their column order when the device sends no valid string.
	 */
	private static final String DEFAULT_COLUMNNAME = "00010203FF"
													+ "00010203FF"
													+ "00010203FF"
													+ "00010203FF"
													+ "00010203FF"
													+ "00010203FF"
													+ "00010203FF"
													+ "00010203FF";

	/**
	 * Created on the activity's thread, so timer ticks and re-render requests posted here touch
	 * views and row lists on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Periodic refresh from the timer; it restarts the per-day chain for type 769 and
			// re-queries type 49921, without showing the loading dialog.
			case 0:
				if (mDeviceInfoBean.getDeviceType() == 769) {
					for (ScheduleRowBean mScheduleRowBean : mScheduleRowBeans) {
						mScheduleRowBean.setSend(false);
					}
					mowonsdkutil.setDeviceCheck(mDeviceInfoBean, 1);
				} else if(mDeviceInfoBean.getDeviceType() == 49921) {
					mowonsdkutil.queryDeviceTimer(mDeviceInfoBean);
				}
				break;
			case 1120:
				update503Schedule(m503ScheduleRowBeans);
				break;
			case 1105:
				updateSchedule(mScheduleRowBeans);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Creates seven rows with week 1 to 7 for the device type and renders them at once, so the
	 * grid is drawn before any reply. Any other type leaves both lists null, and the edit button
	 * then does nothing.
	 */
	private void initData() {
		
		if(mDeviceInfoBean.getDeviceType() == 769) {
			mScheduleRowBeans = new ArrayList<ScheduleRowBean>();
			for (int i = 0; i < 7; i++) {
				ScheduleRowBean mScheduleRowBean = new ScheduleRowBean();
				mScheduleRowBean.setWeek(i + 1);
				mScheduleRowBeans.add(mScheduleRowBean);
			}
			updateSchedule(mScheduleRowBeans);
		}else if (mDeviceInfoBean.getDeviceType() == 49921) {
			m503ScheduleRowBeans = new ArrayList<PCT503ScheduleRowBean>();
			for (int i = 0; i < 7; i++) {
				PCT503ScheduleRowBean mScheduleRowBean = new PCT503ScheduleRowBean();
				
				mScheduleRowBean.setWeek(i + 1);
				m503ScheduleRowBeans.add(mScheduleRowBean);
			}
			update503Schedule(m503ScheduleRowBeans);
		}
		else if (mDeviceInfoBean.getDeviceType() == 49922) {
			m503ScheduleRowBeans = new ArrayList<PCT503ScheduleRowBean>();
			for (int i = 0; i < 7; i++) {
				PCT503ScheduleRowBean mScheduleRowBean = new PCT503ScheduleRowBean();
				mScheduleRowBean.setWeek(i + 1);
				m503ScheduleRowBeans.add(mScheduleRowBean);
			}
			update503Schedule(m503ScheduleRowBeans);
		}
	}

	private void initTimer() {
		mTimer = new Timer();
		// First tick comes 60000 ms after scheduling, then every 60000 ms; run only posts message
		// 0 so the work happens on the handler's thread.
		mTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, 60000, 60000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A Timer is started on resume if none is running. onStop cancels it, so only one runs
		// while the screen is visible.
		if (mTimer == null) {
			initTimer();
		}
	}

	/**
	 * Must run before initData, since rendering fills these seven rows; for 49921 and 49922 it
	 * also relabels the slot headers.
	 */
	private void initView() {
		monGroup = (TableRow) findViewById(R.id.temperature_schedule_mon);
		tueGroup = (TableRow) findViewById(R.id.temperature_schedule_tue);
		wedGroup = (TableRow) findViewById(R.id.temperature_schedule_wed);
		thuGroup = (TableRow) findViewById(R.id.temperature_schedule_thu);
		friGroup = (TableRow) findViewById(R.id.temperature_schedule_fri);
		satGroup = (TableRow) findViewById(R.id.temperature_schedule_sat);
		sunGroup = (TableRow) findViewById(R.id.temperature_schedule_sun);
		
		if(mDeviceInfoBean.getDeviceType() == 49921) {
			wake = (TextView) findViewById(R.id.schedule_wake);
			leave = (TextView) findViewById(R.id.schedule_leave);
			returnhome = (TextView) findViewById(R.id.schedule_return);
			sleep = (TextView) findViewById(R.id.schedule_sleep);
			
			wake.setText(R.string.schedule_wake);
			leave.setText(R.string.schedule_leave);
			returnhome.setText(R.string.schedule_return);
			sleep.setText(R.string.schedule_sleep);
		}
		if(mDeviceInfoBean.getDeviceType() == 49922) {
			wake = (TextView) findViewById(R.id.schedule_wake);
			leave = (TextView) findViewById(R.id.schedule_leave);
			returnhome = (TextView) findViewById(R.id.schedule_return);
			sleep = (TextView) findViewById(R.id.schedule_sleep);
			
			wake.setText(R.string.schedule_wake);
			leave.setText(R.string.schedule_leave);
			returnhome.setText(R.string.schedule_return);
			sleep.setText(R.string.schedule_sleep);
		}
	}

	/**
	 * Returns the slot code for row i and slot j by reading only the second character of its
	 * two-character pair at index i*10 + j*2 + 1. For example i=1, j=2 reads index 15. "F" gives
	 * 255, which matches no slot. Any other character that is not a decimal digit makes parseInt
	 * throw.
	 */
	private int parseColumnname(int i, int j) {
		Log.e(TAG, " column==" + columnname);
		String mcolumnname = columnname;
		String m = mcolumnname.substring(i * 10 + j * 2 + 1, i * 10 + j * 2 + 2);
		return m.equals("F")?255:Integer.parseInt(m);
	}

	/**
	 * Shows the loading dialog and starts the query. For 769 it clears every send flag and asks
	 * for day 1, and the 1105 replies continue the chain. For the other two types the per-day
	 * scene requests start in getMessage when a 1122 reply arrives.
	 */
	private void sendRequest() {
		super.showMyDialog(R.string.loading, 30000);
		if(mDeviceInfoBean.getDeviceType() == 769) {
			for (ScheduleRowBean mScheduleRowBean : mScheduleRowBeans) {
				mScheduleRowBean.setSend(false);
			}
			mowonsdkutil.setDeviceCheck(mDeviceInfoBean, 1);
		} else if(mDeviceInfoBean.getDeviceType() == 49921) {
			mowonsdkutil.queryDeviceTimer(mDeviceInfoBean);
		}
		else if(mDeviceInfoBean.getDeviceType() == 49922) {
			mowonsdkutil.queryDeviceTimer(mDeviceInfoBean);
		}
	}

	private void update503Schedule(ArrayList<PCT503ScheduleRowBean> mScheduleRowBeans) {
		for (int i = 0; i < mScheduleRowBeans.size(); i++) {
			PCT503ScheduleRowBean bean = mScheduleRowBeans.get(i);
			updates503Schedule(bean, i + 1);
		}
	}
	
	private void updateSchedule(ArrayList<ScheduleRowBean> mScheduleRowBeans) {
		for (int i = 0; i < mScheduleRowBeans.size(); i++) {
			ScheduleRowBean bean = mScheduleRowBeans.get(i);
			updatesSchedule(bean, i + 1);
		}
	}
	
	/**
	 * Fills the four slot cells of one row; week must be 1 to 7, otherwise no row is picked. Cells
	 * are the row's children 1 to 4, and child 0 is left alone.
	 */
	private void updates503Schedule(PCT503ScheduleRowBean bean, int week) {
		ViewGroup weekSchedule = null;
		switch (week) {
		case MON:
			weekSchedule = monGroup;
			break;
		case TUE:
			weekSchedule = tueGroup;
			break;
		case WED:
			weekSchedule = wedGroup;
			break;
		case THU:
			weekSchedule = thuGroup;
			break;
		case FRI:
			weekSchedule = friGroup;
			break;
		case SAT:
			weekSchedule = satGroup;
			break;
		case SUN:
			weekSchedule = sunGroup;
			break;
		default:
			break;
		}
		
		if (bean.getScheduleBeans() == null) {
			for (int j = 0; j < 4; j++) {
				update503Schedule((ViewGroup) weekSchedule.getChildAt(j + 1),
						null);
			}
		} else {
			// Sorts the row's own list in place before matching.
			Collections.sort(bean.getScheduleBeans(), new ColumnNameComparator());
			// For each slot j, scans the first four beans for one whose column code equals j. The
			// first match is shown; if none of the four matches, the slot shows the empty cell. A
			// bean whose code is 255 is never shown, and the list must hold at least four beans.
			for (int j = 0; j < 4; j++) {
				for (int k = 0; k < 4; k++) {
					if (bean.getScheduleBeans().get(k).getColumnname() == j) {
						update503Schedule((ViewGroup) weekSchedule.getChildAt(j + 1),
								bean.getScheduleBeans().get(k));
						break;
					} else if (k ==3) {
						update503Schedule((ViewGroup) weekSchedule.getChildAt(j + 1),
								null);
					}
				}
				
			}
		}
	}
	
	/**
	 * Same row lookup as the 503 variant, but beans are shown by position: bean j goes to slot j
	 * with no column-code matching, so a non-null list needs four entries.
	 */
	private void updatesSchedule(ScheduleRowBean bean, int week) {
		ViewGroup weekSchedule = null;
		switch (week) {
		case MON:
			weekSchedule = monGroup;
			break;
		case TUE:
			weekSchedule = tueGroup;
			break;
		case WED:
			weekSchedule = wedGroup;
			break;
		case THU:
			weekSchedule = thuGroup;
			break;
		case FRI:
			weekSchedule = friGroup;
			break;
		case SAT:
			weekSchedule = satGroup;
			break;
		case SUN:
			weekSchedule = sunGroup;
			break;
		default:
			break;
		}
		if (bean.getScheduleBeans() == null) {
			for (int j = 0; j < 4; j++) {
				updateSchedule((ViewGroup) weekSchedule.getChildAt(j + 1),
						null);
			}
		} else {
			for (int j = 0; j < 4; j++) {
				updateSchedule((ViewGroup) weekSchedule.getChildAt(j + 1),
						bean.getScheduleBeans().get(j));
			}
		}
	}

	@Override
	public View setMainContainer() {

		mainContain = (ViewGroup) getLayoutInflater().inflate(
				R.layout.hvac_schedule_layout, null);

		return mainContain;
	}

	public void initButton() {
		findViewById(R.id.right_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			// Nothing to edit until onCreate has read the device and initData built a row list.
			if (mDeviceInfoBean == null || (mScheduleRowBeans == null && m503ScheduleRowBeans == null)) {
				return;
			}
			Bundle sendBundle = new Bundle();
			sendBundle.putSerializable("divice_info", mDeviceInfoBean);
			sendBundle.putDouble("deadband", deadband);
			Intent intent;
			// Any type other than 769 opens the PCT503 settings screen with the 503 row list.
			if (mDeviceInfoBean.getDeviceType() == 769) {
				intent = new Intent(this, ScheduleSettingActivity.class);
				sendBundle.putInt("STATE", 0);
				sendBundle.putSerializable(SCHEDULE_DATA, mScheduleRowBeans);
			} else {
				intent = new Intent(this, PCT503ScheduleSettingActivity.class);
				sendBundle.putInt("STATE", 0);
				sendBundle.putSerializable(SCHEDULE_DATA, m503ScheduleRowBeans);
			}
			
			intent.putExtras(sendBundle);
			startActivityForResult(intent, REQUESTCODE);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A matching result replaces the current list and re-renders it; a result without a list
		// leaves the grid as it was.
		if (requestCode == REQUESTCODE && resultCode == RESULTCODE) {
			if(mDeviceInfoBean.getDeviceType() == 769) {
				ArrayList<ScheduleRowBean> mScheduleRowBeans = (ArrayList<ScheduleRowBean>) data
						.getSerializableExtra(SCHEDULE_DATA);
				if (mScheduleRowBeans != null) {
					this.mScheduleRowBeans = mScheduleRowBeans;
					updateSchedule(mScheduleRowBeans);
				}
			}else {
				ArrayList<PCT503ScheduleRowBean> mScheduleRowBeans = (ArrayList<PCT503ScheduleRowBean>) data
						.getSerializableExtra(SCHEDULE_DATA);
				// Keeps the current slot codes unless the settings screen returned a new string.
				columnname = data.getStringExtra("columnname")!=null?data.getStringExtra("columnname"):columnname;
				if (mScheduleRowBeans != null) {
					this.m503ScheduleRowBeans = mScheduleRowBeans;
					update503Schedule(mScheduleRowBeans);
				}
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mDeviceInfoBean = (DeviceAllInfoBean) intent
				.getSerializableExtra("divice_info");
		deadband = intent.getDoubleExtra("deadband", 2);
		mowonsdkutil = new DeviceFacade(this);
		mSharePreferenceUtil = new SharePreferenceUtil(getContext(),
				"owon_info");
		setActionBarRightButton(getResources().getString(R.string.text_edit),
				this);
		setActionBarTitle(getResources().getString(
				R.string.thermostat_text_schedule));
		// The initial display mode comes from the stored device record for this IEEE address,
		// endpoint and current gateway, not from the intent.
		mDisplayMode = DeviceManager.getInstance(this)
				.getDevice(mDeviceInfoBean.getIeee(),
						mDeviceInfoBean.getEp(), AppConfig.current.getGatewayId())
				.getDisplayMode();
		// Order matters: views must be bound before initData renders, and the row lists must exist
		// before sendRequest, since replies index into them.
		initButton();
		initView();
		initData();
		sendRequest();
		setLeftImageButton(true, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Nulling the timer lets onResume start a fresh one; a cancelled Timer cannot be scheduled
		// again.
		mTimer.cancel();
		mTimer = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void getMessage(ResponseBean msg) {

	}
	
	@Override
	public void getMessage(int cmd, BaseBean msg) {
		super.getMessage(cmd, msg);
		if(msg==null)
			return;
		switch (cmd) {
		case 1104:
		case 50000:
			// Applies to this screen only when the IEEE address matches. A successful reply with a
			// new display mode other than 255 re-renders the 769 grid through the handler.
			Pct501ParameterBean bean501 = (Pct501ParameterBean) msg;
			if (!mDeviceInfoBean.getIeee().equals(bean501.getIeee())) {
				return;
			}
			if (bean501.isResult()) {
				if (bean501.getDisplayMode() != 255
						&& mDisplayMode != bean501.getDisplayMode()) {
					mDisplayMode = bean501.getDisplayMode();
					mHandler.sendEmptyMessage(1105);
				}
			}
			break;
		case 50014:
			 Pct503ParameterBean bean503 = (Pct503ParameterBean) msg;
			 // Ignored unless it succeeded and matches both the IEEE address and the endpoint; a
			 // changed mode other than 255 re-renders the 503 grid directly.
			 if (!bean503.isResult() || !bean503.getIeee().equals(mDeviceInfoBean.getIeee()) || bean503
			 .getEp() != mDeviceInfoBean.getEp()) {
			 return;
			 }
			 if (bean503.getDisplayMode() != 255
			 && mDisplayMode != bean503.getDisplayMode()) {
			 mDisplayMode = bean503.getDisplayMode();
			 update503Schedule(m503ScheduleRowBeans);
			 }
			 break;
		case 1105:
			ScheduleReturnBean bean = (ScheduleReturnBean) msg;
			// Each reply fills only the first row not yet marked sent, so replies must arrive in
			// day order. When the reply has no start times, the row is marked sent but keeps its
			// old slots.
			for (int i = 0; i < mScheduleRowBeans.size(); i++) {
				if (!mScheduleRowBeans.get(i).isSend()) {
					mScheduleRowBeans.get(i).setSend(true);
					// 设置时间表数值
					if (bean.getStartTime() != null) {
						ArrayList<owon.sdk.entity.ScheduleBean> mScheduleBeans = new ArrayList<owon.sdk.entity.ScheduleBean>();
						// Heat and cool arrays are read at the same index as start times, so they
						// must be at least as long.
						for (int j = 0; j < bean.getStartTime().length; j++) {
							owon.sdk.entity.ScheduleBean mBean = new owon.sdk.entity.ScheduleBean();
							mBean.setStartTime(bean.getStartTime()[j]);
							mBean.setHeatValue(bean.getHeatTemp()[j]);
							mBean.setCoolValue(bean.getCoolTemp()[j]);
							mScheduleBeans.add(mBean);
						}
						mScheduleRowBeans.get(i).setScheduleBeans(mScheduleBeans);
					}
					break;
				}
			}

			// Asks for the first unsent day (index i gives day i+1). The dismiss check is reached
			// at the last index only when every earlier row was already sent, so the dialog closes
			// once all seven are in.
			for (int i = 0; i < mScheduleRowBeans.size(); i++) {
				if (!mScheduleRowBeans.get(i).isSend()) {
					mowonsdkutil.setDeviceCheck(mDeviceInfoBean, i + 1);
					break;
				}
				if (i + 1 == mScheduleRowBeans.size()) {
					disMissMyDialog();
				}
			}
			// Re-renders through the handler after every reply, so partly loaded weeks show as
			// they fill.
			mHandler.sendEmptyMessage(1105);
			break;
		case 1120:
			PCT503ScheduleReturnBean scheduleReturnBean = (PCT503ScheduleReturnBean) msg;
			// A failed reply only dismisses the dialog: the chain stops with the remaining rows
			// unsent until the next timer tick or query.
			if(scheduleReturnBean.isResult()) {
				for (int i = 0; i < m503ScheduleRowBeans.size(); i++) {
					if (!m503ScheduleRowBeans.get(i).isSend()) {
						m503ScheduleRowBeans.get(i).setSend(true);
						// 设置时间表数值
						ArrayList<PCT503ScheduleBean> mScheduleBeans = new ArrayList<>();
						// Always builds four slots from array indices 0 to 3, tagging each with
						// its column code from the current slot code string for this row.
						for (int j = 0; j < 4; j++) {
							PCT503ScheduleBean mBean = new PCT503ScheduleBean();
							mBean.setStartTime(scheduleReturnBean.getStartTime()[j]);
							mBean.setHeatValue(scheduleReturnBean.getHeatTemp()[j]);
							mBean.setCoolValue(scheduleReturnBean.getCoolTemp()[j]);
							mBean.setColumnname(parseColumnname(i, j));
							mScheduleBeans.add(mBean);
						}
						
						m503ScheduleRowBeans.get(i).setScheduleBeans(mScheduleBeans);
						break;
					}
				}
				
				for (int i = 0; i < m503ScheduleRowBeans.size(); i++) {
					if (!m503ScheduleRowBeans.get(i).isSend()) {
						mowonsdkutil.setDeviceSceneIndex(mDeviceInfoBean, i + 1);
						break;
					}
					if (i + 1 == m503ScheduleRowBeans.size()) {
						disMissMyDialog();
					}
				}
				
				mHandler.sendEmptyMessage(1120);
				
			}else {
				disMissMyDialog();
			}
			break;
		case 1009:
		case 50006:
			// Saves the new endpoint list, then looks this device up again. A missing record or a
			// lost link shows a message and returns to the main screen.
			EPListBean mEPListBean = (EPListBean) msg;
			Log.e(TAG, "updateeplist "+cmd+" size="+mEPListBean.getEpList().size());
			DeviceStatusUpdater.getInstance().saveDevices(getContext(),
					mEPListBean.getEpList());
			DeviceAllInfoBean deviceBean = DeviceManager.getInstance(this)
					.getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
							AppConfig.current.getGatewayId());
			if (deviceBean == null) {
				ToastUtil.show(this, getString(R.string.device_deleted));
				AppManager.getInstance().backToMainActivity();
			}else if (deviceBean.isLinkStatus() == false) {
				ToastUtil.show(this, getString(R.string.device_disconnected));
				AppManager.getInstance().backToMainActivity();
			}
			break;
		case 1122:

			// 解析7天x4情景模式
			PCT503QueryScheduleColumnNameBean mQueryScheduleColumnNameBean = (PCT503QueryScheduleColumnNameBean) msg;
			
			// Any string that is not exactly 80 characters is replaced by the default.
			columnname = mQueryScheduleColumnNameBean.getColumnname().length()==80?mQueryScheduleColumnNameBean.getColumnname():DEFAULT_COLUMNNAME;
			String m = columnname.substring(10,70);
			String s = columnname.substring(0, 10);
			String x = columnname.substring(70);
			// Rotates the blocks: original blocks 2 to 7 move to row indices 0 to 5, block 1 moves
			// to index 6, and block 8 stays last. For example, Monday (index 0) now reads what was
			// the second block.
			columnname = m + s + x;
			Log.e(TAG, "length="+columnname.length()+" "+m+" "+s+" "+x);
			//请求7天 x 4 schedule
			for (PCT503ScheduleRowBean mScheduleRowBean : m503ScheduleRowBeans) {
				mScheduleRowBean.setSend(false);
			}
			mowonsdkutil.setDeviceSceneIndex(mDeviceInfoBean, 1);

			break;
		default:
			break;
		}
	}

	private void updateSchedule(ViewGroup schedule, ScheduleBean bean) {
		// A slot is shown only when both heat and cool are above zero; otherwise the N/A layout
		// replaces the cell.
		if (bean != null && bean.getHeatValue() > 0 && bean.getCoolValue()>0) {
			ViewGroup scheduleContain = (ViewGroup) getLayoutInflater()
					.inflate(R.layout.hvac_schedule_contain, null);
			TextView time = (TextView) scheduleContain
					.findViewById(R.id.thermostat_schedule_contain_time);
			TextView heat = (TextView) scheduleContain
					.findViewById(R.id.thermostat_schedule_contain_heat);
			TextView cool = (TextView) scheduleContain
					.findViewById(R.id.thermostat_schedule_contain_cool);
			// Start time is minutes since midnight, zero-padded to hh:mm; for example, 450 gives 7
			// and 30, shown as "07:30".
			int hour = bean.getStartTime() / 60;
			int m = bean.getStartTime() % 60;
			String t = (hour < 10 ? ("0" + hour) : hour) + ":"
					+ (m < 10 ? ("0" + m) : m);
			time.setText(t);
			// Values are shown as stored in ℃ mode, and converted only through ThresholdTable in
			// the other mode.
			if (mDisplayMode == 0) {
				double mAutoPreheatingTemperature = bean.getHeatValue();
				heat.setText(mAutoPreheatingTemperature + "℃");
				double mAutoCoolingTemperature = bean.getCoolValue();
				cool.setText(mAutoCoolingTemperature + "℃");
			} else {
				double mAutoPreheatingTemperature = bean.getHeatValue();
				heat.setText(ThresholdTable
						.roundAndLookup(mAutoPreheatingTemperature) + "℉");
				double mAutoCoolingTemperature = bean.getCoolValue();
				cool.setText(ThresholdTable
						.roundAndLookup(mAutoCoolingTemperature) + "℉");
			}
			schedule.removeAllViews();
			schedule.addView(scheduleContain);
		} else {
			ViewGroup scheduleContain = (ViewGroup) getLayoutInflater()
					.inflate(R.layout.hvac_schedule_contain_na, null);
			schedule.removeAllViews();
			schedule.addView(scheduleContain);
		}
	}
	
	private void update503Schedule(ViewGroup schedule, PCT503ScheduleBean bean) {
		// The cell layout is always inflated; for an empty slot its texts are set to "--" instead
		// of swapping in the N/A layout.
		ViewGroup scheduleContain = (ViewGroup) getLayoutInflater().inflate(R.layout.hvac_schedule_contain, null);
		TextView time = (TextView) scheduleContain.findViewById(R.id.thermostat_schedule_contain_time);
		TextView heat = (TextView) scheduleContain.findViewById(R.id.thermostat_schedule_contain_heat);
		TextView cool = (TextView) scheduleContain.findViewById(R.id.thermostat_schedule_contain_cool);
		ImageView coolLogo = (ImageView) scheduleContain.findViewById(R.id.thermostat_schedule_contain_cool_img);
		// Type 49922 hides the cool value and its icon, so only heat is shown.
		if (mDeviceInfoBean.getDeviceType() == 49922) {
			cool.setVisibility(View.GONE);
			coolLogo.setVisibility(View.GONE);
		}
		if (bean != null && bean.getHeatValue() > 0 && bean.getCoolValue() > 0) {
			String t;
			int hour = bean.getStartTime() / 60;
			int m = bean.getStartTime() % 60;
			t = (hour < 10 ? ("0" + hour) : hour) + ":" + (m < 10 ? ("0" + m) : m);
			time.setText(t);
			if (mDisplayMode == 0) {
				// Device values are divided by 100 for display; for example, 2150 becomes 21.5
				// before the ℃ suffix or the ThresholdTable lookup.
				double mAutoPreheatingTemperature = bean.getHeatValue()/10/10.0;
				heat.setText(mAutoPreheatingTemperature + "℃");
				double mAutoCoolingTemperature = bean.getCoolValue()/10/10.0;
				cool.setText(mAutoCoolingTemperature + "℃");
			} else {
				double mAutoPreheatingTemperature = bean.getHeatValue()/10/10.0;
				heat.setText(ThresholdTable.roundAndLookup(mAutoPreheatingTemperature) + "℉");
				double mAutoCoolingTemperature = bean.getCoolValue()/10/10.0;
				cool.setText(ThresholdTable.roundAndLookup(mAutoCoolingTemperature) + "℉");
			}
			schedule.removeAllViews();
			schedule.addView(scheduleContain);
		} else {
			time.setText("--");
			heat.setText("--");
			cool.setText("--");
			schedule.removeAllViews();
			schedule.addView(scheduleContain);
		}
	}

	/**
	 * Called from a slot cell whose tag is "row:column"; for example, "2:3" opens the settings
	 * screen at row 2, column 3. A tag without a colon or with non-numeric parts throws.
	 */
	public void startConfig(View v) {
		int row = Integer.valueOf(v.getTag().toString().split(":")[0]);
		int column = Integer.valueOf(v.getTag().toString().split(":")[1]);
		Bundle sendBundle = new Bundle();
		sendBundle.putSerializable("divice_info", mDeviceInfoBean);
		sendBundle.putDouble("deadband", deadband);
		sendBundle.putInt("STATE", 1);
		Intent intent;
		if(mDeviceInfoBean.getDeviceType() == 769) {
			intent = new Intent(this, ScheduleSettingActivity.class);
			// STATE 1 is set both as an intent extra and in the bundle; putExtras merges the
			// bundle into the intent's extras afterwards, with the same value.
			intent.putExtra("STATE", 1);
			intent.putExtra(ROWNUM, row);
			intent.putExtra(COLUMNNUM, column);
			sendBundle.putSerializable(SCHEDULE_DATA, mScheduleRowBeans);
		}else  {
			intent = new Intent(this, PCT503ScheduleSettingActivity.class);
			intent.putExtra("STATE", 1);
			intent.putExtra(ROWNUM, row);
			intent.putExtra(COLUMNNUM, column);
			// The 503 screen also gets the current slot codes, and may return a changed string
			// that onActivityResult stores.
			intent.putExtra("columnname", columnname);
			sendBundle.putSerializable(SCHEDULE_DATA, m503ScheduleRowBeans);
		}
		
		intent.putExtras(sendBundle);
		startActivityForResult(intent, REQUESTCODE);
	}
}
