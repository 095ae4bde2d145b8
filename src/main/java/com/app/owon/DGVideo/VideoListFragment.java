/*
 * Shows the user's video devices in a pull-to-refresh list and opens a card or shake-head screen
 * when one is tapped; it also exposes calls to rename and delete devices. Requests go out through
 * the mowonsdkutil facade, and results come back asynchronously to getMessage, keyed by codes
 * 1364, 1365 and 1366. A list load keeps requesting pages until the reported total is covered,
 * then rebuilds videoList and pushes it to the adapter. Each built device uid is also mapped as a
 * push alias over Retrofit, and deleting a device unmaps it. onCreateView must run before
 * onResume, because loading uses the facade that onCreateView creates.
 */
package com.app.owon.DGVideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.d_2;

import com.app.owon.DGVideo.Bean.VideoInfoBean;
import com.app.owon.DGVideo.Bean.VideoQueryVideoListBean;
import com.app.owon.DGVideo.JPush.Api;
import com.app.owon.DGVideo.configActivity.VideoConfigStep1TipActivity;
import com.app.owon.base.BaseFragment;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseHttpResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.gateway.AppConfig;
import app.gateway.ControllerType;
import app.text.FontUtil;
import text.PermissionSupport;
import app.text.ToastUtil;
import app.video.adapter.DeviceListAdapter;
import app.dialog.CustomDialog;

public class VideoListFragment extends BaseFragment implements android.view.View.OnClickListener {
    private PullToRefreshListView refreshList;
    private ListView listView;
    private DeviceListAdapter adapter;
    private CustomDialog dialog;
    /**
     * Set by the delete button and cleared by cancel; updateView passes it to the adapter, which
     * is created with the initial false value.
     */
    public boolean editMode = false;
    /**
     * One-based page number of the load in progress; it is reset to 1 before every fresh load and
     * advanced by getMessage while more pages remain.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Rows currently shown; buildVideoList replaces this list rather than appending to it, so the
     * adapter must be handed the new list through updateView.
     */
    private List<VideoInfoBean> videoList;
    /**
     * Responses collected across one paged load, in page order; the list is recreated when a
     * page-1 response arrives.
     */
    private List<VideoQueryVideoListBean> pageBeans;

    private TextView deleteText;
    private TextView cancelText;

    private View menuButton;    //添加设备按钮
    private SharePreferenceUtil prefs;      //数据存储

