/*
 * A slide-out navigation menu that swaps the content fragments shown in the activity's fl_center
 * container. The menu buttons go through onClick, which maps each one to a numeric index for
 * showFragment. showFragment then hides every content fragment in one transaction, stops their
 * polling, and creates or re-shows the one for that index. It also records the index in AppManager
 * and in the "owon_info" preferences, which persist the menu mode and current menu. The stored
 * user type decides which buttons are visible, and the back button either returns to
 * TabMainActivity (cloud connection) or logs out.
 */
package app.ble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.gateway.AppConfig;
import security.SecurityZoneFragment;
import com.app.owon.MainActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.login.AutoLoginActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Must be attached to a MainActivity, because onAttach casts the host and onClick closes the menu
 * through its sliding menu.
 */
public class LeftMenuFragment extends Fragment implements View.OnClickListener {

    private MainActivity mainActivity;

    public View myhomeBtn;
    public View cadBtn;
    public View energyBtn;
    public View temperatureBtn;
    public View controlBtn;
    public View securityBtn;
    public View settingBtn;
    public View bleBtn;
    public View videoBtn;
    public View evmeVexVideoBtn;
    public View logoutBtn;
    public View leftMenuBackBtn;
    private View rootView;
    private View moveArrow;
    private SharePreferenceUtil prefs;
    /**
     * Set in onCreateView from the user type: 6 for type 0, 2 for type 1, 0 for type 2. Any other
     * type leaves the previous value.
     */
    public int menuMode;
    /**
     * Defaults to 2 until onCreateView reads the stored user type.
     */
    public int userType = 2;
    /**
     * When false, the next menu click leaves the sliding menu open and then sets this back to
     * true.
     */
    public boolean closeMenuOnSelect = true;

