/*
 * Walks the gateway's device list one device at a time, building GetFactoryInfoBean rows that a
 * ListView shows. mCurrentSendCMD is the cursor. initData refreshes the list and calls sendCommand
 * for the current index. Each handled reply appends a row, advances the cursor and calls initData
 * again, so only one request is outstanding at a time. Reply 1374 carries full details, while 1375
 * carries only a model, and addRow fills in missing details with dashes. The walk ends once the
 * cursor passes the last device.
 */
package com.app.owon.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.adapter.FactoryInfoAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.text.FontUtil;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.GetDevModelBean;
import owon.sdk.entity.GetFactoryInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class FactoryInfoActivity extends BaseActionBarActivity implements
		OnClickListener {

	private ListView editListView;
	private FactoryInfoAdapter mListAdapter;
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * The same list instance is handed to FactoryInfoAdapter, so appending to it and calling
	 * notifyDataSetChanged shows the new rows.
	 */
	private List<GetFactoryInfoBean> mGetFactoryInfoBean = new ArrayList<GetFactoryInfoBean>();
	private List<DeviceAllInfoBean> mDeviceAllInfoBean;
	/**
	 * Index in mDeviceAllInfoBean of the device being queried. It also equals the number of rows
	 * added so far.
	 */
	private int mCurrentSendCMD = 0;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	@Override
	public View setMainContainer() {

		View mainView = this.getLayoutInflater().inflate(
				R.layout.timezone_layout, null);
		setActionBarTitle("获取设备信息");
		this.setLeftImageButton(false, new OnClickListener() {
			@Override
			public void onClick(View v) {
				FactoryInfoActivity.this.finish();
			}
		});

		return mainView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mowonsdkutil = new DeviceFacade(this);
		View v = this.getWindow().getDecorView();
		FontUtil.applyFont((ViewGroup) v, this, "fonts/Kelson Sans Regular.ttf");
		mSharePreferenceUtil = new SharePreferenceUtil(this,
				"owon_info");
		this.setLeftImageButton(false, this);
		this.initView();
		this.initData();
	}

	private void initView() {

		editListView = (ListView) findViewById(R.id.timezone_list);
		// The device list is read once for the current gateway, and its order fixes the query
		// order.
		mDeviceAllInfoBean = DeviceManager
				.getInstance(FactoryInfoActivity.this)
				.getDeviceList(AppConfig.instance.getGatewayId());

	}

	private void initData() {

		// The first call creates the adapter. Later calls, made from reply handling, only refresh
		// it.
		if (mListAdapter == null) {
			mListAdapter = new FactoryInfoAdapter(this, mGetFactoryInfoBean);
			editListView.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}
		sendCommand(mCurrentSendCMD);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_iv) {
			this.finish();
		}
	}

	@Override
	public void getMessage(ResponseBean responseBean) {

	}

	@Override
	public void getMessage(int what, BaseBean responseBean) {
		super.getMessage(what, responseBean);
		if (responseBean != null) {

			switch (what) {
			case 1374:
				GetFactoryInfoBean factoryinfoBean = (GetFactoryInfoBean) responseBean;
				
				if (factoryinfoBean.isResult()) {
					// When the model or date code is empty, resetDevice is sent for the same
					// device. No row is added and the cursor stays put, so a later reply for this
					// index decides its row.
					if(factoryinfoBean.getDevModel().equals("") || factoryinfoBean.getDateCode().equals("")){
						mowonsdkutil.resetDevice(mDeviceAllInfoBean
								.get(mCurrentSendCMD));
						break;
					}
					mGetFactoryInfoBean.add(factoryinfoBean);
					mCurrentSendCMD = mCurrentSendCMD + 1;
					initData();
				} else {
					// A failed reply yields a placeholder row, so the walk continues past
					// this device.
					addRow("-------");
				}
				break;
				
			case 1375:
				GetDevModelBean getDevModelBean = (GetDevModelBean) responseBean;
				if(getDevModelBean.isResult()){
					// An empty model is treated like a failure and shown as dashes.
					if(getDevModelBean.getModel().equals("")){
						addRow("-------");
						break;
					}
					// Model known: add a row with that model and move on.
					addRow(getDevModelBean.getModel());
				} else {
					addRow("-------");
				}
				break;
			default:
				break;
			}
		}
	}

	/** Adds a row for the device being walked, with that model and no factory details, and moves on. */
	private void addRow(String model) {
		// Reads ieee and ep at the cursor, so mCurrentSendCMD must still point at the device this
		// reply belongs to. The increment and the initData call below then request the next
		// device.
		GetFactoryInfoBean factoryInfoBean = new GetFactoryInfoBean();
		factoryInfoBean.setIeee(mDeviceAllInfoBean
				.get(mCurrentSendCMD).getIeee());
		factoryInfoBean.setEp(mDeviceAllInfoBean
				.get(mCurrentSendCMD).getEp());
		factoryInfoBean.setDevModel(model);
		factoryInfoBean.setManuName("-------");
		factoryInfoBean.setDateCode("-------");
		factoryInfoBean.setAppVersion(0);
		mGetFactoryInfoBean.add(factoryInfoBean);
		mCurrentSendCMD = mCurrentSendCMD + 1;
		initData();
	}

	@Override
	public void doError(int socketCommand) {

	}

	private void sendCommand(int currentSendCMD) {
		// With 3 devices, size-1 is 2, so a cursor of 3 returns and the walk ends. With an empty
		// list, size-1 is -1, so even cursor 0 returns and nothing is sent.
		if (currentSendCMD > mDeviceAllInfoBean.size() - 1) {
			return;
		}

		// After the guard above the list cannot be empty, so this check always passes.
		if (mDeviceAllInfoBean.size() > 0) {
			mowonsdkutil.deleteDeviceSchedule(mDeviceAllInfoBean
					.get(currentSendCMD));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
