/*
 * Fetches a paged list of gateways through a DeviceFacade, turns the pages into GatewayInfoBean
 * items for a GatewayListAdapter, and acts on the user's taps. QueryHealthList hands a page
 * request to the facade and arms a 35-second timer; if that timer fires, its 40016 message stops
 * the spinner. getMessage receives each reply by command number and buffers pages until the
 * reported total is covered; parseGatewayList then rebuilds the list. Tapping an item stores its
 * position; the 1363 reply uses that position to copy the gateway's details into AppConfig and
 * shared preferences before opening MainActivity. Rename, delete and bind replies restart loading
 * from page 1, and the add-device popup leads through per-model wizard dialogs that share one
 * CustomDialog field and a QR scan for the gateway MAC.
 */
package com.app.owon.cluster;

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

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CountdownDialog;
import app.dialog.CustomDialog;
import app.dialog.OnKeyCallback;
import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseHttpResponseBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.HealthListBean;
import owon.sdk.entity.QueryGatewayUpgradeStateBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Implements GatewayListAdapter.Owner and receives clicks on the menu, edit and cancel buttons
 * registered in initView.
 */
public class HealthListFragment extends BaseFragment implements
		View.OnClickListener, GatewayListAdapter.Owner {

	/**
	 * Gateway last passed to onRename, stored together with renameStringBuf.
	 */
	public GatewayInfoBean deviceInfoBeanRenameBuf;
	/**
	 * Gateway last passed to onDelete.
	 */
	public GatewayInfoBean deviceInfoBeanDeleteBuf;
	public String renameStringBuf;

	/**
	 * True while the list is in edit mode; updateView pushes it to the adapter on each redraw.
	 */
	public boolean mEditFlag = false;
	/**
	 * Pages received for the current load, in arrival order. It is recreated when page 1 arrives
	 * and handed to parseGatewayList once the last page is in.
	 */
	private List<HealthListBean> mGatewayListBeanBuf;
	/**
	 * Flat gateway list backing the adapter; item clicks index it with the list position minus
	 * one.
	 */
	private List<GatewayInfoBean> mAllControlDevice;

	private GatewayListAdapter mListAdapter;
	public static final String DEVICE_INFO = "device_info";
	/**
	 * Request code for the QR scanner activity, matched again in onActivityResult.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 11;

	private PullToRefreshListView temperatureContent;

	private View mLeftToogle;

	private TextView mEditBtn;
	private TextView mCancelBtn;

	private ListView mEditListView;

	/**
	 * Labels handed to the popup's DeviceTypeAdapter.
	 */
	private final String[] devTypes = new String[] {
			"Sleep Monitor",
			"FDS315-Cat1"
	};

	/**
	 * Built lazily in showPopwindow and kept for reuse.
	 */
	private PopupWindow mDevicePopupWindow;

    private DeviceManager mDbManager;
    private SharePreferenceUtil mSharePreferenceUtil;

    private int mDeviceTypes = 0xff;//0 X3, 1 X1, 2 X5, 3 X3A, 4 X6

	private CountdownDialog mdialog;
	/**
	 * Page currently awaited. It is reset to 1 before each full reload and incremented before each
	 * follow-up request.
	 */
	private int mPageNo = 1;
	/**
	 * Page size sent with every request; it is also used to test whether more pages remain.
	 */
	private int mPageCount = 20;

	/**
	 * Timeout timer for the list load. It is replaced on every QueryHealthList call, so only the
	 * latest request can time out.
	 */
	private Timer m_Timer;
	private TimerTask m_Task;

	/**
	 * Set when an item is tapped and cleared by the 1363 reply or the 40016 timeout; further taps
	 * in between are ignored.
	 */
	private boolean mClickGWListFlag = false;

	/**
	 * Raw list position of the tapped item, read back when the 1363 reply arrives.
	 */
	private int mClickGWPosition;

    /**
     * MAC confirmed in the QR dialog, stored upper-cased. It stays null until a MAC has been
     * confirmed, and is passed as gmac to the setup activities.
     */
    private String mGatewayMac;
    /**
     * Field of the QR dialog currently shown, filled by onActivityResult after a scan.
     */
    private EditText mQREditText;

	/**
	 * True while the fragment is paused or stopped, which suppresses the timeout toast.
	 */
	boolean hidenFlag = false;
	/**
	 * Created on the thread that constructs the fragment, so messages sent from the Timer thread
	 * are handled there; only 40016 is acted on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The load timed out: stop the refresh spinner and unlock item taps.
			case 40016:
				mClickGWListFlag = false;
                temperatureContent.onRefreshComplete();
				if (!hidenFlag)
					ToastUtil.showToast(getActivity(), R.string.auto_config_err6);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Cancels any pending timeout, arms a fresh 35-second one, then passes the page number and
	 * size to the facade. Each follow-up page call restarts the timeout, so the 35 seconds count
	 * from the latest page request, not the first.
	 */
	public void QueryHealthList(int page_in, int page_num_in) {
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}

		if (m_Task != null) {
			m_Task.cancel();
			m_Task = null;
		}

		m_Timer = new Timer();
		m_Task = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(40016);
				// Only the timer is cancelled and cleared here; m_Task stays set until the next
				// QueryHealthList replaces it.
				cancelTimer();
			}
		};

		m_Timer.schedule(m_Task, 35000);

        mowonsdkutil.setDeviceLevelPair(page_in, page_num_in);
	}

	/**
	 * Stops the timeout once the last page has arrived, so no late 40016 toast appears.
	 */
	public void cancelTimer() {
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
	}

	/**
	 * Extracts a 16-character MAC from scanned text. The markers INC:, INT: and SN: are checked in
	 * that order, and the first one found must split the text into exactly two parts; only the
	 * part before it is kept. Then the ends are trimmed and every MAC: and every space is removed.
	 * Example: MAC:0123456789ABCDEF SN:77 keeps MAC:0123456789ABCDEF and returns 0123456789ABCDEF.
	 * Any other length yields null.
	 */
	public String checkQRCode(String result) {
		if (result == null)
			return null;

		if (result.contains("INC:")) {
			String[] parts = result.split("INC:");
			// split drops trailing empty strings, so text ending in the marker gives one part and
			// is rejected, as is text that splits into three or more parts.
			if (parts == null || parts.length != 2)
				return null;
			result = parts[0];
		} else if (result.contains("INT:")) {
			String[] parts = result.split("INT:");
			if (parts == null || parts.length != 2)
				return null;
			result = parts[0];
		} else if (result.contains("SN:")) {
			String[] parts = result.split("SN:");
			if (parts == null || parts.length != 2)
				return null;
			result = parts[0];
		}

		if (result != null && !result.equals("")) {
			// Hex digits are not checked here; the QR dialog's confirm button applies the
			// hexadecimal pattern.
			String mac = result.trim().replaceAll("MAC:", "").replaceAll(" ", "");
			if (mac != null && mac.length() == 16)
				return mac;
		}
		return null;
	}

	public void getMessage(ResponseBean response) {
	}

	/**
	 * Dispatches each facade reply by command number. A null response in the 40001–40999 range,
	 * except 40006, goes to doError; other null responses are dropped.
	 */
	@Override
	public void getMessage(int command, BaseBean response) {
		super.getMessage(command, response);
        if (response == null) {
            if (command >= 40001 && command <= 40999) {
            	if(command != 40006)
                	doError(command);
            }
        } else {
	        switch (command) {
				// Only closes the progress dialog; nothing else is done for this command.
				case 1353:
					disMissMyDialog();
					break;
				case 1355:
					// A page other than the one awaited (page 1 asked again before its first
					// answer came) would be buffered twice.
					if (((HealthListBean) response).getPageno() != mPageNo) break;
	                temperatureContent.onRefreshComplete();
					// Page 1 starts a new load, so any buffer from an earlier or abandoned load is
					// discarded.
					if (mPageNo == 1) {
						if (mGatewayListBeanBuf != null) {
							mGatewayListBeanBuf.clear();
							mGatewayListBeanBuf = null;
						}
						mGatewayListBeanBuf = new ArrayList<HealthListBean>();
					}
                    HealthListBean bean2 = (HealthListBean)response;
					// More pages remain while the total exceeds pages received times page size.
					// Example with total 45 and size 20: page 1 (45 > 20) requests page 2, and
					// page 2 (45 > 40) requests page 3. On page 3 the test 45 > 60 fails, so the
					// load ends and three beans are parsed.
					if (bean2.getTotal() > mPageNo * mPageCount) {
	                    // mPageNo is bumped before the call, so the next reply is checked against
	                    // the new page number.
	                    this.QueryHealthList(++mPageNo, mPageCount);
						this.mGatewayListBeanBuf.add(bean2);
					} else {
						this.mGatewayListBeanBuf.add(bean2);
						cancelTimer();
						disMissMyDialog();
						parseGatewayList(this.mGatewayListBeanBuf);
					}
					break;
				// Binding result: codes 100 and 317 report success and reload from page 1. Codes
				// 110, 301, 311, 314 and 316 show a plain failure, while 312, 313 and 315 add a
				// specific reason. Any other code shows nothing.
				case 1356:
					disMissMyDialog();
					BaseHttpResponseBean baseBean = (BaseHttpResponseBean)response;
					switch (baseBean.getCode()) {
					case 100:
					case 317:
						ToastUtil.showToast(getActivity(), R.string.bind_success);
						mPageNo = 1;
	                    QueryHealthList(mPageNo, mPageCount);
						break;
					case 110:
					case 301:
					case 311:
					case 314:
					case 316:
						ToastUtil.showToast(getActivity(), R.string.bind_failed);
						break;
					case 312:
						ToastUtil.showText(getActivity(), getString(R.string.bind_failed) + "\n" + getString(R.string.bind_failed_upperlimit));
						break;
					case 315:
						ToastUtil.showText(getActivity(), getString(R.string.bind_failed) + "\n" + getString(R.string.bind_failed_gatewayrestricted));
						break;
					case 313:
						ToastUtil.showText(getActivity(), getString(R.string.bind_failed) + "\n" + getString(R.string.bind_failed_bindedbyother));
						break;
					}
					break;
				// Removal result: only code 100 counts as success, which reloads the list from
				// page 1.
				case 1357:
					disMissMyDialog();
					baseBean = (BaseHttpResponseBean)response;
					if (baseBean.getCode() != 100) {
						ToastUtil.showToast(getActivity(), R.string.remove_fail);
					} else {
						ToastUtil.showToast(getActivity(), R.string.remove_success);
						mPageNo = 1;
	                    QueryHealthList(mPageNo, mPageCount);
					}
					break;
				// Reply after an item tap, read against mClickGWPosition. A ustatus of 0 opens the
				// gateway, 1 shows the upgrade notice, and anything else shows the disconnect
				// notice.
				case 1363:
					QueryGatewayUpgradeStateBean stateBean2 = (QueryGatewayUpgradeStateBean)response;
					disMissMyDialog();
					if (mClickGWListFlag)
						mClickGWListFlag = false;
					if (stateBean2.getUstatus() == 0) {
						GatewayInfoBean gatewayInfoBean = mAllControlDevice.get(mClickGWPosition - 1);

						if (gatewayInfoBean.getOnline() == 1) {// 网关在线才能进入设备页面
							AppConfig.session
									.setOnlineState(1);
							AppConfig.session.setGatewayVersion(gatewayInfoBean
									.getGversion());

							AppConfig.session.setGatewayMac(gatewayInfoBean.getMac());

							// The legacy flag is set for X3_N up to 10006, X3 up to 20605 and X1
							// up to 202, inclusive; any other model is never legacy. Example: an
							// X3 at 20700 is not legacy here but still counts as old below, since
							// 20700 < 20800.
							if ((gatewayInfoBean.getDevmodel().equals("X3_N") && gatewayInfoBean.getVersionnum() <= 10006)
									|| (gatewayInfoBean.getDevmodel().equals("X3") && gatewayInfoBean.getVersionnum() <= 20605)
									|| (gatewayInfoBean.getDevmodel().equals("X1") && gatewayInfoBean.getVersionnum() <= 202))
                                AppConfig.legacyGateway = true;
							else
								AppConfig.legacyGateway = false;

							// Old-version thresholds are strict: X3 and X3U below 20800, X1 below
							// 402, X3_N and X3_E below 10300. The stored gateway type is then
							// switched between 4 and 9 to match, and left alone if it holds any
							// other value.
							if ((gatewayInfoBean.getDevmodel().equals("X3") && gatewayInfoBean.getVersionnum() < 20800)
									|| (gatewayInfoBean.getDevmodel().equals("X3U") && gatewayInfoBean.getVersionnum() < 20800)
									|| (gatewayInfoBean.getDevmodel().equals("X1") && gatewayInfoBean.getVersionnum() < 402)
									|| (gatewayInfoBean.getDevmodel().equals("X3_N") && gatewayInfoBean.getVersionnum() < 10300)
									|| (gatewayInfoBean.getDevmodel().equals("X3_E") && gatewayInfoBean.getVersionnum() < 10300)) {
								AppConfig.oldGatewayVersion = 1;
                                if (mSharePreferenceUtil.getGatewayType() == 9)
                                    mSharePreferenceUtil.setGatewayType(4);
							} else {
								AppConfig.oldGatewayVersion = 0;
                                if (mSharePreferenceUtil.getGatewayType() == 4)
                                    mSharePreferenceUtil.setGatewayType(9);
							}

							// Any nonzero back status is stored as 1.
							if (gatewayInfoBean.getBackStatus() == 0)
								AppConfig.backStatus = 0;
							else
								AppConfig.backStatus = 1;

							// cache the selected gateway's info
                            mSharePreferenceUtil.setDeviceType(gatewayInfoBean.getDevicetype());
                            mSharePreferenceUtil.setGatewayVersion(gatewayInfoBean.getGversion());
                            mSharePreferenceUtil.setGatewayMac(gatewayInfoBean.getMac());
                            mSharePreferenceUtil.setArea(gatewayInfoBean.getArea());
                            // The gateway's area is used as a time zone ID and stored as an hour
                            // offset computed by subTimezone.
                            mSharePreferenceUtil.setTimezone(subTimezone(gatewayInfoBean.getArea()));
                            mSharePreferenceUtil.setDeviceModel(gatewayInfoBean.getDevmodel());
                            // Finishing the host activity removes it from the back stack, so
                            // leaving MainActivity does not return to this list.
                            startActivity(new Intent(getActivity(), MainActivity.class));
							getActivity().finish();
						}
					} else if (stateBean2.getUstatus() == 1) {
						ToastUtil.showToast(getContext(), R.string.text_upgrade);
					} else {
						ToastUtil.showToast(getContext(), R.string.text_disconnect);
					}
					break;
					// Rename result: code 100 reloads from page 1; any other code shows the
					// failure toast.
					case 1358:
						disMissMyDialog();
						BaseHttpResponseBean base = (BaseHttpResponseBean)response;
						if (base.getCode() != 100) {
							ToastUtil.showToast(getActivity(), R.string.rename_fail);
						} else {
							ToastUtil.showToast(getActivity(), R.string.rename_success);
							mPageNo = 1;
		                    QueryHealthList(mPageNo, mPageCount);
						}
						break;
				// Reloads the list from page 1 whenever this command arrives with a non-null
				// response.
				case 50033:
					mPageNo = 1;
                    QueryHealthList(mPageNo, mPageCount);
					break;
				default:
					break;
	        }
        }
	}

	public String getRenameStringBuf() {
		return renameStringBuf;
	}

	public void setRenameStringBuf(String renameStringBuf) {
		this.renameStringBuf = renameStringBuf;
	}

	private GatewayInfoBean getDeviceInfoBeanDeleteBuf() {
		return deviceInfoBeanDeleteBuf;
	}

	private void setDeviceInfoBeanDeleteBuf(
			GatewayInfoBean deviceInfoBeanDeleteBuf) {
		this.deviceInfoBeanDeleteBuf = deviceInfoBeanDeleteBuf;
	}

	public GatewayInfoBean getDeviceInfoBeanRenameBuf() {
		return deviceInfoBeanRenameBuf;
	}

	public void setDeviceInfoBeanRenameBuf(
			GatewayInfoBean deviceInfoBeanRenameBuf) {
		this.deviceInfoBeanRenameBuf = deviceInfoBeanRenameBuf;
	}

	/**
	 * Binds the title-bar views and the list. A pull stamps the current date and time as the
	 * last-updated label, then starts a fresh load from page 1.
	 */
	private void findView(View layout) {
		mLeftToogle = layout.findViewById(R.id.menu_btn);
		mEditBtn = (TextView) layout.findViewById(R.id.temperature_delete);
		mCancelBtn = (TextView) layout.findViewById(R.id.temperature_cancel);

		temperatureContent = (PullToRefreshListView) layout
				.findViewById(R.id.temperature_scrollView);
		temperatureContent
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

                        mPageNo = 1;
						QueryHealthList(mPageNo, mPageCount);
					}
				});

		// Clicks are registered on the inner ListView returned by the pull-to-refresh view.
		mEditListView = temperatureContent.getRefreshableView();
		mEditListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the first tap counts until the flag is cleared. The minus one here and in
				// case 1363 maps the list position to the mAllControlDevice index.
				if (!mClickGWListFlag) {
					mClickGWListFlag = true;
					mClickGWPosition = position;
					showMyDialog();

					GatewayInfoBean gatewayInfoBean = mAllControlDevice.get(mClickGWPosition - 1);
					// The gateway's MAC goes to the facade; the reply is expected in getMessage,
					// where case 1363 reads the stored position.
					mowonsdkutil.setDeviceCode(getContext(), gatewayInfoBean.getMac());
				}
			}
		});

	}

	/**
	 * Must run after findView, since it registers listeners on the views found there. The list is
	 * created only if absent, and the adapter receives that same list object.
	 */
	private void initView() {
		mLeftToogle.setOnClickListener(this);
		mEditBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);

		mDbManager = DeviceManager.getInstance(getActivity());

		if (mAllControlDevice == null)
			mAllControlDevice = new ArrayList<GatewayInfoBean>();
		mListAdapter = new GatewayListAdapter(this, mAllControlDevice, mEditFlag);
		mEditListView.setAdapter(mListAdapter);
	}


	/**
	 * Flattens the buffered pages into one GatewayInfoBean per entry, taking index i from each
	 * bean's parallel arrays. It also collects the MACs as a comma-joined string, for example
	 * A,B,C for three entries. The length of the name array sets how many entries a page
	 * contributes.
	 */
	public void parseGatewayList(List<HealthListBean> result) {
		List<GatewayInfoBean> newGatewayInfoList = new ArrayList<GatewayInfoBean>();
		String mac_data = "";
		for (int j = 0; j < result.size(); j++) {
			for (int i = 0; i < result.get(j).getName().length; i++) {
				if (mac_data.equals(""))
					mac_data += result.get(j).getMac()[i];
				else
					mac_data += ("," + result.get(j).getMac()[i]);

				GatewayInfoBean gatewayInfoBean = new GatewayInfoBean();
				gatewayInfoBean.setName(result.get(j).getName()[i]);
				gatewayInfoBean.setMac(result.get(j).getMac()[i]);
				gatewayInfoBean.setOnline(result.get(j).getOnline()[i]);
				gatewayInfoBean.setGversion(result.get(j).getGversion()[i]);
				gatewayInfoBean.setArea(result.get(j).getArea()[i]);
				gatewayInfoBean.setChiptype(result.get(j).getChiptype()[i]);
				gatewayInfoBean.setDevicetype(result.get(j).getDevicetype()[i]);
				gatewayInfoBean.setDevmodel(result.get(j).getDevmodel()[i]);
				gatewayInfoBean.setVersionnum(result.get(j).getVersionnum()[i]);
				gatewayInfoBean.setWifitype(result.get(j).getWifitype()[i]);
				gatewayInfoBean.setBackStatus(result.get(j).getBackStatus()[i]);
				gatewayInfoBean.setReplaceMac(result.get(j).getReplaceMac()[i]);
				gatewayInfoBean.setUstatus(result.get(j).getUstatus()[i]);
				gatewayInfoBean.setSubVersion(result.get(j).getSubVersion()[i]);
				newGatewayInfoList.add(gatewayInfoBean);
			}
		}

        // The new list is synced through DeviceStatusUpdater before it replaces the adapter's
        // list.
        DeviceStatusUpdater.getInstance().syncGateways(newGatewayInfoList, getContext());

		// 保存gateway mac
        mSharePreferenceUtil.setGatewayMacList(mSharePreferenceUtil.getUserName(), mac_data);

		// The field ends up referring to newGatewayInfoList itself. The branch is skipped only if
		// the field is null, which initView prevents.
		if (mAllControlDevice != null) {
			mAllControlDevice.clear();
			mAllControlDevice = null;
			mAllControlDevice = new ArrayList<GatewayInfoBean>();
			mAllControlDevice = newGatewayInfoList;
		}
		updateView();
	}

	/**
	 * Pushes the current list and edit flag to the adapter and redraws it; does nothing before
	 * initView has created the adapter.
	 */
	private void updateView() {
		if (mListAdapter != null) {
			mListAdapter.setmAllControlDevice(mAllControlDevice);
			mListAdapter.setEdit(mEditFlag);
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Leaves edit mode: shows the edit button again, hides cancel and redraws the list without
	 * edit controls.
	 */
	public void setCancleMode() {
		mEditBtn.setVisibility(View.VISIBLE);
		mCancelBtn.setVisibility(View.GONE);
		mEditFlag = false;
		updateView();
	}

	/**
	 * The menu button opens the add-device popup only for accounts flagged new in AppConfig;
	 * others get a one-line notice. Edit mode cannot start while a pull refresh is running.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn:
            if (AppConfig.newAccount) {
                showPopwindow();
            } else {
                int[] confirmcontent = {R.string.oldaccount_alert};
                showConfirmDialog(confirmcontent);
            }

			break;
		case R.id.temperature_delete:
			if (!temperatureContent.isRefreshing()) {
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
		default:
			break;
		}
	}

	/**
	 * Order matters: views are found before initView uses them, and the facade is created before
	 * the first QueryHealthList, which calls it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.gateway_list, null);
        FontUtil.applyFont((ViewGroup) fragmentView, getActivity(), "fonts/Kelson Sans Regular.ttf");

        mSharePreferenceUtil = SharePreferenceUtil.getInstance(getContext(), "owon_info");

		findView(fragmentView);

		initView();

		mowonsdkutil = new DeviceFacade(this);

		showMyDialog();
        mPageNo = 1;
		QueryHealthList(mPageNo, mPageCount);

		return fragmentView;
	}

	/**
	 * Both onStop and onPause mark the fragment hidden, so a load timeout then shows no toast.
	 */
	@Override
	public void onStop() {
		hidenFlag = true;
		super.onStop();
	}

	@Override
	public void onPause() {
		hidenFlag = true;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each resume shows the progress dialog and starts a fresh load from page 1, in addition to
	 * the load begun in onCreateView.
	 */
	@Override
	public void onResume() {
		hidenFlag = false;
		showMyDialog();
        mPageNo = 1;
		QueryHealthList(mPageNo, mPageCount);
		super.onResume();
	}

	/**
	 * Keeps the gateway, sends its MAC to the facade and shows the dialog from showMyDialog5s;
	 * case 1357 in getMessage reports the outcome.
	 */
	public void onDelete(GatewayInfoBean obj) {
		setDeviceInfoBeanDeleteBuf(obj);
        mowonsdkutil.setDeviceName(getActivity(), obj.getMac());
		showMyDialog5s();
	}
	/**
	 * Keeps the new name and the gateway, then sends the MAC and name to the facade; case 1358 in
	 * getMessage reports the outcome and reloads.
	 */
	public void onRename(GatewayInfoBean obj, String newName) {
		this.setRenameStringBuf(newName);
		this.setDeviceInfoBeanRenameBuf(obj);
        mowonsdkutil.setDevicePairString(obj.getMac(), newName);
		showMyDialog5s();
	}

    /**
     * Shows a notice with one confirm button that only closes it. One, two or three string IDs
     * pick the layout; any other count shows the dialog without content.
     */
    private void showConfirmDialog(int[] textIds) {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        if (textIds.length == 1) {
            dialog.showCommonContent(getContext(), getString(textIds[0]));
        } else if (textIds.length == 2) {
            dialog.showSingleLineContent(getContext(), getString(textIds[0]), getString(textIds[1]));
        } else if (textIds.length == 3) {
            dialog.showCommonContent(getContext(), getString(textIds[0]), getString(textIds[1]), getString(textIds[2]));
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
	 * One dialog slot shared by every dialog here; each show method closes the previous one
	 * through dialogDismiss before replacing it.
	 */
	CustomDialog dialog;
    /**
     * Dialog for binding a gateway by MAC. The text field is disabled, so the MAC arrives only
     * through the scan button and onActivityResult. Confirm requires exactly 16 hex digits, stores
     * them upper-cased in mGatewayMac and passes them with the account to the facade; case 1356
     * handles the outcome.
     */
    private void showQRcodeDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getActivity());
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setTitleText(R.string.x3_x1_gateway_scan_code);
        dialog.clearContentLayout();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_edit_no_title_content, null);
        TextView textView = (TextView) view.findViewById(R.id.password_text);
        textView.setVisibility(View.GONE);
        ImageButton qrcodeButton = (ImageButton) view.findViewById(R.id.qr_code);
        qrcodeButton.setVisibility(View.VISIBLE);
        mQREditText = (EditText) view.findViewById(R.id.wifi_input_password);
        mQREditText.setTextSize(16);
        mQREditText.setEnabled(false);
        dialog.replaceContentLayout(view);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQREditText.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getActivity(), R.string.bindgateway_nullmac);
                    return;
                }
                // Checked on the untrimmed text, so surrounding spaces fail here even though the
                // empty check trims.
                if (!Pattern.matches("^[a-fA-F0-9]{16}$",  mQREditText.getText().toString())) {
                    ToastUtil.showToast(getActivity(), R.string.bindgateway_invalidmac);
                    return;
                }

                dialogDismiss();
                mGatewayMac = mQREditText.getText().toString().toUpperCase();
                showMyDialog();
                mowonsdkutil.setDeviceRoom(
                        getActivity(),
                        mGatewayMac,
                        AppConfig.session.getAccount(),
                        1
                );
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissMyDialog();
                dialogDismiss();
            }
        });
        qrcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MipcaCaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("textview", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        });

        // Back key: the first press shows a notice and opens a 2-second window, which a task on
        // the shared timer resets. A second press inside that window calls close. Returning false
        // leaves the key event unconsumed.
        dialog.setKeyListener(new OnKeyCallback() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (!isQuit) {
                        isQuit = true;
                        ToastUtil.showText(getContext(), getString(R.string.msg_exit_notice));
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                isQuit = false;
                            }
                        };
                        timer.schedule(task, 2000);
                    } else {
                        close();
                    }
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Timer used only to reset isQuit two seconds after a first back press.
     */
    private Timer timer = new Timer();
    /**
     * True during the two seconds after a first back press in the QR dialog.
     */
    private boolean isQuit = false;

    /**
     * A successful scan fills the QR dialog's field with the MAC from checkQRCode, or shows an
     * error if none is found; cancelled scans and other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 处理二维码扫描
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == getActivity().RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    scanResult = checkQRCode(scanResult);
                    if (scanResult != null)
                        mQREditText.setText(scanResult);
                    else
                        ToastUtil.showText(getContext(), getString(R.string.auto_login_err3));
                }
                break;
        }
    }

    /**
     * X5 wizard dialog. OK starts disabled unless flag is already set, and the tip check toggles
     * it. OK with type 2 opens the QR dialog. The other button opens Step1X5Activity with the
     * current mGatewayMac and finishes the host activity.
     */
    private void showX5ConfigDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getActivity().getString(R.string.x5_other_mode),
                getActivity().getString(R.string.bind_dialog_wizard),
                getActivity(),
                R.layout.dialog_custom_x5_config);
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
                Intent intent = new Intent(getActivity(),
                        Step1X5Activity.class);
                intent.putExtra("gmac", mGatewayMac);
                getActivity().startActivity(intent);
                getActivity().finish();
            }

        });
        dialog.setTipCheckListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = !flag;
                dialog.setOkEnabled(flag);
                dialog.setTipChecked(getActivity(), !flag);
            }
        });
        dialog.show();
    }

    /**
     * X1 dialog: OK goes straight to the QR dialog. The other button, only with type 1, opens
     * Step1X1Activity and finishes the host activity.
     */
    private void showX1ConfigDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getActivity(),
                getActivity().getString(R.string.x1_other_mode),
                getActivity().getString(R.string.text_next));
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
                    Intent intent = new Intent(getActivity(), Step1X1Activity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * X3A dialog: OK with type 3 opens X3AStep1Activity carrying mGatewayMac but keeps the host
     * activity; the other button opens the QR dialog.
     */
    private void showX3AConfigDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getActivity(),
                getActivity().getString(R.string.x1_other_mode),
                getActivity().getString(R.string.bind_dialog_wizard));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentText(getActivity().getString(R.string.x3_gateway_config_tip));
        dialog.showOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                if (mDeviceTypes == 3) {
                    Intent intent = new Intent(getActivity(),
                            X3AStep1Activity.class);
                    intent.putExtra("gmac", mGatewayMac);
                    getActivity().startActivity(intent);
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
     * X3 dialog: OK with type 0 opens Step1Activity carrying mGatewayMac and finishes the host
     * activity; the other button opens the QR dialog.
     */
    private void showX3ConfigDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getActivity(),
                getActivity().getString(R.string.x1_other_mode),
                getActivity().getString(R.string.bind_dialog_wizard));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentText(getActivity().getString(R.string.x3_gateway_config_tip));
        dialog.showOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeviceTypes == 0) {
                    dialogDismiss();
                    Intent intent = new Intent(getActivity(),
                            Step1Activity.class);
                    intent.putExtra("gmac", mGatewayMac);
                    getActivity().startActivity(intent);
                    getActivity().finish();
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
     * Tip-check state shared by the X5 and X6 dialogs. It is reset only when OK is taken, so
     * closing a dialog any other way carries the state into the next one.
     */
    boolean flag = false;
    /**
     * X6 dialog with the same tip-check gating as X5. OK with type 4 opens the QR dialog, and the
     * other button does nothing.
     */
    private void showX6ConfigDialog() {
        dialogDismiss();
        dialog = new CustomDialog("", getActivity().getString(R.string.bind_dialog_wizard),
                getActivity(),
                R.layout.dialog_custom_x6_config);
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
                flag = !flag;
                dialog.setOkEnabled(flag);
                dialog.setTipChecked(getActivity(), !flag);
            }
        });
        dialog.show();
    }

    /**
     * Converts a time zone ID to a signed hour offset at the current moment, so any daylight
     * saving in effect now is included. Example: an offset of -3h30 gives hours 3 and minutes 30,
     * and -3.0 - 0.5 = -3.5; +5h45 gives 5.75. An unrecognised ID falls back to GMT and gives 0.
     */
    private float subTimezone(String id) {
        TimeZone tz = TimeZone.getTimeZone(id);
        Calendar cd = Calendar.getInstance();
        int offset = tz.getOffset(cd.getTimeInMillis());
        int absoffset = Math.abs(offset);
        int offsethours = absoffset/(1000 * 60 * 60);
        int offsetminutes = absoffset/(1000 * 60) % 60;
        // Hours and minutes come from the absolute value, so the sign is applied once and the
        // minutes cannot cancel part of the hours.
        if (offset < 0)
            return (Float.valueOf("-" + String.valueOf(offsethours) + ".0").floatValue() - (float)(offsetminutes / 60.0));
        else
            return (Float.valueOf(String.valueOf(offsethours) + ".0").floatValue() + (float)(offsetminutes / 60.0));
    }

	/**
	 * Builds the add-device popup on first use and reuses it afterward. The list position sets
	 * mDeviceTypes and opens the matching wizard dialog. Showing the popup dims the window to
	 * alpha 0.3, and dismissing it restores 1.0.
	 */
	public void showPopwindow() {
        if (mDevicePopupWindow == null) {

            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.popwindow_adddevice, null);
            ListView lv = (ListView) layout.findViewById(R.id.lv_adddevice);
            DeviceTypeAdapter adapter = new DeviceTypeAdapter(getActivity(), devTypes);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    switch (position) {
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
            mDevicePopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mDevicePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mDevicePopupWindow.setOutsideTouchable(true);

            mDevicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(params);
                }
            });
        }
        // dim the window behind the popup
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.3f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(layoutParams);
        // Drops down from the menu button, shifted 10 dp left and 5 dp up after conversion to
        // pixels.
        mDevicePopupWindow.showAsDropDown(mLeftToogle, DensityUtil.dip2px(getActivity(), -10.0f),
                DensityUtil.dip2px(getActivity(), -5.0f));
    }

    /**
     * Closes the current shared dialog if one has been created.
     */
    private void dialogDismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
