/*
 * Lets the user edit one scene of one group: which devices belong to it, the attribute value each
 * device sets, and the scene name, then pushes the changes to the gateway one device at a time.
 * The scene's current contents come back asynchronously through getMessage and become
 * originalList; the user's working copy is tempList, and selectList feeds the add-device picker.
 * On save, initSendList compares tempList with originalList to build deleteList and editList.
 * startEditScene then sends the removals first and the additions or updates second. Each gateway
 * reply, or a 6-second timeout, posts a message to mHandler, which advances commandIndex and sends
 * the next command.
 */
package com.app.owon.scenes.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.adapter.SceneAdapter;
import app.adapter.SceneDeviceAdapter;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.gateway.AppConfig;
import listener.ButtonClickListener;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SceneDeviceInfoBean;
import owon.sdk.entity.SceneGroupManagerDeviceAddToGroupBean;
import owon.sdk.entity.SceneGroupManagerQueryAllDeviceFromGroupBean;
import owon.sdk.entity.SceneSceneManagerDeviceAddToSceneBean;
import owon.sdk.entity.SceneSceneManagerQueryAllDeviceInfoFromSceneBean;
import owon.sdk.entity.SceneSceneManagerRemoveSceneBean;
import owon.sdk.entity.SceneSettingDeviceAIDCIDValueInfoBean;
import owon.sdk.entity.SceneSettingDeviceInfoBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Receives its own button clicks through View.OnClickListener and a callback from the scene list
 * adapter through ButtonClickListener, which it uses to leave delete mode.
 */
