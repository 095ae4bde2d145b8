/*
 * Lists devices in a pull-to-refresh list and lets the user add, edit or open one. Results come in
 * through getMessage: a list opcode replaces deviceList and rebuilds the adapter, while other
 * opcodes reset edit mode, arm a pending add, or close the countdown dialog. Adding starts at the
 * footer row, which picks a free endpoint and opens a type picker; each choice calls
 * setDeviceTriple and then shows a countdown dialog. openDeviceScreen launches a screen chosen by
 * the row's device type.
 */
package app.ble;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.BleDeviceAdapter;
import app.dialog.CustomDialog;
import app.text.FontUtil;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.ble.BleBGMMainActivity;
import com.app.owon.ble.BleBPMMainActivity;
import com.app.owon.ble.BleSPMMainActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BleDeviceListBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class BleDeviceFragment extends BaseFragment
		implements OnClickListener
{
	private PullToRefreshListView refreshList;
	public ListView listView;
	/**
	 * Latest list from getMessage, read by index through its parallel arrays (ieee, ep, netState,
	 * devType); null until the first list arrives.
	 */
	private BleDeviceListBean deviceList;

	private BleDeviceAdapter deviceAdapter;
	private LeftMenuFragment helper;
	private View menuButton;
	private TextView editLabel;
	private SharePreferenceUtil prefs;
	/**
	 * True shows the Edit label and false shows Cancel; a change only reaches the rows through
	 * updateDeviceList, which hands it to a new adapter.
	 */
	private boolean editMode = true;
	public int selectedPosition;
	/**
	 * Set by opcode 1389 and cleared by a type choice or by opcode 50042, which closes the
	 * countdown dialog only while this is set.
	 */
	private boolean pendingAction = false;
	private Handler messageHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{

			default:
				break;
			}
		}
	};

	private void findView(View rootView)
	{
		menuButton = rootView.findViewById(R.id.menu_btn);
		editLabel = (TextView) rootView.findViewById(R.id.ble_edit);
		// Inflated without a parent and added as the list footer, so the add row comes after the
		// device rows.
		View plusView = LayoutInflater.from(getContext())
				.inflate(R.layout.ble_plus_layout, null);
		plusView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int ep = 1;
				int epAll[] =
				{ 1, 2, 3 };

				// pick the first endpoint 1..3 not yet in use, else 1
				if (deviceList != null && deviceList.getEp() != null
						&& deviceList.getEp().length != 0)
				{
					int i = 0;
					// Example: with endpoints [1, 3] in use, 1 matches and i moves to 1, then 2
					// matches nothing, so ep becomes 2; with [1, 2, 3] i runs past 3 and ep stays
					// 1.
					nextEp: while (i < 3)
					{
						for (int j = 0; j < deviceList.getEp().length; j++)
						{
							if (deviceList.getEp()[j] == epAll[i])
							{
								i++;
								continue nextEp;
							}
						}
						ep = epAll[i];
						break;
					}
				}
				showActionDialog(ep);

			}
		});
		refreshList = (PullToRefreshListView) rootView
				.findViewById(R.id.ble_scrollView);
		refreshList.setSystemUiVisibility(0);
		refreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
				{
					@Override
					public void onRefresh(PullToRefreshBase nrl)
					{
						String label = DateUtils
								.formatDateTime(
										getContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						nrl.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						mowonsdkutil.startCloudSync();
					}
				});
		listView = refreshList.getRefreshableView();
		// Added before any adapter is set, which older Android versions require for footer views.
		listView.addFooterView(plusView);

	}

	CustomDialog actionDialog;

	private void dialogDismiss()
	{
		if (actionDialog != null)
		{
			actionDialog.dismiss();
		}
	}

	private void updateDeviceList()
	{
		// Clearing the adapter and building a new one from deviceList and editMode redraws every
		// row; deviceList may still be null on the first call from onCreateView.
		listView.setAdapter(null);
		deviceAdapter = new BleDeviceAdapter(this, deviceList, editMode);
		listView.setAdapter(deviceAdapter);
	}

	private void setSelectedPosition(int position)
	{
		selectedPosition = position;
	}

	private void showCountdownDialog()
	{

		// Dismisses the type picker before actionDialog is replaced, so the later cancelTimer call
		// targets this countdown.
		dialogDismiss();
		actionDialog = new CustomDialog(
				(getString(R.string.text_cancel) + "(30S)"), getActivity());
		actionDialog.setCancelListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

			}
		});
		actionDialog.show();

	}

	private void showActionDialog(final int ep)
	{
		dialogDismiss();
		actionDialog = new CustomDialog(getActivity(), "", false);
		actionDialog.setBpmListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mowonsdkutil.setDeviceTriple(ep, 2, 0xBE03);// BPM
				showCountdownDialog();
				// Cleared after the choice so that only a 1389 arriving afterwards arms the 50042
				// handler to close this countdown.
				pendingAction = false;
			}
		});
		actionDialog.setBgmListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mowonsdkutil.setDeviceTriple(ep, 2, 0xBE04);// BGM
				showCountdownDialog();
				pendingAction = false;
			}
		});
		actionDialog.setSleepListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mowonsdkutil.setDeviceTriple(ep, 2, 0xBE02);// SPM
				showCountdownDialog();
				pendingAction = false;
			}
		});
		actionDialog.show();
	}

	@Override
	public void doError(int Error)
	{
		super.doError(Error);

	}

	@Override
	public void getMessage(int opcode, BaseBean data)
	{
		super.getMessage(opcode, data);
		if (data != null)
		{
			switch (opcode)
			{
			case 1387:
			case 50041:
				// Both opcodes carry a full list that replaces the old one once the pull spinner
				// is stopped.
				refreshList.onRefreshComplete();
				deviceList = (BleDeviceListBean) data;
				updateDeviceList();
				break;

			case 1388:
				disMissMyDialog();
				// Leaves edit mode by restoring editMode and its label, then requests a sync.
				editMode = true;
				editLabel.setText(R.string.text_edit);
				mowonsdkutil.startCloudSync();
				break;
			case 1389:
				pendingAction = true;
				break;
			case 50042:
				mowonsdkutil.startCloudSync();
				// The countdown closes and its timer stops only if 1389 came before this message.
				if (pendingAction)
				{
					pendingAction = false;
					dialogDismiss();
					actionDialog.cancelTimer();
				}
				break;

			default:
				break;
			}

		}

	}

	public void sendCommand(String ieee, int ep)
	{
		// Stores the endpoint in selectedPosition, shows the base-class wait dialog, then sends
		// the flag for that device.
		setSelectedPosition(ep);
		showMyDialog5s();
		mowonsdkutil.setDeviceFlag(ieee, ep);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ble_edit:
			if (editMode)
			{
				editMode = false;
				editLabel.setText(R.string.text_cancel);
			}
			else
			{
				editMode = true;
				editLabel.setText(R.string.text_edit);
			}
			updateDeviceList();
			break;
		case R.id.menu_btn:
			((MainActivity) getActivity()).onBackMenu();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_ble, null);
		FontUtil.applyFont((ViewGroup) rootView, getActivity(),
				"fonts/Kelson Sans Regular.ttf");
		mowonsdkutil = new DeviceFacade(this);
		helper = new LeftMenuFragment();
		prefs = new SharePreferenceUtil(getActivity(), "owon_info");
		// Must run before initView and updateDeviceList, which use menuButton, editLabel and
		// listView set here.
		findView(rootView);
		initView(rootView);
		updateDeviceList();
		return rootView;

	}

	private void initView(View rootView)
	{
		menuButton.setOnClickListener(this);
		editLabel.setOnClickListener(this);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Requests a sync every time the fragment resumes, as onRefresh and opcodes 1388 and 50042
		// also do.
		mowonsdkutil.startCloudSync();

	}

	public void openDeviceScreen(int position)
	{
		Intent intent = null;
		// Reads the same index from each parallel array, so deviceList must be non-null and
		// position valid for all four arrays.
		String selectedListieee = deviceList.getIeee()[position];
		int selectedListEP = deviceList.getEp()[position];
		int selectedListSate = deviceList.getNetState()[position];
		int selectedDevType = deviceList.getDevType()[position];
		if (selectedDevType == 0xBE03)
		{
			intent = new Intent(getContext(), BleBPMMainActivity.class);
		}
		else if (selectedDevType == 0xBE04)
		{
			intent = new Intent(getContext(), BleBGMMainActivity.class);
		}
		else if (selectedDevType == 0xBE02)
		{
			intent = new Intent(getContext(), BleSPMMainActivity.class);
		}
		// A device type other than the three checked opens nothing.
		if (intent == null)
		{
			return;
		}
		intent.putExtra("ieee", selectedListieee);
		intent.putExtra("ep", selectedListEP);
		intent.putExtra("netState", selectedListSate);
		startActivity(intent);

	}

}
