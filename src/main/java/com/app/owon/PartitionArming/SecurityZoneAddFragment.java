/*
 * Screen that adds a security zone in two asynchronous steps. Tapping add, unless
 * AppConfig.variant is 1 or 2, tells the listener to ignore its next result, shows a dialog, marks
 * a query as pending and calls stopScan. The next type 1367 reply is scanned for the lowest free
 * zone id from 1 to 4, and the handler then calls setGroupEnabled with that id and a default name.
 * The type 1368 reply either passes the same newZoneId to listener.applyMode or shows its
 * description as a toast. newZoneId and isQuerying are the state shared between these steps.
 */
package com.app.owon.PartitionArming;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.owon.MainActivity;
import com.app.owon.PartitionArming.Bean.SecurityZoneAddZoneBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneQueryZoneListBean;
import com.app.owon.base.BaseFragment;
import com.app.smartowon.R;

import app.gateway.AppConfig;
import security.SecurityZoneFragment;
import owon.sdk.entity.BaseBean;
import owon.sdk.util.DeviceFacade;
import app.text.FontUtil;
import app.text.ToastUtil;

public class SecurityZoneAddFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Must be set through setListener before add is tapped or a 1368 reply arrives, because both
	 * dereference it.
	 */
	private SecurityZoneFragment listener;
	/**
	 * Written while handling 1367 and read by the handler and the 1368 branch. The value 0 means
	 * the query failed or ids 1 to 4 are all taken.
	 */
	private int newZoneId;
	/**
	 * Set on the add tap and cleared by the first 1367 reply, so 1367 replies that arrive while it
	 * is false are ignored.
	 */
	private boolean isQuerying;
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.z_security_zone_add_layout, null);
		FontUtil.applyFont((ViewGroup)view, getActivity(), "fonts/Kelson Sans Regular.ttf");
		
		findView(view);
		
		// The handler and onClick use this facade, so both rely on onCreateView having run first.
		mowonsdkutil = new DeviceFacade(this);
		return view;
	}
	
	private void findView(View view) {
		view.findViewById(R.id.add_btn).setOnClickListener(this);
		view.findViewById(R.id.menu_btn).setOnClickListener(this);
	}

	@Override
	public void getMessage(int zigbeeType, BaseBean baseBean) {
		super.getMessage(zigbeeType, baseBean);
		if (baseBean != null) {
			// 1367: zone list query response
			if (zigbeeType == 1367) {
				if (isQuerying) {
					isQuerying = false;
					SecurityZoneQueryZoneListBean bean = (SecurityZoneQueryZoneListBean) baseBean;
					// Resetting here means a failed query or a full list leaves 0, and then no add
					// request is sent.
					newZoneId = 0;
					if (bean.isResult()) {
						// Pick the lowest zone id (1-4) that is not yet in use
						for (int i = 1; i < 5; i++) {
							// Breaking loop2 skips the assignment and tries the next i, while
							// finishing the inner loop means i is free. Example: used ids 1 and 3
							// give i=1 taken, then i=2 free, so newZoneId=2 and the outer loop
							// stops.
							loop2: {
								for (int j = 0; j < bean.getList().size(); j++) {
									if (bean.getList().get(j).getZoneId() == i) {
										break loop2;
									}
								}
								newZoneId = i;
								break;
							}
						}
					}
					
					// This message is sent only when the query succeeded and a free id was found.
					if (newZoneId != 0) {
						// The call goes through the handler, so setGroupEnabled runs on the looper
						// of the thread that created the fragment instead of inside this callback.
						zoneHandler.sendEmptyMessage(1000);
					}
				}
			} else {
				// 1368: add zone response
				if (zigbeeType == 1368) {
					SecurityZoneAddZoneBean bean = (SecurityZoneAddZoneBean) baseBean;
					if (bean.isResult()) {
						// Uses the id chosen from the earlier 1367 reply. If no query preceded
						// this reply, the value may be 0 or stale.
						listener.applyMode(newZoneId);
					} else {
						ToastUtil.show(getContext(), bean.getDescription());
					}
				}
			}
		}
	}
	
	public void setListener(SecurityZoneFragment listener) {
		this.listener = listener;
	}
	
	private Handler zoneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				// Builds the name as the default string followed by the id, so id 2 gives that
				// string with "2" appended.
				mowonsdkutil.setGroupEnabled(newZoneId, getString(R.string.security_zone_add_zone_default_name) + newZoneId, false);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn:
			((MainActivity)getActivity()).onBackMenu();
			break;
		case R.id.add_btn:
			// Variants 1 and 2 only show a not-supported message. Any other value starts the add
			// sequence.
			if (AppConfig.variant == 1) {
				ToastUtil.show(getContext(), getString(R.string.security_zone_dissupport_function));
			} else if (AppConfig.variant == 2) {
				ToastUtil.show(getContext(), getString(R.string.partitionarming_not_support));
			} else {
				// isQuerying is set before stopScan, so a 1367 reply that follows is accepted and
				// used to pick the id.
				listener.ignoreNextResult();
				showMyDialog();
				isQuerying = true;
				mowonsdkutil.stopScan();
			}
			break;
		default:
			break;
		}
	}
}