    public CadFragment cadFragment;
    /**
     * Holds the EnergyFragment used for index 1, despite the field name.
     */
    public EnergyFragment homeFragment;
    public HvacDeviceFragment temperatureFragment;
    /**
     * Holds the HomeFragment used for index 3.
     */
    public HomeFragment controlFragment;
    public SecurityFragment securityFragment;
    public VideoFragment videoFragment;
    public SettingFragment settingFragment;
    /**
     * Holds the SecurityZoneFragment used for index 9, which is what the security button opens.
     */
    public SecurityZoneFragment alarmFragment;
    public  BleDeviceFragment bleFragment;
    /**
     * Every created fragment is hidden in the given transaction, and the polling fragments also
     * have their timers cancelled and their flags cleared. Hidden fragments therefore stop
     * refreshing, and showFragment turns on only the one it shows. Fragments that are still null
     * were never created and are skipped.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (cadFragment != null) {
            transaction.hide(cadFragment);
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
            homeFragment.stopPolling();
            homeFragment.setPolling(false);
            homeFragment.setHasPendingUpdate(false);
        }
        if (temperatureFragment != null) {
            transaction.hide(temperatureFragment);
            temperatureFragment.cancelPollTimer();
            temperatureFragment.setPollingFlag(false);
            temperatureFragment.setShouldRefresh(false);
        }
        if (controlFragment != null) {
            transaction.hide(controlFragment);
            controlFragment.cancelPolling();
            controlFragment.setPolling(false);
            controlFragment.setPaused(false);
        }
        if (securityFragment != null) {
            transaction.hide(securityFragment);
            securityFragment.stopPollTimer();
            securityFragment.setPollingEnabled(false);
            securityFragment.setBusy(false);
        }
        if (alarmFragment != null) {
            transaction.hide(alarmFragment);
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
        if (bleFragment != null) {
            transaction.hide(bleFragment);
        }
        if (videoFragment != null) {
            transaction.hide(videoFragment);
            videoFragment.stopAllTimers();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be created before initViews, which reads the stored menu mode through it.
        prefs = new SharePreferenceUtil(getActivity(), "owon_info");
        // The inflated view is cached. If the view is created again, the same rootView is returned
        // and initViews looks up the same buttons and re-registers their listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_left, null);
        }

        initViews();

        // Type 0 hides every content button except cad and setting. Type 1 hides only cad. Type 2
        // keeps every button.
        userType = prefs.getUserType();
        switch (userType) {
            case 0:
                myhomeBtn.setVisibility(View.GONE);
                temperatureBtn.setVisibility(View.GONE);
                controlBtn.setVisibility(View.GONE);
                securityBtn.setVisibility(View.GONE);
                bleBtn.setVisibility(View.GONE);
                videoBtn.setVisibility(View.GONE);
                evmeVexVideoBtn.setVisibility(View.GONE);
                energyBtn.setVisibility(View.GONE);
                menuMode = 6;
                break;
            case 1:
                cadBtn.setVisibility(View.GONE);
                menuMode = 2;
                break;
            case 2:
                menuMode = 0;
                break;
        }
        logoutBtn.setVisibility(View.GONE);
        // Picks the initially highlighted button. Types 0 and 2 select cad and type 1 selects
        // energy; other types leave nothing selected.
        switch (userType) {
            case 0:
                cadBtn.setSelected(true);
                break;
            case 1:
                energyBtn.setSelected(true);
                break;
            case 2:
                cadBtn.setSelected(true);
                break;
        }
       // Runs after both switches, so the my-home button is hidden for every user type.
       myhomeBtn.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Needs rootView and prefs to be set first. A missing view id would leave a null field and
     * fail at the first setOnClickListener.
     */
    private void initViews() {
        moveArrow = rootView.findViewById(R.id.move_arrow);
        myhomeBtn = rootView.findViewById(R.id.myhome_btn);
        cadBtn = rootView.findViewById(R.id.cad_btn);
        energyBtn = rootView.findViewById(R.id.energy_btn);
        temperatureBtn = rootView.findViewById(R.id.temperture_btn);
        controlBtn = rootView.findViewById(R.id.control_btn);
        securityBtn = rootView.findViewById(R.id.security_btn);
        settingBtn = rootView.findViewById(R.id.setting_btn);
        bleBtn=rootView.findViewById(R.id.ble_btn);
        videoBtn = rootView.findViewById(R.id.video_btn);
        evmeVexVideoBtn = rootView.findViewById(R.id.evmevex_video_btn);
        logoutBtn = rootView.findViewById(R.id.logout_btn);
        logoutBtn.setVisibility(View.GONE);
        leftMenuBackBtn = rootView.findViewById(R.id.leftmenu_backbtn);
        // Reads AppConfig.tcpClient directly, so the client must exist before the menu view is
        // created.
        if (!AppConfig.tcpClient.isCloud()) {
            // Outside cloud mode the back button is hidden. Its click handler would otherwise log
            // out.
            leftMenuBackBtn.setVisibility(View.GONE);
        }
        myhomeBtn.setOnClickListener(this);
        cadBtn.setOnClickListener(this);
        energyBtn.setOnClickListener(this);
        temperatureBtn.setOnClickListener(this);
        controlBtn.setOnClickListener(this);
        securityBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        bleBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        evmeVexVideoBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        leftMenuBackBtn.setOnClickListener(this);
        // Both branches hide the two video buttons. The else branch also writes 1 back as both
        // menu mode and current menu.
        if (prefs.getMenuMode() != 1) {
            evmeVexVideoBtn.setVisibility(View.GONE);
            videoBtn.setVisibility(View.GONE);
        } else {
            videoBtn.setVisibility(View.GONE);
            evmeVexVideoBtn.setVisibility(View.GONE);
            prefs.setMenuMode(1);
            prefs.setCurrentMenu(1);
        }
    }

