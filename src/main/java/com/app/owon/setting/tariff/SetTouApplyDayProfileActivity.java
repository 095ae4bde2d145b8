/*
 * Lets the user choose the months and weekdays a tariff day profile applies to, and keep a list of
 * named special days. The profile and a 12-by-7 month/weekday grid arrive as intent extras and go
 * back as the result under the same keys. initData fills in defaults for anything missing before
 * the views are bound, so the checkbox and list setup can read the arrays and list directly. On
 * Next, checkData guards the exit, then addMonthAndDayData copies the checkbox state into the
 * flags and the grid. After that the profile and grid are returned with RESULT_OK.
 */
package com.app.owon.setting.tariff;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.adapter.TouSpecialDayAdapter;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.TimeDialogs;
import app.text.TipPopup;
import app.text.ToastUtil;

import java.util.ArrayList;

import owon.sdk.entity.MonthAndDay;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.TouDayProfileBean;
import owon.sdk.entity.TouSpecialDayBean;

public class SetTouApplyDayProfileActivity extends BaseActionBarActivity {

    /**
     * Extra key for the TouDayProfileBean, used both to read the incoming profile and to return
     * the edited one.
     */
    public static final String DATA = "day_profile";
    /**
     * Extra key for the MonthAndDay grid, read on entry and returned on exit so the caller can
     * carry it across screens.
     */
    public static final String TEMP = "month_and_day";
    private View mainView;
    private CheckBox mMonth1;
    private CheckBox mMonth2;
    private CheckBox mMonth3;
    private CheckBox mMonth4;
    private CheckBox mMonth5;
    private CheckBox mMonth6;
    private CheckBox mMonth7;
    private CheckBox mMonth8;
    private CheckBox mMonth9;
    private CheckBox mMonth10;
    private CheckBox mMonth11;
    private CheckBox mMonth12;
    private CheckBox mDay1;
    private CheckBox mDay2;
    private CheckBox mDay3;
    private CheckBox mDay4;
    private CheckBox mDay5;
    private CheckBox mDay6;
    private CheckBox mDay7;

    /**
     * Special days edited in place by the add, edit and delete-mode handlers; the adapter shows
     * this same list.
     */
    private ArrayList<TouSpecialDayBean> mSpecialDayBeans;

    private CheckBox[] mMonthCheckBoxs;
    private CheckBox[] mDayCheckBoxs;

    /**
     * Grid of 12 months by 7 weekdays; a cell set to true marks a month and weekday pair that has
     * been chosen.
     */
    private MonthAndDay mAllMonthAndDay;

    private TouDayProfileBean mTouDayProfileBean;

    /**
     * Twelve month flags, January at index 0, in the same order as mMonthCheckBoxs.
     */
    private Boolean[] mMonth;
    /**
     * Seven weekday flags, Monday at index 0 through Sunday at index 6, matching mDayCheckBoxs.
     */
    private Boolean[] mDay;

