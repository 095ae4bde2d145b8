/*
 * A fragment that stacks four content views in one container, shows one at a time, and feeds
 * device results to them. The action bar holds the realtime tab plus one secondary tab. Tapping a
 * tab runs switchTab, which animates between realtime and that secondary view. Picking from the
 * drop-down popup either does the same or, through replaceTabContent, swaps which secondary tab
 * fills the slot. getMessage sends incoming results to the views by code and posts failure codes
 * to a handler. The tabs' selected flags, together with currentTab, record which view is active.
 */
package app.ble;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.cad.message.MessageActivity;
import com.app.owon.cad.realtime.RealtimePriceView;
import com.app.smartowon.R;

import app.cad.usage.CadUsageView;
import app.command.CommandBuilder;
import app.history.HistoryUsageView;
import app.text.FontUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.CompareBean;
import owon.sdk.entity.HistoryBean;
import owon.sdk.entity.HistoryYearBean;
import owon.sdk.entity.MessageNewCountBean;
import owon.sdk.entity.QueryPriceBlockBean;
import owon.sdk.entity.QueryPriceFlatBean;
import owon.sdk.entity.QueryPriceTouBean;
import owon.sdk.entity.RealtimeBean;
import owon.sdk.entity.RealtimePointBean;
import owon.sdk.entity.UsageBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;
import usage.view.EnergyUsageView;

/**
 * Handles clicks on the menu button and the drop-down icon; the tab labels use tabClickListener
 * instead.
 */
public class CadFragment extends BaseFragment implements View.OnClickListener {


    private View menuButton;
    private ImageView dropDownIcon;
    private ViewGroup actionBarContainer, mainContainer;

    /**
     * Only realtimeTab stays visible all the time; usage, compare and history take turns in the
     * single secondary slot beside it.
     */
    private TextView usageTab, realtimeTab, historyTab, compareTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the returned view is attached by the fragment machinery
        // rather than here.
        View view = inflater.inflate(R.layout.fragment_cad, null);

        FontUtil.applyFont((ViewGroup) view, getActivity(), "fonts/Kelson Sans Regular.ttf");

        settings = new SharePreferenceUtil(getActivity(), "owon_info");

        mowonsdkutil = new DeviceFacade(this);

        // findView must run first, because initView and the methods it calls use the fields
        // findView assigns.
        findView(view);
        initView(view);

        // Both helpers only forward to the facade: fetchDeviceStatus clears account data and
        // fetchDeviceInfo clears device bindings.
        fetchDeviceStatus();
        fetchDeviceInfo();