    @Override
    public void onClick(View v) {
        // The menu calls toggle() after a selection unless closeMenuOnSelect is false. In that case the
        // call is skipped once and the flag is reset to true, so setCloseMenuOnSelect(false) lasts
        // for a single click.
        switch (v.getId()) {
            // The my-home and energy buttons both lead to index 1 (EnergyFragment).
            case R.id.myhome_btn:
            case R.id.energy_btn:
                showFragment(1);
                if (closeMenuOnSelect) mainActivity.getSlidingMenu().toggle();
                else closeMenuOnSelect = true;
                break;
            case R.id.cad_btn:
                showFragment(0);
                if (closeMenuOnSelect) mainActivity.getSlidingMenu().toggle();
                else closeMenuOnSelect = true;
                break;
            case R.id.temperture_btn:
                showFragment(2);
                if (closeMenuOnSelect) mainActivity.getSlidingMenu().toggle();
                else closeMenuOnSelect = true;
                break;
            case R.id.control_btn:
                showFragment(3);
                if (closeMenuOnSelect) mainActivity.getSlidingMenu().toggle();
                else closeMenuOnSelect = true;
                break;
            // The security button opens index 9 (SecurityZoneFragment), not index 4
            // (SecurityFragment). Index 4 is reached only when showFragment(4) is called directly.
            case R.id.security_btn:
                showFragment(9);
                if (closeMenuOnSelect) mainActivity.getSlidingMenu().toggle();
                else closeMenuOnSelect = true;
                break;
            case R.id.setting_btn:
                showFragment(5);
                if (closeMenuOnSelect) mainActivity.getSlidingMenu().toggle();
                else closeMenuOnSelect = true;
                break;
            case R.id.ble_btn:
                showFragment(10);
                if (closeMenuOnSelect) mainActivity.getSlidingMenu().toggle();
                else closeMenuOnSelect = true;
                break;
            case R.id.video_btn:
                // While the stored menu mode is 1, video clicks do nothing and the menu stays as
                // it is. Otherwise index 6 is requested.
                if (prefs.getMenuMode() != 1) {
                    showFragment(6);
                    if (closeMenuOnSelect) mainActivity.getSlidingMenu().toggle();
                    else closeMenuOnSelect = true;
                }
                break;
            case R.id.evmevex_video_btn:
                if (prefs.getMenuMode() != 1) {
                    showFragment(8);
                    if (closeMenuOnSelect) mainActivity.getSlidingMenu().toggle();
                    else closeMenuOnSelect = true;
                }
                break;
            case R.id.leftmenu_backbtn:
                // In cloud mode the stored MAC is cleared and TabMainActivity replaces this
                // activity. Otherwise the click is a full logout.
                if (AppConfig.tcpClient.isCloud()) {
                    AppConfig.tcpClient.setMac("");
                    Intent intent = new Intent(getActivity(), TabMainActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else {
                    doLogout();
                }
                break;
        }
    }

    /**
     * Marks the TCP client disconnected, returns it to login and clears the logged-in flag. It
     * then finishes every other activity tracked by AppManager and starts AutoLoginActivity with
     * "auto" set to 0. Finally it finishes the current activity.
     */
    public void doLogout() {
        // Runs before the null check that follows, so a null tcpClient throws here.
        AppConfig.tcpClient.setConnected(false);
        if (AppConfig.tcpClient != null) {
            AppConfig.tcpClient.returnToLogin();
        }
        if (prefs != null) {
            prefs.setLoggedIn(false);
        }
        // Must run before startActivity, so that only the current activity and the new login
        // screen remain.
        AppManager.getInstance().finishOtherActivities(getActivity());
        Intent i=new Intent(getActivity(), AutoLoginActivity.class);
        Bundle b=new Bundle();
        b.putInt("auto",0);
        i.putExtras(b);
        startActivity(i);
        getActivity().finish();
    }

    /**
     * Selects the content for an index: 0 cad, 1 energy, 2 temperature, 3 control, 4 security, 5
     * settings, 6 video mode, 8 video fragment, 9 security zones, 10 BLE. Each case follows the
     * same pattern. It creates and adds the fragment on first use, or shows it again. It then
     * pauses video audio, highlights the button and stores the index as menu mode and current
     * menu. An unknown index still records the index in AppManager, and the commit leaves
     * everything hidden.
     */
    public void showFragment(int index) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Hiding everything first means only the fragment added or shown below is visible once the
        // transaction commits.
        hideAllFragments(ft);
        // Deselects every button so that only the one set in the chosen case stays highlighted.
        clearMenuSelection();
        AppManager.getInstance().setCurrentIndex(index);
        switch (index) {
            case 0:
                // Fragments are created once and then kept. Later visits show the same instance
                // with its state intact, instead of replacing it.
                if (cadFragment == null) {
                    cadFragment = new CadFragment();
                    ft.add(R.id.fl_center, cadFragment);
                } else {
                    ft.show(cadFragment);
                }
                // The video fragment stays alive while hidden, so its audio is paused and its
                // dialog dismissed whenever another page is chosen.
                if (videoFragment != null) {
                    videoFragment.pauseAudio();
                    videoFragment.dialogDismiss();
                }
                if (cadBtn != null) cadBtn.setSelected(true);
                // prefs is null until onCreateView has run, so an early call still switches
                // fragments but saves nothing.
                if (prefs != null) {
                    prefs.setMenuMode(0);
                    prefs.setCurrentMenu(0);
                }
                break;
            case 1:
                if (homeFragment == null) {
                    homeFragment = new EnergyFragment();
                    ft.add(R.id.fl_center, homeFragment);
                } else {
                    ft.show(homeFragment);
                    // hide and show do not move a fragment through its lifecycle, so onResume is
                    // called by hand so that the page refreshes when it becomes visible again.
                    homeFragment.onResume();
                }
                if (videoFragment != null) {
                    videoFragment.pauseAudio();
                    videoFragment.dialogDismiss();
                }
                if (energyBtn != null) energyBtn.setSelected(true);
                if (prefs != null) {
                    prefs.setMenuMode(1);
                    prefs.setCurrentMenu(1);
                }
                break;
            // No fragment is added or shown for index 6, so after hideAllFragments the container
            // shows none of this menu's fragments; only the button and preferences change.
            case 6:
                if (prefs != null) {
                    prefs.setMenuMode(6);
                    prefs.setCurrentMenu(6);
                }
                if (videoBtn != null) videoBtn.setSelected(true);
                break;
            case 2:
                if (temperatureFragment == null) {
                    temperatureFragment = new HvacDeviceFragment();
                    ft.add(R.id.fl_center, temperatureFragment);
                } else {
                    ft.show(temperatureFragment);
                    temperatureFragment.onResume();
                }
                if (videoFragment != null) {
                    videoFragment.pauseAudio();
                    videoFragment.dialogDismiss();
                }
                // Safe from null because the block above creates the fragment. On first creation,
                // commit is deferred, so the flag is set before the new fragment is attached.
                temperatureFragment.setShouldRefresh(true);
                if (temperatureBtn != null) temperatureBtn.setSelected(true);
                if (prefs != null) {
                    prefs.setMenuMode(2);
                    prefs.setCurrentMenu(2);
                }
                break;
            case 3:
                if (controlFragment == null) {
                    controlFragment = new HomeFragment();
                    ft.add(R.id.fl_center, controlFragment);
                } else {
                    ft.show(controlFragment);
                    controlFragment.onResume();
                }
                if (videoFragment != null) {
                    videoFragment.pauseAudio();
                    videoFragment.dialogDismiss();
                }
                if (controlBtn != null) controlBtn.setSelected(true);
                if (prefs != null) {
                    prefs.setMenuMode(3);
                    prefs.setCurrentMenu(3);
                }
                break;
            case 4:
                if (securityFragment == null) {
                    securityFragment = new SecurityFragment();
                    ft.add(R.id.fl_center, securityFragment);
                } else {
                    ft.show(securityFragment);
                    securityFragment.onResume();
                    // Only a returning SecurityFragment queries arm status again here. A new
                    // instance is left to its own setup.
                    securityFragment.queryArmStatus();
                }
                if (videoFragment != null) {
                    videoFragment.pauseAudio();
                    videoFragment.dialogDismiss();
                }
                // Undoes the setBusy(false) done by hideAllFragments, so only the visible security
                // page is marked busy.
                securityFragment.setBusy(true);
                if (securityBtn != null) securityBtn.setSelected(true);
                if (prefs != null) {
                    prefs.setMenuMode(4);
                    prefs.setCurrentMenu(4);
                }
                break;
            case 9:
                if (alarmFragment == null) {
                    alarmFragment = new SecurityZoneFragment();
                    ft.add(R.id.fl_center, alarmFragment);
                } else {
                    ft.show(alarmFragment);
                    alarmFragment.onResume();
                }
                if (videoFragment != null) {
                    videoFragment.pauseAudio();
                    videoFragment.dialogDismiss();
                }
                if (securityBtn != null) securityBtn.setSelected(true);
                if (prefs != null) {
                    prefs.setMenuMode(9);
                    prefs.setCurrentMenu(9);
                }
                break;
            case 10:
                if (bleFragment == null) {
                    bleFragment = new BleDeviceFragment();
                    ft.add(R.id.fl_center, bleFragment);
                } else {
                    ft.show(bleFragment);
                    bleFragment.onResume();
                }
                if (videoFragment != null) {
                    videoFragment.pauseAudio();
                    videoFragment.dialogDismiss();
                }
                if (bleBtn != null) bleBtn.setSelected(true);
                if (prefs != null) {
                    prefs.setMenuMode(10);
                    prefs.setCurrentMenu(10);
                }
                break;
            case 5:
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    ft.add(R.id.fl_center, settingFragment);
                } else {
                    ft.show(settingFragment);
                    settingFragment.onResume();
                }
                if (videoFragment != null) {
                    videoFragment.pauseAudio();
                    videoFragment.dialogDismiss();
                }
                if (settingBtn != null) settingBtn.setSelected(true);
                if (prefs != null) {
                    prefs.setMenuMode(5);
                    prefs.setCurrentMenu(5);
                }
                break;
            // Unlike the other cases, the video page does not pause its own audio or dismiss its
            // dialog when shown.
            case 8:
                if (videoFragment == null) {
                    videoFragment = new VideoFragment();
                    ft.add(R.id.fl_center, videoFragment);
                } else {
                    ft.show(videoFragment);
                }
                if (evmeVexVideoBtn != null) evmeVexVideoBtn.setSelected(true);
                if (prefs != null) {
                    prefs.setMenuMode(8);
                    prefs.setCurrentMenu(8);
                }
                break;
        }
        // commit schedules the transaction instead of running it at once, so the new fragments'
        // views do not exist yet when this method returns.
        ft.commit();
    }

