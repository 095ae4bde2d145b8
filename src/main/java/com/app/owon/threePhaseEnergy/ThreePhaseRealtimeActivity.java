/*
 * Shows live power for one line of a three-phase meter, picked by the intent "flag" (0 for the
 * total, 1 to 3 for single lines), as a gauge needle, text fields and two bar charts covering the
 * last 60 and last 10 minutes. onCreate loads the stored record, sets up the views, asks the
 * server for 60-minute history and starts a one-second timer that posts messages to mHandler.
 * getMessage formats each device report, saves it, redraws the text through initData and, when the
 * report is for the shown line, adds a timestamped sample to mUpdataInsPowerBuf. On its ticks, the
 * handler takes the newest sample in the latest time window and shifts it into the chart buffers.
 * The 10-minute history is fetched the first time the second page is shown, and ten quick taps on
 * the power text open a bypass-threshold dialog.
 */
package com.app.owon.threePhaseEnergy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.PC321ResolveInsBean;
import owon.sdk.entity.PC321ThreePhaseQueryCustomizeCfgBean;
import owon.sdk.entity.PC321ThreePhaseUpdateLineOneInfoBean;
import owon.sdk.entity.PC321ThreePhaseUpdateLineThreeInfoBean;
import owon.sdk.entity.PC321ThreePhaseUpdateLineTwoInfoBean;
import owon.sdk.entity.PC321ThreePhaseUpdateMainInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

import app.command.CommandBuilder;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import http.HttpUtil;
import app.overlay.PowerInfoWindow;
import app.text.ThresholdTextWatcher;
import app.text.TimeUtil;
import app.text.ToastUtil;

/**
 * 三相电力实时数据界面
 */
public class ThreePhaseRealtimeActivity extends BaseActivity implements OnClickListener {
	public static final String DEVICEID = "threephaserealtimeactivity";
	/**
	 * Endpoint taken from the intent bean; with mIEEE it is the key for DeviceManager lookups and
	 * for the power history request.
	 */
	private int mEP;
	/**
	 * Stored record for this device, reloaded by every initData call; it supplies the values shown
	 * on screen and is the target of the config commands.
	 */
	private DeviceAllInfoBean mDeviceInfoBean;
	/**
	 * 实时标签按钮
	 */
	private TextView mFirstTabBtn;
	/**
	 * 历史标签按钮
	 */
	private TextView mSecondTabBtn;
	/**
	 * 图表字体
	 */
	private Typeface mTfLight;
	/**
	 * 显示当前瞬时功率
	 */
	private TextView mReallyTimeInstantaneous;
	/**
	 * 显示指针
	 */
	private ImageView mPointView;
	/**
	 * Label on the 60-minute page, made visible only after the 60-minute history query succeeds.
	 */
	private TextView mLast60KWTV;
	/**
	 * Label on the 10-minute page, made visible only after the 10-minute history query succeeds.
	 */
	private TextView mLast10KWTV;
	/**
	 * 累计电能
	 */
	private TextView mSummation;
	/**
	 * 电压
	 */
	private TextView mVoltage;
	/**
	 * 电流
	 */
	private TextView mCurrent;
	/**
	 * 功率因数
	 */
	private TextView mPowerFactor;
	/**
	 * 前60分钟柱状图
	 */
	private BarChart mLast60MinsChart;
	/**
	 * 前10分钟柱状图
	 */
	private BarChart mLast10MinsChart;
	/**
	 * 页面指示点
	 */
	private ImageView mPointOne;
	private ImageView mPointTwo;
	/**
	 * 图针动画 开始角度
	 */
	private float mStartDegrees = 0;
	
	private int mCurrentSlidePage;
	
	/**
	 * Holds the needle bitmap only while an animation is being set up; animPlay sets it back to
	 * null afterwards.
	 */
	private Bitmap mPointBitmap;

	private Context mContext;
	
	/**
	 * Set to true only when the user confirms a new threshold in the dialog. The config write sent
	 * from onCreate and the one sent every two minutes leave it false, so replies 1245 and 40016
	 * show toasts only after a user-made change.
	 */
	private boolean mSetBypassThresholdFlag = false;
	
	/**
	 * Builds the JSON request body that queryInstantaneous posts to the server.
	 */
	private CommandBuilder mSocketAPI;

	/**
	 * Supplies the account, session, password and time zone ID used by the history query.
	 */
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * Device id taken from the intent bean and used as it stands in DB lookups and server
	 * requests.
	 */
	private String mIEEE;
	/**
	 * Set once, on the first swipe to page 1. It stops that query from being repeated and, from
	 * then on, lets the timer post message 2000 as well.
	 */
	private boolean mIsQueryLast10MinsDataFlag = false;//判断是否查询过前10分钟数据
	// 设备上报的实时功率数据队列，用于柱状图的实时绘制
	private List<PC321ResolveInsBean> 	mUpdataInsPowerBuf 			= new ArrayList<PC321ResolveInsBean>(),
										mQueryLast60MinsInsPowerBuf = new ArrayList<PC321ResolveInsBean>(),
										mQueryLast10MinsInsPowerBuf = new ArrayList<PC321ResolveInsBean>();		
	/**
	 * Duration in milliseconds passed to animateX for both charts.
	 */
	int mAnimateYTime = 2500;
	/**
	 * Stays true until the first 1000 tick, so the 60-minute time labels are filled at once rather
	 * than at the next whole minute.
	 */
	private boolean mFirstDrawLast60TimeFlag = true;
	/**
	 * Same as the flag above, for the 10-minute labels and the next 10-second boundary.
	 */
	private boolean mFirstDrawLast10TimeFlag = true;
	/**
	 * 0 is the total and 1 to 3 are the single lines. A missing extra gives 0xFF, which matches no
	 * case in initData and no sample append in getMessage.
	 */
	private int mLineFlag;	//线路标记
	/**
	 * The dialog and its two views below are kept as fields so handler message 3000 can update the
	 * hint after a config query reply.
	 */
	private CustomDialog dialog;
	private EditText editText;
	private TextView title2Text;
	private TextView mLast60MinsStartTimeTV;		//开始时间显示
	private TextView mLast60MinsEndTimeTV;			//结束时间显示
	private TextView mLast10MinsStartTimeTV;		//开始时间显示
	private TextView mLast10MinsEndTimeTV;			//结束时间显示
	
	/**
	 * Counts recent taps. Each tap starts one thread that adds one to the shared static count,
	 * sleeps 3 seconds and subtracts one again, so the count roughly equals the taps made in the
	 * last 3 seconds. For example, ten taps within 2 seconds bring it to 10.
	 */
	static class PressCounterThread extends Thread {
		volatile static int pressCount = 0;
		public void run() {
			pressCount++;
			try {
				Thread.sleep(3000);//3秒中为时间窗口
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (pressCount > 0) {
				pressCount--;
			}
			super.run();
		}
	}
	
	/**
	 * 旋转动画
	 */
	private RotateAnimation rotateAnimation;
	/**
	 * Bean passed in by the intent. It is forwarded to the history screen, replaced by a fresh DB
	 * read after a 1246 reply, and its bypass threshold becomes the dialog hint in message 3000.
	 */
	private DeviceAllInfoBean mDeviceAllInfoBean;

