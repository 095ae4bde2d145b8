/*
 * Lets the user pick an air conditioner brand, then a remote controller model, from a local
 * database, and sends the matching numeric code to a device. setMainContainer builds the screen:
 * initData loads the brand names and initView wires each row to open its own drop-down popup.
 * Picking a brand fills mSecondBeans with that brand's models, and picking a model stores its code
 * and enables Verify. Verify sends the code through mowonsdkutil and sets isVerify. The later 1149
 * response in getMessage then goes through mHandler, which opens VerifyingActivity on success or
 * shows a toast on failure. onCreate must run first, because it sets mDeviceInfoBean from the
 * "divice_info" extra and creates mowonsdkutil, and both are used by Verify and the response
 * handlers.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AirConditionModelAdapter2;
import app.adapter.SimpleStringAdapter;
import app.gateway.AppConfig;
import app.aircon.db.AirConditionDao;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import owon.sdk.entity.AirConditionFactoryBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.ToastUtil;

public class SearchPairCodeActivity extends BaseActionBarActivity {
    private View mMainView;
    private LinearLayout mAcBrand;
    private LinearLayout mModelOfRemoteController;
    private LinearLayout mModelOfAc;
    private LinearLayout mSearch;
    private TextView mVerify;
    private TextView mNotice;

    private ImageView mFirst;
    private ImageView mSecond;
    private ImageView mThird;

    private TextView mAcBrandContent;
    private TextView mModelOfRemoteControllerContent;
    private TextView mModelOfAcContent;

    /**
     * mFirstBeans holds brand names from the database. mSecondBeans is replaced as a whole by each
     * brand pick with that brand's models, and the second popup's adapter is built from whatever
     * list is current.
     */
    private List<String> mFirstBeans;
    private List<AirConditionFactoryBean> mSecondBeans;
    private List<AirConditionFactoryBean> mThirdBeans;
    /**
     * Code of the most recently picked remote model, 0 until one is picked; Verify sends it as the
     * device offset.
     */
    private  int code = 0;

    private View view1;
    private ImageView mArrowA;
    private ListView mLVFirst;
    private PopupWindow mPWFirst;
    private SimpleStringAdapter mFirstAdapter;

    private View view2;
    private ImageView mArrowB;
    private ListView mLVSecond;
    private PopupWindow mPWSecond;
    private AirConditionModelAdapter2 mSecondAdapter;

    private View view3;
    private ImageView mArrowC;
    private ListView mLVThird;
    private PopupWindow mPWThird;
    private AirConditionModelAdapter2 mThirdAdapter;

    private DeviceAllInfoBean mDeviceInfoBean;

    /**
     * Set only when Verify is tapped and cleared on the first 1149 response, so a 1149 that this
     * screen did not ask for does not open VerifyingActivity.
     */
    private boolean isVerify = false;

    /**
     * The DAO is opened, read and closed right away. The two model lists start empty rather than
     * null, so the size checks in the row click handlers work before any brand is chosen.
     */
    private void initData(){
        dao = new AirConditionDao(getContext());
        mFirstBeans = dao.getFactoryNames();
        mSecondBeans = new ArrayList<AirConditionFactoryBean>();
        mThirdBeans = new ArrayList<AirConditionFactoryBean>();
        dao.close();

    }
    /**
     * Needs mMainView to be inflated already, because every view is looked up inside it;
     * setMainContainer inflates it before calling this.
     */
    private void initView(){
        mAcBrand = (LinearLayout)mMainView.findViewById(R.id.ac_brand);
        mModelOfRemoteController = (LinearLayout)mMainView.findViewById(R.id.model_of_remote_controller);
        mModelOfAc = (LinearLayout)mMainView.findViewById(R.id.model_of_ac);
        mSearch = (LinearLayout)mMainView.findViewById(R.id.search);
        mVerify = (TextView)mMainView.findViewById(R.id.verify);
        mNotice = (TextView)mMainView.findViewById(R.id.notice);

        mFirst = (ImageView)mMainView.findViewById(R.id.first);
        mSecond = (ImageView)mMainView.findViewById(R.id.second);
        mThird = (ImageView)mMainView.findViewById(R.id.third);

        mAcBrandContent = (TextView)mMainView.findViewById(R.id.ac_brand_content);
        mModelOfRemoteControllerContent = (TextView)mMainView.findViewById(R.id.model_of_remote_controller_content);
        mModelOfAcContent = (TextView)mMainView.findViewById(R.id.model_of_ac_content);

        mAcBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row stays disabled while its popup is open, so a second tap cannot stack
                // another popup; the popup's dismiss listener enables it again.
                if(mFirstBeans.size() > 0){
                    showFirstPopWindow();
                    mAcBrand.setEnabled(false);
                }else {
                    ToastUtil.showText(getContext(),R.string.no_data);
                }

            }
        });

        mModelOfRemoteController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model row opens only after a brand pick has loaded at least one model;
                // otherwise the toast asks the user to choose a brand first.
                if(mSecondBeans.size() > 0){
                    showSecondPopWindow();
                    mModelOfRemoteController.setEnabled(false);
                }else{
                    ToastUtil.showText(getContext(),R.string.dialog_choose_acBrand);
                }
            }
        });

        mModelOfAc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mThirdBeans.size() > 0){
                    showThirdPopWindow();
                    mModelOfAc.setEnabled(false);
                }else{
                    ToastUtil.showText(getContext(),R.string.no_data);
                }


            }
        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a device from the intent, Verify does nothing. The flag is set before
                // the request goes out so that the 1149 response in getMessage is handled as the
                // answer to this tap.
                if(mDeviceInfoBean != null){
                    isVerify = true;
                    mowonsdkutil.setDeviceOffsetInt(mDeviceInfoBean,code);
                    showMyDialog();
                }

            }
        });

    }
    private AirConditionDao dao;
    /**
     * Inflates a new drop-down view and popup on every call instead of reusing earlier ones, so
     * the adapter always wraps the current mFirstBeans.
     */
    private void showFirstPopWindow() {
        view1 = View.inflate(getContext(), R.layout.drop_down_list_view, null);
        mArrowA = (ImageView)view1.findViewById(R.id.arrow);
        mLVFirst = (ListView)view1.findViewById(R.id.list_view);
        mFirstAdapter = new SimpleStringAdapter(getContext(),mFirstBeans);
        mLVFirst.setAdapter(mFirstAdapter);
        mLVFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a brand loads its models, puts the placeholder text back on the
                    // remote model row, hides the notice and disables Verify. Verify then stays
                    // off until a model of the new brand is picked, even though code still holds
                    // the earlier value.
                    if(mFirstBeans.size() > 0){
                        dao = new AirConditionDao(getContext());
                        mSecondBeans = dao.getModelsByFactory(mFirstBeans.get(i));
                        dao.close();

                        mAcBrandContent.setText(mFirstBeans.get(i));
                        mModelOfRemoteControllerContent.setText(getString(R.string.model_of_remote_controller));
                        mNotice.setVisibility(View.INVISIBLE);
                        mNotice.setText(getString(R.string.none));
                        mVerify.setEnabled(false);
                    }
                    if (mPWFirst.isShowing()) {
                        mPWFirst.dismiss();// 关闭
                    }
            }
        });
        FontUtil.applyFont((ViewGroup) view1, this,"fonts/Kelson Sans Regular.ttf");
        // With 8 or more entries the popup gets a fixed height of 300dp and the list scrolls; with
        // fewer, it wraps its content.
        if(mFirstBeans.size() >= 8){
            mPWFirst = new PopupWindow(view1,
                    ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dp2px(getContext(),300));
        }else {
            mPWFirst = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPWFirst.setOutsideTouchable(true);
        mPWFirst.setFocusable(true);
        // A non-null background is set together with outside-touchable and focusable, so that
        // touching outside the popup or pressing back closes it and the dismiss listener runs.
        mPWFirst.setBackgroundDrawable(new BitmapDrawable(getResources()));
        mPWFirst.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAcBrand.setEnabled(true);
            }
        });
        mPWFirst.showAsDropDown(mFirst);
        // Posted with a 0 ms delay so it runs after the first layout pass, when the arrow, popup
        // and anchor widths are known. Example: arrow 20px wide and 12px high, popup 200px, 5dp =
        // 10px, anchor 40px gives an x offset of 10 - (200 - 10 - 20) = -160 and a y offset of 12.
        mFirst.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Align the popup's arrow with the center of the anchor icon
                mPWFirst.update(mFirst, mArrowA.getWidth() / 2-(view1.getWidth()-DensityUtil.dp2px(getContext(),5)-mFirst.getWidth()/2),mArrowA.getHeight(),
                        view1.getWidth(), view1.getHeight());
            }
        }, 0L);
    }
    /**
     * Works the same way as the brand popup, with the same sizing and alignment rules, but lists
     * the AirConditionFactoryBean models in mSecondBeans.
     */
    private void showSecondPopWindow() {
        view2 = View.inflate(getContext(), R.layout.drop_down_list_view, null);
        mArrowB = (ImageView)view2.findViewById(R.id.arrow);
        mLVSecond = (ListView)view2.findViewById(R.id.list_view);
        mSecondAdapter = new AirConditionModelAdapter2(getContext(),mSecondBeans);
        mLVSecond.setAdapter(mSecondAdapter);
        mLVSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(mSecondBeans.size() > 0){
                    // The picked model's code is stored for Verify and shown in the notice; for
                    // example, a model with code 7 shows the code_found text followed by 7, and
                    // Verify becomes enabled.
                    code = mSecondBeans.get(i).getCode();
                    mModelOfRemoteControllerContent.setText(mSecondBeans.get(i).getRemoteModel());
                    mNotice.setVisibility(View.VISIBLE);
                    mNotice.setText(getString(R.string.code_found) +code);
                    mVerify.setEnabled(true);
                }
                if (mPWSecond.isShowing()) {
                    mPWSecond.dismiss();// 关闭
                }
            }
        });
        FontUtil.applyFont((ViewGroup) view2, this,"fonts/Kelson Sans Regular.ttf");
        if(mSecondBeans.size() >= 8){
            mPWSecond = new PopupWindow(view2,
                    ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dp2px(getContext(),300));
        }else {
            mPWSecond = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPWSecond.setOutsideTouchable(true);
        mPWSecond.setFocusable(true);
        mPWSecond.setBackgroundDrawable(new BitmapDrawable(getResources()));
        mPWSecond.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mModelOfRemoteController.setEnabled(true);
            }
        });
        mPWSecond.showAsDropDown(mSecond);
        mSecond.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Align the popup's arrow with the center of the anchor icon
                mPWSecond.update(mSecond, mArrowB.getWidth() / 2-(view2.getWidth()-DensityUtil.dp2px(getContext(),5)-mSecond.getWidth()/2),mArrowB.getHeight(),
                        view2.getWidth(), view2.getHeight());
            }
        }, 0L);
    }
    /**
     * Unlike the other two popups, this one always wraps its content and has no height limit.
     */
    private void showThirdPopWindow() {
        view3 = View.inflate(getContext(), R.layout.drop_down_list_view, null);
        mArrowC = (ImageView)view3.findViewById(R.id.arrow);
        mLVThird = (ListView)view3.findViewById(R.id.list_view);
        mThirdAdapter = new AirConditionModelAdapter2(getContext(),mThirdBeans);
        mLVThird.setAdapter(mThirdAdapter);
        mLVThird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(mThirdBeans.size() > 0){
                }
                if (mPWThird.isShowing()) {
                    mPWThird.dismiss();// 关闭
                }
            }
        });
        FontUtil.applyFont((ViewGroup) view3, this,"fonts/Kelson Sans Regular.ttf");
        mPWThird = new PopupWindow(view3,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mPWThird.setOutsideTouchable(true);
        mPWThird.setFocusable(true);
        mPWThird.setBackgroundDrawable(new BitmapDrawable(getResources()));
        mPWThird.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mModelOfAc.setEnabled(true);
            }
        });
        mPWThird.showAsDropDown(mThird);
        mThird.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Align the popup's arrow with the center of the anchor icon
                mPWThird.update(mThird, mArrowC.getWidth() / 2-(view3.getWidth()-DensityUtil.dp2px(getContext(),5)-mThird.getWidth()/2),mArrowC.getHeight(),
                        view3.getWidth(), view3.getHeight());
            }
        }, 0L);
    }
    /**
     * Builds a dialog with no title and a confirm button. Confirming goes ahead only when both the
     * brand and the remote model rows hold a real pick, meaning neither is empty or still shows
     * its placeholder text.
     */
    private void showAlertDialog() {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setConfirmText(R.string.text_research);
        dialog.showCommonContent(getContext(), getString(R.string.dialog_no_matching_code), "", getString(R.string.dialog_please_try_scan_or_study_options1));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                String acBrand = mAcBrandContent.getText().toString();
                String modelOfRemoteController = mModelOfRemoteControllerContent.getText().toString();
                // Each label is compared both with "" and with its placeholder string, because
                // either one means nothing has been picked on that row.
                if("".equals(acBrand) || getString(R.string.ac_brand).equals(acBrand)
                        || "".equals(modelOfRemoteController) || getString(R.string.model_of_remote_controller).equals(modelOfRemoteController)){
                    ToastUtil.showText(getContext(), R.string.job_is_not_finished);
                }else {
                    mVerify.setEnabled(true);
                    mNotice.setVisibility(View.VISIBLE);
                    mNotice.setText(getString(R.string.code_found) +"12345678");
                    showAlertDialog();
                }
            }
        });
        dialog.show();

    }
    /**
     * Runs on the thread whose looper it was created on, so toasts and the activity start below
     * happen there, not on the thread that posted the message. Each error value maps to one toast.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 10041:
                    ToastUtil.showText(getContext(),R.string.network_error);
                    break;
                case 10001:
                    ToastUtil.showText(getContext(),R.string.server_error);
                    break;
                case 10031:
                    ToastUtil.showText(getContext(),R.string.application_error);
                    break;
                case 10064:
                    ToastUtil.showText(getContext(),R.string.setup_fail);
                    break;
                // Reuses the response code 1149 as the success message, sent by getMessage only
                // when a verify it started succeeded.
                case 1149:
                    Intent i = new Intent(getContext(), VerifyingActivity.class);

                    // The device is passed under "divice_info", the same key onCreate reads from
                    // its own intent.
                    i.putExtra("verify_type",2);
                    Bundle b =new Bundle();
                    b.putSerializable("divice_info",mDeviceInfoBean);
                    i.putExtras(b);
                    getContext().startActivity(i);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null if the extra is missing; Verify then does nothing.
        mDeviceInfoBean = (DeviceAllInfoBean)getIntent().getSerializableExtra("divice_info");
        mowonsdkutil = new DeviceFacade(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View setMainContainer() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mMainView = inflater.inflate(R.layout.hvac_search_pairing_code_layout,null);
        setActionBarTitle(getString(R.string.search_pairing_code));
        initData();
        initView();
        FontUtil.applyFont((ViewGroup) mMainView, this,"fonts/Kelson Sans Regular.ttf");
        return mMainView;
    }

    @Override
    public void getMessage(int code,BaseBean baseBean) {
        super.getMessage(code,baseBean);
        if(baseBean != null){
            switch (code){

                // Endpoint list responses are saved locally first, then this device is looked up
                // again by IEEE, endpoint and account. If it is gone or no longer linked, a toast
                // is shown and the app returns to the main activity.
                case 1009:
                case 50006:
                    EPListBean epListBean = (EPListBean)baseBean;
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(),epListBean.getEpList());
                    DeviceAllInfoBean deviceAllInfoBean1 = DeviceManager.getInstance(this).findDevice(mDeviceInfoBean.getIeee(),mDeviceInfoBean.getEp(), AppConfig.session.getAccount());
                    if(deviceAllInfoBean1 == null) {
                        ToastUtil.showMessage(this, getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                    }else{
                        if(!deviceAllInfoBean1.isLinkStatus()) {
                            ToastUtil.showMessage(this, getString(R.string.device_disconnected));
                            AppManager.getInstance().backToMainActivity();
                        }
                    }
                    break;
                case 1149:
                    // The progress dialog opened by Verify is closed for every 1149 response. Only
                    // a response that arrives while isVerify is set is passed on: success goes to
                    // the handler as 1149, failure as 10064, which shows the setup-failed toast.
                    disMissMyDialog();
                    if(isVerify){
                        isVerify = false;
                        if(baseBean.isResult()){
                            mHandler.sendEmptyMessage(1149);
                        }else {
                            mHandler.sendEmptyMessage(10064);
                        }
                    }
                    break;

            }
        }
    }
}
