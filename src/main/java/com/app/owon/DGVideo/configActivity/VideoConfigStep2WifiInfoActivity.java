/*
 * Collects the Wi-Fi name and password for a video device, checks them, and hands them to the QR
 * code step as intent extras. onCreate first checks location and Wi-Fi permissions: if any is
 * missing it starts PermissionsActivity with request code 0, and onActivityResult later fills the
 * SSID or closes the screen; otherwise initWifiSSID fills the disabled SSID field at once. Tapping
 * next runs toNext, which either shows an error or warning dialog or starts step 3. The dialog
 * methods share the single dialog field, and each one dismisses the previous dialog before
 * building a new one, so at most one tracked dialog is open.
 */
package com.app.owon.DGVideo.configActivity;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.dialog.CustomDialog;
import app.text.FontUtil;

import com.app.owon.base.WizardActionBarActivity;
import com.app.smartowon.R;

import wifi.WifiNetManager;

import java.util.Iterator;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.SharePreferenceUtil;

public class VideoConfigStep2WifiInfoActivity extends WizardActionBarActivity implements View.OnClickListener {
    private static final int REQUEST_CODE = 0;
    /**
     * Holds the last dialog built by one of the show methods; it is replaced, not reused, on each
     * new error.
     */
    private CustomDialog dialog;
    private WifiNetManager mWifiNetManage;
    private EditText mWifiPswET;
    private EditText mWifiSsidTV;
    /**
     * Checked in onCreate and passed to PermissionsActivity; initWifiSSID also needs fine location
     * before it reads the configured networks.
     */
    final static String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
    };

    /**
     * Dismisses without clearing the field, so a later call on the same dialog is harmless; null
     * means no dialog has been shown yet.
     */
    private void dialogDismiss() {
        CustomDialog current = this.dialog;
        label0:
        {
            if (current == null) {
                break label0;
            }
            current.dismiss();
        }
    }

    /**
     * Returns the stored counter as two hex digits and stores the next value, so each call uses up
     * one value. Example: stored 10 gives "0A" and stores 11; stored 254 gives "FE" and stores
     * 255; stored 255 or more gives "65" (101) and stores 101, so the values cycle through
     * 101..254.
     */
    private String getToken() {
        int next;
        int count;
        SharePreferenceUtil prefs = new SharePreferenceUtil(this.getContext(), "owon_info");
        label0:
        {
            label2:
            {
                count = prefs.getTokenCount();
                label1:
                {
                    if (count < 255) {
                        break label1;
                    }
                    next = 101;
                    break label2;
                }
                next = count + 1;
                break label0;
            }
            // Counter wraps back to 101 after 255
            count = 101;
        }
        prefs.setTokenCount(next);
        return String.format("%02X", count);
    }

    private void initView() {
        this.findViewById(R.id.config_next_btn).setOnClickListener(this);
        this.mWifiSsidTV = (EditText) this.findViewById(R.id.wifi_ssid);
        this.mWifiPswET = (EditText) this.findViewById(R.id.wifi_pwd);
        // The SSID is never typed by the user; it comes only from initWifiSSID.
        this.mWifiSsidTV.setEnabled(false);
    }

    /**
     * Creates the manager on first use. Connection is checked before the enabled state, so only
     * the first failing check shows its dialog, and confirming it closes the screen. When the SSID
     * reads "<unknown ssid>", it is asked again from WifiManager. If that is still unknown or
     * empty and fine location is granted, the current networkId is matched against the configured
     * networks. If nothing matches, the unknown marker itself is shown.
     */
    private void initWifiSSID() {
        if (this.mWifiNetManage == null) {
            this.mWifiNetManage = new WifiNetManager(this);
        }

        if (!this.mWifiNetManage.isWifiConnected()) {
            this.showWifiErrorDialog(this.getString(R.string.dg_video_wifi_not_connect));
            return;
        }

        if (!this.mWifiNetManage.isWifiEnabled()) {
            this.showWifiErrorDialog(this.getString(R.string.dg_video_wifi_disable));
            return;
        }

        String ssid = this.mWifiNetManage.getSsid();
        if (ssid.equals("<unknown ssid>")) {
            WifiManager m = (WifiManager) this.getApplicationContext().getSystemService("wifi");
            ssid = m.getConnectionInfo().getSSID();
            if (ssid.equals("<unknown ssid>") || ssid.equals("")) {
                int networkId = m.getConnectionInfo().getNetworkId();
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    Iterator i = m.getConfiguredNetworks().iterator();
                    while(i.hasNext()) {
                        WifiConfiguration wifiConf = (WifiConfiguration) i.next();
                        if(wifiConf.networkId == networkId) {
                            ssid = wifiConf.SSID;
                            break;
                        }
                    }
                }
            }
        }
        if (ssid != null) {
            this.mWifiSsidTV.setText(ssid);
        }
    }

    /**
     * For errors that make the step pointless: confirming closes this screen and returns to step
     * 1.
     */
    private void showWifiErrorDialog(String error) {
        this.dialogDismiss();
        this.dialog = null;
        CustomDialog created = new CustomDialog(this);
        this.dialog = created;
        created.showSingleLineContent(this, error);
        this.dialog.hideCancelButton();
        this.dialog.setConfirmText(this.getString(R.string.text_confirm));
        this.dialog.setConfirmListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideDialog(VideoConfigStep2WifiInfoActivity.this);
                finish();
            }
        });
        this.dialog.show();
    }

    /**
     * For a password that is too long: confirming empties the password field and keeps the user on
     * this screen to retry.
     */
    private void showWifiPswErrorDialog(String error) {
        this.dialogDismiss();
        this.dialog = null;
        CustomDialog created = new CustomDialog(this);
        this.dialog = created;
        created.showSingleLineContent(this, error);
        this.dialog.hideCancelButton();
        this.dialog.setConfirmText(this.getString(R.string.text_confirm));
        this.dialog.setConfirmListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideDialog(VideoConfigStep2WifiInfoActivity.this);
                getWifiPswEdit(VideoConfigStep2WifiInfoActivity.this).setText("");
            }
        });
        this.dialog.show();
    }

    /**
     * Warning that still lets the user go on: cancel only closes the dialog, while confirm opens
     * step 3 with the values captured when the dialog was built. The token was already taken from
     * getToken by the caller, so the counter advances even if the user cancels.
     */
    private void showWifiPswIsNullDialog(String error, final String ssid, final String pwd, final int enctype, final String mac) {
        this.dialogDismiss();
        this.dialog = null;
        CustomDialog created = new CustomDialog(this);
        this.dialog = created;
        created.showSingleLineContent(this, error);
        this.dialog.setCancelText(this.getString(R.string.text_cancel));
        this.dialog.setConfirmText(this.getString(R.string.text_confirm));

        this.dialog.setCancelListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideDialog(VideoConfigStep2WifiInfoActivity.this);
            }
        });
        this.dialog.setConfirmListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideDialog(VideoConfigStep2WifiInfoActivity.this);
                Intent i = new Intent(VideoConfigStep2WifiInfoActivity.this.getContext(), VideoConfigStep3QRcodeActivity.class);
                i.putExtra("ssid", ssid);
                i.putExtra("pwd", pwd);
                i.putExtra("enctype", enctype);
                i.putExtra("mac", mac);
                VideoConfigStep2WifiInfoActivity.this.startActivity(i);
            }
        });
        this.dialog.show();
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, 0, PERMISSIONS);
    }

    /**
     * Static accessors that the anonymous listeners use to reach the activity's private members.
     */
    static EditText getWifiPswEdit(VideoConfigStep2WifiInfoActivity activity) {
        return activity.mWifiPswET;
    }

    static void hideDialog(VideoConfigStep2WifiInfoActivity activity) {
        activity.dialogDismiss();
    }

    /**
     * Checks run in a fixed order, and the first failure stops the method: connection, then Wi-Fi
     * enabled, then SSID longer than 20 characters, then password longer than 20, then a space in
     * the password, then an empty password on a network that is not open. Only the last two let
     * the user continue after a warning. On success the four extras go straight to step 3.
     */
    private void toNext() {
        String ssid = this.mWifiSsidTV.getText().toString();
        String pwd = this.mWifiPswET.getText().toString();

        if (!this.mWifiNetManage.isWifiConnected()) {
            this.showWifiErrorDialog(this.getString(R.string.dg_video_wifi_not_connect));
            return;
        }
        if (!this.mWifiNetManage.isWifiEnabled()) {
            this.showWifiErrorDialog(this.getString(R.string.dg_video_wifi_disable));
            return;
        }
        if (ssid.length() > 20) {
            this.showWifiErrorDialog(this.getString(R.string.dg_video_ssid_maxlength));
            return;
        }
        if (pwd.length() > 20) {
            this.showWifiPswErrorDialog(this.getString(R.string.dg_video_pws_maxlength));
            return;
        }
        // A password of "my pass" (7 characters) passes the length check but lands here; the user
        // may still confirm and send it unchanged.
        if (pwd.contains(" ")) {
            this.showWifiPswIsNullDialog(this.getString(R.string.dg_video_config_wifi_psw_space), ssid, pwd, this.mWifiNetManage.getEncryptType(), this.getToken());
            return;
        }
        // An empty password is fine for an open network and goes straight through; on any other
        // network it needs confirmation.
        if (TextUtils.isEmpty(pwd) && !this.mWifiNetManage.isOpenNetwork()) {
            this.showWifiPswIsNullDialog(this.getString(R.string.dg_video_is_password_null), ssid, pwd, this.mWifiNetManage.getEncryptType(), this.getToken());
            return;
        }
        Intent i = new Intent(this, VideoConfigStep3QRcodeActivity.class);
        i.putExtra("ssid", ssid);
        i.putExtra("pwd", pwd);
        i.putExtra("enctype", this.mWifiNetManage.getEncryptType());
        i.putExtra("mac", this.getToken());
        this.startActivity(i);
    }

    /**
     * Only request code 0, the one used by startPermissionsActivity, is handled: result 1 closes
     * the screen, result 0 reads the SSID, and any other result does nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 0) {
        } else if (resultCode != 1) {
            if (resultCode != 0) {
                return;
            }
            this.initWifiSSID();
        } else {
            finish();
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        label0:
        {
            label1:
            {
                if (id != R.id.config_next_btn) {
                    break label0;
                }
                this.toNext();
                break label1;
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtil.applyFont((ViewGroup) this.getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        this.getWindow().setFlags(128, 128);
        this.initView();

        // initWifiSSID runs here only when every permission is already granted; otherwise it waits
        // for onActivityResult, so the SSID field stays empty until then.
        PermissionChecker checker = new PermissionChecker(this);
        // 判断缺少权限
        if (checker.anyPermissionMissing(this.PERMISSIONS)) {
            // 当缺少权限时跳转到权限页面
            startPermissionsActivity();
        }else {
            this.initWifiSSID();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        this.getWindow().clearFlags(128);
    }

    protected void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Called by the wizard base class to supply the content view; the back button finishes this
     * screen and returns to step 1.
     */
    public View setMainContainer() {
        View view = this.getLayoutInflater().inflate(R.layout.dg_video_config_setup2_setnetwork, null);
        this.setActionBarTitle(R.string.dg_video_config_wifi_title_setup2);
        this.setLeftImageButton(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    public void getMessage(ResponseBean bean) {
    }
}
