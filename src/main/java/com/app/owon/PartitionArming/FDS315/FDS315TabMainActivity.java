/*
 * Hosts the overview, record and setting fragments in a ViewPager with a three-button tab bar, and
 * titles the screen from the "name" extra. Tab clicks and page swipes both go through switchTab,
 * which sets the page and marks the matching tab views as activated; the start page comes from the
 * "index" extra. DeviceFacade is registered for messages in onResume and unregistered in onStop
 * and onDestroy. getMessage handles only the login reply 1353, and doError handles only code
 * 40020, each by showing a toast.
 */
package com.app.owon.PartitionArming.FDS315;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.text.ToastUtil;

import com.app.owon.base.BaseActivity;
import com.app.owon.cluster.ViewPagerAdapter;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginSocketResBean;
import owon.sdk.entity.ResponseBean;

import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class FDS315TabMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the "owon_info" preferences; onDestroy uses it to clear the detail-page open and
     * visible flags.
     */
    private SharePreferenceUtil mSharePreferenceUtil;
    private ViewPager viewPager;
    private ViewPagerAdapter vpAdapter;

    private RelativeLayout tab_relayout_overview;
    private Button tab_btn_overview;
    private ImageView tab_iv_overview;
    private TextView tab_tv_overview;

    private RelativeLayout tab_relayout_record;
    private Button tab_btn_record;
    private ImageView tab_iv_record;
    private TextView tab_tv_record;

    private RelativeLayout tab_relayout_setting;
    private Button tab_btn_setting;
    private ImageView tab_iv_setting;
    private TextView tab_tv_setting;

    private TextView titleTV;

    /**
     * Message channel for this activity; it is active only between onResume and onStop.
     */
    private DeviceFacade mowonsdkutil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fds315_tab_mainlayout);
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        mowonsdkutil = new DeviceFacade(this);
        // initFragment and initTab must both run before switchTab, since it uses the pager and
        // every tab view.
        initFragment();
        initTab();
        // Without the extra, the activity opens on page 0, the overview.
        int index = getIntent().getIntExtra("index", 0);
        switchTab(index);
        titleTV.setText(getIntent().getStringExtra("name"));
    }

    @Override
    public void getMessage(ResponseBean rb) {
    }

    @Override
    public void getMessage(int what, BaseBean msg) {
        super.getMessage(what, msg);
        if (null == msg) return;
        switch (what) {
            // login response
            case 1353:
                disMissMyDialog();
                // Code 100 means the login succeeded; any other code shows a login-failed toast,
                // and the dialog is dismissed either way.
                boolean isLoginSuccess = ((LoginSocketResBean) msg).getCode() == 100;
                if (!isLoginSuccess) {
                    ToastUtil.showToast(this, R.string.login_failed);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on resume and unregistering on stop means replies are received only while
        // the activity is in the foreground.
        mowonsdkutil.registerCommander();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mowonsdkutil.unregisterAll();
    }

    @Override
    protected void onDestroy() {
        disMissMyDialog();
        // Clears both detail-page flags when the activity is destroyed.
        mSharePreferenceUtil.setDetailPageOpen(false);
        mSharePreferenceUtil.setDetailPageVisible(false);
        if (mowonsdkutil != null) {
            mowonsdkutil.unregisterAll();
        }
        super.onDestroy();
    }

    @Override
    public void doError(int code) {
        super.doError(code);
        // request could not be sent
        if (code == 40020) {
            // Only this error code dismisses the dialog and shows a toast; other codes go to the
            // base class alone.
            disMissMyDialog();
            ToastUtil.showToast(getContext(), R.string.error_send);
        }
    }

    public void initView() {
    }

    private void initFragment() {
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes between pages.
                switchTab(position);
            }
        });

        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The fragments are handed to the adapter only after it is attached to the pager.
        viewPager.setAdapter(vpAdapter);

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        FDS315OverviewFragment overviewFragment = new FDS315OverviewFragment();
        FDS315RecordListFragment recordFragment = new FDS315RecordListFragment();
        FDS315SettingListFragment settingFragment = new FDS315SettingListFragment();

        // The list order fixes the page indices: 0 overview, 1 record, 2 setting, which match
        // switchTab and the tab buttons.
        fragmentList.add(overviewFragment);
        fragmentList.add(recordFragment);
        fragmentList.add(settingFragment);
        vpAdapter.setList(fragmentList);
    }

    private void initTab() {
        tab_relayout_overview = (RelativeLayout) findViewById(R.id.tab_relayout_overview);
        tab_btn_overview = (Button) findViewById(R.id.tab_btn_overview);
        tab_btn_overview.setOnClickListener(this);
        tab_iv_overview = (ImageView) findViewById(R.id.tab_iv_overview);
        tab_tv_overview = (TextView) findViewById(R.id.tab_tv_overview);

        tab_relayout_record = (RelativeLayout) findViewById(R.id.tab_relayout_record);
        tab_btn_record = (Button) findViewById(R.id.tab_btn_record);
        tab_btn_record.setOnClickListener(this);
        tab_iv_record = (ImageView) findViewById(R.id.tab_iv_record);
        tab_tv_record = (TextView) findViewById(R.id.tab_tv_record);

        tab_relayout_setting = (RelativeLayout) findViewById(R.id.tab_relayout_setting);
        tab_btn_setting = (Button) findViewById(R.id.tab_btn_setting);
        tab_btn_setting.setOnClickListener(this);
        tab_iv_setting = (ImageView) findViewById(R.id.tab_iv_setting);
        tab_tv_setting = (TextView) findViewById(R.id.tab_tv_setting);

        findViewById(R.id.menu_btn).setOnClickListener(this);
        titleTV = (TextView) findViewById(R.id.fds315_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_btn_overview:
                switchTab(0);
                break;
            case R.id.tab_btn_record:
                switchTab(1);
                break;
            case R.id.tab_btn_setting:
                switchTab(2);
                break;
            // The menu button closes the activity rather than opening a menu.
            case R.id.menu_btn:
                finish();
                break;
        }
    }

    /**
     * Index values other than 0 to 2 only call setCurrentItem and leave the tab highlight
     * unchanged.
     */
    public void switchTab(int index) {
        // Setting the page here also fires onPageSelected when the page changes, which calls
        // switchTab again with the same index.
        viewPager.setCurrentItem(index);
        switch (index) {
            case 0:
                tab_relayout_overview.setActivated(true);
                tab_tv_overview.setActivated(true);
                tab_iv_overview.setActivated(true);

                tab_relayout_record.setActivated(false);
                tab_tv_record.setActivated(false);
                tab_iv_record.setActivated(false);

                tab_relayout_setting.setActivated(false);
                tab_tv_setting.setActivated(false);
                tab_iv_setting.setActivated(false);
                break;
            case 1:
                tab_relayout_overview.setActivated(false);
                tab_tv_overview.setActivated(false);
                tab_iv_overview.setActivated(false);

                tab_relayout_record.setActivated(true);
                tab_tv_record.setActivated(true);
                tab_iv_record.setActivated(true);

                tab_relayout_setting.setActivated(false);
                tab_tv_setting.setActivated(false);
                tab_iv_setting.setActivated(false);
                break;
            case 2:
                tab_relayout_overview.setActivated(false);
                tab_tv_overview.setActivated(false);
                tab_iv_overview.setActivated(false);

                tab_relayout_record.setActivated(false);
                tab_tv_record.setActivated(false);
                tab_iv_record.setActivated(false);

                tab_relayout_setting.setActivated(true);
                tab_tv_setting.setActivated(true);
                tab_iv_setting.setActivated(true);
                break;
        }
    }
}
