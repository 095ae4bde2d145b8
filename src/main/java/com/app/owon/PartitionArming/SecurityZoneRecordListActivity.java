/*
 * Shows a paged, pull-to-refresh list of security history records and lets the user filter them by
 * device, date range and a radio choice held in mAlarm. Each filter change resets paging through
 * clearBuf, saves the filter in SharePreferenceUtil and sends a new query through
 * mowonsdkutil.setDeviceListCommand with the current page, mAlarm and the devices whose stored
 * status is 1. Replies arrive in getMessage: one code fills the record list and paging counters,
 * another syncs the local device table through updatelogdevices. The device dialog edits the
 * status column in DeviceManager directly, keeps a snapshot in deviceSelectFlag, and restores or
 * queries on cancel and confirm. listBuf is shared state between the sync step, the dialog and its
 * adapter.
 */
package com.app.owon.PartitionArming;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.adapter.DeviceSelectAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.security.adapter.SecurityZoneRecordAdapter;
import app.text.FontUtil;
import app.text.TimeDialogs;
import app.text.TimeUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.LogDeviceInfoBean;
import owon.sdk.entity.LogDeviceListBean;
import owon.sdk.entity.LogInfoBean1;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SecurityRecordListBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Function: (安防历史记录)
 */
public class SecurityZoneRecordListActivity extends BaseActionBarActivity
		implements View.OnClickListener {

	/**
	 * The ListView inside the pull-to-refresh wrapper; the record adapter is bound here, not on
	 * the wrapper.
	 */
	public ListView editListView;
	SecurityRecordListBean securityActionRecordListBean;
	/**
	 * Pull-to-refresh wrapper set to Mode.BOTH, so a pull down reloads page 1 and a pull up asks
	 * for the next page.
	 */
	PullToRefreshListView temperatureContent;
	private ImageView mDropDownToogle;
	private TextView mDeviceSelectButton;
	private TextView mTimeSelectButton;
	private TextView mStatusSelectButton;
	private TextView mModeSelectButton;
	private String mUser;
	private String mPass;
	private long mSUTC;
	private long mEUTC;
	/**
	 * Paging values copied from each record reply: mRcount is the total record count and
	 * mRpagecount the page size, used to work out the last page.
	 */
	private int mRpage;
	private int mRcount;
	private int mRpagecount;
	/**
	 * Page number sent with every query; set back to 1 by initData, onPullDownToRefresh and
	 * clearBuf.
	 */
	private int mPage;
	private int mRpageTotal;
	private int mAlarm;
	private int mStatus;
	private int mZoneType;
	private int mAStatus;
	/**
	 * Records collected over all loaded pages; the same list object is handed to the adapter, so
	 * it is cleared and refilled in place, never replaced.
	 */
	private List<LogInfoBean1> mLogInfo;
	private List<LogInfoBean1> logInfo;

	private SecurityZoneRecordAdapter securityRecordListAdapter;
	private PopupWindow mDropDownPopWindow;

	/**
	 * Built each time the device dialog opens; cancel and confirm set it back to null so the next
	 * opening builds a new one over the sorted listBuf.
	 */
	DeviceSelectAdapter mListAdapter = null;
	// 设备列表
	ListView deviceListView;
	// 设备多选全选标记和设备多选标记
	int allSelectFlag = 1, mQueryLogTimeFlag = 0, mQueryLogMode = 0,
			mQueryLogStatus = 1,mDeviceChangeFlag = 0;

	public static final String DEVICEID = "SecurityZoneRecordList";
	/**
	 * deviceSelectFlag snapshots the rows whose status was 1 when the dialog opened, so cancel and
	 * confirm can restore them; listBuf holds the device rows shown in the dialog.
	 */
	List<Map<String, Object>> deviceSelectFlag, listBuf;

	private SharePreferenceUtil mSharePreferenceUtil;

	/**
	 * Holds one device row so rows can be sorted by a number built from the IEEE string, then by
	 * endpoint.
	 */
	private static class SortableZone implements Comparable {
		private String ieee;
		private int ep;
		private String name;
		private int zoneType;
		private int status;

		public SortableZone(String ieee, int ep, String name, int zoneType,
				int status) {
			this.ieee = ieee;
			this.ep = ep;
			this.name = name;
			this.zoneType = zoneType;
			this.status = status;
		}
		
		
		/**
		 * Joins eight bytes little-endian: bArray[0] is the lowest byte and bArray[7] the highest,
		 * and each byte is masked with 0xff so a negative byte adds no sign bits. For
		 * {0x00,0x07,0,0,0,0,0,0x01} the result is 0x0100000000000700.
		 */
		public static  long bytesToLong(byte[] bArray) {
			return  bArray[ 0 ] & 0xffL  
	            | ( bArray[ 1 ] & 0xffL )  <<  8   
	            | ( bArray[ 2 ] & 0xffL )  <<  16   
	            | ( bArray[ 3 ] & 0xffL )  <<  24   
	            | ( bArray[ 4 ] & 0xffL )  <<  32   
	            | ( bArray[ 5 ] & 0xffL )  <<  40   
	            | ( bArray[ 6 ] & 0xffL )  <<  48   
	            | ( bArray[ 7 ] & 0xffL )  <<  56 ;
		}
		/**
		 * Casts its argument to SortableZone, so sorting a list that holds anything else throws
		 * ClassCastException.
		 */
		@Override
		public int compareTo(Object obj) {
			return compareWith((SortableZone) obj);
		}

		/**
		 * Returns 1 or -1 from the sign of the difference of the two parsed IEEE numbers; when
		 * they are equal, the endpoint difference decides, so a lower ep sorts first.
		 */
		public int compareWith(SortableZone z2) {
			long firstZoneNumber = parseIeee(getIeee());
			long secondZoneNumber = parseIeee(z2.getIeee());
			if ((firstZoneNumber - secondZoneNumber) == 0) {
				return getEp() - z2.getEp();
			} else {
				if ((firstZoneNumber - secondZoneNumber) > 0)
					return 1;
				else
					return -1;
			}
		}

		public int getEp() {
			return ep;
		}

		public String getName() {
			return name;
		}

		public String getIeee() {
			return ieee;
		}

		/**
		 * The string needs at least 15 characters or substring throws. Characters 0-1 become the
		 * highest byte, each next pair goes one byte lower, and the single character at index 14
		 * is the lowest byte. A non-hex character throws NumberFormatException. For
		 * "0102030405060708" this yields 0x0102030405060700.
		 */
		public long parseIeee(String ieee) {
			byte src[] = new byte[8];
			byte src0 = (byte) Integer.parseInt(ieee.substring(14, 15), 16);
			byte src1 = (byte) Integer.parseInt(ieee.substring(12, 14), 16);
			byte src2 = (byte) Integer.parseInt(ieee.substring(10, 12), 16);
			byte src3 = (byte) Integer.parseInt(ieee.substring(8, 10), 16);
			byte src4 = (byte) Integer.parseInt(ieee.substring(6, 8), 16);
			byte src5 = (byte) Integer.parseInt(ieee.substring(4, 6), 16);
			byte src6 = (byte) Integer.parseInt(ieee.substring(2, 4), 16);
			byte src7 = (byte) Integer.parseInt(ieee.substring(0, 2), 16);
			src[0] = src0;
			src[1] = src1;
			src[2] = src2;
			src[3] = src3;
			src[4] = src4;
			src[5] = src5;
			src[6] = src6;
			src[7] = src7;
			return bytesToLong(src);
		}

		public int getStatus() {
			return status;
		}

		public int getZoneType() {
			return zoneType;
		}

	}

	/** 按IEEE地址和端点排序 */
	public List<Map<String, Object>> sortValue(List<Map<String, Object>> addre) {
		// Every input map must hold Integer values under "status", "ep" and "zonetype", or the
		// casts below throw.
		List<SortableZone> allZoneList = new ArrayList<SortableZone>();
		List<Map<String, Object>> finalAddres = new ArrayList<Map<String, Object>>(); // 保存结果

		for (int i = 0; i < addre.size(); i++) {
			String name = (String) addre.get(i).get("name");
			int status = (Integer) addre.get(i).get("status");
			int ep = (Integer) addre.get(i).get("ep");
			String ieee = (String) addre.get(i).get("ieee");
			int zoneType = (Integer) addre.get(i).get("zonetype");

			SortableZone mSortableZone = new SortableZone(ieee, ep, name,
					zoneType, status);
			allZoneList.add(mSortableZone);
		}

		// 先按IEEE地址，再按端点排序
		Collections.sort(allZoneList);
		// Builds new maps holding only the five copied keys; the input list and its maps are left
		// unchanged.
		for (SortableZone mSortableZone : allZoneList) {
			Map<String, Object> rmap = new HashMap<String, Object>();
			rmap.put("ieee", mSortableZone.getIeee());
			rmap.put("ep", mSortableZone.getEp());
			rmap.put("name", mSortableZone.getName());
			rmap.put("zonetype", mSortableZone.getZoneType());
			rmap.put("status", mSortableZone.getStatus());
			finalAddres.add(rmap);
		}
		return finalAddres;
	}

	/** 按防区类型分组，每组排序后合并到新列表，原列表被清空 */
	private List<Map<String, Object>> EquipmentSorting(
			List<Map<String, Object>> mlistBuf) {
		// One bucket per zone type code that the switch below accepts; rows with any other code
		// are dropped from the result.
		List<Map<String, Object>> mInfraredSensorArray = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mSmokeDetectorArray = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mDoorMagnetArray = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mWaterSensorArray = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mCOInductorArray = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mEmergencyButtonArray = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mVibrationSensorArray = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < mlistBuf.size(); i++) {
			int zoneType = (Integer) mlistBuf.get(i).get("zonetype");
			switch (zoneType) {
			case 13:
				mInfraredSensorArray.add(mlistBuf.get(i));
				break;
			case 21:
				mDoorMagnetArray.add(mlistBuf.get(i));
				break;
			case 40:
				mSmokeDetectorArray.add(mlistBuf.get(i));
				break;

			case 42:
				mWaterSensorArray.add(mlistBuf.get(i));
				break;

			case 43:
				mCOInductorArray.add(mlistBuf.get(i));
				break;

			case 44:
				mEmergencyButtonArray.add(mlistBuf.get(i));
				break;

			case 45:
				mVibrationSensorArray.add(mlistBuf.get(i));
				break;
			default:
				break;
			}
		}
		// The input is emptied on purpose: callers pass listBuf and then add the sorted rows back
		// into the same list object, which the dialog adapter already holds.
		mlistBuf.clear();
		List<Map<String, Object>> sortedList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mDoorMagnetArraysSorted = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mInfraredSensorArraysSorted = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mEmergencyButtonArraysSorted = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mSmokeDetectorArraysSorted = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mWaterSensorArraysSorted = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mCOInductorArraysSorted = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mVibrationSensorArraysSorted = new ArrayList<Map<String, Object>>();

		// Groups are appended in a fixed order of type codes 21, 13, 44, 40, 42, 43, 45, each
		// group sorted by sortValue. For input types [13, 21, 99] the result is [the 21 row, the
		// 13 row], and the input ends up empty.
		mDoorMagnetArraysSorted = sortValue(mDoorMagnetArray);
		for (int i = 0; i < mDoorMagnetArraysSorted.size(); i++) {
			sortedList.add(mDoorMagnetArraysSorted.get(i));
		}

		mInfraredSensorArraysSorted = sortValue(mInfraredSensorArray);
		for (int i = 0; i < mInfraredSensorArraysSorted.size(); i++) {
			sortedList.add(mInfraredSensorArraysSorted.get(i));
		}

		mEmergencyButtonArraysSorted = sortValue(mEmergencyButtonArray);
		for (int i = 0; i < mEmergencyButtonArraysSorted.size(); i++) {
			sortedList.add(mEmergencyButtonArraysSorted.get(i));
		}

		mSmokeDetectorArraysSorted = sortValue(mSmokeDetectorArray);
		for (int i = 0; i < mSmokeDetectorArraysSorted.size(); i++) {
			sortedList.add(mSmokeDetectorArraysSorted.get(i));
		}

		mWaterSensorArraysSorted = sortValue(mWaterSensorArray);
		for (int i = 0; i < mWaterSensorArraysSorted.size(); i++) {
			sortedList.add(mWaterSensorArraysSorted.get(i));
		}

		mCOInductorArraysSorted = sortValue(mCOInductorArray);
		for (int i = 0; i < mCOInductorArraysSorted.size(); i++) {
			sortedList.add(mCOInductorArraysSorted.get(i));
		}

		mVibrationSensorArraysSorted = sortValue(mVibrationSensorArray);
		for (int i = 0; i < mVibrationSensorArraysSorted.size(); i++) {
			sortedList.add(mVibrationSensorArraysSorted.get(i));
		}

		return sortedList;
	}

	/**
	 * Handles messages posted to this activity: what 2 shows the synchronized_failed toast, and
	 * what 40016 stops the refresh animation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				ToastUtil.showToast(getApplicationContext(),
						R.string.synchronized_failed);
				break;

			case 40016:
				temperatureContent.onRefreshComplete();
				break;
			}
		}
	};
	long endPopWindowDismiss;
	long beginPopWindowDismiss = System.currentTimeMillis();

	private void findView() {
		temperatureContent = (PullToRefreshListView) findViewById(R.id.security_record_list);
		editListView = temperatureContent.getRefreshableView();
		// The loading labels below are set only for the pull-up (end) side of the list.
		temperatureContent.setMode(PullToRefreshBase.Mode.BOTH);
		temperatureContent.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.temperature_refresh_pull_to_refresh));
		temperatureContent.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		temperatureContent.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.temperature_refresh_release_to_refresh));
		temperatureContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// With no page size known yet (before the first reply, or after clearBuf) there is
				// nothing to page, so the refresh stops at once.
				if(mRpagecount == 0){
					temperatureContent.onRefreshComplete();
					return;
				}
				// Ceiling division for the page count: mRcount 45 and mRpagecount 20 give 2, and
				// since 40 < 45 the total becomes 3.
				mRpageTotal = mRcount / mRpagecount;
				if (mRpageTotal * mRpagecount < mRcount) {
					mRpageTotal = mRpageTotal + 1;
				}
				mPage = mPage + 1;
				/* 如果拉动超过记录最大界限 */
				if (mPage > mRpageTotal) {
					// Posted so that onRefreshComplete runs after this listener returns instead of
					// inside it.
					editListView.post(new Runnable() {
						@Override
						public void run() {
							temperatureContent.onRefreshComplete();
						}
					});
					// Steps back so mPage stays on the last valid page when the user pulls past
					// the end.
					mPage = mPage - 1;
					ToastUtil.showToast(getContext(), R.string.list_bottom);
					return;
				}
				//查询记录
				mowonsdkutil.setDeviceListCommand(getContext(), mPage, mAlarm, MaptoDeviceList());

			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A pull down always reloads from page 1; getMessage then clears mLogInfo because
				// mPage is 1.
				mPage = 1;
				//查询记录
				mowonsdkutil.setDeviceListCommand(getContext(), mPage, mAlarm, MaptoDeviceList());
			}
		});

		mDeviceSelectButton = (TextView) findViewById(R.id.device_select);
		mTimeSelectButton = (TextView) findViewById(R.id.time_select);
		mStatusSelectButton = (TextView) findViewById(R.id.status_select);
		mModeSelectButton = (TextView) findViewById(R.id.mode_select);
		mDeviceSelectButton.setOnClickListener(this);
		mTimeSelectButton.setOnClickListener(this);
		mStatusSelectButton.setOnClickListener(this);
		mModeSelectButton.setOnClickListener(this);

		mDropDownToogle = (ImageView) findViewById(R.id.drop_down_list);
	}

	/** initialize data */
	private void initData() {
		// The filter values come from preferences saved by earlier sessions, so the first query
		// uses the last chosen time range and mAlarm.
		mUser = mSharePreferenceUtil.getUser();
		mPass = mSharePreferenceUtil.getPass();
		mSUTC = mSharePreferenceUtil.getSUTC();
		mEUTC = mSharePreferenceUtil.getEUTC();
		mAlarm = mSharePreferenceUtil.getAlarm();
		mStatus = -1;
		mZoneType = -1;
		mAStatus = -1;
		mPage = 1;
		mQueryLogTimeFlag = mSharePreferenceUtil.getQueryLogTimeFlag();
		//查询记录
		showMyDialog5s();
		mowonsdkutil.setDeviceListCommand(getContext(), mPage, mAlarm, MaptoDeviceList());
	}

	private void showDropDownList(View view) {
		// The popup is built only once and kept; later calls just toggle it.
		if (mDropDownPopWindow == null) {
			View popupView = View.inflate(getContext(),
					R.layout.drop_down_list_history, null);
			FontUtil.applyFont((ViewGroup) popupView,
					(Activity) getContext(),
					"fonts/Kelson Sans Regular.ttf");

			mDropDownPopWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Outside touches dismiss the popup because a background drawable is set as well.
			mDropDownPopWindow.setOutsideTouchable(true);
			mDropDownPopWindow.setBackgroundDrawable(new BitmapDrawable(
					getResources()));
			popupView.findViewById(R.id.record_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDropDownPopWindow != null
							&& mDropDownPopWindow.isShowing()) {
						mDropDownPopWindow.dismiss();
					}
				}
			});
			popupView.findViewById(R.id.action_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mDropDownPopWindow != null
									&& mDropDownPopWindow.isShowing()) {
								mDropDownPopWindow.dismiss();
							}
							// This screen is finished before the action list screen is started, so
							// back navigation does not return here.
							SecurityZoneRecordListActivity.this.finish();
							Intent intent = new Intent(
									SecurityZoneRecordListActivity.this.getApplicationContext(),
									SecurityZoneActionListActivity.class);
							startActivity(intent);
						}
					});
		}
		mDropDownPopWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						beginPopWindowDismiss = System.currentTimeMillis();
					}
				});
		mDropDownPopWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Acts as a toggle: the same button opens the popup or closes it.
		if (!mDropDownPopWindow.isShowing()) {
			mDropDownPopWindow.showAsDropDown(view, 0, 0);
		} else {
			mDropDownPopWindow.dismiss();
		}
	}

	/** 时区相对UTC的偏移小时数 */
	private float subTimezone(String timezone) {
		// Returns the zone's current UTC offset in hours, with DST included. The hour and minute
		// parts are built from the absolute offset and the sign is then added back. For +5:30,
		// 19800000 ms gives 330 minutes, so 5 hours and 30 minutes, and the result is 5.5; for
		// -3:30 it is -3.5.
		TimeZone Zone = TimeZone.getTimeZone(timezone);
		Calendar mm = Calendar.getInstance();
		int dstOffset = Zone.getOffset(mm.getTimeInMillis());
		long phr = 0;
		float phr1 = 0;
		phr = dstOffset;
		if (dstOffset < 0) {
			phr = Math.abs(phr);
		}
		phr = phr / (1000 * 60);
		phr = phr / 60;

		long phr2 = 0;
		phr2 = dstOffset;
		if (dstOffset < 0) {
			phr2 = Math.abs(phr2);
		}
		phr2 = phr2 / (1000 * 60);
		phr2 = phr2 % 60;

		if (dstOffset < 0) {
			phr1 = Float.valueOf("-" + String.valueOf(phr) + ".0")
					- (float) (phr2 / 60.0);
		} else {
			phr1 = Float.valueOf(String.valueOf(phr) + ".0")
					+ (float) (phr2 / 60.0);
		}

		return phr1;
	}

	/** 用服务器返回的日志设备列表同步本地数据库 */
	private void updatelogdevices(List<LogDeviceInfoBean> buf){
		// A row counts as the same device when both IEEE and endpoint match. New rows are inserted
		// with status 1, and matched rows keep their stored status while name and zone type come
		// from the server.
		DeviceManager manager = new DeviceManager();
		List<LogDeviceInfoBean> list = buf;
		boolean flag2 = true;
		// Overwrites the shared listBuf with the current database rows for this account.
		listBuf = manager.getDevices(AppConfig.accountInfo.getAccountId());
		//数据库为空时首次插入所有的列表信息
		if (listBuf.size() == 0) {
			for (int i = 0; i < list.size(); i++) {

				manager.insertDevice(list.get(i).getIeee(), list.get(i).getEp(), list.get(i)
						.getName(), list.get(i).getIasZone(),
						1, AppConfig.accountInfo.getAccountId());

			}
			//更新
		} else if (listBuf.size() > list.size()) {
			for (int i = 0; i < listBuf.size(); i++) {			
				flag2 = false;
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getIeee()
							.equals(listBuf.get(i).get("ieee").toString())
							&& list.get(j).getEp() == Integer.valueOf(listBuf.get(i)
									.get("ep").toString())) {
						manager.updateDevice(list.get(j).getIeee(), list.get(j).getEp(),
								list.get(j).getName(), list.get(j).getIasZone(),
								Integer.valueOf(listBuf.get(i).get("status").toString()),
								AppConfig.accountInfo.getAccountId());
						flag2 = false;
						break;
					}
					flag2 = true;
				}
				if (flag2) {
					manager.deleteDevice(String.valueOf(listBuf.get(i).get("ieee")
							.toString()), Integer.valueOf(listBuf.get(i).get("ep").toString()),
							AppConfig.accountInfo.getAccountId());
				}
			}
		} else {
			// The server list is the same size or larger, so local rows the server does not list
			// are deleted, matched rows are updated and unmatched server rows are inserted.
			for (int j = 0; j < listBuf.size(); j++) {
				// First pass: local rows with no server match are deleted; the later pass still
				// loops over the listBuf rows read before these deletes.
				flag2 = true;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getIeee().equals(listBuf.get(j).get("ieee").toString())
							&& list.get(i).getEp() == Integer.valueOf(listBuf.get(j).get("ep").toString())) {
						flag2 = false;
						break;
					}
				}
				if (flag2) {
					manager.deleteDevice(listBuf.get(j).get("ieee").toString(), Integer.valueOf(listBuf.get(j).get("ep").toString()),
							AppConfig.accountInfo.getAccountId());
				}
			}
			// Second pass: each server entry updates its matching local row or is inserted with
			// status 1.
			for (int i = 0; i < list.size(); i++) {
				flag2 = true;
				for (int j = 0; j < listBuf.size(); j++) {
					if (list.get(i).getIeee()
							.equals(listBuf.get(j).get("ieee").toString())
							&& list.get(i).getEp() == Integer.valueOf(listBuf.get(j)
									.get("ep").toString())) {
						flag2 = false;
						manager.updateDevice(list.get(i).getIeee(), list.get(i).getEp(),
								list.get(i).getName(), list.get(i).getIasZone(),
								Integer.valueOf(listBuf.get(j).get("status").toString()),
								AppConfig.accountInfo.getAccountId());
						break;
					}
				}
				if (flag2) {

					manager.insertDevice(list.get(i).getIeee(), list.get(i).getEp(),
							list.get(i).getName(), list.get(i).getIasZone(),
							1, AppConfig.accountInfo.getAccountId());
				}
			}
		}
	}
	
	/**
	 * Builds the device list sent with each query from rows whose status is 1, carrying only ieee
	 * and ep. Returns null when the manager returns null, and an empty list when nothing is
	 * selected.
	 */
	List<DeviceAllInfoBean> MaptoDeviceList(){
		List<DeviceAllInfoBean> devicelist = null;
		List<Map<String, Object>>  maplist = null;
		DeviceManager manager = DeviceManager.getInstance(this);
		maplist = manager.getDevices(AppConfig.accountInfo.getAccountId());
		if(maplist == null){
			return null;
		}
		devicelist = new ArrayList<DeviceAllInfoBean>();
		// 只取选中的设备
		for (Map<String, Object> map : maplist) {
			if(Integer.valueOf(map.get("status").toString()) != 1){
				continue;
			}
			DeviceAllInfoBean bean= new DeviceAllInfoBean();
			bean.setIeee(map.get("ieee").toString());
			bean.setEp(Integer.valueOf(map.get("ep").toString()));
			devicelist.add(bean);
		}
		
		return devicelist;
		
	}

	@Override
	public View setMainContainer() {
		// Inflated with no parent view; the base activity receives it as this screen's content.
		return this.getLayoutInflater()
				.inflate(
						R.layout.z_security_record_list_layout_content, null);
	}

	/**
	 * resume
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	//查询记录
	@Override
	public void getMessage(int code, BaseBean buf) {
		super.getMessage(code, buf);
		// A null reply is ignored after the base class has seen it.
		if(buf == null){
			return;
		}
		switch (code) {
		case 20014:// 历史记录查询
			// Record reply: stores the paging counters, then appends this page's records to
			// mLogInfo.
			securityActionRecordListBean = (SecurityRecordListBean) buf;
			disMissMyDialog();
			if (temperatureContent.isRefreshing()) {
				temperatureContent.onRefreshComplete();
			}
			mRpage = securityActionRecordListBean.getRpage();
			mRpagecount = securityActionRecordListBean.getRpagecount();
			mRcount = securityActionRecordListBean.getRcount();
			logInfo = securityActionRecordListBean
					.getListLogInfoBeans();
			// An empty page still goes through the steps below, so on page 1 the list is cleared
			// and shows nothing.
			if(logInfo.size() == 0){
				ToastUtil.showToast(getContext(),R.string.no_data);
			}
			if (mLogInfo == null) {
				mLogInfo = new ArrayList<LogInfoBean1>();
			}
			if (mPage == 1) {// 第一次加载时List清空,防止数据累加
				mLogInfo.clear();
			}
			for (int i = 0; i < logInfo.size(); i++) {
				// Each record is copied into a new LogInfoBean1, so mLogInfo keeps no reference to
				// the reply's own objects.
				LogInfoBean1 logBo = new LogInfoBean1();
				logBo.setIeee(logInfo.get(i).getIeee());
				logBo.setUtc(logInfo.get(i).getUtc());
				logBo.setAlarm(logInfo.get(i).getAlarm());
				logBo.setAstatus(logInfo.get(i).getAstatus());
				logBo.setEp(logInfo.get(i).getEp());
				logBo.setName(logInfo.get(i).getName());
				logBo.setStatus(logInfo.get(i).getStatus());
				logBo.setZoneType(logInfo.get(i).getZoneType());
				logBo.setZoneName(logInfo.get(i).getZoneName());		
				mLogInfo.add(logBo);
			}			
			// Initialize the Adapter
			if (securityRecordListAdapter == null) {
				securityRecordListAdapter = new SecurityZoneRecordAdapter(SecurityZoneRecordListActivity.this,
						mLogInfo);
				// Bind to Adapter
				editListView.setAdapter(securityRecordListAdapter);
			} else {
				// Notification data changed
				securityRecordListAdapter.notifyDataSetChanged();
			}
			break;
		case 1298://查询日志设备列表
			// Device list reply: syncs the local device table, which the device dialog and
			// MaptoDeviceList then read.
			updatelogdevices(((LogDeviceListBean)buf).getLogdevices());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void getMessage(ResponseBean msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarTitle(getResources().getString(R.string.history_record), false);
		setActionBarRightButton(R.drawable.drop_down_list_normal, this);
		setLeftImageButton(false, this);
		// Preferences and the facade must exist before initData, which reads the saved filter and
		// sends the first query.
		mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
		mowonsdkutil = new DeviceFacade(this);
		findView();
		initData();
	}

	public List<Map<String, Object>> getListBuf() {
		return listBuf;
	}

	public void setListBuf(List<Map<String, Object>> buf) {
		listBuf = buf;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_iv:
			showDropDownList(v);
			break;
		case R.id.left_iv:
			this.finish();
			break;
		case R.id.device_select:
			// Opens the device picker; all selection changes are written straight to the status
			// column through DeviceManager.
			final DeviceManager manager = DeviceManager.getInstance(this);
			// 设备选择对话框
			final CustomDialog customDialog = new CustomDialog(
					SecurityZoneRecordListActivity.this);
			// 加载视图
			View view = LayoutInflater.from(SecurityZoneRecordListActivity.this)
					.inflate(R.layout.dialog_log_device_list_layout, null);
			deviceListView = (ListView) view.findViewById(R.id.list_view);

			if (listBuf == null) {
				listBuf = new ArrayList<Map<String, Object>>();
			}
			// Loads this account's device rows from the database in place of the list created just
			// above.
			listBuf = manager.getDevices(AppConfig.accountInfo.getAccountId());
			// 判断输出是否全选标记，进行全选标记
			if (deviceSelectFlag == null) {
				deviceSelectFlag = new ArrayList<Map<String, Object>>();
			} else {
				deviceSelectFlag.clear();
				deviceSelectFlag = null;
				deviceSelectFlag = new ArrayList<Map<String, Object>>();
			}
			int selectedCount = 0;
			//将选中的设备存入deviceSelectFlag
			for (int i = 0; i < listBuf.size(); i++) {
				selectedCount = Integer.valueOf(listBuf.get(i).get("status").toString()) == 1 ? selectedCount + 1
						: selectedCount;
				if (Integer.valueOf(listBuf.get(i).get("status").toString()) == 1) {
					deviceSelectFlag.add(listBuf.get(i));
				}
			}
			if (selectedCount == listBuf.size()) {
				allSelectFlag = 1;
			} else if (selectedCount == 0) {
				allSelectFlag = 2;
			} else if (selectedCount < listBuf.size()) {
				allSelectFlag = 3;
			}
			// 设置数据适配器
			if (mListAdapter == null) {
					// EquipmentSorting empties listBuf and returns the sorted rows, which are then
					// added back into the same listBuf object that the adapter is given.
					List<Map<String, Object>> mlistBuf = EquipmentSorting(listBuf);
					for (int i = 0; i < mlistBuf.size(); i++) {
						listBuf.add(mlistBuf.get(i));
					}
				mListAdapter = new DeviceSelectAdapter(SecurityZoneRecordListActivity.this,listBuf,allSelectFlag);
				deviceListView.setAdapter(mListAdapter);
			} else {
				listBuf = EquipmentSorting(listBuf);
				mListAdapter.notifyDataSetChanged();
			}
			deviceListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View itemView, int position, long id) {
							// Position 0 is the select-all row, so device rows sit at position -
							// 1. When everything is selected it clears all rows to status 0;
							// otherwise it sets all rows to 1.
							if (position == 0) {//全选/取消全选
								if (allSelectFlag == 1) {
									for (int i = 0; i < listBuf.size(); i++) {
										manager.updateDevice(
												listBuf.get(i)
														.get("ieee").toString(),
												Integer.valueOf(listBuf.get(i).get("ep").toString()),
												listBuf.get(i).get("name").toString(),
												Integer.valueOf(listBuf.get(i).get("zonetype").toString()),
												0, AppConfig.accountInfo.getAccountId());
									}
									allSelectFlag = 2;
								} else if (allSelectFlag == 2) {
									for (int i = 0; i < listBuf.size(); i++) {
										manager.updateDevice(
												listBuf.get(i)
														.get("ieee")
														.toString(),
												Integer.valueOf(listBuf.get(
														i).get("ep")
														.toString()),
												listBuf.get(i).get("name")
														.toString(),
												Integer.valueOf(listBuf.get(
														i).get("zonetype")
														.toString()),
												1, AppConfig.accountInfo.getAccountId());
									}
									allSelectFlag = 1;
								} else {
									for (int i = 0; i < listBuf.size(); i++) {
										manager.updateDevice(
												listBuf.get(i)
														.get("ieee")
														.toString(),
												Integer.valueOf(listBuf.get(
														i).get("ep")
														.toString()),
												listBuf.get(i).get("name")
														.toString(),
												Integer.valueOf(listBuf.get(
														i).get("zonetype")
														.toString()),
												1, AppConfig.accountInfo.getAccountId());
									}
									allSelectFlag = 1;
								}

							}else {
								// Flips one device between status 0 and 1, then counts the stored
								// statuses again to set allSelectFlag to 1, 2 or 3.
								if (Integer.valueOf(listBuf.get(position - 1)
										.get("status").toString()) == 0) {
									manager.updateDevice(
											listBuf.get(position - 1)
													.get("ieee")
													.toString(),
											Integer.valueOf(listBuf.get(
													position - 1).get("ep")
													.toString()),
											listBuf.get(position - 1).get("name")
													.toString(),
													Integer.valueOf(listBuf.get(
															position - 1).get("zonetype")
															.toString()),
											1, AppConfig.accountInfo.getAccountId());
								} else {
									manager.updateDevice(
											listBuf.get(position - 1)
													.get("ieee")
													.toString(),
											Integer.valueOf(listBuf.get(
													position - 1).get("ep")
													.toString()),
											listBuf.get(position - 1).get("name")
													.toString(),
													Integer.valueOf(listBuf.get(
															position - 1).get("zonetype")
															.toString()),
											0, AppConfig.accountInfo.getAccountId());
								}
								int checkedCount = 0;
								List<Map<String, Object>> data = manager.getDevices(AppConfig.accountInfo.getAccountId());
							
								for (int i = 0; i < data.size(); i++) {
									checkedCount = Integer.valueOf(data.get(i)
											.get("status").toString()) == 1 ? checkedCount + 1
											: checkedCount;
								}
								// 判断输出是否全选标记，进行全选标记
								if (checkedCount == data.size()) {
									allSelectFlag = 1;
								} else if (checkedCount == 0) {
									allSelectFlag = 2;
								} else if (checkedCount < data.size()) {
									allSelectFlag = 3;
								}
							
							}

							// 重新获取值
							if(listBuf != null ){
								// Refilled in place instead of replaced, because the adapter holds
								// this list object.
								listBuf.clear();
							}
							List<Map<String, Object>> mlistBuf = EquipmentSorting(manager.getDevices(AppConfig.accountInfo.getAccountId()));
							for (int i = 0; i < mlistBuf.size(); i++) {
								listBuf.add(mlistBuf.get(i));
							}
							mListAdapter.setMode(allSelectFlag);
							mListAdapter.notifyDataSetChanged();
						}
					});
			// 信息填充所用的 view 代替dialog原来的内容
		customDialog.replaceContentLayout(view);
		// Cancel restores the snapshot: with an empty snapshot every device is set to 1; otherwise
		// all are set to 0 and only the snapshot rows back to 1. No query is sent.
		customDialog.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        customDialog.dismiss();
						mListAdapter = null;
						allSelectFlag = 1;
						List<Map<String, Object>> data = manager
								.getDevices(AppConfig.accountInfo.getAccountId());
						if (deviceSelectFlag.size() == 0) {
							for (int i = 0; i < data.size(); i++) {
								manager.updateDevice(
										data.get(i).get("ieee").toString(),
										Integer.valueOf(data.get(i).get("ep").toString()),
										data.get(i).get("name").toString(),
										Integer.valueOf(data.get(i).get("zonetype").toString()),
										1, AppConfig.accountInfo.getAccountId());
							}
						} else {
							for (int i = 0; i < data.size(); i++) {
								manager.updateDevice(
										data.get(i).get("ieee").toString(),
										Integer.valueOf(data.get(i).get("ep").toString()),
										data.get(i).get("name").toString(),
										Integer.valueOf(data.get(i).get("zonetype").toString()),
										0, AppConfig.accountInfo.getAccountId());
							}
							for (int i = 0; i < deviceSelectFlag.size(); i++) {
								manager.updateDevice(
										deviceSelectFlag.get(i).get("ieee")
												.toString(),
										Integer.valueOf(deviceSelectFlag
												.get(i).get("ep")
												.toString()),
										deviceSelectFlag.get(i).get("name")
												.toString(),
										Integer.valueOf(deviceSelectFlag
												.get(i).get("zonetype")
												.toString()),
										1, AppConfig.accountInfo.getAccountId());
							}
						}
					}
				});
			customDialog.setConfirmText(R.string.text_done);
			customDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    customDialog.dismiss();
					mListAdapter = null;
					allSelectFlag = 1;
					// Reads back the rows now stored with status 1 to compare them with the
					// snapshot taken when the dialog opened.
					List<Map<String, Object>> trueDate = new ArrayList<Map<String, Object>>();
					List<Map<String, Object>> data = manager.getDevices(AppConfig.accountInfo.getAccountId());
					// 取出当前选中的设备
					for (int j = 0; j < data.size(); j++) {
						if (Integer.valueOf(data.get(j).get("status").toString()) == 1) {
							trueDate.add(data.get(j));
						}
					}
					// An empty selection is refused: the snapshot rows get their saved status
					// back, a toast is shown and no query is sent.
					if (trueDate.size() == 0) {
						// 一个都没选时恢复原来的选择
						for (int j = 0; j <deviceSelectFlag.size(); j++) {
							manager.updateDevice(
									deviceSelectFlag.get(j).get("ieee")
											.toString(),
									Integer.valueOf(deviceSelectFlag
											.get(j).get("ep")
											.toString()),
									deviceSelectFlag.get(j).get("name")
											.toString(),
									Integer.valueOf(deviceSelectFlag
											.get(j).get("zonetype")
											.toString()),
									Integer.valueOf(deviceSelectFlag
											.get(j).get("status")
											.toString()), AppConfig.accountInfo.getAccountId());
						}
								ToastUtil.showToast(SecurityZoneRecordListActivity.this, SecurityZoneRecordListActivity.this.getResources().getString(R.string.log_device_list_null));
						return;
					} else if (trueDate.size() != deviceSelectFlag.size()) {
						clearBuf();

					} else {
						// With equal counts, counts snapshot and selected rows that share ieee and
						// ep; if every selected row matched, the selection did not change and no
						// query is sent.
						for (int i = 0; i < trueDate.size(); i++) {
							for (int j = 0; j < deviceSelectFlag.size(); j++) {
								if ((deviceSelectFlag.get(j)
										.get("ieee").equals(
												trueDate.get(i)
														.get("ieee")))
										&& (deviceSelectFlag.get(j)
												.get("ep").equals(
														trueDate.get(i)
																.get("ep")))) {
									mDeviceChangeFlag++;
								}
							}
						}
						if (mDeviceChangeFlag != trueDate.size()) {
							clearBuf();

							mDeviceChangeFlag = 0;
						} else {
							mDeviceChangeFlag = 0;
							return;
						}
					}
					// The query sends the page reset by clearBuf and the devices now selected.
					listBuf = trueDate;
					
					//查询记录
					showMyDialog5s();
					mowonsdkutil.setDeviceListCommand(getContext(), mPage, mAlarm, MaptoDeviceList());
				}

			});
			customDialog.show();
			break;

		case R.id.time_select:
			long i= mSharePreferenceUtil.getSUTC();
			long j = mSharePreferenceUtil.getEUTC();
			// The zone offset in seconds; 5.5 hours gives 19800. It is added to the stored bounds
			// for display and subtracted from the picked bounds before they are stored.
			final float time = subTimezone(mSharePreferenceUtil
					.getTimeZone()) * 3600;
			i += time ;
			j += time ;
			Time begintime = TimeUtil.fromSecondsSince2000(i);
			// The stored end is moved back one day (86400 seconds) before it is shown as the end
			// date.
			Time endtime = TimeUtil.fromSecondsSince2000(j-86400);
					TimeDialogs.createLogDateRangeDialog(this, v, mQueryLogTimeFlag,
							begintime.year, begintime.month, begintime.monthDay,
							endtime.year, endtime.month, endtime.monthDay,
							new TimeDialogs.OnLogDateRangeListener() {
								@Override
								public void onDateRangeSet(View v,
										int beginYear_tv, int beginMonth_tv,
										int beginDay_tv, int endYear_tv,
										int endMonth_tv, int endDay_tv,
										boolean bool) {
									// bool true clears the range: the bounds become 0 with
									// mQueryLogTimeFlag 0, and nothing happens if either bound is
									// already 0.
									if (bool) {
										if(mSUTC == 0 || mEUTC==0 ){
											return;
										}
										clearBuf();
										mSUTC = 0;
										mEUTC = 0;
										mQueryLogTimeFlag = 0;
										mSharePreferenceUtil.setSUTC(mSUTC);
										mSharePreferenceUtil.setEUTC(mEUTC);
										mSharePreferenceUtil.setQueryLogTimeFlag(mQueryLogTimeFlag);
										//查询记录
										showMyDialog5s();
										mowonsdkutil.setDeviceListCommand(getContext(), mPage, mAlarm, MaptoDeviceList());
									} else {
										long beginUtc = TimeUtil.toEpochSeconds(beginYear_tv, beginMonth_tv, beginDay_tv+1, 0, 0, 0);					
										long endUtc = TimeUtil.toEpochSeconds(endYear_tv, endMonth_tv, endDay_tv+1, 23, 59, 59);
										// 当前选中同一时间段，不发包添加，否则发包添加
										beginUtc=(long) (beginUtc-time);
										endUtc=(long) (endUtc-time);
										// Picking the same range again sends no query.
										if (mSUTC == beginUtc && mEUTC ==endUtc) {
											return;
										}
										clearBuf();
										mSUTC = beginUtc;
										mEUTC = endUtc;
										mQueryLogTimeFlag = 1;
										mSharePreferenceUtil.setSUTC(mSUTC);
										// The stored end is one second less than mEUTC, while the
										// field keeps the full value.
										mSharePreferenceUtil.setEUTC(mEUTC-1);
										mSharePreferenceUtil.setQueryLogTimeFlag(mQueryLogTimeFlag);
										//查询记录
										showMyDialog5s();
										mowonsdkutil.setDeviceListCommand(getContext(), mPage, mAlarm, MaptoDeviceList());
									}
								}
							}).show();
			break;
		case R.id.status_select:

			// The picked radio index becomes mAlarm and is saved; picking the current index again
			// does nothing.
			TimeDialogs.createLogRadioDialog(this, v, mAlarm,
					new TimeDialogs.OnRadioSelectListener() {
						@Override
						public void onRadioSelect(View v, int selectedIndex) {
							if (mAlarm == selectedIndex) {
								return;
							}
							clearBuf();
							mAlarm = selectedIndex;
							mSharePreferenceUtil.setAlarm(mAlarm);
							//查询记录
							showMyDialog5s();
							mowonsdkutil.setDeviceListCommand(getContext(), mPage, mAlarm, MaptoDeviceList());
						}
					}).show();
			break;
		default:
			break;
		}
	}

	/** 初始化页数 清空缓存 清空适配器 */
	private void clearBuf() {
		// Puts paging back to page 1 with no page size known, so a pull up stops at once until the
		// next reply. The null adapter makes the next record reply build and bind a new one.
		mPage = 1;
		mRpageTotal = 0;
		mRpagecount = 0;
		securityRecordListAdapter = null;
	}

}
