/*
 * Serves as the entry screen for time-of-use settings, with one block that opens the price editor
 * and one that opens the day profile list; both pass the current price list as the "tou_prices"
 * extra. Each resume shows a loading dialog and calls clearPushCache. A reply to command 1068
 * replaces the list, gives each entry a colour on a gradient and, through the handler, enables the
 * time period block once the list is non-empty. The time period block starts disabled, and a tip
 * popup is anchored on it after the layout is set up.
 */
package com.app.owon.setting.tariff;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.util.ArrayList;

import app.command.CommandBuilder;
import app.text.DensityUtil;
import app.text.TipPopup;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.TouPriceBean;
import owon.sdk.entity.TouPriceReturnBean;
import owon.sdk.util.DeviceFacade;

public class TOUSettingActivity extends BaseActionBarActivity {

    private View mMainView;
    private RelativeLayout mSetPriceBlock;
    private RelativeLayout mSetTimePeriodBlock;
    private CommandBuilder mSocketAPI;
    private ArrayList<TouPriceBean> mTouPriceBeans;
    //渐变色的值
    public final int START_COLOR = Color.parseColor("#f7c608");
    public final int END_COLOR = Color.parseColor("#c95b20");
    /**
     * Runs on the main thread; 10031 only shows an error toast, and 1068 enables the time period
     * block when entries exist.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10031:
                    ToastUtil.show(TOUSettingActivity.this, R.string.application_error);

                    break;

                case 1068:
                    if (mTouPriceBeans.size() > 0) {
                        mSetTimePeriodBlock.setEnabled(true);
                    }
                    break;

            }
        }
    };

    private void initDialog() {
        mSocketAPI = new CommandBuilder();
    }


    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTouPriceBeans = new ArrayList<>();
        mowonsdkutil = new DeviceFacade(this);
        initDialog();
    }


    @Override
    protected void onResume() {
        super.onResume();
        showMyDialog(R.string.loading);
        // Runs on every resume, so the loading dialog returns each time the screen comes back;
        // getMessage closes it on any reply.
        mowonsdkutil.clearPushCache();
    }

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(this).inflate(R.layout.tou_setting_layout, null);
        mSetPriceBlock = (RelativeLayout) mMainView.findViewById(R.id.set_price_block);
        mSetTimePeriodBlock = (RelativeLayout) mMainView.findViewById(R.id.set_time_period_block);
        mSetPriceBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TOUSettingActivity.this, SetTouPriceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tou_prices", mTouPriceBeans);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Stays disabled until a 1068 reply with at least one entry enables it, so day profiles
        // cannot be opened without prices.
        mSetTimePeriodBlock.setEnabled(false);
        mSetTimePeriodBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TOUSettingActivity.this, DayProfileListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tou_prices", mTouPriceBeans);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        // Posted with a 10 ms delay so the popup shows after setMainContainer returns, anchored on
        // the time period block.
        mMainView.postDelayed(new Runnable() {
            @Override
            public void run() {

                String msg = getString(R.string.dialog_tou_setting);

                TipPopup.showAdaptive(getContext(), msg, TipPopup.TipPosition.UP_MIDDLE, true, mMainView.findViewById(R.id.set_time_period_block),
                        20, DensityUtil.getDisplayMetrics(TOUSettingActivity.this).widthPixels,false);
            }
        }, 10);

        setActionBarTitle(getString(R.string.tou_setting));
        return mMainView;
    }

    @Override
    public void getMessage(int command, BaseBean baseResponseBean) {
        super.getMessage(command, baseResponseBean);
        disMissMyDialog();
        switch (command) {

            case 1068:
                TouPriceReturnBean returnBean = (TouPriceReturnBean) baseResponseBean;
                // With no names or prices the old list is kept and only a no_data toast is shown;
                // otherwise the price, currency and id arrays are read by the name array's
                // indices.
                if (returnBean != null && returnBean.getName() != null && returnBean.getName().length > 0 && returnBean.getPrice() != null && returnBean.getPrice().length > 0) {
                    mTouPriceBeans.clear();
                    for (int i = 0; i < returnBean.getName().length; i++) {

                        TouPriceBean touPriceBean = new TouPriceBean();
                        touPriceBean.setLable(returnBean.getName()[i]);
                        touPriceBean.setPrice(returnBean.getPrice()[i]);
                        touPriceBean.setCurrency(returnBean.getCurrency()[i]);
                        touPriceBean.setId(returnBean.getId()[i]);
                        mTouPriceBeans.add(touPriceBean);
                    }
                    //为每个item定色
                    int total = mTouPriceBeans.size();
                    // A single entry gets END_COLOR directly, which also avoids dividing by total
                    // - 1 = 0.
                    if (total == 1) {//只有一个时
                        mTouPriceBeans.get(0).setColor(END_COLOR);
                    } else {
                        // The step is taken over the whole packed ARGB ints, not per channel, and
                        // entry i gets END_COLOR + t * i. E.g. three entries: difference 0x2E6AE8,
                        // t = 0x173574, colours 0xFFC95B20, 0xFFE09094, 0xFFF7C608.
                        int t = (START_COLOR - END_COLOR) / (total - 1);
                        for (int i = 0; i < mTouPriceBeans.size(); i++) {
                            mTouPriceBeans.get(i).setColor(END_COLOR + t * i);
                        }
                    }
                    // Enabling goes through the handler, which checks the list size again before
                    // enabling the block.
                    mHandler.sendEmptyMessage(1068);
                } else {
                    ToastUtil.show(getContext(), R.string.no_data);
                }

                break;

        }

    }

}