    /**
     * True between onPause or onStop and the next onResume; the handler skips its error toast
     * while it is set.
     */
    boolean paused = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.dg_video_list_fragment, null);
        FontUtil.applyFont(
                (ViewGroup) view, getActivity(),
                "fonts/Kelson Sans Regular.ttf");
        // prefs must exist before syncConfigState and buildVideoList, which both read or write it.
        prefs = SharePreferenceUtil.getInstance(this.getContext(),
                "owon_info");
        // findView must run before initView, which attaches listeners to the views found here and
        // sets the adapter on listView.
        findView(view);
        initView();
        // Created after the views; every load, rename and delete goes through this facade, and
        // onResume relies on it already existing.
        mowonsdkutil = new DeviceFacade(this);
        syncConfigState();
        //注册极光推送客户端
        registerJPush();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 视图初始化相关
     */
    private void findView(View view) {
        menuButton = view.findViewById(R.id.menu_btn);
        deleteText = (TextView) view.findViewById(R.id.temperature_delete);
        cancelText = (TextView) view.findViewById(R.id.temperature_cancel);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.temperature_scrollView);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time, then restarts the paged
                // load from page 1 so that pageBeans is rebuilt from scratch.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageIndex = 1;
                loadVideoPage(pageIndex, pageSize);
            }
        });

        listView = refreshList.getRefreshableView();
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            /**
             * 点击设备，能够跳转到对应的设备
             */
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Taps are ignored while the list is empty; otherwise one is subtracted because
                // the refreshable list counts its header row at position 0, so the first device
                // arrives as position 1.
                if(videoList != null && videoList.size() > 0) {
                    VideoInfoBean bean = videoList.get(position - 1);
                    Intent intent;
                    // Only the card and shake-head device types open a screen, and each receives
                    // the bean as a serializable extra under videoInfoBean; any other type does
                    // nothing.
                    if (bean.getDeviceType() == ControllerType.CARD.code) {
                        intent = new Intent(getContext(), VideoCardIPCMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("videoInfoBean", bean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (bean.getDeviceType() == ControllerType.SHAKEHEAD.code) {
                        intent = new Intent(getContext(), VideoShakeIPCMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("videoInfoBean", bean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 视图事件初始化
     */
    private void initView() {
        menuButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // videoList is only allocated if it is still null; the adapter starts with that list and
        // the current edit mode.
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        adapter = new DeviceListAdapter(this, videoList, editMode);
        listView.setAdapter(adapter);
    }

    /**
     * 按键点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                showConfigTipDialog();
                if(AppConfig.newAccount) {
                    showConfigTipDialog();
                } else {
                    showConfirmDialog(new int[]{R.string.dg_video_oldaccount_alert});
                }
                break;
            case R.id.temperature_delete:
                // Edit mode can only be entered while no refresh is running; the buttons then swap
                // so that cancel is shown in place of delete.
                if (!refreshList.isRefreshing()) {
                    editMode = true;
                    updateView();
                    deleteText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.temperature_cancel:
                // Cancel works even during a refresh and brings back the delete button.
                editMode = false;
                deleteText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                updateView();
                break;
            default:
                break;
        }
    }


    /**
     * 根据保存的状态同步全局配置标志，未保存时(255)先确定并保存
     */
    private void syncConfigState() {
        // 255 marks a state that was never saved: support is checked once and stored as 1 or 0, so
        // later launches use the stored value. Any stored value other than 1 disables
        // configuration.
        if (prefs.getConfigState() == 255) //无状态确认
        {
            if (PermissionSupport.isSupported())
            {
                prefs.setConfigState(1);
                AppConfig.configEnabled = true;
            } else {
                prefs.setConfigState(0);
                AppConfig.configEnabled = false;
            }
        } else if (prefs.getConfigState() == 1)
        {
            AppConfig.configEnabled = true;
        } else {
            AppConfig.configEnabled = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        showMyDialog();
        // Every resume shows the loading dialog and reloads all pages from page 1.
        pageIndex = 1;
        loadVideoPage(pageIndex, pageSize);
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        paused = true;
        super.onStop();
    }

    /**
     * 加载视频列表,一页20个，数量比20多，自动进行分页查询
     * @param pageIndex：页码索引
     * @param pageSize：页大小
     */
    public void loadVideoPage(int pageIndex, int pageSize) {
        // The facade sends the query; each page's result returns to getMessage with code 1366,
        // which decides whether to request the next page.
        mowonsdkutil.setSceneCount(pageIndex, pageSize);
    }

    /**
     * 删除设备
     * @param uid   设备id
     */
    public void removeDevice(String uid) {
        // The push alias is unmapped right after the delete is sent, without waiting for the 1365
        // result, so the alias is removed even if the delete later fails.
        mowonsdkutil.setSceneName2(uid);
        unmapPushAlias(uid);
        showMyDialog5s();
    }

    /**
     * 重命名设备
     * @param uid  设备唯一UUID
     * @param deviceName 设备名称
     */
    public void renameDevice(String uid, String deviceName) {
        // The result returns to getMessage as code 1364, which reloads the list on success.
        mowonsdkutil.setSceneText(uid, deviceName);
        showMyDialog5s();
    }

    /**
     * For message 40016, stops the pull-to-refresh spinner and, unless the fragment is paused,
     * shows an error toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 40016:
                    refreshList.onRefreshComplete();
                    if (!paused) {
                        ToastUtil.show(getActivity(), R.string.auto_config_err6);
                    }
                    break;
            }
        }
    };



    @Override
    public void getMessage(int code, BaseBean baseBean) {
        super.getMessage(code, baseBean);

        // A null bean means there is no payload: codes 40001 to 40999, except 40006, go to
        // doError, and every other code is ignored, so the cases below never see null.
        if (baseBean == null) {
            if (code >= 40001 && code <= 40999) {
                if (code != 40006) {
                    doError(code);
                    return;
                }
            }
            return;
        }

        int pageTotal;
        switch (code) {
            case 1364://修改设备名称
                disMissMyDialog();
                // A response code of 100 counts as success; success reloads from page 1 so the new
                // name shows, and failure leaves the list unchanged.
                if (((BaseHttpResponseBean) baseBean).getCode() == 100) {
                    ToastUtil.show(getActivity(), R.string.rename_success);
                    pageIndex = 1;
                    loadVideoPage(pageIndex, pageSize);
                } else {
                    ToastUtil.show(getActivity(), R.string.rename_fail);
                }
                break;
            case 1365://删除设备
                disMissMyDialog();
                // Same success rule as rename; a successful delete reloads the whole list from
                // page 1.
                if (((BaseHttpResponseBean) baseBean).getCode() == 100) {
                    ToastUtil.show(getActivity(), R.string.remove_success);
                    pageIndex = 1;
                    loadVideoPage(pageIndex, pageSize);
                } else {
                    ToastUtil.show(getActivity(), R.string.remove_fail);
                }
                break;
            case 1366://加载设备列表
                //第一页时重新收集分页结果
                if (pageIndex == 1) {
                    if (pageBeans != null) {
                        pageBeans.clear();
                        pageBeans = null;
                    }

                    pageBeans = new ArrayList<>();
                }
                VideoQueryVideoListBean  pageBean = (VideoQueryVideoListBean) baseBean;
                pageTotal = pageBean.getTotal();
                // Example with total 45 and pageSize 20: page 1 gives 45 > 20 and requests page 2,
                // page 2 gives 45 > 40 and requests page 3, and page 3 gives 45 > 60 as false, so
                // the three beans are built into the list. A total of exactly 40 stops after page
                // 2.
                if (pageTotal > pageIndex * pageSize) {//还有下一页
                    pageIndex++;
                    loadVideoPage(pageIndex, pageSize);//继续加载下一页
                    pageBeans.add(pageBean);
                } else {//已加载全部
                    pageBeans.add(pageBean);
                    disMissMyDialog();
                    refreshList.onRefreshComplete();
                    // The dialog and the refresh spinner are closed only after the last page, so
                    // they stay visible while intermediate pages load.
                    buildVideoList(pageBeans);//生成视频列表
                }
                break;
            default:
                break;
        }
    }

    /**
     * 生成视频列表
     */
    public void buildVideoList(List<VideoQueryVideoListBean> pageBeans) {
        List<VideoInfoBean> temperatureBeans = new ArrayList<>();
        for (int i = 0; i < pageBeans.size(); i++) {
            // Each page bean carries parallel arrays; the uid array's length sets the count, and
            // the name, type and password arrays are read at the same index, so they must be at
            // least as long.
            for (int j = 0; j < pageBeans.get(i).getUid().length; j++) {
                VideoInfoBean bean = new VideoInfoBean();
                bean.setDeviceName(pageBeans.get(i).getName()[j]);
                bean.setDeviceUid(pageBeans.get(i).getUid()[j]);
                bean.setDeviceType(pageBeans.get(i).getDevtype()[j]);
                bean.setDevicePassword(pageBeans.get(i).getDevpsw()[j]);
                temperatureBeans.add(bean);
                // Every built device also has its name saved under its uid and its uid mapped as a
                // push alias, so each load sends one mapping request per device.
                prefs.saveDeviceName(pageBeans.get(i).getUid()[j],
                        pageBeans.get(i).getName()[j]);
                mapPushAlias(pageBeans.get(i).getUid()[j]);
            }
        }
        //设备列表初始化
        if (videoList != null) {
            videoList.clear();
            videoList = null;
        }
        videoList = new ArrayList<>();
        // The new list replaces the old one; updateView hands it to the adapter, which would
        // otherwise still hold the old, cleared list.
        videoList = temperatureBeans;
        updateView();
    }

    private void showConfigTipDialog() {
        // Only one dialog is tracked in the dialog field, so any open one is dismissed before a
        // new one is created.
        dialogDismiss();
        dialog = new CustomDialog(getActivity(), "",
                getActivity().getString(R.string.bind_dialog_wizard));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setConfirmText(getActivity().getString(R.string.dg_video_config_tip));
        // OK opens the first configuration step and closes the dialog.
        dialog.showOkButton(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VideoConfigStep1TipActivity.class);

                startActivity(intent);

                dialogDismiss();
            }
        });
        dialog.show();
    }

    /**
     * 关闭弹出提示视图
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 显示确认视图
     *
     * @param sysMsgs 提示文字资源id，一到三条
     */
    private void showConfirmDialog(int[] sysMsgs) {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        // One to three resource ids fill the body; any other count leaves the body empty, but the
        // dialog is still shown with only the done button.
        if (sysMsgs.length == 1) {
            dialog.showCommonContent(getContext(), getString(sysMsgs[0]));
        } else if (sysMsgs.length == 2) {
            dialog.showCommonContent(getContext(), getString(sysMsgs[0]),
                    getString(sysMsgs[1]));
        } else if (sysMsgs.length == 3) {
            dialog.showCommonContent(getContext(), getString(sysMsgs[0]),
                    getString(sysMsgs[1]), getString(sysMsgs[2]));
        }
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dialogDismiss();
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }

    private void updateView() {
        // adapter is null until initView runs; the adapter receives both the current list and the
        // edit mode before redrawing.
        if (adapter != null) {
            adapter.setVideoList(videoList);
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 注册极光推送客户端
     */
    private void registerJPush() {
        // Registers this install's push registration id and the app key with the push service; the
        // lenient Gson accepts replies that are not strict JSON. The result is only logged, so a
        // failed registration is not retried here.
        String registrationID = JPushInterface.getRegistrationID(requireContext());
        String appKey = d_2.j(requireContext());

        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setLenient().create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.url("http://push.iotcplatform.com:7379/"))//设置网络请求的Url地址
                .addConverterFactory(GsonConverterFactory.create(gson))//设置数据解析器
                .build();


        Api pushService = retrofit.create(Api.class);
        pushService.registerPush("client",
                "jiguang",
                getPackageName(requireContext()),
                appKey,
                registrationID,
                "1"
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("owonjpush", "registerPushonFailure==");
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("owonjpush", "registerPushonSuccess==" + response.toString());
            }
        });
    }

    /**
     * Maps one device uid as a push alias for this app; a new Retrofit client is built on each
     * call, and the outcome is only logged.
     */
    private void mapPushAlias(String alias) {
        String appKey = d_2.j(requireContext());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.url("http://push.iotcplatform.com:7379/"))//设置网络请求的Url地址
                .addConverterFactory(GsonConverterFactory.create())//设置数据解析器
                .build();
        Api pushService = retrofit.create(Api.class);
        pushService.mappingPush("mapping",
                "jiguang",
                getPackageName(requireContext()),
                alias,
                appKey,
                0
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("owonjpush", "mappingPushonFailure==");
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("owonjpush", "mappingPushonSuccess==" + response.toString());
            }
        });
    }

    /**
     * Removes the alias mapping for a deleted device's uid; as with the mapping call, a new client
     * is built and the result is only logged.
     */
    private void unmapPushAlias(String alias) {

        String appKey = d_2.j(requireContext());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.url("http://push.iotcplatform.com:7379/"))//设置网络请求的Url地址
                .addConverterFactory(GsonConverterFactory.create())//设置数据解析器
                .build();
        Api pushService = retrofit.create(Api.class);
        pushService.rmMappingPush("rm_mapping",
                "jiguang",
                getPackageName(requireContext()),
                alias,
                appKey
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("owonjpush", "rm_mappingPushonFailure==");
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("owonjpush", "rm_mappingPushonSuccess==" + response.toString());
            }
        });
    }
}
