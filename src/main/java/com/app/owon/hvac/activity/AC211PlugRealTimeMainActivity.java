/*
 * Shows a smart plug's live power as a kW text, a needle rotated in proportion to the reading, and
 * a line chart of up to 30 recent values. onCreate reads the device identity and line flag from
 * the intent, builds the views and chart, then posts an energy-log request for the past hour whose
 * values seed the chart; it also reads the stored device record for the divisor and an initial
 * needle position. Pushed messages arrive through getMessage, refresh the stored record and then
 * the text, needle and chart. mGetingInstantaneousFlag is the shared state that keeps pushed
 * readings off the chart until the hour request has finished.
 */
package com.app.owon.hvac.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.loopj.android.http.JsonHttpResponseHandler;

import app.command.CommandBuilder;
import app.command.DeviceResponseParser;
import app.gateway.AppConfig;
import cz.msebera.android.httpclient.Header;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import http.HttpUtil;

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

import app.overlay.PowerInfoWindow;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_UpdateSmartPlugPowerBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

import app.text.TimeUtil;

public class AC211PlugRealTimeMainActivity extends BaseActivity implements View.OnClickListener {
    public static final String DEVICEID = "plugrealtimemainactivity";

    private Context mContext;
    private SharePreferenceUtil mSharePreferenceUtil;
    private CommandBuilder mSocketAPI;
    public int mDeviceType;
    public float mTimezone;
    /**
     * Defaults to 255 (0xff) when the intent has no "flag" extra; it is sent in the energy-log
     * command and passed on to the history screen under the same key.
     */
    public int mLineFlag;
    public int mEP;
    public String mIEEE;
    int power;

    public static AC211PlugRealTimeMainActivity instance;

    private RotateAnimation rotateAnimation;
    /**
     * 圆点
     */
    private Bitmap mPointBitmap = null;

    /**
     * Last requested needle angle in degrees, kept unclamped; animPlay uses it as the start angle
     * of the next rotation.
     */
    private float mStartDegrees = 0;//设置起始角度。

    private TextView mFirstTabBtn;
    private TextView mSecondTabBtn;
    private TextView mReallyTimeInstantaneous;


    private LineChart mLineChart;
    /**
     * Rolling window of at most 30 readings, oldest first; its index is the chart's x value.
     */
    private List<Double> mInstantaneousBuf; //瞬时功率数据buff队列
    /**
     * Stays true until the energy-log request succeeds or fails, so pushed readings update the
     * text and needle but are not appended to the chart before the history is in.
     */
    private boolean mGetingInstantaneousFlag = true;
    private ImageView mPointView;
    private TextView mKWTv;

    private void findView() {
        findViewById(R.id.left_iv).setOnClickListener(this);

        mFirstTabBtn = (TextView) findViewById(R.id.first_tab_btn);
        mSecondTabBtn = (TextView) findViewById(R.id.second_tab_btn);
        mFirstTabBtn.setOnClickListener(this);
        mSecondTabBtn.setOnClickListener(this);
        mFirstTabBtn.setText(getResources().getString(R.string.realtime_btn_text));
        mSecondTabBtn.setText(getResources().getString(R.string.history_btn_text));
        mFirstTabBtn.setSelected(true);

        mReallyTimeInstantaneous=(TextView) findViewById(R.id.reallytime_instantaneous);

        mLineChart = (LineChart) findViewById(R.id.history_detail_view);

        mPointView=(ImageView)findViewById(R.id.pointer_data1);

        mKWTv= (TextView) findViewById(R.id.kw_tv);

    }


