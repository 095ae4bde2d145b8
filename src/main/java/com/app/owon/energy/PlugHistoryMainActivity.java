/*
 * Shows a smart plug's energy history as four horizontal bar charts, one each for the hours of a
 * day, the days of a month, the months of a year and the years, on pages of a SlidePageView. Each
 * queryEnergy* method reads the chosen date from SharePreferenceUtil, builds a request body with
 * CommandBuilder and posts it to portal/EnergyServlet. On HTTP 200 the raw response JSON and a
 * title are forwarded to mHandler, whose message code picks the parser and the chart. onCreate
 * clears the stored date choices and loads the hour page first. Paging and the date dialogs each
 * re-query only their own chart.
 */
package com.app.owon.energy;

import android.app.Dialog;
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

import com.app.owon.base.BaseActivity;
import com.app.owon.threePhaseEnergy.IntValueFormatter;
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
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.gateway.AppConfig;
import app.command.CommandBuilder;
import app.command.DeviceResponseParser;
import app.aircon.db.DeviceManager;
import http.HttpUtil;
import app.overlay.PowerInfoWindow;
import app.text.TimeDialogs;
import app.text.TimeUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.EnergyPowerBean;
import owon.sdk.entity.RealtimeBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Activity that owns the four history charts, their date buttons and the page indicator dots, and
 * reacts to clicks on the back icon, the realtime/history tabs and the hour, day and month
 * buttons.
 */
