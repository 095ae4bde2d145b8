/*
 * Shows the four shortcut slots of the current gateway, lets the user bind a free scene to a slot
 * or unbind it, and toggles whether scene shortcuts are shown. onCreate loads the scene groups
 * from the local database, and initShortCutList turns each group's shortcutnum array into one row
 * per slot. Bind, unbind and toggle requests go out through mowonsdkutil, and getMessage handles
 * the numbered replies. A slot-list reply rewrites every group's shortcutnum, stores the groups
 * and rebuilds the rows. A flag reply updates the toggle and the per-gateway preference, and a
 * progress dialog shown before a request is dismissed in a reply handler.
 */
package com.app.owon.scenes.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;

import app.adapter.SceneListAdapter;
import app.adapter.SceneShortcutAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.ToastUtil;

import listener.SceneShortcutListener;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SceneGroupInfoBean;
import owon.sdk.entity.SceneQueryShortCutFlagBean;
import owon.sdk.entity.SceneShortCutListItemBean;
import owon.sdk.entity.SceneShortcutBean;
import owon.sdk.entity.SingleSceneInfoBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/*
   Binds scenes to the shortcut slots and lets the user choose whether the scene shortcuts are shown
 */
public class SceneShortcutSettingActivity extends BaseActivity implements View.OnClickListener, SceneShortcutListener {

    private RelativeLayout actionBarLayout;
    private ImageView menuBtn;
    private Button editbtn;
    private Button cancelbtn;
    private TextView schdeviceState;

    private RelativeLayout shortcutlist;
    private ListView lvShortcut;
    private ImageView imageView4;
    private SceneShortcutAdapter shortcutlistSettingItemAdapter;


    private DeviceManager deviceDBManager;
    /**
     * Scene groups of the current gateway as read from the database; shortcutnum[k] holds the slot
     * index that scene k+1 of the group is bound to, or 0 when unbound, and bindScene only offers
     * a scene whose snums entry is nonzero.
     */
    private List<SceneGroupInfoBean> sceneGroupInfoBeans = new ArrayList<SceneGroupInfoBean>();
    /**
     * Rows of the slot list, rebuilt by initShortCutList as four items with idx 1 to 4; the slot
     * adapter is built on this same list instance, so it is cleared and refilled rather than
     * replaced.
     */
    private List<SceneShortCutListItemBean> sceneShortCutListItemBeans = new ArrayList<SceneShortCutListItemBean>();
    /**
     * True while the slot list is in edit mode; updateEditFlag pushes it to the buttons and the
     * adapter.
     */
    private boolean editFlag = false;
    /**
     * The default is overwritten in initview from the per-gateway preference, and later only the
     * flag reply handlers change it.
     */
    private boolean showshortcutflag = true;
    private SharePreferenceUtil msharePreferenceUtil;

    /*
    dialog for choosing the scene bound to a shortcut
     */
    CustomDialog dialog;
    SceneListAdapter sceneShortCutChooseAdapter;
    /**
     * Candidate scenes for the bind dialog, refilled on each bindScene call; it backs the
     * SceneListAdapter, so an adapter position indexes straight into this list.
     */
    List<SingleSceneInfoBean> singleSceneInfoBeans = new ArrayList<SingleSceneInfoBean>();