    /**
     * Sets the needle bitmap and parks it at 0 degrees before any reading arrives.
     */
    private void initCircle(){
        //从资源加载原始的圆形
        mPointBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.point)).getBitmap();
        mPointView.setImageBitmap(mPointBitmap);
        //设置动画
        rotateAnimation=new RotateAnimation(0,0, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setFillAfter(true);
        // A 0-to-0 rotation lasting 1 ms with fill-after only fixes the pointer at its rest angle
        // around its own centre.
        rotateAnimation.setDuration(1);
        mPointView.startAnimation(rotateAnimation);
    }


    private void initLineChart() {
        mLineChart.setDrawGridBackground(false);
        mLineChart.getDescription().setEnabled(false);

        mLineChart.setTouchEnabled(true);
        // Touch stays on while drag and scale are off, so a tap can still show the PowerInfoWindow
        // marker without moving the chart.
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.setPinchZoom(false);
        PowerInfoWindow powerInfoWindow = new PowerInfoWindow(this, R.layout.custom_marker_view);
        mLineChart.setMarker(powerInfoWindow);


        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setEnabled(false);

        YAxis i=mLineChart.getAxisLeft();

        i.d0(true);
        // The colour int -1 is ARGB 0xFFFFFFFF, i.e. white, for the zero line, axis line and
        // labels.
        i.setZeroLineColor(-1);
        i.setAxisLineColor(-1);
        i.setZeroLineWidth(2f);
        i.setAxisLineWidth(2f);
        i.e0(true);
        i.setTextSize(10f);
        i.setTextColor(-1);

        YAxis yAxis = mLineChart.getAxisRight();
        yAxis.setEnabled(false);

        // Plays a 2500 ms x-axis reveal animation on the chart.
        mLineChart.animateX(2500);
        mLineChart.getLegend().setEnabled(false);
    }

    /**
     * 插电式插座获取瞬时功率
     */

    private void queryInstantaneous() {
        showMyDialog();
        // The kW label stays hidden until a successful response arrives.
        mKWTv.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        // Offset of the stored timezone in fractional hours, e.g. 8.0 or -3.5, removed from the
        // wall-clock seconds below as tz * 3600 (8 hours gives 28800 s).
        float tz = subTimezone(mSharePreferenceUtil.getTimeZone());
        long endTime = (long) (TimeUtil.toEpochSeconds(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)) - tz * 3600);
        String resultCmd = null;
        try {
            // Asks for the one-hour window from endTime - 3600 to endTime.
            resultCmd = mSocketAPI.buildEnergyLogCommand(mSharePreferenceUtil.getUserName(),
                    mSharePreferenceUtil.getToken(),
                    mIEEE,
                    mEP,
                    mTimezone,
                    endTime - 3600,
                    endTime,
                    mLineFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success handler reads mDivisor, which onCreate assigns only after this method
        // returns.
        HttpUtil.post(mContext, "portal/EnergyServlet", resultCmd, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMissMyDialog();
                // Failure also clears the flag, so later pushed readings reach the chart even
                // without history.
                mGetingInstantaneousFlag = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes the JSON-error variant through the string variant so both paths close the
                // dialog and clear the flag.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                disMissMyDialog();
                mGetingInstantaneousFlag = false;
                if (statusCode == 200) {
                    mKWTv.setVisibility(View.VISIBLE);
                    // Four decimals with '.' forced as the separator, so Double.valueOf can parse
                    // the text in any locale; e.g. 1234.5 / 1000 gives "1.2345".
                    DecimalFormat df = new DecimalFormat("#.0000");
                    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                    dfs.setDecimalSeparator('.');
                    df.setDecimalFormatSymbols(dfs);
                    // An empty array (null input, false "result" or a parse error before "energy")
                    // adds nothing to the chart.
                    double[] data = resolvePowerBean(response.toString());
                    for (int i = 0; i < data.length; i++) {
                        // With flag 255 the server values are used as they are. Any other flag
                        // divides them by the device's divisor first, and skips them while the
                        // device has none (0).
                        if (mLineFlag != 255 && mDivisor == 0)
                            continue;
                        // Each value is pushed on its own, so the chart is redrawn once per value
                        // and only the last 30 stay in the buffer.
                        if (mLineFlag != 255)
                            setInstantaneousData(Double.valueOf(df.format(data[i] / mDivisor)));
                        else
                            setInstantaneousData(Double.valueOf(df.format(data[i])));
                    }
                }
            }
        });
    }

    /**
     * Stays 0.0 when the line flag is 255, because onCreate then skips reading the device's
     * divisor.
     */
    double mDivisor = 0.0;

    /**
     * Rebuilds the chart entries from the buffer, with each value's list position as its x
     * coordinate.
     */
    private void setData(List<Double> list) {
            ArrayList<Entry> yVals = new ArrayList<Entry>();

            for (int i=0;i<list.size();i++) {

                // Converts the double to float by way of its decimal text.
                float item=Float.valueOf(String.valueOf(list.get(i)));
                yVals.add(new Entry(i, item ));
            }

            // Once the chart has a dataset, only its values are swapped and the chart is told to
            // re-layout and redraw, so the styling below is applied a single time.
            if (mLineChart.getData() != null && mLineChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals);
                mLineChart.getData().notifyDataChanged();
                mLineChart.notifyDataSetChanged();
                mLineChart.invalidate();
            } else {
                // create a dataset and give it a type
                LineDataSet set1 = new LineDataSet(yVals, "");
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
                ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                dataSets.add(set1); // add the datasets

                // create a data object with the datasets
                LineData data = new LineData(dataSets);
                // set data
                mLineChart.setData(data);
            }
    }

    /**
     * Appends a reading to the buffer; at 30 entries it shifts every value one slot left and
     * writes the new one last, e.g. [a0..a29] plus v becomes [a1..a29, v].
     */
    private void setInstantaneousData(double iden) {
        if (mInstantaneousBuf.size() >= 30) {

            for (int i = 0; i < mInstantaneousBuf.size(); i++) {
                if (i == (mInstantaneousBuf.size() - 1)) {
                    mInstantaneousBuf.set(i,  iden);
                } else {
                    mInstantaneousBuf.set(i, mInstantaneousBuf.get(i + 1));
                }
            }
        } else {
            mInstantaneousBuf.add(iden);
        }

        setData(mInstantaneousBuf);
    }

    /**
     * 计算时区差
     */
    private float subTimezone(String timezone) {
        // Offset is taken for the current instant, so daylight saving is included; e.g. an offset
        // of -12600000 ms gives hour 3 and min 30, returning -3.5.
        TimeZone tz = TimeZone.getTimeZone(timezone);
        int offset = tz.getOffset(Calendar.getInstance().getTimeInMillis());
        int hour = Math.abs(offset) / 3600000;
        int min = Math.abs(offset) / 60000 % 60;
        if (offset < 0) {
            float f = Float.valueOf("-" + String.valueOf(hour) + ".0");
            return f - (float) (min / 60.0);
        } else {
            float f = Float.valueOf(String.valueOf(hour) + ".0");
            return f + (float) (min / 60.0);
        }
    }


    /***
     *
     * 指针动画
     *
     * **/

    public void animPlay(float perviousData,float curData){
        // Stores the raw target even when it falls outside 0 to 180, so the next call's start
        // check resets it to 0.
        mStartDegrees=curData;

        // The bitmap is cleared and reloaded before each rotation.
        mPointView.setImageBitmap(null);
        mPointBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.point)).getBitmap();
        mPointView.setImageBitmap(mPointBitmap);
        //设置起始点到结束点的动画方式
        float start= perviousData;
        float end=curData;
        // Angles outside 0 to 180 degrees are not clamped but replaced by 0, so a reading above 24
        // kW (24 * 7.5 = 180) sends the needle back to zero.
        if(start>180||start<0){
            start=0;
        }
        if(curData>180||curData<0){
            end=0;
        }

        rotateAnimation = new RotateAnimation(start,end, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        //让其转到最后一帧。
        rotateAnimation.setFillAfter(true);
        //设置旋转角度差

        float diff= end - start;
        if(diff<0){
            diff=0-diff;
        }

        // Duration scales with the swept angle at 1000 ms per 360 degrees; e.g. from 0 to 90
        // degrees runs 250 ms.
        float speed =(float)(diff/360.0*1000);
        rotateAnimation.setDuration((long)speed);

        mPointView.setAnimation(rotateAnimation);
        //执行动画
        rotateAnimation.startNow();
        // Both references are dropped once the animation has been handed to the view.
        rotateAnimation = null;
        mPointBitmap=null;
    }


    @Override
    public void getMessage(ResponseBean mResponseBean) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.first_tab_btn:
                // The real-time tab is this screen, so tapping it while selected does nothing.
                if (mFirstTabBtn.isSelected())
                    return;
                break;
            case R.id.second_tab_btn:
                if (mSecondTabBtn.isSelected())
                    return;
                // Passes the same four extras, under the keys onCreate reads, to the history
                // screen.
                Intent intent = new Intent(mContext, AC211PlugHistoryMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ieee", mIEEE);
                bundle.putInt("ep", mEP);
                bundle.putInt("deviceType", mDeviceType);
                bundle.putInt("flag", mLineFlag);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 解析插电式插座历史数据
     */
    public double[] resolvePowerBean(String jsonString) {
        // Default result: an empty array when input is null or "result" is not true.
        double[] data = new double[0];
        if (jsonString == null) {
            return data;
        }
        JSONTokener jsonTokener = new JSONTokener(jsonString);
        JSONObject jsonObject;
        try {
            jsonObject = (JSONObject) jsonTokener.nextValue();
            // A missing or non-boolean "result" counts as false.
            int status = jsonObject.optBoolean("result") ? 1 : 0;
            if (status == 1) {
                JSONObject response = jsonObject.getJSONObject("response");
                JSONArray energy = response.getJSONArray("energy");
                // If an entry lacks "active", the JSONException is caught and the array is
                // returned with the remaining slots still 0.0.
                data = new double[energy.length()];
                for (int i = 0; i < energy.length(); i++) {
                    data[i] = (energy.getJSONObject(i).getDouble("active"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_plug_realtime_main_activity);
        // Must be set before queryInstantaneous, which uses mContext for the HTTP post.
        mContext = getContext();
        instance = this;
        mowonsdkutil=new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        mSocketAPI = new CommandBuilder();
        Intent intent = getIntent();
        mIEEE = intent.getStringExtra("ieee");
        mEP = intent.getIntExtra("ep", 0);
        // Defaults are 0xffff for the device type and 0 for the endpoint when the extras are
        // absent.
        mDeviceType = intent.getIntExtra("deviceType", 0xffff);
        mLineFlag = intent.getIntExtra("flag", 0xff);
        mTimezone = DeviceResponseParser.getTimezoneOffsetHours(mSharePreferenceUtil.getTimeZone());


        findView();
        initLineChart(); //初始化坐标系
        initCircle();
        // The buffer has to exist before queryInstantaneous, whose response fills it.
        mInstantaneousBuf = new ArrayList<Double>();
        queryInstantaneous();

        DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(getContext()).getDeviceInfo(mIEEE, mEP, AppConfig.userInfo.getId());
        // Only non-255 line flags need the divisor; with 255, server values are charted as they
        // are.
        if (mLineFlag != 255)
            mDivisor = Double.valueOf(deviceAllInfoBean.getDivisor());
        // An empty stored power string skips the initial reading, leaving the needle at rest and
        // the label as laid out.
        if(!deviceAllInfoBean.getInspowerone().equals("")){
            Double k=Double.valueOf(deviceAllInfoBean.getInspowerone());
            mReallyTimeInstantaneous.setText(k + " kW");
            // Needle angle is 7.5 degrees per kW; e.g. 2.0 kW turns it to 15 degrees.
            animPlay(mStartDegrees, (float) (k*7.5));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void getMessage(int responseType, BaseBean response) {
        super.getMessage(responseType, response);

        // A null body with a code from 40001 to 40999 is an error reply; 40006 is excluded from
        // doError, and every null body ends processing here.
        if (response == null) {
            if (responseType >= 40001 && responseType <= 40999) {//返回错误信息
                if (responseType != 40006) {
                    doError(responseType);
                }
            }
            return;
        }

        Double s;
        switch (responseType) {
            case 50005://单个状态消息
                z_UpdateSwitchgearBean z_updateSwitchgearBean = (z_UpdateSwitchgearBean) response;
                // The stored record is updated first, so the lookup below reads the new switch
                // state.
                DeviceStatusUpdater.getInstance().updateSwitchgear(z_updateSwitchgearBean, this);
                DeviceManager deviceManager = DeviceManager.getInstance(this);
                // Device type 13 stops after the record update, with no change to the display.
                if (mDeviceType == 13)
                    return;
                DeviceAllInfoBean deviceAllInfoBean = deviceManager.getDeviceInfo(mIEEE, mEP, AppConfig.userInfo.getId());
                // Only an "off" state changes the display: the label reads 0.0 kW, the needle
                // returns to 0 and, after the history request, a 0 is charted.
                if (deviceAllInfoBean.getSwitchgear().equals("off")) {
                    mReallyTimeInstantaneous.setText(0.0 + " kW");
                    animPlay(mStartDegrees, 0);
                    if (!mGetingInstantaneousFlag)
                        setInstantaneousData(0.0);
                }
                break;
            case 1221://插电式功率返回
            case 50008://插电式功率返回
                z_UpdateSmartPlugPowerBean z_updateSmartPlugPowerBean = (z_UpdateSmartPlugPowerBean) response;
                DeviceStatusUpdater.getInstance().updateSmartPlugPower(z_updateSmartPlugPowerBean, this);
                DeviceManager deviceMa = DeviceManager.getInstance(this);
                // Device type 81 only updates the stored record; other types redraw from the
                // refreshed power value.
                if (mDeviceType != 81) {
                    DeviceAllInfoBean ba = deviceMa.getDeviceInfo(mIEEE, mEP, AppConfig.userInfo.getId());
                    s = Double.valueOf(ba.getInspowerone());
                    double l = s.doubleValue();
                    // Shown with three decimals here, while onCreate shows the parsed value
                    // through Double's default text.
                    mReallyTimeInstantaneous.setText(String.format("%.3f", s) + " kW");
                    animPlay(mStartDegrees, (float) (7.5 * l));//旋转指针
                    if (!mGetingInstantaneousFlag)
                        setInstantaneousData(l);
                }
                break;
        }
    }


}