public class PlugHistoryMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Device address and endpoint taken from the launching intent; both are sent with every energy
     * query so the server knows which plug to report on.
     */
    public String mIEEE;
    public int mEP;
    /**
     * Intent extras fall back to 65535 for deviceType and 255 for flag when absent; mLineFlag is
     * sent as the last argument of every request builder.
     */
    public int mDeviceType;
    public int mLineFlag;
    /**
     * Offset in hours derived from the stored time-zone preference in onCreate and passed to every
     * request builder, so the server buckets hours and days in the user's zone.
     */
    public float mTimezone;

    public static final String DEVICEID = "plughistorymainactivity";

    int lastX;
    int lastY;

    /**
     * Holds the login name and session token for requests and the chosen year, year-month and
     * year-month-day that the queries and dialogs share between calls.
     */
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Builds the JSON request strings; each builder may throw JSONException, which the queries
     * catch.
     */
    private CommandBuilder mSocketAPI;
    private Context mContext;

    private TextView mFirstTabBtn;
    private TextView mSecondTabBtn;

    private TextView mHourBtn, mDayBtn, mMonthBtn;
    private TextView mHourkwh, mDaykwh, mMonthkwh, mYearkwh;
    private Typeface mTfLight;
    /**
     * Rebuilt from scratch on each setData call, so it only ever holds the entries of the chart
     * drawn last.
     */
    private ArrayList<BarEntry> yVals1;


    private HorizontalBarChart mHourChart, mDayChart, mMonthChart, mYearChart;

    private ImageView mPointOne, mPointTwo, mPointThree, mPointFour;

    private SlidePageView mSlidePageView;
    /**
     * Page shown before the latest page change; starts at 0 to match the hour page that onCreate
     * loads, so the first swipe to page 0 does not query again.
     */
    private int mCurrentSlidePage;
    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the main looper and may touch views even though the HTTP callbacks
     * hand work to it. Message codes map to charts: 80001 year, 80002 month, 80003 day, 80004
     * hour, each carrying the response JSON under "data" and, except for the year, a label under
     * "title".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Year page: the same response is parsed twice, once for the year labels and once
                // for the values; both parsers pad in the same way, so index i of one array pairs
                // with index i of the other.
                case 80001:
                    int[] resolveYearBean = resolveYearBean(msg.getData().getString("data"));
                    double[] resolveYearPowerBean = resolveYearPowerBean(msg.getData().getString("data"));

                    EnergyPowerBean energyYearPowerBean = new EnergyPowerBean();
                    energyYearPowerBean.setCurrentIndex(3);
                    energyYearPowerBean.setResult(true);
                    energyYearPowerBean.setSequence(80001);
                    energyYearPowerBean.setPower(resolveYearPowerBean);
                    energyYearPowerBean.setTitle("");
                    energyYearPowerBean.setYear(resolveYearBean);

                    // An empty year array means the response had result false or failed to parse;
                    // the chart is then left as it was.
                    if (resolveYearBean.length != 0) {
                        initYearChart(0, resolveYearBean);
                        setData(energyYearPowerBean, 3);
                    }

                    break;
                // Month page: one value per month of the chosen year, titled with that year.
                case 80002:
                    double[] resolveMonthPowerBean = resolvePowerBean(msg.getData().getString("data"));
                    EnergyPowerBean energyMonthPowerBean = new EnergyPowerBean();
                    energyMonthPowerBean.setCurrentIndex(2);
                    energyMonthPowerBean.setResult(true);
                    energyMonthPowerBean.setSequence(80002);
                    energyMonthPowerBean.setPower(resolveMonthPowerBean);
                    energyMonthPowerBean.setTitle(msg.getData().getString("title"));

                    // The button shows the year even when the chart is then cleared below.
                    mMonthBtn.setText(msg.getData().getString("title"));

                    // Zero or one value is treated as no data: the chart is reset and its data set
                    // to null, so a stale year never stays on screen. For example, a response with
                    // a single month entry gives length 1 and an empty chart.
                    if (resolveMonthPowerBean.length == 0 || resolveMonthPowerBean.length == 1) {
                        initMonthChart(0, 0);
                        mMonthChart.setData(null);
                        break;
                    } else {
                        // Two or more values set one x-axis label per value; for 12 months the
                        // axis gets 12 labels.
                        initMonthChart(1, resolveMonthPowerBean.length);
                        setData(energyMonthPowerBean, 2);
                    }

                    break;
                // Day page: one value per day of the chosen month, titled "year-month" with the
                // month padded to two digits.
                case 80003:
                    double[] resolveDayPowerBean = resolvePowerBean(msg.getData().getString("data"));
                    EnergyPowerBean energyDayPowerBean = new EnergyPowerBean();
                    energyDayPowerBean.setCurrentIndex(1);
                    energyDayPowerBean.setResult(true);
                    energyDayPowerBean.setSequence(80003);
                    energyDayPowerBean.setPower(resolveDayPowerBean);
                    energyDayPowerBean.setTitle(msg.getData().getString("title"));

                    mDayBtn.setText(msg.getData().getString("title"));

                    // With no values the previous day chart is kept unchanged; only the title is
                    // updated.
                    if (resolveDayPowerBean.length != 0) {
                        initDayChart(1, resolveDayPowerBean.length);
                        setData(energyDayPowerBean, 1);
                    }

                    break;
                // Day-by-hour page, titled with the zero-padded full date.
                case 80004:
                    double[] resolveHourPowerBean = resolvePowerBean(msg.getData().getString("data"));
                    EnergyPowerBean energyHourPowerBean = new EnergyPowerBean();
                    energyHourPowerBean.setCurrentIndex(0);
                    energyHourPowerBean.setResult(true);
                    energyHourPowerBean.setSequence(80004);
                    energyHourPowerBean.setPower(resolveHourPowerBean);
                    energyHourPowerBean.setTitle(msg.getData().getString("title"));

                    mHourBtn.setText(msg.getData().getString("title"));

                    if (resolveHourPowerBean.length != 0) {
                        // The hour chart always uses 24 axis labels, so no count is passed.
                        initHourChart();
                        setData(energyHourPowerBean, 0);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before findView, and findView must run before
        // queryEnergyHour because the query hides mHourkwh and later writes to mHourBtn.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.z_plug_history_main_layout);

        mContext = this.getContext();
        mowonsdkutil = new DeviceFacade(this);

        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");

        mSocketAPI = new CommandBuilder();
        Intent intent = getIntent();
        // Missing extras give null for ieee and 0 for ep; both are passed on to every request
        // unchanged.
        mIEEE = intent.getStringExtra("ieee");
        mEP = intent.getIntExtra("ep", 0);
        mDeviceType = intent.getIntExtra("deviceType", 65535);
        mLineFlag = intent.getIntExtra("flag", 255);
        mTimezone = DeviceResponseParser.getTimezoneOffsetHours(mSharePreferenceUtil.getTimeZone());
        // The typeface is loaded once from the assets and shared by the axis labels and value
        // texts of all four charts.
        mTfLight = Typeface.createFromAsset(getAssets(), "fonts/Kelson Sans Regular.ttf");

        findView();

        // 65535 means no year has been chosen for the month view yet
        mSharePreferenceUtil.setEnergyYear(65535);
        // Clearing the stored day and hour choices makes the queries and dialogs start from today
        // each time this screen opens, and setEnergyYear(65535) does the same for the month view.
        mSharePreferenceUtil.setEnergyYearMonth(null);
        mSharePreferenceUtil.setEnergyYearMonthDay(null);

        // Only the hour page is loaded at start; the other pages query the first time they are
        // swiped to.
        queryEnergyHour();

        // Marks the first dot to match the hour page, which is page 0.
        mPointOne.setImageResource(R.drawable.tab_index_point_selected);
        mPointTwo.setImageResource(R.drawable.tab_index_point_unselected);
        mPointThree.setImageResource(R.drawable.tab_index_point_unselected);
        mPointFour.setImageResource(R.drawable.tab_index_point_unselected);

    }

    /**
     * Looks up the views, wires click handlers and installs the page-change listener; every
     * queryEnergy* relies on these fields being set.
     */
    private void findView() {
        findViewById(R.id.left_iv).setOnClickListener(this);
        mFirstTabBtn = (TextView) findViewById(R.id.first_tab_btn);
        mSecondTabBtn = (TextView) findViewById(R.id.second_tab_btn);

        mFirstTabBtn.setOnClickListener(this);
        mSecondTabBtn.setOnClickListener(this);

        mFirstTabBtn.setText(getResources().getString(R.string.realtime_btn_text));
        mSecondTabBtn.setText(getResources().getString(R.string.history_btn_text));

        // Marks the history tab as the current one; the realtime tab stays unselected so clicking
        // it leaves this screen.
        mSecondTabBtn.setSelected(true);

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

        mHourkwh = (TextView) findViewById(R.id.hour_kwh);
        mDaykwh = (TextView) findViewById(R.id.day_kwh);
        mMonthkwh = (TextView) findViewById(R.id.month_kwh);
        mYearkwh = (TextView) findViewById(R.id.year_kwh);

        mSlidePageView = (SlidePageView) findViewById(R.id.slidepageviewtest_ui_SlidePageView_test);
        // Each page change reloads that page's chart from the server and moves the selected dot;
        // pages 0 to 3 are hour, day, month and year.
        mSlidePageView
                .setOnPageViewChangedListener(new SlidePageView.OnPageViewChangedListener() {
                    @Override
                    public void onPageViewChanged(int index, View pageView) {
                        // A repeated report of the page already shown does not send a new query.
                        if (index != mCurrentSlidePage) {
                            switch (index) {
                                case 0:
                                    queryEnergyHour();
                                    mPointOne.setImageResource(R.drawable.tab_index_point_selected);
                                    mPointTwo.setImageResource(R.drawable.tab_index_point_unselected);
                                    mPointThree.setImageResource(R.drawable.tab_index_point_unselected);
                                    mPointFour.setImageResource(R.drawable.tab_index_point_unselected);
                                    break;
                                case 1:
                                    queryEnergyDay();
                                    mPointOne.setImageResource(R.drawable.tab_index_point_unselected);
                                    mPointTwo.setImageResource(R.drawable.tab_index_point_selected);
                                    mPointThree.setImageResource(R.drawable.tab_index_point_unselected);
                                    mPointFour.setImageResource(R.drawable.tab_index_point_unselected);
                                    break;
                                case 2:
                                    queryEnergyMonth();
                                    mPointOne.setImageResource(R.drawable.tab_index_point_unselected);
                                    mPointTwo.setImageResource(R.drawable.tab_index_point_unselected);
                                    mPointThree.setImageResource(R.drawable.tab_index_point_selected);
                                    mPointFour.setImageResource(R.drawable.tab_index_point_unselected);
                                    break;
                                case 3:
                                    queryEnergyYear();
                                    mPointOne.setImageResource(R.drawable.tab_index_point_unselected);
                                    mPointTwo.setImageResource(R.drawable.tab_index_point_unselected);
                                    mPointThree.setImageResource(R.drawable.tab_index_point_unselected);
                                    mPointFour.setImageResource(R.drawable.tab_index_point_selected);
                                default:
                                    break;
                            }
                        }
                        // Updated on every call, including repeats, so the next comparison is
                        // against the page now shown.
                        mCurrentSlidePage = index;
                    }
                });
    }

    /**
     * Sets up the chart of the months of one year.
     *
     * @param index not used
     * @param count number of x-axis labels
     */
    private void initMonthChart(int index, int count) {
        // Each init*Chart method applies the same look to its chart; they differ only in the
        // chart, the label count and, for the year chart, a label formatter.
        mMonthChart.setDrawBarShadow(false);
        mMonthChart.setDrawValueAboveBar(true);

        mMonthChart.getDescription().setEnabled(false);

        // MPAndroidChart draws value labels only while the number of visible entries stays below
        // this limit, so charts with up to 59 bars show their numbers.
        mMonthChart.setMaxVisibleValueCount(60);
        mMonthChart.setPinchZoom(false);
        mMonthChart.setDrawGridBackground(false);
        mMonthChart.setFitBars(true);
        mMonthChart.animateY(mAnimateYTime);
        // Touch, drag and scaling are all off, so the chart cannot be panned or zoomed away from
        // the full range.
        mMonthChart.setTouchEnabled(false);
        mMonthChart.setDragEnabled(false);
        mMonthChart.setScaleEnabled(false);

        // A PowerInfoWindow marker is created anew on each call and bound to this chart.
        MarkerView mv = new PowerInfoWindow(this, R.layout.custom_marker_view);

        mv.setChartView(mMonthChart);
        mMonthChart.setMarker(mv);
        XAxis xAxis = mMonthChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // For the month chart this is the number of values received, 0 when the chart is being
        // reset.
        xAxis.setLabelCount(count);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineWidth(2f);
        xAxis.setAxisLineColor(Color.WHITE);

        YAxis leftAxis = mMonthChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // Bars start from zero; the left value axis is disabled, so only the right one shows
        // values, drawn in white like the x-axis.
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
        // The legend is styled and then disabled, since the only data set has an empty label.
        l.setEnabled(false);
    }

    /**
     * Sets up the chart of the days of one month.
     *
     * @param index not used
     * @param count number of x-axis labels
     */
    private void initDayChart(int index, int count) {
        // Same setup as the month chart, applied to the day chart with one label per day of data.
        mDayChart.setDrawBarShadow(false);
        mDayChart.setDrawValueAboveBar(true);

        mDayChart.getDescription().setEnabled(false);

        mDayChart.setMaxVisibleValueCount(60);
        mDayChart.setPinchZoom(false);
        mDayChart.setDrawGridBackground(false);
        mDayChart.setFitBars(true);
        mDayChart.animateY(mAnimateYTime);
        mDayChart.setTouchEnabled(false);
        mDayChart.setDragEnabled(false);
        mDayChart.setScaleEnabled(false);

        MarkerView mv = new PowerInfoWindow(this, R.layout.custom_marker_view);

        mv.setChartView(mDayChart);
        mDayChart.setMarker(mv);
        XAxis xAxis = mDayChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // One label per value received, 31 for a 31-day month.
        xAxis.setLabelCount(count);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineWidth(2f);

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
     * Sets up the hour chart with the shared look and a fixed 24 x-axis labels, one per hour.
     */
    private void initHourChart() {
        mHourChart.setDrawBarShadow(false);
        mHourChart.setDrawValueAboveBar(true);

        mHourChart.getDescription().setEnabled(false);

        mHourChart.setMaxVisibleValueCount(60);
        mHourChart.setPinchZoom(false);
        mHourChart.setDrawGridBackground(false);
        mHourChart.setFitBars(true);
        mHourChart.animateY(mAnimateYTime);
        mHourChart.setDragEnabled(false);
        mHourChart.setScaleEnabled(false);
        mHourChart.setTouchEnabled(false);
        mHourChart.setClickable(false);

        // The marker here is built with mContext, which onCreate set from getContext().
        PowerInfoWindow mv = new PowerInfoWindow(mContext, R.layout.custom_marker_view);

        mHourChart.setMarker(mv);
        XAxis xAxis = mHourChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(24);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineWidth(2f);
        xAxis.setAxisLineColor(Color.WHITE);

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
        l.setEnabled(false);
    }

    /**
     * Sets up the year chart; the years array supplies both the label count and the
     * IntValueFormatter for the x-axis.
     */
    private void initYearChart(int index, int[] years) {
        mYearChart.setDrawBarShadow(false);
        mYearChart.setDrawValueAboveBar(true);

        mYearChart.getDescription().setEnabled(false);

        mYearChart.setMaxVisibleValueCount(60);
        mYearChart.setPinchZoom(false);
        mYearChart.setDrawGridBackground(false);
        mYearChart.setFitBars(true);
        mYearChart.animateY(mAnimateYTime);
        mYearChart.setTouchEnabled(false);
        mYearChart.setDragEnabled(false);
        mYearChart.setScaleEnabled(false);

        MarkerView mv = new PowerInfoWindow(this, R.layout.custom_marker_view);

        mv.setChartView(mYearChart);
        mYearChart.setMarker(mv);
        XAxis xAxis = mYearChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // With padding the year chart always has at least three labels.
        xAxis.setLabelCount(years.length);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineWidth(2f);
        xAxis.setAxisLineColor(Color.WHITE);
        // The formatter is built from the same years array that setData uses as x positions.
        xAxis.setValueFormatter(new IntValueFormatter(years));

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
     * Length in milliseconds of the vertical grow-in animation every init*Chart starts.
     */
    int mAnimateYTime = 1500;

    /**
     * Turns the bean's power array into bar entries for the chart picked by index (0 hour, 1 day,
     * 2 month, 3 year). A chart that already has a data set keeps it and only gets new values, so
     * its colour and text settings stay; the first call creates and styles the set.
     */
    private void setData(EnergyPowerBean energyPowerBean, int index) {
        BarDataSet set1;
        // Replaced on every call so entries from an earlier chart never leak into this one.
        yVals1 = new ArrayList<>();
        ArrayList<Double> energyPowerBeanDouble = new ArrayList();

        switch (index) {
            case 0:
                // Hour bars sit at x = 0 to 23, the hour of the day itself.
                for (int i = 0; i < energyPowerBean.getPower().length; i++) {
                    float val = (float) energyPowerBean.getPower()[i];
                    yVals1.add(new BarEntry(i, val));
                }
                // Reusing the set requires both notify calls: the data recomputes its bounds and
                // the chart recomputes its axes before the next draw.
                if (mHourChart.getData() != null &&
                        mHourChart.getData().getDataSetCount() > 0) {
                    set1 = (BarDataSet) mHourChart.getData().getDataSetByIndex(0);
                    set1.setValues(yVals1);
                    mHourChart.getData().notifyDataChanged();
                    mHourChart.notifyDataSetChanged();
                } else {
                    // First draw for this chart: one orange data set with an empty label, grey
                    // value text and bars half an x unit wide.
                    set1 = new BarDataSet(yVals1, "");
                    set1.setDrawIcons(false);
                    set1.setColor(Color.argb(255, 243, 152, 28));
                    set1.setDrawValues(true);

                    ArrayList dataSets = new ArrayList<>();
                    dataSets.add(set1);

                    BarData data = new BarData(dataSets);

                    data.setValueTextSize(10f);
                    data.setValueTypeface(mTfLight);
                    data.setBarWidth(0.50f);
                    data.setValueTextColor(Color.argb(255, 125, 125, 125));
                    data.setDrawValues(true);

                    mHourChart.setData(data);
                }
                break;
            case 1:
                for (int i = 0; i < energyPowerBean.getPower().length; i++) {
                    float val = (float) energyPowerBean.getPower()[i];
                    // Day bars start at x = 1, so index 0 is drawn as day 1 and the bar matches
                    // the calendar day.
                    yVals1.add(new BarEntry(i + 1, val));
                }
                if (mDayChart.getData() != null &&
                        mDayChart.getData().getDataSetCount() > 0) {
                    set1 = (BarDataSet) mDayChart.getData().getDataSetByIndex(0);
                    set1.setValues(yVals1);
                    mDayChart.getData().notifyDataChanged();
                    mDayChart.notifyDataSetChanged();
                } else {

                    set1 = new BarDataSet(yVals1, "");
                    set1.setDrawIcons(false);
                    set1.setColor(Color.argb(255, 243, 152, 28));
                    set1.setDrawValues(true);

                    ArrayList dataSets = new ArrayList<>();
                    dataSets.add(set1);

                    BarData data = new BarData(dataSets);

                    data.setValueTextSize(10f);
                    data.setValueTypeface(mTfLight);
                    data.setBarWidth(0.50f);
                    data.setValueTextColor(Color.argb(255, 125, 125, 125));
                    data.setDrawValues(true);
                    mDayChart.setData(data);
                }

                break;
            case 2:
                for (int i = 0; i < energyPowerBean.getPower().length; i++) {
                    float val = (float) energyPowerBean.getPower()[i];
                    // Month bars also start at 1, so the first value sits at month 1.
                    yVals1.add(new BarEntry(i + 1, val));
                }
                if (mMonthChart.getData() != null &&
                        mMonthChart.getData().getDataSetCount() > 0) {
                    set1 = (BarDataSet) mMonthChart.getData().getDataSetByIndex(0);
                    set1.setValues(yVals1);
                    mMonthChart.getData().notifyDataChanged();
                    mMonthChart.notifyDataSetChanged();
                } else {
                    set1 = new BarDataSet(yVals1, "");
                    set1.setDrawIcons(false);
                    set1.setColor(Color.argb(255, 243, 152, 28));
                    set1.setDrawValues(true);

                    ArrayList dataSets = new ArrayList<>();
                    dataSets.add(set1);

                    BarData data = new BarData(dataSets);

                    data.setValueTextSize(10f);
                    data.setValueTypeface(mTfLight);
                    data.setBarWidth(0.50f);
                    data.setValueTextColor(Color.argb(255, 125, 125, 125));
                    data.setDrawValues(true);

                    mMonthChart.setData(data);
                }

                break;
            case 3:
                for (int i = 0; i < energyPowerBean.getPower().length; i++) {
                    float val = (float) energyPowerBean.getPower()[i];
                    // Year bars use the year itself as x; with padding, the values [0, 0, v] for
                    // year Y are drawn at Y-2, Y-1 and Y.
                    yVals1.add(new BarEntry(energyPowerBean.getYear()[i], val));
                }
                if (mYearChart.getData() != null &&
                        mYearChart.getData().getDataSetCount() > 0) {
                    set1 = (BarDataSet) mYearChart.getData().getDataSetByIndex(0);
                    set1.setValues(yVals1);
                    mYearChart.getData().notifyDataChanged();
                    mYearChart.notifyDataSetChanged();
                } else {

                    set1 = new BarDataSet(yVals1, "");
                    set1.setDrawIcons(false);
                    set1.setColor(Color.argb(255, 243, 152, 28));
                    set1.setDrawValues(true);

                    ArrayList dataSets = new ArrayList<>();
                    dataSets.add(set1);

                    BarData data = new BarData(dataSets);

                    data.setValueTextSize(10f);
                    data.setValueTypeface(mTfLight);
                    data.setBarWidth(0.50f);
                    data.setValueTextColor(Color.argb(255, 125, 125, 125));
                    data.setDrawValues(true);
                    mYearChart.setData(data);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Handles the back icon, the two tabs and the three date buttons; each date button opens a
     * picker that stores the choice and then re-queries its chart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon goes to the main activity through AppManager rather than back to the
            // screen that launched this one.
            case R.id.left_iv:
                AppManager.getInstance().backToMainActivity();
                break;
            case R.id.first_tab_btn:
                // Leaving by the realtime tab just finishes this activity; the selected check ends
                // the click without finishing.
                if (mFirstTabBtn.isSelected()) {
                    return;
                }
                finish();
                break;

            case R.id.second_tab_btn:
                // The history tab is the current screen, so a click on it ends here.
                mSecondTabBtn.isSelected();
                return;
            case R.id.hour:

                // The picker starts from the stored year-month-day when one exists, otherwise from
                // today.
                int year, month, day;

                // The stored set holds strings such as "year:Y", "month:3" and "day:7"; a HashSet
                // has no order, so each entry is matched by its prefix rather than its position.
                Set<String> hourSet = mSharePreferenceUtil.getEnergyYearMonthDay();

                if (hourSet != null) {
                    String[] strHourSet = hourSet.toArray(new String[0]);

                    year = 0;
                    month = 0;
                    day = 0;

                    for (int i = 0; i < strHourSet.length; i++) {
                        if (strHourSet[i].contains("year:")) {
                            // The number is taken from just after the prefix to the end of the
                            // string; "month:3" gives "3", and a non-numeric tail makes
                            // Integer.valueOf throw NumberFormatException.
                            String strYear = strHourSet[i].substring(strHourSet[i].indexOf("year:") + 5, strHourSet[i].length());
                            year = Integer.valueOf(strYear);
                        }

                        if (strHourSet[i].contains("month:")) {
                            String strMonth = strHourSet[i].substring(strHourSet[i].indexOf("month:") + 6, strHourSet[i].length());
                            month = Integer.valueOf(strMonth);
                        }

                        if (strHourSet[i].contains("day:")) {
                            String strDay = strHourSet[i].substring(strHourSet[i].indexOf("day:") + 4, strHourSet[i].length());
                            day = Integer.valueOf(strDay);
                        }
                    }

                } else {
                    // Calendar months are zero-based, hence the +1; the stored sets and the
                    // dialogs use months 1 to 12.
                    year = Calendar.getInstance().get(Calendar.YEAR);
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }

                Dialog dialogHour = TimeDialogs.createDateWheelEnergyDialog(mContext,
                        year, month, day, new TimeDialogs.OnWheelEnergyDateListener() {

                            @Override
                            public void onDateSelected(View v, int year2, int month,
                                                   int day) {
                                // A fresh set replaces the old one instead of editing it, so no
                                // entries from earlier choices remain.
                                Set<String> hourSet = new HashSet<String>();

                                hourSet.add("year:" + year2);
                                hourSet.add("month:" + month);
                                hourSet.add("day:" + day);

                                // The choice must be saved before queryEnergyHour runs, because
                                // that method reads the date back from the preferences.
                                mSharePreferenceUtil.setEnergyYearMonthDay(hourSet);
                                queryEnergyHour();
                            }
                        });
                dialogHour.show();
                break;

            case R.id.day:

                int dayYear, dayMonth;

                // Same prefix parsing for the month picker, using the stored year-month set.
                Set<String> daySet = mSharePreferenceUtil.getEnergyYearMonth();

                if (daySet != null) {
                    String[] strDaySet = daySet.toArray(new String[0]);

                    dayYear = 0;
                    dayMonth = 0;

                    for (int i = 0; i < strDaySet.length; i++) {
                        if (strDaySet[i].contains("year:")) {
                            String strYear = strDaySet[i].substring(strDaySet[i].indexOf("year:") + 5, strDaySet[i].length());
                            dayYear = Integer.valueOf(strYear);
                        }

                        if (strDaySet[i].contains("month:")) {
                            String strMonth = strDaySet[i].substring(strDaySet[i].indexOf("month:") + 6, strDaySet[i].length());
                            dayMonth = Integer.valueOf(strMonth);
                        }
                    }

                } else {
                    dayYear = Calendar.getInstance().get(Calendar.YEAR);
                    dayMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                }

                Dialog dialogDay = TimeDialogs.createMonthWheelEnergyDialog(mContext, dayYear, dayMonth, new TimeDialogs.OnWheelMonthListener() {

                    @Override
                    public void onMonthSelected(View v, int year, int month) {
                        Set<String> daySet = new HashSet<String>();

                        daySet.add("year:" + year);
                        daySet.add("month:" + month);

                        // Saved first so queryEnergyDay picks up the new month.
                        mSharePreferenceUtil.setEnergyYearMonth(daySet);
                        queryEnergyDay();
                    }
                });
                dialogDay.show();
                break;
            case R.id.month:
                // 65535 is the value onCreate stores for "no year chosen yet"; the picker then
                // starts at the current year.
                int monthYear = mSharePreferenceUtil.getEnergyYear();
                if (monthYear == 65535) {
                    monthYear = Calendar.getInstance().get(Calendar.YEAR);
                }

                Dialog dialogYear = TimeDialogs.createYearWheelEnergyDialog(mContext, monthYear, new TimeDialogs.OnWheelYearListener() {
                    @Override
                    public void onYearSelected(View v, int year) {
                        // Storing the year before queryEnergyMonth lets that query and later
                        // pickers both see it.
                        mSharePreferenceUtil.setEnergyYear(year);
                        queryEnergyMonth();
                    }
                });
                dialogYear.show();
                break;
            default:
                break;
        }
    }

    /**
     * Responses of this kind are ignored by this screen.
     */
    @Override
    public void getMessage(ResponseBean bean) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks the server for the per-year totals; no date choice is involved. The progress dialog
     * opened here is dismissed in every callback path, and only the HTTP 200 path passes data on
     * to the handler.
     */
    public void queryEnergyYear() {
        showMyDialog();
        // The kWh label stays hidden until a successful response makes it visible again.
        mYearkwh.setVisibility(View.GONE);
        String buildYearlyEnergyLog = null;
        try {
            // If building the body throws, the exception is printed and the post goes ahead with a
            // null body.
            buildYearlyEnergyLog = mSocketAPI.buildYearlyEnergyLog2(mSharePreferenceUtil.getUserName(), mSharePreferenceUtil.getSessionToken(), mIEEE, mEP, mTimezone, mLineFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callbacks run asynchronously; they only forward the JSON text to mHandler, which
        // does the parsing and drawing.
        HttpUtil.post(mContext, "portal/EnergyServlet", buildYearlyEnergyLog, new JsonHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Log.e("uuuuu year", responseString);
                disMissMyDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                // The JSON failure form reuses the string form; String.valueOf turns a null
                // errorResponse into "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                disMissMyDialog();
                // The response text goes out under "data" with code 80001; the year page needs no
                // title.
                if (statusCode == 200) {
                    mYearkwh.setVisibility(View.VISIBLE);
                    Log.i("uuuuu  year", response.toString());
                    Message msg = new Message();
                    msg.what = 80001;
                    Bundle bundle = new Bundle();
                    bundle.putString("data", response.toString());
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                } else {
                    // A non-200 status that still reached onSuccess is logged and the chart is
                    // left unchanged.
                    Log.e("uuuuu year", "statusCode");
                    disMissMyDialog();
                }
            }
        });
    }


    /**
     * Reads the "year" field of each entry in response.energy when result is true. Fewer than
     * three entries are padded: one entry with year Y gives [Y-2, Y-1, Y]; two entries A and B
     * give [A-1, A, B]. With three or more, the years are copied in order.
     */
    public int[] resolveYearBean(String energyData) {

        int[] data = new int[0];
        // A null string gives an empty array, which the handler treats as no data.
        if (energyData == null) {
            return data;
        }

        JSONTokener jsonParser = new JSONTokener(energyData);
        try {
            JSONObject root;
            root = (JSONObject) jsonParser.nextValue();
            // optBoolean yields false when "result" is missing, so such a response also gives an
            // empty array.
            Boolean isok = root.optBoolean("result");
            if (isok) {
                JSONObject subRoot = root.getJSONObject("response");
                JSONArray logsArr = subRoot.getJSONArray("energy");
                // fewer than three years are padded to three, the latest year last
                if (logsArr.length() < 3) {
                    data = new int[3];

                    if (logsArr.length() == 1)
                    {
                        int endYear = logsArr.getJSONObject(0).getInt("year");
                        data[2] = endYear;
                        data[1] = endYear - 1;
                        data[0] = endYear - 2;
                    } else if (logsArr.length() == 2)
                    {
                        for (int i = 0; i < logsArr.length(); i++) {
                            JSONObject log = logsArr.getJSONObject(i);
                            data[i + 1] = log.getInt("year");

                        }
                        // The padding year is one less than the first received year; for entries A
                        // and B the array becomes [A-1, A, B].
                        data[0] = data[1] - 1;

                    }
                } else {
                    data = new int[logsArr.length()];
                    for (int i = 0; i < logsArr.length(); i++) {
                        JSONObject log = logsArr.getJSONObject(i);
                        data[i] = log.getInt("year");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same walk as resolveYearBean but reads each "data" value; short arrays are padded at the
     * front with zeros so they stay aligned with the padded years. One value v gives [0, 0, v];
     * two values a and b give [0, a, b].
     */
    public double[] resolveYearPowerBean(String energyData) {
        double[] data = new double[0];
        if (energyData == null) {
            return data;
        }

        JSONTokener jsonParser = new JSONTokener(energyData);
        try {
            JSONObject root;
            root = (JSONObject) jsonParser.nextValue();
            Boolean isok = root.optBoolean("result");
            if (isok) {
                JSONObject subRoot = root.getJSONObject("response");
                JSONArray logsArr = subRoot.getJSONArray("energy");
                // fewer than three values are padded with zeros in front
                if (logsArr.length() < 3) {
                    data = new double[3];
                    if (logsArr.length() == 1)
                    {
                        data[2] = logsArr.getJSONObject(0).getDouble("data");
                        data[1] = 0;
                        data[0] = 0;
                    } else if (logsArr.length() == 2)
                    {
                        for (int i = 0; i < logsArr.length(); i++) {
                            JSONObject log = logsArr.getJSONObject(i);
                            data[i + 1] = log.getDouble("data");

                        }
                        data[0] = 0;

                    }
                } else {
                    data = new double[logsArr.length()];
                    for (int i = 0; i < logsArr.length(); i++) {
                        JSONObject log = logsArr.getJSONObject(i);
                        data[i] = log.getDouble("data");
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Asks for the monthly totals of the stored year, or of the current year if none is stored;
     * the year is also the title of the month button on every outcome.
     */
    public void queryEnergyMonth() {
        showMyDialog();
        mMonthkwh.setVisibility(View.GONE);

        // The stored year may be 65535, meaning none chosen; the current year is used then but not
        // stored, so the picker also falls back to the current year.
        int monthYear = mSharePreferenceUtil.getEnergyYear();
        if (monthYear == 65535) {
            monthYear = Calendar.getInstance().get(Calendar.YEAR);
        }

        String buildMonthlyEnergyLog = null;
        try {
            buildMonthlyEnergyLog = mSocketAPI.buildMonthlyEnergyLog2(mSharePreferenceUtil.getUserName(), mSharePreferenceUtil.getSessionToken(), mIEEE, mEP, mTimezone, monthYear, mLineFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A final copy is needed because the anonymous callback below can only capture effectively
        // final locals.
        final int monthYear2 = monthYear;
        HttpUtil.post(mContext, "portal/EnergyServlet", buildMonthlyEnergyLog, new JsonHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Log.e("uuuuu month", responseString);
                disMissMyDialog();
                // On failure the button still shows the requested year, so the label matches the
                // request even though the chart keeps its old data.
                mMonthBtn.setText(monthYear2 + "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                disMissMyDialog();
                if (statusCode == 200) {

                    mMonthkwh.setVisibility(View.VISIBLE);
                    Log.i("uuuuu month", response.toString());
                    Message msg = new Message();
                    msg.what = 80002;
                    Bundle bundle = new Bundle();
                    // The title is the plain year number, such as "Y".
                    bundle.putString("title", monthYear2 + "");
                    bundle.putString("data", response.toString());
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);

                } else {
                    Log.e("uuuuu month", "statusCode");
                    disMissMyDialog();
                    mMonthBtn.setText(monthYear2 + "");
                }
            }
        });
    }

    /**
     * Reads every "data" value of response.energy into a double array of the same length, with no
     * padding; used for the hour, day and month pages. A false or missing result gives an empty
     * array.
     */
    public double[] resolvePowerBean(String energyData) {

        double[] data = new double[0];
        if (energyData == null) {
            return data;
        }

        JSONTokener jsonParser = new JSONTokener(energyData);
        try {
            JSONObject root;
            root = (JSONObject) jsonParser.nextValue();
            Boolean isok = root.optBoolean("result");
            if (isok) {
                JSONObject subRoot = root.getJSONObject("response");
                JSONArray logsArr = subRoot.getJSONArray("energy");
                data = new double[logsArr.length()];
                for (int i = 0; i < logsArr.length(); i++) {
                    JSONObject log = logsArr.getJSONObject(i);
                    data[i] = log.getDouble("data");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Asks for the daily totals of the stored year and month; with none stored it uses the current
     * month and stores it, so the day picker later opens on the same month.
     */
    public void queryEnergyDay() {
        showMyDialog();

        mDaykwh.setVisibility(View.GONE);

        int year, month;

        // Entries without a "year:" or "month:" prefix are skipped, leaving 0 for that field.
        Set<String> daySet = mSharePreferenceUtil.getEnergyYearMonth();

        if (daySet != null) {
            String[] strDaySet = daySet.toArray(new String[0]);

            year = 0;
            month = 0;

            for (int i = 0; i < strDaySet.length; i++) {
                if (strDaySet[i].contains("year:")) {
                    String strYear = strDaySet[i].substring(strDaySet[i].indexOf("year:") + 5, strDaySet[i].length());
                    year = Integer.valueOf(strYear);
                }

                if (strDaySet[i].contains("month:")) {
                    String strMonth = strDaySet[i].substring(strDaySet[i].indexOf("month:") + 6, strDaySet[i].length());
                    month = Integer.valueOf(strMonth);
                }
            }

        } else {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;

            // Storing today's year and month makes the next call and the picker agree on the month
            // shown.
            Set<String> daySet2 = new HashSet<String>();

            daySet2.add("year:" + year);
            daySet2.add("month:" + month);

            mSharePreferenceUtil.setEnergyYearMonth(daySet2);
        }

        String buildEnergyLog = null;
        try {
            // The month passed is 1 to 12, as parsed from the stored set or derived from
            // Calendar.MONTH + 1.
            buildEnergyLog = mSocketAPI.buildDailyEnergyLog(mSharePreferenceUtil.getUserName(), mSharePreferenceUtil.getSessionToken(), mIEEE, mEP, mTimezone, year, month, mLineFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // monthYear2 carries the month and monthYear3 the year, as final copies the callbacks can
        // capture.
        final int monthYear2 = month;
        final int monthYear3 = year;
        HttpUtil.post(mContext, "portal/EnergyServlet", buildEnergyLog, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Log.e("uuuuu day", responseString);
                disMissMyDialog();

                String title;
                // Months below 10 get a leading zero: year Y and month 3 give "Y-03", month 11
                // gives "Y-11". The same label is built on failure, on success and on a non-200
                // status.
                if (monthYear2 < 10) {
                    title = monthYear3 + "-0" + monthYear2;

                } else {
                    title = monthYear3 + "-" + monthYear2;
                }

                mDayBtn.setText(title);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                disMissMyDialog();
                // Only HTTP 200 forwards data; the handler then draws the chart and sets the same
                // title on mDayBtn.
                if (statusCode == 200) {

                    mDaykwh.setVisibility(View.VISIBLE);
                    Log.i("uuuuu day", response.toString());

                    Message msg = new Message();
                    msg.what = 80003;
                    Bundle bundle = new Bundle();

                    String title;
                    if (monthYear2 < 10) {
                        title = monthYear3 + "-0" + monthYear2;

                    } else {
                        title = monthYear3 + "-" + monthYear2;
                    }
                    bundle.putString("title", title);
                    bundle.putString("data", response.toString());
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);

                } else {
                    Log.e("uuuuu day", "statusCode");
                    disMissMyDialog();
                    String title;
                    if (monthYear2 < 10) {
                        title = monthYear3 + "-0" + monthYear2;

                    } else {
                        title = monthYear3 + "-" + monthYear2;
                    }

                    mDayBtn.setText(title);
                }
            }
        });
    }

    /**
     * Asks for the hourly values of the stored day, falling back to today and storing it; this is
     * the query onCreate runs first, after the stored day has been cleared.
     */
    public void queryEnergyHour() {
        showMyDialog();

        mHourkwh.setVisibility(View.GONE);

        int year, month, day;

        // Same prefix parsing as in onClick: "day:" is matched separately, so its order in the set
        // does not matter.
        Set<String> hourSet = mSharePreferenceUtil.getEnergyYearMonthDay();

        if (hourSet != null) {
            String[] strHourSet = hourSet.toArray(new String[0]);

            year = 0;
            month = 0;
            day = 0;

            for (int i = 0; i < strHourSet.length; i++) {
                if (strHourSet[i].contains("year:")) {
                    String strYear = strHourSet[i].substring(strHourSet[i].indexOf("year:") + 5, strHourSet[i].length());
                    year = Integer.valueOf(strYear);
                }

                if (strHourSet[i].contains("month:")) {
                    String strMonth = strHourSet[i].substring(strHourSet[i].indexOf("month:") + 6, strHourSet[i].length());
                    month = Integer.valueOf(strMonth);
                }

                if (strHourSet[i].contains("day:")) {
                    String strDay = strHourSet[i].substring(strHourSet[i].indexOf("day:") + 4, strHourSet[i].length());
                    day = Integer.valueOf(strDay);
                }
            }

        } else {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

            Set<String> hourSet2 = new HashSet<String>();

            hourSet2.add("year:" + year);
            hourSet2.add("month:" + month);
            hourSet2.add("day:" + day);

            // Stored so the hour picker opens on the day whose data is shown.
            mSharePreferenceUtil.setEnergyYearMonthDay(hourSet2);
        }

        String buildThreePhaseEnergyLog = null;
        try {
            // The day view uses buildThreePhaseEnergyLog with year, 1-based month and day of
            // month.
            buildThreePhaseEnergyLog = mSocketAPI.buildThreePhaseEnergyLog(mSharePreferenceUtil.getUserName(), mSharePreferenceUtil.getSessionToken(), mIEEE, mEP, mTimezone, year, month, day, mLineFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // monthYear2 is the month, monthYear3 the year and day2 the day, copied as finals for the
        // callbacks.
        final int monthYear2 = month;
        final int monthYear3 = year;
        final int day2 = day;
        HttpUtil.post(mContext, "portal/EnergyServlet", buildThreePhaseEnergyLog, new JsonHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Log.e("uuuuu hour", responseString);
                disMissMyDialog();

                // Month and day are each zero-padded below 10: year Y, month 3, day 7 give
                // "Y-03-07"; month 12, day 25 give "Y-12-25".
                String title;
                if (monthYear2 < 10) {
                    if (day2 < 10) {
                        title = monthYear3 + "-0" + monthYear2 + "-0" + day2;
                    } else {
                        title = monthYear3 + "-0" + monthYear2 + "-" + day2;
                    }

                } else {
                    if (day2 < 10) {
                        title = monthYear3 + "-" + monthYear2 + "-0" + day2;
                    } else {
                        title = monthYear3 + "-" + monthYear2 + "-" + day2;
                    }
                }

                mHourBtn.setText(title);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                disMissMyDialog();
                if (statusCode == 200) {

                    mHourkwh.setVisibility(View.VISIBLE);
                    Log.i("uuuuu hour", response.toString());

                    Message msg = new Message();
                    msg.what = 80004;
                    Bundle bundle = new Bundle();

                    String title;
                    // The success path builds the same padded label and sends it as the title for
                    // the handler to set on mHourBtn.
                    if (monthYear2 < 10) {
                        if (day2 < 10) {
                            title = monthYear3 + "-0" + monthYear2 + "-0" + day2;
                        } else {
                            title = monthYear3 + "-0" + monthYear2 + "-" + day2;
                        }

                    } else {
                        if (day2 < 10) {
                            title = monthYear3 + "-" + monthYear2 + "-0" + day2;
                        } else {
                            title = monthYear3 + "-" + monthYear2 + "-" + day2;
                        }
                    }

                    bundle.putString("title", title);
                    bundle.putString("data", response.toString());
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);

                } else {
                    Log.e("uuuuu hour", "statusCode");
                    disMissMyDialog();
                    String title;
                    if (monthYear2 < 10) {
                        if (day2 < 10) {
                            title = monthYear3 + "-0" + monthYear2 + "-0" + day2;
                        } else {
                            title = monthYear3 + "-0" + monthYear2 + "-" + day2;
                        }

                    } else {
                        if (day2 < 10) {
                            title = monthYear3 + "-" + monthYear2 + "-0" + day2;
                        } else {
                            title = monthYear3 + "-" + monthYear2 + "-" + day2;
                        }
                    }

                    mHourBtn.setText(title);
                }
            }
        });
    }

    /**
     * The back key goes to the main activity through AppManager; returning false reports no key,
     * the back key included, as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().backToMainActivity();
        }
        return false;
    }

    /**
     * Reacts to device responses delivered through the base activity, after letting the base class
     * handle them first; a null bean and a real bean are handled along separate paths.
     */
    @Override
    public void getMessage(int sequence, final BaseBean bean) {
        super.getMessage(sequence, bean);

        if (bean == null) {
            // Codes 40001 to 40999, except 40006, are handed to doError when no bean came back;
            // other null-bean codes fall through to the branches below.
            if (sequence >= 40001 && sequence <= 40999 && sequence != 40006) {
                doError(sequence);
                return;
            } else if (sequence == 50008 || sequence == 1221) {
                String realpower = DeviceManager.getInstance(PlugHistoryMainActivity.this)
                        .queryDeviceInfo(mIEEE, mEP, AppConfig.currentSession.getToken())
                        .getPower();
                // Double.valueOf throws NumberFormatException when the stored power string is not
                // numeric, and NullPointerException when it is null.
                Double mPlugPower = Double.valueOf(realpower);

                // Time fields are taken in UTC and passed to TimeUtil.toEpochSeconds; the month
                // given is Calendar's zero-based month.
                Calendar now4OwonTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                long timeStamp = TimeUtil.toEpochSeconds(now4OwonTime.get(Calendar.YEAR), now4OwonTime.get(Calendar.MONTH), now4OwonTime.get(Calendar.DATE), now4OwonTime.get(Calendar.HOUR_OF_DAY)
                        , now4OwonTime.get(Calendar.MINUTE), now4OwonTime.get(Calendar.SECOND));

                // The result is packed into a RealtimeBean with sequence 1026 and the time just
                // computed.
                RealtimeBean realtimeBean = new RealtimeBean();
                realtimeBean.setResult(true);
                realtimeBean.setSequence(1026);
                realtimeBean.setDescription("");
                realtimeBean.setPower(mPlugPower);
                realtimeBean.setTime(timeStamp);

                return;
            } else if (sequence == 50005) {
                String switchgear = DeviceManager.getInstance(PlugHistoryMainActivity.this)
                        .queryDeviceInfo(mIEEE, mEP, AppConfig.currentSession.getToken())
                        .getSwitchgear();

                // equals is called on the stored state, so a null switchgear value throws
                // NullPointerException here.
                if (switchgear.equals("off")) {
                    Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    long time = TimeUtil.toEpochSeconds(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)
                            , mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), mCalendar.get(Calendar.SECOND));

                    Double mPlugPower = 0d;
                    RealtimeBean realtimeBean = new RealtimeBean();
                    realtimeBean.setResult(true);
                    realtimeBean.setSequence(1026);
                    realtimeBean.setDescription("");
                    realtimeBean.setPower(mPlugPower);
                    realtimeBean.setTime(time);
                }
                return;
            }
            return;
        }

        // With a non-null bean the same two codes are handled as in the null case: the power or
        // switch state again comes from DeviceManager, not from the bean.
        if (sequence == 50008 || sequence == 1221) {
            String realpower = DeviceManager.getInstance(PlugHistoryMainActivity.this)
                    .queryDeviceInfo(mIEEE, mEP, AppConfig.currentSession.getToken())
                    .getPower();

            Double mPlugPower = Double.valueOf(realpower);

            Calendar now4OwonTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            long timeStamp = TimeUtil.toEpochSeconds(now4OwonTime.get(Calendar.YEAR), now4OwonTime.get(Calendar.MONTH), now4OwonTime.get(Calendar.DATE), now4OwonTime.get(Calendar.HOUR_OF_DAY)
                    , now4OwonTime.get(Calendar.MINUTE), now4OwonTime.get(Calendar.SECOND));

            RealtimeBean realtimeBean = new RealtimeBean();
            realtimeBean.setResult(true);
            realtimeBean.setSequence(1026);
            realtimeBean.setDescription("");
            realtimeBean.setPower(mPlugPower);
            realtimeBean.setTime(timeStamp);


        } else if (sequence == 50005) {
            String switchgear = DeviceManager.getInstance(PlugHistoryMainActivity.this)
                    .queryDeviceInfo(mIEEE, mEP, AppConfig.currentSession.getToken())
                    .getSwitchgear();

            // As above, a bean with zero power and the current UTC time is built only when the
            // plug is off.
            if (switchgear.equals("off")) {
                Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                long time = TimeUtil.toEpochSeconds(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)
                        , mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), mCalendar.get(Calendar.SECOND));

                Double mPlugPower = 0d;
                RealtimeBean realtimeBean = new RealtimeBean();
                realtimeBean.setResult(true);
                realtimeBean.setSequence(1026);
                realtimeBean.setDescription("");
                realtimeBean.setPower(mPlugPower);
                realtimeBean.setTime(time);

            }

            return;
        }
    }

    /**
     * Only passes the result on to the base activity; this screen handles no activity results
     * itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        return;
    }


}
