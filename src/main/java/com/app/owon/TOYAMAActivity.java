/*
 * Remote-control screen that turns thirteen button taps into numbered commands for one device.
 * onCreate inflates the layout, registers this activity as the click listener of every button and
 * initializes DeviceCommands. getMessage, the base activity's response hook, fills mIEEE and mEP
 * from the device database when a reply with sequence 1009 arrives. Until such a reply has been
 * handled, sendCMD sends with a null IEEE and endpoint 0.
 */
package com.app.owon;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import app.aircon.db.DeviceManager;
import app.command.CommandBuilder;
import app.gateway.AppConfig;
import app.gateway.OnlineFilter;
import app.gateway.ProductModel;
import app.gateway.ZoneType;
import app.net.DeviceCommands;

import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SharePreferenceUtil;

public class TOYAMAActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Endpoint of the target device; it stays 0 until a 1009 reply is processed.
	 */
	private int mEP;
	/**
	 * IEEE address of the target device; it is null until getMessage fills it.
	 */
	private String mIEEE;
	private CommandBuilder mSocketAPI;
	private Button mNullBtn;
	private Button mSwitchBtn;
	private Button mOneBtn;
	private Button mTwoBtn;
	private Button mThreeBtn;
	private Button mFourBtn;
	private Button mFiveBtn;
	private Button mSixBtn;
	private Button mSevenBtn;

	private Button mLeftIncBtn;
	private Button mLeftDecBtn;
	private Button mRightIncBtn;
	private Button mRightDecBtn;

	private void findView() {
		mNullBtn = findViewById(R.id.toyama_null);
		mSwitchBtn = findViewById(R.id.toyama_switch);
		mOneBtn = findViewById(R.id.toyama_one);
		mTwoBtn = findViewById(R.id.toyama_two);
		mThreeBtn = findViewById(R.id.toyama_three);
		mFourBtn = findViewById(R.id.toyama_four);
		mFiveBtn = findViewById(R.id.toyama_five);
		mSixBtn = findViewById(R.id.toyama_six);
		mSevenBtn = findViewById(R.id.toyama_seven);
		mLeftDecBtn = findViewById(R.id.toyama_left_descrease);
		mLeftIncBtn = findViewById(R.id.toyama_left_increase);
		mRightDecBtn = findViewById(R.id.toyama_right_descrease);
		mRightIncBtn = findViewById(R.id.toyama_right_increase);
	}

	private void initEvent() {
		mNullBtn.setOnClickListener(this);
		mSwitchBtn.setOnClickListener(this);
		mOneBtn.setOnClickListener(this);
		mTwoBtn.setOnClickListener(this);
		mThreeBtn.setOnClickListener(this);
		mFourBtn.setOnClickListener(this);
		mFiveBtn.setOnClickListener(this);
		mSixBtn.setOnClickListener(this);
		mSevenBtn.setOnClickListener(this);
		mLeftDecBtn.setOnClickListener(this);
		mLeftIncBtn.setOnClickListener(this);
		mRightDecBtn.setOnClickListener(this);
		mRightIncBtn.setOnClickListener(this);
	}

	/**
	 * Passes the command code, together with the current mIEEE and mEP, to the shared
	 * DeviceCommands instance.
	 */
	private void sendCMD(int CMDType) {
		DeviceCommands.getInstance().sendCommand(mIEEE, mEP, CMDType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toyama_layout);
		SharePreferenceUtil sp = new SharePreferenceUtil(this, "owon_info");
		sp.setEnabled(false);
		mSocketAPI = new CommandBuilder();
		findView();
		initEvent();
		DeviceCommands.getInstance().initialize();
	}

	@Override
	public void getMessage(ResponseBean response) {
		try {
			int seq = response.getSequence();
			// Responses with a zero or negative sequence are ignored before any parsing.
			if (seq <= 0) {
				return;
			}
			// The parsed content is only printed; the device lookup below does not use it.
			Map<String, Object> mapValue = mSocketAPI.parseMessage(response.getContent());
			System.out.println("center接收到消息-->" + mapValue.toString());

			if (seq == 1009) {

				DeviceManager dbManage;
				dbManage = DeviceManager.getInstance(this);
				dbManage.open();
				List<DeviceAllInfoBean> mDeviceList = new ArrayList<DeviceAllInfoBean>();

				// Stored devices of model WA201 in any zone and any online state, limited to the
				// gateway MAC held by the shared TCP client.
				mDeviceList = dbManage.queryDevices(
						ProductModel.WA201,
						ZoneType.NULL,
						OnlineFilter.all,
						AppConfig.tcpClient.getMac2()
						);
				dbManage.close();

				// Each pass overwrites both fields, so the last device in the list wins. For
				// example, three WA201 devices leave the third as the target. An empty list leaves
				// the previous mIEEE and mEP unchanged.
				for (int j = 0; j < mDeviceList.size(); j++) {
					mIEEE = mDeviceList.get(j).getIeee();
					mEP = mDeviceList.get(j).getEp();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Code map: switch 100, buttons one to seven 101 to 107, left increase/decrease 108/109,
		// right increase/decrease 110/111, null 112. In each pair the increase button sends the
		// lower code.
		switch (v.getId()) {
		case R.id.toyama_null:
			sendCMD(112);
			break;
		case R.id.toyama_switch:
			sendCMD(100);
			break;
		case R.id.toyama_one:
			sendCMD(101);
			break;
		case R.id.toyama_two:
			sendCMD(102);
			break;
		case R.id.toyama_three:
			sendCMD(103);
			break;
		case R.id.toyama_four:
			sendCMD(104);
			break;
		case R.id.toyama_five:
			sendCMD(105);
			break;
		case R.id.toyama_six:
			sendCMD(106);
			break;
		case R.id.toyama_seven:
			sendCMD(107);
			break;
		case R.id.toyama_left_descrease:
			sendCMD(109);
			break;
		case R.id.toyama_left_increase:
			sendCMD(108);
			break;
		case R.id.toyama_right_descrease:
			sendCMD(111);
			break;
		case R.id.toyama_right_increase:
			sendCMD(110);
			break;
		}
	}

}