    private ImageView mAddDay;
    private ImageView mDeleteDay;
    private TextView mCancelDay;
    private TouSpecialDayAdapter mAdapter;
    public ListView mListView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bundled font to every view under the window's decor view.
        FontUtil.setFont((ViewGroup) getWindow().getDecorView(),this,"fonts/Kelson Sans Regular.ttf");
        // initData must run first, because initView and initMonthAndDay read mSpecialDayBeans,
        // mMonth and mDay, which it sets to non-null values. mainView must already be set, since
        // both of those methods look up their views in it.
        initData();
        initView();
        initMonthAndDay();
        initParentView();

    }

    @Override
    public void getMessage(ResponseBean msg) {

    }

    private void initParentView(){

        setActionBarTitle(R.string.apply_day_profile);
        setActionBarRightButton(getString(R.string.text_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A profile is accepted if it has at least one special day, or at least one month
                // and one weekday checked.
                if (checkData()){
                    // Must run before the setters so the profile gets the current checkbox state
                    // rather than the state it had on entry.
                    addMonthAndDayData();
                    mTouDayProfileBean.setMonth(mMonth);
                    mTouDayProfileBean.setDay(mDay);
                    mTouDayProfileBean.setSpecialDayBeans(mSpecialDayBeans);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(DATA, mTouDayProfileBean);
                    bundle.putSerializable(TEMP, mAllMonthAndDay);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtil.showToast(getContext(), R.string.job_is_not_finished);
                }
            }
        });

    }

    @Override
    public View setMainContainer() {
        // Inflated with no parent; the view is kept in mainView so the init methods can find their
        // child views in it.
        mainView = LayoutInflater.from(this).inflate(R.layout.tou_apply_day_profile_layout,null);
        return mainView;
    }

    private void initData() {
        Intent intent = getIntent();
        mTouDayProfileBean = (TouDayProfileBean) intent.getSerializableExtra(DATA);
        mAllMonthAndDay = (MonthAndDay) intent.getSerializableExtra(TEMP);
        // With no incoming profile, the three fields stay null here and get default values below.
        if (mTouDayProfileBean == null) {
            mTouDayProfileBean = new TouDayProfileBean();
        } else {
            mSpecialDayBeans = mTouDayProfileBean.getSpecialDayBeans();
            mMonth = mTouDayProfileBean.getMonth();
            mDay = mTouDayProfileBean.getDay();
        }
        // Without an incoming grid, a new 12-by-7 grid is built and every cell is set to false.
        if (mAllMonthAndDay == null){
            mAllMonthAndDay = new MonthAndDay();
            mAllMonthAndDay.setTemps(new Boolean[12][7]);
            for (int i = 0;i<mAllMonthAndDay.getTemps().length;i++){
                for (int j = 0; j<mAllMonthAndDay.getTemps()[i].length; j++){
                    mAllMonthAndDay.getTemps()[i][j] = false;
                }
            }
        }

        if (mSpecialDayBeans == null) {
            mSpecialDayBeans = new ArrayList<>();
        }
        // These defaults also cover an incoming profile whose arrays are null.
        if (mMonth == null) {
            mMonth = new Boolean[12];
            for (int i = 0; i < mMonth.length; i++) {
                mMonth[i] = false;
            }
        }
        if (mDay == null) {
            mDay = new Boolean[7];
            for (int i = 0; i < mDay.length; i++) {
                mDay[i] = false;
            }
        }
    }

    private void initMonthAndDay() {
        mMonth1 = (CheckBox) mainView.findViewById(R.id.jan);
        mMonth2 = (CheckBox) mainView.findViewById(R.id.feb);
        mMonth3 = (CheckBox) mainView.findViewById(R.id.mar);
        mMonth4 = (CheckBox) mainView.findViewById(R.id.apr);
        mMonth5 = (CheckBox) mainView.findViewById(R.id.may);
        mMonth6 = (CheckBox) mainView.findViewById(R.id.jun);
        mMonth7 = (CheckBox) mainView.findViewById(R.id.jul);
        mMonth8 = (CheckBox) mainView.findViewById(R.id.aug);
        mMonth9 = (CheckBox) mainView.findViewById(R.id.sep);
        mMonth10 = (CheckBox) mainView.findViewById(R.id.oct);
        mMonth11 = (CheckBox) mainView.findViewById(R.id.nov);
        mMonth12 = (CheckBox) mainView.findViewById(R.id.dec);
        mDay1 = (CheckBox) mainView.findViewById(R.id.mon);
        mDay2 = (CheckBox) mainView.findViewById(R.id.tues);
        mDay3 = (CheckBox) mainView.findViewById(R.id.wed);
        mDay4 = (CheckBox) mainView.findViewById(R.id.thur);
        mDay5 = (CheckBox) mainView.findViewById(R.id.fri);
        mDay6 = (CheckBox) mainView.findViewById(R.id.sat);
        mDay7 = (CheckBox) mainView.findViewById(R.id.sun);

        mMonthCheckBoxs = new CheckBox[]{
                mMonth1, mMonth2, mMonth3, mMonth4,
                mMonth5, mMonth6, mMonth7, mMonth8,
                mMonth9, mMonth10, mMonth11, mMonth12
        };
        mDayCheckBoxs = new CheckBox[]{
                mDay1, mDay2, mDay3, mDay4,
                mDay5, mDay6, mDay7
        };

        // The loop bounds come from the flag arrays, which must hold 12 and 7 entries to line up
        // with the checkbox arrays.
        for (int i = 0; i < mMonth.length; i++) {
            mMonthCheckBoxs[i].setChecked(mMonth[i]);
        }

        for (int i = 0; i < mDay.length; i++) {
            mDayCheckBoxs[i].setChecked(mDay[i]);
        }

    }

    private void initView() {
        mAddDay = (ImageView) mainView.findViewById(R.id.add_day);
        mAddDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null instead of an existing bean opens the dialog for a new special day.
                final CustomDialog dialog = TimeDialogs.createNameDateDialog(SetTouApplyDayProfileActivity.this,
                        null, new TimeDialogs.OnDateSaveListener() {
                            @Override
                            public boolean onDateSave(View view, int month, int day, String name) {
                                // Returns true when the day is added, and false after showing a
                                // toast when the name is empty or a duplicate.
                                if (checkArgs(month, day, name,true,0)) {
                                    // A visible Cancel means delete mode is on; it is ended first
                                    // so that every row, including the new one, uses index 0.
                                    if (mCancelDay.isShown()) {
                                        mDeleteDay.setVisibility(View.VISIBLE);
                                        mCancelDay.setVisibility(View.GONE);
                                        for (TouSpecialDayBean bean : mSpecialDayBeans) {
                                            bean.setIndex(0);
                                        }
                                    }
                                    mSpecialDayBeans.add(new TouSpecialDayBean(month, day, name));
                                    // The list can no longer be empty, so the delete icon is shown
                                    // even if it was hidden at start.
                                    mDeleteDay.setVisibility(View.VISIBLE);
                                    mAdapter.notifyDataSetChanged();
                                    return true;
                                } else {
                                    ToastUtil.showToast(getContext(), R.string.value_is_not_reasonable);
                                    return false;
                                }
                            }
                        });
                dialog.setTitleText(getString(R.string.special_day));
                dialog.show();
            }
        });
        mDeleteDay = (ImageView) mainView.findViewById(R.id.delete_day);
        mDeleteDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns on delete mode: every bean gets index 1, and a new adapter is built on the
                // same list so every row is redrawn.
                mDeleteDay.setVisibility(View.GONE);
                mCancelDay.setVisibility(View.VISIBLE);
                for (TouSpecialDayBean bean : mSpecialDayBeans) {
                    bean.setIndex(1);
                }
                mAdapter = new TouSpecialDayAdapter(getContext(),mSpecialDayBeans);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        });
        // The delete icon is only offered once there is at least one special day to remove.
        if (mSpecialDayBeans != null && !mSpecialDayBeans.isEmpty()) {
            mDeleteDay.setVisibility(View.VISIBLE);
        } else {
            mDeleteDay.setVisibility(View.GONE);
        }

        mCancelDay = (TextView) mainView.findViewById(R.id.Cancel_day);
        mCancelDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends delete mode by resetting each bean's index to 0 and rebuilding the adapter
                // on the same list.
                mDeleteDay.setVisibility(View.VISIBLE);
                mCancelDay.setVisibility(View.GONE);
                for (TouSpecialDayBean bean : mSpecialDayBeans) {
                    bean.setIndex(0);
                }
                mAdapter = new TouSpecialDayAdapter(getContext(),mSpecialDayBeans);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        });

        mListView = (ListView) mainView.findViewById(R.id.list_view);
        mAdapter = new TouSpecialDayAdapter(getContext(), mSpecialDayBeans);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Opens the dialog on the tapped bean; accepted values overwrite that bean's name,
                // month and day in place.
                TimeDialogs.createNameDateDialog(SetTouApplyDayProfileActivity.this,
                        mSpecialDayBeans.get(position), new TimeDialogs.OnDateSaveListener() {
                            @Override
                            public boolean onDateSave(View view, int month, int day, String name) {
                                // Passing isNew false with the row's position lets the day keep
                                // its own date and name. Unlike adding, a rejected edit shows no
                                // toast.
                                if (checkArgs(month, day, name,false,position)) {
                                    mSpecialDayBeans.get(position).setName(name);
                                    mSpecialDayBeans.get(position).setMonth(month);
                                    mSpecialDayBeans.get(position).setDay(day);
                                    mAdapter.notifyDataSetChanged();
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        }).show();
            }
        });

        mainView.findViewById(R.id.info_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getString(R.string.dialog_set_tou_apply_day_profile);
                TipPopup.showAboveView(getContext(), text, TipPopup.TipPosition.DOWN_RIGHT,
                        false, v, 0, 0, true);
            }
        });

    }

    // Rejects an empty name, or a date or name already used by another special day.
    private boolean checkArgs(int month, int day, String name, boolean isNew, int position) {
        // For example, with the list holding (3, 17, "A"), adding (3, 17, "B") fails on the date,
        // and adding (4, 1, "A") fails on the name. Editing position 0 to (3, 17, "C") passes,
        // because the only match is the day being edited.
        if ("".equals(name))
            return false;
        for (int i = 0; i < mSpecialDayBeans.size(); i++) {
            if (month == mSpecialDayBeans.get(i).getMonth() && day == mSpecialDayBeans.get(i).getDay()) {
                if (isNew)
                    return false;
                else if (position != i)
                    return false;
            }
            if (name.equals(mSpecialDayBeans.get(i).getName())) {
                if (isNew)
                    return false;
                else if (position != i)
                    return false;
            }
        }
        return true;
    }

    /**
     * Copies the checkbox states into mMonth and mDay, then marks in the grid every pair of a
     * checked month and a checked weekday.
     */
    protected void addMonthAndDayData() {
        for (int i = 0; i < mMonth.length; i++) {
            mMonth[i] = mMonthCheckBoxs[i].isChecked();
        }
        for (int i = 0; i < mDay.length; i++) {
            mDay[i] = mDayCheckBoxs[i].isChecked();
        }
        // Only ever sets cells to true, so cells marked on an earlier pass through this screen
        // remain set. For example, with January, Monday and Tuesday checked, cells [0][0] and
        // [0][1] become true.
        for (int i = 0; i < mMonth.length; i++) {
            if (mMonthCheckBoxs[i].isChecked()) {
                for (int j = 0; j < mDay.length; j++) {
                    if (mDayCheckBoxs[j].isChecked()) {
                        mAllMonthAndDay.getTemps()[i][j] = true;
                    }
                }
            }
        }
    }

    protected boolean checkData() {
       // Any special day is enough on its own, whatever the checkboxes show.
       if (mSpecialDayBeans.size()!=0){
           return true;
       }
        // Without special days, a checked month alone is not enough; at least one weekday must
        // also be checked. For example, March with no weekday checked returns false, which leads
        // to the "not finished" toast.
        for (int i=0;i<mMonthCheckBoxs.length;i++){
            if (mMonthCheckBoxs[i].isChecked()){
                for (int j=0;j<mDayCheckBoxs.length;j++){
                    if (mDayCheckBoxs[j].isChecked()){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
