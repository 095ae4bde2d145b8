/*
 * Lets the user run learning on up to three slots of one device and shows the name and state of
 * each slot. The slots are kept as a list of StudyRemoteControllerBean. onResume rebuilds that
 * list through init, then asks for a report on slot 1. Each 1159 reply fills the first bean still
 * marked unsent and asks for the next unsent bean's id. When every bean is marked sent, the
 * handler refreshes the three text views through setData. The action bar button passes the list to
 * StudyRemoteControllerActivity, whose result replaces it. Editing the title renames the device.
 * Device-list events reload the device and leave the screen if it was deleted or went offline.
 */
package com.app.owon.hvac.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.gateway.AppConfig;
import app.text.LogUtil;
import app.text.ToastUtil;
import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.StudyRemoteControllerBean;
import owon.sdk.entity.WA201QueryStudyPairNameBean;
import owon.sdk.util.DeviceFacade;

/**
 * 空调场景设备学习
 */
public class AirConditionStudyActivity extends BaseActionBarActivity implements
        View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Request code for StudyRemoteControllerActivity; onActivityResult accepts a list only when it
	 * comes back with RESUST_CODE.
	 */
	public static final int REQUEST_CODE = 10001;
	public static final int RESUST_CODE = 10002;
	public static final String STUDY_INFO = "study_info";
	private View mMainView;
	private TextView mModel1;
	private TextView mModel2;
	private TextView mModel3;
	private TextView mModel4;
	private TextView mTitleTextView;
	/**
	 * init builds this many beans with ids 1 to 3, so its case 3 branch runs only if this count is
	 * raised to 4.
	 */
	private int mStudyCount=3;
	private ArrayList<StudyRemoteControllerBean> mAirConditionStudyBeans;
	private DeviceAllInfoBean mDeviceInfoBean;

	/**
	 * getMessage posts here, and the views are updated on the handler's thread. Codes 1159 and
	 * 10062 refresh the slot views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
				case 1159:
					setData();
					break;
				case 1012:
					ToastUtil.showToast(getContext(), R.string.edit_success);
					break;
				case 10060:
					ToastUtil.showToast(getContext(), R.string.verify_fail);
					break;
				case 10066:
					ToastUtil.showToast(getContext(), R.string.edit_fail);
					break;
				case 10062:
					setData();
					ToastUtil.showToast(getContext(), R.string.query_fail);
					break;

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Data is read only for this request and result pair; any other result leaves the list
		// unchanged.
		switch(requestCode){
			case AirConditionStudyActivity.REQUEST_CODE:
				switch(resultCode){
					case AirConditionStudyActivity.RESUST_CODE:
						mAirConditionStudyBeans = (ArrayList<StudyRemoteControllerBean>) data
								.getSerializableExtra(STUDY_INFO);
						setData();
						break;
				}
		}
	}

	/**
	 * Pairs tvs index i with bean index i, so the list needs at least tvs.size() entries, which is
	 * three. An empty name shows the na string. A bean whose isStudy is false disables its view.
	 */
	private void setData() {

		for(int i = 0 ; i < tvs.size();i++){
			String name = mAirConditionStudyBeans.get(i).getName();
			if("".equals(name)){
				tvs.get(i).setText(R.string.na);
			}else {
				tvs.get(i).setText(name);
			}
			if(!mAirConditionStudyBeans.get(i).isStudy()){
				tvs.get(i).setEnabled(false);
			}else {
				tvs.get(i).setEnabled(true);
			}
		}
	}
	@Override
	public void getMessage(ResponseBean response){

	}

	private void init() {
        // Asks for slot 1, the id of the first bean built below. The 1159 handler then asks for
        // each following unsent id in turn.
        mowonsdkutil.setDeviceReport(mDeviceInfoBean, 1);
        super.showMyDialog();
		setActionBarTitle(mDeviceInfoBean.getName(), true);
		// onResume runs after onActivityResult, so this fresh list replaces any list just
		// returned. Every bean starts unsent, which restarts the query chain.
		mAirConditionStudyBeans = new ArrayList<>();
		for(int i =0;i<mStudyCount;i++){
			StudyRemoteControllerBean bean = new StudyRemoteControllerBean();
			bean.setId(i + 1);
			bean.setName("");
			bean.setStudy(false);
			switch(i){
				case 0:
					// Slot i is marked studyable only when its getGroupNisStudy value is 0.
					if(mDeviceInfoBean.getGroup1isStudy()==0){
						bean.setStudy(true);
					}
					break;
				case 1:
					if(mDeviceInfoBean.getGroup2isStudy()==0){
						bean.setStudy(true);
					}
					break;
				case 2:
					if(mDeviceInfoBean.getGroup3isStudy()==0){
						bean.setStudy(true);
					}
					break;
				case 3:
					if(mDeviceInfoBean.getGroup4isStudy()==0){
						bean.setStudy(true);
					}
					break;
			}
			// false means the bean is still waiting for its 1159 reply.
			bean.setSend(false);
			mAirConditionStudyBeans.add(bean);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The slot number sent is 1 to 4 and matches the view clicked; model_4 is hidden, so
			// in practice only 1 to 3 are sent.
			case R.id.model_1:
				super.showMyDialog();
				mowonsdkutil.sendStudyCommand(mDeviceInfoBean, 1);
				break;
			case R.id.model_2:
				super.showMyDialog();
				mowonsdkutil.sendStudyCommand(mDeviceInfoBean, 2);
				break;
			case R.id.model_3:
				super.showMyDialog();
				mowonsdkutil.sendStudyCommand(mDeviceInfoBean, 3);
				break;
			case R.id.model_4:
				super.showMyDialog();
				mowonsdkutil.sendStudyCommand(mDeviceInfoBean, 4);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mowonsdkutil=new DeviceFacade(this);
		Intent intent=getIntent();
		mDeviceInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra(
				"divice_info");
		mAirConditionStudyBeans = (ArrayList<StudyRemoteControllerBean>) intent.getSerializableExtra(STUDY_INFO);
		// Replaces the intent's copy with the stored device for the same ieee, ep and current
		// gateway. The intent's STUDY_INFO list is overwritten by init on resume.
		mDeviceInfoBean=DeviceManager.getInstance(AirConditionStudyActivity.this).findDevice(mDeviceInfoBean.getIeee(),mDeviceInfoBean.getEp(), AppConfig.current.getGatewayId());
		mTitleTextView = (TextView) findViewById(R.id.title_tv);
		mTitleTextView.setText(mDeviceInfoBean.getName());
	}

	@Override
	protected void onResume() {
		// init runs before super.onResume, so the list and the first report request exist before
		// the base class resumes.
		init();
		super.onResume();
	}

	private List<TextView> tvs;

    /**
     * Blocks a second rename request until the 1012 reply clears it.
     */
    private boolean isUpdate = false;
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.title_tv:
                // Gaining focus, or leaving the name unchanged, only sets the hint. Losing focus
                // with new non-blank text sends one alias request. Blank text puts the old name
                // back.
                if (hasFocus
                        || mTitleTextView.getText().toString()
                        .equals(mDeviceInfoBean.getName())) {
                    if (!isUpdate) {
                        mTitleTextView.setHint(mDeviceInfoBean.getName());
                    }
                } else if (!mTitleTextView.getText().toString().trim()
                        .equals("")) {
                    if (!isUpdate) {
                        isUpdate = true;
                        mowonsdkutil.setDeviceAlias(mDeviceInfoBean, mTitleTextView.getText().toString());

                    }
                } else {
                    mTitleTextView.setText(mDeviceInfoBean.getName());
                }
                break;

            default:
                break;

        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On each touch down, removes focus from the title text and hides the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			getTitleText().clearFocus();
			getTitleText().setFocusable(false);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
			LogUtil.logValue(this, imm.isActive());
		}
		return super.onTouchEvent(event);
	}

	private void initView() {
		mModel1 = (TextView) mMainView.findViewById(R.id.model_1);
		mModel2 = (TextView) mMainView.findViewById(R.id.model_2);
		mModel3 = (TextView) mMainView.findViewById(R.id.model_3);
		mModel4 = (TextView) mMainView.findViewById(R.id.model_4);

		mModel1.setOnClickListener(this);
		mModel2.setOnClickListener(this);
		mModel3.setOnClickListener(this);
		mModel4.setOnClickListener(this);
		// model_4 is hidden and left out of tvs, so setData touches three views, one per bean.
		mModel4.setVisibility(View.GONE);

		tvs = new ArrayList<TextView>();
		tvs.add(mModel1);
		tvs.add(mModel2);
		tvs.add(mModel3);
	}

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(getContext()).inflate(
                R.layout.hvac_air_condition_study_layout, null);
        setActionBarTitle(getString(R.string.air_condition));
        setActionBarRightButton(R.drawable.setting_icon_another,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(),
                                StudyRemoteControllerActivity.class);
						// Sends type 2 along with the device and the current bean list. The edited
						// list comes back in onActivityResult.
						intent.putExtra("type",2);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("divice_info", mDeviceInfoBean);
                        bundle.putSerializable(
                                STUDY_INFO,
                                mAirConditionStudyBeans);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });
        initView();
        return mMainView;
    }

	@Override
    public void getMessage(int eventId, BaseBean bean) {
		super.getMessage(eventId, bean);
		if (bean == null) {
			return;
		}
		switch(eventId){
			case 1159:
				WA201QueryStudyPairNameBean queryStudyPairNameBean=(WA201QueryStudyPairNameBean)bean;
				if (queryStudyPairNameBean.isResult()){
					// Marks the first unsent bean as sent, copies a non-empty name, and sets its
					// id from the reply's group. Example: three unsent beans and a reply for group
					// 1 named "A". Bean 0 becomes sent and named "A", and the loop below asks for
					// id 2. After the third reply, i reaches 3, which equals the size, so the
					// chain ends.
					for(StudyRemoteControllerBean studyRemoteControllerBean : mAirConditionStudyBeans) {
						System.out.println("studyissend-->"+studyRemoteControllerBean.isSend());
						if(!studyRemoteControllerBean.isSend()){
							studyRemoteControllerBean.setSend(true);
							if(!"".equals(queryStudyPairNameBean.getName())){
								studyRemoteControllerBean.setName(queryStudyPairNameBean.getName());
							}
							studyRemoteControllerBean.setId(queryStudyPairNameBean.getGroup());
							break;
						}
					}
					int i=0;
					for(StudyRemoteControllerBean studyRemoteControllerBean : mAirConditionStudyBeans) {
						if (!studyRemoteControllerBean.isSend()) {
							mowonsdkutil.setDeviceReport(mDeviceInfoBean, studyRemoteControllerBean.getId());
							break;
						}else {
							i++;
							if(i==mAirConditionStudyBeans.size()){
								// All slots are answered, so the busy dialog closes and the
								// handler redraws the views.
								disMissMyDialog();
								for(StudyRemoteControllerBean studyRemoteControllerBean1 : mAirConditionStudyBeans) {
								}
								mHandler.sendEmptyMessage(1159);
							}
						}
					}

				}else {
					// A failed reply stops the chain. Code 10062 redraws with the names gathered
					// so far and shows the query-failed toast.
					disMissMyDialog();
					mHandler.sendEmptyMessage(10062);
				}
				break;

			case 1154:
				super.disMissMyDialog();
				if(bean.isResult()){
					mHandler.sendEmptyMessage(1154);
				}else {
					mHandler.sendEmptyMessage(10060);
				}
				break;
			case 1012:
				// Cleared on success and on failure, so a later title edit can send another
				// rename.
				isUpdate = false;
				if(bean.isResult()){
					mHandler.sendEmptyMessage(1012);
				}else {
					mHandler.sendEmptyMessage(10066);
				}
				break;

			case 1009:
			case 50006:
				EPListBean bean_single = (EPListBean) bean;
                // Saves every endpoint in the event, then rereads this device from storage.
                DeviceStatusUpdater.getInstance().saveDevices(getContext(),bean_single.getEpList());
				DeviceAllInfoBean deviceBlind=DeviceManager.getInstance(AirConditionStudyActivity.this).findDevice(mDeviceInfoBean.getIeee(),mDeviceInfoBean.getEp(),AppConfig.current.getGatewayId());
				if(deviceBlind == null){
					ToastUtil.showMessage(AirConditionStudyActivity.this, getString(R.string.device_deleted));
					// A deleted device returns here. A disconnected one also goes back to main,
					// but falls through and still updates the title.
					AppManager.getInstance().backToMainActivity();
					return;
				}else{
					if(!deviceBlind.isLinkStatus()){
						ToastUtil.showMessage(AirConditionStudyActivity.this, getString(R.string.device_disconnected));
						AppManager.getInstance().backToMainActivity();
					}
				}
				mDeviceInfoBean=deviceBlind;
				setActionBarTitle(mDeviceInfoBean.getName(), true);
				break;
		}

	}
}
