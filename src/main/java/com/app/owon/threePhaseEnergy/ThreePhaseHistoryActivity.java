/*
 * Shows a three-phase meter's energy history as four horizontal bar charts on swipeable pages: per
 * hour of one day, per day of one month, per month of one year, and per year. Swiping to a new
 * page, or picking a date in a wheel dialog, calls one of the four query methods. Each reads the
 * chosen date from shared preferences, posts a request to the energy servlet and, on status 200,
 * hands the raw JSON to mHandler under a code from 80001 to 80004. The handler parses that JSON
 * into value arrays, configures the matching chart and fills it through setData. The dialogs and
 * the queries read and write the same preference keys, so initData must reset them before the
 * first query runs.
 */
package com.app.owon.threePhaseEnergy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.w.song.widget.scroll.SlidePageView;

import app.overlay.PowerInfoWindow;
import com.app.owon.base.BaseActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.gateway.AppConfig;

import cz.msebera.android.httpclient.Header;
import app.aircon.db.DeviceManager;
import http.HttpUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EnergyPowerBean;
import owon.sdk.entity.RealtimeBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

import app.command.CommandBuilder;
import app.command.DeviceResponseParser;
import app.text.TimeDialogs;
import app.text.TimeUtil;

/**
 * Serves as the click listener for the back icon, both tabs and the three date buttons. It also
 * receives command callbacks from BaseActivity through the two getMessage overrides.
 */
public class ThreePhaseHistoryActivity extends BaseActivity implements View.OnClickListener {
    public static final String DEVICEID = "threephasehistoryactivity";
    private Context mContext;
    private CommandBuilder mSocketAPI;
    private DeviceAllInfoBean mDeviceAllInfoBean;
    public String mIEEE;
    public int mEP;
    /**
     * Hour offset derived from the saved time zone string. It is sent unchanged with each of the
     * four energy requests.
     */
    public float mTimezone;
    /**
     * Which line the history covers. 0 uses the device name alone, and 1 to 3 add that line's name
     * to the titles. 255 is the default when the intent has no flag; no case in initData matches
     * it. The value is also passed to every request builder.
     */
    public int mLineFlag;
    private SharePreferenceUtil mSharePreferenceUtil;
    private Typeface mTfLight;

    /**
     * One chart per slide page, in page order 0 to 3. Each chart is configured and filled only
     * after a successful query for its page.
     */
    private HorizontalBarChart mHourChart, mDayChart, mMonthChart, mYearChart;

    private SlidePageView mSlidePageView;

    private TextView mFirstTabBtn, mSecondTabBtn;

    private TextView mDeviceNameHour, mDeviceNameDay, mDeviceNameMonth, mDeviceNameYear;

    private TextView mHourBtn, mDayBtn, mMonthBtn;

    private TextView mHourkwh, mDaykwh, mMonthkwh, mYearkwh;

    /**
     * Entries of the chart filled most recently. setData replaces this list on every call, so it
     * only ever holds one chart's values.
     */
    private ArrayList<BarEntry> yVals1;

    /**
     * Duration in milliseconds of the Y animation, which replays each time a chart's init method
     * runs.
     */
    int mAnimateYTime = 1500;

    /**
     * Index of the page last reported by the slide view. It starts at 0, the page onCreate loads
     * itself, so a report of page 0 does not request the hour data a second time.
     */
    private int mCurrentSlidePage;

    /**
     * Page indicator dots. Each time a page is loaded, exactly one dot, the one at that page's
     * index, gets the selected image.
     */
    private ImageView mPointOne, mPointTwo, mPointThree, mPointFour;

    int lastX, lastY;

