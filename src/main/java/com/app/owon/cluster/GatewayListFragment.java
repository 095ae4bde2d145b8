/*
 * Shows the account's gateways in a pull-to-refresh list and runs the flows for binding, renaming,
 * deleting and opening a gateway. Requests go out through mowonsdkutil. Answers come back through
 * getMessage, keyed by a numeric code, which pages the list, reloads it after a successful change,
 * or stores the chosen gateway's settings and opens MainActivity. QueryGatewayList arms a
 * 35-second Timer, and its expiry reaches the UI thread as message 40016 through mHandler. The
 * add-gateway popup sets mDeviceTypes before it opens a per-model wizard dialog, whose QR dialog
 * later binds a scanned MAC. Page state and the row-click guard are fields shared between the
 * click handlers and getMessage.
 */
package com.app.owon.cluster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.cluster.x3a.X3AStep1Activity;
import com.app.owon.login.MipcaCaptureActivity;
import com.app.owon.login.Step1Activity;
import com.app.owon.login.Step1X1Activity;
import com.app.owon.login.Step1X5Activity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseHttpResponseBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.GatewayListBean;
import owon.sdk.entity.QueryGatewayUpgradeStateBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.ToastUtil;

import app.gateway.AppConfig;

import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;

import app.dialog.CountdownDialog;
import app.dialog.CustomDialog;
import app.dialog.OnKeyCallback;

public class GatewayListFragment extends BaseFragment implements View.OnClickListener, GatewayListAdapter.Owner {
	/**
	 * Request code passed to startActivityForResult for the scanner; onActivityResult matches on
	 * it to take the scanned text.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 11;
	public static final String DIVICE_INFO = "divice_info";
	private TextView mEditBtn;
	private TextView mCancelBtn;
	private View mLeftToogle;
	private PullToRefreshListView temperatureContent;

	private DeviceManager mDbManager;
	/**
	 * Flattened gateway rows backing the adapter, read at the tapped list position minus one;
	 * initView creates it and parseGatewayList replaces it after each full load.
	 */
	private List<GatewayInfoBean> mAllControlDevice;
	/**
	 * Pages received so far in the current load; it is reset when page 1 arrives and handed to
	 * parseGatewayList once the last page is in.
	 */
	private List<GatewayListBean> mGatewayListBeanBuf;

	private GatewayListAdapter mListAdapter;
	private ListView mEditListView;
	/**
	 * True while the list is in edit mode; updateView pushes it to the adapter, and the edit and
	 * cancel buttons or setCancleMode toggle it.
	 */
	public boolean mEditFlag = false;
	private PopupWindow mDevicePopupWindow;
	/**
	 * Labels for the add-gateway popup. The row index chosen in showPopwindow maps to mDeviceTypes
	 * in a different order: rows 0 to 4 give 0, 3, 1, 2, 4.
	 */
	private String[] devtypes = {"SEG-X3", "SEG-X3-A SEG-X3-C", "SEG-X1", "SEG-X5", "SEG-X6"};
	/**
	 * Model picked in the popup and read by the wizard and QR dialogs; 255 is the value before any
	 * row is chosen and matches none of the values 0 to 4 that the handlers test.
	 */
	private int mDeviceTypes = 255;
	/**
	 * Page being requested, starting at 1; getMessage advances it while the reported total exceeds
	 * the pages received times mPageCount.
	 */
	private int mPageNo = 1;
	private int mPageCount = 20;
	/**
	 * Guards against repeated row taps: set when a row is clicked and a state query sent, cleared
	 * by the 1363 answer or the 40016 timeout; mClickGWPosition keeps the tapped position for that
	 * answer.
	 */
	private boolean mClickGWListFlag = false;
	private int mClickGWPosition;
	private String mGatewayMac;
	private EditText mQREditText;
	/**
	 * Gateway and new name remembered by onRename and onDelete before their requests go out.
	 */
	public GatewayInfoBean deviceInfoBeanRenameBuf;
	public GatewayInfoBean deviceInfoBeanDeleteBuf;
	public String renameStringBuf;
	private CountdownDialog mdialog;	
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * The single pending timeout for QueryGatewayList; each call cancels and replaces both, so
	 * only the latest request's timer can fire.
	 */
	private Timer m_Timer;		
	private TimerTask m_Task;	   

