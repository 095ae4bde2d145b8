/*
 * Runs the screen for editing one time-of-use day profile, which is a name plus a list of time
 * periods measured in minutes from 0 to 1440. onCreate loads the price list and gives each price a
 * color on a scale between END_COLOR and START_COLOR. It then loads or creates the profile and the
 * month/day table and builds the list adapter and circle view over mTimePeriodBeans. The "next"
 * button checks the input with isFinished and opens the apply-day-profile screen. When that screen
 * returns RESULT_OK, the name, periods and returned month, day and special days are merged into
 * the profile, sent back with RESULT_CODE, and the screen closes.
 */
package com.app.owon.setting.tariff;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.adapter.TouDayProfileAdapter;
import app.text.FontUtil;
import app.text.TipPopup;
import app.text.ToastUtil;

import java.util.ArrayList;

import owon.sdk.entity.MonthAndDay;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.TouDayProfileBean;
import owon.sdk.entity.TouPriceBean;
import owon.sdk.entity.TouTimePeriodBean;

/**
 * 设置 day profile 界面
 */

public class SetTouDayProfileActivity extends BaseActionBarActivity {


    /**
     * The two ends of the color scale that initPriceData spreads across the prices.
     */
    public final  int START_COLOR = Color.parseColor("#f7c608");
    public  final  int END_COLOR = Color.parseColor("#c95b20");

    /**
     * Intent extra key for the serialized TouDayProfileBean, used both for input and for the
     * result in each direction.
     */
    public static final String DATA = "day_profile";
    /**
     * Intent extra key for the MonthAndDay table that is passed along with the profile.
     */
    public static final String TEMP = "month_and_day";

    /**
     * Intent extra key for the price list, which the caller must supply because initPriceData
     * reads its size directly.
     */
    public static final String PRICES = "tou_prices";
    /**
     * REQUEST_CODE identifies the apply-day-profile screen's result; RESULT_CODE is what this
     * screen returns to its caller.
     */
    public static final int REQUEST_CODE = 1;
    public static final int RESULT_CODE = 2;
    private TouDayProfileAdapter mPriceAdapter;
    private TouDayProfileBean mTouDayProfileBean;
    public ListView mListView;
    private ArrayList<TouPriceBean> mTouPriceBeans;
    private ArrayList<TouTimePeriodBean> mTimePeriodBeans;
    private EditText mDayProfileName;
    /**
     * Only read and written through its getter and setter here.
     */
    private int mCurTimeHour = 0;
    private MonthAndDay mAllMonthAndDay;
    private View mMainView;
    private TouSettingCircleView mViewCicle;
    private ImageView mDelete;
    private TextView mCancel;

    /**
     * 数据初始化
     */
    private void initData() {
        Intent intent = getIntent();
        mTouDayProfileBean = (TouDayProfileBean) intent
                .getSerializableExtra(DATA);
        mAllMonthAndDay = (MonthAndDay) intent
                .getSerializableExtra(TEMP);
        // No profile was passed, so a new one is created, and mTimePeriodBeans stays null until
        // the next check sets it to an empty list.
        if (mTouDayProfileBean == null) {  //没有就得自己新建一个
            mTouDayProfileBean = new TouDayProfileBean();
        } else {
            mTimePeriodBeans = mTouDayProfileBean.getTimePeriodBeans();
        }
        if (mTimePeriodBeans == null) {
            mTimePeriodBeans = new ArrayList<>();
        }
        // A new Boolean[12][7] holds nulls, so every cell is set to false explicitly and later
        // reads get false instead of null.
        if (mAllMonthAndDay == null) { //没有就得自己新建一个
            mAllMonthAndDay = new MonthAndDay();
            mAllMonthAndDay.setTemps(new Boolean[12][7]);
            for (int i = 0; i < mAllMonthAndDay.getTemps().length; i++) {
                for (int j = 0; j < mAllMonthAndDay.getTemps()[i].length; j++) {
                    mAllMonthAndDay.getTemps()[i][j] = false;
                }
            }
        }
    }

