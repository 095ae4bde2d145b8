/*
 * Hosts two location-setting fragments, bed and door, in a ViewPager with a pair of tab
 * indicators. A page change from swiping goes to switchTab, which also sets the pager page and
 * marks the matching tab views as activated. The device facade is created in onCreate. It
 * registers on each onResume and unregisters on onStop and again on onDestroy, so messages are
 * handled only while the screen is visible. onDestroy also turns off the sync and polling flags in
 * shared preferences.
 */
package com.app.owon.PartitionArming.FDS315;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.app.owon.base.BaseActivity;
import com.app.owon.cluster.ViewPagerAdapter;
import com.app.smartowon.R;

import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginSocketResBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class FDS315SettingBedDoorLocationTabActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout tab_layout_bed1, tab_layout_door1;
    private ImageView tab_iv_bed1, tab_iv_door1;
    private SharePreferenceUtil mSharePreferenceUtil;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private DeviceFacade mowonsdkutil;

    /**
     * Page order matters: bed is index 0 and door is index 1, matching the cases in switchTab.
     */
    private void initFragment() {
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tab highlight in step with swipes; switchTab's setCurrentItem on the
                // already-selected page does not change it.
                switchTab(arg0);
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        viewPagerAdapter = new ViewPagerAdapter(fm);
        viewPager.setAdapter(viewPagerAdapter);

        List<Fragment> fraList = new ArrayList<Fragment>();
        FDS315DoorLocationSettingFragment fragment_location_door = new FDS315DoorLocationSettingFragment();
        FDS315BedLocationSettingFragment fragment_location_bed = new FDS315BedLocationSettingFragment();
        fraList.add(fragment_location_bed);
        fraList.add(fragment_location_door);
        viewPagerAdapter.setList(fraList);

    }

    private void initTab() {
        tab_layout_bed1 = (RelativeLayout) findViewById(R.id.tab_layout_bed1);
        tab_iv_bed1 = (ImageView) findViewById(R.id.tab_iv_bed1);
        tab_layout_door1 = (RelativeLayout) findViewById(R.id.tab_layout_door1);
        tab_iv_door1 = (ImageView) findViewById(R.id.tab_iv_door1);

    }

    @Override
    public void getMessage(ResponseBean object) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fds315_setting_bed_door_location_tab);
        mSharePreferenceUtil = new SharePreferenceUtil(this,
                "owon_info");
        mowonsdkutil = new DeviceFacade(this);
        initFragment();
        initTab();
        // Starts on the bed page; initTab must run first because switchTab uses the tab views it
        // looks up.
        switchTab(0);
    }

    public void initView() {

    }

    @Override
    protected void onDestroy() {
        disMissMyDialog();
        mSharePreferenceUtil.setSyncEnabled(false);
        mSharePreferenceUtil.setPollingEnabled(false);
        if (mowonsdkutil != null) {
            mowonsdkutil.unregisterAll();
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mowonsdkutil.registerCommander();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void doError(int error) {
        super.doError(error);
        switch (error) {
            // Error 40020 dismisses any wait dialog and reports a send error.
            case 40020:
                disMissMyDialog();
                ToastUtil.show(getContext(), R.string.error_send);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mowonsdkutil.unregisterAll();
    }

    /**
     * 切换tab
     */
    public void switchTab(int position) {
        viewPager.setCurrentItem(position);
        // Only positions 0 and 1 change tab state; any other position just moves the pager.
        switch (position) {
            case 0:
                tab_layout_bed1.setActivated(true);
                tab_iv_bed1.setActivated(true);
                tab_layout_door1.setActivated(false);
                tab_iv_door1.setActivated(false);

                break;
            case 1:
                tab_layout_bed1.setActivated(false);
                tab_iv_bed1.setActivated(false);
                tab_layout_door1.setActivated(true);
                tab_iv_door1.setActivated(true);

                break;
        }
    }

    @Override
    public void getMessage(int what, BaseBean object) {
        super.getMessage(what, object);
        if (object == null) {
            return;
        }
        switch (what) {
            case 1353:
                disMissMyDialog();
                LoginSocketResBean mLoginSocketResBean = (LoginSocketResBean) object;
                // Login result code 100 passes silently; any other code shows a login-failed
                // toast.
                if (mLoginSocketResBean.getCode() != 100) {
                    ToastUtil.show(this, R.string.login_failed);
                }
                break;
        }
    }
}
