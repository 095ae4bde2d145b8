/*
 * Manual test screen for the TcpClient shared through AppConfig. onCreate creates the client if
 * none exists and presets local connection values. Three buttons reconfigure and reconnect the
 * client for the access-point host, an empty host or a cloud host. Two buttons queue the same
 * version request with sequence 1302, and the second of them also shows a loading dialog; a third
 * button only shows the dialog. Once the start button hands dataHandler to the client, a message
 * with what == 1 dismisses the dialog.
 */
package com.app.owon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.app.smartowon.R;

import org.json.JSONException;

import owon.sdk.entity.RequestBean;

import app.command.CommandBuilder;
import app.dialog.TimedDialog;
import app.gateway.AppConfig;
import app.net.TcpClient;

public class TestActivity extends Activity {
	/**
	 * Each mode button overwrites url, user, pwd and isCloud before it reconnects, while mac keeps
	 * its onCreate value.
	 */
	public String url;
	public String pwd;
	public String user;
	public String mac;
	public boolean isCloud;

	private TimedDialog mDialogUtil;
	private CommandBuilder mSocketAPI;
	/**
	 * Both command buttons pass this same instance after resetting its sequence and request.
	 */
	private RequestBean m_RequestBean;

	@SuppressLint("HandlerLeak")
	private final Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("TCPClient", "dataHandler get msg");
			Bundle data;
			// Both cases read the "Message" string from the bundle, but only what == 1 closes the
			// loading dialog; other codes are ignored.
			switch (msg.what) {
			case 0:
				data = msg.getData();
				String message_print = data.getString("Message");
				break;
			case 1:
				data = msg.getData();
				message_print = data.getString("Message");

				disMissDialog();

				break;
			}
		}
	};

	/**
	 * Does nothing when no dialog has been created yet or when it is already hidden.
	 */
	private void disMissDialog() {
		if (mDialogUtil != null) {
			if (mDialogUtil.isShowing()) {
				mDialogUtil.cancelAndDismiss();
			}
		}
	}

	private void showDialog() {
		// Each call builds a new dialog and replaces the reference, so disMissDialog can only
		// reach the most recent one.
		mDialogUtil = new TimedDialog(getContext(), R.string.loading);
		mDialogUtil.show();
	}

	protected Context getContext() {
		return this;
	}

	public Button btnStart;
	public Button btnStop;
	public Button btnAP;
	public Button btnWLAN;
	public Button btnCloud;
	public Button btnCMD1;
	public Button btnCMD2;
	public Button btnCMD3;
	// / <summary>
	// / 初始化
	// / </summary>
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		m_RequestBean = new RequestBean();
		mSocketAPI = new CommandBuilder();
		// The client is created only when none exists and is kept in AppConfig, so reopening this
		// screen reuses the existing object.
		if (AppConfig.tcpClient == null) {
			AppConfig.tcpClient = new TcpClient();
		}
		url = AppConfig.AP_HOST;
		pwd = "LOCAL_PASSWORD";
		user = "local_user";
		mac = "0011223344556677";

		isCloud = false;

		btnStart = (Button) this.findViewById(R.id.Btn_Start);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes the client's messages to dataHandler, which closes the loading dialog
				// when what == 1.
				AppConfig.tcpClient.setHandler(dataHandler);
			}
		});
		btnStop = (Button) this.findViewById(R.id.Btn_Stop);
		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		btnAP = (Button) this.findViewById(R.id.Btn_AP);
		btnAP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				url = AppConfig.AP_HOST;
				user = "local_user";
				pwd = "LOCAL_PASSWORD";
				isCloud = false;
				// The two trailing flags are false, true here and in the WLAN case, and true,
				// false in the cloud case, in step with isCloud.
				AppConfig.tcpClient.configureAndReconnect(url, mac, user, pwd, false, true);
				AppConfig.tcpClient.handleError(83);
			}
		});
		btnWLAN = (Button) this.findViewById(R.id.Btn_WLAN);
		btnWLAN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty url is passed on to configureAndReconnect as it is.
				url = "";
				user = "local_user";
				pwd = "LOCAL_PASSWORD";
				isCloud = false;
				AppConfig.tcpClient.configureAndReconnect(url, mac, user, pwd, false, true);
				AppConfig.tcpClient.handleError(98);
			}
		});

		btnCloud = (Button) this.findViewById(R.id.Btn_Cloud);
		btnCloud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				url = "cloud.example";
				user = "cloud_user";
				pwd = "CLOUD_PASSWORD";
				isCloud = true;
				AppConfig.tcpClient.configureAndReconnect(url, mac, user, pwd, true, false);
				AppConfig.tcpClient.handleError(112);
			}
		});

		btnCMD1 = (Button) this.findViewById(R.id.Btn_TestCMD1);
		btnCMD1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The session is read at click time. A JSONException skips addRequest, so nothing
				// is queued.
				String base = null;
				try {
					base = AppConfig.tcpClient.getSession();
					m_RequestBean.setSequence(1302);
					String command = mSocketAPI.buildVersion(base);
					m_RequestBean.setRequest(command);
					TcpClient.addRequest(m_RequestBean);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		btnCMD2 = (Button) this.findViewById(R.id.Btn_TestCMD2);
		btnCMD2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String base = null;
				try {
					base = AppConfig.tcpClient.getSession();
					m_RequestBean.setSequence(1302);
					String command = mSocketAPI.buildVersion(base);
					m_RequestBean.setRequest(command);
					TcpClient.addRequest(m_RequestBean);
					// The dialog is shown only after the request has been queued; a JSONException
					// leaves it hidden.
					showDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		btnCMD3 = (Button) this.findViewById(R.id.Btn_TestCMD3);
		btnCMD3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent, so on this screen only a what == 1 message reaching dataHandler
				// dismisses the dialog.
				showDialog();
			}
		});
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
