/*
 * Edits the list of time-of-use price entries and sends it to the device. The list arrives as the
 * "tou_prices" extra. Each change rebuilds the scroll content from it, with one
 * SetTouPriceItemView per entry followed by an add button and a help message. Rows edit their
 * beans in place and report deletes and state changes back through FlashListener. isDelete records
 * whether rows are in normal state (true) or showing the delete icon (false), and both saving and
 * adding depend on it. Replies to commands 1068 and 1070 replace the list from device data, and
 * 1069 reports the save result.
 */
package com.app.owon.setting.tariff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.util.ArrayList;

import app.command.CommandBuilder;
import app.text.FontUtil;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.TouPriceBean;
import owon.sdk.entity.TouPriceReturnBean;
import owon.sdk.util.DeviceFacade;

public class SetTouPriceActivity extends BaseActionBarActivity {

    private View mMainView;
    /**
     * Shared with every row view: rows read their bean by index and write label and price edits
     * into it, and a row's delete button removes from this same list.
     */
    private ArrayList<TouPriceBean> mTouPriceBeans;
    private LinearLayout scrollContent;
    private CommandBuilder mSocketAPI;
    /**
     * True while rows are in normal state and false while they show the delete icon; save is
     * refused while it is false.
     */
    public boolean isDelete = true;
    public TextView deleteBtn;
    public static final int REQUEST_CODE = 1;
    public static final int RESULT_CODE = 2;

    private void init() {
        scrollContent = (LinearLayout) findViewById(R.id.scrollContent);
        mTouPriceBeans = (ArrayList<TouPriceBean>) getIntent().getSerializableExtra("tou_prices");
        // Without the extra the list starts empty and clearPushCache is called, so mowonsdkutil
        // must already be set, which onCreate does before calling init.
        if (mTouPriceBeans == null) {
            mTouPriceBeans = new ArrayList<>();
            mowonsdkutil.clearPushCache();
        }
        showScrollView();
    }

    private void initDialog() {
        mSocketAPI = new CommandBuilder();
    }

