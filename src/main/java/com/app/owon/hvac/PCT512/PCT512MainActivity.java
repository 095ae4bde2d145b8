/*
 * Hosts the PCT512 main pages in a ViewPager with a dot indicator. Bit 0x4 of the device's heat
 * system type decides whether a hot-water page is shown beside the home page; when the bit is
 * clear, only the home page exists and the indicator is hidden. Status replies for this device
 * (command 50044) are stored first. updateView then reloads the device, rebuilds the pages only if
 * bit 0x4 has changed, and opens the receiver-disconnect screen when the receiver is reported
 * disconnected.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;
import adapters.MainPagerAdapter;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.gateway.AppConfig;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.pct512.PCT512QueryStatusBean;
import owon.sdk.util.DeviceFacade;

public class PCT512MainActivity extends BaseActivity implements View.OnClickListener {
    private MainPagerAdapter adapter;
    private ViewPager viewPager2;
    private PCT512MainViewpageCircle circle;
    private DeviceAllInfoBean mDeviceInfoBean;

    /**
     * Index of the page last selected, kept so the indicator can show it again after the pages are
     * rebuilt.
     */
    private int mPosition;
    /**
     * Bit 0x4 of the heat system type as last applied to the pages, so either 0 or 4; updateView
     * compares against it to rebuild only on a change.
     */
    private int mHeatSystemMode;

    @Override
    public void getMessage(ResponseBean bean) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pct512_main_activity_layout);
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        viewPager2 = (ViewPager) findViewById(R.id.image_viewpager2);
        circle = (PCT512MainViewpageCircle) findViewById(R.id.circle);
        adapter = new MainPagerAdapter(getSupportFragmentManager());
        // Stored before the pages are built, so the first status update rebuilds only if the bit
        // differs from what is shown now.
        mHeatSystemMode=mDeviceInfoBean.getHeatSystemType()&0x4;
        if ((mDeviceInfoBean.getHeatSystemType()&0x4)!=0x4) {
            adapter.addFragment(new PCT512HomeFragment(mDeviceInfoBean), "Page 1");
            circle.setVisibility(View.GONE);
        } else {
            adapter.addFragment(new PCT512HomeFragment(mDeviceInfoBean), "Page 1");
            adapter.addFragment(new HotWaterFragment(mDeviceInfoBean), "Page 2");
            circle.setVisibility(View.VISIBLE);
        }
        viewPager2.setAdapter(adapter);
        viewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int position) {

                    }

                    @Override
                    public void onPageScrolled(int position, float offset, int offsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int status) {
                        mPosition = status;
                        circle.setSelectedIndex(status);
                    }
                }
        );
        // A receiver connection status of 0 with bit 0x1 of the heat system type set opens the
        // disconnect screen on top; updateView repeats this check after each status update.
        if (mDeviceInfoBean.getReceiverConnectionStatus()==0&&(mDeviceInfoBean.getHeatSystemType()&0x1)==0x1) {
            Intent intent = new Intent(getContext(), PCT512ReceiverDisconnectActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("divice_info", mDeviceInfoBean);
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getMessage(int commandTag, BaseBean baseBean) {
        super.getMessage(commandTag, baseBean);
        if (baseBean != null) {
            switch (commandTag) {
                case 50044: // device status
                    PCT512QueryStatusBean singleEpStatusBean = (PCT512QueryStatusBean) baseBean;
                    // Only status for this device's IEEE address and endpoint is stored and
                    // applied.
                    if (singleEpStatusBean.isResult() && mDeviceInfoBean.getIeee().equals(singleEpStatusBean.getIeee()) && mDeviceInfoBean.getEp() == singleEpStatusBean.getEp()) {
                        if (singleEpStatusBean.isResult()) {
                            DeviceStatusUpdater.getInstance().updatePct512Status(singleEpStatusBean, getContext());
                        }
                        updateView();
                        super.disMissMyDialog();
                    }
                    break;

            }
        }
    }


    @Override
    public void onClick(View v) {

    }

    private void updateView() {
        // Reloads the stored device, so the checks below see the status that DeviceStatusUpdater
        // has just saved.
        mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.userInfo.getUserId());
        // For example, a type of 5 before (masked 4) and 1 now gives 1 & 0x4 = 0, which differs
        // from 4, so the pages are rebuilt with only the home page.
        if ((mDeviceInfoBean.getHeatSystemType()&0x4)!=mHeatSystemMode){
            mHeatSystemMode=mDeviceInfoBean.getHeatSystemType()&0x4;
            if ((mDeviceInfoBean.getHeatSystemType()&0x4)!=0x4) {
                adapter=new MainPagerAdapter (getSupportFragmentManager());
                adapter.addFragment(new PCT512HomeFragment(mDeviceInfoBean), "Page 1");
                viewPager2.setAdapter(adapter);
                synchronized (viewPager2) {
                    viewPager2.notifyAll();
                }
                circle.setVisibility(View.GONE);
                // With one page left, the remembered selection falls back to the first page.
                mPosition=0;
            } else {adapter=new MainPagerAdapter (getSupportFragmentManager());
                adapter.addFragment(new PCT512HomeFragment(mDeviceInfoBean), "Page 1");
                adapter.addFragment(new HotWaterFragment(mDeviceInfoBean), "Page 2");
                viewPager2.setAdapter(adapter);
                synchronized (viewPager2) {
                    viewPager2.notifyAll();
                }
                circle.setVisibility(View.VISIBLE);
                // With two pages again, the indicator shows the page that was selected before the
                // rebuild.
                circle.setSelectedIndex(mPosition);
            }
        }
        if (mDeviceInfoBean.getReceiverConnectionStatus()==0&&(mDeviceInfoBean.getHeatSystemType()&0x1)==0x1) {
            Intent intent = new Intent(getContext(), PCT512ReceiverDisconnectActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("divice_info", mDeviceInfoBean);
            intent.putExtras(data);
            startActivity(intent);
        }
    }
}
