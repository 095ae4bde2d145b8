/*
 * Shows a plug's stored energy history as four horizontal bar charts (hour, day, month and year)
 * on a sliding pager, with four indicator dots that follow the current page. Each query method
 * reads the chosen date from shared preferences, or falls back to today, builds request parameters
 * with CommandBuilder and posts them to the energy servlet. A successful HTTP 200 reply is handed
 * as a JSON string, plus a title, to mHandler with a page-specific message code. The handler
 * parses it with the resolve methods, reconfigures the matching chart with an init method and
 * fills it through setData. The date labels open wheel dialogs that store the new date and query
 * again; onCreate clears the stored dates, so every visit starts from the current date.
 */
package com.app.owon.hvac.activity;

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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.command.CommandBuilder;
import app.command.DeviceResponseParser;
import http.HttpUtil;
import app.overlay.PowerInfoWindow;
import app.text.TimeDialogs;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.EnergyPowerBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class AC211PlugHistoryMainActivity extends BaseActivity implements View.OnClickListener 
{
	public static final String DEVICEID="plughistorymainactivity";
	int lastX;
	int lastY;
	/**
	 * Device address from the launching intent's "ieee" extra; it is sent with every energy query.
	 */
	public String mIEEE;
	/**
	 * Endpoint from the "ep" extra, defaulting to 0 when the extra is absent; it is sent with
	 * every query.
	 */
	public int mEP;
	/**
	 * Read from the "deviceType" extra, with 0xffff when the extra is absent.
	 */
	public int mDeviceType;
	/**
	 * Read from the "flag" extra, defaulting to 0xff; it is passed as the last argument of each
	 * build query call.
	 */
	public int mLineFlag;
	/**
	 * Timezone offset in hours, computed once in onCreate from the stored timezone string. A
	 * timezone change made while this screen is open does not reach the queries until the activity
	 * is recreated.
	 */
	public float mTimezone;
	/**
	 * Builds the JSON request parameters for the four energy queries.
	 */
	private CommandBuilder mSocketAPI;
	private Context mContext;
	/**
	 * Typeface loaded from assets in onCreate and applied to axis labels and bar values by every
	 * chart setup method, so it must be loaded before any data arrives.
	 */
	private Typeface mTfLight;
	
    private TextView mFirstTabBtn;
    private TextView mSecondTabBtn;
    /**
     * Pager holding the four chart pages; its page-change listener, set in findView, drives both
     * the queries and the indicator dots.
     */
    private SlidePageView mSlidePageView;
    /**
     * Indicator dots; exactly one shows the selected drawable, matching the current pager page.
     */
    private ImageView mPointOne;
    private ImageView mPointTwo;
    private ImageView mPointThree;
    private ImageView mPointFour;
    
    /**
     * Tappable date labels: each opens a date picker and also serves as the title of its chart
     * once a query finishes.
     */
    private TextView mHourBtn;
    private TextView mDayBtn;
    private TextView mMonthBtn;
    
    /**
     * kWh unit labels: each is hidden when its query starts and shown again only after an HTTP 200
     * reply.
     */
    private TextView mHourkwh;
    private TextView mDaykwh;
    private TextView mMonthkwh;
    private TextView mYearkwh;
    
    /**
     * Holds the selected date for each chart (hour: year, month and day; day: year and month;
     * month: year), which the pickers write and the queries read.
     */
    private SharePreferenceUtil mSharePreferenceUtil;
    
	private HorizontalBarChart mHourChart;
	private HorizontalBarChart mDayChart;
	private HorizontalBarChart mMonthChart;
	private HorizontalBarChart mYearChart;
	
	/**
	 * Rebuilt as a new list on every setData call, so it only ever holds the entries of the chart
	 * most recently filled.
	 */
	private ArrayList<BarEntry> yVals1;
	
	/**
	 * Starts at 0, so swiping back to page 0 right after launch does not re-query the hour data
	 * that onCreate already requested.
	 */
	private int mCurrentSlidePage;
    /**
     * Duration in milliseconds of the bar-growing animation that each chart setup method starts.
     */
    int mAnimateYTime=1500;
    
    /**
     * Created with no explicit Looper, so it dispatches on the thread that built the activity,
     * which is where the chart views are updated. Each code is sent by exactly one query: 80004 by
     * the hour query, 80003 by day, 80002 by month and 80001 by year. The bundle carries the raw
     * response as "data" and, for all but the year query, a "title".
     */
    private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 80004:
				// Yields an empty array when the reply has a false or missing "result" or fails to
				// parse; the title is still applied below, but the chart then keeps whatever it
				// showed before.
				double mPower[]=resolvePowerBean(msg.getData().getString("data"));
				EnergyPowerBean mEnergyPowerBean=new EnergyPowerBean();
				mEnergyPowerBean.setCurrentIndex(0);
				mEnergyPowerBean.setResult(true);
				mEnergyPowerBean.setSequence(80004);
				mEnergyPowerBean.setPower(mPower);
				mEnergyPowerBean.setTitle(msg.getData().getString("title"));
				mHourBtn.setText(msg.getData().getString("title"));
				
				// A non-empty array, for example 24 values, reconfigures the chart and then fills
				// it with entries at x = 0 to 23.
				if(mPower.length!=0)
				{
					initHourChart();
    		        setData(mEnergyPowerBean, 0);
				}
				break;
				
			case 80003:
				double mPower3[]=resolvePowerBean(msg.getData().getString("data"));
				EnergyPowerBean mEnergyPowerBean3=new EnergyPowerBean();
				mEnergyPowerBean3.setCurrentIndex(1);
				mEnergyPowerBean3.setResult(true);
				mEnergyPowerBean3.setSequence(80003);
				mEnergyPowerBean3.setPower(mPower3);
				mEnergyPowerBean3.setTitle(msg.getData().getString("title"));
				mDayBtn.setText(msg.getData().getString("title"));
				if(mPower3.length!=0)
				{
					// The x-axis label count is set to the number of values returned, one label
					// per day.
					initDayChart(1, mPower3.length);
    		        setData(mEnergyPowerBean3, 1);
				}
				break;
				
			case 80002:
				double mPower2[]=resolvePowerBean(msg.getData().getString("data"));
				EnergyPowerBean mEnergyPowerBean2=new EnergyPowerBean();
				mEnergyPowerBean2.setCurrentIndex(2);
				mEnergyPowerBean2.setResult(true);
				mEnergyPowerBean2.setSequence(80002);
				mEnergyPowerBean2.setPower(mPower2);
				mEnergyPowerBean2.setTitle(msg.getData().getString("title"));
				mMonthBtn.setText(msg.getData().getString("title"));
				
				// At least two values are needed for bars; with zero or one, the chart is reset
				// and its data set to null, so a year with a single month shows an empty chart
				// instead of keeping the previous year's bars.
				if(mPower2.length!=0&&mPower2.length!=1)
				{
					initMonthChart(1, mPower2.length);
    		        setData(mEnergyPowerBean2, 2);
				}
				else
				{
					initMonthChart(0, 0);
					mMonthChart.setData(null);
				}
				break;	
			case 80001:
				// Both arrays are parsed from the same reply and padded the same way, so on a
				// reply with a true result they have equal length and index i of the powers
				// belongs to year i.
				int years[]=resolveYearBean(msg.getData().getString("data"));
				double mPower1[]=resolveYearPowerBean(msg.getData().getString("data"));
				EnergyPowerBean mEnergyPowerBean1=new EnergyPowerBean();
				mEnergyPowerBean1.setCurrentIndex(3);
				mEnergyPowerBean1.setResult(true);
				mEnergyPowerBean1.setSequence(80001);
				mEnergyPowerBean1.setPower(mPower1);
				// The year page has no picker and no title label, so the title stays empty.
				mEnergyPowerBean1.setTitle("");
				mEnergyPowerBean1.setYear(years);
				// With a true result, years is never empty, because the parser pads it to at least
				// three; only a false or missing result or a parse failure skips the chart.
				if(years.length!=0)
				{
					initYearChart(0, years);
    		        setData(mEnergyPowerBean1, 3);
				}
				break;	
			}
		}
	};
	
    /**
     * Binds views and listeners; it must run after setContentView and before any query, because
     * the queries touch the kWh labels found here.
     */
    private void findView()
	{
    	findViewById(R.id.left_iv).setOnClickListener(this);
        
        mFirstTabBtn = (TextView) findViewById(R.id.first_tab_btn);
        mSecondTabBtn = (TextView) findViewById(R.id.second_tab_btn);
        mFirstTabBtn.setOnClickListener(this);
        mSecondTabBtn.setOnClickListener(this);
        
        mFirstTabBtn.setText(getResources().getString(R.string.realtime_btn_text));
        mSecondTabBtn.setText(getResources().getString(R.string.history_btn_text));
        // Marks this screen as the history tab; onClick ignores taps on the selected tab.
        mSecondTabBtn.setSelected(true);
        
        mHourBtn=(TextView)findViewById(R.id.hour);
        mDayBtn=(TextView)findViewById(R.id.day);
        mMonthBtn=(TextView)findViewById(R.id.month);
        mHourBtn.setOnClickListener(this);
        mDayBtn.setOnClickListener(this);
        mMonthBtn.setOnClickListener(this);
        
        mHourChart=(HorizontalBarChart)findViewById(R.id.history_detail_hour);
        mDayChart=(HorizontalBarChart)findViewById(R.id.history_detail_day);
        mMonthChart=(HorizontalBarChart)findViewById(R.id.history_detail_month);
        mYearChart=(HorizontalBarChart)findViewById(R.id.history_detail_year);
        
        mPointOne=(ImageView)findViewById(R.id.point_one);
        mPointTwo=(ImageView)findViewById(R.id.point_two);
        mPointThree=(ImageView)findViewById(R.id.point_three);
        mPointFour=(ImageView)findViewById(R.id.point_four);
        
        mHourkwh=(TextView)findViewById(R.id.hour_kwh);
        mDaykwh=(TextView)findViewById(R.id.day_kwh);
        mMonthkwh=(TextView)findViewById(R.id.month_kwh);
        mYearkwh=(TextView)findViewById(R.id.year_kwh);
        
        mSlidePageView = (SlidePageView) findViewById(R.id.slidepageviewtest_ui_SlidePageView_test);
        mSlidePageView.setOnPageViewChangedListener(new SlidePageView.OnPageViewChangedListener() {
			
			@Override
			public void onPageViewChanged(int page, View view) {
				// Queries only when the page really changed, then moves the selected dot to the
				// new page. Each page change fetches fresh data; there is no cache per page.
				if (page != mCurrentSlidePage) {
				switch (page) {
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
					break;
				
				}
				}
				// Recorded after the switch, so the next change is compared against the page now
				// shown.
				mCurrentSlidePage = page;
			}
		});
	}
    
    /**
     * Called on every hour reply before setData, so the axes are reapplied and the Y animation
     * replays on each refresh.
     */
    private void initHourChart()
    {
        mHourChart.setDrawBarShadow(false);
        mHourChart.setDrawValueAboveBar(true);
        mHourChart.getDescription().setEnabled(false);
        
        // The charting library draws the value text above the bars only while the number of
        // visible entries is below this limit.
        mHourChart.setMaxVisibleValueCount(60);
        
        mHourChart.setPinchZoom(false);
        mHourChart.setDrawGridBackground(false);
        mHourChart.setFitBars(true);
        mHourChart.animateY(mAnimateYTime);

        // With touch disabled, tapping cannot highlight a bar, so the marker set below does not
        // appear from user taps.
        mHourChart.setDragEnabled(false);
        mHourChart.setScaleEnabled(false);
        mHourChart.setTouchEnabled(false);
        mHourChart.setClickable(false);
        PowerInfoWindow mv = new PowerInfoWindow(mContext, R.layout.custom_marker_view);
        mHourChart.setMarker(mv);

        XAxis xAxis = mHourChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Twenty-four labels, one per hour entry at x = 0 to 23.
        xAxis.setLabelCount(24);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineWidth(2f);
        xAxis.setAxisLineColor(Color.WHITE);

        YAxis leftAxis = mHourChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // The value axis starts at zero, so bars grow from zero; only the right value axis is
        // drawn, in white, while the left one is disabled.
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

        // The legend is disabled, so the layout settings here have no visible effect while it
        // stays off.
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
     * Same setup as the hour chart except for the label count, which is the number of days in the
     * reply, and a marker bound to this chart.
     */
    private void initDayChart(int index,int count)
    {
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
    	// For example, a reply with 30 values asks for 30 labels at x = 1 to 30.
    	xAxis.setLabelCount(count);
    	xAxis.setTextColor(Color.WHITE);
    	xAxis.setAxisLineWidth(2f);
    	xAxis.setAxisLineColor(Color.WHITE);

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
    	rightAxis.setAxisLineWidth(2f);
    	rightAxis.setAxisLineColor(Color.WHITE);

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
     * Same setup as the day chart; the handler passes a count of 0 when it is about to clear the
     * chart because there are too few values.
     */
    private void initMonthChart(int index,int count)
    {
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
    	mv.setChartView(mMonthChart);
    	mMonthChart.setMarker(mv);

    	XAxis xAxis = mMonthChart.getXAxis();
    	xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    	xAxis.setTypeface(mTfLight);
    	xAxis.setDrawAxisLine(true);
    	xAxis.setDrawGridLines(false);
    	xAxis.setLabelCount(count);
    	xAxis.setTextColor(Color.WHITE);
    	xAxis.setAxisLineWidth(2f);
    	xAxis.setAxisLineColor(Color.WHITE);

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
     * The x values on this chart are the year numbers themselves (see setData case 3), so the
     * label count equals the number of years and the formatter receives the same year array.
     */
    private void initYearChart(int index,int[] count)
    {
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
    	xAxis.setLabelCount(count.length);
    	xAxis.setTextColor(Color.WHITE);
    	xAxis.setAxisLineWidth(2f);
    	xAxis.setAxisLineColor(Color.WHITE);
    	// The year array from resolveYearBean is passed in, so the labels and the bars are built
    	// from the same padded list.
    	xAxis.setValueFormatter(new IntValueFormatter(count));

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
     * Turns the parsed values into bar entries for the chart selected by index (0 hour, 1 day, 2
     * month, 3 year). When the chart already holds a data set, only its values are swapped and
     * both the data and the chart are notified, keeping the earlier styling. Otherwise a styled
     * data set and BarData are built once.
     */
    private void setData(EnergyPowerBean energyPowerBean,int index)
    {
    	yVals1 = new ArrayList<BarEntry>();
    	ArrayList<BarEntry> yVals2= new ArrayList<BarEntry>();

    	switch (index) {
    	// Hour entries use zero-based x, so value i sits at hour i: [0.2, 0.4] becomes (0, 0.2)
    	// and (1, 0.4).
    	case 0:
    		for (int i = 0; i < energyPowerBean.getPower().length; i++) 
    		{
    			float val=(float) energyPowerBean.getPower()[i];
    			yVals1.add(new BarEntry(i, val));  
    		}
    		if (mHourChart.getData() != null &&
    				mHourChart.getData().getDataSetCount() > 0) {
    			// Reuse path: replacing the values alone is not enough; both notify calls are
    			// needed for the chart to recompute its ranges and redraw.
    			mHourChart.getData().getDataSetByIndex(0).setValues(yVals1);
    			mHourChart.getData().notifyDataChanged();
    			mHourChart.notifyDataSetChanged();
    		} else {
    			IBarDataSet set1;
    					// Empty label because the legend is disabled on every chart.
    					set1 = new BarDataSet(yVals1, "");

    			set1.setDrawIcons(false);
    			set1.setColor(Color.argb(255, 243, 152, 28));
    			set1.setDrawValues(true);

    			ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    			dataSets.add(set1);

    			BarData data = new BarData(dataSets);
    			data.setValueTextSize(10f);
    			data.setValueTypeface(mTfLight);
    			// Bar width in x-axis units: with one entry per whole x value, 0.5 leaves half a
    			// unit of space between neighbouring bars.
    			data.setBarWidth(0.5f);
    			data.setValueTextColor(Color.argb(255, 125, 125, 125));
    			data.setDrawValues(true);
    			mHourChart.setData(data);
    		}
    		break;
    	case 1:
    		for (int i = 0; i < energyPowerBean.getPower().length; i++) 
    		{
    			float val=(float) energyPowerBean.getPower()[i];
    			// Day entries are one-based, so value i is drawn at day i + 1: [1.2, 0.5] becomes
    			// (1, 1.2) and (2, 0.5).
    			yVals1.add(new BarEntry(i+1, val));  
    		}
    		if (mDayChart.getData() != null &&
    				mDayChart.getData().getDataSetCount() > 0) {
    			mDayChart.getData().getDataSetByIndex(0).setValues(yVals1);
    			mDayChart.getData().notifyDataChanged();
    			mDayChart.notifyDataSetChanged();
    		} else {
    			IBarDataSet set1;
    					set1 = new BarDataSet(yVals1, "");

    			set1.setDrawIcons(false);
    			set1.setColor(Color.argb(255, 243, 152, 28));
    			set1.setDrawValues(true);

    			ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    			dataSets.add(set1);

    			BarData data = new BarData(dataSets);
    			data.setValueTextSize(10f);
    			data.setValueTypeface(mTfLight);
    			data.setBarWidth(0.5f);
    			data.setValueTextColor(Color.argb(255, 125, 125, 125));
    			data.setDrawValues(true);
    			mDayChart.setData(data);
    		}
    		break;
    	case 2:
    		for (int i = 0; i < energyPowerBean.getPower().length; i++) 
    		{
    			float val=(float) energyPowerBean.getPower()[i];
    			// Month entries are one-based as well, so January sits at x = 1.
    			yVals1.add(new BarEntry(i+1, val));  
    		}
    		if (mMonthChart.getData() != null &&
    				mMonthChart.getData().getDataSetCount() > 0) {
    			mMonthChart.getData().getDataSetByIndex(0).setValues(yVals1);
    			mMonthChart.getData().notifyDataChanged();
    			mMonthChart.notifyDataSetChanged();
    		} else {
    			IBarDataSet set1;
    					set1 = new BarDataSet(yVals1, "");

    			set1.setDrawIcons(false);
    			set1.setColor(Color.argb(255, 243, 152, 28));
    			set1.setDrawValues(true);

    			ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    			dataSets.add(set1);

    			BarData data = new BarData(dataSets);
    			data.setValueTextSize(10f);
    			data.setValueTypeface(mTfLight);
    			data.setBarWidth(0.5f);
    			data.setValueTextColor(Color.argb(255, 125, 125, 125));
    			data.setDrawValues(true);
    			mMonthChart.setData(data);
    		}
    		break;
    	case 3:
    		for (int i = 0; i < energyPowerBean.getPower().length; i++) 
    		{
    			float val=(float) energyPowerBean.getPower()[i];
    			// The x value is the year number from the bean, so for years [Y-2, Y-1, Y] and
    			// powers [0, 0, 3.1] the bars sit at x = Y-2, Y-1 and Y. This relies on the year
    			// and power arrays having the same length.
    			yVals1.add(new BarEntry(energyPowerBean.getYear()[i], val));  
    		}
    		if (mYearChart.getData() != null &&
    				mYearChart.getData().getDataSetCount() > 0) {
    			mYearChart.getData().getDataSetByIndex(0).setValues(yVals1);
    			mYearChart.getData().notifyDataChanged();
    			mYearChart.notifyDataSetChanged();
    		} else {
    			IBarDataSet set1;
    					set1 = new BarDataSet(yVals1, "");

    			set1.setDrawIcons(false);
    			set1.setColor(Color.argb(255, 243, 152, 28));
    			set1.setDrawValues(true);

    			ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    			dataSets.add(set1);

    			BarData data = new BarData(dataSets);
    			data.setValueTextSize(10f);
    			data.setValueTypeface(mTfLight);
    			data.setBarWidth(0.5f);
    			data.setValueTextColor(Color.argb(255, 125, 125, 125));
    			data.setDrawValues(true);
    			mYearChart.setData(data);
    		}
    		break;
    	}
    }
    
    /**
     * Expects an object with a "result" flag and, when the flag is true, "response" holding an
     * "energy" array of objects that each carry a numeric "data". It returns an empty array for a
     * null input, a false or missing flag, or a parse error before allocation.
     */
    public double[] resolvePowerBean(String json) {
		double[] power=new double[0];
    	
		if (json == null)
			return power;
		JSONTokener jsonParser = new JSONTokener(json);
		try {
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			// optBoolean gives false when "result" is absent or not a boolean, which yields the
			// empty array.
			boolean result=jsonObject.optBoolean("result");
			if(result)
			{
				JSONObject responseJSONObject=jsonObject.getJSONObject("response");
				JSONArray energyJSONArray=responseJSONObject.getJSONArray("energy");
				// The array is allocated before the loop, so if entry k lacks "data" the exception
				// stops the loop and the returned array has its first k values followed by zeros.
				power=new double[energyJSONArray.length()];
				for(int i=0;i<energyJSONArray.length();i++)
				{
					JSONObject content=energyJSONArray.getJSONObject(i);
					power[i]=content.getDouble("data");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return power;
	}

	/**
	 * Reads the "year" of each "energy" entry, padding short lists to three years so the year
	 * chart always has at least three bars. It returns an empty array on a null input, a false or
	 * missing result, or an early parse error.
	 */
	public int[] resolveYearBean(String json) {
		int[] year=new int[0];
    	
		if (json == null)
			return year;
		JSONTokener jsonParser = new JSONTokener(json);
		try {
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			boolean result=jsonObject.optBoolean("result");
			if(result)
			{
				JSONObject responseJSONObject=jsonObject.getJSONObject("response");
				JSONArray energyJSONArray=responseJSONObject.getJSONArray("energy");
				// Fewer than three years: pad with the preceding years so three bars are shown
				if(energyJSONArray.length()<3)
				{
					// With zero entries, neither branch below runs, so the result is three zero
					// years; resolveYearPowerBean gives three zero values to match.
					year=new int[3];
					if(energyJSONArray.length()==1)
					{
						// One entry for year Y gives [Y-2, Y-1, Y]: the reported year goes last
						// and the padding counts backwards.
						int data=energyJSONArray.getJSONObject(0).getInt("year");
						year[2]=data;
						year[1]=data-1;
						year[0]=data-2;
					}
					else if(energyJSONArray.length()==2)
					{
						// Two entries, Y1 then Y2, fill slots 1 and 2, and slot 0 becomes Y1 - 1,
						// giving [Y1-1, Y1, Y2].
						for(int i=0;i<energyJSONArray.length();i++)
						{
							int data=energyJSONArray.getJSONObject(i).getInt("year");
							year[i+1]=data;
						}
						year[0]=year[1]-1;
					}
				}
				else
				{
					// Three or more entries are copied in reply order, with no padding or sorting.
					year=new int[energyJSONArray.length()];
					for(int i=0;i<energyJSONArray.length();i++)
					{
						
						int data=energyJSONArray.getJSONObject(i).getInt("year");
						year[i]=data;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return year;
	}
	
	/**
	 * Reads "data" from the same "energy" entries and pads to the same length and positions as
	 * resolveYearBean, so index i here pairs with year i there.
	 */
	public double[] resolveYearPowerBean(String json) {
		double[] power=new double[0];
    	
		if (json == null)
			return power;
		JSONTokener jsonParser = new JSONTokener(json);
		try {
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			boolean result=jsonObject.optBoolean("result");
			if(result)
			{
				JSONObject responseJSONObject=jsonObject.getJSONObject("response");
				JSONArray energyJSONArray=responseJSONObject.getJSONArray("energy");
				// Padded years get zero energy, matching resolveYearBean
				if(energyJSONArray.length()<3)
				{
					power=new double[3];
					if(energyJSONArray.length()==1)
					{
						// One entry: its value goes to the last slot and the two padded earlier
						// years get 0.
						Double data=energyJSONArray.getJSONObject(0).getDouble("data");
						power[2]=data;
						power[1]=0;
						power[0]=0;
					}
					else if(energyJSONArray.length()==2)
					{
						// Two entries shift into slots 1 and 2, and slot 0 becomes 0, matching the
						// padded year in resolveYearBean.
						for(int i=0;i<energyJSONArray.length();i++)
						{
							Double data=energyJSONArray.getJSONObject(i).getDouble("data");
							power[i+1]=data;
						}
						power[0]=0;
					}
				}
				else
				{
					power=new double[energyJSONArray.length()];
					for(int i=0;i<energyJSONArray.length();i++)
					{
						Double data=energyJSONArray.getJSONObject(i).getDouble("data");
						power[i]=data;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return power;
	}
    
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.first_tab_btn:
			// The first tab is never selected on this screen, so a tap on it closes the activity.
			if (mFirstTabBtn.isSelected())
				break;
			else
				finish();
			break;
			
		case R.id.second_tab_btn:
			// The history tab is already the current one, so both branches just break and do not
			// fall through into the hour case.
			if (mSecondTabBtn.isSelected())
				break;
			else
				break;
			
			case R.id.hour:
				// Seeds the picker with the stored hour-chart date, or today when none is stored.
				int mHourYear = 0, mHourMonth = 0, mHourDay = 0;
		        Set<String> mset3 = mSharePreferenceUtil.getHourChartDate();
		        if (mset3 != null) {
		        	// Each stored string has the form "key:value" and the set has no order, so
		        	// every string is checked against every key and the digits after the key are
		        	// parsed; "month:3" gives month 3.
		        	String msets3[] = mset3.toArray(new String[0]);
		        	for (int i = 0; i < msets3.length; i++) {
		        		if (msets3[i].contains("year:"))
		        			mHourYear = Integer.valueOf(msets3[i].substring(msets3[i].indexOf("year:") + 5, msets3[i].length()));
		        		if (msets3[i].contains("month:"))
		        			mHourMonth = Integer.valueOf(msets3[i].substring(msets3[i].indexOf("month:") + 6, msets3[i].length()));
		        		if (msets3[i].contains("day:"))
		        			mHourDay = Integer.valueOf(msets3[i].substring(msets3[i].indexOf("day:") + 4, msets3[i].length()));
		        	}
		        } else {
		        	mHourYear = Calendar.getInstance().get(Calendar.YEAR);
		        	// Calendar months are zero-based, so 1 is added to match the 1 to 12 months
		        	// stored by the pickers.
		        	mHourMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		        	mHourDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		        }
		        TimeDialogs.createDateWheelEnergyDialog(mContext, mHourYear, mHourMonth, mHourDay,
		                new TimeDialogs.OnWheelEnergyDateListener() {
		                    @Override
		                    public void onDateSelected(View view, int year, int month, int day) {
		                        Set<String> mset = new HashSet<String>();
		                        mset.add("year:" + year);
		                        mset.add("month:" + month);
		                        mset.add("day:" + day);
		                        // The choice is stored before querying because queryEnergyHour
		                        // reads the date back from preferences and not from these
		                        // parameters.
		                        mSharePreferenceUtil.setHourChartDate(mset);
		                        queryEnergyHour();
		                    }
		                }).show();
		        break;
		        
		        // Same pattern as the hour picker, with only a year and month stored for the day
		        // chart.
		        case R.id.day:
		            int mDayYear = 0, mDayMonth = 0;
		            Set<String> mset2 = mSharePreferenceUtil.getDayChartDate();
		            if (mset2 != null) {
		            	String msets2[] = mset2.toArray(new String[0]);
		            	for (int i = 0; i < msets2.length; i++) {
		            		if (msets2[i].contains("year:"))
		            			mDayYear = Integer.valueOf(msets2[i].substring(msets2[i].indexOf("year:") + 5, msets2[i].length()));
		            		if (msets2[i].contains("month:"))
		            			mDayMonth = Integer.valueOf(msets2[i].substring(msets2[i].indexOf("month:") + 6, msets2[i].length()));
		            	}
		            } else {
		            	mDayYear = Calendar.getInstance().get(Calendar.YEAR);
		            	mDayMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		            }
		            TimeDialogs.createMonthWheelEnergyDialog(mContext, mDayYear, mDayMonth,
		                    new TimeDialogs.OnWheelMonthListener() {
		                        @Override
		                        public void onMonthSelected(View view, int year, int month) {
		                            Set<String> mset = new HashSet<String>();
		                            mset.add("year:" + year);
		                            mset.add("month:" + month);
		                            mSharePreferenceUtil.setDayChartDate(mset);
		                            // Queries after storing, so queryEnergyDay picks up the new
		                            // year and month.
		                            queryEnergyDay();
		                        }
		                    }).show();
		            break;
		            
		        case R.id.month:
		            // 0xffff is the value onCreate stores for "no year chosen yet"; it is replaced
		            // by the current year before the picker opens.
		            int mMonthYear = mSharePreferenceUtil.getMonthChartYear();
		            if (mMonthYear == 0xffff) {
		                mMonthYear = Calendar.getInstance().get(Calendar.YEAR);
		            }
		            TimeDialogs.createYearWheelEnergyDialog(mContext, mMonthYear,
		                    new TimeDialogs.OnWheelYearListener() {
		                        @Override
		                        public void onYearSelected(View view, int year) {
		                            // Storing the year also replaces the 0xffff marker, so later
		                            // month queries use this year.
		                            mSharePreferenceUtil.setMonthChartYear(year);
		                            queryEnergyMonth();
		                        }
		                    }).show();
		            break;
			
			case R.id.left_iv:
				// Finishes the real-time activity through its static instance as well as this one,
				// the same as the back key does.
				AC211PlugRealTimeMainActivity.instance.finish();
				finish();
			break;
		}
		}


	@Override
	public void getMessage(ResponseBean bean) {
	}
	
	@Override
    public void getMessage(int cmd, BaseBean responseBean) {
		super.getMessage(cmd, responseBean);
		if(responseBean==null)
	    {
			if(cmd>=40001&&cmd<=40999&&cmd!=40006)
			{
	            int id=cmd;
	    		doError(id);
			}
		}
       
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_plug_history_main_layout);
		mContext=getContext();
		mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(),
                "owon_info");
		mSocketAPI = new CommandBuilder();
		Intent intent=getIntent();
		mIEEE=intent.getStringExtra("ieee");
		mEP=intent.getIntExtra("ep", 0);
		mDeviceType=intent.getIntExtra("deviceType", 0xffff);
		mLineFlag=intent.getIntExtra("flag", 0xff);
		// Converted once here and reused by every query for the rest of this activity's life.
		mTimezone=DeviceResponseParser.getTimezoneOffsetHours(mSharePreferenceUtil.getTimeZone());
        mTfLight = Typeface.createFromAsset(getAssets(),
                "fonts/Kelson Sans Regular.ttf");
		findView();
		
    	// Resetting the month year to 0xffff and the day and hour dates to null makes each query
    	// fall back to the current date on this visit; the hour and day queries then store that
    	// date.
    	mSharePreferenceUtil.setMonthChartYear(0xffff);
        mSharePreferenceUtil.setDayChartDate(null);
        mSharePreferenceUtil.setHourChartDate(null);
        
		// Loads page 0 directly, since the pager listener only queries on a page change; the dots
		// below mark page 0 as selected to match.
		queryEnergyHour();
		mPointOne.setImageResource(R.drawable.tab_index_point_selected);
		mPointTwo.setImageResource(R.drawable.tab_index_point_unselected);
		mPointThree.setImageResource(R.drawable.tab_index_point_unselected);
		mPointFour.setImageResource(R.drawable.tab_index_point_unselected);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and the real-time screen. Returning true keeps that key from
		// being handled further; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AC211PlugRealTimeMainActivity.instance.finish();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows a progress dialog and sends the hour-chart request for the stored date, or for today
	 * when none is stored, in which case today is stored too. On HTTP 200 the reply and a
	 * "YYYY-MM-DD" title go to mHandler as code 80004; on any other outcome only the title is
	 * updated, and the chart keeps its earlier bars.
	 */
	public void queryEnergyHour() {
		 showMyDialog();
		 mHourkwh.setVisibility(View.GONE);
		 int sHourMonth = 0;
	     int sHourYear = 0;
	     int sHourDay = 0;
	    Set<String> mset = mSharePreferenceUtil.getHourChartDate();
        // Parses the same "key:value" strings as the hour picker; a key missing from the set
        // leaves its value at 0.
        if (mset != null) {
        	String msets[] = mset.toArray(new String[0]);
        	for (int i = 0; i < msets.length; i++) {
        		if (msets[i].contains("year:"))
        			sHourYear = Integer.valueOf(msets[i].substring(msets[i].indexOf("year:") + 5, msets[i].length()));
        		if (msets[i].contains("month:"))
        			sHourMonth = Integer.valueOf(msets[i].substring(msets[i].indexOf("month:") + 6, msets[i].length()));
        		if (msets[i].contains("day:"))
        			sHourDay = Integer.valueOf(msets[i].substring(msets[i].indexOf("day:") + 4, msets[i].length()));
        	}
        } else {
        	sHourYear = Calendar.getInstance().get(Calendar.YEAR);
        	sHourMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        	sHourDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        	Set<String> msetData = new HashSet<String>();
            msetData.add("year:" + sHourYear);
            msetData.add("month:" + sHourMonth);
            msetData.add("day:" + sHourDay);
            // Storing the fallback date means the picker opened next time starts from the date
            // actually shown.
            mSharePreferenceUtil.setHourChartDate(msetData);
        }
				String params = null;
				// If building the parameters throws, params stays null and the request is still
				// sent with it.
				try {
					params = mSocketAPI.buildHourEnergyQuery(mSharePreferenceUtil.getAccount(), mSharePreferenceUtil.getToken(), mIEEE, mEP,
							mTimezone, sHourYear, sHourMonth, sHourDay,mLineFlag);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Copied into final locals so the asynchronous callbacks can build the title from
				// the date this request was made for, even if the stored date changes meanwhile.
				final int titleMonth=sHourMonth;
				final int titleDay=sHourDay;
				final int titleYear=sHourYear;
				HttpUtil.sendRequest(mContext,
                        "portal/EnergyServlet", params,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    String responseString, Throwable throwable) {
                            	Log.e("uuuuu hour",responseString);
                            	String str1;
            					String str2;
            					String str3;
            					disMissMyDialog();
            	        		// Zero-padding gives, for year Y, month 3 and day 7, the title
            	        		// "Y-03-07"; months and days of 10 and above are used as they are.
            	        		if(titleMonth<10)
            	        			str2="-0"+titleMonth;
            	        		else
            	        			str2="-"+titleMonth;
            	        		if(titleDay<10)
            	        			str3="-0"+titleDay;
            	        		else
            	        			str3="-"+titleDay;
            					str1=titleYear+str2+str3;
            	        		mHourBtn.setText(str1);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    Throwable throwable, JSONObject errorResponse) {
                            	// Forwards the JSON form of a failure to the string form, so both
                            	// failures dismiss the dialog and show the title in the same way.
                            	onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                    Header[] headers, JSONObject response) {
                            	disMissMyDialog();
                            	// Only status 200 feeds the chart; any other success code takes
                            	// the else branch, which shows the title but leaves the chart
                            	// unchanged.
                            	if(statusCode==200)
                            	{
                            		mHourkwh.setVisibility(View.VISIBLE);
                            		Log.i("uuuuu hour",response.toString());
                            		Message message = new Message();
                            		message.what = 80004;
                            		Bundle data = new Bundle();
                            		String str1;
            					String str2;
            					String str3;
            	        		if(titleMonth<10)
            	        			str2="-0"+titleMonth;
            	        		else
            	        			str2="-"+titleMonth;
            	        		if(titleDay<10)
            	        			str3="-0"+titleDay;
            	        		else
            	        			str3="-"+titleDay;
            					str1=titleYear+str2+str3;
            	        		data.putString("title", str1);
                            		data.putString("data", response.toString());
                            		message.setData(data);
                            		// Handing the reply to mHandler moves parsing and chart
                            		// updates into its handleMessage method for code 80004.
                            		mHandler.sendMessage(message);
                            	}
                            	else
                            	{
                            		Log.e("uuuuu hour","statusCode");
                            		String str1;
                					String str2;
                					String str3;
                					disMissMyDialog();
                	        		if(titleMonth<10)
                	        			str2="-0"+titleMonth;
                	        		else
                	        			str2="-"+titleMonth;
                	        		if(titleDay<10)
                	        			str3="-0"+titleDay;
                	        		else
                	        			str3="-"+titleDay;
                					str1=titleYear+str2+str3;
                	        		mHourBtn.setText(str1);
                            	}
                            }
                        });
	}
	/**
	 * Same request flow as queryEnergyHour, using the stored year and month and a "YYYY-MM" title;
	 * a successful reply goes to mHandler as code 80003.
	 */
	public void queryEnergyDay() {
		 showMyDialog();
		 mDaykwh.setVisibility(View.GONE);
		 int sDayYear = 0;
	     int sDayMonth = 0;
		Set<String> mset = mSharePreferenceUtil.getDayChartDate();
        // Only the "year:" and "month:" strings are read; a missing one stays 0 in the request.
        if (mset != null) {
        	String msets[] = mset.toArray(new String[0]);
        	for (int i = 0; i < msets.length; i++) {
        		if (msets[i].contains("year:"))
        			sDayYear = Integer.valueOf(msets[i].substring(msets[i].indexOf("year:") + 5, msets[i].length()));
        		if (msets[i].contains("month:"))
        			sDayMonth = Integer.valueOf(msets[i].substring(msets[i].indexOf("month:") + 6, msets[i].length()));
        	}
        } else {
        	sDayYear = Calendar.getInstance().get(Calendar.YEAR);
        	sDayMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        	Set<String> msetData = new HashSet<String>();
            msetData.add("year:" + sDayYear);
            msetData.add("month:" + sDayMonth);
            // The fallback month is stored, so the day picker later opens on the same month.
            mSharePreferenceUtil.setDayChartDate(msetData);
        }
				String params = null;
				try {
					params = mSocketAPI.buildDayEnergyQuery(mSharePreferenceUtil.getAccount(), mSharePreferenceUtil.getToken(), mIEEE, mEP,
							mTimezone, sDayYear, sDayMonth,mLineFlag);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final int titleMonth=sDayMonth;
				final int titleYear=sDayYear;
				HttpUtil.sendRequest(mContext,
                        "portal/EnergyServlet", params,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    String responseString, Throwable throwable) {
                            	Log.e("uuuuu day",responseString);
                            	disMissMyDialog();
                    	    	String str1;
            					String str2;
            	        		// Month 3 of year Y gives the title "Y-03".
            	        		if(titleMonth<10)
            	        			str2="-0"+titleMonth;
            	        		else
            	        			str2="-"+titleMonth;
            					str1=titleYear+str2;
                            	mDayBtn.setText(str1);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    Throwable throwable, JSONObject errorResponse) {
                            	onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                    Header[] headers, JSONObject response) {
                            	disMissMyDialog();
                            	if(statusCode==200)
                            	{
                            		mDaykwh.setVisibility(View.VISIBLE);
                            		Log.i("uuuuu day",response.toString());
                            		Message message = new Message();
                            		message.what = 80003;
                            		Bundle data = new Bundle();
                            		String str1;
            					String str2;
            	        		if(titleMonth<10)
            	        			str2="-0"+titleMonth;
            	        		else
            	        			str2="-"+titleMonth;
            					str1=titleYear+str2;
            	        		data.putString("title", str1);
                            		data.putString("data", response.toString());
                            		message.setData(data);
                            		// Parsed later by the 80003 case, which sets the day chart's
                            		// label count to the number of values returned.
                            		mHandler.sendMessage(message);
                            	}
                            	else
                            	{
                            		Log.e("uuuuu day","statusCode");
                            		String str1;
                					String str2;
                					disMissMyDialog();
                	        		if(titleMonth<10)
                	        			str2="-0"+titleMonth;
                	        		else
                	        			str2="-"+titleMonth;
                					str1=titleYear+str2;
                	        		mDayBtn.setText(str1);
                            	}
                            }
                        });
	}
	/**
	 * Same request flow for the month chart, using only a year; unlike the hour and day queries,
	 * the fallback year is not stored, so the stored 0xffff remains until a year is picked. The
	 * title is the plain year number, and a successful reply goes to mHandler as code 80002.
	 */
	public void queryEnergyMonth() {
		 showMyDialog();
		 mMonthkwh.setVisibility(View.GONE);
		 int sMonthYear = mSharePreferenceUtil.getMonthChartYear();
        if (sMonthYear == 0xffff) {
        	sMonthYear = Calendar.getInstance()
                    .get(Calendar.YEAR);
        }
				String params = null;
				try {
					params = mSocketAPI.buildMonthEnergyQuery(mSharePreferenceUtil.getAccount(), mSharePreferenceUtil.getToken(), mIEEE, mEP,
							mTimezone, sMonthYear,mLineFlag);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final int titleYear=sMonthYear;
				HttpUtil.sendRequest(mContext,
                        "portal/EnergyServlet", params,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    String responseString, Throwable throwable) {
                            	Log.e("uuuuu month",responseString);
                            	disMissMyDialog();
                            	// On failure, the month label still shows the year that was
                            	// requested.
                            	mMonthBtn.setText(titleYear+"");
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    Throwable throwable, JSONObject errorResponse) {
                            	onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                    Header[] headers, JSONObject response) {
                            	disMissMyDialog();
                            	if(statusCode==200)
                            	{
                            		mMonthkwh.setVisibility(View.VISIBLE);
                            		Log.i("uuuuu month",response.toString());
                            		Message message = new Message();
                            		message.what = 80002;
                            		Bundle data = new Bundle();
                            		// titleYear + "" turns the year into its plain decimal text
                            		// for the title.
                            		data.putString("title", titleYear+"");
                            		data.putString("data", response.toString());
                            		message.setData(data);
                            		mHandler.sendMessage(message);
                            	}
                            	else
                            	{
                            		Log.e("uuuuu month","statusCode");
                            		disMissMyDialog();
                            		mMonthBtn.setText(titleYear+"");
                            	}
                            }
                        });
	}
	/**
	 * The year chart takes no date: the request carries only the account, token, device, endpoint,
	 * timezone and flag. A successful reply goes to mHandler as code 80001 without a title, and
	 * failures only dismiss the dialog.
	 */
	public void queryEnergyYear() {
		 showMyDialog();
		 mYearkwh.setVisibility(View.GONE);
		String params = null;
		try {
			params = mSocketAPI.buildYearEnergyQuery(mSharePreferenceUtil.getAccount(), mSharePreferenceUtil.getToken(), mIEEE, mEP,
					mTimezone,mLineFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.sendRequest(mContext,
                "portal/EnergyServlet", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                    	Log.e("uuuuu year",responseString);
                    	disMissMyDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                    	onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode,
                            Header[] headers, JSONObject response) {
                    	disMissMyDialog();
                    	if(statusCode==200)
                    	{
                    		// The year kWh label becomes visible again only on a 200 reply; after
                    		// any failure it stays hidden.
                    		mYearkwh.setVisibility(View.VISIBLE);
                    		Log.i("uuuuu  year",response.toString());
                    		Message message = new Message();
                    		message.what = 80001;
                    		Bundle data = new Bundle();
                    		data.putString("data", response.toString());
                    		message.setData(data);
                    		mHandler.sendMessage(message);
                    	}
                    	else
                    	{
                    		Log.e("uuuuu year","statusCode");
                    		disMissMyDialog();
                    	}
                    }
                });
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