    /**
     * 绘制顶部
     */
    private void initParentView() {
        setActionBarTitle(R.string.set_tou_day_profile);
        setActionBarRightButton(getString(R.string.text_next), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断值是否合理
                if (isFinished()) {
                    Intent intent = new Intent(SetTouDayProfileActivity.this, SetTouApplyDayProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(DATA, mTouDayProfileBean);
                    bundle.putSerializable(TEMP, mAllMonthAndDay);
                    intent.putExtras(bundle);
                    // The name and periods are not written into mTouDayProfileBean until
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    ToastUtil.show(getContext(), R.string.value_is_not_reasonable);
                }

            }
        });
    }

    /**
     * 初始化价格数组
     */
    private void initPriceData() {
        Intent intent = getIntent();
        mTouPriceBeans = (ArrayList<TouPriceBean>) intent.getSerializableExtra(PRICES);
        // orderData returns the list unchanged.
        mTouPriceBeans = orderData(mTouPriceBeans);
        int size = mTouPriceBeans.size();
        if (size == 1) {
            mTouPriceBeans.get(0).setColor(END_COLOR);
        } else {
            // Colors are interpolated as plain ints: with 3 prices, diff is (START-END)/2, so the
            // prices get END, END+diff and END+2·diff, which is START up to integer-division
            // rounding; with 0 prices the loop never runs.
            int diff = (START_COLOR - END_COLOR) / ((size - 1) );
            for (int i = 0;i < mTouPriceBeans.size();i++){
                mTouPriceBeans.get(i).setColor(END_COLOR + (i * diff));
            }
        }


    }

    private ArrayList<TouPriceBean> orderData(ArrayList<TouPriceBean> data) {
        return data;
    }

    /**
     * 各个控件初始化
     */
    private void initView() {
        // The list and the delete and cancel controls are looked up inside mMainView, which
        // requires setMainContainer to have run first.
        mListView = (ListView) mMainView.findViewById(R.id.list_view);
        mViewCicle = (TouSettingCircleView) findViewById(R.id.view_circle);
        mDayProfileName = (EditText) findViewById(R.id.et_day_profile_name);
        mDayProfileName.setText(mTouDayProfileBean.getName());
        findViewById(R.id.help_info_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = getString(R.string.dialog_tou_day_profile);
                TipPopup.showDropDown(getContext(), info, TipPopup.TipPosition.UP_RIGHT,
                        false, v, 0, 10,
                        true, true);
            }
        });
        // An empty profile starts with one grey placeholder period covering the whole day (0 to
        // 24·60 = 1440 minutes); isFinished rejects grey periods, so a price must be matched to
        // it.
        if (mTimePeriodBeans.size() == 0) {
            mTimePeriodBeans.add(new TouTimePeriodBean(0, 24 * 60, getResources().getColor(R.color.grey_cccccc), getString(R.string.match_the_price)));
        }
        mPriceAdapter = new TouDayProfileAdapter(SetTouDayProfileActivity.this, mTimePeriodBeans, mTouPriceBeans);
        mListView.setAdapter(mPriceAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a click on the last row appends a period, and only while the last period
                // ends before 1440; the new grey period starts at the end time of the period at
                // row i-1 (or at 0 for row 0) and runs to 1440.
                if (i == adapterView.getAdapter().getCount() - 1) {
                    if (mTimePeriodBeans.size() == 0
                            || (mTimePeriodBeans.size() != 0
                            && mTimePeriodBeans.get(mTimePeriodBeans.size() - 1).getEndTime() < 24 * 60)) {
                        int startTime;
                        if (i != 0) {
                            startTime = mTimePeriodBeans.get(i - 1).getEndTime();
                        } else {
                            startTime = 0;
                        }
                        mTimePeriodBeans.add(new TouTimePeriodBean(startTime, 24 * 60, getContext().getResources().getColor(R.color.grey_cccccc), getString(R.string.match_the_price)));
                        mPriceAdapter.notifyDataSetChanged();
                        // The adapter and the circle view both render mTimePeriodBeans, so both
                        // are refreshed after the list changes.
                        mViewCicle.refresh();
                    }
                }
            }
        });
        mViewCicle.setTimePeroidList(mTimePeriodBeans);
        mViewCicle.refresh();
        mDelete = (ImageView) mMainView.findViewById(R.id.delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancel.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.GONE);
                // Entering delete mode sets index 1 on every period and swaps the delete icon for
                // the cancel text; cancel below puts back index 0 and the icon.
                for (TouTimePeriodBean bean :
                        mTimePeriodBeans) {
                    bean.setIndex(1);
                }
                mPriceAdapter.notifyDataSetChanged();
            }
        });
        mCancel = (TextView) mMainView.findViewById(R.id.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelete.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.GONE);
                for (TouTimePeriodBean bean :
                        mTimePeriodBeans) {
                    bean.setIndex(0);
                }
                mPriceAdapter.notifyDataSetChanged();
            }
        });

    }

    public int getmCurTimeHour() {
        return mCurTimeHour;
    }

    public void setmCurTimeHour(int mCurTimeHour) {
        this.mCurTimeHour = mCurTimeHour;
    }

    public TouSettingCircleView getmViewCicle() {
        return mViewCicle;
    }

    public void setmViewCicle(TouSettingCircleView mViewCicle) {
        this.mViewCicle = mViewCicle;
    }

    /**
     * Valid only if the name is non-empty, at least one period exists, every period has start <
     * end (a 600–600 period fails) and no period still has the grey placeholder color.
     */
    protected boolean isFinished() {
        if ("".equals(mDayProfileName.getText().toString())) {
            return false;
        }
        if (mTimePeriodBeans.size() == 0) {
            return false;
        }
        for (int i = 0; i < mTimePeriodBeans.size(); i++)
            if (mTimePeriodBeans.get(i).getStartTime() >= mTimePeriodBeans.get(i).getEndTime()) {
                return false;
            } else if (mTimePeriodBeans.get(i).getColor() == getResources().getColor(R.color.grey_cccccc)) {
                return false;
            }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and a cancelled apply screen, leave this screen open; super is
        // still called in every case.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            mTouDayProfileBean.setName(mDayProfileName.getText().toString());
            mTouDayProfileBean.setTimePeriodBeans(mTimePeriodBeans);
            TouDayProfileBean touDayProfileBean = (TouDayProfileBean) data.getSerializableExtra(DATA);
            MonthAndDay monthAndDay =(MonthAndDay) data.getSerializableExtra(TEMP);
            // A null returned profile only shows a toast: the result is still sent with the local
            // name and periods, and the returned MonthAndDay is passed on unchanged even if it is
            // null.
            if(touDayProfileBean == null){
                ToastUtil.show(getContext(), R.string.data_is_null);
            }else {
                mTouDayProfileBean.setMonth(touDayProfileBean.getMonth());
                mTouDayProfileBean.setDay(touDayProfileBean.getDay());
                mTouDayProfileBean.setSpecialDayBeans(touDayProfileBean.getSpecialDayBeans());
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(DATA,mTouDayProfileBean);
            bundle.putSerializable(TEMP,monthAndDay);
            intent.putExtras(bundle);
            setResult(RESULT_CODE,intent);
            finish();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtil.applyFont((ViewGroup) getWindow().getDecorView(),this,"fonts/Kelson Sans Regular.ttf");
        // Prices must be loaded before initView builds the adapter, and initData must run before
        // initView because initView reads mTouDayProfileBean and mTimePeriodBeans; initParentView
        // comes last because its handler reads mDayProfileName.
        initPriceData();
        initData();
        initView();
        initParentView();
    }

    @Override
    public View setMainContainer() {
        // Keeps the inflated root so that initView can search within it.
        return mMainView = LayoutInflater.from(this).inflate(R.layout.tou_set_day_profile_layout, null);
    }

    @Override
    public void getMessage(ResponseBean message) {

    }

}