    private void showScrollView() {
        // Rows are rebuilt rather than updated, so after adds and removes each row's position
        // matches its bean's current index in the list.
        scrollContent.removeAllViews();
        int i = 0;
        for (TouPriceBean each : mTouPriceBeans) {
            // The row index i is the position that the row later hands to onItemDelete.
            SetTouPriceItemView v = new SetTouPriceItemView(this, mTouPriceBeans, i++);
            v.setFlashListener(new SetTouPriceItemView.FlashListener() {
                @Override
                public void onItemDelete(long position) {
                    // The row calls this before removing its bean, so get(position) still returns
                    // the entry being deleted. Its id, not the position, goes to
                    // setDeviceLevelInt, and the dialog shown stays until getMessage dismisses it.
                    mowonsdkutil.setDeviceLevelInt(mTouPriceBeans.get((int) position).getId());
                    showMyDialog();
                }

                @Override
                public void onRefresh() {
                    showScrollView();
                }
            });
            scrollContent.addView(v);
        }
        View plusLayout = LayoutInflater.from(this).inflate(R.layout.plus_layout, null);
        plusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding also leaves delete mode: every entry is set back to index 0 and the
                // button text reset, so the new row appears among normal rows.
                if (checkAddData()) {
                    if (!isDelete) {
                        for (TouPriceBean each : mTouPriceBeans) {
                            each.setIndex(0);
                        }
                        isDelete = true;
                        deleteBtn.setText(R.string.text_delete);
                    }
                    TouPriceBean touPriceBean = new TouPriceBean();
                    // The id is the smallest positive id not used by any entry in the list.
                    touPriceBean.setId(nextFreeId());
                    touPriceBean.setUnit("$");
                    touPriceBean.setCurrency(820);
                    mTouPriceBeans.add(touPriceBean);
                    showScrollView();
                }
            }
        });
        String msg = getString(R.string.dialog_tou_price_setting);
        View view=LayoutInflater.from(this).inflate(R.layout.helper_middle_left_dialog_layout,null);
        ((TextView)view.findViewById(R.id.message)).setText(msg);
        // The add button and the help text always come after the entry rows.
        scrollContent.addView(plusLayout);
        scrollContent.addView(view);
    }

    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        FontUtil.applyFont(decorView, this, "fonts/Kelson Sans Regular.ttf");
        mowonsdkutil = new DeviceFacade(this);
        initDialog();
        init();
        setActionBarTitle(getString(R.string.tou_price_setting));
        View v = LayoutInflater.from(getContext()).inflate(R.layout.base_action_bar_edit_btn, null);
        deleteBtn = (TextView) v.findViewById(R.id.delete_btn);
        View saveBtn = v.findViewById(R.id.save_btn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering delete mode sets every entry to index 1 (left delete icon shown);
                // leaving it sets 0, which also clears any row left in the confirm state (index
                // 2).
                for (int i = 0; i < mTouPriceBeans.size(); i++) {

                    if (isDelete) {
                        mTouPriceBeans.get(i).setIndex(1);

                    } else {
                        mTouPriceBeans.get(i).setIndex(0);
                    }
                }
                if (isDelete) {

                    isDelete = false;
                    deleteBtn.setText(R.string.text_cancel);
                } else {
                    isDelete = true;
                    deleteBtn.setText(R.string.text_delete);
                }
                showScrollView();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save is sent only in normal mode and only after checkData passes; otherwise a
                // toast says why nothing was sent.
                if (isDelete) {
                    if (checkData()) {
                        mowonsdkutil.setScheduleList(mTouPriceBeans);

                    } else {
                        ToastUtil.show(getContext(), R.string.value_is_not_reasonable);
                    }
                } else {
                    ToastUtil.show(getContext(), R.string.job_is_not_finished);
                }
            }
        });
        setActionBarRightView(v);


    }

    /**
     * Returns the smallest positive id not in use. After each match the scan restarts from the
     * first entry (i = -1 becomes 0 after i++), because an entry already passed may hold the new
     * candidate. E.g. ids [2, 1, 3]: 1 matches at index 1, so 2; 2 matches at index 0, so 3; 3
     * matches at index 2, so 4; a full pass finds no 4, so 4 is returned.
     */
    private int nextFreeId() {
        int id = 1;
        for (int i = 0; i < mTouPriceBeans.size(); i++) {
            if (mTouPriceBeans.get(i).getId() == id) {
                id++;
                i = -1;
            }
        }
        return id;
    }

    //进行添加按钮时，对输入的数据进行合法性判断
    protected boolean checkAddData() {
        // At most 10 entries; with 10 already present the add is refused.
        if (mTouPriceBeans.size() >= 10) {
            ToastUtil.show(getContext(), R.string.over_max);
            return false;
        }
        // Every existing entry needs a non-empty label before another can be added; prices are not
        // checked here.
        for (int i = 0; i < mTouPriceBeans.size(); i++) {
            if (mTouPriceBeans.get(i).getLable() == null || mTouPriceBeans.get(i).getLable().equals("")) {
                ToastUtil.show(getContext(), R.string.job_is_not_finished);
                return false;
            }
        }
        return true;
    }

    //lable不能为空，价格不能为0
    protected boolean checkData() {
        // An empty list is rejected, so at least one entry is needed to save.
        if (mTouPriceBeans.isEmpty()) {
            return false;
        } else {
            for (int i = 0; i < mTouPriceBeans.size(); i++) {
                if (mTouPriceBeans.get(i).getLable() == null || mTouPriceBeans.get(i).getLable().equals("") || mTouPriceBeans.get(i).getPrice() == 0) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(this).inflate(R.layout.tou_set_price_layout, null);
        return mMainView;
    }

    @Override
    public void getMessage(int command, BaseBean baseResponseBean) {
        super.getMessage(command, baseResponseBean);
        // Every reply closes the progress dialog, including the one opened by onItemDelete.
        disMissMyDialog();
        switch (command) {
            case 1068:
                TouPriceReturnBean returnBean = (TouPriceReturnBean) baseResponseBean;
                // The device arrays are read in parallel by index up to the name array's length,
                // so the price, currency and id arrays must be at least that long.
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
                    showScrollView();
                } else {
                    ToastUtil.show(getContext(), R.string.no_data);
                }
                break;
            case 1069:
                if (baseResponseBean.isResult()) {
                    ToastUtil.show(getContext(), R.string.save_success);
                } else {
                    ToastUtil.show(getContext(), R.string.save_fail);
                }
                break;
            case 1070:
                TouPriceReturnBean touPriceReturnBean = (TouPriceReturnBean) baseResponseBean;
                // If the reply holds no names or prices, the list and rows stay as they were and
                // no toast is shown.
                if (touPriceReturnBean != null && touPriceReturnBean.getName() != null && touPriceReturnBean.getName().length > 0 && touPriceReturnBean.getPrice() != null && touPriceReturnBean.getPrice().length > 0) {
                    mTouPriceBeans.clear();
                    for (int i = 0; i < touPriceReturnBean.getName().length; i++) {
                        TouPriceBean touPriceBean = new TouPriceBean();
                        // While delete mode is on, rebuilt entries get index 1 so the rows keep
                        // showing the delete icon after the list is replaced.
                        if (!isDelete) {//正在删除中
                            touPriceBean.setIndex(1);
                        }
                        touPriceBean.setLable(touPriceReturnBean.getName()[i]);
                        touPriceBean.setPrice(touPriceReturnBean.getPrice()[i]);
                        touPriceBean.setCurrency(touPriceReturnBean.getCurrency()[i]);
                        touPriceBean.setId(touPriceReturnBean.getId()[i]);
                        mTouPriceBeans.add(touPriceBean);
                    }
                    if (touPriceReturnBean.isResult()) {
                        ToastUtil.show(getContext(), R.string.delete_success);
                    } else {
                        ToastUtil.show(getContext(), R.string.delete_fail);
                    }
                    //重新刷新数据

                    showScrollView();
                    disMissMyDialog();
                }
                break;

            default:
                break;
        }

    }

}
