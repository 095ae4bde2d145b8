/*
 * Shows yearly history as one flipper page per year, each a HistoryYearItemView, with three
 * buttons switching between energy, cost and CO2 values. setHistoryYear builds the years array and
 * three parallel bean lists, then fills the flipper and indicator dots; setData copies a received
 * result into the beans for the shown year and redraws that page. Swiping to a page, or showing
 * the view, asks DeviceCommands for a year's month counts when the bean in question has no result
 * yet. historyCurrentType and currentPosition select the list and the index shared by years,
 * pages, dots and all three lists.
 */
package app.history;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFrameLayout;
import com.app.owon.widget.CustomViewFlipper;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.HistoryBean;
import owon.sdk.entity.HistoryYearBean;

import app.text.DensityUtil;
import app.text.ToastUtil;

import app.command.CommandBuilder;

import app.net.DeviceCommands;

public class HistoryUsageView extends BaseFrameLayout implements View.OnClickListener {

    /**
     * Selected metric: 0 energy, 1 cost, 2 CO2; picks which bean list refreshItem and
     * populateFlipper read.
     */
    private int historyCurrentType = 0;
    private MainActivity context;
    private ImageButton energyButton;
    private ImageButton costButton;
    private ImageButton co2Button;
    /**
     * Each list holds HistoryBean objects, one per entry of years and in the same order, so one
     * index addresses the same year in all three.
     */
    private List energyBeans;
    private List costBeans;
    private List co2Beans;// HistoryBean
    private LinearLayout indicatorLayout;
    /**
     * Index of the shown page, used unchecked into years, the bean lists, flipper children and
     * indicatorViews.
     */
    private int currentPosition = 0;
    private CustomViewFlipper flipper;
    private HistoryYearBean historyYear;

    /**
     * One ImageView dot per year, rebuilt by buildIndicators and recoloured by selectIndicator.
     */
    private ArrayList indicatorViews = new ArrayList();
    /**
     * Consecutive years from start to end time; stays empty until setHistoryYear gets an end not
     * before its start.
     */
    private int[] years = new int[]{};

    private CommandBuilder callback;

    public HistoryUsageView(Context context, CommandBuilder callback) {
        super(context);
        this.context = (MainActivity) context;
        this.callback = callback;
        // initLists runs first because initViews registers callbacks that read the lists.
        initLists();
        initViews();
    }