	/**
	 * The order matters here: findView must run before initCircle and initData because both use
	 * the views, and the charts must be set up before any query reply reaches setData. The timer
	 * is started last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_threephase_realtime_main_activity);
		
		mContext = getContext();
		
		mowonsdkutil = new DeviceFacade(this);

		mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
		
		mSocketAPI = new CommandBuilder();
		
		Intent intent = getIntent();
		// The intent must carry a "deviceInfo" bean; without it, getIeee on the next line throws.
		mDeviceAllInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra("deviceInfo");
		mIEEE = mDeviceAllInfoBean.getIeee();
		mEP = mDeviceAllInfoBean.getEp();
		// Default 0xFF when the caller gives no line.
		mLineFlag = intent.getIntExtra("flag", 0xFF);
		// Font used for the chart axis labels and value text.
		mTfLight = Typeface.createFromAsset(getAssets(), "fonts/Kelson Sans Regular.ttf");

		findView();
		initCircle();
		initData();

		initLast60MinsChart();
		initLast10MinsChart();

		// timeType 2 is the 60-minute history; onSuccess and setData route it to mLast60MinsChart.
		queryInstantaneous(2, mLineFlag);
		
		mPointOne.setImageResource(R.drawable.tab_index_point_selected);
		mPointTwo.setImageResource(R.drawable.tab_index_point_unselected);
		
	    setIBarTimeTimer();
	    // Sends the same config command the handler repeats on every even minute, using the record
	    // initData just loaded.
	    mowonsdkutil.setThreePhaseCustomizeCfg(mDeviceInfoBean, 65535, 65535, 1, 65535, 65535, 65535);
	}

	//指针动画
	private void animPlay(float startDegrees,float endDegrees) {
		BitmapDrawable drawable = null;
		if (startDegrees > 200 || startDegrees < 0) {//如果当前角度大于200或小于零时，返回零
			startDegrees = 0;
		}
		if (endDegrees > 200 || endDegrees < 0) {//如果进行角度大于200或小于零时，返回零
			endDegrees = 0;
		}
		// Must be saved after clamping so the next call starts from the angle actually drawn.
		mStartDegrees = endDegrees;
		mPointView.setImageBitmap(null);
		//获取路径
		drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point);
		//得到图像
		mPointBitmap = drawable.getBitmap();
		mPointView.setImageBitmap(mPointBitmap);
		//从startDegrees到endDegrees加入动画
		rotateAnimation = new RotateAnimation(startDegrees, endDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// setFillAfter keeps the needle at the end angle once the animation finishes, instead of
		// letting it snap back to 0.
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(250);
		mPointView.setAnimation(rotateAnimation);
		rotateAnimation.startNow();
		// Only the field references are cleared; the view still holds the running animation.
		rotateAnimation = null;
		mPointBitmap = null;
	}

	//初始化指针
	private void initCircle() {
		//根据路径获取图片，并加入动画
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point);
		mPointBitmap = drawable.getBitmap();
		mPointView.setImageBitmap(mPointBitmap);
		// Start and end are both zero, so the needle does not move visibly.
		rotateAnimation = new RotateAnimation(0, -0, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(1);
		mPointView.startAnimation(rotateAnimation);
	}

	//初始化控件
	private void findView() {
		//返回       
		findViewById(R.id.left_iv).setOnClickListener(this);
		//实时
		mFirstTabBtn = (TextView) findViewById(R.id.first_tab_btn);
		
		//历史
		mSecondTabBtn = (TextView) findViewById(R.id.second_tab_btn);
		// Both tab labels share the activity's onClick.
		mFirstTabBtn.setOnClickListener(this);
		mSecondTabBtn.setOnClickListener(this);
		/** 标签文字设置 */
		mFirstTabBtn.setText(getResources().getString(R.string.realtime_btn_text));
		mSecondTabBtn.setText(getResources().getString(R.string.history_btn_text));
		/** 实时标签被选中 */
		mFirstTabBtn.setSelected(true);
		
		//瞬时功耗
		mReallyTimeInstantaneous = (TextView) findViewById(R.id.reallytime_instantaneous);
		//指针
		mPointView = (ImageView) findViewById(R.id.pointer_data1);
		//仪表盘上文字显示
		mLast60KWTV = (TextView) findViewById(R.id.last_60_kw);
		//第2页上文字显示
		mLast10KWTV = (TextView) findViewById(R.id.last_10_kw);
		//累计电量
		mSummation = (TextView) findViewById(R.id.threephase_summation);
		//电压
		mVoltage = (TextView) findViewById(R.id.threephase_voltage);
		//电流	
		mCurrent = (TextView) findViewById(R.id.threephase_current);
		//功率因数
		mPowerFactor = (TextView) findViewById(R.id.power_factor);
		//页面指示点
		mPointOne = (ImageView) findViewById(R.id.point_one);
		mPointTwo = (ImageView) findViewById(R.id.point_two);

		// 滑动页面
		PageView pageView = (PageView) findViewById(R.id.slidepageviewtest_ui_SlidePageView_test);
		//第一柱状图
		mLast60MinsChart = (BarChart) findViewById(R.id.last_60_min_detail);
		//第二柱状图
		mLast10MinsChart = (BarChart) findViewById(R.id.last_10_min_detail);
		//开始时间
		mLast60MinsStartTimeTV = (TextView)findViewById(R.id.last_60_min_start_time_tv);
		//结束时间
		mLast60MinsEndTimeTV = (TextView)findViewById(R.id.last_60_min_end_time_tv);
		//开始时间
		mLast10MinsStartTimeTV = (TextView)findViewById(R.id.last_10_min_start_time_tv);
		//结束时间
		mLast10MinsEndTimeTV = (TextView)findViewById(R.id.last_10_min_end_time_tv);
		
		//重置宽度和屏幕的一样
		WindowManager mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The screen width is read so that each chart fills one page of the sliding PageView.
		Display mDisplay = mWindowManager.getDefaultDisplay();// 取得屏幕宽度
		int width = mDisplay.getWidth();
		// The cast assumes both charts sit directly inside a LinearLayout.
		android.widget.LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) mLast60MinsChart.getLayoutParams();
		linearParams.width = width;// 控件的宽强制设成屏幕宽度
		mLast60MinsChart.setLayoutParams(linearParams);