	/**
	 * Built with the fragment, so handleMessage runs on the looper of the thread that created it,
	 * not on the Timer thread; this lets the timeout stop the list spinner and show toasts.
	 */
	private	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch(msg.what) {
	   			// Timeout after 35 seconds without a finished list load: frees the row-click
	   			// guard, stops the refresh spinner, and warns only while the fragment is not
	   			// paused or stopped.
	   			case 40016:
	   				mClickGWListFlag = false;
	   				temperatureContent.onRefreshComplete();
	   				if(hidenFlag == false){
	   					ToastUtil.showToast(getActivity(), R.string.auto_config_err6);
	   				}
	   			break;
        	}
        }
    };

	/**
	 * Set by onPause and onStop and cleared by onResume; it keeps the timeout toast from showing
	 * while the fragment is not in front.
	 */
	boolean hidenFlag = false;

	/**
	 * Inflates the layout, wires the views and the adapter, creates the SDK facade, then starts a
	 * first load from page 1. findView must run before initView, which sets the adapter on the
	 * list view that findView looked up, and the facade must exist before QueryGatewayList uses
	 * it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gateway_list, null);
		FontUtil.applyFont((ViewGroup) view, getActivity(), "fonts/Kelson Sans Regular.ttf");
		mSharePreferenceUtil = SharePreferenceUtil.getInstance(getContext(), "owon_info");
		findView(view);
		initView();
		mowonsdkutil = new DeviceFacade(this);
        showMyDialog();
		mPageNo = 1;
		QueryGatewayList(mPageNo, mPageCount);
		return view;
	}	

	/**
	 * Pause and stop both mark the fragment hidden, so a late timeout does not toast.
	 */
	@Override
	public void onPause() {
		hidenFlag = true;
		super.onPause();
	}	

	@Override
	public void onStop() {
		hidenFlag = true;
		super.onStop();
	}

	/**
	 * Reloads the list from page 1 each time the fragment returns to the front. The old-account
	 * alert clears its global flag straight after it is shown, so later resumes skip it while the
	 * flag stays false.
	 */
	@Override
	public void onResume() {
		hidenFlag = false;
        showMyDialog();
		mPageNo = 1;
		QueryGatewayList(mPageNo, mPageCount);
		super.onResume();

		if (!AppConfig.isNewAccount && AppConfig.showOldAccountAlert) {
			showConfirmDialog(new int[] { R.string.oldaccount_alert_2 });
			AppConfig.showOldAccountAlert = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    /**
     * Flattens the pages into one row per gateway. Each page carries parallel arrays, and index j
     * reads the same gateway from each of them, so every array must be at least as long as
     * getName(). The MACs are also joined with commas, so pages holding A,B and C give "A,B,C",
     * and that string is saved under the account key.
     */
    public void parseGatewayList(List<GatewayListBean> deviceList) {
		int i=0,j=0;
		List<GatewayInfoBean> gatewayInfoDB = new ArrayList<GatewayInfoBean>();
		String savegmac = "";

		for(i=0; i<deviceList.size(); i++) {
		    for(j=0; j<deviceList.get(i).getName().length; j++) {
		    	if(savegmac.equals("")){
		    		savegmac += deviceList.get(i).getMac()[j];
		    	}
		    	else{
		    		savegmac += ","+deviceList.get(i).getMac()[j];
		    	}
        	    GatewayInfoBean gatewayInfoDB_in = new GatewayInfoBean();
        	    gatewayInfoDB_in.setName(deviceList.get(i).getName()[j]);
        	    gatewayInfoDB_in.setMac(deviceList.get(i).getMac()[j]);
        	    gatewayInfoDB_in.setOnline(deviceList.get(i).getOnline()[j]);
        	    gatewayInfoDB_in.setGversion(deviceList.get(i).getGversion()[j]);
        	    gatewayInfoDB_in.setArea(deviceList.get(i).getArea()[j]);				
        	    gatewayInfoDB_in.setChiptype(deviceList.get(i).getChiptype()[j]);
        	    gatewayInfoDB_in.setDevicetype(deviceList.get(i).getDevicetype()[j]);
        	    gatewayInfoDB_in.setDevmodel(deviceList.get(i).getDevmodel()[j]);
        	    gatewayInfoDB_in.setVersionnum(deviceList.get(i).getVersionnum()[j]);
        	    gatewayInfoDB_in.setWifitype(deviceList.get(i).getWifitype()[j]);
        	    gatewayInfoDB_in.setBackStatus(deviceList.get(i).getBackStatus()[j]);
        	    gatewayInfoDB_in.setReplaceMac(deviceList.get(i).getReplaceMac()[j]);
        	    gatewayInfoDB_in.setUstatus(deviceList.get(i).getUstatus()[j]);
				gatewayInfoDB_in.setSubVersion(deviceList.get(i).getSubVersion()[j]);
        	    gatewayInfoDB.add(gatewayInfoDB_in);
        	}
        }

		// The rebuilt list is synced and the MAC string stored before the view refreshes; with no
		// gateways the stored string is empty.
		DeviceStatusUpdater.getInstance().syncGateways(gatewayInfoDB, getContext());
		mSharePreferenceUtil.setStringValue(mSharePreferenceUtil.getAccountKey(), savegmac);

        // initView makes this list non-null, so this branch replaces it with the freshly built
        // list, which updateView then hands to the adapter.
        if (mAllControlDevice != null) {
        	mAllControlDevice.clear();
        	mAllControlDevice = null;
		
			mAllControlDevice = new ArrayList<GatewayInfoBean>();
			mAllControlDevice = gatewayInfoDB;
        }

		updateView();
    }

	/**
	 * Restarts the 35-second timeout and asks for one page. Each page request of a multi-page load
	 * rearms the timer, and getMessage cancels it once the last page is in.
	 */
	public void QueryGatewayList(int pageNumber, int pageCount){

		if(m_Timer!=null){
			m_Timer.cancel();
			m_Timer=null;
		}
		if(m_Task != null) {
		 	m_Task.cancel();
		 	m_Task = null;
        }
		m_Timer=new Timer();
		// Runs on the Timer's background thread, so it only posts 40016 to mHandler and then
		// releases the Timer.
		m_Task = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(40016);
				cancelTimer();
			}
		};
		
		m_Timer.schedule(m_Task, 35000);
		mowonsdkutil.setDeviceIntPair(pageNumber, pageCount);
	}

	/**
	 * Cancels only the Timer. Cancelling a Timer also discards its scheduled task, and
	 * QueryGatewayList clears m_Task on its next call.
	 */
	public void cancelTimer(){
		if(m_Timer!=null){
			m_Timer.cancel();
			m_Timer=null;
		}
	}

	private void dialogDismiss(){
      if(dialog != null) {
	  	dialog.dismiss();
      }
	}

	/**
	 * Rebuilds the shared dialog from one, two or three string resources; any other length shows
	 * it with no content set. Only a confirm button is offered, and it just closes the dialog.
	 */
	private void showConfirmDialog(int[] infoAry) {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		if (infoAry.length == 1) {
			dialog.showCommonContent(getContext(),getString(infoAry[0]));
		} else if (infoAry.length == 2) {
			dialog.showSingleLineContent(getContext(),
					getString(infoAry[0]), getString(infoAry[1]));
		} else if (infoAry.length == 3) {
			dialog.showCommonContent(getContext(),getString(infoAry[0]),
					getString(infoAry[1]), getString(infoAry[2]));
		}

		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		dialog.hideCancelButton();
		dialog.show();
	}

	/**
	 * Wizard choice for X1. OK goes to the QR binding dialog; the other button opens
	 * Step1X1Activity and finishes the host, but only when mDeviceTypes is 1.
	 */
	private void showX1ConfigDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getActivity(), getActivity()
				.getString(R.string.x1_other_mode), getActivity().getString(
				R.string.text_next));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentText(getActivity().getString(R.string.x1_config_tip));
		dialog.showOkButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showQRcodeDialog();
			}
		});
		dialog.setOtherListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeviceTypes == 1) {
					dialog.dismiss();
					Intent intent = new Intent(getActivity(),
							Step1X1Activity.class);
					GatewayListFragment.this.getActivity().startActivity(intent);
					GatewayListFragment.this.getActivity().finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * isQuit arms the double back press in the QR dialog for two seconds; this Timer is kept for
	 * the fragment's life to reset it.
	 */
	private boolean isQuit = false;
	private Timer timer = new Timer();

	/**
	 * Builds the bind dialog around a disabled text field, so the MAC arrives only from a QR scan
	 * via onActivityResult. Confirming checks the MAC, uppercases it and sends the bind request.
	 */
	private void showQRcodeDialog() {
		dialogDismiss();		
		dialog = new CustomDialog(getActivity());		
		dialog.setTitleVisibility(View.VISIBLE);
		dialog.setTitleText(R.string.x3_x1_gateway_scan_code);
		dialog.clearContentLayout();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_edit_no_title_content, null);
		TextView BottomTextWifiPasswordText = (TextView) view
				.findViewById(R.id.password_text);
		BottomTextWifiPasswordText.setVisibility(View.GONE);
		ImageButton BottomTextQrCode = (ImageButton) view
				.findViewById(R.id.qr_code);
		BottomTextQrCode.setVisibility(View.VISIBLE);
		// Kept in a field because onActivityResult writes the scanned MAC into it after the
		// scanner returns.
		mQREditText = (EditText) view.findViewById(R.id.wifi_input_password);
		mQREditText.setTextSize(16);
		mQREditText.setEnabled(false);
		dialog.replaceContentLayout(view);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text must be exactly 16 hex digits; for example 00ab12cd34ef5678 passes and
				// is sent as 00AB12CD34EF5678.
				if(mQREditText.getText().toString().trim().equals("")) {
					ToastUtil.showToast(getActivity(), R.string.bindgateway_nullmac);
					return;
				}
				else if(Pattern.matches("^[a-fA-F0-9]{16}$", mQREditText.getText().toString()) == false) {
					ToastUtil.showToast(getActivity(), R.string.bindgateway_invalidmac);
					return;
				}
				dialogDismiss();
				mGatewayMac = mQREditText.getText().toString().toUpperCase();
				showMyDialog();
				// X6 (type 4) passes 2 as the last argument; every other model passes 1.
				if(mDeviceTypes == 4) {
					mowonsdkutil.setDeviceRoom(getActivity(), mGatewayMac, AppConfig.session.getAccount(), 2);
				}
				else{
					mowonsdkutil.setDeviceRoom(getActivity(), mGatewayMac, AppConfig.session.getAccount(), 1);
				}
			}
		});
		// Cancel closes both the progress dialog and the bind dialog.
		dialog.setCancelListener(new View.OnClickListener() {
			@Override			
			public void onClick(View v) {				
				disMissMyDialog();
				dialogDismiss();			
			}		
		});
		// Starts the scanner for a result, with the bundle entry textview set to 1.
		BottomTextQrCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MipcaCaptureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("textview", 1);
				intent.putExtras(bundle);
				GatewayListFragment.this.startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});
		dialog.setKeyListener(new OnKeyCallback() {
			@Override
			public boolean onKey(int keyCode, KeyEvent event) {
				// The first back press warns and arms isQuit for 2 seconds; a second press inside
				// that window calls close(). The callback returns false in both cases.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (!isQuit) {
						isQuit = true;
						ToastUtil.showMessage(getContext(),
								getString(R.string.msg_exit_notice));
						TimerTask timerTask = new TimerTask() {
							@Override
							public void run() {
								isQuit = false;
							}
						};
						timer.schedule(timerTask, 2000);
					} else {
						close();
					}
				}
				return false;
			}
		});
		dialog.show();

	}

