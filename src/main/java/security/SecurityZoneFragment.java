/*
 * Hosts the security-zone screen as a tabbed ViewPager whose tabs are identified by ids kept in
 * tabTypes: zones 1 to 4, the zone list page 0xff and the add page 5. TabAdapter turns each id
 * into a lazily created page fragment, recorded in tabHolders so a page can be found by id rather
 * than by position. Each successful zone list response (command 1367) reconciles tabTypes with the
 * zone ids the device reports, then pushes the list into the pages, either to all of them in turn
 * or to the single targeted one. The public request methods only set flags and fields, which the
 * next response reads. They call mowonsdkutil and read tabTypes, so they need onCreateView to have
 * run first.
 */
package security;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.gateway.AppConfig;

import com.app.owon.MainActivity;
import com.app.owon.PartitionArming.Bean.SecurityZoneInfoBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneQueryZoneListBean;
import com.app.owon.base.BaseFragment;
import com.app.smartowon.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import config.ConfigItem;
import config.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.util.DeviceFacade;

import app.text.FontUtil;
import app.text.ToastUtil;

public class SecurityZoneFragment extends BaseFragment {
    private ViewPager viewPager;
    private LayoutInflater inflater;
    private IndicatorViewPager tabIndicator;
    private Indicator indicatorView;
    /**
     * Ordered tab ids, where the index in this list is the pager position. Only 1 to 4, 0xff and 5
     * are ever added, and the adapter's switch depends on that.
     */
    private List tabTypes;
    /**
     * The cached page fragments stay null until getFragmentForPage builds them. The requestTab
     * path sets pages 1 to 4 back to null, and the refresh runnables then skip those pages.
     */
    private com.app.owon.PartitionArming.SecurityZoneFragment pageOne;
    private com.app.owon.PartitionArming.SecurityZoneFragment2 pageTwo;
    private com.app.owon.PartitionArming.SecurityZoneFragment3 pageThree;
    private com.app.owon.PartitionArming.PartitionPageFour pageFour;
    private com.app.owon.PartitionArming.SecurityZoneAddFragment dissupportPage;
    private com.app.owon.PartitionArming.SecurityZoneAllFragment zoneListPage;
    /**
     * The last accepted response. The delayed refresh runnables read this field when they run, so
     * a newer response that arrives within their delays is what the later pages receive.
     */
    private SecurityZoneQueryZoneListBean zoneListBean;
    private int mode;
    /**
     * 0xffff targets every page. Any other value limits the next refresh to the page with that id,
     * and the value goes back to 0xffff only in the targeted branch, and only when the dialog flag
     * is set.
     */
    int modelNum = 0xffff;
    /**
     * Set in onCreateView before the adapter exists, because pages receive it as their callback
     * target.
     */
    private SecurityZoneFragment instance;
    private boolean modeSet = false;
    /**
     * Set by applyMode and cleared only when the targeted refresh reaches an existing page whose
     * id equals mode. Until then, every response selects that tab again.
     */
    private boolean tabChangeRequested = false;
    /**
     * Consumes the next non-null 1367 response, whether or not it succeeded.
     */
    private boolean ignoreNextResult = false;
    private boolean dialogShowing = false;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True from startWaitTimer until the first successful response, which cancels the timeout and
     * selects the first tab.
     */
    private boolean awaitingResponse = false;
    /**
     * TabHolder entries that pair a tab id with its fragment. The requestTab path removes the
     * entry for the requested id.
     */
    private List tabHolders = new ArrayList();
    private int pendingTab;
    /**
     * The full wait before the fallback tabs appear is the 1500 ms launch delay plus this 35 s.
     */
    private static final int DESO_TIMEOUT_MS = 35000;
    private static final int MSG_DESO_TIMEOUT = 40016;
    /**
     * Used both as the message what-value check partner and as the add page's tab id. TabAdapter
     * stores the literal 5, which matches.
     */
    private static final int MSG_DISSUPPORT_TAB_ID = 0x5;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the timer thread's message is handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Without a response in time, the two fallback tabs are appended to tabTypes as they
            // stand, and the dialog is dismissed.
            if (msg.what == MSG_DESO_TIMEOUT) {
                tabTypes.add(0xff);
                tabTypes.add(MSG_DISSUPPORT_TAB_ID);
                tabIndicator.notifyDataSetChanged();
                disMissMyDialog();
            }
        }
    };

    private void findView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.moretab_viewPager);
        indicatorView = (Indicator) view.findViewById(R.id.moretab_indicator);
    }

    /**
     * Starts a single pending timeout. It cancels any earlier timer first, so calling it twice
     * restarts the 35 s rather than firing twice.
     */
    public void startWaitTimer() {
        awaitingResponse = true;
        mowonsdkutil.stopScan();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. It posts to the handler instead of touching
                // views, and then cancels its timer.
                handler.sendEmptyMessage(MSG_DESO_TIMEOUT);
                cancelTimer();
            }
        };
        timer.schedule(timerTask, DESO_TIMEOUT_MS);
    }

    /**
     * Sets both mode and modelNum, so the next response selects this tab and refreshes only its
     * page with the true flag. For example, applyMode(3) leads to pageThree.setZoneList(list,
     * true, instance).
     */
    public void applyMode(int mode) {
        tabChangeRequested = true;
        this.mode = mode;
        modelNum = mode;
        mowonsdkutil.stopScan();
    }

    public void ignoreNextResult() {
        ignoreNextResult = true;
    }

    /**
     * On the next response, the pager moves to the first non-0xff tab whose id is above tab, and
     * that tab's holder and page reference are dropped.
     */
    public void requestTab(int tab) {
        modeSet = true;
        pendingTab = tab;
        mowonsdkutil.stopScan();
    }

    /**
     * A zero delay still defers the dialog to a later pass of the looper, and dialogShowing
     * becomes true only when that runnable runs. The refresh runnables in getMessage clear the
     * flag and dismiss the dialog.
     */
    public void showLoadingDialog() {
        if (!dialogShowing) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMyDialog();
                    dialogShowing = true;
                    mowonsdkutil.stopScan();
                }
            }, 0);
        }
    }

    /**
     * Shows the same loading dialog as showLoadingDialog after setting the target. Because the
     * dialog flag is then set, the targeted refresh resets modelNum to 0xffff afterwards.
     */
    public void applyModelNum(int num) {
        modelNum = num;
        Log.e("-------mModelNum:", String.valueOf(modelNum));
        if (!dialogShowing) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMyDialog();
                    dialogShowing = true;
                    mowonsdkutil.stopScan();
                }
            }, 0);
        }
    }

    /**
     * A page saw the gateway log in again (1017): show the loading dialog while the zones reload,
     * as showLoadingDialog does for the other pages.
     */
    public void reloadZones() {
        showLoadingDialog();
    }

    /**
     * Shows the loading dialog. The staggered refresh dismisses it when the response arrives,
     * provided modelNum is still 0xffff.
     */
    public void refreshZoneList() {
        showLoadingDialog();
    }

    /**
     * A page's own zone was deleted (1369): the next zone list moves past that tab and drops its
     * page, as requestTab does for the other pages.
     */
    public void onZoneDeleted(int zoneId) {
        requestTab(zoneId);
    }

    /**
     * The add-device screen changed a zone's devices: the next zone list refreshes that page only.
     */
    public void onZoneDevicesChanged(int zoneId) {
        applyModelNum(zoneId);
    }

    /**
     * Shared by startWaitTimer, the timer task itself and the first successful response. Nulling
     * both fields lets the next startWaitTimer begin clean.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Only 1367 with non-null data is handled. A response whose isResult is false changes nothing,
     * and it leaves a running timeout in place.
     */
    @Override
    public void getMessage(int msgcmd, BaseBean data) {
        super.getMessage(msgcmd, data);
        if (data != null) {
            switch (msgcmd) {
                // zone list response
                case 1367:
                    if (ignoreNextResult) {
                        ignoreNextResult = false;

                        return;
                    }
                    zoneListBean = (SecurityZoneQueryZoneListBean) data;
                    // set when the tab list has to be redrawn
                    boolean tabsChanged = false;

                    boolean isCreate = false;
                    // The reconciliation runs in three passes: it drops tabs that are absent from
                    // the list, adds new zone tabs, then adds the add tab while the list is short.
                    if (zoneListBean.isResult()) {
                        // For example, with tabTypes [0xff, 1, 2, 5] and zone ids [1, 3], this
                        // pass removes 0xff, 2 and 5 and leaves [1]. Only the first two removals
                        // count as changes, because the list has fewer than five entries.
                        for (int i = 0; i < tabTypes.size(); i++) {
                            isCreate = true;
                            for (int j = 0; j < zoneListBean.getCount(); j++) {
                                // Drops every tab whose id is not in the response, including 0xff
                                // unless the device lists zone 0xff. Removing the add tab (5) counts
                                // as a change only when the list is full, because it is re-added
                                // below while the list is short. The i-- keeps the index on the
                                // element that slid into slot i.
                                if ((Integer) tabTypes.get(i) == zoneListBean.getList().get(j).getZoneId()) {
                                    isCreate = false;
                                    break;
                                }
                            }
                            if (isCreate) {
                                if ((Integer) tabTypes.get(i) != MSG_DISSUPPORT_TAB_ID || zoneListBean.getList().size() >= 5) {
                                    tabsChanged = true;
                                }

                                tabTypes.remove(i);
                                i--;
                            }
                        }
                        // This pass iterates getCount() entries, while the add tab check below
                        // uses getList().size(). Continuing the example, 3 is appended to give [1,
                        // 3].
                        for (int i = 0; i < zoneListBean.getCount(); i++) {
                            isCreate = true;
                            int zoneId = zoneListBean.getList().get(i).getZoneId();
                            for (int j = 0; j < tabTypes.size(); j++) {
                                if ((Integer) tabTypes.get(j) == zoneId) {
                                    isCreate = false;
                                    break;
                                }
                            }
                            // Ids other than 1 to 4 and 0xff never become tabs, which keeps
                            // tabTypes within the values that TabAdapter handles.
                            if ((zoneId > 0 && zoneId < 5) || zoneId == 0xff) {

                            } else {
                                isCreate = false;
                            }
                            if (isCreate) {
                                tabTypes.add(zoneId);
                                tabsChanged = true;
                            }
                        }
                        // Finishing the example, 5 is appended to give [1, 3, 5]. When five or
                        // more zones are listed, this pass adds nothing and the first pass removes
                        // any existing tab 5.
                        if (zoneListBean.getList().size() < 5) {
                            isCreate = true;
                            for (int i = 0; i < tabTypes.size(); i++) {
                                if ((Integer) tabTypes.get(i) == MSG_DISSUPPORT_TAB_ID) {
                                    isCreate = false;
                                    break;
                                }
                            }
                            if (isCreate) {
                                tabTypes.add(MSG_DISSUPPORT_TAB_ID);
                                tabsChanged = true;
                            }
                        }

                        // Because getItemPosition returns POSITION_NONE, this makes the pager
                        // rebuild every page from getFragmentForPage in the new order.
                        if (tabsChanged) {
                            tabIndicator.notifyDataSetChanged();
                        }
                        if (awaitingResponse) {
                            cancelTimer();
                            awaitingResponse = false;
                            tabIndicator.setCurrentItem(0, true);
                        }
                        // This selects the tab whose id equals mode. If no such tab exists, the
                        // selection is left unchanged.
                        if (tabChangeRequested) {
                            for (int i = 0; i < tabTypes.size(); i++) {
                                if ((Integer) tabTypes.get(i) == mode) {
                                    tabIndicator.setCurrentItem(i, true);
                                    break;
                                }
                            }
                        }
                        // For example, with tabTypes [0xff, 1, 3, 5] and pendingTab 1, index 2
                        // (tab 3) is selected. If no id is larger, the selection is unchanged.
                        if (modeSet) {
                            modeSet = false;
                            for (int i = 0; i < tabTypes.size(); i++) {
                                if ((Integer) tabTypes.get(i) == 0xff) {

                                } else if ((Integer) tabTypes.get(i) > pendingTab) {
                                    tabIndicator.setCurrentItem(i, true);
                                    break;
                                }
                            }

                            // Removing the holder makes getFragmentForPage build a fresh fragment
                            // if this id comes back as a tab later.
                            for (int i = 0; i < tabHolders.size(); i++) {
                                if (((TabHolder) tabHolders.get(i)).getTabId() == pendingTab) {
                                    tabHolders.remove(i);
                                    break;
                                }
                            }
                            // For 5 or 0xff, only the holder is removed here. The page field stays
                            // set, but the missing holder still forces a new fragment on the next
                            // lookup.
                            switch (pendingTab) {
                                case 1:
                                    pageOne = null;
                                    break;
                                case 2:
                                    pageTwo = null;
                                    break;
                                case 3:
                                    pageThree = null;
                                    break;
                                case 4:
                                    pageFour = null;
                                    break;
                            }
                        }
                        // 0xffff means no single model is targeted, so every existing page is
                        // refreshed. Pages are refreshed 400 ms apart, the last 1200 ms after
                        // the first.
                        if (modelNum == 0xffff) {
                            // This runs 1 ms later. The zone list page and page one get the list
                            // at once with the false flag, and the zone list page's presence also
                            // dismisses the dialog early. modelNum stays 0xffff in this branch.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (zoneListPage != null) {
                                        disMissMyDialog();
                                        zoneListPage.applyZoneList(zoneListBean, instance);
                                    }
                                    if (pageOne != null) {
                                        pageOne.onZoneListLoaded(zoneListBean, false, instance);
                                    }
                                    // Each delay is counted from when this runnable runs. Page
                                    // fields are read at run time, so a page nulled by a newer
                                    // response in the meantime is skipped.
                                    Handler pageHandler = new Handler();
                                    pageHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pageTwo != null) {
                                                pageTwo.onZoneListLoaded(zoneListBean, false, instance);
                                            }
                                        }
                                    }, 400);
                                    pageHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pageThree != null) {
                                                pageThree.setZoneList(zoneListBean, false, instance);
                                            }
                                        }
                                    }, 800);
                                    pageHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pageFour != null) {
                                                pageFour.bindZoneList(zoneListBean, false, instance);
                                            }

                                            // The dialog flag is cleared only here in the
                                            // staggered branch, so showLoadingDialog can post a
                                            // new dialog only after the last page has received the
                                            // list.
                                            if (dialogShowing) {
                                                dialogShowing = false;
                                                disMissMyDialog();
                                            }
                                        }
                                    }, 1200);
                                }
                            }, 0x1);

                        } else {
                            // The targeted branch runs 400 ms later. The zone list page is always
                            // refreshed, while each zone page is refreshed only when it is
                            // targeted.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("mSecurityFragment1", "----......>>>>>");
                                    if (zoneListPage != null) {
                                        zoneListPage.applyZoneList(zoneListBean, instance);
                                    }
                                    if (pageOne != null) {

                                        // A tab change requested through applyMode passes the true
                                        // flag and clears the request. Otherwise, the page gets
                                        // the false flag only if modelNum names it.
                                        if (mode == 1 && tabChangeRequested) {
                                            tabChangeRequested = false;
                                            pageOne.onZoneListLoaded(zoneListBean, true, instance);
                                        } else {
                                            if (modelNum == 1) {
                                                pageOne.onZoneListLoaded(zoneListBean, false, instance);
                                            }

                                        }

                                    }
                                    if (pageTwo != null) {
                                        if (mode == 2 && tabChangeRequested) {
                                            tabChangeRequested = false;
                                            pageTwo.onZoneListLoaded(zoneListBean, true, instance);
                                        } else {
                                            if (modelNum == 2) {
                                                pageTwo.onZoneListLoaded(zoneListBean, false, instance);
                                            }
                                        }
                                    }
                                    if (pageThree != null) {
                                        if (mode == 3 && tabChangeRequested) {
                                            tabChangeRequested = false;
                                            pageThree.setZoneList(zoneListBean, true, instance);
                                        } else {
                                            if (modelNum == 3) {
                                                pageThree.setZoneList(zoneListBean, false, instance);
                                            }
                                        }
                                    }
                                    if (pageFour != null) {
                                        if (mode == 4 && tabChangeRequested) {
                                            tabChangeRequested = false;
                                            pageFour.bindZoneList(zoneListBean, true, instance);
                                        } else {
                                            if (modelNum == 4) {
                                                pageFour.bindZoneList(zoneListBean, false, instance);
                                            }
                                        }

                                    }
                                    // When only applyMode set the target, the dialog flag is
                                    // false, so modelNum keeps naming that page for later
                                    // responses.
                                    if (dialogShowing) {
                                        dialogShowing = false;
                                        modelNum = 0xffff;
                                        disMissMyDialog();
                                    }
                                }
                            }, 400);

                        }
                    }

                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must precede setAdapter, since building the add page passes instance to setListener.
        instance = this;
        View view = inflater.inflate(R.layout.z_security_new_layout, null);
        ViewGroup group = (ViewGroup) view;
        FontUtil.applyFont(group, getActivity(), "fonts/Kelson Sans Regular.ttf");
        // The other methods reach the device through mowonsdkutil, which is assigned here, so they
        // are usable only after this view exists.
        mowonsdkutil = new DeviceFacade(this);
        findView(view);
        ConfigManager.register(new ConfigItem());
        tabTypes = new ArrayList();
        // Keeps pages within four positions of the current tab alive, so the cached page fields
        // usually keep pointing at live fragments.
        viewPager.setOffscreenPageLimit(4);
        tabIndicator = new IndicatorViewPager(indicatorView, viewPager);
        this.inflater = LayoutInflater.from(getContext());
        // The adapter is built on the activity's support FragmentManager rather than on a child
        // manager.
        tabIndicator.setAdapter(new TabAdapter(getActivity().getSupportFragmentManager()));
        tabIndicator.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preSelectItem, int currentSelectItem) {
                // Selecting the add tab only shows a toast, and only for modelType 1 or 2. Other
                // types show nothing.
                if ((Integer) tabTypes.get(currentSelectItem) == MSG_DISSUPPORT_TAB_ID) {
                    int modelType = AppConfig.modelType;
                    if (modelType == 1) {
                        ToastUtil.show(getContext(), getString(R.string.security_zone_dissupport_function));
                    } else if (modelType == 2) {
                        ToastUtil.show(getContext(), getString(R.string.partitionarming_not_support));
                    }

                }
                // Leaving a tab puts its page into cancel mode. preSelectItem indexes the current
                // tabTypes and is skipped when it is out of range after tabs were removed.
                if (preSelectItem != currentSelectItem && preSelectItem < tabTypes.size()) {
                    int type = (Integer) tabTypes.get(preSelectItem);
                    switch (type) {
                        case 1:
                            if (pageOne != null) {
                                pageOne.setCancleMode();
                            }
                            break;
                        case 2:
                            if (pageTwo != null) {
                                pageTwo.setCancleMode();
                            }
                            break;
                        case 3:
                            if (pageThree != null) {
                                pageThree.setCancleMode();
                            }
                            break;
                        case 4:
                            if (pageFour != null) {
                                pageFour.setCancleMode();
                            }
                            break;
                        case 0xff:
                            if (zoneListPage != null) {
                                zoneListPage.setCancleMode();
                            }
                            break;
                    }
                }
            }
        });
        // For modelType 0, the zone list is awaited with a dialog and starts the 1500 ms plus 35 s
        // wait. Other types get the fallback tabs at once and never start the timer.
        if (AppConfig.modelType == 0) {
            showMyDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startWaitTimer();
                }
            }, 1500);
        } else {
            tabTypes.add(0xff);
            tabTypes.add(MSG_DISSUPPORT_TAB_ID);
            tabIndicator.notifyDataSetChanged();
        }
        return view;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        // The cast requires the host activity to be MainActivity. Sliding touch is turned off
        // while this screen is in front.
        MainActivity activity = (MainActivity) getActivity();
        activity.setSlidingTouchModeAbove(false);
        super.onResume();
    }

    /**
     * Pairs a tab id with its fragment so that pages are looked up by id, which stays stable while
     * positions shift.
     */
    private class TabHolder {
        private Fragment fragment;
        private int tabId;

        public Fragment getFragment() {
            return fragment;
        }

        public int getTabId() {
            return tabId;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public void setTabId(int tabId) {
            this.tabId = tabId;
        }
    }

    /**
     * The page count follows tabTypes, so any change to that list must be followed by
     * notifyDataSetChanged before the pager reads it.
     */
    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A convertView, when given, is returned unchanged. Otherwise, tab_guide is
                // inflated against the container without being attached.
                convertView = inflater.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        /**
         * A page is rebuilt when its field is null or no holder has its id. For example, after
         * requestTab(2) drops tab 2, a later list that contains zone 2 gets a new
         * SecurityZoneFragment2 and a new holder.
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            boolean isExist = false;
            for (int i = 0; i < tabHolders.size(); i++) {
                if (((TabHolder) tabHolders.get(i)).getTabId() == (Integer) tabTypes.get(position)) {
                    isExist = true;
                }

            }

            switch ((Integer) tabTypes.get(position)) {
                case 1:
                    if (pageOne == null || !isExist) {
                        pageOne = new com.app.owon.PartitionArming.SecurityZoneFragment();
                        TabHolder holder = new TabHolder();
                        holder.setTabId(1);
                        holder.setFragment(pageOne);
                        tabHolders.add(holder);
                    }

                    break;
                case 2:
                    if (pageTwo == null || !isExist) {
                        pageTwo = new com.app.owon.PartitionArming.SecurityZoneFragment2();
                        TabHolder holder = new TabHolder();
                        holder.setTabId(2);
                        holder.setFragment(pageTwo);
                        tabHolders.add(holder);
                    }

                    break;
                case 3:
                    if (pageThree == null || !isExist) {
                        pageThree = new com.app.owon.PartitionArming.SecurityZoneFragment3();
                        TabHolder holder = new TabHolder();
                        holder.setTabId(3);
                        holder.setFragment(pageThree);
                        tabHolders.add(holder);
                    }

                    break;
                case 4:
                    if (pageFour == null || !isExist) {
                        pageFour = new com.app.owon.PartitionArming.PartitionPageFour();
                        TabHolder holder = new TabHolder();
                        holder.setTabId(4);
                        holder.setFragment(pageFour);
                        tabHolders.add(holder);
                    }

                    break;
                case MSG_DISSUPPORT_TAB_ID:
                    if (dissupportPage == null || !isExist) {
                        dissupportPage = new com.app.owon.PartitionArming.SecurityZoneAddFragment();
                        // Only the add page is given a listener, and it calls back into this
                        // fragment.
                        dissupportPage.setListener(instance);
                        TabHolder holder = new TabHolder();
                        holder.setTabId(5);
                        holder.setFragment(dissupportPage);
                        tabHolders.add(holder);
                    }

                    break;
                case 0xff:
                    if (zoneListPage == null || !isExist) {
                        zoneListPage = new com.app.owon.PartitionArming.SecurityZoneAllFragment();
                        TabHolder holder = new TabHolder();
                        holder.setTabId(0xff);
                        holder.setFragment(zoneListPage);
                        tabHolders.add(holder);
                    }

                    break;
            }
            // The switch above always leaves a holder for the tab id at this position, so this
            // lookup finds one. When an id has several holders, the first one wins.
            int idx = 0;
            while (idx < tabHolders.size()
                    && ((TabHolder) tabHolders.get(idx)).getTabId() != (Integer) tabTypes.get(position)) {
                idx++;
            }
            return ((TabHolder) tabHolders.get(idx)).getFragment();
        }

        /**
         * Reporting every item as removed makes each notifyDataSetChanged rebuild the pages, which
         * lets reordering or removal in tabTypes appear in the pager.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