    /**
     * Reads the device and line from the intent, loads the time zone offset and typeface, binds
     * the views, resets the stored date choices and loads the hour page with its dot selected. A
     * JSONException from that first query is only printed, and the screen stays up without data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.z_threephase_history_main_layout);
        mContext = getContext();
        mowonsdkutil = new DeviceFacade(this);
        // Preferences hold the account, token, time zone and the chosen energy dates, which the
        // date dialogs and the queries share.
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        // Builds the JSON request bodies for the four energy queries.
        mSocketAPI = new CommandBuilder();

        Intent intent = getIntent();
        // The intent must carry a DeviceAllInfoBean under "deviceInfo". Its IEEE address and
        // endpoint identify the device in every request and in the local device lookup.
        mDeviceAllInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra("deviceInfo");
        mIEEE = mDeviceAllInfoBean.getIeee();
        mEP = mDeviceAllInfoBean.getEp();
        // A missing flag falls back to 255, which leaves the page titles as the layout defines
        // them.
        mLineFlag = intent.getIntExtra("flag", 255);

        // Converted once here; later changes to the saved time zone take effect only when the
        // screen is reopened.
        mTimezone = DeviceResponseParser.getTimezoneOffsetHours(mSharePreferenceUtil.getTimeZone());

        // Light typeface loaded from assets, applied to the chart axes and the value labels.
        mTfLight = Typeface.createFromAsset(getAssets(), "fonts/Kelson Sans Regular.ttf");

        // Order matters. findView binds the title views that initData writes. initData clears the
        // stored dates, so queryEnergyHour then falls back to today for the first page.
        findView();
        initData();
        try {
            // Page 0 is loaded here because the slide listener only queries when the page differs
            // from mCurrentSlidePage, which is already 0.
            this.queryEnergyHour();
            mPointOne.setImageResource(R.drawable.tab_index_point_selected);
            mPointTwo.setImageResource(R.drawable.tab_index_point_unselected);
            mPointThree.setImageResource(R.drawable.tab_index_point_unselected);
            mPointFour.setImageResource(R.drawable.tab_index_point_unselected);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Binds every view, sends clicks to onClick and installs the slide listener that loads each
     * newly shown page.
     */
    private void findView() {
        findViewById(R.id.left_iv).setOnClickListener(this);
        mFirstTabBtn = (TextView) findViewById(R.id.first_tab_btn);
        mSecondTabBtn = (TextView) findViewById(R.id.second_tab_btn);
        mFirstTabBtn.setOnClickListener(this);
        mSecondTabBtn.setOnClickListener(this);

        mFirstTabBtn.setText(getResources().getString(R.string.realtime_btn_text));
        mSecondTabBtn.setText(getResources().getString(R.string.history_btn_text));

        // This screen is the history tab, so the second tab starts selected. onClick uses the
        // selection state to ignore taps on the current tab.
        mSecondTabBtn.setSelected(true);

        // These three buttons also serve as date labels. Each query writes the date it requested
        // onto its button, whether or not the request succeeds.
        mHourBtn = (TextView) findViewById(R.id.hour);
        mDayBtn = (TextView) findViewById(R.id.day);
        mMonthBtn = (TextView) findViewById(R.id.month);
        mHourBtn.setOnClickListener(this);
        mDayBtn.setOnClickListener(this);
        mMonthBtn.setOnClickListener(this);

        mHourChart = (HorizontalBarChart) findViewById(R.id.history_detail_hour);
        mDayChart = (HorizontalBarChart) findViewById(R.id.history_detail_day);
        mMonthChart = (HorizontalBarChart) findViewById(R.id.history_detail_month);
        mYearChart = (HorizontalBarChart) findViewById(R.id.history_detail_year);

        mPointOne = (ImageView) findViewById(R.id.point_one);
        mPointTwo = (ImageView) findViewById(R.id.point_two);
        mPointThree = (ImageView) findViewById(R.id.point_three);
        mPointFour = (ImageView) findViewById(R.id.point_four);

        // kWh captions, one per page. Each is hidden when its query starts and shown again only on
        // a status 200 reply.
        mHourkwh = (TextView) findViewById(R.id.hour_kwh);
        mDaykwh = (TextView) findViewById(R.id.day_kwh);
        mMonthkwh = (TextView) findViewById(R.id.month_kwh);
        mYearkwh = (TextView) findViewById(R.id.year_kwh);

        // Page titles, filled from the device record by initData.
        mDeviceNameHour = (TextView) findViewById(R.id.threephase_device_name_hourly);
        mDeviceNameDay = (TextView) findViewById(R.id.threephase_device_name_day);
        mDeviceNameMonth = (TextView) findViewById(R.id.threephase_device_name_monthly);
        mDeviceNameYear = (TextView) findViewById(R.id.threephase_device_name_year);

        mSlidePageView = (SlidePageView) findViewById(R.id.slidepageviewtest_ui_SlidePageView_test);
        // Maps the page index to a chart: 0 hour, 1 day, 2 month, 3 year. Each case starts that
        // page's query and moves the selected dot to the same index.
        mSlidePageView.setOnPageViewChangedListener(new SlidePageView.OnPageViewChangedListener() {
            @Override
            public void onPageViewChanged(int currpage, View item) {
                // Only a real page change triggers a query, so reporting the same page again sends
                // no duplicate request.
                if (currpage != mCurrentSlidePage) {
                    switch (currpage) {
                    case 0:
                        try {
                            queryEnergyHour();
                            mPointOne.setImageResource(R.drawable.tab_index_point_selected);
                            mPointTwo.setImageResource(R.drawable.tab_index_point_unselected);
                            mPointThree.setImageResource(R.drawable.tab_index_point_unselected);
                            mPointFour.setImageResource(R.drawable.tab_index_point_unselected);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            queryEnergyDay();
                            mPointOne.setImageResource(R.drawable.tab_index_point_unselected);
                            mPointTwo.setImageResource(R.drawable.tab_index_point_selected);
                            mPointThree.setImageResource(R.drawable.tab_index_point_unselected);
                            mPointFour.setImageResource(R.drawable.tab_index_point_unselected);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            queryEnergyMonth();
                            mPointOne.setImageResource(R.drawable.tab_index_point_unselected);
                            mPointTwo.setImageResource(R.drawable.tab_index_point_unselected);
                            mPointThree.setImageResource(R.drawable.tab_index_point_selected);
                            mPointFour.setImageResource(R.drawable.tab_index_point_unselected);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            queryEnergyYear();
                            mPointOne.setImageResource(R.drawable.tab_index_point_unselected);
                            mPointTwo.setImageResource(R.drawable.tab_index_point_unselected);
                            mPointThree.setImageResource(R.drawable.tab_index_point_unselected);
                            mPointFour.setImageResource(R.drawable.tab_index_point_selected);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                // Updated even when no query ran, so the next comparison uses the page actually
                // shown.
                mCurrentSlidePage = currpage;
            }
        });
    }

    /**
     * Sets the four page titles from the locally stored device record, then clears the remembered
     * date choices so that each query starts from the current date.
     */
    private void initData() {
        // Names are read from DeviceManager rather than from the intent bean, looked up by IEEE
        // address, endpoint and the signed-in account.
        DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(getContext()).getDeviceAllInfo(mIEEE, mEP,
                AppConfig.instance.getAccount());
        switch (mLineFlag) {
        case 0:
            // An empty device name leaves all four titles as the layout set them.
            if (!deviceAllInfoBean.getName().equals("")) {
                mDeviceNameHour.setText(deviceAllInfoBean.getName());
                mDeviceNameDay.setText(deviceAllInfoBean.getName());
                mDeviceNameMonth.setText(deviceAllInfoBean.getName());
                mDeviceNameYear.setText(deviceAllInfoBean.getName());
            }
            break;
        case 1:
            // For a single line the title is the device name, two dashes, then the line name, for
            // example "Meter -- L1". Only the line name is checked for emptiness.
            if (!deviceAllInfoBean.getLine1Name().equals("")) {
                mDeviceNameHour.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine1Name());
                mDeviceNameDay.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine1Name());
                mDeviceNameMonth.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine1Name());
                mDeviceNameYear.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine1Name());
            }
            break;

        case 2:
            if (!deviceAllInfoBean.getLine2Name().equals("")) {
                mDeviceNameHour.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine2Name());
                mDeviceNameDay.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine2Name());
                mDeviceNameMonth.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine2Name());
                mDeviceNameYear.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine2Name());
            }
            break;
        case 3:
            if (!deviceAllInfoBean.getLine3Name().equals("")) {
                mDeviceNameHour.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine3Name());
                mDeviceNameDay.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine3Name());
                mDeviceNameMonth.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine3Name());
                mDeviceNameYear.setText(deviceAllInfoBean.getName() + " -- "
                        + deviceAllInfoBean.getLine3Name());
            }
            break;
        }
        // 65535 means no year chosen yet
        mSharePreferenceUtil.setEnergyYear(65535);
        // With the day and month sets cleared, queryEnergyHour and queryEnergyDay fall back to
        // today and store that date again.
        mSharePreferenceUtil.setEnergyYearMonth(null);
        mSharePreferenceUtil.setEnergyYearMonthDay(null);
    }

    /**
     * Styles the hour chart. Value labels sit above the bars, touch, zoom and drag are off, and
     * only the right value axis is shown, starting at 0. The X axis asks for 24 labels, one per
     * hour slot. The handler calls this before every fill.
     */
    private void initHourChart() {
        mHourChart.setDrawBarShadow(false);
        mHourChart.setDrawValueAboveBar(true);
        mHourChart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        mHourChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        mHourChart.setPinchZoom(false);
        mHourChart.setDrawGridBackground(false);
        mHourChart.setFitBars(true);
        // Starts the Y animation immediately. Because init runs on every load, each reload
        // animates the bars again.
        mHourChart.animateY(mAnimateYTime);

        // All interaction is turned off, so the bars cannot be dragged, scaled or touched.
        mHourChart.setDragEnabled(false);
        mHourChart.setScaleEnabled(false);
        mHourChart.setTouchEnabled(false);
        mHourChart.setClickable(false);

        // The same marker layout is used by all four charts.
        PowerInfoWindow mv = new PowerInfoWindow(mContext, R.layout.custom_marker_view);
        mHourChart.setMarker(mv);

        XAxis xl = mHourChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTypeface(mTfLight);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setLabelCount(24);
        xl.setTextColor(Color.WHITE);
        xl.setAxisLineWidth(2f);
        xl.setAxisLineColor(Color.WHITE);

        // The left axis is configured but then disabled; values are read off the right axis only.
        YAxis leftAxis = mHourChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);

        YAxis rightAxis = mHourChart.getAxisRight();
        rightAxis.setTypeface(mTfLight);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        // The axis floor is zero so bar lengths compare directly.
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setAxisLineWidth(2f);
        rightAxis.setAxisLineColor(Color.WHITE);

        Legend l = mHourChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        // Legend off, since the only data set has an empty label.
        l.setEnabled(false);
    }

    /**
     * Same styling as the hour chart, except the X label count comes from hightValue, the number
     * of daily values received. A month with 30 values gets 30 labels.
     */
    private void initDayChart(int lowValue, int hightValue) {
        mDayChart.setDrawBarShadow(false);
        mDayChart.setDrawValueAboveBar(true);
        mDayChart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        mDayChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        mDayChart.setPinchZoom(false);
        mDayChart.setDrawGridBackground(false);
        mDayChart.setFitBars(true);
        mDayChart.animateY(mAnimateYTime);

        mDayChart.setTouchEnabled(false);
        mDayChart.setDragEnabled(false);
        mDayChart.setScaleEnabled(false);

        MarkerView mv = new PowerInfoWindow(this, R.layout.custom_marker_view);
        mv.setChartView(mDayChart); // For bounds control
        mDayChart.setMarker(mv);

        XAxis xl = mDayChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTypeface(mTfLight);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setLabelCount(hightValue);
        xl.setTextColor(Color.WHITE);
        xl.setAxisLineColor(Color.WHITE);
        xl.setAxisLineWidth(2f);

        YAxis leftAxis = mDayChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);

        YAxis rightAxis = mDayChart.getAxisRight();
        rightAxis.setTypeface(mTfLight);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setAxisLineColor(Color.WHITE);
        rightAxis.setAxisLineWidth(2f);

        Legend l = mDayChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        l.setEnabled(false);
    }

    /**
     * Month-of-year variant of the same setup. hightValue is the number of monthly values, 12 for
     * a full year. The handler also calls it with 0 and 0 just before clearing the chart data when
     * a reply holds fewer than two values.
     */
    private void initMonthChart(int lowValue, int hightValue) {
        mMonthChart.setDrawBarShadow(false);
        mMonthChart.setDrawValueAboveBar(true);
        mMonthChart.getDescription().setEnabled(false);
        mMonthChart.setMaxVisibleValueCount(60);
        mMonthChart.setPinchZoom(false);
        mMonthChart.setDrawGridBackground(false);
        mMonthChart.setFitBars(true);
        mMonthChart.animateY(mAnimateYTime);

        mMonthChart.setTouchEnabled(false);
        mMonthChart.setDragEnabled(false);
        mMonthChart.setScaleEnabled(false);

        MarkerView mv = new PowerInfoWindow(this, R.layout.custom_marker_view);
        mv.setChartView(mMonthChart); // For bounds control
        mMonthChart.setMarker(mv);

        XAxis xl = mMonthChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTypeface(mTfLight);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setLabelCount(hightValue);
        xl.setTextColor(Color.WHITE);
        xl.setAxisLineWidth(2f);
        xl.setAxisLineColor(Color.WHITE);

        YAxis leftAxis = mMonthChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);

        YAxis rightAxis = mMonthChart.getAxisRight();
        rightAxis.setTypeface(mTfLight);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setAxisLineWidth(2f);
        rightAxis.setAxisLineColor(Color.WHITE);

        Legend l = mMonthChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        l.setEnabled(false);
    }

    /**
     * Year variant: one X label per entry in yearValue, plus a formatter built from those years.
     * setData places each year bar at the year number itself, not at an index.
     */
    private void initYearChart(int lowValue, int[] yearValue) {
        mYearChart.setDrawBarShadow(false);
        mYearChart.setDrawValueAboveBar(true);
        mYearChart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        mYearChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        mYearChart.setPinchZoom(false);
        mYearChart.setDrawGridBackground(false);
        mYearChart.setFitBars(true);
        mYearChart.animateY(mAnimateYTime);

        mYearChart.setTouchEnabled(false);
        mYearChart.setDragEnabled(false);
        mYearChart.setScaleEnabled(false);

        MarkerView mv = new PowerInfoWindow(this, R.layout.custom_marker_view);
        mv.setChartView(mYearChart); // For bounds control
        mYearChart.setMarker(mv);

        XAxis xl = mYearChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTypeface(mTfLight);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        // There are at least three labels whenever the handler calls this, because it only does so
        // for a non-empty year array and resolveYearBean never returns one shorter than three.
        xl.setLabelCount(yearValue.length);
        xl.setTextColor(Color.WHITE);
        xl.setAxisLineWidth(2f);
        xl.setAxisLineColor(Color.WHITE);
        xl.setValueFormatter(new IntValueFormatter(yearValue));

        YAxis leftAxis = mYearChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);

        YAxis rightAxis = mYearChart.getAxisRight();
        rightAxis.setTypeface(mTfLight);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setAxisLineWidth(2f);
        rightAxis.setAxisLineColor(Color.WHITE);

        Legend l = mYearChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        l.setEnabled(false);
    }

    /**
     * Turns the power array into bar entries for the chart chosen by flag (0 hour, 1 day, 2 month,
     * 3 year). If that chart already has a data set, its entries are swapped in place and both the
     * data and the chart are told of the change. Otherwise a new orange BarData is built, with
     * grey 10-point value labels and half-width bars. The matching init method must run first.
     */
    private void setData(EnergyPowerBean powerBean, int flag) {
        yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        BarDataSet set1;

        switch (flag) {
        case 0:
            for (int i = 0; i < powerBean.getPower().length; i++) {
                float val = (float) powerBean.getPower()[i];
                // Hours sit at x = index, so the first hour is at 0 and the 24th at 23.
                yVals1.add(new BarEntry(i, val));
            }

            // Reusing the first data set keeps the colour and text settings made on the first
            // fill.
            if (mHourChart.getData() != null && mHourChart.getData().getDataSetCount() > 0) {
                set1 = (BarDataSet) mHourChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                mHourChart.getData().notifyDataChanged();
                mHourChart.notifyDataSetChanged();
            } else {
                set1 = new BarDataSet(yVals1, "");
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
                data.setDrawValues(true);// 设置各个数据矩形条是否绘制数值
                mHourChart.setData(data);
            }
            break;
        case 1:
            for (int i = 0; i < powerBean.getPower().length; i++) {
                float val = (float) powerBean.getPower()[i];
                // Days are 1-based: the first value lands at x = 1 and a 31st value at x = 31.
                yVals1.add(new BarEntry(i + 1, val));
            }

            if (mDayChart.getData() != null && mDayChart.getData().getDataSetCount() > 0) {
                set1 = (BarDataSet) mDayChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                mDayChart.getData().notifyDataChanged();
                mDayChart.notifyDataSetChanged();
            } else {
                set1 = new BarDataSet(yVals1, "");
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
                data.setDrawValues(true);// 设置各个数据矩形条是否绘制数值
                mDayChart.setData(data);
            }
            break;
        case 2:
            for (int i = 0; i < powerBean.getPower().length; i++) {
                float val = (float) powerBean.getPower()[i];
                // Months are likewise 1-based, so the first monthly value is at x = 1.
                yVals1.add(new BarEntry(i + 1, val));
            }

            if (mMonthChart.getData() != null && mMonthChart.getData().getDataSetCount() > 0) {
                set1 = (BarDataSet) mMonthChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                mMonthChart.getData().notifyDataChanged();
                mMonthChart.notifyDataSetChanged();
            } else {
                set1 = new BarDataSet(yVals1, "");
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
                data.setDrawValues(true);// 设置各个数据矩形条是否绘制数值
                mMonthChart.setData(data);
            }
            break;
        case 3:
            for (int i = 0; i < powerBean.getPower().length; i++) {
                float val = (float) powerBean.getPower()[i];
                // X is the year number, taken from the parallel year array, which must be at least
                // as long as the power array. resolveYearBean and resolveYearPowerBean pad both
                // arrays to the same length, so a single year Y yields bars at Y-2, Y-1 and Y.
                yVals1.add(new BarEntry(powerBean.getYear()[i], val));
            }

            if (mYearChart.getData() != null && mYearChart.getData().getDataSetCount() > 0) {
                set1 = (BarDataSet) mYearChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                mYearChart.getData().notifyDataChanged();
                mYearChart.notifyDataSetChanged();
            } else {
                set1 = new BarDataSet(yVals1, "");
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
                data.setDrawValues(true);// 设置各个数据矩形条是否绘制数值
                mYearChart.setData(data);
            }
            break;
        }
    }

    /**
     * Back returns to the main activity through AppManager. Returning false leaves every key event
     * unconsumed, so the default handling still runs after that call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().backToMainActivity();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the replies posted by the query callbacks and applies them on the thread that
     * created the activity. Message codes are 80004 hour, 80003 day, 80002 month and 80001 year.
     * The bundle holds the raw JSON under "data" and, for all but the year, the date label under
     * "title".
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 80001:
                // Years and powers are parsed from the same JSON into arrays of equal length, so
                // powers[i] belongs to years[i].
                int[] tempYear = resolveYearBean(msg.getData().getString("data"));
                double[] tempData = resolveYearPowerBean(msg.getData().getString("data"));
                EnergyPowerBean energyPowerData1 = new EnergyPowerBean();
                energyPowerData1.setCurrentIndex(3);
                energyPowerData1.setResult(true);
                energyPowerData1.setSequence(80001);
                energyPowerData1.setPower(tempData);
                energyPowerData1.setTitle("");
                energyPowerData1.setYear(tempYear);
                // An empty year array means null input, a false result flag, or a JSON error
                // before the energy array was read. Otherwise there are at least three entries.
                if (tempYear.length != 0) {
                    initYearChart(0, tempYear);
                    setData(energyPowerData1, 3);
                }
                break;
            case 80002:
                double[] tempData2 = resolvePowerBean(msg.getData().getString("data"));
                EnergyPowerBean energyPowerData2 = new EnergyPowerBean();
                energyPowerData2.setCurrentIndex(2);
                energyPowerData2.setResult(true);
                energyPowerData2.setSequence(80002);
                energyPowerData2.setPower(tempData2);
                energyPowerData2.setTitle(msg.getData().getString("title"));
                // The month button shows the year that was queried.
                mMonthBtn.setText(msg.getData().getString("title"));
                // With fewer than two monthly values, the chart is reset and its data cleared
                // instead of drawn.
                if (tempData2.length == 0 || tempData2.length == 1) {
                    initMonthChart(0, 0);
                    mMonthChart.setData(null);
                } else {
                    initMonthChart(1, tempData2.length);
                    setData(energyPowerData2, 2);
                }
                break;
            case 80003:
                double[] tempData3 = resolvePowerBean(msg.getData().getString("data"));
                EnergyPowerBean energyPowerData3 = new EnergyPowerBean();
                energyPowerData3.setCurrentIndex(1);
                energyPowerData3.setResult(true);
                energyPowerData3.setSequence(80003);
                energyPowerData3.setPower(tempData3);
                energyPowerData3.setTitle(msg.getData().getString("title"));
                mDayBtn.setText(msg.getData().getString("title"));
                // An empty array leaves the day chart as it was; only the button title changes.
                if (tempData3.length != 0) {
                    initDayChart(1, tempData3.length);
                    setData(energyPowerData3, 1);
                }
                break;
            case 80004:
                double[] tempData4 = resolvePowerBean(msg.getData().getString("data"));
                EnergyPowerBean energyPowerData4 = new EnergyPowerBean();
                energyPowerData4.setCurrentIndex(0);
                energyPowerData4.setResult(true);
                energyPowerData4.setSequence(80004);
                energyPowerData4.setPower(tempData4);
                energyPowerData4.setTitle(msg.getData().getString("title"));
                mHourBtn.setText(msg.getData().getString("title"));
                // Same rule for the hour chart: nothing is drawn from an empty reply.
                if (tempData4.length != 0) {
                    initHourChart();
                    setData(energyPowerData4, 0);
                }
                break;
            }
        }
    };

    /**
     * Left empty; this screen reacts only to the cmdID overload below.
     */
    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    /**
     * Handles navigation, the tab pair, and the three date buttons. Each date button opens a wheel
     * dialog and reloads its chart with the picked date.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_iv:
            // The back icon goes to the main activity rather than only finishing this one.
            AppManager.getInstance().backToMainActivity();
            break;
        case R.id.first_tab_btn:
            // The realtime tab is never marked selected in this activity, so a tap always finishes
            // it, returning to the previous screen.
            if (mFirstTabBtn.isSelected()) {
                return;
            } else {
                finish();
            }
            break;
        case R.id.second_tab_btn:
            // Tapping the history tab, which is the current one, does nothing.
            if (mSecondTabBtn.isSelected()) {
                return;
            }
            break;
        case R.id.hour:
            // The hour button picks a full date for the hour chart. The dialog opens on the stored
            // year, month and day, or on today if none is stored.
            int year_hour = 0, month_hour = 0, day_hour = 0;
            Set<String> dateSet_hour = mSharePreferenceUtil.getEnergyYearMonthDay();
            if (dateSet_hour != null) {
                String[] dateStr = dateSet_hour.toArray(new String[0]);
                for (int i = 0; i < dateStr.length; i++) {
                    // Each stored string is "key:value", and the value is everything after the
                    // key, so "day:5" parses to 5. No key text occurs inside another, so each
                    // string sets one field.
                    if (dateStr[i].contains("year:")) {
                        year_hour = Integer
                                .valueOf(dateStr[i].substring(dateStr[i].indexOf("year:") + 5,
                                        dateStr[i].length()));
                    }
                    if (dateStr[i].contains("month:")) {
                        month_hour = Integer
                                .valueOf(dateStr[i].substring(dateStr[i].indexOf("month:") + 6,
                                        dateStr[i].length()));
                    }
                    if (dateStr[i].contains("day:")) {
                        day_hour = Integer
                                .valueOf(dateStr[i].substring(dateStr[i].indexOf("day:") + 4,
                                        dateStr[i].length()));
                    }
                }
            } else {
                year_hour = Calendar.getInstance().get(Calendar.YEAR);
                // Calendar months are 0-based, hence the +1 to match the 1-based months kept in
                // the set.
                month_hour = Calendar.getInstance().get(Calendar.MONTH) + 1;
                day_hour = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            }
            TimeDialogs.createDateWheelEnergyDialog(mContext, year_hour, month_hour, day_hour,
                    new TimeDialogs.OnWheelEnergyDateListener() {
                        @Override
                        public void onDateSelected(View v, int year, int month, int day) {
                            // A new set replaces the old one whole; the hour chart is then
                            // reloaded for the picked date.
                            Set<String> dateSet = new HashSet<String>();
                            dateSet.add("year:" + year);
                            dateSet.add("month:" + month);
                            dateSet.add("day:" + day);
                            mSharePreferenceUtil.setEnergyYearMonthDay(dateSet);
                            try {
                                queryEnergyHour();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
            break;
        case R.id.day:
            // The day button picks a year and month for the day-of-month chart, seeded the same
            // way.
            int year_day = 0, month_day = 0;
            Set<String> dateSet_day = mSharePreferenceUtil.getEnergyYearMonth();
            if (dateSet_day != null) {
                String[] dateStr = dateSet_day.toArray(new String[0]);
                for (int i = 0; i < dateStr.length; i++) {
                    if (dateStr[i].contains("year:")) {
                        year_day = Integer
                                .valueOf(dateStr[i].substring(dateStr[i].indexOf("year:") + 5,
                                        dateStr[i].length()));
                    }
                    if (dateStr[i].contains("month:")) {
                        month_day = Integer
                                .valueOf(dateStr[i].substring(dateStr[i].indexOf("month:") + 6,
                                        dateStr[i].length()));
                    }
                }
            } else {
                year_day = Calendar.getInstance().get(Calendar.YEAR);
                month_day = Calendar.getInstance().get(Calendar.MONTH) + 1;
            }
            TimeDialogs.createMonthWheelEnergyDialog(mContext, year_day, month_day,
                    new TimeDialogs.OnWheelMonthListener() {
                        @Override
                        public void onMonthSelected(View v, int year, int month) {
                            Set<String> dateSet = new HashSet<String>();
                            dateSet.add("year:" + year);
                            dateSet.add("month:" + month);
                            mSharePreferenceUtil.setEnergyYearMonth(dateSet);
                            try {
                                queryEnergyDay();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
            break;
        case R.id.month:
            // The month button picks a year for the month-of-year chart. The 65535 marker set by
            // initData stands for the current year.
            int tempYear = mSharePreferenceUtil.getEnergyYear();
            if (tempYear == 65535) {
                tempYear = Calendar.getInstance().get(Calendar.YEAR);
            }
            TimeDialogs.createYearWheelEnergyDialog(mContext, tempYear,
                    new TimeDialogs.OnWheelYearListener() {
                        @Override
                        public void onYearSelected(View v, int year) {
                            // The year is stored before querying, because queryEnergyMonth reads
                            // it back from preferences.
                            mSharePreferenceUtil.setEnergyYear(year);
                            try {
                                queryEnergyMonth();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
            break;
        }
    }

    /**
     * Handles command callbacks forwarded by BaseActivity. With a null bean, codes 40001 to 40999
     * other than 40006 go to doError. For 1221 and 50008, and for 50005 when the stored switch
     * state is "off", a RealtimeBean is built locally from the stored power (or 0) and the current
     * UTC time. The same steps run whether or not a bean arrived.
     */
    @Override
    public void getMessage(int cmdID, BaseBean baseBean) {
        // The base class handles the callback first.
        super.getMessage(cmdID, baseBean);
        if (baseBean == null) {
            if (cmdID >= 40001 && cmdID <= 40999 && cmdID != 40006) {
                doError(cmdID);
            }
            switch (cmdID) {
                case 1221:
                case 50008:
                    DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(this).getDeviceAllInfo(mIEEE, mEP,
                            AppConfig.instance.getAccount());
                    // The stored power is a string; Double.valueOf throws NumberFormatException if
                    // it is not numeric.
                    double powerb = Double.valueOf(deviceAllInfoBean.getPower());
                    // Time fields are read in UTC, with MONTH left 0-based as Calendar returns it,
                    // and passed to TimeUtil to get epoch seconds.
                    Calendar cd = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    int year = cd.get(Calendar.YEAR);
                    int month = cd.get(Calendar.MONTH);
                    int date = cd.get(Calendar.DAY_OF_MONTH);
                    int hour = cd.get(Calendar.HOUR_OF_DAY);
                    int minute = cd.get(Calendar.MINUTE);
                    int second = cd.get(Calendar.SECOND);
                    long millis = TimeUtil.toEpochSeconds(year, month, date, hour, minute, second);
                    RealtimeBean realtimeBean = new RealtimeBean();
                    realtimeBean.setResult(true);
                    realtimeBean.setSequence(1026);
                    realtimeBean.setDescription("");
                    realtimeBean.setPower(powerb);
                    realtimeBean.setTime(millis);
                    break;
                // The switch state comes from the local device record, not from the callback.
                case 50005:
                    if (DeviceManager.getInstance(this)
                            .getDeviceAllInfo(mIEEE, mEP, AppConfig.instance.getAccount())
                            .getSwitchgear().equals("off")) {
                        Calendar cd1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        int year1 = cd1.get(Calendar.YEAR);
                        int month1 = cd1.get(Calendar.MONTH);
                        int date1 = cd1.get(Calendar.DAY_OF_MONTH);
                        int hour1 = cd1.get(Calendar.HOUR_OF_DAY);
                        int minute1 = cd1.get(Calendar.MINUTE);
                        int second1 = cd1.get(Calendar.SECOND);
                        long millis1 = TimeUtil.toEpochSeconds(year1, month1, date1, hour1, minute1, second1);
                        RealtimeBean realtimeBeanoff = new RealtimeBean();
                        realtimeBeanoff.setResult(true);
                        realtimeBeanoff.setSequence(1026);
                        realtimeBeanoff.setDescription("");
                        realtimeBeanoff.setPower(0);
                        realtimeBeanoff.setTime(millis1);
                    }
                    break;
            }
        } else {
            switch (cmdID) {
                case 1221:
                case 50008:
                    DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(this).getDeviceAllInfo(mIEEE,mEP,AppConfig.instance.getAccount());
                    double powerb =  Double.valueOf(deviceAllInfoBean.getPower());

                    Calendar cd = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    int year = cd.get(Calendar.YEAR);
                    int month = cd.get(Calendar.MONTH);
                    int date = cd.get(Calendar.DAY_OF_MONTH);
                    int hour = cd.get(Calendar.HOUR_OF_DAY);
                     int minute = cd.get(Calendar.MINUTE);
                    int second = cd.get(Calendar.SECOND);
                    long millis = TimeUtil.toEpochSeconds(year,month,date,hour,minute,second);

                    RealtimeBean realtimeBean = new RealtimeBean();
                    realtimeBean.setResult(true);
                    realtimeBean.setSequence(1026);
                    realtimeBean.setDescription("");
                    realtimeBean.setPower(powerb);
                    realtimeBean.setTime(millis);
                    break;
                // Only the "off" state produces a record, with power set to 0.
                case 50005:
                    //on or off
                    if (DeviceManager.getInstance(this).getDeviceAllInfo(mIEEE, mEP, AppConfig.instance.getAccount()).
                            getSwitchgear().equals("off")) {
                        Calendar cd1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        int year1 = cd1.get(Calendar.YEAR);
                        int month1 = cd1.get(Calendar.MONTH);
                        int date1 = cd1.get(Calendar.DAY_OF_MONTH);
                        int hour1 = cd1.get(Calendar.HOUR_OF_DAY);
                        int minute1 = cd1.get(Calendar.MINUTE);
                        int second1 = cd1.get(Calendar.SECOND);
                        long millis1 = TimeUtil.toEpochSeconds(year1, month1, date1, hour1, minute1, second1);
                        RealtimeBean realtimeBeanoff = new RealtimeBean();
                        realtimeBeanoff.setResult(true);
                        realtimeBeanoff.setSequence(1026);
                        realtimeBeanoff.setDescription("");
                        realtimeBeanoff.setPower(0);
                        realtimeBeanoff.setTime(millis1);

                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Loads the hourly energy for one day. The date is the stored year, month and day set, or
     * today, which is then stored. The request goes to portal/EnergyServlet. On status 200, the
     * JSON and a YYYY-MM-DD title go to mHandler as 80004. Every outcome dismisses the progress
     * dialog, and failures still label the hour button with the requested date.
     */
    public void queryEnergyHour() throws JSONException {
        showMyDialog();
        // The kWh caption stays hidden until a status 200 reply arrives.
        mHourkwh.setVisibility(View.GONE);
        int year = 0, month = 0, day = 0;
        Set<String> dateSet = mSharePreferenceUtil.getEnergyYearMonthDay();
        if (dateSet != null) {
            String[] dateStr = dateSet.toArray(new String[0]);
            for (int i = 0; i < dateStr.length; i++) {
                if (dateStr[i].contains("year:")) {
                    year = Integer.valueOf(dateStr[i].substring(dateStr[i].indexOf("year:") + 5,
                            dateStr[i].length()));
                }
                if (dateStr[i].contains("month:")) {
                    month = Integer.valueOf(dateStr[i].substring(dateStr[i].indexOf("month:") + 6,
                            dateStr[i].length()));
                }
                if (dateStr[i].contains("day:")) {
                    day = Integer.valueOf(dateStr[i].substring(dateStr[i].indexOf("day:") + 4,
                            dateStr[i].length()));
                }
            }
        } else {
            // Defaults use the device's local calendar; the time zone offset is sent separately as
            // mTimezone.
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            dateSet = new HashSet<String>();
            dateSet.add("year:" + year);
            dateSet.add("month:" + month);
            dateSet.add("day:" + day);
            // Storing the default keeps the date dialog and later queries on the same day.
            mSharePreferenceUtil.setEnergyYearMonthDay(dateSet);
        }
        // If building the request body throws, param stays null and the request is made with it.
        String param = null;
        try {
            param = mSocketAPI.buildEnergyHourRequest(mSharePreferenceUtil.getAccount(), mSharePreferenceUtil.getToken(), mIEEE, mEP,
                    mTimezone, year, month, day, mLineFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Final copies let the callbacks format the date that was requested, even if the stored
        // choice changes before the reply.
        final int tempYear = year;
        final int tempMonth = month;
        final int tempDay = day;
        HttpUtil.request(mContext, "portal/EnergyServlet", param, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String responseString, Throwable arg3) {
                Log.e("uuuuu hour", responseString);
                disMissMyDialog();
                String dateString;
                // Month and day get a leading zero below 10, so month 3 and day 9 give year-03-09,
                // and month 11 and day 20 give year-11-20.
                if (tempMonth < 10) {
                    if (tempDay < 10) {
                        dateString = tempYear + "-0" + tempMonth + "-0" + tempDay;
                    } else {
                        dateString = tempYear + "-0" + tempMonth + "-" + tempDay;
                    }
                } else {
                    if (tempDay < 10) {
                        dateString = tempYear + "-" + tempMonth + "-0" + tempDay;
                    } else {
                        dateString = tempYear + "-" + tempMonth + "-" + tempDay;
                    }
                }
                mHourBtn.setText(dateString);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg3, JSONObject errorResponse) {
                // JSON-bodied failures are turned into text and routed through the string
                // overload, so both failure kinds end the same way.
                onFailure(arg0, arg1, String.valueOf(errorResponse), arg3);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
                disMissMyDialog();
                // Only status 200 counts as success; any other code is treated like a failure.
                if (arg0 == 200) {
                    mHourkwh.setVisibility(View.VISIBLE);
                    Log.i("uuuuu hour", response.toString());
                    // Chart work is handed to mHandler under 80004, together with the title and
                    // the raw body.
                    Message msg = new Message();
                    msg.what = 80004;
                    Bundle data = new Bundle();
                    String dateString;
                    if (tempMonth < 10) {
                        if (tempDay < 10) {
                            dateString = tempYear + "-0" + tempMonth + "-0" + tempDay;
                        } else {
                            dateString = tempYear + "-0" + tempMonth + "-" + tempDay;
                        }
                    } else {
                        if (tempDay < 10) {
                            dateString = tempYear + "-" + tempMonth + "-0" + tempDay;
                        } else {
                            dateString = tempYear + "-" + tempMonth + "-" + tempDay;
                        }
                    }
                    data.putString("title", dateString);
                    data.putString("data", response.toString());
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                } else {
                    // Non-200 replies log, close the dialog and label the button, as the failure
                    // path does.
                    Log.e("uuuuu hour", "statusCode");
                    disMissMyDialog();
                    String dateString;
                    if (tempMonth < 10) {
                        if (tempDay < 10) {
                            dateString = tempYear + "-0" + tempMonth + "-0" + tempDay;
                        } else {
                            dateString = tempYear + "-0" + tempMonth + "-" + tempDay;
                        }
                    } else {
                        if (tempDay < 10) {
                            dateString = tempYear + "-" + tempMonth + "-0" + tempDay;
                        } else {
                            dateString = tempYear + "-" + tempMonth + "-" + tempDay;
                        }
                    }
                    mHourBtn.setText(dateString);
                }
            }
        });
    }

    /**
     * Same flow for the daily values of one month. It uses the stored year and month or the
     * current ones, builds the request with buildEnergyDayRequest, and posts code 80003 with a
     * YYYY-MM title on status 200.
     */
    public void queryEnergyDay() throws JSONException {
        showMyDialog();
        mDaykwh.setVisibility(View.GONE);
        int year = 0, month = 0;
        Set<String> dateSet = mSharePreferenceUtil.getEnergyYearMonth();
        if (dateSet != null) {
            String[] dateStr = dateSet.toArray(new String[0]);
            for (int i = 0; i < dateStr.length; i++) {
                if (dateStr[i].contains("year:")) {
                    year = Integer.valueOf(dateStr[i].substring(dateStr[i].indexOf("year:") + 5,
                            dateStr[i].length()));
                }
                if (dateStr[i].contains("month:")) {
                    month = Integer.valueOf(dateStr[i].substring(dateStr[i].indexOf("month:") + 6,
                            dateStr[i].length()));
                }
            }
        } else {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            dateSet = new HashSet<String>();
            dateSet.add("year:" + year);
            dateSet.add("month:" + month);
            // Stored so the month dialog opens on the same year and month.
            mSharePreferenceUtil.setEnergyYearMonth(dateSet);
        }
        String param = null;
        try {
            param = mSocketAPI.buildEnergyDayRequest(mSharePreferenceUtil.getAccount(), mSharePreferenceUtil.getToken(), mIEEE, mEP,
                    mTimezone, year, month, mLineFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int tempYear = year;
        final int tempMonth = month;
        HttpUtil.request(mContext, "portal/EnergyServlet", param, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String responseString, Throwable arg3) {
                Log.e("uuuuu day", responseString);
                disMissMyDialog();
                String dateString;
                // Month 7 shows as year-07, month 11 as year-11.
                if (tempMonth < 10) {
                    dateString = tempYear + "-0" + tempMonth;
                } else {
                    dateString = tempYear + "-" + tempMonth;
                }
                mDayBtn.setText(dateString);

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg3, JSONObject errorResponse) {
                onFailure(arg0, arg1, String.valueOf(errorResponse), arg3);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
                disMissMyDialog();
                // Status 200 reveals the kWh caption and forwards the body; other codes only
                // relabel the button.
                if (arg0 == 200) {
                    mDaykwh.setVisibility(View.VISIBLE);
                    Log.i("uuuuu day", response.toString());
                    Message msg = new Message();
                    msg.what = 80003;
                    Bundle data = new Bundle();
                    String dateString;
                    if (tempMonth < 10) {
                        dateString = tempYear + "-0" + tempMonth;
                    } else {
                        dateString = tempYear + "-" + tempMonth;
                    }
                    data.putString("title", dateString);
                    data.putString("data", response.toString());
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                } else {
                    Log.e("uuuuu day", "statusCode");
                    disMissMyDialog();
                    String dateString;
                    if (tempMonth < 10) {
                        dateString = tempYear + "-0" + tempMonth;
                    } else {
                        dateString = tempYear + "-" + tempMonth;
                    }
                    mDayBtn.setText(dateString);
                }
            }
        });
    }

    /**
     * Loads the monthly values of one year. The 65535 marker from initData maps to the current
     * year, which, unlike the hour and day defaults, is not written back. Success posts 80002 with
     * the year as the title.
     */
    public void queryEnergyMonth() throws JSONException {
        showMyDialog();
        mMonthkwh.setVisibility(View.GONE);
        int year;
        year = mSharePreferenceUtil.getEnergyYear();
        if (year == 65535) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        String param = null;
        try {
            // Only the year is passed as a date; the time zone and line are sent as for the other
            // charts.
            param = mSocketAPI.buildEnergyMonthRequest(mSharePreferenceUtil.getAccount(), mSharePreferenceUtil.getToken(), mIEEE, mEP,
                    mTimezone, year, mLineFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int tempYear = year;
        HttpUtil.request(mContext, "portal/EnergyServlet", param, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String responseString, Throwable arg3) {
                Log.e("uuuuu month", responseString);
                disMissMyDialog();
                // The month button shows the queried year even when the request fails.
                mMonthBtn.setText("" + tempYear);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg3, JSONObject errorResponse) {
                onFailure(arg0, arg1, String.valueOf(errorResponse), arg3);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
                disMissMyDialog();
                if (arg0 == 200) {
                    mMonthkwh.setVisibility(View.VISIBLE);
                    Log.i("uuuuu month", response.toString());
                    Message msg = new Message();
                    msg.what = 80002;
                    Bundle data = new Bundle();
                    data.putString("title", "" + tempYear);
                    data.putString("data", response.toString());
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                } else {
                    Log.e("uuuuu month", "statusCode");
                    disMissMyDialog();
                    mMonthBtn.setText("" + tempYear);
                }
            }
        });
    }

    /**
     * Yearly totals need no date, so the request carries only account, token, device, time zone
     * and line. Success posts 80001 without a title. Failure only closes the dialog, since no
     * button shows a year range.
     */
    public void queryEnergyYear() throws JSONException {
        showMyDialog();
        mYearkwh.setVisibility(View.GONE);
        String param = null;
        try {
            param = mSocketAPI.buildEnergyYearRequest(mSharePreferenceUtil.getAccount(), mSharePreferenceUtil.getToken(), mIEEE, mEP,
                    mTimezone, mLineFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.request(mContext, "portal/EnergyServlet", param, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String responseString, Throwable arg3) {
                Log.e("uuuuu year", responseString);
                disMissMyDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg3, JSONObject errorResponse) {
                onFailure(arg0, arg1, String.valueOf(errorResponse), arg3);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
                disMissMyDialog();
                // Status 200 reveals the yearly kWh caption and forwards the body to the handler.
                if (arg0 == 200) {
                    mYearkwh.setVisibility(View.VISIBLE);
                    Log.i("uuuuu  year", response.toString());
                    Message msg = new Message();
                    msg.what = 80001;
                    Bundle data = new Bundle();
                    data.putString("data", response.toString());
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                } else {
                    Log.e("uuuuu year", "statusCode");
                    disMissMyDialog();
                }
            }
        });
    }

    /**
     * Extracts the "data" number from each object in response.energy, in order, when the root
     * "result" flag is true. Null input, a false or missing flag, or a JSON error before the array
     * is allocated all give an empty array.
     */
    public double[] resolvePowerBean(String data) {
        if (data == null) {
            return new double[0];
        }
        double[] result = new double[0];
        JSONTokener jsonParser = new JSONTokener(data);

        try {
            JSONObject rootJson = (JSONObject) jsonParser.nextValue();
            // optBoolean yields false for a missing flag, so such a reply gives an empty array
            // rather than an exception.
            if (rootJson.optBoolean("result")) {
                JSONObject responseObject = rootJson.getJSONObject("response");
                JSONArray dataArray = responseObject.getJSONArray("energy");
                // The array is allocated before the loop, so an element without "data" stops the
                // loop and leaves the later slots at 0.0.
                result = new double[dataArray.length()];
                for (int i = 0; i < dataArray.length(); i++) {
                    result[i] = (dataArray.getJSONObject(i).getDouble("data"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the "year" of each energy entry. It pads the result to at least three entries, so a
     * short history still fills three bars. Order follows the reply.
     */
    public int[] resolveYearBean(String data) {
        if (data == null) {
            return new int[0];
        }
        int[] result = new int[0];
        JSONTokener jsonParser = new JSONTokener(data);

        try {
            JSONObject rootJson = (JSONObject) jsonParser.nextValue();
            if (rootJson.optBoolean("result")) {
                JSONObject responseObject = rootJson.getJSONObject("response");
                JSONArray dataArray = responseObject.getJSONArray("energy");
                // fewer than three years are padded with the preceding years
                if (dataArray.length() < 3) {
                    // An empty energy array matches neither branch below and leaves three zeros.
                    result = new int[3];
                    // One year Y becomes Y-2, Y-1, Y, with the real year last.
                    if (dataArray.length() == 1) {
                        result[2] = dataArray.getJSONObject(0).getInt("year");
                        result[1] = result[2] - 1;
                        result[0] = result[2] - 2;
                    } else if (dataArray.length() == 2) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            result[i + 1] = dataArray.getJSONObject(i).getInt("year");
                        }
                        result[0] = result[1] - 1;
                    }
                } else {
                    // Three or more years are copied as they are, with no padding.
                    result = new int[dataArray.length()];
                    for (int i = 0; i < dataArray.length(); i++) {
                        result[i] = dataArray.getJSONObject(i).getInt("year");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Companion of resolveYearBean. It reads "data" from the same entries and pads in the same
     * way, with 0 in the added slots, so each power stays aligned with its year. One entry p gives
     * 0, 0, p.
     */
    public double[] resolveYearPowerBean(String data) {
        if (data == null) {
            return new double[0];
        }
        double[] result = new double[0];
        JSONTokener jsonParser = new JSONTokener(data);

        try {
            JSONObject rootJson = (JSONObject) jsonParser.nextValue();
            if (rootJson.optBoolean("result")) {
                JSONObject responseObject = rootJson.getJSONObject("response");
                JSONArray dataArray = responseObject.getJSONArray("energy");
                if (dataArray.length() < 3) {
                    result = new double[3];
                    if (dataArray.length() == 1) {
                        result[2] = (dataArray.getJSONObject(0).getDouble("data"));
                        result[1] = 0;
                        result[0] = 0;
                    } else if (dataArray.length() == 2) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            result[i + 1] = (dataArray.getJSONObject(i).getDouble("data"));
                        }
                        result[0] = 0;
                    }
                } else {
                    result = new double[dataArray.length()];
                    for (int i = 0; i < dataArray.length(); i++) {
                        result[i] = (dataArray.getJSONObject(i).getDouble("data"));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
