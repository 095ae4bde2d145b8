/*
 * Shows four scene groups with four scene slots each, and lets the user recall a scene, open a
 * scene's settings, or rename groups. onResume reloads cached groups from the local DeviceManager
 * store and builds the adapter. It then asks the gateway for group names, or on a legacy gateway
 * goes straight to scene info. Replies arrive in getMessage, where the group-name reply records
 * baseline names and chains to the scene-info query, which fills scene names and item counts.
 * Renames are found by comparing current names with that baseline and are written to the local
 * store only after the gateway confirms them.
 */
package com.app.owon.scenes.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;

import app.gateway.AppConfig;
import app.adapter.SceneGroupAdapter;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.ToastUtil;

import listener.ButtonClickListener;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SceneGroupInfoBean;
import owon.sdk.entity.SceneQueryAllGroupNameBean;
import owon.sdk.entity.SceneSceneManagerQueryAllSceneInfoBean;
import owon.sdk.entity.SceneSceneManagerRecallSceneBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneListActivity extends BaseActivity implements View.OnClickListener, ButtonClickListener {
    /**
     * Assigned in initview, so it is set before onResume or initGroupList read or write the store.
     */
    private DeviceManager dbManager;

    private boolean editFlag = false;
    private TextView sceneSettingtitle;
    private RelativeLayout actionBarLayout;
    private ImageView menuBtn;
    private ImageView backbtn;
    private Button sceneShortcut;
    private Button sceneEdit;
    private Button sceneDone;
    private ListView sceneGrouplist;
    private SceneGroupAdapter groupListItemAdapter;
    /**
     * The list handed to the adapter; it is cleared and refilled in place rather than replaced.
     * Code that indexes it (0 to 3) expects groups with gid 1 to 4 in that order.
     */
    private List<SceneGroupInfoBean> groupInfoBeans = new ArrayList<>();
    /**
     * Rebuilt by updateEditgroupinfobeans with the groups whose name differs from the baseline.
     * saveGroupsName sends it, and the rename reply persists the same beans.
     */
    private List<SceneGroupInfoBean> editgroupInfoBeans = new ArrayList<>();

    /**
     * Baseline names per gid, captured by initOriGroupNames. While they are null,
     * updateEditgroupinfobeans reports no change for that group.
     */
    private String origname1;
    private String origname2;
    private String origname3;
    private String origname4;

    CustomDialog alertdialog;

    /**
     * Creates the adapter once, read-only on a legacy gateway; later calls only notify it that the
     * refilled list changed.
     */
    private void initAdapter() {
        initGroupList();
        if (groupListItemAdapter == null) {
            groupListItemAdapter = new SceneGroupAdapter(getContext(), groupInfoBeans, this);
            groupListItemAdapter.setReadOnly(AppConfig.legacyGateway);
            sceneGrouplist.setAdapter(groupListItemAdapter);
        } else {
            groupListItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only when the list is empty. It creates four default groups with gid 1 to 4, each with
     * four scenes, zero shortcut and item counts and default names, and saves each one for the
     * current user. For example, i = 0 gives gid 1 named scene_defaultgname1.
     */
    private void initGroupList() {
        if (groupInfoBeans.size() > 0) {
            return;
        }

        for (int i = 0; i < 4; i++) {
            SceneGroupInfoBean groupInfoBean = new SceneGroupInfoBean();
            // 分组ID
            groupInfoBean.setGid(i + 1);
            // The bean's shortcut, name and count arrays are written in place and must hold at
            // least four slots.
            groupInfoBean.getShortcutnum()[0] = 0;
            groupInfoBean.getShortcutnum()[1] = 0;
            groupInfoBean.getShortcutnum()[2] = 0;
            groupInfoBean.getShortcutnum()[3] = 0;
            groupInfoBean.getSnames()[0] = getString(R.string.scene_defaultsname1);
            groupInfoBean.getSnames()[1] = getString(R.string.scene_defaultsname2);
            groupInfoBean.getSnames()[2] = getString(R.string.scene_defaultsname3);
            groupInfoBean.getSnames()[3] = getString(R.string.scene_defaultsname4);
            // 场景设备数量,默认为0
            groupInfoBean.getSnums()[0] = 0;
            groupInfoBean.getSnums()[1] = 0;
            groupInfoBean.getSnums()[2] = 0;
            groupInfoBean.getSnums()[3] = 0;
            groupInfoBeans.add(groupInfoBean);
        }

        // Group names are set by list index after the loop, which relies on the list holding
        // exactly the four groups just added, in gid order.
        groupInfoBeans.get(0).setGname(getString(R.string.scene_defaultgname1));
        groupInfoBeans.get(1).setGname(getString(R.string.scene_defaultgname2));
        groupInfoBeans.get(2).setGname(getString(R.string.scene_defaultgname3));
        groupInfoBeans.get(3).setGname(getString(R.string.scene_defaultgname4));
        for (SceneGroupInfoBean groupInfoBean : groupInfoBeans) {
            dbManager.saveGroupInfo(groupInfoBean, AppConfig.session.getUserId());
        }
    }

    /**
     * Snapshots the current names of the first four entries as the rename baseline; it needs at
     * least four groups with non-null names.
     */
    private void initOriGroupNames() {
        origname1 = new String(groupInfoBeans.get(0).getGname());
        origname2 =new  String(groupInfoBeans.get(1).getGname());
        origname3 =new  String(groupInfoBeans.get(2).getGname());
        origname4 = new String(groupInfoBeans.get(3).getGname());
    }

    private void initview() {
        actionBarLayout = (RelativeLayout) findViewById(R.id.action_bar_layout);
        menuBtn = (ImageView) findViewById(R.id.menu_btn);
        sceneSettingtitle = (TextView) findViewById(R.id.scene_settingtitle);
        sceneShortcut = (Button) findViewById(R.id.scene_shortcut);
        sceneEdit = (Button) findViewById(R.id.scene_edit);
        sceneDone = (Button) findViewById(R.id.scene_done);
        backbtn = (ImageView) findViewById(R.id.menu_btn);
        sceneShortcut.setOnClickListener(this);
        sceneEdit.setOnClickListener(this);
        sceneDone.setOnClickListener(this);
        backbtn.setOnClickListener(this);

        sceneGrouplist = (ListView) findViewById(R.id.scene_grouplist);
        dbManager = DeviceManager.getInstance(this);
    }

    /**
     * Asks whether to save pending renames before leaving. Cancel discards them and finishes.
     * Confirm validates the names first and keeps the dialog open if any name fails, because it
     * returns before dismiss.
     */
    private void showAlertDialog() {
        dismissalldialog();
        alertdialog = new CustomDialog(getContext());
        alertdialog.showSingleLineContent(getContext(),
                getResources().getString(R.string.scenes_save));
        alertdialog.setCancelText(R.string.text_cancel);
        alertdialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                SceneListActivity.this.finish();
            }
        });
        alertdialog.setConfirmText(R.string.text_save);
        alertdialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at the first bad group without sending anything. The empty check comes
                // first so an empty name gets its own message rather than the regex one.
                for (SceneGroupInfoBean sceneGroupInfoBean : groupInfoBeans) {
                    // 保存之前，组名不能包含特殊符号
                    if (sceneGroupInfoBean.getGname().equals("")) {
                        ToastUtil.show(getContext(),
                                R.string.scene_groupname_alert);
                        return;
                    }
                    if (!RegexUtil.isValidName(sceneGroupInfoBean.getGname())) {
                        ToastUtil.show(getContext(),
                                R.string.group_regex_string);
                        return;
                    }
                }
                alertdialog.dismiss();
                showMyDialog();
                // The activity stays open after confirming; the rename reply handles the result.
                saveGroupsName();

            }
        });
        alertdialog.show();
    }

    /**
     * Matches groups by gid, not by position. An empty name from the gateway keeps the local name,
     * and gids with no local group are ignored. For example, gids {2} with names {"Kitchen"}
     * renames only the group with gid 2.
     */
    private void updateGroupList(SceneQueryAllGroupNameBean bean) {
        for (int i = 0; i < bean.getGids().length; i++) {
            int gid = bean.getGids()[i];
            // 分组名称不能为空
            if (bean.getNames()[i].equals("")) {
                continue;
            }
            for (SceneGroupInfoBean sceneGroupInfoBean : groupInfoBeans) {
                if (sceneGroupInfoBean.getGid() == gid) {
                    sceneGroupInfoBean.setGname(bean.getNames()[i]);
                    break;
                }
            }
        }
    }

    /**
     * For each entry i, finds the group with that gid and writes into slot sid - 1, so scene IDs 1
     * to 4 map to indexes 0 to 3. The name is replaced only when non-empty, while the item count
     * is always set. Each visited group is written to the store.
     */
    private void updateSenceNames(SceneSceneManagerQueryAllSceneInfoBean bean) {
        for (int i = 0; i < bean.getGroupID().length; i++) {
            int gid = bean.getGroupID()[i];
            int sid = bean.getSceneID()[i];
            for (SceneGroupInfoBean sceneGroupInfoBean : groupInfoBeans) {
                if (sceneGroupInfoBean.getGid() == gid) {
                    // 场景名称不为空
                    if (!bean.getSceneName()[i].equals(""))
                        sceneGroupInfoBean.getSnames()[sid - 1] = bean
                                .getSceneName()[i];
                    sceneGroupInfoBean.getSnums()[sid - 1] = bean
                            .getNumOfItem()[i];
                }
                dbManager.updateGroupInfo(sceneGroupInfoBean,
                        AppConfig.session.getUserId());
            }
        }
        if (groupListItemAdapter != null) {
            groupListItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the adapter. A scene-button press leaves edit mode and opens the scene's settings
     * screen with group and scene IDs and names as extras. Any other press recalls the scene,
     * whose outcome arrives as the recall reply.
     */
    @Override
    public void OnBtnClick(int groupIndex, String groupName, int sceneid,
                           String sceneName, boolean isSceneBtn, int sceneItemNum) {
        if (isSceneBtn) {
            // 设置配置
            setEditFlag(false);
            Intent intent = new Intent(getContext(),
                    SceneSettingListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("groupID", groupIndex);
            bundle.putInt("sceneID", sceneid);
            bundle.putString("sceneName", sceneName);
            bundle.putString("groupName", groupName);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // A scene with no items is not recalled, except on a legacy gateway.
            if (sceneItemNum == 0&&!AppConfig.legacyGateway) {
                ToastUtil.show(getContext(),
                        R.string.scene_hasnodevices);
                return;
            }
            showMyDialog();
            mowonsdkutil.recallScene(groupIndex, sceneid);
        }
    }

    /**
     * Clears the field after dismissing, so a second call does nothing and showAlertDialog always
     * builds a new dialog.
     */
    public void dismissalldialog() {
        if (alertdialog != null) {
            alertdialog.dismiss();
            alertdialog = null;
        }
    }

    @Override
    public void getMessage(ResponseBean obj) {

    }

    /**
     * Recomputes pending renames, which also leaves edit mode. It prompts only when something
     * changed on a non-legacy gateway and finishes otherwise.
     */
    public void goBack() {
        updateEditgroupinfobeans();
        if (editgroupInfoBeans.size() > 0 && !AppConfig.legacyGateway) {
            showAlertDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_btn:
                goBack();
                break;
            case R.id.scene_edit:
                setEditFlag(true);
                break;
            case R.id.scene_done:
                // Done applies the same validation as the save dialog, then sends only the changed
                // names. On a legacy gateway renaming is not offered, so Done just leaves edit
                // mode.
                if (!AppConfig.legacyGateway) {
                    for (SceneGroupInfoBean sceneGroupInfoBean : groupInfoBeans) {
                        // 保存之前，组名不能包含特殊符号
                        if (sceneGroupInfoBean.getGname().equals("")) {
                            ToastUtil.show(getContext(),
                                    R.string.scene_groupname_alert);
                            return;
                        }
                        if (!RegexUtil.isValidName(sceneGroupInfoBean.getGname())) {
                            ToastUtil.show(getContext(),
                                    R.string.group_regex_string);
                            return;
                        }
                    }
                    // Also leaves edit mode. If no name changed, saveGroupsName sends nothing.
                    updateEditgroupinfobeans();
                    saveGroupsName();
                } else {
                    setEditFlag(false);
                }
                break;
            case R.id.scene_shortcut:
                // Shortcut settings are refused on a legacy gateway with a toast asking for a
                // gateway update.
                if (AppConfig.legacyGateway) {
                    ToastUtil.show(getContext(), R.string.updategatewayversion);
                    return;
                }
                Intent intent = new Intent(getContext(),
                        SceneShortcutSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * initview must run before setEditFlag, which touches the buttons. The adapter does not exist
     * yet, so only button visibility changes here. The facade used for every gateway request is
     * created last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenesetting);
        initview();
        setEditFlag(false);
        mowonsdkutil = new DeviceFacade(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == 4) {
            // goBack decides between prompting and finishing.
            goBack();
        }
        return false;
    }

    /**
     * Reloads from the store on every resume, so changes made on the settings screens show up. If
     * the store is empty, initAdapter falls back to the four defaults. A legacy gateway skips the
     * group-name query and asks for scene info directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showMyDialog();
        groupInfoBeans.clear();
        groupInfoBeans.addAll(dbManager
                .queryGroupInfos(AppConfig.session.getUserId()));
        initAdapter();
        if (AppConfig.legacyGateway) {
            mowonsdkutil.queryAllSceneInfo();
        } else {
            mowonsdkutil.queryAllGroupName();
        }
    }

    /**
     * Builds parallel arrays from the edited groups. For example, renamed groups 2 and 4 give gids
     * {2, 4} with their new names at the same indexes. Nothing is sent when there are no edits.
     */
    public void saveGroupsName() {
        if (editgroupInfoBeans.size() > 0) {
            int gids[] = new int[editgroupInfoBeans.size()];
            String gnames[] = new String[editgroupInfoBeans.size()];
            for (int i = 0; i < editgroupInfoBeans.size(); i++) {
                gids[i] = editgroupInfoBeans.get(i).getGid();
                gnames[i] = editgroupInfoBeans.get(i).getGname();
            }
            showMyDialog();
            mowonsdkutil.modifyGroupNames(gids, gnames);
        }
    }

    /**
     * Pushes the mode to the adapter when it exists and swaps the buttons, so Done is visible only
     * while editing.
     */
    public void setEditFlag(boolean isInEdit) {
        this.editFlag = isInEdit;
        if (null != groupListItemAdapter) {
            groupListItemAdapter.setEditMode(isInEdit);
        }
        if (isInEdit) {
            sceneEdit.setVisibility(View.GONE);
            sceneShortcut.setVisibility(View.GONE);
            sceneDone.setVisibility(View.VISIBLE);
        } else {
            sceneEdit.setVisibility(View.VISIBLE);
            sceneShortcut.setVisibility(View.VISIBLE);
            sceneDone.setVisibility(View.GONE);
        }
    }

    /**
     * Compares each group with the baseline for its gid; gids outside 1 to 4 are never counted.
     * Leaving edit mode at the end is a side effect that every caller relies on.
     */
    public void updateEditgroupinfobeans() {
        editgroupInfoBeans.clear();
        for (SceneGroupInfoBean sceneGroupInfoBean : groupInfoBeans) {
            switch (sceneGroupInfoBean.getGid()) {
                case 1:
                    if (origname1 != null && !sceneGroupInfoBean.getGname()
                            .equals(origname1))
                        editgroupInfoBeans.add(sceneGroupInfoBean);
                    break;
                case 2:
                    if (origname2 != null && !sceneGroupInfoBean.getGname()
                            .equals(origname2))
                        editgroupInfoBeans.add(sceneGroupInfoBean);
                    break;
                case 3:
                    if (origname3 != null &&  !sceneGroupInfoBean.getGname()
                            .equals(origname3))
                        editgroupInfoBeans.add(sceneGroupInfoBean);
                    break;
                case 4:
                    if (origname4 != null && !sceneGroupInfoBean.getGname()
                            .equals(origname4))
                        editgroupInfoBeans.add(sceneGroupInfoBean);
                    break;
            }

        }
        setEditFlag(false);
    }

    /**
     * Dispatches gateway replies after the base class sees them. Each cast assumes the action ID
     * matches the bean type.
     */
    @Override
    public void getMessage(int actionId, BaseBean responseBean) {
        super.getMessage(actionId, responseBean);
        if (responseBean == null)
            return;
        switch (actionId) {
            // 查询所有场景信息
            case 1323:
                // The scene-info reply ends the loading chain, so the progress dialog is dismissed
                // here whatever the result. On failure the list is only redrawn from the cached
                // data.
                SceneSceneManagerQueryAllSceneInfoBean sceneinfobean = (SceneSceneManagerQueryAllSceneInfoBean) responseBean;
                disMissMyDialog();
                if (responseBean.isResult()) { // 更新场景按钮

                    updateSenceNames(sceneinfobean);
                } else {
                    if (null != groupListItemAdapter) {
                        groupListItemAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // 查询所有分组名称
            case 1325:
                // The progress dialog is not dismissed here because both branches go on to query
                // scene info, and that reply dismisses it.
                SceneQueryAllGroupNameBean bean = (SceneQueryAllGroupNameBean) responseBean;
                if (responseBean.isResult()) { // 更新场景分组名称
                    if (bean.getGids() == null || bean.getGids().length == 0) { // 返回所有分组名时为空
                        // Clearing first is needed because initGroupList returns early on a
                        // non-empty list; the defaults are then saved to the store.
                        groupInfoBeans.clear();
                        initGroupList();
                    } else {
                        updateGroupList(bean);
                    }
                    // The baseline is taken after gateway names are applied, so later comparisons
                    // catch only the user's edits.
                    initOriGroupNames();
                    mowonsdkutil.queryAllSceneInfo(); // 继续更新场景名称
                } else {
                    mowonsdkutil.queryAllSceneInfo(); // 继续更新场景名称
                }
                break;
            // 调用场景
            case 1322:
                disMissMyDialog();
                // Status 0 means success, and names are re-queried, which chains into a scene-info
                // refresh. Any other status shows the failure toast. On an unsuccessful reply,
                // only the "command error" description produces a toast.
                SceneSceneManagerRecallSceneBean recallbean = (SceneSceneManagerRecallSceneBean) responseBean;
                if (recallbean.isResult()) {
                    if (recallbean.getStatus() == 0) {
                        ToastUtil.showText(getContext(), getString(R.string.scenes_recall_success));
                        mowonsdkutil.queryAllGroupName();
                        return;
                    }
                    ToastUtil.showText(getContext(), getString(R.string.scenes_recall_fail));
                } else {
                    if (recallbean.getDescription() != null
                            && recallbean.getDescription()
                            .equals("command error")) {
                        ToastUtil.show(getContext(), R.string.scenes_nonsupport);
                    }
                }
                break;
            // 修改分组名称
            case 1327:
                // Edited groups are written to the store only after the gateway accepts the
                // rename. The follow-up group-name query resets the baseline to the new names.
                disMissMyDialog();
                if (responseBean.isResult()) {
                    for (SceneGroupInfoBean sceneGroupInfoBean : editgroupInfoBeans) {
                        dbManager.updateGroupInfo(sceneGroupInfoBean,
                                AppConfig.session.getUserId());
                    }
                    ToastUtil.showText(getContext(), getString(R.string.scene_renamegroupsuccess));
                    mowonsdkutil.queryAllGroupName();
                } else {
                    ToastUtil.showText(getContext(), getString(R.string.scene_renamegroupfailed));
                }
                break;
        }
    }
}
