/*
 * Shows the learned items of one learning group in a pull-to-refresh grid and lets the user open
 * pairing or verify an item. Each resume or pull requests the item names. A 1214 reply stores them
 * and requests item statuses. The 1212 reply then rebuilds the grid adapter with the item id maps
 * and closes the progress dialog. Callbacks share mDeviceStatus, whose device id serves as the
 * group id every reply is matched against, plus mList and mQueryLearningItemNameBean.
 */
package com.app.owon.hvac.AC201A.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import app.ac201a.study.StudyButtonAdapter;
import app.text.ToastUtil;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningGroupNameBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningGroupNameContentBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningGroupStatusBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningItemNameBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningItemNameContentBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningItemNameStatusBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningItemStatusBean;
import owon.sdk.entity.ac201a.AC201ASelectControlListDeviceBean;
import owon.sdk.util.DeviceFacade;

public class AC201AStudyControlActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	private PullToRefreshGridView mPullToRefreshGridView;
	private StudyButtonAdapter mListAdapter;
	private GridView mListView;
	private List<AC201AQueryLearningItemNameContentBean> mList;
	private DeviceAllInfoBean deviceInfoBean;
	/**
	 * Its getDevId() is compared with the group id of incoming replies, and its name is kept in
	 * step with 1209 replies.
	 */
	private AC201ASelectControlListDeviceBean mDeviceStatus;
	/**
	 * Stays null until a matching 1214 reply arrives, which the 1212 branch and the pairing button
	 * both depend on.
	 */
	private AC201AQueryLearningItemNameBean mQueryLearningItemNameBean;



	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mowonsdkutil must be created before initView and initEvent, since the refresh listener
		// and later callbacks use it.
		setActionBarRightButton(R.drawable.setting_icon_another, this);
		mowonsdkutil = new DeviceFacade(this);
		Intent intent = getIntent();
		deviceInfoBean = (DeviceAllInfoBean) intent
				.getSerializableExtra("divice_info");
		// Both extras are required. initView reads the name from mDeviceStatus right away, so a
		// missing extra throws a NullPointerException.
		mDeviceStatus = (AC201ASelectControlListDeviceBean) intent
				.getSerializableExtra("ac201a_study_info");
		// Starts empty, so the first adapter shows an empty grid until the name and status replies
		// arrive.
		mList = new ArrayList<AC201AQueryLearningItemNameContentBean>();
		// initView must run before initEvent because initEvent dereferences the grid view found
		// here.
		initView();
		initEvent();
		Log.e("deviceId------", mDeviceStatus.getDevId() + "");
	}

	/**
	 * Creates the adapter once, in mode 0 and bound to mList. On any later call it only notifies a
	 * data change, although the 1212 branch replaces the adapter outright.
	 */
	private void initDate() {
		if (mListAdapter == null) {
			mListAdapter = new StudyButtonAdapter(this,mList, 0);
			mListView.setAdapter(mListAdapter);

		} else
			mListAdapter.notifyDataSetChanged();
	}

	public void initView() {
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.ac201a_study_control_scrollView);
		setActionBarTitle(mDeviceStatus.getName());
		

	}

	@Override
	public void getMessage(ResponseBean mResponseBean) {
	}

	@Override
	public void getMessage(int type, BaseBean mbean) {

		super.getMessage(type, mbean);
		if (mbean == null) {
			return;
		}
		switch (type) {

		// Looks for the entry whose group id equals this screen's id. The first match updates the
		// title and the cached name that is later sent to the pairing screen, and the break stops
		// the search there.
		case 1209:// 学习组名字列表，更新标题
			
			AC201AQueryLearningGroupNameBean AC201AQueryLearningGroupNameBean = (AC201AQueryLearningGroupNameBean) mbean;
			if (AC201AQueryLearningGroupNameBean.isResult()) {
				for (int i = 0; i < AC201AQueryLearningGroupNameBean.getList()
						.size(); i++) {
					AC201AQueryLearningGroupNameContentBean mAC201AQueryLearningGroupNameContentBean = AC201AQueryLearningGroupNameBean
							.getList().get(i);
					if (mAC201AQueryLearningGroupNameContentBean.getGroupId() == mDeviceStatus
							.getDevId()) {
						setActionBarTitle(mAC201AQueryLearningGroupNameContentBean
								.getName());
						mDeviceStatus
								.setName(mAC201AQueryLearningGroupNameContentBean
										.getName());
						break;
					}

				}

			}

			break;
		case 1214:
			//接收学习项目名字列表信息回调
			AC201AQueryLearningItemNameBean mNewAC201AQueryLearningItemNameBean = (AC201AQueryLearningItemNameBean) mbean;
			// Replies for other groups are ignored, so only this group's names replace the cached
			// bean.
			if (mNewAC201AQueryLearningItemNameBean.isResult()
					&& mNewAC201AQueryLearningItemNameBean.getGroupId() == mDeviceStatus
							.getDevId()) {
				mQueryLearningItemNameBean = mNewAC201AQueryLearningItemNameBean;// 更新信息
				// Clearing empties the old list object that the current adapter still holds before
				// mList is pointed at the reply's list.
				if (mList != null) {
					mList.clear();
				}
				mList = mQueryLearningItemNameBean.getList();// 更新名字

				// Names and statuses are chained: the grid is only rebuilt when the status reply
				// for this group comes back.
				mowonsdkutil.queryLearningItemStatus(deviceInfoBean,
						mDeviceStatus.getDevId());
			}
			break;
		// Ends the refresh chain. This requires an earlier matching 1214 reply, because
		// mQueryLearningItemNameBean is dereferenced here. The id maps are merged into it, and a
		// new adapter over mList and those maps replaces the old one.
		case 1212:
			AC201AQueryLearningItemStatusBean AC201AQueryLearningItemStatusBean = (AC201AQueryLearningItemStatusBean) mbean;
			if (AC201AQueryLearningItemStatusBean.isResult()) {
				if (AC201AQueryLearningItemStatusBean.getGroupId() == mDeviceStatus
						.getDevId()) {
					mQueryLearningItemNameBean
							.setItemIdMaps(AC201AQueryLearningItemStatusBean
									.getItemIdMaps());
					mListAdapter = new StudyButtonAdapter(this,
							mList, mQueryLearningItemNameBean
								.getItemIdMaps());
					mListView.setAdapter(mListAdapter);
					// The dialog shown in onResume is only closed here, by a matching reply.
					disMissMyDialog();
					mPullToRefreshGridView.onRefreshComplete();
				}
			}
			break;

		// Queries the items named by the reply's own group id and id map, not by this screen's
		// group id.
		case 1213:
			AC201AQueryLearningItemNameStatusBean mItemNameStatusBean = (AC201AQueryLearningItemNameStatusBean) mbean;
			if (mItemNameStatusBean.isResult()) {
				mowonsdkutil.queryLearningItems(deviceInfoBean,
						mItemNameStatusBean.getGroupId(),
						mItemNameStatusBean.getItemIdMaps());
			}
			break;

		case 1208:
			AC201AQueryLearningGroupStatusBean mControlListDeviceBean = (AC201AQueryLearningGroupStatusBean) mbean;
			if (mControlListDeviceBean.isResult()) {
				int isStuy = mControlListDeviceBean.getStatus();// 学习状态
				// A status of 0 or less is ignored. Any positive status is passed back to
				// requestLearningStatus unchanged.
				if (isStuy > 0) {
					Log.e("status-----", String.valueOf(isStuy));
					mowonsdkutil.requestLearningStatus(deviceInfoBean, isStuy);
				}
			}
			break;

		// Reply to verifyLearningItem. It closes the dialog opened in enterVerifyActivity, then
		// shows a success or failure toast depending on the result.
		case 1216:// 验证命令结果
			disMissMyDialog();
			if (mbean.isResult()) {
				ToastUtil.showToast(getContext(),
						getString(R.string.ac201a_study_pair_verify_cmd_success));
				break;
			}
			ToastUtil.showToast(getContext(),
					getString(R.string.ac201a_study_pair_verify_cmd_fail));
			break;

		default:
			break;
		}

	}

	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(R.layout.ac201a_study_control_layout,
				null);
	}

	/**
	 * Each return to this screen, including from the pairing screen, shows the dialog and restarts
	 * the name-then-status chain.
	 */
	@Override
	protected void onResume() {
		showMyDialog();
		mowonsdkutil.queryLearningItemNames(deviceInfoBean,mDeviceStatus.getDevId());

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the request code used when the pairing screen is opened. Regardless of the
		// result code, group names are requested again so that a 1209 reply can refresh the title.
		if (requestCode == 1001) {// 刷新
			mowonsdkutil.queryLearningGroupNames(deviceInfoBean);
			
		}
		
		
	}

	/**
	 * Pulling to refresh stops the spinner at once and restarts the name query. The 1212 reply
	 * calls onRefreshComplete again when data arrives.
	 */
	public void initEvent() {
		mPullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						mPullToRefreshGridView.onRefreshComplete();
						mowonsdkutil.queryLearningItemNames(deviceInfoBean,mDeviceStatus.getDevId());
					}
				});
		// mListView must be set before initDate, which attaches the adapter to it.
		mListView = mPullToRefreshGridView.getRefreshableView();
		initDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:// 返回
			finish();
			break;
		case R.id.right_iv:// 配对
			// Pairing does nothing until the first matching 1214 reply has loaded the item names.
			if (mQueryLearningItemNameBean == null) {
				break;
			}
			Intent intent = new Intent(getContext(),
					AC201AStudyPairActivity.class);
			intent.putExtra("groupId", mDeviceStatus.getDevId());
			intent.putExtra("groupName", mDeviceStatus.getName());
			Bundle bundle = new Bundle();
			bundle.putSerializable("divice_info", deviceInfoBean);
			// Packs a fresh bean with the item count, group id, id maps and current list for the
			// pairing screen.
			AC201AQueryLearningItemNameBean mTmp = new AC201AQueryLearningItemNameBean();
			mTmp.setCount(mQueryLearningItemNameBean.getList().size());
			mTmp.setGroupId(mDeviceStatus.getDevId());
			mTmp.setItemIdMaps(mQueryLearningItemNameBean.getItemIdMaps());
			mTmp.setList(mList);
			bundle.putSerializable("ac201alearningitemname",mTmp);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1001);

			break;

		default:
			break;
		}

	}





	/**
	 * Shows the dialog and asks the device to verify one item of this group. The outcome arrives
	 * as a 1216 reply.
	 */
	public void enterVerifyActivity(int itemId) {
		showMyDialog();
		mowonsdkutil.verifyLearningItem(deviceInfoBean,
				mDeviceStatus.getDevId(),itemId);
		
	}

}