public class SceneSettingListActivity extends BaseActionBarActivity implements
        View.OnClickListener, ButtonClickListener {
    public static final String DEVICEID = "sceneSettingList";
    private TextView title_tv;
    private ImageView mAddBtn;
    private ImageView mDeleteBtn;
    private EditText mRenameEt;
    private Button mDeleteallBtn;

    private TextView mSaveBtn;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView editListView;

    /**
     * Adapter for the main scene list; it is built with tempList and this activity as its button
     * callback.
     */
    private SceneAdapter mSceneSettingListAdapter;
    /**
     * Adapter for the add-device dialog; a new one is built each time that dialog opens.
     */
    private SceneDeviceAdapter mListAdapter;//dialog device list
    private ArrayList<SceneSettingDeviceInfoBean> mSSDIBeanList;
    private ArrayList<SceneSettingDeviceInfoBean> mSSDIBeanListBuf;
    private ArrayList<SceneSettingDeviceAIDCIDValueInfoBean> mSrcDataArrayList;

    private SharePreferenceUtil mSharePreferenceUtil;
    private Context mContext;
    private int mGroupID;
    private int mSceneID;
    private String mSceneName;
    private String mGroupName;


    /**
     * True while the main list is in delete mode; in that mode the add and save buttons are
     * disabled.
     */
    private boolean mEditFlag;

    /**
     * State of the select-all row in the add-device dialog: 1 means every entry is checked, 2
     * means at least one is not.
     */
    private int allSelectFlag;

    private List<SceneDeviceInfoBean> originalList = new ArrayList<SceneDeviceInfoBean>(); //original scene device list
    private List<SceneDeviceInfoBean> allscenedevicelist = new ArrayList<SceneDeviceInfoBean>(); // all scene device list
    private List<SceneDeviceInfoBean> selectList = new ArrayList<SceneDeviceInfoBean>(); //add device list
    private List<SceneDeviceInfoBean> tempList = new ArrayList<SceneDeviceInfoBean>(); //show device list
    private List<SceneDeviceInfoBean> editList = new ArrayList<SceneDeviceInfoBean>(); // devices need  save
    private List<SceneDeviceInfoBean> deleteList = new ArrayList<SceneDeviceInfoBean>(); // devices need delete

    /**
     * At most one of each dialog is kept; dismissalldialog closes both and clears the references
     * before a new one is shown.
     */
    CustomDialog alertdialog;
    CustomDialog progressdialog;
    /**
     * -1 means no send is in progress, and late gateway replies are then ignored. Otherwise it
     * indexes deleteList during the delete phase or editList during the edit phase.
     */
    private int commandIndex = -1;
    /**
     * Number of changes (edits plus deletes) counted in sceneSetting; -1 until then. The finish
     * and cancel dialogs use it to work out the success and failure figures.
     */
    private int totalnum = -1;
    private int successnum = -1;
    private int failednum = -1;

    /**
     * Local message codes that mHandler understands; getMessage and the timeout task turn gateway
     * outcomes into these codes.
     */
    private final int mCurrentSendingDeviceAddToGroupSuccess = 11000;
    private final int mCurrentSendingDeviceAddToGroupFail = 11001;
    private final int mCurrentSendingDeviceAddToSceneSuccess = 11002;
    private final int mCurrentSendingDeviceAddToSceneFail = 11003;
    private final int mCurrentSendingDeviceDeleteFromSceneSuccess = 11004;
    private final int mCurrentSendingDeviceDeleteFromSceneFail = 11005;

    int[] groupEps;// eps of the devices in the group
    String[] groupIeees;// ieees of the devices in the group

    /**
     * Timer behind the per-command timeout; initTimer replaces it and cancelTimer clears it.
     */
    Timer m_Timer;
    TimerTask m_Task;


    DeviceManager dbManager = DeviceManager.getInstance(getContext());

    /**
     * Closes and forgets both dialogs, so that a later null check sees no dialog showing.
     */
    public void dismissalldialog() {
        if (progressdialog != null) {
            progressdialog.dismiss();
            progressdialog = null;
        }
        if (alertdialog != null) {
            alertdialog.dismiss();
            alertdialog = null;
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Gateway callbacks and the Timer thread therefore hand their results to that thread, and all
     * list and counter changes happen there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For every outcome except the first case the pattern is the same: count the result,
            // restart the timeout, then either finish after the last item or move commandIndex on
            // and send the next command.
            switch (msg.what) {
                // 11000 is the value of mCurrentSendingDeviceAddToGroupSuccess. After a successful
                // group add, the same device is sent again through updateSceneDevice. commandIndex
                // and the counters are not changed, so the scene reply for that device decides how
                // the step ends.
                case 11000:
                    mowonsdkutil.updateSceneDevice(editList.get(commandIndex));
                    break;
                // Progress shows commandIndex + 1 before the index moves on. With 3 edits, a
                // failure on index 0 shows 1 of 3 and then sends editList[1].
                case mCurrentSendingDeviceAddToGroupFail:
                    failednum = failednum + 1;
                    initTimer(1);
                    if (commandIndex == editList.size() - 1) {
                        showFinishDialog();
                    } else {
                        updateprogress(commandIndex + 1, editList.size());
                        commandIndex = commandIndex + 1;
                        // Devices already in the group get updateSceneDevice; the others get
                        // saveSceneDevice.
                        if (editList.get(commandIndex).isIsingroup()) {
                            mowonsdkutil.updateSceneDevice(editList.get(commandIndex));
                        } else {
                            mowonsdkutil.saveSceneDevice(editList.get(commandIndex));
                        }
                    }
                    break;
                case mCurrentSendingDeviceAddToSceneSuccess:
                    successnum = successnum + 1;
                    initTimer(1);
                    // Marking the device as successful lets countRetryNum drop it, so a retry
                    // resends only the failures.
                    editList.get(commandIndex).setCommandSuccess(true);
                    if (commandIndex == editList.size() - 1) {
                        showFinishDialog();
                    } else {
                        updateprogress(commandIndex + 1, editList.size());
                        commandIndex = commandIndex + 1;
                        if (editList.get(commandIndex).isIsingroup()) {
                            mowonsdkutil.updateSceneDevice(editList.get(commandIndex));
                        } else {
                            mowonsdkutil.saveSceneDevice(editList.get(commandIndex));
                        }
                    }
                    break;
                case mCurrentSendingDeviceAddToSceneFail:
                    failednum = failednum + 1;
                    initTimer(1);
                    if (commandIndex == editList.size() - 1) {
                        showFinishDialog();
                    } else {
                        updateprogress(commandIndex + 1, editList.size());
                        commandIndex = commandIndex + 1;
                        if (editList.get(commandIndex).isIsingroup()) {
                            mowonsdkutil.updateSceneDevice(editList.get(commandIndex));
                        } else {
                            mowonsdkutil.saveSceneDevice(editList.get(commandIndex));
                        }
                    }
                    break;
                // Delete phase. Its timeout is type 0, so a lost reply turns into
                // mCurrentSendingDeviceDeleteFromSceneFail.
                case mCurrentSendingDeviceDeleteFromSceneSuccess:
                    successnum = successnum + 1;
                    initTimer(0);
                    // In this phase commandIndex indexes deleteList, not editList.
                    deleteList.get(commandIndex).setCommandSuccess(true);
                    if (commandIndex == deleteList.size() - 1) {
                        // After the last removal, the sequence finishes if there is nothing to add
                        // or update. Otherwise it opens a fresh edit-progress dialog and starts
                        // the edit phase at index 0 with a type 1 timeout.
                        if (editList.size() == 0) {
                            showFinishDialog();
                        } else {
                            dismissalldialog();
                            showProgressDialog(getString(R.string.scene_editdevice), editList.size(), 1);
                            commandIndex = 0;
                            if (editList.get(0).isIsingroup()) {
                                initTimer(1);
                                mowonsdkutil.updateSceneDevice(editList.get(0));
                            } else {
                                initTimer(1);
                                mowonsdkutil.saveSceneDevice(editList.get(0));
                            }
                        }
                    } else {
                        updateprogress(commandIndex + 1, deleteList.size());
                        commandIndex = commandIndex + 1;
                        mowonsdkutil.removeSceneDeviceParams(deleteList.get(commandIndex));
                    }
                    break;
                // A failed or timed-out removal still moves on. The device keeps commandSuccess
                // false, so it stays in deleteList for the retry.
                case mCurrentSendingDeviceDeleteFromSceneFail:
                    failednum = failednum + 1;
                    initTimer(0);
                    if (commandIndex == deleteList.size() - 1) {
                        if (editList.size() == 0) {
                            showFinishDialog();
                        } else {
                            dismissalldialog();
                            showProgressDialog(getString(R.string.scene_editdevice), editList.size(), 1);
                            commandIndex = 0;
                            if (editList.get(0).isIsingroup()) {
                                initTimer(1);
                                mowonsdkutil.updateSceneDevice(editList.get(0));
                            } else {
                                initTimer(1);
                                mowonsdkutil.saveSceneDevice(editList.get(0));
                            }
                        }
                    } else {
                        updateprogress(commandIndex + 1, deleteList.size());
                        commandIndex = commandIndex + 1;
                        mowonsdkutil.removeSceneDeviceParams(deleteList.get(commandIndex));
                    }
                    break;
                // Ends the pull-to-refresh spinner when message 40016 arrives.
                case 40016:
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                    break;
            }
        }

        ;
    };


    /**
     * Opens the picker dialog over selectList, where isIsinscene on each entry acts as its
     * checkbox. Confirming rebuilds tempList from the checked entries; cancelling leaves the
     * checked flags as they are, and they are only rebuilt on the next initSelectList.
     */
    private void addDeviceToScene() {

        DeviceManager.getInstance(SceneSettingListActivity.this);
        final CustomDialog dialog = new CustomDialog(SceneSettingListActivity.this);
        View rootView = LayoutInflater.from(SceneSettingListActivity.this).inflate(
                R.layout.z_scene_add_device_list_layout, null);
        // Sets the starting select-all state. The first unchecked entry gives 2; reaching the last
        // entry with all checked gives 1. An empty selectList leaves the previous value.
        for (SceneDeviceInfoBean item : selectList) {
            if (!item.isIsinscene()) {
                allSelectFlag = 2;
                break;
            } else if (selectList.indexOf(item) == (selectList.size() - 1)) {
                allSelectFlag = 1;
                continue;
            }
        }

        ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        mListAdapter = new SceneDeviceAdapter(mContext, selectList, allSelectFlag);
        listView.setAdapter(mListAdapter);

        // The adapter decides whether a select-all row is shown. When it is, it sits at position 0
        // and device positions are shifted by one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int temp;
                if (mListAdapter.isShowAll()) {
                    // The select-all row flips every entry to the opposite of the current
                    // all-selected state.
                    if (position == 0) {
                        if (allSelectFlag == 1) {
                            for (int i = 0; i < selectList.size(); i++) {

                                selectList.get(i).setIsinscene(false);
                            }
                            allSelectFlag = 2;
                        } else {
                            for (int i = 0; i < selectList.size(); i++) {

                                selectList.get(i).setIsinscene(true);
                            }
                            allSelectFlag = 1;
                        }

                    } else {
                        // Toggles one device, then counts the checked entries. The flag becomes 1
                        // when all are checked and 2 when none are; a mixed count leaves it
                        // unchanged.
                        if (selectList.get(position - 1).isIsinscene()) {
                            selectList.get(position - 1).setIsinscene(false);
                        } else {
                            selectList.get(position - 1).setIsinscene(true);
                        }
                        temp = 0;
                        for (int i = 0; i < selectList.size(); i++) {
                            if (selectList.get(i).isIsinscene()) {
                                temp = temp + 1;
                            }
                        }
                        if (temp == selectList.size()) {
                            allSelectFlag = 1;
                        } else if (temp == 0) {
                            allSelectFlag = 2;
                        } else {
                            selectList.size();
                        }
                    }

                } else {
                    // Without the select-all row, positions map straight to selectList. Checking a
                    // device is refused with a toast once 20 entries are already checked;
                    // unchecking is always allowed.
                    if (selectList.get(position).isIsinscene()) {
                        selectList.get(position).setIsinscene(false);
                    } else {

                        temp = 0;
                        for (int i = 0; i < selectList.size(); i++) {
                            if (selectList.get(i).isIsinscene()) {
                                temp = temp + 1;
                            }
                        }
                        if (temp >= 20) {
                            ToastUtil.show(getContext(), R.string.scene_dev_limit);
                            return;
                        } else {
                            selectList.get(position).setIsinscene(true);
                        }
                    }
                }
                // Pushes the select-all state to the adapter before redrawing, so the top row
                // matches the entries.
                mListAdapter.setCheckMode(allSelectFlag);
                mListAdapter.notifyDataSetChanged();
            }
        });
        dialog.replaceContentLayout(rootView);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmText(R.string.text_done);
        // Confirm rebuilds tempList from the checked entries; the actual sending waits for Save.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                refreshTempList();
            }
        });
        dialog.show();
    }

    /**
     * Binds the views and click handlers, then attaches the scene adapter over tempList. It needs
     * mContext to be set first.
     */
    private void findView() {

        mSaveBtn = (TextView) findViewById(R.id.right_tv);
        mSaveBtn.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        mAddBtn = (ImageView) findViewById(R.id.scene_add_btn);
        mAddBtn.setOnClickListener(this);
        mDeleteBtn = (ImageView) findViewById(R.id.scene_delete_btn);
        mDeleteBtn.setOnClickListener(this);
        mRenameEt = (EditText) findViewById(R.id.scene_rename_et);
        // The scene-name field gets a ByteLimitWatcher with a limit of 10.
        mRenameEt.addTextChangedListener(new ByteLimitWatcher(10, mRenameEt));
        mDeleteallBtn = (Button) findViewById(R.id.scene_deleteall);
        mDeleteallBtn.setOnClickListener(this);
        mDeleteallBtn.setVisibility(View.GONE);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Pulling down stamps the current date and time as the last-update label and asks the
        // gateway for the scene contents again; the reply reloads originalList and tempList.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mowonsdkutil.setSceneGroup(mGroupID, mSceneID);
            }
        });

        editListView = mPullToRefreshListView.getRefreshableView();
        editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            }
        });

        // The adapter shares the tempList instance, and later setDevices calls pass that same
        // list.
        mSceneSettingListAdapter = new SceneAdapter(mContext, tempList, this,
                mEditFlag);
        editListView.setAdapter(mSceneSettingListAdapter);
        refreshListview();
    }


    public void refreshTempList() {//add device list - select device to show device list

        // Rebuilds tempList from clones of the checked picker entries, so later edits to one list
        // do not alter the other. It keeps selectList's order, which is sorted by device type.
        tempList.clear();
        for (SceneDeviceInfoBean device : selectList) {

            if (device.isIsinscene()) {
                tempList.add(device.clone());
            }
        }
        mSceneSettingListAdapter.setDevices(tempList);
        refreshListview();
    }


    /**
     * Builds the candidate list once at start-up. A synthetic arm/disarm entry with ieee
     * FFFFFFFFFFFFFFFF and ep 255 comes first and is always treated as in the group and
     * scene-capable. It is followed by the current gateway's scene devices from the local
     * database.
     */
    public void initAllSceneDeviceList() {

        SceneDeviceInfoBean armdevice = new SceneDeviceInfoBean();
        armdevice.setIeee("FFFFFFFFFFFFFFFF");
        armdevice.setEp(255);
        armdevice.setLinkStatus(true);
        armdevice.setDeviceType(65535);
        armdevice.setName(getString(R.string.scenes_arm_disarm));
        armdevice.setIsingroup(true);
        armdevice.setSupportscene(1);
        allscenedevicelist.add(armdevice);
        // When the gateway is bound, the bound-device query is used instead of the plain one.
        if (AppConfig.gatewayBound) {
            allscenedevicelist.addAll(dbManager.queryBoundSceneDevices(AppConfig.currentGateway.getId()));
        } else {
            allscenedevicelist.addAll(dbManager.querySceneDevices(AppConfig.currentGateway.getId()));
        }
    }

    /**
     * Turns the gateway's reply into originalList. The reply holds parallel arrays, where index i
     * describes one stored value: device ieee and ep, cluster id, attribute id and value.
     */
    public void initOriginalList(SceneSceneManagerQueryAllDeviceInfoFromSceneBean resultBean) {

        originalList.clear();
        List<SceneDeviceInfoBean> checkList = new ArrayList<SceneDeviceInfoBean>();
        // The group and scene IDs are written onto the shared candidates before cloning. The
        // clones, not the candidates, get their params reset and filled.
        for (SceneDeviceInfoBean device : allscenedevicelist) {
            device.setGroupID(mGroupID);
            device.setGroupname(mGroupName);
            device.setSceneID(mSceneID);
            checkList.add(device.clone());
        }
        for (SceneDeviceInfoBean device : checkList) {
            device.initparams();
        }
        String[] ieees = resultBean.getIeee();
        int[] eps = resultBean.getEp();
        int[] cids = resultBean.getCid();
        int[] aids = resultBean.getAid();
        int[] values = resultBean.getValue();


        // Each reply record is matched to a device by ieee and ep. The device is then marked as in
        // the group and in the scene. A params row is laid out as [cid, aid, value], and the row
        // whose cid and aid match receives the value. For example, a record with cid 6, aid 0 and
        // value 1 sets params[k][2] to 1 on the row where params[k] is {6, 0, ...}.
        for (int i = 0; i < ieees.length; i++) {
            for (SceneDeviceInfoBean device : checkList) {
                if (ieees[i].equals(device.getIeee()) && eps[i] == device.getEp()) {
                    device.setIsingroup(true);
                    device.setIsinscene(true);
                    device.setGroupID(resultBean.getGroupID());
                    device.setSceneID(resultBean.getSceneID());
                    device.setScenename(resultBean.getGroupName());
                    for (int k = 0; k < device.getParams().length; k++) {
                        if (cids[i] == device.getParams()[k][0]
                                && aids[i] == device.getParams()[k][1]) {
                            device.getParams()[k][2] = values[i];
                            break;
                        }
                    }
                    break;
                } else {
                    continue;
                }
            }
        }

        // Only devices that matched at least one reply record enter originalList. initTempList
        // then gives the user a working copy.
        originalList.clear();
        for (SceneDeviceInfoBean device : checkList) {
            if (device.isIsingroup() && device.isIsinscene()) {
                originalList.add(device.clone());
            }
        }
        initTempList();
    }

    /**
     * Diffs tempList against originalList by ieee and ep. For example, with original {A, B} and
     * working {A with one value changed, C}, editList gets A and C, and deleteList gets B, so
     * totalnum is 3.
     */
    public void initSendList() {

        editList.clear();
        deleteList.clear();
        // With an empty original scene, every working device is new and is queued as an edit.
        if (originalList.size() == 0) {
            addAll();
        } else {
            // A working device whose values all equal the stored ones is skipped. One with a
            // changed value is queued with the current name. One that reaches the last original
            // entry without any ieee/ep match is queued as new.
            outerloop:
            for (SceneDeviceInfoBean newdevice : tempList) {
                for (int i = 0; i < originalList.size(); i++) {
                    if (newdevice.getIeee().equals(originalList.get(i).getIeee())
                            && newdevice.getEp() == originalList.get(i).getEp()) {
                        int[][] newparams = newdevice.getParams();
                        int[][] oldparams = originalList.get(i).getParams();
                        for (int k = 0; k < newparams.length; k++) {
                            // params rows are compared by position, so both devices are expected
                            // to have rows in the same cid and aid order.
                            if (newparams[k][2] != oldparams[k][2]) {
                                newdevice.setScenename(mRenameEt.getText().toString());
                                editList.add(newdevice.clone());
                                continue outerloop;
                            }
                            if (k == newparams.length - 1) {
                                continue outerloop;
                            }
                        }
                    }
                    if (originalList.indexOf(originalList.get(i)) == (originalList.size() - 1)) {
                        newdevice.setScenename(mRenameEt.getText().toString());
                        editList.add(newdevice.clone());
                    }
                }
            }
        }
        // An empty working list queues every original device for removal. Otherwise an original
        // device is queued only if it matches no working entry by the time the last one is
        // checked.
        if (tempList.size() == 0) {
            deleteAll();
        } else {
            for (SceneDeviceInfoBean originaldevice : originalList) {
                for (SceneDeviceInfoBean newdevice : tempList) {
                    if (newdevice.getIeee().equals(originaldevice.getIeee())
                            && newdevice.getEp() == originaldevice.getEp()) {
                        break;
                    } else {
                        if (tempList.indexOf(newdevice) == (tempList.size() - 1)) {
                            deleteList.add(originaldevice.clone());
                        } else {
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets tempList to clones of originalList, which drops any unsaved picker changes. It sorts
     * by device type in descending order and refreshes the list.
     */
    public void initTempList() {

        tempList.clear();
        for (SceneDeviceInfoBean device : originalList) {
            tempList.add(device.clone());
        }
        // The comparator returns -1 when the left type is larger, so higher device type numbers
        // come first; equal types keep their relative order.
        Collections.sort(tempList, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {

                SceneDeviceInfoBean bean_1 = (SceneDeviceInfoBean) lhs;
                SceneDeviceInfoBean bean_2 = (SceneDeviceInfoBean) rhs;
                if (bean_1.getDeviceType() > bean_2.getDeviceType()) {
                    return -1;
                } else if (bean_1.getDeviceType() == bean_2.getDeviceType()) {
                    return 0;
                }
                return 1;
            }
        });
        mSceneSettingListAdapter.setDevices(tempList);
        refreshListview();
    }

    /**
     * Builds the picker entries from the candidates. A device already in tempList is added as a
     * clone of its tempList entry, so its checked state and values carry over. Other devices are
     * added only if linked and with supportscene equal to 1.
     */
    public void initSelectList() {
        selectList.clear();
        if (tempList.size() > 0) {
            // A candidate that matches a tempList entry moves to the next candidate at once. The
            // scan reaches the last tempList entry without a match only for devices that are not
            // yet in the scene.
            selectone:
            for (SceneDeviceInfoBean device : allscenedevicelist) {
                for (int i = 0; i < tempList.size(); i++) {
                    if (device.getIeee().equals(tempList.get(i).getIeee())
                            && device.getEp() == tempList.get(i).getEp()) {
                        selectList.add(tempList.get(i).clone());
                        continue selectone;
                    } else if (tempList.indexOf(tempList.get(i)) == (tempList.size() - 1)) {
                        if (device.isLinkStatus() && device.getSupportscene() == 1) {
                            selectList.add(device.clone());
                        }
                        continue selectone;
                    } else {
                        continue;
                    }
                }
            }
        } else {
            // With an empty working list there is nothing to carry over, so only the linked and
            // scene-capable filter applies.
            for (SceneDeviceInfoBean device : allscenedevicelist) {

                if (device.isLinkStatus() && device.getSupportscene() == 1) {
                    selectList.add(device.clone());
                }
            }
        }
        // drop device types that cannot be offered in their current state
        Iterator<SceneDeviceInfoBean> iterator = selectList.iterator();
        // Devices already in the scene survive the status and pair-code checks. Only the last two
        // listed types are removed in every case.
        while (iterator.hasNext()) {
            SceneDeviceInfoBean device = iterator.next();
            if (device.getDeviceType() == 49665) {
                if (device.getStatus() != 1 && !device.isIsinscene()) {
                    iterator.remove();
                    continue;
                }
            }
            if (device.getDeviceType() == 49666) {
                if (device.getStatus() != 1 && !device.isIsinscene()) {
                    iterator.remove();
                    continue;
                }
            }
            if (device.getDeviceType() == 49681) {
                if (device.getPairCode() == 65535) {
                    if (!device.isIsinscene()) {
                        iterator.remove();
                        continue;
                    }
                }
            }
            if (device.getDeviceType() == 49682) {
                if (device.getPairCode() == 65535) {
                    if (!device.isIsinscene()) {
                        iterator.remove();
                        continue;
                    }
                }
            }
            if (device.getDeviceType() == 49667) {
                if (device.getPairCode() == 65535) {
                    if (!device.isIsinscene()) {
                        iterator.remove();
                        continue;
                    }
                }
            }
            if (device.getDeviceType() == 49668) {
                iterator.remove();
                continue;
            }
            if (device.getDeviceType() == 50257) {
                iterator.remove();
                continue;
            }
        }
        // Same descending device-type order as tempList, so the picker and the main list agree.
        Collections.sort(selectList, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {

                SceneDeviceInfoBean bean_1 = (SceneDeviceInfoBean) lhs;
                SceneDeviceInfoBean bean_2 = (SceneDeviceInfoBean) rhs;
                if (bean_1.getDeviceType() > bean_2.getDeviceType()) {
                    return -1;
                } else if (bean_1.getDeviceType() == bean_2.getDeviceType()) {
                    return 0;
                }
                return 1;
            }
        });
    }

    /**
     * Called by the scene adapter; the arguments are ignored. It leaves delete mode and redraws.
     */
    @Override
    public void OnBtnClick(int useModeID, String useMode, int wakeupInterval,
                           String wakeupIntervalUnitDesc, boolean isQuickWakeupWhenOnInterval,
                           int reportIntervalMode) {
        mEditFlag = false;
        updateSceneDeviceList();
    }

    @Override
    public void getMessage(ResponseBean bean) {
    }

    /**
     * Applies mEditFlag to the screen. Delete-all shows only in delete mode with at least one
     * device. Add and save are disabled in delete mode, and the adapter switches its rows to
     * match.
     */
    public void updateSceneDeviceList() {
        if (mEditFlag && (tempList.size() > 0)) {
            mDeleteallBtn.setVisibility(View.VISIBLE);
        } else {
            mDeleteallBtn.setVisibility(View.GONE);
        }
        if (mEditFlag) {
            mAddBtn.setEnabled(false);
            mAddBtn.setBackgroundResource(R.drawable.scene_adddev_gray);
            mSaveBtn.setEnabled(false);
        } else {
            mAddBtn.setEnabled(true);
            mAddBtn.setBackgroundResource(R.drawable.scene_add_device_icon);
            mSaveBtn.setEnabled(true);
        }
        mSceneSettingListAdapter.setEditMode(mEditFlag);
        mSceneSettingListAdapter.setDevices(tempList);
        refreshListview();
    }

    /**
     * Redraws the list. The delete-mode toggle is clickable only while tempList has entries, and
     * its icon changes to match.
     */
    public void refreshListview() {
        mSceneSettingListAdapter.notifyDataSetChanged();
        if (tempList.size() > 0) {
            mDeleteBtn.setClickable(true);
            mDeleteBtn.setBackgroundResource(R.drawable.scene_delete_device_icon);
        } else {
            mDeleteBtn.setClickable(false);
            mDeleteBtn.setBackgroundResource(R.drawable.myhome_scenes_delete_device_disable);
        }
    }

    @Override
    public View setMainContainer() {
        View responseView = getLayoutInflater().inflate(R.layout.z_scenes_setting_layout, null);
        return responseView;
    }

    /**
     * Save and back both call initSendList first, because sceneSetting and goBack both rely on
     * fresh editList and deleteList.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.right_tv:
                initSendList();
                sceneSetting();
                break;
            case R.id.left_iv:
                goBack();
                break;
            // The picker list is rebuilt on every press, even in delete mode where the dialog is
            // then not opened.
            case R.id.scene_add_btn:
                initSelectList();
                if (mEditFlag) {
                    break;
                } else {
                    mEditFlag = false;
                    addDeviceToScene();
                }
                break;
            // Toggles delete mode.
            case R.id.scene_delete_btn:

                if (mEditFlag) {
                    mEditFlag = false;
                } else {
                    mEditFlag = true;
                }
                updateSceneDeviceList();
                break;
            // Clears only the working list; nothing is sent until Save, when initSendList puts
            // every original device in deleteList.
            case R.id.scene_deleteall:
                tempList.clear();
                refreshListview();
                mEditFlag = false;
                updateSceneDeviceList();
                break;
            default:
                break;
        }
    }


    /**
     * Shown when leaving with unsaved changes. Cancel discards them and closes the screen; Save
     * runs sceneSetting on the send lists that goBack just built.
     */
    private void showAlertDialog() {
        dismissalldialog();
        alertdialog = new CustomDialog(getContext());
        alertdialog.showSingleLineContent(getContext(),
                getResources().getString(R.string.scenes_save));
        alertdialog.setCancelText(R.string.text_cancel);
        alertdialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.setConfirmText(R.string.text_save);
        alertdialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.dismiss();
                sceneSetting();
            }
        });
        alertdialog.show();
    }

    /**
     * Confirmation shown before more than 5 changes are sent; continuing starts the send sequence.
     */
    private void showNumAlertDialog() {
        dismissalldialog();
        alertdialog = new CustomDialog(getContext());
        alertdialog.showPlainContent(getContext(),
                getResources().getString(R.string.scene_devicenum_alert));
        alertdialog.setCancelText(R.string.text_cancel);
        alertdialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.dismiss();
            }
        });
        alertdialog.setConfirmText(R.string.text_continue);
        alertdialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.dismiss();
                startEditScene();
            }
        });
        alertdialog.show();
    }


    /**
     * Starts or retries the send sequence. At least one of deleteList and editList must be
     * non-empty, because the edit branch reads editList[0] directly.
     */
    public void startEditScene() {
        // In-group flags must be set before the first send, since they choose between
        // updateSceneDevice and saveSceneDevice.
        checkIsDeviceinGroup();
        commandIndex = 0;
        successnum = 0;
        failednum = 0;

        // The group, scene and current name are sent as one-element arrays before the per-device
        // commands.
        int[] tempg = new int[]{mGroupID};
        int[] temps = new int[]{mSceneID};
        String[] mSenceNames = new String[]{mRenameEt.getText().toString()};

        mowonsdkutil.setSceneDeviceArrays(tempg,
                temps,mSenceNames);
        // Removals always go first. The switch to the edit phase happens in mHandler after the
        // last removal.
        if (deleteList.size() > 0) {
            initTimer(0);
            showProgressDialog(getString(R.string.scene_deletedevice), deleteList.size(), 0);
            mowonsdkutil.removeSceneDeviceParams(deleteList.get(0));//remove scene device
        } else {
            showProgressDialog(getString(R.string.scene_editdevice), editList.size(), 1);
            SceneDeviceInfoBean editdevice = editList.get(0);
            initTimer(1);
            if (editdevice.isIsingroup()) {
                mowonsdkutil.updateSceneDevice(editdevice);
            } else {
                mowonsdkutil.saveSceneDevice(editdevice);
            }
        }
    }


    /**
     * Checks the name, then decides how to send. An empty name or one rejected by RegexUtil only
     * shows a toast. With no device changes, only the name is sent, and nothing at all if it is
     * unchanged.
     */
    public void sceneSetting() {
        if (mRenameEt.getText().toString().equals("")) {
            disMissMyDialog();
            ToastUtil.show(mContext, R.string.scenes_edittext_name);
        } else if (!RegexUtil.isValidName(mRenameEt.getText().toString().trim())) {
            disMissMyDialog();
            ToastUtil.show(mContext, R.string.scene_regex_string);
        } else {
            // For example, 4 edits plus 2 deletes give 6, which is over 5 and triggers the
            // confirmation first; 3 changes start at once.
            totalnum = editList.size() + deleteList.size();
            if (totalnum == 0) {
                if (mRenameEt.getText().toString().equals(mSceneName)) {
                    ToastUtil.show(mContext, R.string.scene_nochange);
                } else {
                    // Rename only: the busy dialog stays up until the 1328 reply, where the zero
                    // totalnum lets the reply close the screen.
                    showMyDialog();
                    int[] tempg = new int[]{mGroupID};
                    int[] temps = new int[]{mSceneID};
                    String[] mSenceNames = new String[]{mRenameEt.getText().toString()};
                    mowonsdkutil.setSceneDeviceArrays(tempg,
                            temps,mSenceNames);
                }
            } else if (totalnum > 5) {// ask before sending more than 5 changes
                showNumAlertDialog();
            } else {
                startEditScene();
            }
        }
    }

    /**
     * Maps gateway replies by command number. Replies about scene devices pass only when
     * commandIndex is not -1. They also have to match the device now being sent by ieee and ep
     * before they advance the sequence.
     */
    @Override
    public void getMessage(final int nCmd, BaseBean baseBean) {
        super.getMessage(nCmd, baseBean);
        if (null != baseBean) {
            switch (nCmd) {
                // Stores the group's member ieees and eps for checkIsDeviceinGroup; a failed reply
                // keeps the previous arrays.
                case 1317:
                    SceneGroupManagerQueryAllDeviceFromGroupBean grouplist = (SceneGroupManagerQueryAllDeviceFromGroupBean) baseBean;
                    if (baseBean.isResult()) {
                        groupIeees = grouplist.getIeee();
                        groupEps = grouplist.getEp();
                    }
                    break;
                // Scene-contents reply. A reply for a different group or scene is ignored, so it
                // cannot overwrite this screen's lists.
                case 1318:
                    disMissMyDialog();
                    mPullToRefreshListView.onRefreshComplete();
                    SceneSceneManagerQueryAllDeviceInfoFromSceneBean resultBean = (SceneSceneManagerQueryAllDeviceInfoFromSceneBean) baseBean;
                    if (resultBean.isResult()) {
                        if ((resultBean.getGroupID() == mGroupID) && (resultBean.getSceneID() == mSceneID)) {
                            initOriginalList(resultBean);
                        }
                    }
                    break;
                case 1313:
                    // -1 means the sequence was finished or abandoned, so late replies must not
                    // touch the lists.
                    if (commandIndex == -1) {
                        return;
                    }
                    SceneGroupManagerDeviceAddToGroupBean groupMDATGBean = (SceneGroupManagerDeviceAddToGroupBean) baseBean;
                    // The bounds check comes first: after the edit phase ends, commandIndex can be
                    // past the end of editList.
                    if (commandIndex < editList.size()
                            && groupMDATGBean.getIeee().equals(editList.get(commandIndex)
                            .getIeee())
                            && groupMDATGBean.getEp() == editList.get(commandIndex)
                            .getEp()) {
                        if (groupMDATGBean.isResult()) {
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupSuccess);
                        } else {
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToGroupFail);
                        }
                    }
                    break;
                case 1324:
                    if (commandIndex == -1) {
                        return;
                    }
                    SceneSceneManagerDeviceAddToSceneBean sceneDATSBean = (SceneSceneManagerDeviceAddToSceneBean) baseBean;
                    if (commandIndex < editList.size()
                            && sceneDATSBean.getIeee().equals(editList.get(commandIndex)
                            .getIeee())
                            && sceneDATSBean.getEp() == editList.get(commandIndex)
                            .getEp()) {
                        if (sceneDATSBean.isResult()) {
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToSceneSuccess);
                        } else {
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToSceneFail);
                        }
                    } else {
                        // A successful reply for another device, for example one whose turn
                        // already timed out, still marks it as done, so a retry skips it.
                        if (sceneDATSBean.isResult()) {
                            for (SceneDeviceInfoBean item : editList) {
                                if (item.getIeee().equals(sceneDATSBean.getIeee())
                                        && item.getEp() == sceneDATSBean.getEp()) {
                                    item.setCommandSuccess(true);
                                    break;
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                    break;
                // Removal reply. It is matched against deleteList in the same way, including the
                // late-success case.
                case 1319:
                    if (commandIndex == -1) {
                        return;
                    }
                    SceneSceneManagerRemoveSceneBean sceneMRSBean = (SceneSceneManagerRemoveSceneBean) baseBean;
                    if (commandIndex < deleteList.size()
                            && sceneMRSBean.getIeee().equals(deleteList.get(commandIndex)
                            .getIeee())
                            && sceneMRSBean.getEp() == deleteList.get(commandIndex)
                            .getEp()) {

                        if (sceneMRSBean.isResult()) {
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceDeleteFromSceneSuccess);
                        } else {
                            mHandler.sendEmptyMessage(mCurrentSendingDeviceDeleteFromSceneFail);
                        }
                    } else {
                        if (sceneMRSBean.isResult()) {
                            for (SceneDeviceInfoBean item : deleteList) {
                                if (item.getIeee().equals(sceneMRSBean.getIeee())
                                        && item.getEp() == sceneMRSBean.getEp()) {
                                    item.setCommandSuccess(true);
                                    break;
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                    break;

                // Result of the name-only update. It is acted on only when no device changes were
                // counted; otherwise it is ignored here.
                case 1328:
                    if (totalnum > 0) {
                        break;
                    } else {
                        if (baseBean.isResult()) {
                            ToastUtil.show(getContext(), R.string.scenes_save_success);
                            finish();
                        } else {
                            ToastUtil.show(getContext(), R.string.scenes_save_fail);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Marks editList entries as already in the group using the 1317 reply; nothing changes if that
     * reply has not arrived or was empty. For each member, the scan stops at the first entry that
     * is either the arm/disarm entry or matches the member's ieee and ep.
     */
    public void checkIsDeviceinGroup() {
        if (groupIeees != null && groupIeees.length != 0 && groupEps != null
                && groupEps.length != 0) {
            for (int i = 0; i < groupIeees.length; i++) {
                for (SceneDeviceInfoBean editdevice : editList) {
                    if (editdevice.getIeee().equals("FFFFFFFFFFFFFFFF")) {
                        editdevice.setIsingroup(true);
                        break;
                    } else if (editdevice.getIeee().equals(groupIeees[i])
                            && editdevice.getEp() == groupEps[i]) {
                        editdevice.setIsingroup(true);
                        break;
                    } else {
                        continue;
                    }
                }
            }
        }
    }


    /**
     * Replaces any open dialog with a progress dialog for total steps. Its retry buttons abandon
     * the sequence through showCancelDialog.
     */
    public void showProgressDialog(String content, int total, int type) {// type: 0 delete, 1 edit
        dismissalldialog();
        progressdialog = new CustomDialog(this);
        progressdialog.showSceneProgress(this, content, total, type);
        progressdialog.showRetryButtons(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressdialog.dismiss();
                showCancelDialog();
            }
        });
        progressdialog.show();
    }


    /**
     * Abandons the sequence. commandIndex is set to -1 first, so replies still in flight are
     * ignored.
     */
    private void showCancelDialog() {
        commandIndex = -1;
        dismissalldialog();
        cancelTimer();
        // Drops successful items so that failures remain; the failed count shown is totalnum minus
        // successnum.
        countRetryNum();
        alertdialog = new CustomDialog(getContext());
        String[] content = {getString(R.string.scene_settingfinish),
                getString(R.string.scene_settingsuccess) + successnum,
                getString(R.string.scene_settingfailed) + (totalnum - successnum)};
        alertdialog.showPlainContent(getContext(), content);

        // Confirming reloads the scene from the gateway, so the screen shows what was actually
        // stored.
        alertdialog.setButtons(getString(R.string.text_confirm), "", null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                showMyDialog();
                successnum = -1;
                failednum = -1;
                mowonsdkutil.setSceneGroup(mGroupID, mSceneID);
            }
        });
        alertdialog.hideCancelButton();
        alertdialog.show();
    }

    /**
     * Ends a run. After countRetryNum only failed items remain, so shownum counts failures. For
     * example, with totalnum 6 and 2 failures, the dialog shows 4 succeeded and 2 failed.
     */
    private void showFinishDialog() {
        commandIndex = -1;
        successnum = -1;
        failednum = -1;
        dismissalldialog();
        cancelTimer();
        countRetryNum();
        alertdialog = new CustomDialog(getContext());
        // totalnum is not recomputed on retry, so after a retry the success figure still counts
        // from the first run's total.
        int shownum = editList.size() + deleteList.size();
        String[] content = {getString(R.string.scene_settingfinish),
                getString(R.string.scene_settingsuccess) + (totalnum - shownum),
                getString(R.string.scene_settingfailed) + shownum};
        // With no failures, a toast shows the finish and success text and the screen closes.
        if (shownum == 0) {
            String s = content[0] + "," + content[1];
            ToastUtil.showText(getContext(), s);
            finish();

        } else {
            alertdialog.showPlainContent(getContext(), content);
            if (shownum > 0) {
                alertdialog.setCancelText(R.string.text_cancel);
                alertdialog.setCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertdialog.dismiss();
                        showMyDialog();
                        mowonsdkutil.setSceneGroup(mGroupID, mSceneID);
                    }
                });
                // Retry resends only the failed items still in deleteList and editList; cancel
                // reloads the scene from the gateway.
                alertdialog.setConfirmText(R.string.text_retry);
                alertdialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertdialog.dismiss();
                        startEditScene();
                    }
                });

            } else {
                alertdialog.setButtons(getString(R.string.text_confirm), "", null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertdialog.dismiss();
                        finish();
                    }
                });
                alertdialog.hideCancelButton();
            }
            alertdialog.show();
        }
    }

    /**
     * Arms a single 6-second timeout for the command now in flight, after cancelling any earlier
     * one. If no reply restarts it in time, a failure message for the current phase is posted, so
     * a lost reply still moves the sequence on.
     */
    public void initTimer(final int type) {
        cancelTimer();
        m_Timer = new Timer();
        m_Task = new TimerTask() {

            @Override
            public void run() {
                // Type 1 is the edit phase and any other value is the delete phase; the task then
                // clears its own timer.
                if (type == 1) {
                    mHandler.sendEmptyMessage(mCurrentSendingDeviceAddToSceneFail);
                } else {
                    mHandler.sendEmptyMessage(mCurrentSendingDeviceDeleteFromSceneFail);
                }
                cancelTimer();
            }
        };
        m_Timer.schedule(m_Task, 6000L);
    }

    /**
     * Updates the progress dialog only while it is showing; otherwise the call does nothing.
     */
    public void updateprogress(int position, int total) {
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.setSceneProgress(position, total);
        }
    }

    /**
     * Safe to call repeatedly; both references are cleared so a new timer can be armed.
     */
    public void cancelTimer() {
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_Task != null) {
            m_Task.cancel();
            m_Task = null;
        }
    }

    /**
     * Queues every working device as an edit, stamping it with the name now in the field.
     */
    public void addAll() {//add all devices to save list
        for (SceneDeviceInfoBean device : tempList) {
            device.setScenename(mRenameEt.getText().toString());
            editList.add(device.clone());
        }
    }

    /**
     * Queues every original device for removal.
     */
    public void deleteAll() {//add all devices to delete list
        for (SceneDeviceInfoBean device : originalList) {

            deleteList.add(device.clone());
        }
    }


    /**
     * Removes every item marked as successful from both send lists, leaving only what still needs
     * to be retried.
     */
    public void countRetryNum() {
        Iterator<SceneDeviceInfoBean> iterator = editList.iterator();
        while (iterator.hasNext()) {
            SceneDeviceInfoBean device = iterator.next();
            if (device.isCommandSuccess()) {
                iterator.remove();
            }
        }
        Iterator<SceneDeviceInfoBean> iterator2 = deleteList.iterator();
        while (iterator2.hasNext()) {
            SceneDeviceInfoBean device = iterator2.next();
            if (device.isCommandSuccess()) {
                iterator2.remove();
            }
        }
    }


    /**
     * Leaves at once when nothing changed and the name matches the one passed in; otherwise it
     * asks whether to save.
     */
    public void goBack() {
        initSendList();
        if ((editList.size() == 0)
                && (deleteList.size() == 0)
                && mRenameEt.getText().toString().equals(mSceneName)) {
            SceneSettingListActivity.this.finish();
        } else {
            showAlertDialog();
        }
    }


    /**
     * Setup order matters. mContext must be set before findView builds the adapter, and the SDK
     * facade and candidate list must exist before the scene request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.scenes_setting_title), false);
        setActionBarRightButton(getResources().getString(R.string.text_save), this);
        setLeftImageButton(false, this);

        mContext = this;
        findView();

        // Group and scene IDs default to 1 when the intent lacks them.
        mGroupID = getIntent().getIntExtra("groupID", 1);
        mSceneID = getIntent().getIntExtra("sceneID", 1);
        mSceneName = getIntent().getStringExtra("sceneName");
        mGroupName = getIntent().getStringExtra("groupName");

        mRenameEt.setText(mSceneName);
        // With a bound gateway the name field accepts no typing; tapping it shows a toast instead.
        if (AppConfig.gatewayBound) {
            mRenameEt.setKeyListener(null);
            mRenameEt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ToastUtil.show(getContext(), R.string.updategatewayversion_bind);
                }
            });
        }
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        initAllSceneDeviceList();
        // The busy dialog stays up until the 1318 reply calls disMissMyDialog.
        showMyDialog();
        mowonsdkutil.setSceneGroup(mGroupID, mSceneID);
        mowonsdkutil.setSceneId(mGroupID);

    }

    /**
     * Back goes through goBack, so unsaved changes prompt before leaving; other keys get no
     * handling here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }


    /**
     * The timeout is cancelled on stop only when no send is in progress, so an active sequence
     * keeps its timeout.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (commandIndex == -1) {
            cancelTimer();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