    /**
     * Covers the ten content buttons. The logout and back buttons never carry a selection.
     */
    public void clearMenuSelection() {
        if (myhomeBtn != null) myhomeBtn.setSelected(false);
        if (cadBtn != null) cadBtn.setSelected(false);
        if (energyBtn != null) energyBtn.setSelected(false);
        if (temperatureBtn != null) temperatureBtn.setSelected(false);
        if (controlBtn != null) controlBtn.setSelected(false);
        if (securityBtn != null) securityBtn.setSelected(false);
        if (settingBtn != null) settingBtn.setSelected(false);
        if (bleBtn != null) bleBtn.setSelected(false);
        if (videoBtn != null) videoBtn.setSelected(false);
        if (evmeVexVideoBtn != null) evmeVexVideoBtn.setSelected(false);
    }

    /**
     * Takes effect on the next click only, because onClick sets the flag back to true after
     * skipping the toggle once.
     */
    public void setCloseMenuOnSelect(boolean value) {
        closeMenuOnSelect = value;
    }

    /**
     * Passes the flag only to fragments that already exist. A fragment created later does not
     * receive the earlier value.
     */
    public void setFragmentsEnabled(boolean enabled) {
        // For the control fragment the flag switches polling rather than the visibility of a
        // button.
        if (controlFragment != null) controlFragment.setPolling(enabled);
        if (homeFragment != null) homeFragment.setShortcutButtonVisible(enabled);
        if (securityFragment != null) securityFragment.setSceneButtonVisible(enabled);
        if (temperatureFragment != null) temperatureFragment.setSceneShortcutVisible(enabled);
    }
}
