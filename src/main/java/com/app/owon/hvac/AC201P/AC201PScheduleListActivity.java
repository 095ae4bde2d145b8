/*
 * Shows a device's schedules in a pull-to-refresh list and loads them in pages. getMessage takes
 * the total-count reply, then requests pages that fill mScheduleValueBuf until the last page
 * arrives, and the merged rows go into a fresh ScheduleListAdapter. Pull-to-refresh reruns the
 * query and arms a 35-second timer that ends the spinner through mHandler if the load never
 * finishes. The right action-bar button toggles isDelete, which rebuilds the adapter and gates row
 * clicks. The footer row and row clicks open AC201PScheduleSettingActivity, and a RESULT_OK return
 * reloads the list.
 */
package com.app.owon.hvac.AC201P;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ac201p.AC201PQueryScheduleBean;
import owon.sdk.entity.ac201p.AC201PQueryScheduleTotalBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.gateway.AppConfig;
import app.text.ToastUtil;

/**
 * 编辑定时列表
 */
public class AC201PScheduleListActivity extends BaseActionBarActivity
		 implements OnClickListener {

	private DeviceAllInfoBean mDeviceInfoBean;
	private PullToRefreshListView mPullToRefreshListView;
	public ListView editListView;
	private ScheduleListAdapter mAC201PScheduleListAdapter;
	/**
	 * Total-count reply. Its getCount() sizes the page loop and the buffer, and it bounds the
	 * positions accepted by onDelete and onEnable.
	 */
	private AC201PQueryScheduleTotalBean wqscBean;
	/**
	 * Latest page reply. After the final page it holds the merged rows, which the adapter shows
	 * and onDelete and onEnable read by position.
	 */
	private AC201PQueryScheduleBean wqsBean;
	private TextView mEdit;
	/**
	 * While true, row clicks open the editor and the button reads Delete. When false, the button
	 * reads Cancel. Each new adapter is given this value.
	 */
	private boolean isDelete = true;
	private TextView title_tv;
	private SharePreferenceUtil mSharePreferenceUtil;
	public static final String DEVICEID = "AC201PScheduleList";
	/**
	 * One-shot refresh timeout. GetScheduleList arms it, and cancelTimer clears it once loading
	 * ends.
	 */
	private Timer m_Timer;
	private TimerTask m_Task;
	/**
	 * Collects pages by absolute row index, with five columns per schedule. It stays null when
	 * every row fits in one page.
	 */
	private Integer[][] mScheduleValueBuf;

	/**
	 * Created on the activity's thread, so the timeout posted from the timer thread is handled
	 * where touching the list view is allowed.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Timeout from GetScheduleList's timer: it stops the refresh spinner.
			case 40016:
				if (mPullToRefreshListView !=null){
				mPullToRefreshListView.onRefreshComplete();
				cancelTimer();
			 }
			break;
			default:
				break;
			}
		}
	};    
	
	/**
	 * Reruns the query and arms a new timeout. Any earlier timer and task are cancelled first, so
	 * only one timeout can be pending.
	 */
	public void GetScheduleList(){
		mowonsdkutil.queryDeviceMetrics(mDeviceInfoBean);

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
			
			public void run() {		
				mHandler.sendEmptyMessage(40016);	
				cancelTimer();
			}
		};
		// If no completed load calls cancelTimer within 35 seconds, the task posts the timeout
		// message to mHandler.
		m_Timer.schedule(m_Task, 35000L);
	}

	
	
	/**
	 * Called when loading finishes or returns zero schedules, so a pending timeout does not fire
	 * afterwards.
	 */
	private void cancelTimer(){
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		if (m_Task != null) {
			m_Task.cancel();
			m_Task = null;
		}
	}

	@Override
	public View setMainContainer() {

		
		return getLayoutInflater().inflate(
				R.layout.z_wa201_schedule_list_layout_content, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(R.string.edit_x3_list),
				false);
		setActionBarRightButton(getResources().getString(
				R.string.text_delete), this);
		// The device that every query and command on this screen targets.
		this.mDeviceInfoBean=(DeviceAllInfoBean)getIntent().getSerializableExtra(
				"divice_info");

		findView();
		// mowonsdkutil must exist before the first query. initView then shows an adapter built
		// from a still-null page bean until pages arrive.
		mowonsdkutil = new DeviceFacade(this);
		super.showMyDialog();

		mSharePreferenceUtil = new SharePreferenceUtil(getContext(),
				"owon_info");
		mowonsdkutil.queryDeviceMetrics(mDeviceInfoBean);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findView() {
		mEdit = (TextView) findViewById(R.id.right_tv);
		mEdit.setOnClickListener(this);

		title_tv=(TextView) findViewById(R.id.title_tv);

		LayoutInflater lif = LayoutInflater.from(this);
		// Footer row for adding a schedule. It opens the setting activity with flag 0 and passes
		// the device info.
		View view2 = lif.inflate(R.layout.plus_layout, null);
		view2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {				
				Intent intent = new Intent(AC201PScheduleListActivity.this,
						AC201PScheduleSettingActivity.class);
				intent.putExtra("flag", 0);
				Bundle bundle=new Bundle();
				bundle.putSerializable("AC201PScheduleList", mDeviceInfoBean);
				intent.putExtras(bundle);				
				startActivityForResult(intent, 0);
			}
		});

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mPullToRefreshListView.setSystemUiVisibility(0);
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// Shows the current time as the last-updated label, then reloads.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				pullToRefreshBase.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				GetScheduleList();
			}
		});
		editListView = mPullToRefreshListView.getRefreshableView();
		
		editListView.addFooterView(view2);
		editListView.setOnItemClickListener(new OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int id,
					long arg3) {
				// Acts only while isDelete is true. In the other state, row clicks do nothing
				// here.
				if(isDelete){
				Intent intent = new Intent(AC201PScheduleListActivity.this,
						AC201PScheduleSettingActivity.class);
				// Passes the clicked position minus one as the row index, with flag 1 and the
				// current page bean. The page bean goes under the same extras key the footer uses
				// for the device info.
				intent.putExtra("position", id-1);
				intent.putExtra("flag", 1);
				Bundle bundle=new Bundle();
				bundle.putSerializable("AC201PScheduleList", wqsBean);
				intent.putExtras(bundle);				
				startActivityForResult(intent, 0);
				}
			}
		});

	}

	
	private void initView() {
		// Detaches the old adapter before a new one is built with the current wqsBean and
		// isDelete.
		editListView.setAdapter(null);
		mAC201PScheduleListAdapter = new ScheduleListAdapter(getContext(),
				wqsBean, isDelete);
		editListView.setAdapter(mAC201PScheduleListAdapter);
		title_tv.setText(getResources().getString(R.string.wa201_schedule));
	}

	@Override
	public void getMessage(ResponseBean responseBean) {
	}

	@Override
	public void getMessage(int requestCode, BaseBean baseBean) {
		super.getMessage(requestCode, baseBean);
		if (baseBean != null) {
		  switch (requestCode) {
		  // Total-count reply. It clears the buffer left by any earlier load and asks for the
		  // first page, capped at AppConfig.queryPageSize. A count of zero instead ends the load,
		  // empties the list and resets the button to Delete.
		  case 1193:
			wqscBean=(AC201PQueryScheduleTotalBean) baseBean;
			if(wqscBean.isResult()){		
				mScheduleValueBuf=null;
			  if(wqscBean.getCount()!=0){
				editListView.setVisibility(View.VISIBLE);
				if(wqscBean.getCount()<=AppConfig.queryPageSize){
					mowonsdkutil.sendDeviceCommandWithContext(this.getContext(), mDeviceInfoBean,
							0, wqscBean.getCount());
				}else{
					mowonsdkutil.sendDeviceCommandWithContext(this.getContext(), mDeviceInfoBean,
							0, AppConfig.queryPageSize);
				}			
			  }else{
				this.disMissMyDialog();
				editListView.setAdapter(null);
				isDelete=true;
				mEdit.setText(R.string.text_delete);
				mPullToRefreshListView.onRefreshComplete();
				cancelTimer();
			  }
			}
			break;
		  // Page reply. Example with 25 schedules and a page size of 10: pages start at 0, 10 and
		  // 20. The first two take the else branch and are copied into the buffer. The third meets
		  // 20+5>=25 and finishes the load. If the total fits in one page, the buffer stays null
		  // and the reply's own rows are shown.
		  case 1194:
			wqsBean=(AC201PQueryScheduleBean) baseBean;
			if(wqsBean.isResult()){
				if((wqsBean.getStartNum()+wqsBean.getCount())>=wqscBean.getCount()){
					this.disMissMyDialog();
					// Copies the final page into the buffer and makes the bean carry every row, so
					// the adapter and onDelete index the full list.
					if(mScheduleValueBuf!=null){
						for(int i=0;i<wqsBean.getCount();i++){
							mScheduleValueBuf[wqsBean.getStartNum()+i][0]=wqsBean.getValue()[i][0];
							mScheduleValueBuf[wqsBean.getStartNum()+i][1]=wqsBean.getValue()[i][1];
							mScheduleValueBuf[wqsBean.getStartNum()+i][2]=wqsBean.getValue()[i][2];
							mScheduleValueBuf[wqsBean.getStartNum()+i][3]=wqsBean.getValue()[i][3];
							mScheduleValueBuf[wqsBean.getStartNum()+i][4]=wqsBean.getValue()[i][4];
						}
						wqsBean.setValue(mScheduleValueBuf);
					}
					editListView.setAdapter(null);
					mAC201PScheduleListAdapter = new ScheduleListAdapter(getContext(),
							wqsBean, isDelete);
					editListView.setAdapter(mAC201PScheduleListAdapter);
					title_tv.setText(getResources().getString(R.string.wa201_schedule));

					mPullToRefreshListView.onRefreshComplete();
					cancelTimer();
				}else{
					if(mScheduleValueBuf==null){
						// Sized to the total count so rows can be written at startNum+i.
						mScheduleValueBuf=new Integer[wqscBean.getCount()][5];	
					}
						
					for(int i=0;i<wqsBean.getCount();i++){
						mScheduleValueBuf[wqsBean.getStartNum()+i][0]=wqsBean.getValue()[i][0];
						mScheduleValueBuf[wqsBean.getStartNum()+i][1]=wqsBean.getValue()[i][1];
						mScheduleValueBuf[wqsBean.getStartNum()+i][2]=wqsBean.getValue()[i][2];
						mScheduleValueBuf[wqsBean.getStartNum()+i][3]=wqsBean.getValue()[i][3];
						mScheduleValueBuf[wqsBean.getStartNum()+i][4]=wqsBean.getValue()[i][4];
					}
					// The next page starts one page size after this page's start.
					mowonsdkutil.sendDeviceCommandWithContext(this.getContext(), mDeviceInfoBean,
							wqsBean.getStartNum()+AppConfig.queryPageSize,AppConfig.queryPageSize);
				}
			}else{
				// A failed page closes the dialog, but the timer keeps running, so the timeout
				// later ends the spinner.
				this.disMissMyDialog();
			}
			break;		
		  
		  // Save reply. Success reloads the whole list. Failure shows a toast, with a specific
		  // text when the description is "schedule existed".
		  case 1197:
			  if(baseBean.isResult()){
					mowonsdkutil.queryDeviceMetrics(mDeviceInfoBean);
				}else {
					if(baseBean.getDescription().equals("schedule existed")){
						super.disMissMyDialog();
						ToastUtil.show(this,"schedule existed");
					}else{
						super.disMissMyDialog();
						ToastUtil.show(this, getResources().
								getString(R.string.set_schedule_failed));
					}
				}
				break;
		  // Success here also reloads the list, and failure is ignored.
		  case 1196:
			  if(baseBean.isResult()){
					mowonsdkutil.queryDeviceMetrics(mDeviceInfoBean);
				}			
				break;
		  // Device-list update. It stores the list, then leaves the screen if this device is
		  // missing or its link status is off.
		  case 1009:
		  case 50006:
				EPListBean epListBean = (EPListBean) baseBean;
				DeviceStatusUpdater.getInstance().saveDevices(this, epListBean.getEpList());
				DeviceAllInfoBean deviceInfo = DeviceManager.getInstance(this).findDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.session.getGatewayId());
				if (deviceInfo != null) {
					if (!deviceInfo.isLinkStatus()) {
						ToastUtil.show(this, getString(R.string.device_disconnected));
						AppManager.getInstance().backToMainActivity();
					}
				} else {
					ToastUtil.show(this, getString(R.string.device_deleted));
					AppManager.getInstance().backToMainActivity();
				}
				break;
		  default:
			  break;
		  }
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.right_tv:
			// Switches between the Delete and Cancel states. The adapter is rebuilt so rows
			// reflect isDelete, but only once a page and a nonzero total have loaded.
			if (isDelete) {
				isDelete = false;
				mEdit.setText(R.string.text_cancel);

			} else {
				isDelete = true;
				mEdit.setText(R.string.text_delete);
			}
			if(wqsBean!=null&&wqscBean.getCount()>0){
			    initView();
			}
			break;
		}
	}
	private int deletePosition=-1;//记录删除所选的index
	/**
	 * 删除
	 * 
	 * @param position
	 */
	public void onDelete(int position) {
		this.deletePosition=position;
		// Positions at or past the loaded total are ignored. Columns 0 to 3 of the row are sent,
		// and a nonzero column 3 means enabled.
		if(wqscBean.getCount()>position){	
			int startTime=wqsBean.getValue()[position][0];
			int finishTime=wqsBean.getValue()[position][1];
			int operatorCode=wqsBean.getValue()[position][2];
			boolean enable=(wqsBean.getValue()[position][3]!=0);
			super.showMyDialog();
			mowonsdkutil.saveAc201ScheduleAlt(getContext(), wqsBean,
					startTime, finishTime, operatorCode, enable);
		}
		
	}

	

	/**
	 * 是否启用
	 * @param position
	 * @param isOpen true:启用；false:不启用
	 */
    public void onEnable(int position,boolean isOpen) {
    		  	
    	// Uses the same bounds check as onDelete. The row's first three columns are sent again
    	// with the new isOpen flag.
    	if(wqscBean.getCount()>position){	
    		int startTime=wqsBean.getValue()[position][0];
    		int finishTime=wqsBean.getValue()[position][1];
    		int operatorCode=wqsBean.getValue()[position][2];
    		super.showMyDialog();
    		mowonsdkutil.setDeviceSceneSchedule(this.getContext(),mDeviceInfoBean, 
    				startTime, finishTime, operatorCode, isOpen);
    	}    	
    	
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both setting flows use request code 0, so any RESULT_OK return shows the dialog and
		// reloads the list.
		if (resultCode == Activity.RESULT_OK) {
			super.showMyDialog();
			mowonsdkutil.queryDeviceMetrics(mDeviceInfoBean);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