// Extracts the 16-character gateway MAC from a scanned QR code
	public String checkQRCode(String result) {
		// A null scan result yields null.
		if (result == null) {
			return null;
		}

		String str = result;
		// Only the first marker found, in the order INC:, INT:, SN:, is used, and only the text
		// before it is kept. For example "MAC:0123456789ABCDEF SN:XYZ" keeps "MAC:0123456789ABCDEF
		// ".
		if (str.contains("INC:")) {
			String[] strArray = str.split("INC:");
			// split drops trailing empty strings, so a marker at the very end leaves one element
			// and the result is rejected; two markers in the middle leave three and are also
			// rejected.
			if (strArray == null || strArray.length != 2) {
				return null;
			}
			str = strArray[0];
		} else if (str.contains("INT:")) {
			String[] strArray = str.split("INT:");
			if (strArray == null || strArray.length != 2) {
				return null;
			}

			str = strArray[0];
		}

		else if (str.contains("SN:")) {
			String[] strArray = str.split("SN:");
			if (strArray == null || strArray.length != 2) {
				return null;
			}
			str = strArray[0];
		}

		// A marker at the very start leaves an empty prefix, which is rejected here.
		if (str == null || str.equals("")) {
			return null;
		}

		// After trimming, the MAC: prefix and any inner spaces are removed, so the example above
		// becomes 0123456789ABCDEF, 16 characters, and is returned. Only the length is checked
		// here; the hex test runs when the bind dialog is confirmed.
		str = str.trim();
		str = str.replaceAll("MAC:", "");
		str = str.replaceAll(" ", "");
		if (str == null || str.length() != 16) {
			return null;
		} else {
			return str;
		}
	}

	/**
	 * Wizard choice for X3. OK opens Step1Activity with the current mGatewayMac and finishes the
	 * host when mDeviceTypes is 0; the other button switches to the QR binding dialog.
	 */
	private void showX3ConfigDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getActivity(), getActivity()
				.getString(R.string.x1_other_mode), getActivity().getString(
				R.string.bind_dialog_wizard));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentText(getActivity().getString(
				R.string.x3_gateway_config_tip));
		dialog.showOkButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeviceTypes == 0) {
					dialogDismiss();
					Intent intent = new Intent(getActivity(),
							Step1Activity.class);
					intent.putExtra("gmac", mGatewayMac);
					GatewayListFragment.this.getActivity().startActivity(intent);
					GatewayListFragment.this.getActivity().finish();
				}
			}
		});
		dialog.setOtherListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showQRcodeDialog();
			}
		});
		dialog.show();
	}

	/**
	 * Same choice for X3-A and X3-C, but OK dismisses before the type check and starts
	 * X3AStep1Activity without finishing the host activity.
	 */
	private void showX3AConfigDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getActivity(), getActivity()
				.getString(R.string.x1_other_mode), getActivity().getString(
				R.string.bind_dialog_wizard));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentText(getActivity().getString(
				R.string.x3_gateway_config_tip));
		dialog.showOkButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
				if (mDeviceTypes == 3) {
					Intent intent = new Intent(getActivity(),
							X3AStep1Activity.class);
					intent.putExtra("gmac", mGatewayMac);
					GatewayListFragment.this.getActivity().startActivity(intent);
				}
			}
		});
		dialog.setOtherListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showQRcodeDialog();
			}
		});
		dialog.show();
	}

	/**
	 * Tip checkbox state shared by the X5 and X6 dialogs. It enables their OK button and is reset
	 * to false whenever X5 moves on or the X6 OK passes.
	 */
	boolean flag = false;
	/**
	 * X5 dialog. Once the tip box is ticked and the type is 2, OK goes to QR binding; the other
	 * button opens Step1X5Activity and finishes the host.
	 */
	private void showX5ConfigDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getActivity().getString(
				R.string.x5_other_mode),
				getActivity().getString(R.string.bind_dialog_wizard),
				getActivity(), R.layout.dialog_custom_x5_config);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentText(getActivity().getString(R.string.x5_wizard_tip));
		dialog.setOkEnabled(flag);
		dialog.showOkButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeviceTypes == 2) {
					dialogDismiss();
					flag = false;
					showQRcodeDialog();
				}
			}
		});
		dialog.setOtherListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				flag = false;
				Intent intent = new Intent(getActivity(), Step1X5Activity.class);
				intent.putExtra("gmac", mGatewayMac);
				GatewayListFragment.this.getActivity().startActivity(intent);
				GatewayListFragment.this.getActivity().finish();
			}
		});
		dialog.setTipCheckListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips flag, enables OK to match it, and passes the opposite value to
				// setTipChecked.
				flag =!flag;
				dialog.setOkEnabled(flag);
				dialog.setTipChecked(getActivity(), !flag);
			}
		});
		dialog.show();
	}

	/**
	 * The one dialog shown at a time; each show method dismisses it first and then replaces it.
	 */
	CustomDialog dialog;
	/**
	 * X6 dialog. Once the tip box is ticked and the type is 4, OK goes to QR binding, where type 4
	 * changes the bind request's last argument.
	 */
	private void showX6ConfigDialog() {
		dialogDismiss();
		dialog = new CustomDialog("",
				getActivity().getString(R.string.bind_dialog_wizard),
				getActivity(), R.layout.dialog_custom_x6_config);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentText(getActivity().getString(R.string.x6_wizard_tip));
		dialog.setOkEnabled(flag);
		dialog.showOkButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeviceTypes == 4) {
					dialogDismiss();
					flag = false;
					showQRcodeDialog();
				}
			}
		});
		dialog.setOtherListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.setTipCheckListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag =!flag;
				dialog.setOkEnabled(flag);
				dialog.setTipChecked(getActivity(), !flag);
			}
		});
		dialog.show();
	}