    /*
    lists the scenes not yet bound to any shortcut and binds the chosen one to the given slot
     */
    public void bindScene(final SceneShortCutListItemBean dev) {
        if (dialog != null) {
            dialog = null;
        }

        dialog = new CustomDialog(this);

        View layout = LayoutInflater.from(this).inflate(R.layout.z_scene_add_device_list_layout, null);

        ListView listView = (ListView) layout.findViewById(R.id.list_view);
        listView.setSelector(R.color.transparant);

        if (sceneShortCutChooseAdapter != null) {
            sceneShortCutChooseAdapter = null;
        }
        singleSceneInfoBeans.clear();
        SingleSceneInfoBean singleSceneInfoBean;

        for (SceneGroupInfoBean sceneGroupInfoBean : sceneGroupInfoBeans) {
            for (int k = 0; k < sceneGroupInfoBean.getShortcutnum().length; k++) {
                // Offers only scenes that exist and are bound to no slot; e.g. shortcutnum
                // {0,2,0,0} with snums {1,1,0,0} offers scene 1 only, since scene 2 holds slot 2
                // and scene 3 has a zero snums entry.
                if (sceneGroupInfoBean.getShortcutnum()[k] == 0 && sceneGroupInfoBean.getSnums()[k] != 0) {
                    singleSceneInfoBean = new SingleSceneInfoBean();
                    singleSceneInfoBean.setGid(sceneGroupInfoBean.getGid());
                    // Scene ids are 1-based, so array position k is scene k+1.
                    singleSceneInfoBean.setSid(k + 1);
                    singleSceneInfoBean.setGname(sceneGroupInfoBean.getGname());
                    singleSceneInfoBean.setSname(sceneGroupInfoBean.getSnames()[k]);
                    singleSceneInfoBeans.add(singleSceneInfoBean);
                }
            }
        }
        // With nothing to offer, a toast is shown and the dialog, though already built, is never
        // shown.
        if (singleSceneInfoBeans.size() == 0) {
            ToastUtil.show(getContext(), R.string.scene_shortcut_unavailable);
            return;
        }
        sceneShortCutChooseAdapter = new SceneListAdapter(getContext(), singleSceneInfoBeans);
        listView.setAdapter(sceneShortCutChooseAdapter);
        // Preselects the candidate matching the slot's current group and scene when the slot is
        // bound; a 0 in either id means the slot is unbound.
        if (dev.getBindsid() != 0 && dev.getBindgid() != 0) {
            for (SingleSceneInfoBean singleSceneInfoBean1 : singleSceneInfoBeans) {
                if (singleSceneInfoBean1.getSid() == dev.getBindsid() && singleSceneInfoBean1.getGid() == dev.getBindgid()) {
                    sceneShortCutChooseAdapter.setSelectedPosition(singleSceneInfoBeans.indexOf(singleSceneInfoBean1));
                }
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is only recorded here; nothing is sent until the user confirms.
                sceneShortCutChooseAdapter.setSelectedPosition(position);
            }
        });


        dialog.replaceContentLayout(layout);
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // A selected position of -1 means nothing was picked, so no request is sent and no
                // progress dialog is opened.
                if (sceneShortCutChooseAdapter.getSelectedPosition() == -1) {
                    return;
                }


