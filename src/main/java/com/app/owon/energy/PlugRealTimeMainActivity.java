/*
 * Shows a device's current power in kilowatts, both as a needle on a dial and as a line chart of
 * recent samples. onCreate reads the device identity from the launching Intent, builds the views,
 * starts a one-hour energy log request and shows the last reading stored in the local device
 * record. The request's success handler feeds each returned sample to setInstantaneousData, which
 * keeps a rolling buffer of up to 30 values and redraws the chart through setData. Pushed device
 * updates arriving in getMessage are posted as message 1000 to mHandler. mHandler updates the text
 * and the needle through animPlay and, once the request has ended, also appends the value to the
 * chart.
 */
package com.app.owon.energy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.gateway.AppConfig;
import app.command.CommandBuilder;
import app.command.DeviceResponseParser;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import http.HttpUtil;
import app.overlay.PowerInfoWindow;
import app.text.TimeUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.RealtimeBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_UpdateSmartPlugPowerBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.entity.z_UpdateThreePhasePowerBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class PlugRealTimeMainActivity extends BaseActivity implements OnClickListener
{
	public static final String DEVICEID = "plugrealtimemainactivity";
	private Context mContext;

	private CommandBuilder mSocketAPI;

	/**
	 * Set true when the second tab launches the history screen, and false when the first tab is
	 * pressed while not selected.
	 */
	boolean isSelectHistoryFlag = false;
	private LineChart mLineChart;
	private ImageView mPointView;
	private Bitmap mPointBitmap;
	private RotateAnimation rotateAnimation;
	private SharePreferenceUtil mSharePreferenceUtil;
	private TextView mKWTv;
	/**
	 * Angle the needle currently rests at; animPlay stores each end angle here so the next
	 * animation starts from it.
	 */
	private float mStartDegrees = 0;
	private TextView mFirstTabBtn;
	private TextView mSecondTabBtn;
	private TextView mReallyTimeInstantaneous;
	/**
	 * Stays true until the energy log request ends, whether it succeeds or fails. While it is
	 * true, pushed readings update only the text and the needle, so live values are not mixed into
	 * the chart ahead of the fetched samples.
	 */
	private boolean mGetingInstantaneousFlag = true;
	/**
	 * Chart samples, oldest first, capped at 30 entries by setInstantaneousData.
	 */
	private List<Double> mInstantaneousBuf;
	int power;
	public String mIEEE;
	public int mEP;
	public float mTimezone;
	/**
	 * Taken from the "flag" extra, defaulting to 255. With 255, values are used as they are; with
	 * 0 to 3, onCreate picks the total or one line, and values from the energy log are divided by
	 * mDivisor.
	 */
	public int mLineFlag;
	public int mDeviceType;
	/**
	 * Filled from the device record only when mLineFlag is not 255; it stays 0 if the record is
	 * missing or its divisor is empty.
	 */
	double mDivisor = 0;
	/**
	 * Created on the thread that builds the activity, so message 1000 is handled there regardless
	 * of which thread getMessage posts from.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1000)
			{
				double power = msg.getData().getDouble("data");
				mReallyTimeInstantaneous.setText(String.format("%.3f", power) + " kW");
				// 7.5 degrees per kW, so 2 kW turns the needle to 15 degrees; anything above 24 kW
				// exceeds 180 degrees and animPlay resets it to 0.
				animPlay(mStartDegrees, (float) (power * 7.5));
				if (!mGetingInstantaneousFlag)
				{
					setInstantaneousData(power);
				}
			}
		}
	};

	private void findView()
	{
		findViewById(R.id.left_iv).setOnClickListener(this);
		mFirstTabBtn = (TextView) findViewById(R.id.first_tab_btn);
		mSecondTabBtn = (TextView) findViewById(R.id.second_tab_btn);
		mFirstTabBtn.setOnClickListener(this);
		mSecondTabBtn.setOnClickListener(this);
		mFirstTabBtn.setText(getResources().getString(R.string.realtime_btn_text));
		mSecondTabBtn.setText(getResources().getString(R.string.history_btn_text));
		mFirstTabBtn.setSelected(true);
		mReallyTimeInstantaneous = (TextView) findViewById(R.id.reallytime_instantaneous);
		mLineChart = (LineChart) findViewById(R.id.history_detail_view); // 实时功率窗口
		mPointView = (ImageView) findViewById(R.id.pointer_data1); // 表盘指针
		mKWTv = (TextView) findViewById(R.id.kw_tv); // 当前功率
	}

	private void initCircle()
	{
		mPointBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.point)).getBitmap();
		mPointView.setImageBitmap(mPointBitmap);
		// A 0 to 0 degree rotation about the image centre, lasting 1 ms and kept after it ends,
		// parks the needle at zero before any reading arrives.
		rotateAnimation = new RotateAnimation(0, -0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 生成旋转动画
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(1); // 动画时间
		mPointView.startAnimation(rotateAnimation);
	}

	private void initLineChart()
	{
		mLineChart.setDrawGridBackground(false);
		mLineChart.getDescription().setEnabled(false);
		// Touch stays on while drag and scale are off, so tapping a point can still show the
		// PowerInfoWindow marker.
		mLineChart.setTouchEnabled(true);
		mLineChart.setDragEnabled(false);
		mLineChart.setScaleEnabled(false);
		// if disabled, scaling can be done on x- and y-axis separately
		mLineChart.setPinchZoom(false);
		PowerInfoWindow mv = new PowerInfoWindow(this, R.layout.custom_marker_view);
		mLineChart.setMarker(mv);

		// Entries use buffer positions as x values, so the x axis carries no time and is hidden.
		mLineChart.getXAxis().setEnabled(false);

		YAxis leftAxis = mLineChart.getAxisLeft();
		leftAxis.d0(true);
		leftAxis.setZeroLineColor(0xFFFFFFFF);
		leftAxis.setAxisLineColor(0xFFFFFFFF);
		leftAxis.setZeroLineWidth(2.0f);
		leftAxis.setAxisLineWidth(2.0f);
		leftAxis.e0(true);
		leftAxis.setTextSize(10f);
		leftAxis.setTextColor(0xFFFFFFFF);
		YAxis rightAxis = mLineChart.getAxisRight();
		rightAxis.setEnabled(false);
		mLineChart.animateX(2500);
		mLineChart.getLegend().setEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_plug_realtime_main_activity);
		mContext = getContext();
		mowonsdkutil = new DeviceFacade(this);
		mSharePreferenceUtil = new SharePreferenceUtil(this.getContext(), "owon_info");
		mSocketAPI = new CommandBuilder();

		Intent intent = getIntent();
		mIEEE = intent.getStringExtra("ieee");
		mEP = intent.getIntExtra("ep", 0);
		mDeviceType = intent.getIntExtra("deviceType", 0xFFFF);
		// 255 is the default used when no line is selected; see mLineFlag.
		mLineFlag = intent.getIntExtra("flag", 255);
		mTimezone = DeviceResponseParser.getTimezoneOffsetHours(mSharePreferenceUtil.getTimeZone());

		findView();
		initLineChart();
		initCircle();
		mInstantaneousBuf = new ArrayList<>();
		// The request is asynchronous, so the stored reading below appears at once and the fetched
		// samples are charted later.
		queryInstantaneous();
		DeviceAllInfoBean deviceInfo = DeviceManager.getInstance(this.getContext()).getDevice(mIEEE, mEP, AppConfig.INSTANCE.getGatewayId());
		if (mLineFlag != 255) {
			if (deviceInfo != null && !deviceInfo.getDivisor().equals(""))
				mDivisor = Double.valueOf(deviceInfo.getDivisor());
			// Four decimals with no forced leading zero: 1.5 prints as "1.5000", and 0.25 prints
			// as ".2500".
			DecimalFormat df=new DecimalFormat("#.0000");

			// Flag 0 shows the stored total power unscaled, while 1 to 3 divide one line's value
			// by the divisor. For example, "1500" with divisor 1000 gives "1.5000 kW" and a needle
			// at 11.25 degrees.
			if (deviceInfo != null) switch (mLineFlag) {
				case 0:
					if (!deviceInfo.getPower().equals("")) {
						Double power = Double.valueOf(deviceInfo.getPower());
						mReallyTimeInstantaneous.setText(df.format(power) + " kW");
						animPlay(mStartDegrees, (float) (power * 7.5));
					}
					break;
				case 1:
					if (!deviceInfo.getInspowerone().equals("")) {
						double power = Double.valueOf(deviceInfo.getInspowerone()) / mDivisor;
						mReallyTimeInstantaneous.setText(df.format(power) + " kW");
						animPlay(mStartDegrees, (float) (power * 7.5));
					}
					break;
				case 2:
					if (!deviceInfo.getInspowertwo().equals("")) {
						double power = Double.valueOf(deviceInfo.getInspowertwo()) / mDivisor;
						mReallyTimeInstantaneous.setText(df.format(power) + " kW");
						animPlay(mStartDegrees, (float) (power * 7.5));
					}
					break;
				case 3:
					if (!deviceInfo.getInspowerthree().equals("")) {
						double power = Double.valueOf(deviceInfo.getInspowerthree()) / mDivisor;
						mReallyTimeInstantaneous.setText(df.format(power) + " kW");
						animPlay(mStartDegrees, (float) (power * 7.5));
					}
					break;
			}
		} else {
			// Without a line flag, the stored power is printed with Double's default text, such as
			// "1.5 kW".
			if (deviceInfo != null && !deviceInfo.getPower().equals("")) {
				Double power1 = Double.valueOf(deviceInfo.getPower());
				mReallyTimeInstantaneous.setText(power1 + " kW");
				animPlay(mStartDegrees, (float) (power1 * 7.5));
			}
		}

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.left_iv:
				finish();
				break;
			case R.id.first_tab_btn:
				// Pressing the tab that is already selected does nothing.
				if (mFirstTabBtn.isSelected())
					return;
				isSelectHistoryFlag = false;
				break;
			case R.id.second_tab_btn:
				if (mSecondTabBtn.isSelected())
					return;
				// Passes the same four extras on, so the history screen targets the same device,
				// endpoint, type and line.
				Intent intent = new Intent(mContext, PlugHistoryMainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ieee", mIEEE);
				bundle.putInt("ep", mEP);
				bundle.putInt("deviceType", mDeviceType);
				bundle.putInt("flag", mLineFlag);
				intent.putExtras(bundle);
				startActivity(intent);
				isSelectHistoryFlag = true;
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void queryInstantaneous()
	{
		// Each response callback below dismisses this dialog.
		showMyDialog();
		// The kW label stays hidden unless a 200 response arrives.
		mKWTv.setVisibility(View.GONE);
		long curTimestamp = TimeUtil.nowSecondsSince2000();
		String SwingGateJson = null;
		try
		{
			// Asks for the hour ending now: the window runs from curTimestamp minus 3600 seconds
			// to curTimestamp.
			SwingGateJson = mSocketAPI.buildEnergyLogCommand(mSharePreferenceUtil.getAccount(),
					mSharePreferenceUtil.getPassword(), mIEEE, mEP, mTimezone, curTimestamp - 3600, curTimestamp, mLineFlag);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		HttpUtil.post(mContext, "portal/EnergyServlet", SwingGateJson, new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				disMissMyDialog();
				// Every failure also clears the flag, so later pushed readings start feeding the
				// chart.
				mGetingInstantaneousFlag = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				disMissMyDialog();
				mGetingInstantaneousFlag = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
			{
				disMissMyDialog();
				mGetingInstantaneousFlag = false;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				disMissMyDialog();
				mGetingInstantaneousFlag = false;
				if (statusCode == 200)
				{
					mKWTv.setVisibility(View.VISIBLE);
					DecimalFormat df=new DecimalFormat("#.0000");
					// Forces '.' as the separator so Double.valueOf can parse the formatted text
					// in locales that use a comma. For example, 1234.56789 divided by 1000 becomes
					// "1.2346", which parses back to 1.2346.
					DecimalFormatSymbols symbol=new DecimalFormatSymbols();
					symbol.setDecimalSeparator('.');
					df.setDecimalFormatSymbols(symbol);
					double[] powerList = resolvePowerBean(response.toString());
					Log.d("------------", "" + powerList.length);
					for (int i = 0; i < powerList.length; i++) {
						// When a line is selected but no divisor is known, every sample is skipped
						// and the chart stays empty.
						if (mLineFlag != 255 && mDivisor == 0)
							continue;
						if (mLineFlag != 255)
                        	setInstantaneousData(Double.valueOf(df.format(powerList[i] / mDivisor)));
						else
							setInstantaneousData(Double.valueOf(df.format(powerList[i])));
					}
				}
			}
		});
	}

	/**
	 * Expects an object of the form {"result":true,"response":{"energy":[{"active":n},...]}} and
	 * returns the "active" values in order. It returns an empty array for null input or a false or
	 * missing result. If a JSON error occurs after the array is sized, the array is returned with
	 * its unfilled slots left at 0.
	 */
	public double[] resolvePowerBean(String result)
	{
		if (result == null)
		{
			return new double[0];
		}
		JSONTokener jsonParser = new JSONTokener(result);
		double[] powerList = new double[0];
		double power;
		try
		{
			JSONObject responseJson = (JSONObject) jsonParser.nextValue();
			if (responseJson.optBoolean("result"))
			{
				JSONArray energyJsonArray = responseJson.getJSONObject("response").getJSONArray("energy"); // 所有功率
				powerList = new double[energyJsonArray.length()];
				for (int i = 0; i < energyJsonArray.length(); i++)
				{
					power = energyJsonArray.getJSONObject(i).getDouble("active");
					powerList[i] = power;
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return powerList;
	}

	/**
	 * Turns the list into entries whose x is the list position. The first call creates and styles
	 * the single orange filled dataset; later calls replace that dataset's values and refresh the
	 * chart.
	 */
	private void setData(List<Double> powerList)
	{
		ArrayList<Entry> values = new ArrayList<>();
		float val = 0f;
		for (int i = 0; i < powerList.size(); i++)
		{
			// Goes through the double's text form to get a float; for example, 1.2346 becomes the
			// nearest float.
			val = Float.valueOf(String.valueOf(powerList.get(i)));
			values.add(new Entry(i, val));
		}
		if (mLineChart.getData() != null &&
				mLineChart.getData().getDataSetCount() > 0)
		{
			mLineChart.getData().getDataSetByIndex(0).setValues(values);
			mLineChart.getData().notifyDataChanged();
			mLineChart.notifyDataSetChanged();
			mLineChart.invalidate();
		}
		else
		{
			LineDataSet set1;
			set1 = new LineDataSet(values, "");
			set1.setDrawIcons(false);
			set1.setColor(getResources().getColor(R.color.orange));
			set1.setCircleColor(getResources().getColor(R.color.orange));
			set1.setFillColor(getResources().getColor(R.color.orange));
			set1.setLineWidth(1f);
			set1.setCircleRadius(3f);
			set1.setDrawCircleHole(false);
			set1.b0(false);
			set1.setDrawFilled(true);
			set1.setDrawValues(true);
			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			dataSets.add(set1);
			// set data
			LineData data = new LineData(dataSets);
			mLineChart.setData(data);
		}
	}

	/**
	 * Any angle outside 0 to 180 is replaced by 0, not capped at 180. The end angle becomes
	 * mStartDegrees, the bitmap is reloaded, and a 250 ms rotation about the centre runs, with
	 * fillAfter holding the needle at its end angle.
	 */
	public void animPlay(float fromDegrees, float toDegrees)
	{
		// fromDegrees->开始的角度，toDegrees->结束的角度,
		// Animation.RELATIVE_TO_SELF->相对于自己，0.5f->自己的中部X
		// Animation.RELATIVE_TO_SELF->相对于自己，0.5f->自己的中部Y
		if (fromDegrees > 180 || fromDegrees < 0) {
			fromDegrees = 0;
		}
		if (toDegrees > 180 || toDegrees < 0) {
			toDegrees = 0;
		}
		mStartDegrees = toDegrees;
		mPointView.setImageBitmap(null);
		mPointBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.point)).getBitmap();
		mPointView.setImageBitmap(mPointBitmap);
		rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);// 生成旋转动画
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(250); // 动画时间
		mPointView.setAnimation(rotateAnimation);
		rotateAnimation.startNow();
		// The view keeps its own reference to the started animation, so clearing these fields does
		// not stop it.
		rotateAnimation = null;
		mPointBitmap = null;
	}

	/**
	 * Adds a sample, and redraws the chart after every call.
	 */
	private void setInstantaneousData(double instantaneous)
	{
		// keeps the latest 30 values, dropping the oldest
		if (mInstantaneousBuf.size() >= 30)
		{
			for (int i = 0; i < mInstantaneousBuf.size(); i++)
			{
				if (i == 29)
					mInstantaneousBuf.set(i, instantaneous);
				else
					mInstantaneousBuf.set(i, mInstantaneousBuf.get(i + 1));
			}
		}
		else
		{
			mInstantaneousBuf.add(instantaneous);
		}
		setData(mInstantaneousBuf);
	}

	/**
	 * Converts the zone's current UTC offset, daylight saving included, to fractional hours. For
	 * example, -3:30 gives hours 3 and minutes 30, hence -3.0 - 0.5 = -3.5, and +5:45 gives 5.75.
	 */
	private float subTimezone(String timezoneid)
	{
		TimeZone tz = TimeZone.getTimeZone(timezoneid);
		int offset = tz.getOffset(Calendar.getInstance().getTimeInMillis());
		int p = Math.abs(offset);
		int hours = p / (60 * 60 * 1000);
		int minutes = p / (60 * 1000) % 60;
		if (offset < 0)
		{
			float a = Float.valueOf("-" + hours + ".0");
			return a - (float) (minutes / 60.0);
		}
		else
		{
			float a = Float.valueOf(hours + ".0");
			return a + (float) (minutes / 60.0);
		}
	}

	@Override
	public void getMessage(ResponseBean responseBean)
	{
	}

	@Override
	public void getMessage(int cmdflag, BaseBean obj)
	{
		// The base class handles the message first; this class only adds screen updates.
		super.getMessage(cmdflag, obj);

		if (obj == null) {
			// A null bean with a code from 40001 to 40999, except 40006, goes to doError; other
			// null results are ignored.
			if ((cmdflag >= 40001) && (cmdflag <= 40999) && (cmdflag != 40006)) {
				doError(cmdflag);
			}
		} else {
			switch (cmdflag) {
				case 1221:
				case 50008:
					// Codes 1221 and 50008 first write the bean into the stored device record,
					// then read the power back from that record.
					z_UpdateSmartPlugPowerBean bean = (z_UpdateSmartPlugPowerBean) obj;

					DeviceStatusUpdater statusUpdater = DeviceStatusUpdater.getInstance();
					statusUpdater.updateSmartPlugPower(bean, this);

					DeviceManager deviceManager = DeviceManager.getInstance(this);
					// The unscaled total power is pushed for every device type except 0x51; a
					// missing record or empty power skips the update.
					if (mDeviceType != 0x51) {
						DeviceAllInfoBean deviceInfo = deviceManager.getDevice(mIEEE, mEP, AppConfig.INSTANCE.getGatewayId());
						if (deviceInfo == null || deviceInfo.getPower().equals(""))
							break;
						double power = Double.valueOf(deviceInfo.getPower());
						Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						long timestamp = TimeUtil.toEpochSeconds(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY),
								cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
						RealtimeBean real = new RealtimeBean();
						real.setResult(true);
						real.setSequence(0x402);
						real.setDescription("");
						real.setPower(power);
						real.setTime(timestamp);

						// The value reaches the screen only through mHandler's message 1000, which
						// also handles the chart append.
						Message msg = new Message();
						msg.what = 1000;
						Bundle data = new Bundle();
						data.putDouble("data", power);
						msg.setData(data);
						mHandler.sendMessage(msg);
					}
					break;
				// When the record's switchgear reads "off" for a device type other than 0xD, 0 kW
				// is pushed, so the needle returns to zero and a 0 sample is charted.
				case 50005:
					z_UpdateSwitchgearBean bean1 = (z_UpdateSwitchgearBean) obj;

					DeviceStatusUpdater statusUpdater1 = DeviceStatusUpdater.getInstance();
					statusUpdater1.updateSwitchgear(bean1, this);

					deviceManager = DeviceManager.getInstance(this);
					if ((mDeviceType != 0xD) && (deviceManager.getDevice(mIEEE, mEP, AppConfig.INSTANCE.getGatewayId()) != null) && (deviceManager.getDevice(mIEEE, mEP, AppConfig.INSTANCE.getGatewayId()).getSwitchgear().equals("off")))
					{
						Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						long timestamp = TimeUtil.toEpochSeconds(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY),
								cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
						RealtimeBean real = new RealtimeBean();
						real.setResult(true);
						real.setSequence(0x402);
						real.setDescription("");
						real.setPower(0);
						real.setTime(timestamp);

						Message msg = new Message();
						msg.what = 1000;
						Bundle data = new Bundle();
						data.putDouble("data", 0);
						msg.setData(data);
						mHandler.sendMessage(msg);
					}
					break;
				// For code 1239, only device type 0x51 computes a value; every other type, or a
				// flag outside 0 to 3, pushes 0.
				case 1239:
					z_UpdateThreePhasePowerBean bean2 = (z_UpdateThreePhasePowerBean) obj;

					DeviceStatusUpdater statusUpdater2 = DeviceStatusUpdater.getInstance();
					statusUpdater2.updateThreePhasePower(bean2, mContext);

					deviceManager = DeviceManager.getInstance(this);
					double power = 0;
					if (mDeviceType == 0x51) {
						DeviceAllInfoBean deviceInfo = deviceManager.getDevice(mIEEE, mEP, AppConfig.INSTANCE.getGatewayId());
						switch (mLineFlag) {
							case 0:
								// Stored values are divided by 1000 here rather than by mDivisor.
								// For example, 1200 + 800 + 500 gives 2.5 kW and a 18.75 degree
								// needle.
								power = (Double.valueOf(deviceInfo.getInspowerone()) + Double.valueOf(deviceInfo.getInspowertwo()) + Double.valueOf(deviceInfo.getInspowerthree())) / 1000;
								break;
							case 1:
								power = Double.valueOf(deviceInfo.getInspowerone()) / 1000;
								break;
							case 2:
								power = Double.valueOf(deviceInfo.getInspowertwo()) / 1000;
								break;
							case 3:
								power = Double.valueOf(deviceInfo.getInspowerthree()) / 1000;
								break;
						}
					}
					Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					long timestamp = TimeUtil.toEpochSeconds(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY),
							cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
					RealtimeBean real = new RealtimeBean();
					real.setResult(true);
					real.setSequence(0x402);
					real.setDescription("");
					real.setPower(power);
					real.setTime(timestamp);

					Message msg = new Message();
					msg.what = 1000;
					Bundle data = new Bundle();
					data.putDouble("data", power);
					msg.setData(data);
					mHandler.sendMessage(msg);
					break;
				default:
					break;
			}
		}
	}
}