// Converts a time zone ID to its current offset from GMT in hours
	@SuppressWarnings("static-access")
	private float subTimezone(String area) {		
		// The offset is taken at the current instant, so daylight saving counts. For +05:30 the
		// offset is 19800000 ms, which gives 5 hours and 30 minutes and a result of 5.0 + 0.5 =
		// 5.5. For -03:30 the result is -3.0 - 0.5 = -3.5. An ID that TimeZone does not know is
		// treated as GMT and gives 0.
		TimeZone tz = TimeZone.getTimeZone(area);		/* 获取时区 */		
		Calendar cal = Calendar.getInstance();		/* 当前时间 */		
		int offset = tz.getOffset(cal.getTimeInMillis());		/** 换算为小时和分钟 */
		int offsetValue = Math.abs(offset);		
		int offsetHours = offsetValue / (1000 * 60 * 60); /* Hours */		
		int offsetMinutes = offsetValue / (1000 * 60) % 60; /* Minutes */		
		float number;
		if (offset < 0) {			
			number = Float.valueOf("-" + offsetHours + "." + 0).floatValue() - (float) (offsetMinutes / 60.0);		
		} else {	
			number = Float.valueOf(offsetHours + "." + 0).floatValue()+ (float) (offsetMinutes / 60.0);	
		}
		return number;
	}

	/**
	 * Looks up the header buttons and the pull-to-refresh list. A pull reloads from page 1, and a
	 * row tap queries that gateway before opening it.
	 */
	private void findView(View view) {
		mLeftToogle = view.findViewById(R.id.menu_btn);
		mEditBtn = (TextView) view.findViewById(R.id.temperature_delete);
		mCancelBtn = (TextView) view.findViewById(R.id.temperature_cancel);
		temperatureContent = (PullToRefreshListView) view.findViewById(R.id.temperature_scrollView);
		temperatureContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
			{
				String label = DateUtils.formatDateTime(
                        getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull restarts paging, so the next page-1 answer clears the page buffer.
				mPageNo = 1;
				QueryGatewayList(mPageNo, mPageCount);				
			}
		});
		mEditListView = temperatureContent.getRefreshableView();		
		mEditListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				GatewayInfoBean deviceInfo;
				// Further taps are ignored until 1363 or the timeout clears the guard. The tapped
				// position is one ahead of the list index, so position 1 reads the first gateway.
				if(mClickGWListFlag == false){
					mClickGWListFlag = true;
					mClickGWPosition = position;
					showMyDialog();
					deviceInfo = mAllControlDevice.get(mClickGWPosition - 1);
					mowonsdkutil.setDeviceCode(getContext(), deviceInfo.getMac());
				}
			}
		});
	}
	
	/**
	 * Registers the three header clicks and binds the adapter to mAllControlDevice, creating an
	 * empty list first so the adapter never gets null.
	 */
	private void initView() {
		mLeftToogle.setOnClickListener(this);
		mEditBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mDbManager = DeviceManager.getInstance(getActivity());

		if (mAllControlDevice == null) {
			mAllControlDevice = new ArrayList<GatewayInfoBean>();
		}
		mListAdapter = new GatewayListAdapter(GatewayListFragment.this,mAllControlDevice, mEditFlag);
		mEditListView.setAdapter(mListAdapter);
	}

	/**
	 * Builds the add-gateway popup once and reuses it. Each show dims the window to alpha 0.3, and
	 * dismissing restores 1.0.
	 */
	public void showPopwindow() {
		if (mDevicePopupWindow == null) {
			RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.popwindow_adddevice, null);
			ListView listAddDevice = (ListView) relativeLayout.findViewById(R.id.lv_adddevice);
			listAddDevice.setAdapter(new DeviceTypeAdapter(getActivity(), devtypes));
			listAddDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					switch (arg2) {
					case 0:
						mDevicePopupWindow.dismiss();
						mDeviceTypes = 0;
						showX3ConfigDialog();
						break;
					case 1:
						mDevicePopupWindow.dismiss();
						mDeviceTypes = 3;
						showX3AConfigDialog();
						break;
					case 2:
						mDevicePopupWindow.dismiss();
						mDeviceTypes = 1;
						showX1ConfigDialog();
						break;
					case 3:
						mDevicePopupWindow.dismiss();
						mDeviceTypes = 2;
						showX5ConfigDialog();
						break;
					case 4:
						mDevicePopupWindow.dismiss();
						mDeviceTypes = 4;
						showX6ConfigDialog();
						break;
					default:
						break;
					}
				}				
			});
    
			// A focusable popup with a transparent background drawable can be dismissed by a touch
			// outside it.
			mDevicePopupWindow = new PopupWindow(relativeLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
			mDevicePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			mDevicePopupWindow.setOutsideTouchable(true);
			mDevicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
					lp.alpha = 1.0f;
					getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					getActivity().getWindow().setAttributes(lp);
				}
			});
		}
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.3f;
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getActivity().getWindow().setAttributes(lp);
		// Anchored under the menu button and shifted 10 dp left and 5 dp up.
		mDevicePopupWindow.showAsDropDown(mLeftToogle, DensityUtil.dpToPx(
				getActivity(), -10.0f), DensityUtil.dpToPx(getActivity(), -5.0f));
	}

	@Override
	public void onClick(View v) {
		// Menu opens the add popup for new accounts and the old-account alert otherwise. Edit mode
		// cannot start while the list is refreshing, but cancel always leaves it.
		switch (v.getId()) {
		case R.id.menu_btn:
			if (AppConfig.isNewAccount) {
				showPopwindow();
			} else {
				showConfirmDialog(new int[] { R.string.oldaccount_alert });
			}
			break;
		case R.id.temperature_delete:
			if(temperatureContent.isRefreshing() == false) {
				mEditFlag = true;
				updateView();
				mEditBtn.setVisibility(View.GONE);
				mCancelBtn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.temperature_cancel:
			mEditFlag = false;
			mEditBtn.setVisibility(View.VISIBLE);
			mCancelBtn.setVisibility(View.GONE);
			updateView();
			break;
		}
	}

	/**
	 * Leaves edit mode from outside the click handler, the same way the cancel button does.
	 */
	public void setCancleMode() {
		mEditBtn.setVisibility(View.VISIBLE);
		mCancelBtn.setVisibility(View.GONE);
		mEditFlag = false;
		updateView();
	}

	/**
	 * Pushes the current list and edit flag to the adapter; before initView there is no adapter,
	 * so nothing happens.
	 */
	private void updateView() {
		if (mListAdapter != null) {
			mListAdapter.setmAllControlDevice(mAllControlDevice);
			mListAdapter.setEdit(mEditFlag);
			mListAdapter.notifyDataSetChanged();
		}
	}

	public GatewayInfoBean getDeviceInfoBeanRenameBuf() {
		return deviceInfoBeanRenameBuf;
	}

	public void setDeviceInfoBeanRenameBuf(GatewayInfoBean deviceInfoBeanRenameBuf) {
		this.deviceInfoBeanRenameBuf = deviceInfoBeanRenameBuf;
	}

	private GatewayInfoBean getDeviceInfoBeanDeleteBuf() {
		return deviceInfoBeanDeleteBuf;
	}

	private void setDeviceInfoBeanDeleteBuf(GatewayInfoBean deviceInfoBeanDeleteBuf) {
		this.deviceInfoBeanDeleteBuf = deviceInfoBeanDeleteBuf;
	}

	public String getRenameStringBuf() {
		return renameStringBuf;
	}

	public void setRenameStringBuf(String renameStringBuf) {
		this.renameStringBuf = renameStringBuf;
	}

	public void getMessage(ResponseBean resBean) {
	}

	/**
	 * Dispatches SDK answers by code. A null bean with a code from 40001 to 40999 goes to doError,
	 * except 40006; a null bean with any other code is dropped.
	 */
	@Override
	public void getMessage(int what, BaseBean resBean) {
		super.getMessage(what,resBean);
		if (null == resBean) {
			if (what >= 40001 && what <= 40999) {
				if(what != 40006)
					doError(what);
			}
		} else {
			GatewayListBean gatewayListBean;
			switch (what) {
			case 1353:
				disMissMyDialog();
				break;
			case 1354:
				// A page other than the one awaited (page 1 asked again before its first answer
				// came) would be buffered twice.
				if (((GatewayListBean) resBean).getPageno() != mPageNo) break;
				temperatureContent.onRefreshComplete();
				if(mPageNo == 1) {
					if (mGatewayListBeanBuf != null) {
						mGatewayListBeanBuf.clear();
						mGatewayListBeanBuf = null;
					}
			
					mGatewayListBeanBuf = new ArrayList<GatewayListBean>();
				}
				// Pages chain: with 45 gateways, page 1 sees total 45 > 20 and asks for page 2,
				// and page 2 sees 45 > 40 and asks for page 3. Page 3 sees 45 <= 60, so the three
				// buffered pages are parsed, the timeout is cancelled and the progress dialog is
				// closed.
				gatewayListBean = (GatewayListBean)resBean;
				if(gatewayListBean.getTotal() > (mPageNo * mPageCount)) {
					mPageNo++;
					QueryGatewayList(mPageNo, mPageCount);
					mGatewayListBeanBuf.add(gatewayListBean);
				}
				else{
					mGatewayListBeanBuf.add(gatewayListBean);
					cancelTimer();
					disMissMyDialog();
					parseGatewayList(mGatewayListBeanBuf);
				}
				break;
			case 1356:
				disMissMyDialog();
				// Codes 100 and 317 count as a successful bind and reload the list; 312, 313 and
				// 315 add a reason line; codes not listed show nothing.
				BaseHttpResponseBean BindrenameResbean = (BaseHttpResponseBean)resBean;
				switch (BindrenameResbean.getCode()) {
					case 100:
					case 317:
						ToastUtil.showToast(getActivity(), R.string.bind_success);
						mPageNo = 1;
						QueryGatewayList(mPageNo, mPageCount);
						break;
					case 110:					    
						ToastUtil.showToast(getActivity(), R.string.bind_failed);
						break;
					case 311:
					case 301:
					case 314:
					case 316:
						ToastUtil.showToast(getActivity(), R.string.bind_failed);
						break;
					case 312:
						ToastUtil.showMessage(getActivity(), getString(R.string.bind_failed) + "\n" + getString(R.string.bind_failed_upperlimit));
						break;
					case 313:
						ToastUtil.showMessage(getActivity(), getString(R.string.bind_failed) + "\n" + getString(R.string.bind_failed_bindedbyother));
						break;
					case 315:
						ToastUtil.showMessage(getActivity(), getString(R.string.bind_failed) + "\n" + getString(R.string.bind_failed_gatewayrestricted));
						break;
				}
				break;
			case 1357:
				disMissMyDialog();
				// Only code 100 counts as success and reloads from page 1; any other code shows
				// the failure toast.
				BaseHttpResponseBean deleteResbean = (BaseHttpResponseBean)resBean;
				switch (deleteResbean.getCode()) {
					case 100:
						ToastUtil.showToast(getActivity(), R.string.remove_success);
						mPageNo = 1;
						QueryGatewayList(mPageNo, mPageCount);
						break;
					default:
						ToastUtil.showToast(getActivity(), R.string.remove_fail);
						break;
				}
				break;
			case 1358:
				disMissMyDialog();
				// The same rule applies here: 100 reloads the list, and anything else reports
				// failure.
				BaseHttpResponseBean renameResbean = (BaseHttpResponseBean)resBean;
				switch (renameResbean.getCode()) {
					case 100:
						ToastUtil.showToast(getActivity(), R.string.rename_success);
						mPageNo = 1;
						QueryGatewayList(mPageNo, mPageCount);
						break;
					default:
						ToastUtil.showToast(getActivity(), R.string.rename_fail);
						break;
				}
				break;
			case 1363:
				QueryGatewayUpgradeStateBean queryGatewayUpgradeStateBean = (QueryGatewayUpgradeStateBean)resBean;
				disMissMyDialog();
				// The click guard is cleared whatever the state, so another row can be tapped
				// next.
				if(mClickGWListFlag == true) {
					mClickGWListFlag = false;
				}
				// Ustatus 0 with the gateway online stores it as the session gateway and opens
				// MainActivity. Ustatus 0 while offline does nothing, 1 shows the upgrade toast,
				// and any other value shows the disconnect toast.
				if(queryGatewayUpgradeStateBean.getUstatus() == 0){
					// Uses the row saved at click time, again offset by one.
					GatewayInfoBean gatewayInfo = mAllControlDevice.get(mClickGWPosition - 1);
					if(gatewayInfo.getOnline()==1) {
						AppConfig.session.setOnlineState(1);
						AppConfig.session.setGatewayVersion(gatewayInfo.getGversion());
						AppConfig.session.setGatewayMac(gatewayInfo.getMac());						
						// Legacy firmware covers X3_N up to 10006, X3 up to 20605 and X1 up to
						// 202, inclusive; other models never count as legacy.
						if((gatewayInfo.getDevmodel().equals("X3_N") && gatewayInfo.getVersionnum() <= 10006) || 
						(gatewayInfo.getDevmodel().equals("X3") && gatewayInfo.getVersionnum() <= 20605) || 
						(gatewayInfo.getDevmodel().equals("X1") && gatewayInfo.getVersionnum() <= 202)) {
							AppConfig.isLegacyFirmware=Boolean.valueOf(true);
						} else {
							AppConfig.isLegacyFirmware=Boolean.valueOf(false);
						}					
						// The protocol flag uses its own exclusive thresholds: X3 or X3U below
						// 20800, X1 below 402, X3_N or X3_E below 10300. An X3 at 20700 therefore
						// gets legacyProtocol 1 but is not legacy firmware, while 20800 clears
						// both.
						if((gatewayInfo.getDevmodel().equals("X3") && gatewayInfo.getVersionnum() < 20800) || 
						(gatewayInfo.getDevmodel().equals("X3U") && gatewayInfo.getVersionnum() < 20800) ||
						(gatewayInfo.getDevmodel().equals("X1") && gatewayInfo.getVersionnum() < 402) ||
						(gatewayInfo.getDevmodel().equals("X3_N") && gatewayInfo.getVersionnum() < 10300) ||
						(gatewayInfo.getDevmodel().equals("X3_E") && gatewayInfo.getVersionnum() < 10300)) {
							AppConfig.legacyProtocol = 1;
							if (mSharePreferenceUtil.getMode() == 9) {
								mSharePreferenceUtil.setMode(9);
							}
						} else {
							// With the current protocol, a stored mode of 4 is switched to 9.
							AppConfig.legacyProtocol = 0;
							if (mSharePreferenceUtil.getMode() == 4) {
								mSharePreferenceUtil.setMode(9);
							}
						}

						AppConfig.setLinkageVersion(gatewayInfo.getDevmodel(), gatewayInfo.getVersionnum());
						// Any non-zero back status is stored as 1.
						if(gatewayInfo.getBackStatus() == 0) {
							AppConfig.backStatus = 0;
						}
						else{
							AppConfig.backStatus = 1;
						}
						
						mSharePreferenceUtil.setDeviceType(gatewayInfo.getDevicetype());
						mSharePreferenceUtil.setGatewayVersion(gatewayInfo.getGversion());
						mSharePreferenceUtil.setGatewayMac(gatewayInfo.getMac());
						mSharePreferenceUtil.setArea(gatewayInfo.getArea());
						// The stored offset comes from subTimezone on the gateway's area, for
						// example 5.5 for a +05:30 zone.
						mSharePreferenceUtil.setTimezoneOffset(subTimezone(gatewayInfo.getArea()));
						mSharePreferenceUtil.setDeviceModel(gatewayInfo.getDevmodel());
						// All settings are saved before MainActivity starts, and the host activity
						// is then finished.
						startActivity(new Intent(getActivity(), MainActivity.class));
						getActivity().finish();
					}
				}
				else if(queryGatewayUpgradeStateBean.getUstatus() == 1){
					ToastUtil.showToast(getContext(), R.string.text_upgrade);
				}
				else{
					ToastUtil.showToast(getContext(), R.string.text_disconnect);
				}
				break;
			// Code 50033 simply restarts the load from page 1.
			case 50033:
				mPageNo = 1;
				QueryGatewayList(mPageNo, mPageCount);
			break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Only an OK result is used. A valid scan fills the disabled MAC field for the user to
			// confirm, and anything else shows an error. Both paths reach a break, so no case
			// falls through.
			case SCANNIN_GREQUEST_CODE://Request code for the QR code scan
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getExtras();
					String str = null;
					str = checkQRCode(bundle.getString("result"));
					if (str != null) {
						mQREditText.setText(str);
					}
					else{
						ToastUtil.showMessage(getContext(), getString(R.string.auto_login_err3));
					}
					break;
				}
			break;
		}
	}

	/**
	 * Keeps the gateway and new name, sends the request with the MAC and name, then shows the
	 * progress dialog from showMyDialog5s; the outcome comes back through getMessage.
	 */
	public void onRename(GatewayInfoBean deviceInfo, String renameString) {
		setRenameStringBuf(renameString);
		setDeviceInfoBeanRenameBuf(deviceInfo);
		mowonsdkutil.setDevicePairString(deviceInfo.getMac(), renameString);
		showMyDialog5s();
	}

	/**
	 * Keeps the gateway, sends the request with its MAC only, and shows the same progress dialog.
	 */
	public void onDelete(GatewayInfoBean deviceInfo) {
		setDeviceInfoBeanDeleteBuf(deviceInfo);
		mowonsdkutil.setDeviceName(getActivity(), deviceInfo.getMac());
		showMyDialog5s();
	}

}