    private void initLists() {
        energyBeans = new ArrayList();
        costBeans = new ArrayList();
        co2Beans = new ArrayList();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    private void initViews() {
        inflate(context, R.layout.cad_usage_main_layout, this);
        energyButton = (ImageButton) findViewById(R.id.energy);
        energyButton.setOnClickListener(this);
        co2Button = (ImageButton) findViewById(R.id.co2);
        co2Button.setOnClickListener(this);
        costButton = (ImageButton) findViewById(R.id.cost);
        costButton.setOnClickListener(this);
        flipper = (CustomViewFlipper) findViewById(R.id.viewflipper);
        indicatorLayout = (LinearLayout) findViewById(R.id.tab_index_point);
        // Child padding of 15, 5, 15 and 0 dp is converted to pixels for the current screen
        // density.
        flipper.setChildPaddingRect(DensityUtil.dip2px(getContext(), 15), DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 15), 0);

        // Runs when the flipper changes page; ignored when the index is unchanged or no years are
        // loaded.
        flipper.setOnTabIndexChangeListener(new CustomViewFlipper.OnTabIndexChangeListener() {
            @Override
            public void onTabIndexChanged(int tabIndex) {
                if (currentPosition != tabIndex) {
                    if (energyBeans.size() > 0) {

                        // Dots and page are refreshed before currentPosition moves, because
                        // refreshItem disables clicks on the page still at currentPosition, which
                        // is the old page here.
                        selectIndicator(tabIndex);
                        refreshItem(historyCurrentType, tabIndex, false);

                        currentPosition = tabIndex;

                        HistoryBean bean = null;
                        switch (historyCurrentType) {
                            case 0:
                                bean = (HistoryBean) energyBeans.get(currentPosition);
                                break;
                            case 1:
                                bean = (HistoryBean) costBeans.get(currentPosition);
                                break;
                            case 2:
                                bean = (HistoryBean) co2Beans.get(currentPosition);
                                break;
                        }

                        // A bean whose isResult is false triggers a month-count request for the
                        // year of the new page.
                        if (!bean.isResult()) {
                            DeviceCommands.getInstance().sendCountMonth(years[tabIndex]);
                        }
                    }
                }
            }
        });
        // Starts on page 0 before any data exists.
        flipper.setCurrentTabIndex(currentPosition);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        // Reacts only when this view itself becomes visible and years have been loaded.
        if (changedView instanceof HistoryUsageView && (visibility == View.VISIBLE)) {

            if (energyBeans.size() > 0) {

                if (years.length == 0) {
                    requestHistory();
                }

                HistoryBean bean = null;
                switch (historyCurrentType) {
                    case 0:
                        bean = (HistoryBean) energyBeans.get(currentPosition);
                        break;
                    case 1:
                        bean = (HistoryBean) costBeans.get(currentPosition);
                        break;
                    case 2:
                        bean = (HistoryBean) co2Beans.get(currentPosition);
                        break;
                }

                // When the bean at the current page has no result, month counts are requested for
                // the last entry of years.
                if (!bean.isResult()) {
                    DeviceCommands.getInstance().sendCountMonth(years[years.length - 1]);
                }

                // Each showing jumps to the last year: three loaded years give page 2, and the
                // matching dot is selected.
                if (years != null && years.length != 0) {
                    currentPosition = years.length - 1;
                    flipper.setCurrentTabIndex(currentPosition);
                    selectIndicator(currentPosition);
                }
                refreshItem(historyCurrentType, currentPosition, false);
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Redraws the page at position with the bean from the list chosen by refreshType, after
     * disabling clicks on the page at currentPosition. Returns early before years are loaded; an
     * unknown type only disables clicks.
     */
    private void refreshItem(int refreshType, int position, boolean refreshAnim) {
        if (energyBeans.size() == 0) {
            return;
        }

        HistoryYearItemView powerOldView = (HistoryYearItemView) flipper.getChildAt(currentPosition);
        powerOldView.disableClick();
        switch (refreshType) {
            case 0:
                HistoryYearItemView view = (HistoryYearItemView) flipper.getChildAt(position);
                view.updateBean((HistoryBean) energyBeans.get(position), refreshAnim);
                break;
            case 1:
                HistoryYearItemView view1 = (HistoryYearItemView) flipper.getChildAt(position);
                view1.updateBean((HistoryBean) costBeans.get(position), refreshAnim);
                break;
            case 2:
                HistoryYearItemView view2 = (HistoryYearItemView) flipper.getChildAt(position);
                view2.updateBean((HistoryBean) co2Beans.get(position), refreshAnim);
                break;
        }
    }

    /**
     * Rebuilds one dot per year, marking currentPosition selected and giving every dot but the
     * last a 5 dp right margin.
     */
    private void buildIndicators() {
        indicatorLayout = (LinearLayout) findViewById(R.id.tab_index_point);
        // Views and their list entries are cleared together so indicatorViews indices keep
        // matching years.
        if (indicatorLayout.getChildCount() > 0) {
            indicatorLayout.removeAllViews();
            indicatorViews.clear();
        }
        for (int i = 0; i < years.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    /* width */ViewGroup.LayoutParams.WRAP_CONTENT,
                    /* height */ViewGroup.LayoutParams.WRAP_CONTENT);

            ImageView indicator = new ImageView(getContext());
            if (i == currentPosition) {
                indicator.setImageResource(R.drawable.tab_index_point_selected);
            } else {
                indicator.setImageResource(R.drawable.tab_index_point_unselected);
            }

            if (i < years.length - 1) {
                params.rightMargin = DensityUtil.dip2px(getContext(), 5);
            }

            indicator.setLayoutParams(params);
            indicatorViews.add(indicator);
            indicatorLayout.addView(indicator);
        }
    }

    /**
     * Needs indicatorViews to hold at least years.length entries, which buildIndicators provides
     * for the current years.
     */
    private void selectIndicator(int index) {
        for (int i = 0; i < years.length; i++) {
            if (i == index) {
                ((ImageView) indicatorViews.get(i))
                        .setImageResource(R.drawable.tab_index_point_selected);

            } else {
                ((ImageView) indicatorViews.get(i))
                        .setImageResource(R.drawable.tab_index_point_unselected);
            }
        }
    }

    /**
     * Replaces all pages with one HistoryYearItemView per year, built from the list of the metric
     * selected at that moment; metric switches afterwards reuse these pages through refreshItem.
     */
    private void populateFlipper() {
        if (flipper.getChildCount() > 0) {
            flipper.removeAllViews();
        }

        View itemView = null;

        for (int i = 0; i < years.length; i++) {
            switch (historyCurrentType) {
                case 0:
                    itemView = new HistoryYearItemView(getContext(), (HistoryBean) energyBeans.get(i));
                    break;
                case 1:
                    itemView = new HistoryYearItemView(getContext(), (HistoryBean) costBeans.get(i));
                    break;
                case 2:
                    itemView = new HistoryYearItemView(getContext(), (HistoryBean) co2Beans.get(i));
                    break;
            }

            flipper.addView(itemView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Each button switches the metric only when it is not already active: it highlights itself,
     * resets the other two, redraws the current page with animation and then records the new type.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.energy:
                if (historyCurrentType != 0) {
                    energyButton.setBackgroundResource(R.drawable.pop_item_selected);
                    energyButton.setImageResource(R.drawable.flash_pressed);
                    costButton.setBackgroundResource(R.drawable.tab_item_bg);
                    costButton.setImageResource(R.drawable.money_bg);
                    co2Button.setBackgroundResource(R.drawable.tab_item_bg);
                    co2Button.setImageResource(R.drawable.co2_bg);

                    // 刷新item显示
                    refreshItem(0, currentPosition, true);

                    historyCurrentType = 0;
                }
                break;
            case R.id.cost:
                if (historyCurrentType != 1) {
                    energyButton.setBackgroundResource(R.drawable.tab_item_bg);
                    energyButton.setImageResource(R.drawable.flash_bg);
                    costButton.setBackgroundResource(R.drawable.pop_item_selected);
                    costButton.setImageResource(R.drawable.money_pressed);
                    co2Button.setBackgroundResource(R.drawable.tab_item_bg);
                    co2Button.setImageResource(R.drawable.co2_bg);

                    // 刷新item显示
                    refreshItem(1, currentPosition, true);

                    historyCurrentType = 1;
                }
                break;
            case R.id.co2:
                if (historyCurrentType != 2) {
                    // 变换背景
                    energyButton.setBackgroundResource(R.drawable.tab_item_bg);
                    energyButton.setImageResource(R.drawable.flash_bg);
                    costButton.setBackgroundResource(R.drawable.tab_item_bg);
                    costButton.setImageResource(R.drawable.money_bg);
                    co2Button.setBackgroundResource(R.drawable.pop_item_selected);
                    co2Button.setImageResource(R.drawable.co2_pressed);

                    // 刷新item显示
                    refreshItem(2, currentPosition, true);

                    historyCurrentType = 2;
                }
                break;
        }
    }

    private void requestHistory() {
        DeviceCommands.getInstance().sendBuildCompareDay();
    }

    /**
     * Stamps the incoming bean with the year of the shown page, then copies its values and units
     * into the bean for that year in each of the three lists, so switching metric shows the same
     * result. Needs years loaded, since currentPosition indexes it unchecked.
     */
    public void setData(HistoryBean currentBean) {
        currentBean.setYear(years[currentPosition]);

        // Matching is by year and stops at the first hit; a year with no bean is skipped silently.
        for (int i = 0; i < energyBeans.size(); i++) {
            HistoryBean bean = (HistoryBean) energyBeans.get(i);

            if (bean.getYear() == currentBean.getYear()) {
                bean.setCo2(currentBean.getCo2());
                bean.setCo2Unit(currentBean.getCo2Unit());
                bean.setCost(currentBean.getCost());
                bean.setCostUnit(currentBean.getCostUnit());
                bean.setPower(currentBean.getPower());
                bean.setPowerUnit(currentBean.getPowerUnit());
                break;
            }
        }

        for (int i = 0; i < costBeans.size(); i++) {
            HistoryBean bean = (HistoryBean) costBeans.get(i);
            if (bean.getYear() == currentBean.getYear()) {
                bean.setCo2(currentBean.getCo2());
                bean.setCo2Unit(currentBean.getCo2Unit());
                bean.setCost(currentBean.getCost());
                bean.setCostUnit(currentBean.getCostUnit());
                bean.setPower(currentBean.getPower());
                bean.setPowerUnit(currentBean.getPowerUnit());
                break;
            }
        }

        for (int i = 0; i < co2Beans.size(); i++) {
            HistoryBean bean = (HistoryBean) co2Beans.get(i);
            if (bean.getYear() == currentBean.getYear()) {
                currentBean.setCurrentIndex(2);
                bean.setCo2(currentBean.getCo2());
                bean.setCo2Unit(currentBean.getCo2Unit());
                bean.setCost(currentBean.getCost());
                bean.setCostUnit(currentBean.getCostUnit());
                bean.setPower(currentBean.getPower());
                bean.setPowerUnit(currentBean.getPowerUnit());
                break;
            }
        }

        // Only the shown page is redrawn, with animation.
        refreshItem(historyCurrentType, currentPosition, true);
    }

    /**
     * Parses start and end time as integers: start 5 and end 7 give cap 2 and years 5, 6, 7. An
     * end before the start returns leaving earlier data in place, and non-numeric text makes
     * parseInt throw NumberFormatException.
     */
    public void setHistoryYear(HistoryYearBean w) {
        historyYear = w;

        int cap = Integer.parseInt(historyYear.getEndTime()) - Integer.parseInt(historyYear.getStartTime());
        if (cap >= 0) {
            years = new int[cap + 1];
        } else {
            return;
        }

        // The three lists are rebuilt in step with years, each new bean tagged with its list's
        // metric index 0, 1 or 2 and a sequence of 1051.
        energyBeans.clear();
        costBeans.clear();
        co2Beans.clear();
        for (int i = 0; i < years.length; i++) {
            years[i] = Integer.parseInt(historyYear.getStartTime()) + i;
            HistoryBean energyBean = new HistoryBean();
            energyBean.setYear(years[i]);
            energyBean.setSequence(1051);
            energyBean.setCurrentIndex(0);
            energyBeans.add(energyBean);

            HistoryBean costBean = new HistoryBean();
            costBean.setYear(years[i]);
            costBean.setSequence(1051);
            costBean.setCurrentIndex(1);
            costBeans.add(costBean);

            HistoryBean co2Bean = new HistoryBean();
            co2Bean.setYear(years[i]);
            co2Bean.setSequence(1051);
            co2Bean.setCurrentIndex(2);
            co2Beans.add(co2Bean);
        }

        // Pages and dots are rebuilt from the new years; currentPosition is left as it was.
        populateFlipper();
        buildIndicators();
    }

    /**
     * Maps message codes to toasts: 10001 server error, 10031 and 10010 success, 10041 network
     * error, 10011 shows the string in msg.obj; other codes are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    ToastUtil.showToast(context, R.string.server_error);
                    break;
                case 10031:
                    ToastUtil.showToast(context, R.string.msg_success);
                    break;
                case 10041:
                    ToastUtil.showToast(context, R.string.network_error);
                    break;
                case 10010:
                    ToastUtil.showToast(context, R.string.msg_success);
                    break;
                case 10011:
                    ToastUtil.showMessage(context, (String) msg.obj);
                    break;
            }
        }
    };
}
