/*
 * Lists the devices that the local database records as unknown for the current gateway, and lets
 * the user delete them in edit mode. On resume and on pull-to-refresh, a progress dialog or the
 * refresh header is shown and mowonsdkutil.disconnectDevices is sent. The endpoint-list replies
 * are saved through DeviceStatusUpdater, and the list is then re-queried from the database. A
 * delete stores the device in deviceInfoBeanDeleteBuf and sends mowonsdkutil.updateDeviceName, and
 * the delete reply removes that device from the database and from the list.
 */
package com.app.owon.scenes.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.adapter.DeviceListAdapter2;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.text.ToastUtil;

import app.listener.DeviceListener;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SceneBindDevicesBean;
import owon.sdk.util.DeviceFacade;

public class UnknownDevicesActivity extends BaseActivity implements View.OnClickListener, DeviceListener {
    private ImageView backbtn;//返回键
    private Button btn_edit;//编辑
    private Button btn_cancel;//取消
    private ViewGroup mainGroup;
    private ListView lv_unknowndevices;
    private boolean editflag = false;
    /**
     * Backs the adapter created in findview; after that it is only cleared and refilled, so the
     * adapter keeps seeing the current rows.
     */
    private List<DeviceAllInfoBean> deviceAllInfoBeans = new ArrayList<DeviceAllInfoBean>();
    private DeviceListAdapter2 unknownDevicesAdapter;
    private DeviceManager deviceDBManager;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Device whose delete request is pending; only one is held, so a second delete before the
     * first reply replaces it.
     */
    public DeviceAllInfoBean deviceInfoBeanDeleteBuf;

    private void findview() {
        backbtn = (ImageView) findViewById(R.id.menu_btn);
        backbtn.setOnClickListener(this);
        btn_edit = (Button) findViewById(R.id.unknown_edit);
        btn_edit.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.unknown_cancel);
        btn_cancel.setOnClickListener(this);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.unknown_scrollView);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the refresh header with the current date and time.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // The header stays in its refreshing state until an endpoint-list reply calls
                // onRefreshComplete.
                mowonsdkutil.disconnectDevices();

            }
        });

        lv_unknowndevices = pullToRefreshListView.getRefreshableView();
        // Built on the list loaded in onCreate, which therefore has to be assigned before findview
        // runs.
        unknownDevicesAdapter = new DeviceListAdapter2(getContext(), deviceAllInfoBeans, this);
        lv_unknowndevices.setAdapter(unknownDevicesAdapter);
    }

    private void updateview() {
        if (editflag) {
            btn_edit.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.VISIBLE);
        } else {
            btn_edit.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
        }
        // The adapter gets the same flag as the buttons.
        unknownDevicesAdapter.setEditMode(editflag);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unknowndevice);
        deviceDBManager = DeviceManager.getInstance(this);
        // Loaded before findview so the adapter is bound to this list instance.
        deviceAllInfoBeans = deviceDBManager.queryUnknownDevices(AppConfig.instance.getGatewayId());
        mowonsdkutil = new DeviceFacade(this);
        findview();
        // findview creates the adapter that updateview configures, so it must come first.
        updateview();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume refreshes the list from the gateway; an endpoint-list reply dismisses the
        // dialog.
        showMyDialog();

        mowonsdkutil.disconnectDevices();
    }


    @Override
    public void identify(DeviceAllInfoBean dev) {

    }

    @Override
    public void rename(DeviceAllInfoBean dev, String name) {

    }

    @Override
    public void delete(DeviceAllInfoBean deviceAllInfoBean) {
        setDeviceInfoBeanDeleteBuf(deviceAllInfoBean);

        showMyDialog();

        // The reply is handled in getMessage, which takes the device back from
        // deviceInfoBeanDeleteBuf.
        mowonsdkutil.updateDeviceName(deviceAllInfoBean);
    }

    @Override
    public void bindScene(SceneBindDevicesBean sbd) {

    }

    @Override
    public void unbindScene(SceneBindDevicesBean sbd) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                this.finish();
                break;
            case R.id.unknown_edit:
                editflag = true;
                updateview();
                break;
            case R.id.unknown_cancel:
                editflag = false;
                updateview();
                break;
            default:
                break;
        }
    }

    /*
    更新列表显示
     */
    public void updatelistview() {
        // Clears and refills the existing list instead of replacing it, since the adapter holds
        // this instance.
        deviceAllInfoBeans.clear();

        deviceAllInfoBeans.addAll(deviceDBManager.queryUnknownDevices(AppConfig.instance.getGatewayId()));

        if (unknownDevicesAdapter != null) {
            unknownDevicesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getMessage(int arg0, BaseBean bean) {
        super.getMessage(arg0, bean);
        switch (arg0) {
            case 1009:
                disMissMyDialog();
                // Closes both the dialog and the pull-to-refresh header, whichever one started the
                // request.
                pullToRefreshListView.onRefreshComplete();

                EPListBean epListBean = (EPListBean) bean;
                if (epListBean.isResult()) {
                    // Devices are saved first, so the following database query returns the updated
                    // set.
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(), epListBean.getEpList());

                    updatelistview();
                } else {
                    ToastUtil.show(getContext(), R.string.auto_config_err6);
                }
                break;

            case 50006:
                disMissMyDialog();
                pullToRefreshListView.onRefreshComplete();

                // This reply is cast and saved without a result check.
                DeviceStatusUpdater.getInstance().saveDevices(getContext(), ((EPListBean) bean).getEpList());
                updatelistview();
                break;
            case 1011:

                super.disMissMyDialog();
                if (bean.isResult()) {
                    DeviceAllInfoBean dev = getDeviceInfoBeanDeleteBuf();

                    // Deletes from the database using the getGmac value carried in the reply; the
                    // list entry is removed next, so the rows match without a new query.
                    if (dev != null)
                        deviceDBManager.deleteDevice(dev.getIeee(), dev.getEp(), bean.getGmac());

                    deviceAllInfoBeans.remove(dev);
                    updateview();

                    ToastUtil.show(getContext(), R.string.remove_success);
                } else {
                    ToastUtil.show(getContext(), R.string.remove_fail);
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void getMessage(ResponseBean bean) {

    }

    private DeviceAllInfoBean getDeviceInfoBeanDeleteBuf() {
        return this.deviceInfoBeanDeleteBuf;
    }

    private void setDeviceInfoBeanDeleteBuf(DeviceAllInfoBean deviceInfoBeanDelete) {
        this.deviceInfoBeanDeleteBuf = deviceInfoBeanDelete;
    }
}