                showMyDialog();
                SingleSceneInfoBean singleSceneInfoBean = singleSceneInfoBeans.get(sceneShortCutChooseAdapter.getSelectedPosition());
                // Sends the chosen group id, scene id and this slot's index; the reply handler
                // dismisses the progress dialog and, on success, requests the slot list again.
                mowonsdkutil.setSceneDeviceOrder(singleSceneInfoBean.getGid(), singleSceneInfoBean.getSid(), dev.getIdx());
            }
        });
        dialog.show();


    }

    public void initShortCutList() {
        sceneShortCutListItemBeans.clear();
        // Builds slots 1 to 4 in order; an item keeps bind ids of 0 when no group maps a scene to
        // its slot.
        for (int i = 1; i < 5; i++) {
            SceneShortCutListItemBean item = new SceneShortCutListItemBean();
            item.setIdx(i);
            for (SceneGroupInfoBean group : sceneGroupInfoBeans) {
                boolean isFound = false;
                // Reads only the first four entries of shortcutnum, so each group is treated as
                // holding four scenes.
                for (int j = 0; j < 4; j++) {
                    // Example: a group with gid 3 and shortcutnum {0,2,0,0} binds slot 2 to gid 3,
                    // scene 2 and the name snames[1]; the first matching group wins because both
                    // loops break.
                    if (group.getShortcutnum()[j] == i) {
                        item.setBindgid(group.getGid());
                        item.setBindGname(group.getGname());
                        item.setBindsid(j + 1);
                        item.setBindSname(group.getSnames()[j]);
                        isFound = true;
                        break;
                    }
                }
                if (isFound) {
                    break;
                }
            }
            sceneShortCutListItemBeans.add(item);
        }


        // The adapter is created on the first call only; later calls just refresh it, because the
        // item list is mutated in place.
        if (shortcutlistSettingItemAdapter == null) {
            shortcutlistSettingItemAdapter = new SceneShortcutAdapter(getContext(), sceneShortCutListItemBeans, this);
            lvShortcut.setAdapter(shortcutlistSettingItemAdapter);
        } else {
            shortcutlistSettingItemAdapter.notifyDataSetChanged();
        }
        // Adds up the bound group ids of all four slots; a sum of 0, as when no slot is bound,
        // leaves nothing to edit.
        int sum = 0;
        for (SceneShortCutListItemBean sceneShortCutListItemBean : sceneShortCutListItemBeans) {
            sum = sum + sceneShortCutListItemBean.getBindgid();
        }

        if (sum == 0) {
            editFlag = false;
            updateEditFlag();
            // Hidden after updateEditFlag, because updateEditFlag makes the edit button visible
            // whenever editFlag is false.
            editbtn.setVisibility(View.GONE);
        } else {
            updateEditFlag();
        }
    }

    public void initview() {
        actionBarLayout = (RelativeLayout) findViewById(R.id.action_bar_layout);
        menuBtn = (ImageView) findViewById(R.id.menu_btn);
        menuBtn.setOnClickListener(this);

        editbtn = (Button) findViewById(R.id.shortcut_edit);
        editbtn.setOnClickListener(this);
        cancelbtn = (Button) findViewById(R.id.shortcut_cancel);
        cancelbtn.setOnClickListener(this);
        schdeviceState = (TextView) findViewById(R.id.schdevice_state);
        schdeviceState.setOnClickListener(this);


        imageView4 = (ImageView) findViewById(R.id.imageView4);


        shortcutlist = (RelativeLayout) findViewById(R.id.shortcutlist);
        lvShortcut = (ListView) findViewById(R.id.lv_shortcut);

        // The cached value per gateway id lets the toggle show the last known state before the
        // gateway answers.
        showshortcutflag = msharePreferenceUtil.isShortcutShown(AppConfig.instance.getGatewayId());
        if (showshortcutflag) {
            schdeviceState.setSelected(true);
        } else {
            schdeviceState.setSelected(false);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                this.finish();
                break;
            case R.id.shortcut_edit:
                editFlag = true;
                updateEditFlag();
                break;
            case R.id.shortcut_cancel:
                editFlag = false;
                updateEditFlag();
                break;
            case R.id.schdevice_state:
                // Asks the gateway for the opposite of the current state (0 to hide, 1 to show);
                // showshortcutflag changes only when the reply reports success.
                if (showshortcutflag) {
                    mowonsdkutil.setSceneSlot2(0);
                } else {
                    mowonsdkutil.setSceneSlot2(1);
                }
                showMyDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_shortcut_setting);
        mowonsdkutil = new DeviceFacade(this);
        deviceDBManager = DeviceManager.getInstance(this);
        msharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        initview();

        sceneGroupInfoBeans.clear();
        // Loaded before initShortCutList, which reads these groups to map scenes to slots.
        sceneGroupInfoBeans = deviceDBManager.querySceneGroups(AppConfig.instance.getGatewayId());

        // initShortCutList must run before updateEditFlag, because it creates the adapter that
        // updateEditFlag configures.
        initShortCutList();
        updateEditFlag();
    }

    public void updateEditFlag() {
        if (editFlag) {
            editbtn.setVisibility(View.GONE);
            cancelbtn.setVisibility(View.VISIBLE);
        } else {
            editbtn.setVisibility(View.VISIBLE);
            cancelbtn.setVisibility(View.GONE);
        }
        // Needs the adapter, so this may only run after initShortCutList has run once.
        shortcutlistSettingItemAdapter.setEditMode(editFlag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-queries the scene state from the gateway; the progress dialog stays up
        // until a reply handler dismisses it.
        mowonsdkutil.refreshSceneList();

        showMyDialog();
    }

    @Override
    public void onBind(SceneShortCutListItemBean dev) {
        bindScene(dev);
    }

    @Override
    public void onUnbind(SceneShortCutListItemBean dev) {
        // Sends the slot's current group id, scene id and slot index; no progress dialog is shown
        // for this request.
        mowonsdkutil.setDeviceSlotTriple(dev.getBindgid(), dev.getBindsid(), dev.getIdx());
    }

    @Override
    public void getMessage(int arg0, BaseBean bean) {
        super.getMessage(arg0, bean);
        switch (arg0) {


            // On success a toast confirms the save, and the slot list is requested again under a
            // new progress dialog, so the rows reflect what the gateway stored.
            case 1329:
                disMissMyDialog();
                if (bean.isResult()) {
                    ToastUtil.show(getContext(), R.string.scene_saveshortcut_success);

                    showMyDialog();
                    mowonsdkutil.stopSceneSync();
                } else {
                    ToastUtil.show(getContext(), R.string.scene_saveshortcut_failed);
                }
                break;
            // Same flow as the save reply, with the delete messages.
            case 1330:
                disMissMyDialog();
                if (bean.isResult()) {
                    ToastUtil.show(getContext(), R.string.scene_delshortcut_success);
                    showMyDialog();
                    mowonsdkutil.stopSceneSync();
                } else {
                    ToastUtil.show(getContext(), R.string.scene_delshortcut_failed);
                }

                break;


            case 1331:

                disMissMyDialog();

                if (bean.isResult()) {

                    // The reply lists bindings as parallel arrays: entry i binds scene
                    // getSids()[i] of group getGids()[i] to slot getIdxs()[i].
                    SceneShortcutBean shorcutBean = (SceneShortcutBean) bean;
                    for (SceneGroupInfoBean sceneGroupInfoBean : sceneGroupInfoBeans) {
                        // Every group is reset to four unbound scenes first, so a binding absent
                        // from the reply ends up cleared.
                        sceneGroupInfoBean.setShortcutnum(new int[]{0, 0, 0, 0});

                    }

                    for (int i = 0; i < shorcutBean.getGids().length; i++) {
                        for (SceneGroupInfoBean sceneGroupInfoBean : sceneGroupInfoBeans) {

                            if (sceneGroupInfoBean.getGid() == shorcutBean.getGids()[i]) {
                                // Example: gids {5}, sids {2}, idxs {3} sets group 5's shortcutnum
                                // to {0,3,0,0}; a gid with no local group is skipped.
                                sceneGroupInfoBean.getShortcutnum()[shorcutBean.getSids()[i] - 1] = shorcutBean.getIdxs()[i];
                                break;
                            }
                        }
                    }

                    // store the updated shortcut slots of every scene group
                    for (SceneGroupInfoBean sceneGroupInfoBean : sceneGroupInfoBeans) {
                        deviceDBManager.updateSceneGroup(sceneGroupInfoBean, AppConfig.instance.getGatewayId());
                    }


                    initShortCutList();
                }

                break;

            case 1337:
                SceneQueryShortCutFlagBean bean1 = (SceneQueryShortCutFlagBean) bean;
                if (bean1.isResult()) {
                    // Any nonzero flag counts as shown.
                    if (bean1.getShortcutflag() == 0) {
                        showshortcutflag = false;
                    } else {
                        showshortcutflag = true;
                    }
                    schdeviceState.setSelected(showshortcutflag);
                    msharePreferenceUtil.setShortcutShown(AppConfig.instance.getGatewayId(), showshortcutflag);
                }
                // The slot list is asked whatever the flag's answer; its reply dismisses the
                // progress dialog shown in onResume.
                mowonsdkutil.stopSceneSync();

                break;
            case 1338:
                disMissMyDialog();
                if (bean.isResult()) {
                    // The request asked for the opposite state, so on success the current value is
                    // inverted; on failure the toggle stays as it was.
                    showshortcutflag = !showshortcutflag;
                    schdeviceState.setSelected(showshortcutflag);
                    msharePreferenceUtil.setShortcutShown(AppConfig.instance.getGatewayId(), showshortcutflag);
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void getMessage(ResponseBean bean) {

    }


}