		android.widget.LinearLayout.LayoutParams linearParams2 = (android.widget.LinearLayout.LayoutParams) mLast10MinsChart.getLayoutParams();
		linearParams2.width = width;// 控件的宽强制设成屏幕宽度
		mLast10MinsChart.setLayoutParams(linearParams2);
		// Hidden entry to the threshold dialog: a tap only counts toward opening it when enough
		// taps land close together.
		mReallyTimeInstantaneous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new PressCounterThread().start();//每次点击计数保留3s
				// The count is read right after the thread is started, so the dialog opens once
				// ten taps fall within one 3-second window.
				if(PressCounterThread.pressCount >= 10){//累计点击达到10次，一次进入，避免用户手误点击
					// Shows the threshold stored in the DB record as the hint, then asks the
					// device for its current config; the 1246 reply updates the hint through
					// message 3000.
					showThreePhaseReportDialog(mDeviceInfoBean,mDeviceInfoBean.getBypassThreshold());
					mowonsdkutil.queryThreePhaseCustomizeCfg(mDeviceInfoBean);
				}																			
			}
		});
		
		// Index 0 is the 60-minute page and index 1 the 10-minute page; only the page dots change,
		// apart from the one-time query below.
		pageView.setScrollViewListener(new PageScrollListener() {
			@Override
			public void onPageChanged(int index, int preIndex) {
				switch (index) {
				case 0:
					mPointOne.setImageResource(R.drawable.tab_index_point_selected);
					mPointTwo.setImageResource(R.drawable.tab_index_point_unselected);
					break;
				case 1:
					if(!mIsQueryLast10MinsDataFlag){
						mIsQueryLast10MinsDataFlag = true;
						// timeType 1 is the 10-minute history.
						queryInstantaneous(1, mLineFlag);
					}

					mPointOne.setImageResource(R.drawable.tab_index_point_unselected);
					mPointTwo.setImageResource(R.drawable.tab_index_point_selected);//选中状态

					break;
				}
			}
		});
	}

	/**
	 *更新页面信息
	 */
	private void initData() {
		mDeviceInfoBean = DeviceManager.getInstance(getContext()).queryDevice(mIEEE, mEP, AppConfig.current.getGmac());//首先从数据库读取设备信息
		switch (mLineFlag) {
			case 0:
				// 瞬时功率
				if(!mDeviceInfoBean.getPower().equals("")){
					// Power is passed to the gauge as a kW number.
					setCurrentInstantaneous(Double.valueOf(mDeviceInfoBean.getPower()));
				}
				
				// 累计功率
				if (!mDeviceInfoBean.getSumPower().equals("")) {
					mSummation.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mSummation.setText(mDeviceInfoBean.getSumPower() + " kWh");
				}
				mVoltage.setVisibility(View.INVISIBLE);
				
				//电流
				if (!mDeviceInfoBean.getActualCurrent().equals("")) {
					mCurrent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mCurrent.setText(mDeviceInfoBean.getActualCurrent() + " A");
				}
				mPowerFactor.setVisibility(View.INVISIBLE);
				break;
				
			case 1:
				// 瞬时功率
				if(!mDeviceInfoBean.getInspowerone().equals("")){
					setCurrentInstantaneous(Double.valueOf(mDeviceInfoBean.getInspowerone()));
				}
				
				// 累计功率
				if (!mDeviceInfoBean.getSumpowerone().equals("")) {
					mSummation.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mSummation.setText(mDeviceInfoBean.getSumpowerone() + " kWh");
				}
				
				//电压
				if (!mDeviceInfoBean.getVoltageOne().equals("")) {
					mVoltage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mVoltage.setText(mDeviceInfoBean.getVoltageOne() + " V");
				}
				
				//电流
				if (!mDeviceInfoBean.getActualCurrentOne().equals("")) {
					mCurrent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mCurrent.setText(mDeviceInfoBean.getActualCurrentOne() + " A");
				}
				
				//功率因数
				if (!mDeviceInfoBean.getPowerFactorOne().equals("")) {
					mPowerFactor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					// Two decimals with an English locale always give a '.' separator; for
					// example, a stored "0.9" is shown as 0.90.
					mPowerFactor.setText(getString(R.string.pc321_power_factor)+ java.lang.String.format(Locale.ENGLISH,"%.02f", Double.valueOf(mDeviceInfoBean.getPowerFactorOne())));
				}
				break;
				
			case 2:
				// 瞬时功率
				if(!mDeviceInfoBean.getInspowertwo().equals("")){
					setCurrentInstantaneous(Double.valueOf(mDeviceInfoBean.getInspowertwo()));
				}
				
				// 累计功率
				if (!mDeviceInfoBean.getSumpowertwo().equals("")) {
					mSummation.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mSummation.setText(mDeviceInfoBean.getSumpowertwo() + " kWh");
				}
				
				//电压
				if (!mDeviceInfoBean.getVoltageTwo().equals("")) {
					mVoltage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mVoltage.setText(mDeviceInfoBean.getVoltageTwo() + " V");
				}
				
				//电流
				if (!mDeviceInfoBean.getActualCurrentTwo().equals("")) {
					mCurrent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mCurrent.setText(mDeviceInfoBean.getActualCurrentTwo() + " A");
				}
				
				//功率因数
				if (!mDeviceInfoBean.getPowerFactorTwo().equals("")) {
					mPowerFactor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mPowerFactor.setText(getString(R.string.pc321_power_factor)+ java.lang.String.format(Locale.ENGLISH,"%.02f", Double.valueOf(mDeviceInfoBean.getPowerFactorTwo())));
				}
				break;
				
			case 3:
				// 瞬时功率
				if(!mDeviceInfoBean.getInspowerthree().equals("")){
					setCurrentInstantaneous(Double.valueOf(mDeviceInfoBean.getInspowerthree()));
				}
				
				// 累计功率
				if (!mDeviceInfoBean.getSumpowerthree().equals("")) {
					mSummation.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mSummation.setText(mDeviceInfoBean.getSumpowerthree() + " kWh");
				}
				
				//电压
				if (!mDeviceInfoBean.getVoltageThree().equals("")) {
					mVoltage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mVoltage.setText(mDeviceInfoBean.getVoltageThree() + " V");
				}
				
				//电流
				if (!mDeviceInfoBean.getActualCurrentThree().equals("")) {
					mCurrent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mCurrent.setText(mDeviceInfoBean.getActualCurrentThree() + " A");
				}
				
				//功率因数
				if (!mDeviceInfoBean.getPowerFactorThree().equals("")) {
					mPowerFactor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					mPowerFactor.setText(getString(R.string.pc321_power_factor)+ java.lang.String.format(Locale.ENGLISH,"%.02f", Double.valueOf(mDeviceInfoBean.getPowerFactorThree())));
				}
				break;
		}
	}

	//初始化图1
	private void initLast60MinsChart() {

		mLast60MinsChart.setDrawBarShadow(false);
		mLast60MinsChart.setDrawValueAboveBar(true);
		mLast60MinsChart.getDescription().setEnabled(false);
		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		mLast60MinsChart.setMaxVisibleValueCount(60);
		// scaling can now only be done on x- and y-axis separately
		mLast60MinsChart.setPinchZoom(false);

		mLast60MinsChart.setDrawGridBackground(false);

		mLast60MinsChart.setFitBars(true);
		// X animation lasting mAnimateYTime, 2500 ms.
		mLast60MinsChart.animateX(mAnimateYTime);
		mLast60MinsChart.setDragEnabled(false);
		mLast60MinsChart.setScaleEnabled(false);
		mLast60MinsChart.setTouchEnabled(true);
		mLast60MinsChart.setClickable(true);

		MarkerView mv = new PowerInfoWindow(this,R.layout.custom_marker_view);//自定义显示
		mv.setChartView(mLast60MinsChart);
		mLast60MinsChart.setMarker(mv);//绑定自定义显示窗口

		YAxis l = mLast60MinsChart.getAxisLeft();
		l.setTypeface(mTfLight);
		l.setDrawAxisLine(true);
		l.setDrawGridLines(true);
		l.d0(true);
		l.setZeroLineWidth(2f);
		l.setZeroLineColor(Color.WHITE);
		l.setLabelCount(5);
		l.setAxisLineWidth(2f);
		// The axis starts at 0, so bars of zero power sit on the baseline.
		l.setAxisMinimum(0f);
		l.setTextColor(Color.WHITE);
		l.setAxisLineColor(Color.WHITE);

		mLast60MinsChart.getXAxis().setEnabled(false);

		// 关闭右轴显示
		mLast60MinsChart.getAxisRight().setEnabled(false);

		mLast60MinsChart.getLegend().setEnabled(false);
	}

	//初始化图2
	private void initLast10MinsChart() {

		mLast10MinsChart.setDrawBarShadow(false);
		mLast10MinsChart.setDrawValueAboveBar(true);
		mLast10MinsChart.getDescription().setEnabled(false);
		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		mLast10MinsChart.setMaxVisibleValueCount(60);
		// scaling can now only be done on x- and y-axis separately
		mLast10MinsChart.setPinchZoom(false);

		mLast10MinsChart.setDrawGridBackground(false);

		mLast10MinsChart.setFitBars(true);
		mLast10MinsChart.animateX(mAnimateYTime);
		mLast10MinsChart.setDragEnabled(false);
		mLast10MinsChart.setScaleEnabled(false);

		mLast10MinsChart.setTouchEnabled(true);
		MarkerView mv1 = new PowerInfoWindow(this,R.layout.custom_marker_view);
		mv1.setChartView(mLast10MinsChart);
		
		mLast10MinsChart.setMarker(mv1);

		YAxis l = mLast10MinsChart.getAxisLeft();
		l.setTypeface(mTfLight);
		l.setDrawAxisLine(true);
		l.setDrawGridLines(true);
		l.d0(true);
		l.setZeroLineWidth(2f);
		l.setZeroLineColor(Color.WHITE);
		l.setLabelCount(5);
		l.setAxisLineWidth(2f);
		l.setAxisMinimum(0f);
		l.setTextColor(Color.WHITE);
		l.setAxisLineColor(Color.WHITE);

		mLast10MinsChart.getXAxis().setEnabled(false);

		mLast10MinsChart.getAxisRight().setEnabled(false);

		mLast10MinsChart.getLegend().setEnabled(false);

	}

	/**
	 * Stops the refresh timer and its task and clears both fields. Later calls do nothing because
	 * of the null checks.
	 */
	public void cancleTimer() {
		if (null != m_Timer) {
			// 当调用cancle后，本任务队列里全部毁灭
			m_Timer.cancel();

			m_Timer = null;
		}
		if (null != m_Task) {
			m_Task.cancel();
			m_Task = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			finish();
			break;
			
		case R.id.second_tab_btn:
			if (mSecondTabBtn.isSelected()) {
				return;
			}
			// The history screen gets the intent-supplied bean and the same line flag, under the
			// same extra keys this activity reads.
			Intent intent = new Intent(mContext,ThreePhaseHistoryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("deviceInfo", mDeviceAllInfoBean);
			bundle.putInt("flag", mLineFlag);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			
		case R.id.first_tab_btn:
			if (mFirstTabBtn.isSelected()) {
				return;
			}
			break;
		}

	}

	/**
	 *设置瞬时功率数值
	 */
	private void setCurrentInstantaneous(double instStr) {
		// 超过200的值按0处理
		if (instStr > 200) {
			// Values above 200 are shown and drawn as 0.
			instStr = 0;
		}
		mReallyTimeInstantaneous.setText(java.lang.String.format("%.3f", instStr)+ " kW");
		if (instStr >= 0 && instStr <= 10) {
			animPlay(mStartDegrees, (float) (instStr * 6));
		} else if (instStr > 10 && instStr <= 20) {
			// For example, 15 kW gives 5×3+60 = 75°.
			animPlay(mStartDegrees, (float) (instStr - 10) * 3 + 60);
		} else if (instStr > 20 && instStr <= 50) {
			double y = (50 - instStr);
			double z = (30 - y);
			// This works out to instStr−20, so 20 kW gives 90° and 50 kW gives 120°.
			double v = 30 / 30.0 * z;

			animPlay(mStartDegrees, (float) (v + 90));
		} else if (instStr > 50 && instStr <= 100) {
			double y = (100 - instStr);
			double z = (30 - y * 0.6);
			double v = 30 / 30.0 * z;

			animPlay(mStartDegrees, (float) (v + 120));
		} else if (instStr > 100 && instStr <= 200) {
			double y = (200 - instStr);
			double z = (30 - y * 0.3);
			// For example, 150 kW gives y=50, z=30−15=15, so 165°.
			animPlay(mStartDegrees, (float) (z + 150));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer here ends the one-second messages to mHandler.
		cancleTimer();
	}

	// 显示dialog
	public void showThreePhaseReportDialog(final DeviceAllInfoBean deviceInfo, int bypassThreshold) {
		dialogDismiss();
		dialog = new CustomDialog(mContext);
		dialog.clearContentLayout();
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_no_title_content, null);
		((TextView) view.findViewById(R.id.password_text)).setText(mContext.getString(R.string.pc321_setup_bypassThreshold_title));
		title2Text = (TextView) view.findViewById(R.id.title2_text);
		title2Text.setVisibility(View.VISIBLE);
		title2Text.setText(mContext.getString(R.string.pc321_setup_bypassThreshold_title1)+mContext.getString(R.string.pc321_setup_bypassThreshold_title2)+mContext.getString(R.string.pc321_setup_bypassThreshold_title3));
		
		editText = (EditText) view.findViewById(R.id.wifi_input_password);
		editText.setHint(bypassThreshold + "W");
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// ThresholdTextWatcher gets the field, the hint text view, 255, 1 and the "W" unit.
		ThresholdTextWatcher watcher = new ThresholdTextWatcher(mContext,255,editText,title2Text,1,"W");
		editText.addTextChangedListener(watcher);
		dialog.replaceContentLayout(view);
		dialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Accepts text that is not blank and is not just "W".
				if(!(editText.getText().toString().trim()).equals("")&&!editText.getText().toString().equals("W")){//如果没有输入值，即为空时，提示用户输入报告阈值
					// Text with a "W" after a digit is cut at that W: "30W" has indexOf 2, so "30"
					// becomes 30. Plain "30" has indexOf −1 and is parsed whole. Any other text
					// makes Integer.valueOf throw.
					int bypassThreshold = editText.getText().toString().indexOf("W")>0?Integer.valueOf(editText.getText().toString().substring(0,editText.getText().toString().indexOf("W"))):Integer.valueOf(editText.getText().toString());
					// Values below 2 show a toast and return, which leaves the dialog open for
					// another try.
					if (bypassThreshold < 2) {//最小为2
						ToastUtil.show(mContext,R.string.pc321_setup_bypassThreshold_tip);
						return;
					}
					mSetBypassThresholdFlag = true;
					// Shows a loading dialog with a 35-second limit; the 1245 reply closes it.
					showMyDialog(getString(R.string.loading), 35 * 1000, mHandler);
					
					// The new threshold goes in the first argument, and the other five get 65535,
					// as in the other calls.
					mowonsdkutil.setThreePhaseCustomizeCfg(deviceInfo,bypassThreshold, 65535, 65535, 65535, 65535, 65535);
					
					dialogDismiss();
				}else{
					ToastUtil.show(mContext, R.string.pc321_report_tip);
				}
			}
		});

		dialog.show();

	}

	/** dialog消失 */
	private void dialogDismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * The task and timer are created in setIBarTimeTimer and cleared in cancleTimer.
	 */
	private TimerTask m_Task; // 任务

	private Timer m_Timer;// 计时器

	/**
	 * 定时刷新图表的handler
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Shows a failure toast only if the user sent a threshold change.
			case 40016:
				if(mSetBypassThresholdFlag){
					ToastUtil.show(getContext(), R.string.pc321_setup_fail);
				}
				break;
			// Posted after a 1246 reply has been saved; it resets the dialog text and shows the
			// fresh threshold from mDeviceAllInfoBean as the hint.
			case 3000:
				//加载成功，更新dialog
				((title2Text)).setText(mContext.getString(R.string.pc321_setup_bypassThreshold_title1)+mContext.getString(R.string.pc321_setup_bypassThreshold_title2)+mContext.getString(R.string.pc321_setup_bypassThreshold_title3));
				editText.setHint(mDeviceAllInfoBean.getBypassThreshold() + "W");
				break;
			// Sent once a second. At second 2 of each minute it adds one bar to the 60-minute
			// chart, and at second 0 it moves the time labels.
			case 1000:
				DateFormat dateFormat1 = new SimpleDateFormat("HH:mm");
				DateFormat dateFormat = new SimpleDateFormat("mm:ss");
				Calendar instance = Calendar.getInstance();
				Date time = instance.getTime();
				String canshu = getString(R.string.pc321_last_60_mins_unit);
				// For example, at 12:05:02 the window holds samples stamped after 12:04:02 up to
				// 12:05:02. The samples were stamped with the same TimeUtil call, so the
				// comparisons line up.
				if(instance.get(Calendar.SECOND) == 2){
					
					//前60分钟实时数据处理
					long utcSec60 = TimeUtil.toEpochSeconds(instance.get(Calendar.YEAR),instance.get(Calendar.MONTH), instance.get(Calendar.DATE),instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),instance.get(Calendar.SECOND));//获取当前utc
	
					List<PC321ResolveInsBean> sortInsPowerBeanList60 = new ArrayList<PC321ResolveInsBean>();
					for(int i =0;i < 	mUpdataInsPowerBuf.size();i++){
						double tempUtc = 	mUpdataInsPowerBuf.get(i).getUtc();
						if((utcSec60 >= tempUtc)&&(tempUtc > utcSec60-60)){
							sortInsPowerBeanList60.add(	mUpdataInsPowerBuf.get(i));
						}
					}
					// A minute with no reports still gets a 0 kW bar at the current time, so the
					// chart keeps moving.
					if(sortInsPowerBeanList60.size() == 0){
						DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						PC321ResolveInsBean resolveInsBean = new PC321ResolveInsBean();
						resolveInsBean.setUtc(utcSec60);
						resolveInsBean.setCtime(format.format(time));
						resolveInsBean.setPower((double) 0);
						sortInsPowerBeanList60.add(resolveInsBean);
					}
					// Only the newest sample in the window is shifted into the chart.
					setInstantaneousData(sortInsPowerBeanList60,2);//刷新前60分钟表
				}

				/** 每隔两分钟获取电力统计信息 */
				if ((instance.get(Calendar.MINUTE)) % 2 == 0&&instance.get(Calendar.SECOND) == 0) {
					mowonsdkutil.setThreePhaseCustomizeCfg(mDeviceInfoBean, 65535, 65535, 1, 65535, 65535, 65535);

				}
				
				// For example, at 12:06:00 the end label is 12:06 and the start label is 11:06
				// followed by the unit text.
				if (instance.get(Calendar.SECOND) == 0) {
					mLast60MinsEndTimeTV.setText(dateFormat1.format(time));
					instance.add(Calendar.MINUTE, -60);

					mLast60MinsStartTimeTV.setText(dateFormat1.format(instance.getTime())+ canshu);

				}
				// The first tick fills both labels at once instead of waiting for second 0.
				if (mFirstDrawLast60TimeFlag) {
					mFirstDrawLast60TimeFlag = false;
					mLast60MinsEndTimeTV.setText(dateFormat1.format(time));
					
					instance.add(Calendar.MINUTE, -60);
					mLast60MinsStartTimeTV.setText(dateFormat1.format(instance.getTime())+ canshu);
				}
				break;
					
			// Only sent once page 1 has been shown. At seconds 2, 12, 22 and so on it adds a bar
			// built from the last 10 seconds of samples; for example, at 12:05:32 it uses samples
			// after 12:05:22.
			case 2000:
				
				DateFormat dateFormat11 = new SimpleDateFormat("HH:mm");
				DateFormat dateFormat111 = new SimpleDateFormat("mm:ss");
				Calendar instance1 = Calendar.getInstance();
				Date time1 = instance1.getTime();
				String canshu1 = getString(R.string.pc321_last_10_mins_unit);
				if(instance1.get(Calendar.SECOND) % 10 == 2){
					//前10分钟实时数据处理
					long utcSec10 = TimeUtil.toEpochSeconds(instance1.get(Calendar.YEAR),instance1.get(Calendar.MONTH), instance1.get(Calendar.DATE),instance1.get(Calendar.HOUR_OF_DAY), instance1.get(Calendar.MINUTE),instance1.get(Calendar.SECOND));//获取当前utc
					List<PC321ResolveInsBean> sortInsPowerBeanList10 = new ArrayList<PC321ResolveInsBean>();
					for(int i =0;i < 	mUpdataInsPowerBuf.size();i++){
						double tempUtc = 	mUpdataInsPowerBuf.get(i).getUtc();
						if((utcSec10 >= tempUtc)&&(tempUtc > utcSec10-10)){
							sortInsPowerBeanList10.add(	mUpdataInsPowerBuf.get(i));
						}
					}
					if(sortInsPowerBeanList10.size() == 0){
						DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						PC321ResolveInsBean resolveInsBean = new PC321ResolveInsBean();
						resolveInsBean.setUtc(utcSec10);
						resolveInsBean.setCtime(format.format(time1));
						resolveInsBean.setPower((double) 0);
						sortInsPowerBeanList10.add(resolveInsBean);
					}
					setInstantaneousData(sortInsPowerBeanList10,1);//刷新前10分钟表
				}

				// The labels use mm:ss. For example, at 12:05:30 the end label is 05:30 and the
				// start label is 55:30 followed by the unit text.
				if ((instance1.get(Calendar.SECOND)) % 10 == 0) {
					mLast10MinsEndTimeTV.setText(dateFormat111.format(time1));
					instance1.add(Calendar.MINUTE, -10);
					mLast10MinsStartTimeTV.setText(dateFormat111.format(instance1.getTime())+ canshu1);
				}
				// The first tick after the flag is set fills the labels at once.
				if (mFirstDrawLast10TimeFlag) {
					mFirstDrawLast10TimeFlag = false;
					mLast10MinsEndTimeTV.setText(dateFormat111.format(time1));
					instance1.add(Calendar.MINUTE, -10);
					mLast10MinsStartTimeTV.setText(dateFormat111.format(instance1.getTime())+ canshu1);
				}
				break;
			}

		}

	};

	// 每秒发送一次刷新消息
	public void setIBarTimeTimer() {
		// 严谨性判断

		if (null != m_Timer) {
			// 当调用cancle后，本任务队列里全部毁灭
			m_Timer.cancel();
			m_Timer = null;
		}
		if (null != m_Task) {
			m_Task.cancel();
			m_Task = null;
		}
		// 重新实例化
		m_Timer = new Timer();
		m_Task = new TimerTask() {

			@Override
			public void run() {
				// 发消息随时更新
				mHandler.sendEmptyMessage(1000);
				// The 10-minute message is posted only after the 10-minute history has been
				// requested.
				if(mIsQueryLast10MinsDataFlag){
					mHandler.sendEmptyMessage(2000);
				}	
			}
		};
		// A fixed-delay schedule with a 1000 ms period, so ticks can drift slightly, but the
		// handler reads the clock itself on every tick.
		m_Timer.schedule(m_Task, 0, 1000);// 无延时，每秒执行一次
	}
	/**
	 * Requests power history for one chart, with timeType 2 for 60 minutes and 1 for 10 minutes.
	 * The time sent is the TimeUtil value of the local clock minus the stored zone's offset in
	 * hours times 3600; for example, an offset of +8 subtracts 28800 seconds. On success the
	 * parsed list becomes that chart's rolling buffer and is drawn. On failure only the progress
	 * dialog is closed.
	 */
	private void queryInstantaneous(int timeType, int lineFlag) {
		showMyDialog();
		
		float f = subTimezone(mSharePreferenceUtil.getTimeZone());
		Calendar instance = Calendar.getInstance();
		long utcSec = TimeUtil.toEpochSeconds(instance.get(Calendar.YEAR),instance.get(Calendar.MONTH), instance.get(Calendar.DATE),instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),instance.get(Calendar.SECOND));//获取当前utc
		long lastHourTimeUtc = (long) (utcSec-f*3600);
		String sendString = null;
		try {
			// If building the request throws, the error is printed and sendString stays null.
			sendString = mSocketAPI.buildQueryInsPower(mSharePreferenceUtil.getAccount(),
					mSharePreferenceUtil.getSession(),
					RegexUtil.encode(mSharePreferenceUtil.getPassword()), mIEEE, mEP,
					timeType, lineFlag, lastHourTimeUtc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.post(mContext, "portal/api/json", sendString,new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
				
				disMissMyDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Sends the JSON-error variant to the string variant, so both failure paths close
				// the dialog.
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				
				disMissMyDialog();
				
				if (statusCode == 200) {
					// An empty list comes back when the reply code is not "100".
					List<PC321ResolveInsBean> powerConsumptionBeanList = resolveInsPowerBean(response.toString());
					if(timeType == 2){//前60分钟
						mLast60KWTV.setVisibility(View.VISIBLE);
						// 设置当前查询到的实时功率表
						mQueryLast60MinsInsPowerBuf = powerConsumptionBeanList;
					}else if(timeType == 1){//前10分钟
						mLast10KWTV.setVisibility(View.VISIBLE);
						// 设置当前查询到的实时功率表
						mQueryLast10MinsInsPowerBuf = powerConsumptionBeanList;
					}
					// Draws the whole list at once, which creates the chart data set if there is
					// none yet.
					setData(powerConsumptionBeanList,timeType);
				}
			}

		});
	}
	/**
	 * 解析当前消耗量的json串
	 */
	public List<PC321ResolveInsBean> resolveInsPowerBean(String response) {
		List<PC321ResolveInsBean> powerConsumptionBeanList = new ArrayList<PC321ResolveInsBean>();
		if (response == null) {
			return powerConsumptionBeanList;
		}
		JSONTokener parser = new JSONTokener(response);
		try {
			JSONObject obj = (JSONObject) parser.nextValue();
			String code = obj.optString("code");
			if (code.equals("100")) {
				JSONArray jsonArray = obj.getJSONArray("response");
				for (int i = jsonArray.length(); i > 0; i--) {
					JSONObject jsonObject = jsonArray.getJSONObject(i - 1);
					PC321ResolveInsBean potBean = new PC321ResolveInsBean();
					potBean.setUtc(jsonObject.getLong("utc"));
					potBean.setCtime(jsonObject.getString("ctime"));

					if (jsonObject.has("power")) {
						potBean.setPower(jsonObject.getDouble("power"));
					} else {
						potBean.setPower((double) 0);
					}
					powerConsumptionBeanList.add(potBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return powerConsumptionBeanList;
	}
	/**
	 * 重复设置列表数据
	 */
	private void setData(List<PC321ResolveInsBean> finalPowerListPresent,int timeType) {
		ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
		
		switch(timeType){
			case 1:
				for (int i = 0; i < finalPowerListPresent.size(); i++) {
					double d = finalPowerListPresent.get(i).getPower();
					int j = i + 1;
					barEntries.add(new BarEntry(j, (float) d));
				}
				// Both the chart and its data must be told about the change before invalidate, or
				// the old values would still be drawn.
				if (mLast10MinsChart.getData() != null&& mLast10MinsChart.getData().getDataSetCount() > 0) {
					mLast10MinsChart.getData().getDataSetByIndex(0).setValues(barEntries);
					mLast10MinsChart.getData().notifyDataChanged();
					mLast10MinsChart.notifyDataSetChanged();
					mLast10MinsChart.invalidate();
				} else {
					IBarDataSet set1;
					set1 = new BarDataSet(barEntries, "");
					set1.setDrawIcons(false);
					set1.setColor(Color.argb(255, 243, 152, 28));
					set1.setDrawValues(true);
					ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
					dataSets.add(set1);
					BarData data = new BarData(dataSets);
					data.setValueTextSize(10f);
					data.setValueTypeface(mTfLight);
					data.setBarWidth(0.5f);
					data.setValueTextColor(Color.argb(255, 125, 125, 125));
					// Turns value text off for every set in the data, which overrides the
					// set-level true above; bar values then appear only through the marker.
					data.setDrawValues(false);
					mLast10MinsChart.setData(data);
					mLast10MinsChart.invalidate();
				}
				break;
			case 2:
				for (int i = 0; i < finalPowerListPresent.size(); i++) {
					double d = finalPowerListPresent.get(i).getPower();
					int j = i + 1;
					barEntries.add(new BarEntry(j, (float) d));
				}
				if (mLast60MinsChart.getData() != null&& mLast60MinsChart.getData().getDataSetCount() > 0) {
					mLast60MinsChart.getData().getDataSetByIndex(0).setValues(barEntries);
					mLast60MinsChart.getData().notifyDataChanged();
					mLast60MinsChart.notifyDataSetChanged();
					mLast60MinsChart.invalidate();
				} else {
					IBarDataSet set1;

					set1 = new BarDataSet(barEntries, "");
					set1.setDrawIcons(false);
					set1.setColor(Color.argb(255, 243, 152, 28));
					set1.setDrawValues(true);

					ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
					dataSets.add(set1);

					BarData data = new BarData(dataSets);
					data.setValueTextSize(10f);
					data.setValueTypeface(mTfLight);
					data.setBarWidth(0.5f);
					data.setValueTextColor(Color.argb(255, 125, 125, 125));
					data.setDrawValues(false);

					mLast60MinsChart.setData(data);
					mLast60MinsChart.invalidate();
				}
				break;
		}
	}
	/**
	 * 添加或更新表柱状图数据
	 */
	private void setInstantaneousData(List<PC321ResolveInsBean> insBeanList,int timeType) {
		/**取时间最新的一条数据添加，这样才能更新时间表*/
		PC321ResolveInsBean mind = new PC321ResolveInsBean();
		double lastTimeUtc = 0;
		// minIndex holds the index of the newest entry; with all utc values at 0 or below it stays
		// 0.
		int minIndex = 0;
		for(int i = 0; i < insBeanList.size();i++){
			double tUTC = insBeanList.get(i).getUtc();
			if( tUTC > lastTimeUtc){
				lastTimeUtc = tUTC;
				minIndex = i;
			}
		}
		mind = insBeanList.get(minIndex);
		
		if(timeType == 2){//前60分钟表
			// The head is the oldest entry because setData draws in list order from left to right.
			if(mQueryLast60MinsInsPowerBuf.size()!=0)
				mQueryLast60MinsInsPowerBuf.remove(0);
			mQueryLast60MinsInsPowerBuf.add(mind);
			setData(mQueryLast60MinsInsPowerBuf, timeType);
		}else if(timeType == 1){//前10分钟表
			if(mQueryLast10MinsInsPowerBuf.size()!=0)
				mQueryLast10MinsInsPowerBuf.remove(0);
			mQueryLast10MinsInsPowerBuf.add(mind);
			setData(mQueryLast10MinsInsPowerBuf, timeType);
		}
	}
	/**
	 * Returns the zone's current UTC offset in hours as a float, daylight saving included. For
	 * example, −5:30 gives hh 5 and mm 30, so −5.0 − 0.5 = −5.5, and +5:45 gives 5.75. An unknown
	 * ID makes TimeZone fall back to GMT, which gives 0.
	 */
	private float subTimezone(String timezoneId){
		float datetimeline=0;
		Calendar cal = Calendar.getInstance();
		TimeZone timezone = TimeZone.getTimeZone(timezoneId);
		int offset = timezone.getOffset(cal.getTimeInMillis());
		int absOffset = Math.abs(offset);
		int hh =absOffset/(1000*60*60);
		// The minutes left over after whole hours, in the range 0 to 59.
		int mm=absOffset/(60*1000)%60;
		if(offset < 0){
			String temp = "-"+String.valueOf(hh)+".0";
			datetimeline = Float.valueOf(temp) - ((float)(mm/60.0));
		}else{
			String temp = String.valueOf(hh)+".0";
			datetimeline = Float.valueOf(temp) + ((float)(mm/60.0));
		}
		return datetimeline;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void getMessage(ResponseBean result) {}
	@Override
	public void getMessage(int _id, BaseBean result) {
		super.getMessage(_id, result);
		if(result == null){
			if (_id >= 40001 && _id <= 40999 ) {
				if(_id != 40006){
					doError(_id);
				}
			}
		}else{
			switch(_id){
				case 50036://电力信息
					// Each report loads the stored record, or starts a new one with just ieee and
					// ep, so fields the report lacks keep their saved values.
					PC321ThreePhaseUpdateMainInfoBean pc321_pw = (PC321ThreePhaseUpdateMainInfoBean)result;
					DeviceAllInfoBean pc321_active = DeviceManager.getInstance(this).queryDevice(pc321_pw.getIeee(),pc321_pw.getEp(),result.getGmac());
					if(pc321_active == null){
						pc321_active = new DeviceAllInfoBean();
						pc321_active.setIeee(pc321_pw.getIeee());
						pc321_active.setEp(pc321_pw.getEp());
					}
					
					double activePower = pc321_pw.getActivePower();
					// Multiplier and divisor apply only when above 1; for example, 12345 with
					// divisor 1000 gives 12.345.
					if(pc321_pw.getMutiplier()>1)activePower = activePower*pc321_pw.getMutiplier();
					if(pc321_pw.getDivisor()>1)activePower = activePower/pc321_pw.getDivisor();
					String activeFormat = "%f";
					int decimals = pc321_pw.getDemandFormatting();
					// The low three bits give the number of decimals: 0x1B & 0x07 = 3 gives
					// "%.03f", so 12.345 is shown as "12.345". A result of 0 uses "%f", which
					// prints six decimals.
					decimals = decimals & 0x07;
					if(decimals == 0){
						activeFormat = "%f";
					}else{
						activeFormat = "%.0"+String.valueOf(decimals)+"f";
					}
					// The English locale gives a '.' separator, so Double.valueOf can read the
					// string back below.
					String powerstr = String.format(Locale.ENGLISH,activeFormat, Double.valueOf(activePower));
					
					double summation = pc321_pw.getSummation();
					if(pc321_pw.getMutiplier()>1)summation = summation*pc321_pw.getMutiplier();
					// Energy gets the same multiplier and divisor as power, but its decimals come
					// from its own formatting field.
					if(pc321_pw.getDivisor()>1)summation = summation/pc321_pw.getDivisor();
					decimals = pc321_pw.getSumFormatting();
					decimals = decimals & 0x07;
					if(decimals == 0){
						activeFormat = "%f";
					}else{
						activeFormat = "%.0"+String.valueOf(decimals)+"f";
					}
					String summationstr = String.format(Locale.ENGLISH,activeFormat, Double.valueOf(summation));
					
					pc321_active.setPower(powerstr);
					pc321_active.setSumPower(summationstr);
					// Raw current and reactive values are divided by 1000 before storing.
					pc321_active.setActualCurrent(String.valueOf(pc321_pw.getActualCurrent()/1000.0));
					pc321_active.setReactiveDemand(String.valueOf(pc321_pw.getReactiveDemand()/1000.0));
					pc321_active.setReactiveSum(String.valueOf(pc321_pw.getReactiveSum()/1000.0));
					DeviceManager.getInstance(getContext()).saveDevice(pc321_active,result.getGmac());
					// initData reads the record back from the DB, so the screen and
					// mDeviceInfoBean show what was just saved.
					initData();
					//用于实时绘制柱状图
					if(mLineFlag == 0x00){//总功率
						Calendar instance = Calendar.getInstance();
						Date time = instance.getTime();
						DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						long utcSec = TimeUtil.toEpochSeconds(instance.get(Calendar.YEAR),instance.get(Calendar.MONTH), instance.get(Calendar.DATE),instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),instance.get(Calendar.SECOND));//获取当前utc
						PC321ResolveInsBean resolveInsBean = new PC321ResolveInsBean();
						resolveInsBean.setPower(Double.valueOf(powerstr));
						resolveInsBean.setCtime(dateFormat.format(time));
						resolveInsBean.setUtc(utcSec);
						mUpdataInsPowerBuf.add(resolveInsBean);
					}
					break;
				case 50037://电力信息
					PC321ThreePhaseUpdateLineOneInfoBean pc321_pw_one = (PC321ThreePhaseUpdateLineOneInfoBean)result;
					DeviceAllInfoBean pc321_active_one = DeviceManager.getInstance(this).queryDevice(pc321_pw_one.getIeee(),pc321_pw_one.getEp(),result.getGmac());
					if(pc321_active_one == null){
						pc321_active_one = new DeviceAllInfoBean();
						pc321_active_one.setIeee(pc321_pw_one.getIeee());
						pc321_active_one.setEp(pc321_pw_one.getEp());
					}
					// Power and energy are divided by 1000 with three decimals, so 1234 gives
					// "1.234". Voltage is divided by 10, so 2301 gives 230.1, and power factor by
					// 100, so 95 gives "0.95".
					String inspowerone = String.format(Locale.ENGLISH,"%.03f", Double.valueOf(pc321_pw_one.getInspowerone()/1000.0));//实时功耗
					pc321_active_one.setInspowerone(inspowerone);
					pc321_active_one.setSumpowerone(String.format(Locale.ENGLISH,"%.03f", Double.valueOf(pc321_pw_one.getSumpowerone()/1000.0)));//累计功耗
					pc321_active_one.setReactiveDemandOne(String.valueOf(pc321_pw_one.getReactiveDemandOne()/1000.0));//无功功率
					pc321_active_one.setReactiveSumOne(String.valueOf(pc321_pw_one.getReactiveSumOne()/1000.0));//总无功功率
					pc321_active_one.setVoltageOne(String.valueOf(pc321_pw_one.getVoltageOne()/10.0));//电压
					pc321_active_one.setActualCurrentOne(String.valueOf(pc321_pw_one.getActualCurrentOne()/1000.0));//电流
					pc321_active_one.setPowerFactorOne(String.format(Locale.ENGLISH,"%.02f", Double.valueOf(pc321_pw_one.getPowerFactor()/100.0)));//功率因数
					DeviceManager.getInstance(getContext()).saveDevice(pc321_active_one,result.getGmac());
					initData();
					//用于实时绘制柱状图
					if(mLineFlag == 0x01){//第一路
						Calendar instance = Calendar.getInstance();
						Date time = instance.getTime();
						DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						long utcSec = TimeUtil.toEpochSeconds(instance.get(Calendar.YEAR),instance.get(Calendar.MONTH), instance.get(Calendar.DATE),instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),instance.get(Calendar.SECOND));//获取当前utc
						PC321ResolveInsBean resolveInsBean = new PC321ResolveInsBean();
						resolveInsBean.setPower(Double.valueOf(inspowerone));
						resolveInsBean.setCtime(dateFormat.format(time));
						resolveInsBean.setUtc(utcSec);
						mUpdataInsPowerBuf.add(resolveInsBean);
					}
					break;
				case 50038://电力信息
					PC321ThreePhaseUpdateLineTwoInfoBean pc321_pw_two = (PC321ThreePhaseUpdateLineTwoInfoBean)result;
					DeviceAllInfoBean pc321_active_two = DeviceManager.getInstance(this).queryDevice(pc321_pw_two.getIeee(),pc321_pw_two.getEp(),result.getGmac());
					if(pc321_active_two == null){
						pc321_active_two = new DeviceAllInfoBean();
						pc321_active_two.setIeee(pc321_pw_two.getIeee());
						pc321_active_two.setEp(pc321_pw_two.getEp());
					}
					// Line two uses the same scaling as line one.
					String inspowertwo = String.format(Locale.ENGLISH,"%.03f", Double.valueOf(pc321_pw_two.getInspowertwo()/1000.0));//实时功耗
					pc321_active_two.setInspowertwo(inspowertwo);
					pc321_active_two.setSumpowertwo(String.format(Locale.ENGLISH,"%.03f", Double.valueOf(pc321_pw_two.getSumpowertwo()/1000.0)));//累计功耗
					pc321_active_two.setReactiveDemandTwo(String.valueOf(pc321_pw_two.getReactiveDemandTwo()/1000.0));//无功功率
					pc321_active_two.setReactiveSumTwo(String.valueOf(pc321_pw_two.getReactiveSumTwo()/1000.0));//总无功功率
					pc321_active_two.setVoltageTwo(String.valueOf(pc321_pw_two.getVoltageTwo()/10.0));//电压
					pc321_active_two.setActualCurrentTwo(String.valueOf(pc321_pw_two.getActualCurrentTwo()/1000.0));//电流
					pc321_active_two.setPowerFactorTwo(String.format(Locale.ENGLISH,"%.02f", Double.valueOf(pc321_pw_two.getPowerFactor()/100.0)));//功率因数
					DeviceManager.getInstance(getContext()).saveDevice(pc321_active_two,result.getGmac());
					initData();
				  //用于实时绘制柱状图
					if(mLineFlag == 0x02){//第二路
						Calendar instance = Calendar.getInstance();
						Date time = instance.getTime();
						DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						long utcSec = TimeUtil.toEpochSeconds(instance.get(Calendar.YEAR),instance.get(Calendar.MONTH), instance.get(Calendar.DATE),instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),instance.get(Calendar.SECOND));//获取当前utc
						PC321ResolveInsBean resolveInsBean = new PC321ResolveInsBean();
						resolveInsBean.setPower(Double.valueOf(inspowertwo));
						resolveInsBean.setCtime(dateFormat.format(time));
						resolveInsBean.setUtc(utcSec);
						mUpdataInsPowerBuf.add(resolveInsBean);
					}
					break;
				case 50039://电力信息
					PC321ThreePhaseUpdateLineThreeInfoBean pc321_pw_three = (PC321ThreePhaseUpdateLineThreeInfoBean)result;
					DeviceAllInfoBean pc321_active_three = DeviceManager.getInstance(this).queryDevice(pc321_pw_three.getIeee(),pc321_pw_three.getEp(),result.getGmac());
					if(pc321_active_three == null){
						pc321_active_three = new DeviceAllInfoBean();
						pc321_active_three.setIeee(pc321_pw_three.getIeee());
						pc321_active_three.setEp(pc321_pw_three.getEp());
					}
					// Line three uses the same scaling as line one.
					String inspowerthree = String.format(Locale.ENGLISH,"%.03f", Double.valueOf(pc321_pw_three.getInspowerthree()/1000.0));//实时功耗
					
					pc321_active_three.setInspowerthree(inspowerthree);
					pc321_active_three.setSumpowerthree(String.format(Locale.ENGLISH,"%.03f", Double.valueOf(pc321_pw_three.getSumpowerthree()/1000.0))); //累计功耗
					pc321_active_three.setReactiveDemandThree(String.valueOf(pc321_pw_three.getReactiveDemandThree()/1000.0));//无功功率
					pc321_active_three.setReactiveSumThree(String.valueOf(pc321_pw_three.getReactiveSumThree()/1000.0));//总无功功率
					pc321_active_three.setVoltageThree(String.valueOf(pc321_pw_three.getVoltageThree()/10.0));//电压
					pc321_active_three.setActualCurrentThree(String.valueOf(pc321_pw_three.getActualCurrentThree()/1000.0));//电流
					pc321_active_three.setPowerFactorThree(String.format(Locale.ENGLISH,"%.02f", Double.valueOf(pc321_pw_three.getPowerFactor()/100.0)));//功率因数
					DeviceManager.getInstance(getContext()).saveDevice(pc321_active_three,result.getGmac());
					initData();
					//用于实时绘制柱状图
					if(mLineFlag == 0x03){ //第三路
						Calendar instance = Calendar.getInstance();
						Date time = instance.getTime();
						DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						long utcSec = TimeUtil.toEpochSeconds(instance.get(Calendar.YEAR),instance.get(Calendar.MONTH), instance.get(Calendar.DATE),instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),instance.get(Calendar.SECOND));//获取当前utc
						PC321ResolveInsBean resolveInsBean = new PC321ResolveInsBean();
						resolveInsBean.setPower(Double.valueOf(inspowerthree));
						resolveInsBean.setCtime(dateFormat.format(time));
						resolveInsBean.setUtc(utcSec);
						mUpdataInsPowerBuf.add(resolveInsBean);
					}
					break;
				// Reply to a config write. It closes the loading dialog in either case; the toasts
				// appear only after a user-made threshold change.
				case 1245:
					disMissMyDialog();
					boolean re = result.isResult();
					if(re){ //收到此命令说明网关已响应
						if(mSetBypassThresholdFlag){
							ToastUtil.show(getContext(), R.string.pc321_setup_success);
						}
					}else{
						if(mSetBypassThresholdFlag){
							ToastUtil.show(getContext(), R.string.pc321_setup_fail);
						}
					}
					break;
				// Reply to the config query. Only a true result saves the six config fields and
				// updates the dialog; a false result leaves the loading state as it is.
				case 1246:
					PC321ThreePhaseQueryCustomizeCfgBean pc321_qcc = (PC321ThreePhaseQueryCustomizeCfgBean)result;
					// re was declared in the 1245 case; all cases of a switch share one scope, so
					// it is reused here.
					re = pc321_qcc.isResult();
					if(re){
						disMissMyDialog();
						DeviceAllInfoBean pc321_qcc_active = DeviceManager.getInstance(getContext()).queryDevice(pc321_qcc.getIeee(),pc321_qcc.getEp(),result.getGmac());
						if(pc321_qcc_active == null){
							pc321_qcc_active = new DeviceAllInfoBean();
							pc321_qcc_active.setIeee(pc321_qcc.getIeee());
							pc321_qcc_active.setEp(pc321_qcc.getEp());
						}
						pc321_qcc_active.setBypassThreshold(pc321_qcc.getBypassThreshold());//旁路阈值
						pc321_qcc_active.setReportThreshold(pc321_qcc.getReportThreshold());//功率报告阈值
						pc321_qcc_active.setReportMap(pc321_qcc.getReportMap());//功率报告映射
						pc321_qcc_active.setReportMode(pc321_qcc.getReportMode());//功率报告模式
						pc321_qcc_active.setReportPeriodMax(pc321_qcc.getReportPeriodMax());//功率报告期最大值
						pc321_qcc_active.setReportPeriodMin(pc321_qcc.getReportPeriodMin());//功率报告期最小值
						DeviceManager.getInstance(getContext()).saveDevice(pc321_qcc_active,result.getGmac());
						// The saved record is read back into mDeviceAllInfoBean, which message
						// 3000 uses for the hint and which the history tab passes on.
						mDeviceAllInfoBean = DeviceManager.getInstance(getContext()).queryDevice(pc321_qcc.getIeee(),pc321_qcc.getEp(),result.getGmac());//重新更新一下设备信息，防止数据不一致
						this.mHandler.sendEmptyMessage(3000);
					}
					break;
			}
		}
	}
}