        return view;
    }

    private void fetchDeviceInfo() {
        mowonsdkutil.clearDeviceBindings();
    }

    private void fetchDeviceStatus() {
        mowonsdkutil.clearAccountData();
    }

    private void findView(View view) {
        menuButton = view.findViewById(R.id.menu_btn);
        dropDownIcon = (ImageView) view.findViewById(R.id.drop_down_list);
        actionBarContainer = (ViewGroup) view.findViewById(R.id.action_bar_center_container);
        mainContainer = (ViewGroup) view.findViewById(R.id.main_container_layout);
    }

    /**
     * Wires the two header buttons, builds the tab bar and the content views, then loads the four
     * slide animations that switchTab reuses on every switch.
     */
    private void initView(View view) {
        menuButton.setOnClickListener(this);
        dropDownIcon.setOnClickListener(this);

        initActionBarTabs();
        initContentViews();

        // The animations are loaded after the tabs are wired; nothing reads them until the first
        // tab switch.
        leftInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tabhost_slide_left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tabhost_slide_left_out);
        rightInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tabhost_slide_right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tabhost_slide_right_out);


        newMessageText = (TextView) view.findViewById(R.id.newMessage);

    }

    private RealtimePriceView realtimeView;
    private EnergyUsageView usageView;
    private CadUsageView compareView;
    private HistoryUsageView historyView;

    /**
     * A single CommandBuilder is passed to all four content views, so they share whatever state it
     * holds.
     */
    CommandBuilder sharedData;

    private TextView newMessageText, newMessageBadge;
    /**
     * Keeps the last positive unread count, so a popup built after the count arrived can still
     * show it on its badge.
     */
    private int newMessageTotal = 0;

    private void initActionBarTabs() {
        // Inflated with no parent and then added to actionBarContainer, so the four tab labels
        // live in the header.
        View tabBar = View.inflate(getActivity(), R.layout.action_bar_tab_layout, null);
        FontUtil.applyFont((ViewGroup) tabBar, getActivity(), "fonts/Kelson Sans Regular.ttf");
        realtimeTab = (TextView) tabBar.findViewById(R.id.first_tab_btn);
        usageTab = (TextView) tabBar.findViewById(R.id.second_tab_btn);
        compareTab = (TextView) tabBar.findViewById(R.id.third_tab_btn);
        historyTab = (TextView) tabBar.findViewById(R.id.fourth_tab_btn);
        actionBarContainer.addView(tabBar);
        realtimeTab.setText(getActivity().getResources().getString(R.string.realtime_btn_text));
        usageTab.setText(getActivity().getResources().getString(R.string.usage_btn_text));

        realtimeTab.setOnClickListener(tabClickListener);
        usageTab.setOnClickListener(tabClickListener);

        compareTab.setOnClickListener(tabClickListener);
        historyTab.setOnClickListener(tabClickListener);

        // Initial state: realtime is selected and usage fills the secondary slot, because compare
        // and history start GONE.
        realtimeTab.setSelected(true);
        compareTab.setVisibility(View.GONE);
        historyTab.setVisibility(View.GONE);

    }

    private void initContentViews() {

        // Created only if absent; a view rebuilt inside the same fragment instance reuses the
        // existing builder.
        if (sharedData == null) {
            sharedData = new CommandBuilder();
        }

        realtimeView = new RealtimePriceView(getActivity(), sharedData);
        usageView = new EnergyUsageView(getActivity(), sharedData);
        compareView = new CadUsageView(getActivity(), sharedData);
        historyView = new HistoryUsageView(getActivity(), sharedData);

        // All four views are added at full size on top of one another; visibility alone decides
        // which one the user sees.
        mainContainer.addView(realtimeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainContainer.addView(usageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainContainer.addView(compareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainContainer.addView(historyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        usageView.setVisibility(View.GONE);
        compareView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
    }

    private PopupWindow dropDownWindow;
    /**
     * Id of the last tab switchTab was asked for; a repeat request for the same id returns at
     * once.
     */
    private int currentTab = R.id.first_tab_btn;

    /**
     * Set when the object is built, so drop-down taps in the first 500 ms of the fragment's life
     * are also ignored.
     */
    long lastDismissTime = System.currentTimeMillis();

    private Animation leftInAnimation, leftOutAnimation, rightInAnimation, rightOutAnimation;

    /**
     * Sends every tab-label click through onTabSelected to switchTab, using the view id as the tab
     * key.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            onTabSelected(id);
        }
    };

    private SharePreferenceUtil settings;

    private void onTabSelected(int tab) {
        switchTab(tab);
    }

    /**
     * Maps the current selection to 1 = realtime, 2 = usage, 3 = compare, 4 = history. The
     * secondary tabs are checked first, so during a switch to realtime, when both tabs are briefly
     * selected, the secondary index wins.
     */
    private int getSelectedTabIndex() {
        if (usageTab.isSelected()) {
            return 2;
        } else if (compareTab.isSelected()) {
            return 3;
        } else if (historyTab.isSelected()) {
            return 4;
        } else {
            return 1;
        }
    }

    /**
     * Finds which secondary tab holds the slot. It falls back to 2 (usage) whenever compare and
     * history are both hidden, because one secondary tab is always visible.
     */
    private int getShownTabIndex() {
        if (compareTab.isShown()) {
            return 3;
        } else if (historyTab.isShown()) {
            return 4;
        } else {
            return 2;
        }

    }

    /**
     * Hides the currently shown secondary tab and shows the one at desIndex in its place.
     */
    protected void replaceTabContent(int id, final int desIndex) {
        // currentTab is updated here too, so a later tab-label click on the new secondary tab
        // matches and is ignored as a repeat.
        currentTab = id;
        // Read before any visibility changes; once the destination tab is made visible, the answer
        // would point at it instead.
        final int previousTab = getShownTabIndex();
        // Realtime is deselected and its view hidden, but its tab stays visible. The swap always
        // lands on the new secondary view without animation.
        if (realtimeTab.isSelected() || realtimeView.isShown()) {
            realtimeTab.setSelected(false);
            realtimeView.setVisibility(View.GONE);
        }

        // Example: with usage in the slot and compare chosen, previousTab is 2. Usage's tab and
        // view go GONE, then compare's tab becomes visible and selected with its view shown.
        switch (previousTab) {
            case 2:
                usageTab.setVisibility(View.GONE);
                usageTab.setSelected(false);
                usageView.setVisibility(View.GONE);
                break;
            case 3:
                compareTab.setVisibility(View.GONE);
                compareTab.setSelected(false);
                compareView.setVisibility(View.GONE);
                break;
            case 4:
                historyTab.setVisibility(View.GONE);
                historyTab.setSelected(false);
                historyView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        switch (desIndex) {
            case 2:
                usageTab.setVisibility(View.VISIBLE);
                usageTab.setSelected(true);
                usageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                compareTab.setVisibility(View.VISIBLE);
                compareTab.setSelected(true);
                compareView.setVisibility(View.VISIBLE);
                break;
            case 4:
                historyTab.setVisibility(View.VISIBLE);
                historyTab.setSelected(true);
                historyView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Show dialog floating beneath the button
     */
    private void showDropDownList(View button) {
        // The popup is built once and reused. Its item listeners and badge reference are captured
        // at that moment.
        if (dropDownWindow == null) {
            View contentView = View.inflate(getActivity(), R.layout.drop_down_list, null);
            FontUtil.applyFont((ViewGroup) contentView, getActivity(), "fonts/Kelson Sans Regular.ttf");
            dropDownWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            newMessageBadge = (TextView) contentView.findViewById(R.id.newMessageCount);
            // The badge is filled from newMessageTotal only when the popup is built; later counts
            // reach it through updateMessageCount now that newMessageBadge is set.
            if (newMessageTotal > 0) {
                newMessageBadge.setVisibility(View.VISIBLE);
                newMessageBadge.setText("" + newMessageTotal);
            }

            dropDownWindow.setOutsideTouchable(true);
            // Setting an empty bitmap background goes with setOutsideTouchable so that a touch
            // outside the popup dismisses it.
            dropDownWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));

            // Each item first dismisses the popup, which fires the dismiss listener and records
            // lastDismissTime, then acts only if its tab is not already selected.
            contentView.findViewById(R.id.realtime_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dropDownWindow != null && dropDownWindow.isShowing()) {
                        dropDownWindow.dismiss();
                    }

                    if (!realtimeTab.isSelected()) {
                        onTabSelected(R.id.first_tab_btn);
                    }
                }
            });
            contentView.findViewById(R.id.usage_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dropDownWindow != null && dropDownWindow.isShowing()) {
                        dropDownWindow.dismiss();
                    }

                    // A visible tab gets the animated switch. A hidden one takes over the
                    // secondary slot through replaceTabContent, because switchTab only animates
                    // between realtime and the tab currently in the slot.
                    if (!usageTab.isSelected()) {
                        if (usageTab.isShown()) {
                            onTabSelected(R.id.second_tab_btn);
                        } else {
                            replaceTabContent(R.id.second_tab_btn, 2);
                        }
                    }
                }
            });
            contentView.findViewById(R.id.compare_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dropDownWindow != null && dropDownWindow.isShowing()) {
                        dropDownWindow.dismiss();
                    }

                    if (!compareTab.isSelected()) {
                        if (compareTab.isShown()) {
                            onTabSelected(R.id.third_tab_btn);
                        } else {
                            replaceTabContent(R.id.third_tab_btn, 3);
                        }
                    }
                }
            });

            contentView.findViewById(R.id.history_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dropDownWindow != null && dropDownWindow.isShowing()) {
                        dropDownWindow.dismiss();
                    }

                    if (!historyTab.isSelected()) {
                        if (historyTab.isShown()) {
                            onTabSelected(R.id.fourth_tab_btn);
                        } else {
                            replaceTabContent(R.id.fourth_tab_btn, 4);
                        }
                    }
                }
            });

            // Opens the message screen; it does not change tabs or the unread count.
            contentView.findViewById(R.id.message_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dropDownWindow != null && dropDownWindow.isShowing()) {
                        dropDownWindow.dismiss();
                    }


                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    getActivity().startActivity(intent);

                }
            });

        }

        // Set again on every call. It stamps the dismiss time used by the 500 ms guard in onClick
        // and restores the normal icon.
        dropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lastDismissTime = System.currentTimeMillis();
                dropDownIcon.setImageResource(R.drawable.drop_down_list_normal);
            }
        });
        // Returning false lets every touch go through to the popup's normal handling.
        dropDownWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // The icon toggles the popup: it opens with the selected icon, offset 165 px to the left
        // of the button, and a second tap closes it.
        if (!dropDownWindow.isShowing()) {
            dropDownIcon.setImageResource(R.drawable.drop_down_list_selected);
            dropDownWindow.showAsDropDown(button, -165, 0);
        } else {
            dropDownWindow.dismiss();
        }
    }

    long clickTime;

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.drop_down_list:
                // The guard matters when the popup is open: tapping the icon counts as an outside
                // touch, which dismisses the popup first. Example: dismissed at t=1000, tap
                // handled at t=1300 gives a 300 ms gap, which is within 500, so the popup is not
                // reopened at once.
                clickTime = System.currentTimeMillis();

                // ignore clicks that arrive right after the drop-down was dismissed
                if (clickTime - lastDismissTime <= 500) {
                    return;
                }

                showDropDownList(v);
                break;

            // The cast requires the hosting activity to be MainActivity.
            case R.id.menu_btn:
                ((MainActivity) getActivity()).onBackMenu();
                break;
        }
    }

    /**
     * Animates from the current view to the requested one and updates the tab selection. Only
     * realtime and the secondary tab in the slot are ever visible, so every secondary case here
     * starts from realtime.
     */
    private void switchTab(final int tab) {
        if (tab == (currentTab)) {
            return;
        }

        // currentTab is assigned before the per-case check, so it still changes when a case
        // returns early because its tab is already selected.
        currentTab = tab;
        int previousTab;
        switch (tab) {
            case R.id.first_tab_btn:
                if (realtimeTab.isSelected()) {
                    return;
                }

                // Realtime slides in while the previous view, made visible again, slides out;
                // hiding that view waits for the end of the incoming animation.
                realtimeView.setVisibility(View.VISIBLE);
                realtimeView.startAnimation(rightInAnimation);

                // Read before realtimeTab is selected below; it names the secondary view to
                // animate out and then hide.
                previousTab = getSelectedTabIndex();
                switch (previousTab) {
                    case 2:
                        usageView.setVisibility(View.VISIBLE);
                        usageView.startAnimation(rightOutAnimation);
                        break;
                    case 3:
                        compareView.setVisibility(View.VISIBLE);
                        compareView.startAnimation(rightOutAnimation);
                        break;
                    case 4:
                        historyView.setVisibility(View.VISIBLE);
                        historyView.startAnimation(rightOutAnimation);
                    default:
                        break;
                }

                realtimeTab.setSelected(true);

                // The animation objects are shared across switches, and setAnimationListener
                // replaces the previous listener, so only the listener from the latest switch
                // runs.
                rightInAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // At the end of the animation the old view goes GONE and its tab is
                        // deselected. Until then, both tabs report selected.
                        realtimeTab.setSelected(true);

                        switch (previousTab) {
                            case 2:
                                usageView.setVisibility(View.GONE);
                                usageTab.setSelected(false);
                                break;
                            case 3:
                                compareView.setVisibility(View.GONE);
                                compareTab.setSelected(false);
                                break;
                            case 4:
                                historyView.setVisibility(View.GONE);
                                historyTab.setSelected(false);
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.second_tab_btn:
                if (usageTab.isSelected()) {
                    return;
                }
                // Both views are made visible to start their animations, then realtime is set GONE
                // at once. The listener reapplies the same final state at the start and at the end
                // of the animation.
                realtimeView.setVisibility(View.VISIBLE);
                usageView.setVisibility(View.VISIBLE);
                realtimeView.startAnimation(leftOutAnimation);
                usageView.startAnimation(leftInAnimation);
                realtimeView.setVisibility(View.GONE);

                realtimeTab.setSelected(false);
                usageTab.setSelected(true);

                leftInAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        realtimeView.setVisibility(View.GONE);
                        realtimeTab.setSelected(false);
                        usageTab.setSelected(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        realtimeView.setVisibility(View.GONE);
                        realtimeTab.setSelected(false);
                        usageTab.setSelected(true);

                    }
                });
                break;
            case R.id.third_tab_btn:
                if (compareTab.isSelected()) {
                    return;
                }
                // Compare uses the right-hand animations, the reverse direction of the usage and
                // history cases.
                compareView.setVisibility(View.VISIBLE);
                realtimeView.setVisibility(View.VISIBLE);
                compareView.startAnimation(rightInAnimation);
                realtimeView.startAnimation(rightOutAnimation);
                realtimeView.setVisibility(View.GONE);

                compareTab.setSelected(true);
                realtimeTab.setSelected(false);

                // This replaces any listener that a realtime switch left on rightInAnimation.
                rightInAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        realtimeView.setVisibility(View.GONE);
                        compareTab.setSelected(true);
                        realtimeTab.setSelected(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        realtimeView.setVisibility(View.GONE);
                        compareTab.setSelected(true);
                        realtimeTab.setSelected(false);
                    }
                });
                break;
            case R.id.fourth_tab_btn:
                if (historyTab.isSelected()) {
                    return;
                }
                // Same pattern as the usage case, with history taking usage's place and
                // leftInAnimation's listener replaced again.
                realtimeView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.VISIBLE);
                realtimeView.startAnimation(leftOutAnimation);
                historyView.startAnimation(leftInAnimation);

                realtimeView.setVisibility(View.GONE);
                realtimeTab.setSelected(false);
                historyTab.setSelected(true);

                leftInAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        realtimeView.setVisibility(View.GONE);
                        realtimeTab.setSelected(false);
                        historyTab.setSelected(true);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        realtimeView.setVisibility(View.GONE);
                        realtimeTab.setSelected(false);
                        historyTab.setSelected(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {

        // realtimeView.refreshWatch runs before the superclass teardown.
        realtimeView.refreshWatch();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        System.out.println("cad destrosy");
        // Clears the cad-active flag in the owon_info preferences each time the view hierarchy is
        // torn down.
        settings.setCadActive(false);
        super.onDestroyView();
    }

    /**
     * Receives the codes that getMessage and updateMessageCount post. The no-argument Handler
     * binds to the creating thread's looper, and handleMessage only reads what.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;
        }
    };

    /**
     * Holds the last accepted count bean; it is written in updateMessageCount and not read in this
     * class.
     */
    private MessageNewCountBean newMessageCount;

    private void updateMessageCount(MessageNewCountBean newCount) {
        // A null, failed or negative count posts 10021 and returns. The stored total and the
        // badge keep their previous values in that case.
        if ((newCount == null) || !newCount.isResult() || !(newCount.getNumber() >= 0)) {
            messageHandler.sendEmptyMessage(10021);
            return;
        }

        // From here on the count is known to be zero or more.
        newMessageCount = newCount;

        // Example: 3 stores newMessageTotal = 3 and shows "3" on the header label and, once the
        // popup exists, on its badge. 0 resets the total and hides both.
        if (newCount.getNumber() > 0) {
            newMessageTotal = newCount.getNumber();
            newMessageText.setVisibility(View.VISIBLE);
            if (newMessageBadge != null) {
                newMessageBadge.setVisibility(View.VISIBLE);
                newMessageBadge.setText("" + newCount.getNumber());
            }

            newMessageText.setText("" + newCount.getNumber());
        } else {
            // INVISIBLE rather than GONE, so the label and badge keep their space in the layout.
            newMessageTotal = 0;
            newMessageText.setVisibility(View.INVISIBLE);
            if (newMessageBadge != null) {
                newMessageBadge.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void getMessage(int $what, BaseBean $result) {
        super.getMessage($what, $result);
        // Dispatches each result by its code and casts it to the bean type that code carries; a
        // result of another type makes the cast throw ClassCastException.
        switch ($what) {

            // Success passes the bean to realtimeView; failure posts 10080 to the handler.
            case 1026:
                RealtimeBean realtime = (RealtimeBean) $result;
                if (realtime.isResult()) {
                    realtimeView.setInstaneousData(realtime);
                } else {
                    messageHandler.sendEmptyMessage(10080);
                }
                break;
            case 1029:
                RealtimePointBean realtimePoint = (RealtimePointBean) $result;

                // The facade's schedule time is set to now before the result is checked, so it is
                // updated even when the point query failed.
                Time schduleTime = new Time();
                schduleTime.setToNow();
                mowonsdkutil.setScheduleTime(schduleTime);

                if (realtimePoint.isResult()) {
                    realtimeView.setPoints(realtimePoint);
                } else {
                    messageHandler.sendEmptyMessage(10081);
                }
                break;
            // Three codes share one branch and all go to compareView, which receives the same bean
            // type for each.
            case 1052:
            case 1053:
            case 1054:
                CompareBean cad = (CompareBean) $result;
                if (cad.isResult()) {
                    compareView.setData(cad);
                } else {
                    messageHandler.sendEmptyMessage(10085);
                }
                break;
            // The three usage codes go to usageView; any failure posts the one code 10086.
            case 1046:
            case 1047:
            case 1048:
                UsageBean usage = (UsageBean) $result;
                if (usage.isResult()) {
                    usageView.setData(usage);
                } else {
                    messageHandler.sendEmptyMessage(10086);
                }
                break;
            case 1051:
                HistoryBean my = (HistoryBean) $result;
                if (my.isResult()) {
                    historyView.setData(my);
                } else {
                    messageHandler.sendEmptyMessage(10084);
                }
                break;
            // A yearly history result goes to both compareView and historyView, so both show the
            // same year data.
            case 1050:
                HistoryYearBean history = (HistoryYearBean) $result;
                if (history.isResult()) {
                    compareView.setHistoryYear(history);
                    historyView.setHistoryYear(history);
                } else {
                    messageHandler.sendEmptyMessage(10082);
                }
                break;
            case 1055:
                MessageNewCountBean count = (MessageNewCountBean) $result;
                // Only successful counts get here; updateMessageCount still rejects counts below
                // zero.
                if (count.isResult()) {
                    updateMessageCount(count);
                } else {
                    messageHandler.sendEmptyMessage(10083);
                }
                break;
            // The three price codes each store a price type of 0, 1 or 2 and pass their bean in
            // the matching argument slot, with null in the other two. No isResult check is made
            // here.
            case 1031:
                settings.setPriceType(0);
                QueryPriceFlatBean flat = (QueryPriceFlatBean) $result;
                realtimeView.setPriceData(flat, null, null);
                break;
            case 1032:
                settings.setPriceType(1);
                QueryPriceBlockBean block = (QueryPriceBlockBean) $result;
                realtimeView.setPriceData(null, block, null);
                break;
            case 1033:
                settings.setPriceType(2);
                QueryPriceTouBean tou = (QueryPriceTouBean) $result;
                realtimeView.setPriceData(null, null, tou);
                break;

            // Only a successful result posts 10079; a failed one is silently dropped.
            case 1030:
                if ($result.isResult()) {
                    messageHandler.sendEmptyMessage(10079);
                }
                break;
            default:
                break;
        }
    }
}
