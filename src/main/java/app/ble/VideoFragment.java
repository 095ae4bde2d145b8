package app.ble;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.login.MipcaCaptureActivity;
import com.app.owon.evmevexVideo.activity.VideoControlActivity;
import com.app.owon.evmevexVideo.activity.VideoPlaybackActivity;
import com.app.owon.evmevexVideo.activity.VideoScheduleListActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evmevex.audio.AudioPlay;
import com.evmevex.qysdk.QYAlarmList;
import com.evmevex.qysdk.QYDeviceDiskInfo;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYLoginReturnInfo;
import com.evmevex.qysdk.QYSDK;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSessionDelegate;
import com.evmevex.qysdk.QYView;
import com.evmevex.qysdk.QYVideoOrientation;

import cz.msebera.android.httpclient.Header;

import app.adapter.ResolutionAdapter;
import app.adapter.WifiListAdapter2;
import app.aircon.db.DeviceStatusUpdater;
import model.DeviceInfo;
import app.bean.DeviceList;
import app.bean.WifiNetwork;
import app.database.IpcDatabase;
import app.gateway.AppConfig;
import app.devicecheck.DeviceUtils;
import app.dialog.CustomDialog;
import http.HttpUtil;
import app.text.ByteLimitWatcher;
import app.text.FontUtil;
import app.text.ToastUtil;

import netconfig.HttpHelper;
import netconfig.MulticastSender;
import netconfig.RequestBuilder;
import netconfig.UdpReceiver;
import netconfig.WifiResponseParser;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.entity.z_UpdateSensorSirenBean;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;
import owon.sdk.util.WifiHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VideoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onCreateView and exposed to the package callbacks through getUserInfo. It
     * supplies the account name, saved auth code, time zone and last selected channel. Because it
     * is static, a newer fragment instance replaces the one an older instance created.
     */
    private static SharePreferenceUtil sharePreferenceUtil;
    /**
     * Created in onCreateView, so it is bound to the thread that builds the view, and every timer,
     * worker thread and HTTP callback funnels its work back through it by message code. Being
     * static, it is also reachable from the package callbacks through getUiHandler.
     */
    private static Handler uiHandler;
    /**
     * Created lazily by loginWithName or loginViewer and released in onDisConnect and onDestroy.
     * Video methods check it for null and post 40031 instead of acting, which sends the fragment
     * back through resetVideoView and a fresh login.
     */
    public static QYSession session;

    private View menuButton;
    private TextView editButton;
    private TextView cancelButton;
    private TextView addButton;
    private TextView refreshButton;
    private TextView titleText;
    private TextView deleteButton;
    private ImageView channel1Pic;
    private ImageView channel2Pic;
    private ImageView channel3Pic;
    private ImageView channel4Pic;
    private LinearLayout thumbnailLayout;
    private LinearLayout controlLayout;
    private LinearLayout mainLayout;
    private TextView streamText;
    private TextView recordText;
    private TextView realtimeText;
    private RadioButton screenshotButton;
    private RadioButton recordButton;
    private RadioButton volButton;
    private RadioButton muteButton;
    private RadioButton playbackButton;
    private RadioButton definitionButton;
    private RadioButton flipButton;
    private ImageButton channel1DeleteButton;
    private ImageButton channel2DeleteButton;
    private ImageButton channel3DeleteButton;
    private ImageButton channel4DeleteButton;
    private ImageButton channel1RenameButton;
    private ImageButton channel2RenameButton;
    private ImageButton channel3RenameButton;
    private ImageButton channel4RenameButton;
    private ImageButton channel1ScheduleButton;
    private ImageButton channel2ScheduleButton;
    private ImageButton channel3ScheduleButton;
    private ImageButton channel4ScheduleButton;
    private LinearLayout channel1DeleteLayout;
    private LinearLayout channel2DeleteLayout;
    private LinearLayout channel3DeleteLayout;
    private LinearLayout channel4DeleteLayout;
    private LinearLayout channel1RenameLayout;
    private LinearLayout channel2RenameLayout;
    private LinearLayout channel3RenameLayout;
    private LinearLayout channel4RenameLayout;
    private LinearLayout channel1ScheduleLayout;
    private LinearLayout channel2ScheduleLayout;
    private LinearLayout channel3ScheduleLayout;
    private LinearLayout channel4ScheduleLayout;
    private ImageButton channel1AddButton;
    private ImageButton channel2AddButton;
    private ImageButton channel3AddButton;
    private ImageButton channel4AddButton;
    private LinearLayout loadingLayout1;
    private LinearLayout loadingLayout2;
    private LinearLayout loadingLayout3;
    private LinearLayout loadingLayout4;
    private Button fullscreenButton;
    private SurfaceView videoSurface;
    private PullToRefreshScrollView refreshView;
    private QYView qyView;
    private Context context;
    private RequestBuilder requestBuilder;
    private DeviceList deviceList;
    /**
     * Set only by checkServer from the HTTP status of the media server probe. loginWithName
     * refuses to continue and shows the retry view while it is false. Its own failure path clears
     * it and recurses, so one failed auth request ends at that retry view instead of looping.
     */
    private boolean loggedIn;
    private String thumbnailDir;
    private PermissionChecker permissionChecker;
    /**
     * Device clock value handed in through setRecordTimeMillis; switchRecording formats it in the
     * account time zone to work out how many minutes remain in the day.
     */
    private long deviceTimeMillis;
    /**
     * Label built from the quality code returned by GetVideoQuality: 1 to 4 map to 360p, 480p,
     * 720p and 1080P. It is appended to the bit-rate text shown by message 40000 and cleared to
     * empty when the query fails.
     */
    private String qualityLabel;
    private AlertDialog resolutionDialog;
    private ResolutionAdapter resolutionAdapter;
    private String serialNumber;
    private EditText serialInput;
    private String ownerAccount;
    private QYDeviceDiskInfo diskInfo;
    /**
     * Last record state reported by QueryRecordStatus. Message 40020 uses it to choose between
     * switchRecording mode 0 and mode 1, and message 40001 only lets the record text blink while
     * it is true.
     */
    private boolean recording;
    /**
     * Deduplicated router list shown in the Wi-Fi dialog and indexed by the item-click position;
     * it is rebuilt from scannedWifiList on each list reply.
     */
    private List wifiList;
    /**
     * Raw routers from the camera's reply, minus empty SSIDs and other camera hotspots, before
     * duplicates are removed.
     */
    private List scannedWifiList;
    private ListView wifiListView;
    private String wifiSsid;
    private String wifiPassword;
    /**
     * Code from DeviceUtils.getWifiSecurityCode, stored by message 40040 and read again by
     * connectWifiBySignal to pick the cipher type used to rejoin the chosen router.
     */
    private int wifiState;
    private CustomDialog dialog;
    private TimerTask rateTask;
    private Timer rateTimer;
    private TimerTask recordCheckTask;
    private Timer recordCheckTimer;
    /**
     * Snapshot of selectedChannel taken when a thumbnail capture starts, so the PNG is written
     * under the slot that was playing even if the selection changes while the worker thread runs.
     */
    private int captureChannel;
    private Timer blinkTimer;
    private TimerTask blinkTask;
    /**
     * Toggled on each 500 ms tick of message 40001, so the record text alternates between visible
     * and hidden while recording.
     */
    private boolean blinking;
    private TimerTask pollTask;
    private Timer pollTimer;
    /**
     * Number of failed viewer-login attempts. loginViewer gives up when it reaches exactly 4, and
     * resetVideoView and message 40029 set it back to 0 before starting again.
     */
    private int retryCount = 0;
    /**
     * True while the edit controls are shown. It blocks playChannel and pull-to-refresh, and makes
     * message 40020 open the schedule screen instead of toggling recording.
     */
    public boolean editMode = false;
    /**
     * Slot index chosen through a per-slot add button, with 255 meaning none. processDeviceList
     * writes it as the list number of newly stored devices and then resets it to 255.
     */
    private int pendingChannel = 255;
    /**
     * Mirrors onHiddenChanged. Most wizard dialogs are built but only shown while this is false,
     * so a hidden fragment does not pop dialogs over another screen.
     */
    private boolean hidden = false;
    /**
     * Gate for showAddSerialDialog. Cancelling that dialog sets it false, so an empty device list
     * no longer reopens it automatically. Pull-to-refresh, the add button and addChannel set it
     * back to true.
     */
    private boolean canAddDevice = true;
    /**
     * Checked in onCreateView. If any entry is missing, PermissionsActivity is started with
     * request code 10, and the login chain starts from onActivityResult instead.
     */
    private String[] requiredPermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Playing slot index from 0 to 3, or 255 for none; loaded from preferences at start-up and
     * corrected by message 40038 when the stored slot is empty.
     */
    private int selectedChannel = 255;
    /**
     * Set when a video view creation starts; the first device time stamp (40036) clears it and
     * reveals the idle layout, and a failed creation (40012) clears it without doing so.
     */
    private boolean pendingViewOpen = false;
    /**
     * Shared by reference with the resolution chooser's adapter, so loadQualityOptions refills it
     * in place rather than replacing it.
     */
    private ArrayList resolutionList = new ArrayList();
    /**
     * True from showAddSerialDialog until the wizard finishes or is cancelled. It redirects
     * loginViewer to the add or delete steps, lets the Wi-Fi receiver advance the wizard, and
     * stops onResume from reloading the list mid-wizard.
     */
    private boolean addingDevice = false;
    /**
     * Set by message 40047 when a camera bound to another account is being taken over.
     * deleteDevice then deletes under ownerAccount and reports through 40050 or 40051 instead of
     * reloading the list.
     */
    private boolean switchingAccount = false;
    /**
     * Listener for the camera's UDP replies, rebuilt on each startWifiSearch with the request type
     * and router captured in its closure.
     */
    private UdpReceiver udpReceiver = null;
    /**
     * One socket bound to port 58893 is used both to send the broadcast and to receive the reply;
     * a new search closes the previous socket first so the port can be bound again.
     */
    private DatagramSocket broadcastSocket = null;
    private WifiListAdapter2 wifiListAdapter = null;
    /**
     * Blocks overlapping createVideoView calls; only messages 40008 and 40012 clear it.
     */
    private boolean viewCreating = false;
    /**
     * Advances the add wizard when the phone finishes joining a network. WifiHelper.connected must
     * be set, and the SSID must match either the camera hotspot (posts 40028, scan routers) or the
     * chosen router (posts 40029, log in and add). The receiver unregisters itself before posting,
     * so each join advances the wizard once.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra("networkInfo");
                if (parcelableExtra != null) {
                    NetworkInfo.State state = ((NetworkInfo) parcelableExtra).getState();
                    Context applicationContext = getActivity().getApplication().getApplicationContext();
                    getActivity().getApplication().getApplicationContext();
                    WifiInfo connectionInfo = ((WifiManager) applicationContext.getSystemService("wifi"))
                            .getConnectionInfo();
                    // Android reports the SSID wrapped in double quotes, which are stripped before
                    // comparing. The hotspot name is the IPCAM-AP- prefix followed by the typed
                    // serial.
                    if (state == NetworkInfo.State.CONNECTED && WifiHelper.connected && connectionInfo.getSSID() != null
                            && ("IPCAM-AP-" + serialNumber).equals(connectionInfo.getSSID().replace("\"", ""))) {
                        unregisterReceiver2();
                        WifiHelper.connected = false;
                        if (addingDevice) {
                            uiHandler.sendEmptyMessage(40028);
                        }
                    } else if (state == NetworkInfo.State.CONNECTED && WifiHelper.connected
                            && connectionInfo.getSSID() != null && wifiSsid != null
                            && wifiSsid.equals(connectionInfo.getSSID().replace("\"", ""))) {
                        unregisterReceiver2();
                        WifiHelper.connected = false;
                        if (addingDevice) {
                            uiHandler.sendEmptyMessage(40029);
                        }
                    }
                }
            }
        }
    };
    /**
     * Guard against overlapping thumbnail captures. captureThumbnail sets it, and
     * loadThumbnailFiles clears it at the end of the cycle, as does the capture thread when no
     * session or view is available.
     */
    private boolean capturing = false;

    /**
     * Asks for the password of the account that already owns the camera. accountName must contain
     * the account domain suffix, because substring with an index of -1 throws. A blank entry only
     * shows a toast. Next hands the name without the suffix to validateAccountPassword, and the
     * cancel side leads to the recovery dialog.
     */
    private void showForgotPasswordDialog(final String accountName) {
        dialogDismiss();
        dialog = new CustomDialog(context, R.layout.dialog_video_add_device,
                getString(R.string.video_forgot_psw),
                getString(R.string.video_text_next));
        dialog.clearContentLayout();
        dialog.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.video_exist_account_veri_title));
        tvTitle.setGravity(Gravity.LEFT);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView title = (TextView) contentView.findViewById(R.id.dialog_title);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.video_exist_account_veri_psw));
        TextView passwordText = contentView.findViewById(R.id.password_text);
        // Keeps only the part before the domain suffix; the dialog shows this short name and the
        // server check receives it.
        final String account = accountName.substring(0, accountName.indexOf("@camcloud.example"));
        passwordText.setSingleLine(false);
        passwordText.setText(getString(R.string.video_exist_account_veri) + account + "\r\n");
        passwordText.setGravity(Gravity.LEFT);
        LinearLayout layout1 = contentView.findViewById(R.id.wifi_edit_password);
        layout1.setVisibility(View.VISIBLE);
        final EditText pswText = contentView.findViewById(R.id.wifi_input_password);
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (pswText.getText().toString().trim().equals("")) {
                    ToastUtil.show(context, R.string.auto_login_msg8);
                } else {
                    disMissMyDialog();
                    dialogDismiss();
                    try {
                        validateAccountPassword(account, pswText.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                showFindPasswordDialogView(accountName);
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Checks an account name read from a QR code against the camera's owner. A verify dialog is
     * shown whose retry button calls this method again. A reply with status of 0 or more and an
     * account equal to ownerAccount without its suffix posts 40047 to take the camera over. Any
     * other status, a mismatch or an HTTP failure posts 40048. A non-200 success or a parse error
     * posts nothing.
     */
    private void checkAccountExistsOnline(String accountName) throws JSONException {
        showVerifyDialog(true, accountName, null, null);
        String json = requestBuilder.buildGetAccountRequest(accountName);
        HttpUtil.sendRequest(context, "portal/ValidateAccountServlet", json, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                uiHandler.sendEmptyMessage(40048);
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (i == 200) {
                    // Re-reads the already parsed reply through a tokenizer to get a fresh
                    // JSONObject for field access.
                    JSONTokener jsonTokener = new JSONTokener(jsonObject.toString());
                    try {
                        JSONObject object = (JSONObject) jsonTokener.nextValue();
                        int status = object.getInt("status");
                        String account = object.getJSONObject("response").getString("account");
                        if (status >= 0) {
                            // ownerAccount must hold the domain suffix here, or substring throws
                            // inside the try and the reply is dropped after the stack trace.
                            if (account.equals(ownerAccount.substring(0, ownerAccount.indexOf("@camcloud.example")))) {
                                uiHandler.sendEmptyMessage(40047);
                            } else {
                                uiHandler.sendEmptyMessage(40048);
                            }
                        } else {
                            uiHandler.sendEmptyMessage(40048);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Progress dialog shown while one of the two account checks runs. Its refresh button repeats
     * checkAccountExistsOnline when isAccount is true, and validateAccountPassword with the saved
     * name and password otherwise. Cancel returns to the password prompt for ownerAccount.
     */
    private void showVerifyDialog(final boolean isAccount, final String accountName, final String userName, final String password) {
        dialogDismiss();
        dialog = new CustomDialog(context, R.layout.dialog_video_add_device,
                getString(R.string.text_cancel),
                getString(R.string.text_video_refresh));
        dialog.clearContentLayout();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setText(getString(R.string.video_finding_psw));
        passwordText.setGravity(Gravity.LEFT);
        LinearLayout layout1 = contentView.findViewById(R.id.wifi_edit_password);
        layout1.setVisibility(View.GONE);
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                try {
                    if (isAccount) {
                        checkAccountExistsOnline(accountName);
                    } else {
                        validateAccountPassword(userName, password);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                showForgotPasswordDialog(ownerAccount);
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Explains the recovery route for a forgotten password. Next opens the QR scanner with request
     * code 12, whose result comes back to onActivityResult case 12, and previous returns to the
     * password prompt for the same account.
     */
    private void showFindPasswordDialogView(final String accountName) {
        dialogDismiss();
        dialog = new CustomDialog(context, R.layout.dialog_video_add_device, getString(R.string.video_previous), getString(R.string.video_text_next));
        dialog.clearContentLayout();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        accountName.substring(0, accountName.indexOf("@camcloud.example"));
        passwordText.setSingleLine(false);
        passwordText.setText(getString(R.string.video_forgot_account_psw1));
        passwordText.setGravity(Gravity.LEFT);
        LinearLayout layout1 = contentView.findViewById(R.id.wifi_edit_password);
        layout1.setVisibility(View.GONE);
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                openQrScanner();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                showForgotPasswordDialog(accountName);
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Gets a cloud auth code for the account and then hands off to loginViewer. It only proceeds
     * while loggedIn is true, and otherwise shows a toast and the retry view. A session is created
     * and its event delegate registered first if none exists. A ret of 0 with a non-empty
     * auth_code continues to loginViewer. Any other ret calls registerAccount to create the
     * account, and a failure clears loggedIn and recurses into the early exit.
     */
    private void loginWithName(String s) throws JSONException {
        if (!loggedIn) {
            if (isAdded()) {
                ToastUtil.show(context, getString(R.string.text_video_login_fail));
            }
            showRetryView();
            disMissMyDialog();
            return;
        }
        // Outside the add wizard, a first login shows only the add button until the device list
        // arrives and 40038 or processDeviceList replaces the layout.
        if (!addingDevice && session == null) {
            showAddButtonOnly();
        }
        if (session == null) {
            session = QYSDK.CreateSession(getActivity());
            registerEventDelegate();
        }
        String requestBody = requestBuilder.buildAccountRequest(s + "@camcloud.example");
        // The account name is sent with the domain suffix; the returned auth_code is saved in
        // preferences before it is checked, and loginViewer reads it from there.
        HttpHelper.sendPost(context, "https://rest.camcloud.example/openapi/account/getauth", requestBody, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                try {
                    loggedIn = false;
                    loginWithName(sharePreferenceUtil.getAccount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // result starts at 0 and auth at null, so a reply that fails to parse before
                // auth_code is read leaves auth null and neither branch continues the chain.
                int result = 0;
                if (statusCode == 200) {
                    JSONTokener jsonTokener = new JSONTokener(response.toString());
                    String auth = null;
                    try {
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                        result = jsonObject.getInt("ret");
                        jsonObject.getString("msg");
                        auth = jsonObject.getString("auth_code");
                        sharePreferenceUtil.saveAuthCode(auth);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (result == 0) {
                        if (auth != null && !auth.equals("")) {
                            loginViewer();
                        }
                    } else {
                        try {
                            registerAccount();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        loggedIn = false;
                        loginWithName(sharePreferenceUtil.getAccount());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Saves a still of the playing video as the thumbnail for the current slot. The record check
     * timer is stopped first, so the capture runs once per created view, 3 s after 40008 starts
     * that timer. The PNG goes to thumbnailDir plus the slot number, and message 40054 reloads all
     * thumbnails, which also clears capturing. If no bitmap is captured, 40054 is still posted and
     * the old file stays.
     */
    private void captureThumbnail() {
        if (capturing) {
            return;
        }
        capturing = true;
        captureChannel = selectedChannel;
        stopRecordTimers();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (session != null && qyView != null) {
                    File dir = new File(thumbnailDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    try {
                        Bitmap capturedBitmap = qyView.Capture();
                        if (capturedBitmap != null) {
                            BufferedOutputStream outputStream1 = new BufferedOutputStream(new FileOutputStream(new File(thumbnailDir + captureChannel + ".png")));
                            // A PNG encode that reports failure is replaced by the connected
                            // placeholder image, so the slot still shows a picture after reload.
                            if (capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream1)) {
                                outputStream1.flush();
                                outputStream1.close();
                            } else {
                                DeviceUtils.saveBitmapAsPng(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.z_video_connect)),
                                        new File(thumbnailDir + captureChannel + ".png"));
                            }
                        }
                        uiHandler.sendEmptyMessage(40054);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The flag is cleared here because loadThumbnailFiles will not run on this
                    // path; 40031 then restarts the login chain.
                    capturing = false;
                    uiHandler.sendEmptyMessage(40031);
                }
            }
        }).start();
    }

    /**
     * Fetches page 1, up to 10 entries, of the account's devices into a new DeviceList and posts
     * 40037 so processDeviceList runs on the handler thread. Each device becomes one entry in a
     * set of parallel lists sharing the same index. Its channels become a nested list per device.
     * Failure and parse errors stop the progress indicator and the pull-to-refresh animation
     * without posting anything.
     */
    private void loadDeviceListData() throws JSONException {
        if (deviceList != null) {
            deviceList = null;
        }
        deviceList = new DeviceList();
        String loadData = requestBuilder.buildDeviceListRequest(sharePreferenceUtil.getAccount() + "@camcloud.example", 1, 10);
        HttpHelper.sendPost(context, "https://rest.camcloud.example/openapi/device/list", loadData, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                ToastUtil.show(context, R.string.video_get_device_list_fail);
                disMissMyDialog();
                refreshView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (statusCode == 200) {
                    JSONTokener jsonTokener = new JSONTokener(response.toString());
                    try {
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                        // "list" is read before "ret", so a reply without a device array throws
                        // and is treated like a parse error even when ret signals success.
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        int result = jsonObject.getInt("ret");
                        if (result >= 0) {
                            deviceList.setResult(true);
                        } else {
                            deviceList.setResult(false);
                        }
                        deviceList.setDescription(jsonObject.getString("msg"));
                        deviceList.setPage(jsonObject.getInt("page"));
                        deviceList.setPageSize(jsonObject.getInt("page_size"));
                        deviceList.setSize(jsonObject.getInt("size"));
                        List deviceNos = new ArrayList();
                        List serials = new ArrayList();
                        List typeNames = new ArrayList();
                        List nicks = new ArrayList();
                        List longitudes = new ArrayList();
                        List latitudes = new ArrayList();
                        List types = new ArrayList();
                        List states = new ArrayList();
                        List chanNos = new ArrayList();
                        List chanNames = new ArrayList();
                        List chanStates = new ArrayList();
                        // Index x is the same in every list, e.g. the second device's serial,
                        // nickname and channel lists all sit at index 1; processDeviceList depends
                        // on that alignment.
                        for (int x = 0; x < jsonArray.length(); ++x) {
                            JSONObject object = jsonArray.getJSONObject(x);
                            deviceNos.add(object.getLong("device_no"));
                            serials.add(object.getString("device_serial"));
                            typeNames.add(object.getString("device_type_name"));
                            nicks.add(object.getString("nick_name"));
                            longitudes.add(object.getLong("longitude"));
                            latitudes.add(object.getLong("latitude"));
                            types.add(object.getInt("type"));
                            states.add(object.getInt("state"));
                            JSONArray object1 = object.getJSONArray("list");
                            List nos = new ArrayList();
                            List names = new ArrayList();
                            List states2 = new ArrayList();
                            for (int y = 0; y < object1.length(); ++y) {
                                JSONObject channel = object1.getJSONObject(y);
                                nos.add(channel.getInt("chan_no"));
                                names.add(channel.getString("name"));
                                states2.add(channel.getInt("state"));
                            }
                            chanNos.add(nos);
                            chanNames.add(names);
                            chanStates.add(states2);
                        }
                        deviceList.setDeviceNos(deviceNos);
                        deviceList.setSerials(serials);
                        deviceList.setTypeNames(typeNames);
                        deviceList.setNicks(nicks);
                        deviceList.setLongitudes(longitudes);
                        deviceList.setLatitudes(latitudes);
                        deviceList.setTypes(types);
                        deviceList.setStates(states);
                        deviceList.setChanNos(chanNos);
                        deviceList.setChanNames(chanNames);
                        deviceList.setChanStates(chanStates);
                        uiHandler.sendEmptyMessage(40037);
                    } catch (JSONException e) {
                        disMissMyDialog();
                        refreshView.onRefreshComplete();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows and returns the device code stored for the selected slot, read through
     * DeviceUtils.getDeviceCode.
     */
    private String loadChannelTitle() {
        String title = DeviceUtils.getDeviceCode(context, selectedChannel);
        titleText.setText(title);
        return title;
    }

    /**
     * Reads the current and available qualities of a channel. The callback hides the progress
     * indicator, sets qualityLabel and refills resolutionList in place so an open chooser's
     * adapter can redraw. A quality outside 1 to 4 keeps the previous label. A negative code
     * clears it. With no session, 40031 restarts the login chain.
     */
    private void loadQualityOptions(long channelId) {
        QYSession session1 = session;
        if (session1 != null) {
            session1.GetVideoQuality(channelId, new QYSession.OnGetVideoQuality() {
                @Override
                public void on(int code, int quality, ArrayList qualities) {
                    disMissMyDialog();
                    if (code >= 0) {
                        if (quality == 1) {
                            qualityLabel = "360p";
                        } else if (quality == 2) {
                            qualityLabel = "480p";
                        } else if (quality == 3) {
                            qualityLabel = "720p";
                        } else if (quality == 4) {
                            qualityLabel = "1080P";
                        }

                        if (resolutionList != null && resolutionList.size() > 0) {
                            resolutionList.clear();
                        }

                        resolutionList.addAll(qualities);
                        if (resolutionAdapter != null) {
                            resolutionAdapter.notifyDataSetChanged();
                        }
                    } else {
                        qualityLabel = "";
                    }
                }
            });
        } else {
            uiHandler.sendEmptyMessage(40031);
        }
    }

    /**
     * Cancels any previous bit-rate timer and starts one that posts 40000 at once and then every
     * 3000 ms; the timer thread only posts, and the handler reads and resets the rate.
     */
    private void startRateMonitor() {
        if (rateTimer != null) {
            rateTimer.cancel();
            rateTimer = null;
        }
        if (rateTask != null) {
            rateTask.cancel();
            rateTask = null;
        }
        rateTimer = new Timer();
        rateTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(40000);
            }
        };
        rateTimer.schedule(rateTask, 0, 3000);
    }

    /**
     * Starts the thumbnail capture trigger: 40055 after 3000 ms and every 3000 ms after that,
     * though captureThumbnail stops this timer on its first run.
     */
    private void startRecordCheckTimer() {
        if (recordCheckTimer != null) {
            recordCheckTimer.cancel();
            recordCheckTimer = null;
        }
        if (recordCheckTask != null) {
            recordCheckTask.cancel();
            recordCheckTask = null;
        }
        recordCheckTimer = new Timer();
        recordCheckTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(40055);
            }
        };
        recordCheckTimer.schedule(recordCheckTask, 3000, 3000);
    }

    /**
     * Hides the control bar and fullscreen button, used after a video view fails to open.
     */
    private void hideVideoControls() {
        controlLayout.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
    }

    /**
     * Collapses the whole screen to just the top bar with no buttons, the state onCreateView
     * starts in before any login result.
     */
    private void hideLiveControls() {
        mainLayout.setVisibility(View.GONE);
        thumbnailLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
    }

    /**
     * Progress dialog shown while the camera scans for routers. Refresh resends the list request
     * through startWifiSearch(0, …), and cancel leaves the wizard by clearing addingDevice.
     */
    private void showSearchingRouteView() {
        dialogDismiss();
        dialog = new CustomDialog(this.context, R.layout.dialog_video_add_device, getString(R.string.text_cancel), getString(R.string.text_video_refresh));
        dialog.clearContentLayout();
        final View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setText(getString(R.string.video_searching_route));
        passwordText.setSingleLine(false);
        passwordText.setGravity(Gravity.LEFT);
        LinearLayout layout = contentView.findViewById(R.id.wifi_edit_password);
        layout.setVisibility(View.GONE);
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWifiSearch(0, null, "");
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMissMyDialog();
                dialogDismiss();
                addingDevice = false;
                ToastUtil.show(context, getString(R.string.video_wifi_tips));
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Progress dialog shown while logging into the owner's account to take a camera over. Refresh
     * posts 40047 again, which repeats that login, and cancel clears switchingAccount.
     */
    private void showServerLoginView() {
        dialogDismiss();
        dialog = new CustomDialog(context, R.layout.dialog_video_add_device,
                getString(R.string.text_cancel),
                getString(R.string.text_video_refresh));
        dialog.clearContentLayout();

        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setText(getString(R.string.video_logging_server));
        passwordText.setGravity(Gravity.LEFT);
        LinearLayout layout1 = contentView.findViewById(R.id.wifi_edit_password);
        layout1.setVisibility(View.GONE);
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                uiHandler.sendEmptyMessage(40047);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                switchingAccount = false;
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Strips the account domain suffix before logging in; s must contain the suffix or substring
     * throws.
     */
    private void loginWithAccountCode(String s) throws JSONException {
        loginWithName(s.substring(0, s.indexOf("@camcloud.example")));
    }

    /**
     * The receiver is registered before the join starts so the CONNECTED broadcast for the
     * camera's open hotspot is not missed.
     */
    private void connectApNetwork() {
        registerWifiReceiver();
        new WifiHelper(getActivity()).connectNetwork("IPCAM-AP-" + serialNumber, "", WifiHelper.CipherType.WIFICIPHER_NOPASS, 0);
    }

    /**
     * Rejoins the router picked in the Wi-Fi list using wifiState. 2, 3 and 4 connect with WPA,
     * WEP or no cipher. 1 dismisses the dialog and posts 40028. 0, 5 and 6 show a hint, and other
     * values do nothing. The receiver is registered first in every case.
     */
    private void connectWifiBySignal() {
        registerWifiReceiver();
        switch (wifiState) {
            case 0:
                ToastUtil.show(context, R.string.open_wifi);
                break;
            case 1:
                dialogDismiss();
                uiHandler.sendEmptyMessage(40028);
                break;
            case 2:
                new WifiHelper(getActivity()).connectNetwork(wifiSsid, wifiPassword, WifiHelper.CipherType.WIFICIPHER_WPA, 0);
                break;
            case 3:
                new WifiHelper(getActivity()).connectNetwork(wifiSsid, wifiPassword, WifiHelper.CipherType.WIFICIPHER_WEP, 0);
                break;
            case 4:
                new WifiHelper(getActivity()).connectNetwork(wifiSsid, wifiPassword, WifiHelper.CipherType.WIFICIPHER_NOPASS, 0);
                break;
            case 5:
                ToastUtil.show(context, R.string.open_location_sevice);
                break;
            case 6:
                ToastUtil.show(context, R.string.auto_config_msg11);
                break;
            default:
                break;
        }
    }

    /**
     * Probes the media server over HTTP and stores the outcome in loggedIn, true only for a 200
     * reply. Success and failure both post 40033 with flag 0, so loginWithName always runs next
     * and decides from loggedIn whether to continue or show the retry view.
     */
    private void checkServer() {
        showMyDialog();
        loggedIn = false;
        HttpHelper.sendGet("http://media.camcloud.example:18081", new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] errorResponse, Throwable throwable) {
                loggedIn = false;
                Message message = new Message();
                message.what = 40033;
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 0);
                message.setData(bundle);
                uiHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                if (i == 200) {
                    loggedIn = true;
                } else {
                    loggedIn = false;
                }
                Message message = new Message();
                message.what = 40033;
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 0);
                message.setData(bundle);
                uiHandler.sendMessage(message);
            }
        });
    }

    /**
     * Reads the storage info of a channel into diskInfo and posts 40020 with the channel id. The
     * handler reads the field rather than the message, so the field must be set before posting.
     * The callback's result code is not checked.
     */
    private void loadDiskInfo(final long channelId) {
        QYSession session1 = session;
        if (session1 != null && qyView != null) {
            session1.GetDeviceDiskInfo(channelId, new QYSession.OnGetDeviceDiskInfo() {
                @Override
                public void on(int code, QYDeviceDiskInfo info) {
                    diskInfo = info;
                    Message message = new Message();
                    message.what = 40020;
                    Bundle bundle = new Bundle();
                    bundle.putLong("channel", channelId);
                    message.setData(bundle);
                    uiHandler.sendMessage(message);
                }
            });
        } else {
            uiHandler.sendEmptyMessage(40031);
        }
    }

    /**
     * Asks the camera whether it is recording and, on a non-negative code, sets recording and
     * swaps the record button icon to match; 40018 calls this every 5 s through
     * startRecordCheckPolling.
     */
    private void queryRecordState(long channel) {
        QYSession session1 = session;
        if (session1 != null && qyView != null) {
            session1.QueryRecordStatus(channel, new QYSession.OnQueryRecordStatus() {
                @Override
                public void on(int code, int value) {
                    if (code >= 0) {
                        if (value == 1) {
                            recording = true;
                            recordButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_video_recording), null, null);
                        } else {
                            recording = false;
                            recordButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_video_record), null, null);
                        }
                    }
                }
            });
        } else {
            uiHandler.sendEmptyMessage(40031);
        }
    }

    /**
     * Looks up which account owns the serial. A ret of 0 or more stores it in ownerAccount and
     * opens the password prompt for that account, while an HTTP failure or negative ret ends the
     * call with nothing posted.
     */
    private void loadAccountOfDeviceInfo(String serial) throws JSONException {
        String requestBody = requestBuilder.buildDeviceSerialRequest(serial);
        HttpHelper.sendPost(context, "https://rest.camcloud.example/openapi/v2/device/info", requestBody, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (statusCode == 200) {
                    JSONTokener jsonTokener = new JSONTokener(response.toString());
                    try {
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                        if (jsonObject.getInt("ret") >= 0) {
                            ownerAccount = jsonObject.getString("account");
                            Log.i("existaccount--------", ownerAccount);
                            showForgotPasswordDialog(ownerAccount);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Starting with API 26, the flags overload of registerReceiver is used with RECEIVER_EXPORTED,
     * because the state-change broadcast comes from the system.
     */
    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.net.wifi.STATE_CHANGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(wifiStateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(wifiStateReceiver, intentFilter);
        }
    }

    /**
     * Handler for 40031. It clears retryCount so loginViewer gets a fresh set of attempts, stops
     * every timer that could post into a dead session, then starts the chain again from
     * checkServer.
     */
    private void resetVideoView() {
        retryCount = 0;
        stopAllTimers();
        checkServer();
    }

    /**
     * Sends a new channel name for a serial under the signed-in account. Success and a negative
     * ret each show a toast and then reload the device list, so the slot titles refresh. An HTTP
     * failure only shows the failure toast.
     */
    private void renameDevice(String name, long code, String serial) throws JSONException {
        String json = requestBuilder.buildChannelConfigRequest(sharePreferenceUtil.getAccount() + "@camcloud.example", serial, name, code);
        HttpHelper.sendPost(context, "https://rest.camcloud.example/openapi/device/update", json, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                ToastUtil.show(context, R.string.rename_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (statusCode == 200) {
                    JSONTokener jsonTokener = new JSONTokener(response.toString());
                    try {
                        if (((JSONObject) jsonTokener.nextValue()).getInt("ret") >= 0) {
                            ToastUtil.show(context, R.string.rename_success);
                        } else {
                            ToastUtil.show(context, R.string.rename_fail);
                        }
                        loadDeviceListData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Saves a PNG screenshot of the live view under the account's screenshot folder on a worker
     * thread. 40052 reports success and 40053 reports any failure, each hiding the progress
     * indicator, and a missing session or view posts 40031.
     */
    private void captureScreenshot() {
        showMyDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (session != null && qyView != null) {
                    Time time = new Time();
                    time.setToNow();
                    String dirPath = Environment.getExternalStorageDirectory() + File.separator
                            + "homecam_files" + File.separator + sharePreferenceUtil.getAccount()
                            + File.separator + "screenshot" + File.separator;
                    File file = new File(dirPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Fields are concatenated without padding or separators, and month is 0-based
                    // in Time, hence the + 1. For example, a time of 9:07:02 contributes "972" to
                    // the end of the name.
                    String path = dirPath + time.year + (time.month + 1) + time.monthDay + time.hour
                            + time.minute + time.second + ".png";
                    try {
                        Bitmap bitmap = qyView.Capture();
                        if (bitmap != null) {
                            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(new File(path)));
                            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                                outputStream.flush();
                                outputStream.close();
                                uiHandler.sendEmptyMessage(40052);
                            } else {
                                uiHandler.sendEmptyMessage(40053);
                            }
                        } else {
                            uiHandler.sendEmptyMessage(40053);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        uiHandler.sendEmptyMessage(40053);
                    } catch (IOException e) {
                        e.printStackTrace();
                        uiHandler.sendEmptyMessage(40053);
                    }
                } else {
                    uiHandler.sendEmptyMessage(40031);
                }
            }
        }).start();
    }

    /**
     * Lists the routers the camera found. Tapping an encrypted entry asks for its password.
     * Tapping an open entry shows the connecting dialog, rejoins the router via
     * connectWifiBySignal and sends the configuration with an empty password. Refresh rescans, and
     * cancel leaves the wizard.
     */
    private void showWifiListDialogView() {
        dialogDismiss();
        dialog = new CustomDialog(context, R.layout.dialog_video_add_device, getString(R.string.text_cancel), getString(R.string.text_video_refresh), getString(R.string.video_wifi_title));
        dialog.clearContentLayout();
        dialog.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.video_searching_route_list_title));
        tvTitle.setGravity(Gravity.LEFT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_video_wifi_list_layout, null);
        wifiListView = contentView.findViewById(R.id.list_view);
        if (wifiList.size() != 0 && wifiList != null) {
            wifiListAdapter = new WifiListAdapter2(context, wifiList);
            wifiListView.setAdapter(wifiListAdapter);
        }
        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View arg1, int position, long arg3) {
                // The tap resets wifiPassword, so a password from an earlier router is not reused
                // for an open one.
                wifiSsid = ((WifiNetwork) wifiList.get(position)).getSsid();
                wifiPassword = "";
                if (((WifiNetwork) wifiList.get(position)).getEncryptType() != 0) {
                    showPasswordDialogFor((WifiNetwork) wifiList.get(position));
                } else {
                    showConnectingRouteDialog();
                    connectWifiBySignal();
                    startWifiSearch(1, (WifiNetwork) wifiList.get(position), "");
                }
            }
        });
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showSearchingRouteView();
                startWifiSearch(0, null, "");
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                addingDevice = false;
                ToastUtil.show(context, getString(R.string.video_wifi_tips));
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Sets a channel's quality. On success it shows a toast and reloads the options, whose
     * callback hides the progress indicator. On failure it hides the indicator here, and with no
     * session it posts 40031.
     */
    private void applyVideoQuality(long channelId, int quality) {
        showMyDialog();
        QYSession session1 = session;
        if (session1 != null) {
            session1.SetVideoQuality(channelId, quality, new QYSession.OnSetVideoQuality() {
                @Override
                public void on(int code) {
                    if (code >= 0) {
                        ToastUtil.show(context, R.string.video_set_quality_success);
                        loadQualityOptions(DeviceUtils.getStorageCapacity(context, selectedChannel));
                    } else {
                        disMissMyDialog();
                        ToastUtil.show(context, R.string.video_set_quality_fail);
                    }
                }
            });
        } else {
            uiHandler.sendEmptyMessage(40031);
        }
    }

    private void findView(View view) {
        menuButton = view.findViewById(R.id.menu_btn);
        videoSurface = view.findViewById(R.id.surface_video_view);
        editButton = view.findViewById(R.id.video_edit);
        cancelButton = view.findViewById(R.id.video_cancel);
        addButton = view.findViewById(R.id.video_add);
        refreshButton = view.findViewById(R.id.video_refresh);
        deleteButton = view.findViewById(R.id.video_del);
        titleText = view.findViewById(R.id.video_title);
        fullscreenButton = view.findViewById(R.id.fullscreen_btn);
        channel1Pic = view.findViewById(R.id.channel1_pic);
        channel2Pic = view.findViewById(R.id.channel2_pic);
        channel3Pic = view.findViewById(R.id.channel3_pic);
        channel4Pic = view.findViewById(R.id.channel4_pic);
        mainLayout = view.findViewById(R.id.video_main);
        thumbnailLayout = view.findViewById(R.id.thumbnail_linearlayout);
        streamText = view.findViewById(R.id.evmevex_stream);
        realtimeText = view.findViewById(R.id.evmevex_realtime);
        screenshotButton = view.findViewById(R.id.screenshot_btn);
        volButton = view.findViewById(R.id.vol_btn);
        recordButton = view.findViewById(R.id.record_btn);
        muteButton = view.findViewById(R.id.mute_btn);
        playbackButton = view.findViewById(R.id.playback_btn);
        definitionButton = view.findViewById(R.id.definition_btn);
        controlLayout = view.findViewById(R.id.ctrl_layout);
        recordText = view.findViewById(R.id.evmevex_record);
        flipButton = view.findViewById(R.id.flip_btn);
        channel1DeleteLayout = view.findViewById(R.id.channel1_delete);
        channel2DeleteLayout = view.findViewById(R.id.channel2_delete);
        channel3DeleteLayout = view.findViewById(R.id.channel3_delete);
        channel4DeleteLayout = view.findViewById(R.id.channel4_delete);
        channel1RenameLayout = view.findViewById(R.id.channel1_rename);
        channel2RenameLayout = view.findViewById(R.id.channel2_rename);
        channel3RenameLayout = view.findViewById(R.id.channel3_rename);
        channel4RenameLayout = view.findViewById(R.id.channel4_rename);
        channel1ScheduleLayout = view.findViewById(R.id.channel1_schedule);
        channel2ScheduleLayout = view.findViewById(R.id.channel2_schedule);
        channel3ScheduleLayout = view.findViewById(R.id.channel3_schedule);
        channel4ScheduleLayout = view.findViewById(R.id.channel4_schedule);
        channel1DeleteButton = view.findViewById(R.id.channel1_delete_btn);
        channel2DeleteButton = view.findViewById(R.id.channel2_delete_btn);
        channel3DeleteButton = view.findViewById(R.id.channel3_delete_btn);
        channel4DeleteButton = view.findViewById(R.id.channel4_delete_btn);
        channel1RenameButton = view.findViewById(R.id.channel1_rename_btn);
        channel2RenameButton = view.findViewById(R.id.channel2_rename_btn);
        channel3RenameButton = view.findViewById(R.id.channel3_rename_btn);
        channel4RenameButton = view.findViewById(R.id.channel4_rename_btn);
        channel1ScheduleButton = view.findViewById(R.id.channel1_schedule_btn);
        channel2ScheduleButton = view.findViewById(R.id.channel2_schedule_btn);
        channel3ScheduleButton = view.findViewById(R.id.channel3_schedule_btn);
        channel4ScheduleButton = view.findViewById(R.id.channel4_schedule_btn);
        channel1AddButton = view.findViewById(R.id.channel1_add_btn);
        channel2AddButton = view.findViewById(R.id.channel2_add_btn);
        channel3AddButton = view.findViewById(R.id.channel3_add_btn);
        channel4AddButton = view.findViewById(R.id.channel4_add_btn);
        refreshView = view.findViewById(R.id.video_show);
        loadingLayout1 = view.findViewById(R.id.loading_layout1);
        loadingLayout2 = view.findViewById(R.id.loading_layout2);
        loadingLayout3 = view.findViewById(R.id.loading_layout3);
        loadingLayout4 = view.findViewById(R.id.loading_layout4);
        titleText.setClickable(true);
        // Ten quick taps on the title show the account's derived password prefix
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each tap starts a thread that raises the shared counter and lowers it 3 s later,
                // so the count approximates taps within the last three seconds.
                new ClickCounterThread().start();
                if (ClickCounterThread.clickCount >= 10) {
                    // This is the same lowercased account-plus-suffix MD5 prefix that
                    // registerAccount sends as the login key, so the toast shows that key.
                    String psw = RegexUtil.md5((sharePreferenceUtil.getAccount().trim() + "@camcloud.example").toLowerCase());
                    ToastUtil.show(context, psw.substring(0, 8));
                }
            }
        });
    }

    /**
     * Logs the session into the media server with the saved auth code, retrying on failure. Each
     * failed SetServer or ViewerLogin raises retryCount and calls itself again, so starting from 0
     * there are four attempts before the call at 4 gives up. During the wizard, giving up posts
     * 40042; otherwise it shows the retry view. Success branches to 40049, 40041 or the device
     * list, depending on the wizard flags.
     */
    private void loginViewer() {
        if (retryCount == 4) {
            if (addingDevice) {
                uiHandler.sendEmptyMessage(40042);
            } else {
                disMissMyDialog();
                showRetryView();
                ToastUtil.show(context, getResources().getString(R.string.text_video_login_fail));
            }
            return;
        }
        if (session == null) {
            session = QYSDK.CreateSession(getActivity());
            registerEventDelegate();
        }
        // The host string passes through AppConfig.host, and port 39100 is fixed. A negative
        // result counts as a failed attempt like a rejected login.
        if (session.SetServer(AppConfig.host("media.camcloud.example"), 39100) >= 0) {
            String authCode = sharePreferenceUtil.GetAuthCode();
            session.ViewerLogin("evmevex", authCode, new QYSession.OnViewerLogin() {
                @Override
                public void on(int code, QYLoginReturnInfo returnInfo) {
                    if (code >= 0) {
                        try {
                            if (addingDevice) {
                                // When taking over a camera, the camera is deleted from the old
                                // account first (40049); otherwise it is added to this account
                                // (40041).
                                if (switchingAccount) {
                                    uiHandler.sendEmptyMessage(40049);
                                } else {
                                    uiHandler.sendEmptyMessage(40041);
                                }
                            } else {
                                loadDeviceListData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        retryCount = retryCount + 1;
                        loginViewer();
                    }
                }
            });
        } else {
            retryCount++;
            loginViewer();
        }
    }

    /**
     * Switches recording on a channel. Mode 0 is chosen by 40020 while recording, mode 1 while
     * not. Mode 0 sends the minutes left until midnight on the device clock, and mode 1 sends 10
     * minutes. After a non-negative reply, the icon and the blinking indicator follow the mode,
     * and a negative reply shows a failure toast.
     */
    private void switchRecording(long channelId, final int mode) {
        if (session != null && qyView != null) {
            int minutes = 0;
            if (mode == 0) {
                // Minutes left until the end of the day in the account's time zone
                DateFormat format = new SimpleDateFormat("HH:mm");
                format.setTimeZone(TimeZone.getTimeZone(sharePreferenceUtil.getTimeZone()));
                String time = format.format(new Date(deviceTimeMillis));
                // At 22:15 this gives (23 - 22) * 60 + (60 - 15) = 105 minutes; at 00:00 it gives
                // 23 * 60 + 60 = 1440, a full day.
                minutes = (23 - Integer.valueOf(time.substring(0, 2)).intValue()) * 60
                        + (60 - Integer.valueOf(time.substring(3, 5)).intValue());
            } else if (mode == 1) {
                minutes = 10;
            }
            session.SetRecordSwitchTime(channelId, mode, minutes, new QYSession.OnSetRecordSwitchTime() {
                @Override
                public void on(int code) {
                    disMissMyDialog();
                    if (code >= 0) {
                        if (mode == 0) {
                            recordButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_video_record), null, null);
                        } else {
                            recordButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_video_recording), null, null);
                        }
                        updateBlinkState(mode);
                    } else {
                        ToastUtil.show(getContext(), getResources().getString(R.string.video_rec_fail));
                    }
                }
            });
        } else {
            uiHandler.sendEmptyMessage(40031);
        }
    }

    /**
     * Registers the serial under this account with a body built by DeviceUtils.generateDeviceKey.
     * A ret of 0 with state 0 or 1 moves to the waiting dialog. A ret of -4002 with state -1 opens
     * the dialog for a camera bound to another account. Any other combination except ret 0 with
     * another state reports failure, and an HTTP failure posts nothing.
     */
    private void addDevice() throws JSONException {
        String requestBody = DeviceUtils.generateDeviceKey(context, serialNumber);
        HttpHelper.sendPost(context, "https://rest.camcloud.example/openapi/device/add", requestBody, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (statusCode == 200) {
                    JSONTokener jsonTokener = new JSONTokener(response.toString());
                    // Both default to 0, so if parsing throws before ret is read the reply is
                    // handled as ret 0 with state 0, which posts 40043.
                    int state = 0;
                    int result = 0;
                    try {
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                        result = jsonObject.getInt("ret");
                        jsonObject.getString("msg");
                        jsonObject.getString("device_no");
                        state = jsonObject.getInt("state");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (result == 0) {
                        if (state == 0) {
                            uiHandler.sendEmptyMessage(40043);
                        } else if (state == 1) {
                            uiHandler.sendEmptyMessage(40044);
                        }
                    } else if (result == -4002 && state == -1) {
                        uiHandler.sendEmptyMessage(40045);
                    } else {
                        uiHandler.sendEmptyMessage(40046);
                    }
                }
            }
        });
    }

    /**
     * Progress dialog shown while logging in to add the camera; refresh posts 40029, which resets
     * retryCount and runs loginViewer again, and cancel leaves the wizard.
     */
    private void showAddingIpcDialog() {
        dialogDismiss();
        dialog = new CustomDialog(context, R.layout.dialog_video_add_device,
                getString(R.string.text_cancel), getString(R.string.text_video_refresh));
        dialog.clearContentLayout();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setText(getString(R.string.video_adding_ipc));
        passwordText.setSingleLine(false);
        passwordText.setGravity(Gravity.LEFT);
        LinearLayout layout1 = contentView.findViewById(R.id.wifi_edit_password);
        layout1.setVisibility(View.GONE);
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (addingDevice) {
                    uiHandler.sendEmptyMessage(40029);
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                addingDevice = false;
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Hides everything but the add button; used when the account has no devices or before the
     * first list arrives.
     */
    private void showAddButtonOnly() {
        mainLayout.setVisibility(View.GONE);
        thumbnailLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
    }

    /**
     * All buttons and thumbnails share onClick. findView must have run first, since these fields
     * are set there.
     */
    private void initView(View view) {
        menuButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        videoSurface.setOnClickListener(this);
        channel1Pic.setOnClickListener(this);
        channel2Pic.setOnClickListener(this);
        channel3Pic.setOnClickListener(this);
        channel4Pic.setOnClickListener(this);
        screenshotButton.setOnClickListener(this);
        volButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        definitionButton.setOnClickListener(this);
        playbackButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        channel1DeleteButton.setOnClickListener(this);
        channel2DeleteButton.setOnClickListener(this);
        channel3DeleteButton.setOnClickListener(this);
        channel4DeleteButton.setOnClickListener(this);
        channel1RenameButton.setOnClickListener(this);
        channel2RenameButton.setOnClickListener(this);
        channel3RenameButton.setOnClickListener(this);
        channel4RenameButton.setOnClickListener(this);
        channel1ScheduleButton.setOnClickListener(this);
        channel2ScheduleButton.setOnClickListener(this);
        channel3ScheduleButton.setOnClickListener(this);
        channel4ScheduleButton.setOnClickListener(this);
        channel1AddButton.setOnClickListener(this);
        channel2AddButton.setOnClickListener(this);
        channel3AddButton.setOnClickListener(this);
        channel4AddButton.setOnClickListener(this);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase pullToRefreshBase) {
                // A pull in edit mode only ends the animation. Otherwise the add dialog is allowed
                // again, because an empty list leads processDeviceList to open it.
                if (!editMode) {
                    showMyDialog();
                    try {
                        canAddDevice = true;
                        loadDeviceListData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    refreshView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Pops a list of available qualities; choosing one posts 40002 with the value in arg1, so each
     * entry must be an Integer. The window content is set after show(), because an AlertDialog
     * builds its own content when it is first shown.
     */
    private void showResolutionChooser(final ArrayList resolutions) {
        resolutionDialog = new AlertDialog.Builder(context).create();
        resolutionDialog.show();
        resolutionDialog.setCancelable(false);
        Window window = resolutionDialog.getWindow();
        window.setContentView(R.layout.z_video_custom_alert_dialog_resolution);
        ListView listView = window.findViewById(R.id.resolution_listview);
        resolutionAdapter = new ResolutionAdapter(context, resolutions);
        listView.setAdapter(resolutionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                Message message = new Message();
                message.what = 40002;
                message.arg1 = (Integer) resolutions.get(position);
                uiHandler.sendMessage(message);
                resolutionDialog.cancel();
            }
        });
        ((TextView) window.findViewById(R.id.textView_VideoControlActivity_resolution_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (resolutionDialog != null) {
                    resolutionDialog.cancel();
                }
            }
        });
    }

    /**
     * First wizard step after the serial is accepted. Next reads DeviceUtils.checkWifiState for
     * the serial: 1 goes straight to the router scan, and 2 shows the connecting dialog and joins
     * the camera hotspot. The other codes show a hint and leave the dialog open. Unlike most
     * dialogs here, it is shown even while the fragment is hidden.
     */
    private void showAddIpcTipDialog() {
        dialogDismiss();
        dialog = new CustomDialog(context, R.layout.dialog_video_add_device,
                getString(R.string.text_cancel),
                getString(R.string.video_text_next));
        dialog.clearContentLayout();
        dialog.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.video_add_ipc_tip_title));
        tvTitle.setGravity(Gravity.LEFT);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setSingleLine(false);
        passwordText.setGravity(Gravity.LEFT);
        passwordText.setText(getString(R.string.video_add_ipc_tip1));
        LinearLayout layout1 = contentView.findViewById(R.id.wifi_edit_password);
        layout1.setVisibility(View.GONE);
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int state = DeviceUtils.checkWifiState(context, serialNumber);
                switch (state) {
                    case 0:
                        ToastUtil.show(context, R.string.open_wifi);
                        break;
                    case 1:
                        dialogDismiss();
                        uiHandler.sendEmptyMessage(40028);
                        break;
                    case 2:
                        showConnectingIpcDialog();
                        connectApNetwork();
                        break;
                    case 3:
                        ToastUtil.show(context, R.string.video_wifi_no_find);
                        break;
                    case 4:
                        ToastUtil.show(context, R.string.open_location_sevice);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                addingDevice = false;
            }
        });
        dialog.show();
    }

    /**
     * Switches the top bar to cancel and sets each slot's edit buttons from its channel id. An id
     * of 0 shows only the add button. An id of -1, which is also the disconnected case in
     * playChannel, shows delete and rename. Any other id shows delete, rename and schedule.
     */
    private void showEditControls() {
        editButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        controlLayout.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        for (int i = 0; i < 4; i++) {
            // getStorageCapacity returns the value the rest of this class uses as the slot's
            // channel id, with 0 for an empty slot and -1 for a disconnected one.
            long channel = DeviceUtils.getStorageCapacity(context, i);
            switch (i) {
                case 0:
                    if (channel == -1) {
                        channel1DeleteLayout.setVisibility(View.VISIBLE);
                        channel1RenameLayout.setVisibility(View.VISIBLE);
                        channel1ScheduleLayout.setVisibility(View.GONE);
                        channel1AddButton.setVisibility(View.GONE);
                    } else if (channel == 0) {
                        channel1DeleteLayout.setVisibility(View.GONE);
                        channel1RenameLayout.setVisibility(View.GONE);
                        channel1ScheduleLayout.setVisibility(View.GONE);
                        channel1AddButton.setVisibility(View.VISIBLE);
                    } else {
                        channel1DeleteLayout.setVisibility(View.VISIBLE);
                        channel1RenameLayout.setVisibility(View.VISIBLE);
                        channel1ScheduleLayout.setVisibility(View.VISIBLE);
                        channel1AddButton.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (channel == -1) {
                        channel2DeleteLayout.setVisibility(View.VISIBLE);
                        channel2RenameLayout.setVisibility(View.VISIBLE);
                        channel2ScheduleLayout.setVisibility(View.GONE);
                        channel2AddButton.setVisibility(View.GONE);
                    } else if (channel == 0) {
                        channel2DeleteLayout.setVisibility(View.GONE);
                        channel2RenameLayout.setVisibility(View.GONE);
                        channel2ScheduleLayout.setVisibility(View.GONE);
                        channel2AddButton.setVisibility(View.VISIBLE);
                    } else {
                        channel2DeleteLayout.setVisibility(View.VISIBLE);
                        channel2RenameLayout.setVisibility(View.VISIBLE);
                        channel2ScheduleLayout.setVisibility(View.VISIBLE);
                        channel2AddButton.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (channel == -1) {
                        channel3DeleteLayout.setVisibility(View.VISIBLE);
                        channel3RenameLayout.setVisibility(View.VISIBLE);
                        channel3ScheduleLayout.setVisibility(View.GONE);
                        channel3AddButton.setVisibility(View.GONE);
                    } else if (channel == 0) {
                        channel3DeleteLayout.setVisibility(View.GONE);
                        channel3RenameLayout.setVisibility(View.GONE);
                        channel3ScheduleLayout.setVisibility(View.GONE);
                        channel3AddButton.setVisibility(View.VISIBLE);
                    } else {
                        channel3DeleteLayout.setVisibility(View.VISIBLE);
                        channel3RenameLayout.setVisibility(View.VISIBLE);
                        channel3ScheduleLayout.setVisibility(View.VISIBLE);
                        channel3AddButton.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (channel == -1) {
                        channel4DeleteLayout.setVisibility(View.VISIBLE);
                        channel4RenameLayout.setVisibility(View.VISIBLE);
                        channel4ScheduleLayout.setVisibility(View.GONE);
                        channel4AddButton.setVisibility(View.GONE);
                    } else if (channel == 0) {
                        channel4DeleteLayout.setVisibility(View.GONE);
                        channel4RenameLayout.setVisibility(View.GONE);
                        channel4ScheduleLayout.setVisibility(View.GONE);
                        channel4AddButton.setVisibility(View.VISIBLE);
                    } else {
                        channel4DeleteLayout.setVisibility(View.VISIBLE);
                        channel4RenameLayout.setVisibility(View.VISIBLE);
                        channel4ScheduleLayout.setVisibility(View.VISIBLE);
                        channel4AddButton.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Shows only the refresh button, whose click reruns checkServer; used when login fails.
     */
    private void showRetryView() {
        mainLayout.setVisibility(View.GONE);
        thumbnailLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
    }

    /**
     * Stops only the 3-second thumbnail capture trigger; captureThumbnail calls this so the
     * capture runs once per view.
     */
    private void stopRecordTimers() {
        if (recordCheckTimer != null) {
            recordCheckTimer.cancel();
            recordCheckTimer = null;
        }
        if (recordCheckTask != null) {
            recordCheckTask.cancel();
            recordCheckTask = null;
        }
    }

    /**
     * Rebuilds the four slot pictures from PNG files in thumbnailDir, then clears capturing to
     * finish a capture cycle. A pending reset flag wipes the folder first. An empty slot gets the
     * no-device image and a disconnected slot gets the disconnection image. A live slot keeps its
     * captured picture unless it is missing or still one of those two placeholders, in which case
     * the connected placeholder is written.
     */
    private void loadThumbnailFiles() {
        File file = new File(thumbnailDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (sharePreferenceUtil.isThumbnailReset()) {
            DeviceUtils.deleteDirectory(thumbnailDir);
            sharePreferenceUtil.setThumbnailReset(false);
        }
        for (int i = 0; i < 4; i++) {
            long channelMask = DeviceUtils.getStorageCapacity(context, i);
            if (channelMask == 0L) {
                DeviceUtils.saveBitmapAsPng(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.z_video_no_device)),
                        new File(thumbnailDir + i + ".png"));
            } else if (channelMask == -1L) {
                DeviceUtils.saveBitmapAsPng(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.z_video_disconnetion)),
                        new File(thumbnailDir + i + ".png"));
            } else {
                Bitmap bitmap3 = DeviceUtils.loadBitmap(thumbnailDir + i + ".png");
                if (bitmap3 == null) {
                    DeviceUtils.saveBitmapAsPng(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.z_video_connect)),
                            new File(thumbnailDir + i + ".png"));
                } else if (DeviceUtils.isBitmapMatchingResource(getResources(), bitmap3, R.drawable.z_video_disconnetion)) {
                    DeviceUtils.saveBitmapAsPng(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.z_video_connect)),
                            new File(thumbnailDir + i + ".png"));
                } else if (DeviceUtils.isBitmapMatchingResource(getResources(), bitmap3, R.drawable.z_video_no_device)) {
                    DeviceUtils.saveBitmapAsPng(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.z_video_connect)),
                            new File(thumbnailDir + i + ".png"));
                }
            }
            // The file is reloaded after any write, so each slot shows exactly what is stored on
            // disk.
            Bitmap bitmap = DeviceUtils.loadBitmap(thumbnailDir + i + ".png");
            switch (i) {
                case 0:
                    channel1Pic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    break;
                case 1:
                    channel2Pic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    break;
                case 2:
                    channel3Pic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    break;
                case 3:
                    channel4Pic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    break;
                default:
                    break;
            }
        }
        capturing = false;
    }

    /**
     * Verifies the owner account's password on the portal. A status of 0 or more posts 40047 to
     * log in as that owner and take the camera over, while a negative status or HTTP failure posts
     * 40048, which returns to the bound-account dialog. A verify dialog with a retry button stays
     * up meanwhile.
     */
    private void validateAccountPassword(String accountName, String password) throws JSONException {
        showVerifyDialog(false, null, accountName, password);
        String json = requestBuilder.buildValidateAccountRequest(accountName, password);
        HttpUtil.sendRequest(context, "portal/ValidateAccountServlet", json, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                uiHandler.sendEmptyMessage(40048);
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (i == 200) {
                    JSONTokener jsonTokener = new JSONTokener(jsonObject.toString());
                    try {
                        if (((JSONObject) jsonTokener.nextValue()).getInt("status") >= 0) {
                            uiHandler.sendEmptyMessage(40047);
                        } else {
                            uiHandler.sendEmptyMessage(40048);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A value of 1 restarts a 500 ms timer posting 40001, which blinks the record text only while
     * recording is true. Any other value stops the indicator. 40018 calls this with 1 every 5 s,
     * so the blink timer is recreated on each poll.
     */
    private void updateBlinkState(int sensorType) {
        if (sensorType == 1) {
            if (blinkTimer != null) {
                blinkTimer.cancel();
                blinkTimer = null;
            }
            if (blinkTask != null) {
                blinkTask.cancel();
                blinkTask = null;
            }
            blinkTimer = new Timer();
            blinkTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(40001);
                }
            };
            blinkTimer.schedule(blinkTask, 0, 500);
        } else {
            stopRecordIndicator();
        }
    }

    /**
     * Remembers which empty slot was tapped so processDeviceList stores the new camera there, then
     * opens the serial dialog.
     */
    private void addChannel(int channel) {
        pendingChannel = channel;
        canAddDevice = true;
        showAddSerialDialog();
    }

    /**
     * Confirms deletion of the slot's camera and then calls deleteDevice with the serial from
     * DeviceUtils.getDeviceAlias and toasts enabled, which reloads the list afterwards.
     */
    private void showDeleteChannelDialog(final int id) {
        dialogDismiss();
        dialog = new CustomDialog(this.context);
        dialog.showPlainContent(this.context, new String[]{this.context.getString(R.string.text_del)});
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
                showMyDialog();
                try {
                    deleteDevice(DeviceUtils.getDeviceAlias(context, id), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Talks to the camera over UDP broadcast on port 58893. Despite its name, the port argument
     * selects the request: 0 asks for the routers the camera can see, and 1 sends the chosen
     * router's SSID, key and encryption type. A list reply posts 40026 to show the list. A config
     * reply with ret 0 stops the receiver and posts 40040 to rejoin the router. userName carries
     * the router password.
     */
    private void startWifiSearch(final int port, final WifiNetwork wifiInfo, final String userName) {
        udpReceiver = new UdpReceiver() {
            @Override
            public void onReceive(String packet) {
                Map map;
                try {
                    String deviceInfoRequest = new RequestBuilder().buildDeviceInfoRequest(serialNumber);
                    // The own broadcast echoes back on the same port and is skipped
                    if (packet.equals(deviceInfoRequest) && port == 0) {
                        Log.i(deviceInfoRequest, deviceInfoRequest);
                        return;
                    }

                    if (wifiInfo != null) {
                        String s = new RequestBuilder().buildWifiConfigRequest(serialNumber, wifiInfo.getSsid(), userName, wifiInfo.getEncryptType());
                        if (packet.equals(s) && port == 1) {
                            return;
                        }
                    }

                    if (port == 0) {
                        map = new WifiResponseParser().parseWifiList(packet);
                    } else {
                        map = new WifiResponseParser().parseResult(packet);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                    return;
                }

                if (port == 0) {
                    // A reply with no entries is ignored and the socket stays open for a later
                    // reply.
                    if (((Integer) map.get("length")).intValue() > 0) {
                        if (wifiList != null) {
                            wifiList.clear();
                            wifiList = null;
                        }

                        if (scannedWifiList != null) {
                            scannedWifiList.clear();
                            scannedWifiList = null;
                        }

                        wifiList = new ArrayList();
                        scannedWifiList = new ArrayList();

                        String[] ssids = (String[]) map.get("ssid");
                        int[] encryType = (int[]) map.get("encryptType");
                        int[] signals = (int[]) map.get("signal");

                        int length = (Integer) map.get("length");
                        for (int i = 0; i < length; ++i) {
                            WifiNetwork info = new WifiNetwork();
                            // Empty SSIDs and other cameras' hotspots are dropped, so only routers
                            // remain.
                            if (!ssids[i].equals("") && !ssids[i].contains("IPCAM-AP-")) {
                                info.setSsid(ssids[i]);
                                info.setEncryptType(encryType[i]);
                                info.setSignal(signals[i]);
                                scannedWifiList.add(info);
                            }
                        }

                        // Keeps the first entry for each SSID. For example, scanned A, B, A
                        // becomes A, B, because the third entry's SSID is already in wifiList.
                        for (int i = 0; i < scannedWifiList.size(); ++i) {
                            boolean isSsidDuplicated = false;
                            for (int j = 0; j < scannedWifiList.size(); ++j) {
                                if (((WifiNetwork) scannedWifiList.get(i)).getSsid().equals(((WifiNetwork) scannedWifiList.get(j)).getSsid())) {
                                    for (int k = 0; k < wifiList.size(); ++k) {
                                        if (((WifiNetwork) wifiList.get(k)).getSsid().equals(((WifiNetwork) scannedWifiList.get(i)).getSsid())) {
                                            isSsidDuplicated = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (!isSsidDuplicated) {
                                WifiNetwork info = new WifiNetwork();
                                info.setSsid(((WifiNetwork) scannedWifiList.get(i)).getSsid());
                                info.setEncryptType(((WifiNetwork) scannedWifiList.get(i)).getEncryptType());
                                info.setSignal(((WifiNetwork) scannedWifiList.get(i)).getSignal());
                                wifiList.add(info);
                            }
                        }

                        // The socket is closed once a usable list arrives; a rescan binds a new
                        // one.
                        broadcastSocket.close();
                        broadcastSocket = null;
                        uiHandler.sendEmptyMessage(40026);
                    }
                } else if (port == 1 && ((Integer) map.get("ret")).intValue() == 0) {
                    udpReceiver.stop();
                    uiHandler.sendEmptyMessage(40040);
                }
            }
        };

        // The previous socket must be closed before binding the same port again, or binding fails
        // with the address already in use.
        if (broadcastSocket != null) {
            broadcastSocket.close();
        }
        try {
            broadcastSocket = new DatagramSocket(58893);
        } catch (SocketException e) {
            e.printStackTrace();
        }

        udpReceiver.setSocket(broadcastSocket);

        // Sending runs on a worker thread because Android does not allow network I/O on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (port == 0) {
                        new MulticastSender(getActivity()).sendPacket(broadcastSocket, "255.255.255.255", 58893, new RequestBuilder().buildDeviceInfoRequest(serialNumber));
                    } else {
                        uiHandler.sendEmptyMessage(40030);
                        new MulticastSender(getActivity()).sendPacket(broadcastSocket, "255.255.255.255", 58893, new RequestBuilder().buildWifiConfigRequest(serialNumber, wifiInfo.getSsid(), userName, wifiInfo.getEncryptType()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Switches live video to another slot. It is ignored in edit mode. A disconnected slot only
     * shows a toast, while an empty slot or the slot already playing does nothing. Otherwise audio
     * stops, the surface is painted black until the first frame time arrives (40036), and a new
     * view is created. A missing session posts 40031.
     */
    private void playChannel(int channel) {
        if (!editMode) {
            if (session != null) {
                long deviceCode = DeviceUtils.getStorageCapacity(context, channel);
                if (deviceCode == -1L) {
                    ToastUtil.show(getActivity(), getString(R.string.text_video_disconnect));
                } else if (deviceCode != 0L && channel != selectedChannel) {
                    showMyDialog();
                    pauseAudio();
                    videoSurface.setBackgroundColor(Color.BLACK);
                    videoSurface.invalidate();
                    pendingViewOpen = true;
                    createVideoView(deviceCode, channel);
                }
            } else {
                uiHandler.sendEmptyMessage(40031);
            }
        }
    }

    /**
     * Also clears the join flag. The catch absorbs the IllegalArgumentException Android throws
     * when the receiver is not registered, since the receiver can unregister itself before other
     * paths call this.
     */
    private void unregisterReceiver2() {
        try {
            WifiHelper.connected = false;
            getActivity().unregisterReceiver(wifiStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames a slot. The hint shows the current code, and ByteLimitWatcher is given a limit of 22
     * for the field. A blank name only shows a toast, and otherwise renameDevice is called with
     * code 0 and the slot's serial.
     */
    private void showRenameDialog(final int id) {
        dialogDismiss();
        dialog = new CustomDialog(this.context);
        dialog.clearContentLayout();
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_edit_no_title_content, null);
        ((TextView) contentView.findViewById(R.id.password_text)).setText(this.context.getString(R.string.enter_name));
        final EditText nameText = (EditText) contentView.findViewById(R.id.wifi_input_password);
        nameText.setHint(DeviceUtils.getDeviceCode(this.context, id));
        nameText.addTextChangedListener(new ByteLimitWatcher(22, nameText));
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameText.getText().toString().trim();
                if (name.equals("")) {
                    ToastUtil.show(context, R.string.video_id_cannot_be_null);
                    return;
                }
                try {
                    renameDevice(name, 0L, DeviceUtils.getDeviceAlias(context, id));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialogDismiss();
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Installs the session's event callbacks. Any device status change reloads the list, and
     * during the add wizard it also ends the wizard, restores the idle layout and dismisses the
     * current dialog. A disconnect of any of the three listed reasons releases and clears both
     * session and view, so the next video call posts 40031 and logs in again.
     */
    private void registerEventDelegate() {
        QYSession session1 = session;
        if (session1 != null) {
            session1.SetEventDelegate(new QYSessionDelegate() {
                @Override
                public void onAlarm(QYAlarmList alarmList) {
                }

                @Override
                public void onDeviceStatus(long uid, int status) {
                    Log.i("\u4e0a\u7ebf\u4e86\u4e0b\u7ebf\u4e86", uid + "uid------" + status + "status------");
                    try {
                        if (!addingDevice) {
                            loadDeviceListData();
                        } else {
                            addingDevice = false;
                            showMyDialog();
                            showIdleLayout();
                            loadDeviceListData();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDisConnect(QYDisconnectReason disconnectReason) {
                    switch (disconnectReason) {
                        case Unknown:
                        case Initiative:
                        case Passive: {
                            QYSession current = session;
                            if (current != null) {
                                current.Release();
                            }
                            session = null;
                            if (qyView != null) {
                                qyView.Relase();
                                qyView = null;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        } else {
            uiHandler.sendEmptyMessage(40031);
        }
    }

    /**
     * In edit mode the disk check feeds 40020, which opens the schedule screen only when the
     * camera reports a disk.
     */
    private void checkDiskForSchedule(int channel) {
        showMyDialog();
        if (editMode) {
            loadDiskInfo(DeviceUtils.getStorageCapacity(context, channel));
        }
    }

    /**
     * Waiting dialog with only a cancel button, shown after device/add succeeds. If shown, a
     * one-shot timer posts 40056 after 10 s to end the wizard and restart the login chain. Cancel
     * ends the wizard at once and reloads the list.
     */
    private void showWaitingIpcDialog() {
        dialogDismiss();
        dialog = new CustomDialog(context, R.layout.dialog_video_add_device, getString(R.string.text_cancel), getString(R.string.text_video_refresh));
        dialog.clearContentLayout();
        dialog.hideConfirmButton();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setSingleLine(false);
        passwordText.setGravity(Gravity.LEFT);
        passwordText.setText(getString(R.string.video_waiting_ipc));
        LinearLayout layout1 = contentView.findViewById(R.id.wifi_edit_password);
        layout1.setVisibility(View.GONE);
        dialog.replaceContentLayout(contentView);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                addingDevice = false;
                showIdleLayout();
                try {
                    loadDeviceListData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        if (!hidden) {
            dialog.show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(40056);
                }
            }, 10000);
        }
    }

    /**
     * Creates the cloud account when getauth returns a non-zero ret. The login key is the first 8
     * hex characters of the MD5 of the lowercased account with its domain suffix. A ret of 0 with
     * an auth code continues to loginViewer, counting this as one attempt. For -3001, an auth code
     * also continues; without one the chain restarts from checkServer. Other codes and HTTP
     * failures stop here.
     */
    private void registerAccount() throws JSONException {
        String account = sharePreferenceUtil.getAccount().trim() + "@camcloud.example";
        String loginKey = RegexUtil.md5(account.toLowerCase());
        String loginJson = requestBuilder.buildLoginRequest(account, loginKey.substring(0, 8));
        HttpHelper.sendPost(context, "https://rest.camcloud.example/openapi/account/add", loginJson, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (statusCode == 200) {
                    JSONTokener jsonTokener = new JSONTokener(response.toString());
                    int resultCode = 0;
                    String auth = null;
                    try {
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                        resultCode = jsonObject.getInt("ret");
                        jsonObject.getString("msg");
                        auth = jsonObject.getString("auth");
                        sharePreferenceUtil.saveAuthCode(auth);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (resultCode == 0) {
                        if (auth != null && !auth.equals("")) {
                            retryCount = retryCount + 1;
                            loginViewer();
                        }
                    } else if (resultCode == -3001) {
                        if (auth == null || auth.equals("")) {
                            checkServer();
                        } else {
                            retryCount = retryCount + 1;
                            loginViewer();
                        }
                    }
                }
            }
        });
    }

    /**
     * Progress dialog while the phone joins the camera hotspot; refresh rebuilds this dialog and
     * joins again, and cancel leaves the wizard.
     */
    private void showConnectingIpcDialog() {
        dialogDismiss();
        dialog = new CustomDialog(this.context, R.layout.dialog_video_add_device,
                getString(R.string.text_cancel), getString(R.string.text_video_refresh));
        dialog.clearContentLayout();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setText(getString(R.string.video_connecting_ipc));
        passwordText.setSingleLine(false);
        passwordText.setGravity(Gravity.LEFT);
        LinearLayout layout1 = contentView.findViewById(R.id.wifi_edit_password);
        layout1.setVisibility(View.GONE);
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showConnectingIpcDialog();
                connectApNetwork();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                addingDevice = false;
                ToastUtil.show(context, getString(R.string.video_wifi_tips));
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Progress dialog while the phone rejoins the router. Refresh retries connectWifiBySignal with
     * the stored wifiState, and cancel only dismisses it, leaving addingDevice set.
     */
    private void showConnectingRouteDialog() {
        dialogDismiss();
        dialog = new CustomDialog(this.context, R.layout.dialog_video_add_device,
                getString(R.string.text_cancel), getString(R.string.text_video_refresh));
        dialog.clearContentLayout();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setText(getString(R.string.video_connecting_route));
        passwordText.setSingleLine(false);
        passwordText.setGravity(Gravity.LEFT);
        LinearLayout layout = contentView.findViewById(R.id.wifi_edit_password);
        layout.setVisibility(View.GONE);
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConnectingRouteDialog();
                connectWifiBySignal();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Turns the fetched list into stored slots. Names containing "SWH" or "LT" are counted. If
     * every device is SWH, nothing is stored. A mix deletes the first LT device found and stops,
     * and that delete reloads the list. If every device is LT, the database is synced, each
     * device's first channel is stored, and 40038 picks a slot. An empty list clears the database
     * and thumbnails and opens the add dialog.
     */
    private void processDeviceList() {
        DeviceList deviceList = this.deviceList;
        if (deviceList != null && deviceList.getSize() != 0) {
            int typeCount = deviceList.getTypeNames().size();
            int ipcCount = 0;
            int cdCount = 0;
            for (int j = 0; j < typeCount; j++) {
                if (((String) deviceList.getTypeNames().get(j)).contains("SWH")) {
                    ++ipcCount;
                } else if (((String) deviceList.getTypeNames().get(j)).contains("LT")) {
                    ++cdCount;
                }
            }

            // A mix containing an LT device deletes one per pass; each delete reloads the list, so
            // repeated passes remove them one at a time.
            if (ipcCount != typeCount) {
                if (cdCount != typeCount) {
                    for (int j = 0; j < typeCount; j++) {
                        if (((String) deviceList.getTypeNames().get(j)).contains("LT")) {
                            try {
                                deleteDevice((String) deviceList.getSerials().get(j), false);
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                    return;
                }
                IpcDatabase ipcDatabase = IpcDatabase.getInstance(context);
                List deviceInfoList1 = ipcDatabase.getAllDevices();
                // Drop stored devices the server no longer lists
                for (int i3 = 0; i3 < deviceInfoList1.size(); ++i3) {
                    boolean bool = true;
                    for (int i2 = 0; i2 < deviceList.getSize(); i2++) {
                        if (((DeviceInfo) deviceInfoList1.get(i3)).getDeviceSerial().equals(deviceList.getSerials().get(i2))) {
                            bool = false;
                            break;
                        }
                    }
                    if (bool) {
                        ipcDatabase.deleteBySerial(((DeviceInfo) deviceInfoList1.get(i3)).getDeviceSerial());
                        deviceInfoList1 = ipcDatabase.getAllDevices();
                        i3 = 0;
                    }
                }
                // cdCount equals the list size in this branch, so every listed device is written,
                // taking channel index 0 of its nested lists as the stored channel.
                for (int k = 0; k < cdCount; k++) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    if (deviceList.getDeviceNos() != null) {
                        deviceInfo.setDeviceNo((Long) deviceList.getDeviceNos().get(k));
                    }
                    if (deviceList.getSerials() != null && deviceList.getSerials().get(k) != null) {
                        deviceInfo.setDeviceSerial((String) deviceList.getSerials().get(k));
                    }
                    if (deviceList.getTypeNames() != null && deviceList.getTypeNames().get(k) != null) {
                        deviceInfo.setDeviceTypeName((String) deviceList.getTypeNames().get(k));
                    }
                    if (deviceList.getNicks() != null && deviceList.getNicks().get(k) != null) {
                        deviceInfo.setNickName((String) deviceList.getNicks().get(k));
                    }
                    if (deviceList.getLongitudes() != null) {
                        deviceInfo.setLongitude((Long) deviceList.getLongitudes().get(k));
                    }
                    if (deviceList.getLatitudes() != null) {
                        deviceInfo.setLatitude((Long) deviceList.getLatitudes().get(k));
                    }
                    if (deviceList.getTypes() != null) {
                        deviceInfo.setType((Integer) deviceList.getTypes().get(k));
                    }
                    if (deviceList.getStates() != null) {
                        deviceInfo.setDeviceStatus((Integer) deviceList.getStates().get(k));
                    }
                    if (deviceList.getChanNos() != null && deviceList.getChanNos().get(k) != null) {
                        deviceInfo.setDeviceChannelNo((Integer) ((List) deviceList.getChanNos().get(k)).get(0));
                    }
                    if (deviceList.getChanNames() != null && deviceList.getChanNames().get(k) != null && ((List) deviceList.getChanNames().get(k)).get(0) != null) {
                        deviceInfo.setDeviceChannelName((String) ((List) deviceList.getChanNames().get(k)).get(0));
                    }
                    if (deviceList.getChanStates() != null && deviceList.getChanStates().get(k) != null) {
                        deviceInfo.setDeviceChannelState((Integer) ((List) deviceList.getChanStates().get(k)).get(0));
                    }
                    // With an empty database and no slot chosen, devices take slots in list order,
                    // e.g. two devices go to 0 and 1. Otherwise every saved entry is given
                    // pendingChannel as its list number.
                    if (deviceInfoList1.size() == 0) {
                        if (pendingChannel == 255) {
                            deviceInfo.setListNo(k);
                        } else {
                            deviceInfo.setListNo(pendingChannel);
                        }
                    } else {
                        deviceInfo.setListNo(pendingChannel);
                    }
                    ipcDatabase.saveDevice(deviceInfo);
                }
                pendingChannel = 255;
                uiHandler.sendEmptyMessage(40038);
            }
            return;
        }
        showAddButtonOnly();
        disMissMyDialog();
        refreshView.onRefreshComplete();
        IpcDatabase.getInstance(context).clearAll();
        if (new File(thumbnailDir).exists()) {
            DeviceUtils.deleteDirectory(thumbnailDir);
        }
        // Clearing edit mode here keeps showAddSerialDialog's layout consistent after the last
        // device is gone.
        editMode = false;
        showAddSerialDialog();
    }

    /**
     * Asks for a router password. A blank entry or one shorter than 8 characters only shows a
     * toast. A valid entry is stored in wifiPassword for the later rejoin and sent to the camera
     * through startWifiSearch(1, …). Back rescans the router list.
     */
    private void showPasswordDialogFor(final WifiNetwork wifiInfo) {
        dialogDismiss();
        dialog = new CustomDialog(this.context, R.layout.dialog_video_add_device, getString(R.string.video_back), getString(R.string.video_text_next));
        dialog.clearContentLayout();
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setText(getString(R.string.text_password));
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = ((EditText) dialog.findViewById(R.id.wifi_input_password)).getText().toString();
                if (RegexUtil.isBlank(password)) {
                    ToastUtil.show(getActivity(), R.string.auto_login_msg8);
                    return;
                }
                if (password.length() < 8) {
                    ToastUtil.show(getActivity(), R.string.length_too_short);
                    return;
                }
                dialog.dismiss();
                wifiPassword = password;
                showConnectingRouteDialog();
                startWifiSearch(1, wifiInfo, password);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchingRouteView();
                startWifiSearch(0, null, "");
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Progress dialog while the camera is removed from the old owner's account; refresh posts
     * 40049 to repeat the delete, and cancel clears switchingAccount.
     */
    private void showDeletingIpcDialog() {
        dialogDismiss();
        dialog = new CustomDialog(context, R.layout.dialog_video_add_device,
                getString(R.string.text_cancel), getString(R.string.text_video_refresh));
        dialog.clearContentLayout();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setText(getString(R.string.video_deleting_ipc));
        passwordText.setGravity(Gravity.LEFT);
        LinearLayout layout1 = contentView.findViewById(R.id.wifi_edit_password);
        layout1.setVisibility(View.GONE);
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                uiHandler.sendEmptyMessage(40049);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                switchingAccount = false;
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Tells the user the serial is bound to another account. Next looks up that owner through
     * loadAccountOfDeviceInfo, and cancel leaves the wizard with a toast.
     */
    private void showExistAccountIpcDialog() {
        dialogDismiss();
        dialog = new CustomDialog(context, R.layout.dialog_video_add_device,
                getString(R.string.text_cancel), getString(R.string.video_text_next));
        dialog.clearContentLayout();
        dialog.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.video_exist_account_ipc_title));
        tvTitle.setGravity(Gravity.LEFT);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setSingleLine(false);
        passwordText.setText(getString(R.string.video_exist_account_ipc));
        LinearLayout layout1 = contentView.findViewById(R.id.wifi_edit_password);
        layout1.setVisibility(View.GONE);
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showMyDialog();
                dialogDismiss();
                try {
                    loadAccountOfDeviceInfo(serialNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                dialogDismiss();
                addingDevice = false;
                ToastUtil.show(context, R.string.video_exist_account_ipc_cancle);
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Restarts the record-state poll, which posts 40018 at once and then every 5000 ms.
     */
    public void startRecordCheckPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        pollTimer = new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(40018);
            }
        };
        pollTimer.schedule(pollTask, 0, 5000);
    }

    /**
     * Opens the QR scanner for an account code; the result returns to onActivityResult with
     * request code 12.
     */
    public void openQrScanner() {
        Intent intent = new Intent();
        intent.setClass(context, MipcaCaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("textview", 3);
        intent.putExtras(bundle);
        startActivityForResult(intent, 12);
    }

    /**
     * Schedules checkServer through 40032 after 500 ms, so the probe starts from the handler
     * rather than inline.
     */
    public void delayedServerCheck() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(40032);
            }
        }, 500L);
    }

    /**
     * Closes both the progress indicator and the current custom dialog and clears the field, so
     * each dialog builder starts from a clean state.
     */
    public void dialogDismiss() {
        disMissMyDialog();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void doError(int code) {
        super.doError(code);
    }

    /**
     * Toggles horizontal mirroring by reading the current orientation and writing its horizontal
     * value XOR flip. With flip 1, 1 becomes 0 and 0 becomes 1. The progress indicator is hidden
     * when the read returns, and the write's result is ignored. The catch covers a call made while
     * session is null.
     */
    public void flipVideo(final long channelId, final int flip) {
        try {
            session.GetVideoOrientation(channelId, new QYSession.OnGetVideoOrientation() {
                @Override
                public void on(int code, QYVideoOrientation orientation) {
                    disMissMyDialog();
                    if (code >= 0 && session != null) {
                        session.SetVideoOrientation(channelId, orientation.getHorizontal() ^ flip, new QYSession.OnSetVideoOrientation() {
                            @Override
                            public void on(int result) {
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles messages from the base fragment, a separate channel from UiHandler even though codes
     * overlap. A null bean with a code from 40001 to 40999, except 40006, goes to doError.
     * Device-list and sensor beans update DeviceStatusUpdater.
     */
    @Override
    public void getMessage(int code, BaseBean bean) {
        super.getMessage(code, bean);
        if (bean == null) {
            if (code >= 40001 && code <= 40999) {
                if (code != 40006) {
                    doError(code);
                }
            }
        } else {
            switch (code) {
                case 1009:
                case 50006: {
                    AppManager.getInstance().setDeviceListChanged(true);
                    EPListBean epListBean = (EPListBean) bean;
                    DeviceStatusUpdater.getInstance().saveDevices(getActivity(), epListBean.getEpList());
                    break;
                }
                case 50004:
                case 60000: {
                    z_UpdateSensorBean sensorBean = (z_UpdateSensorBean) bean;
                    if (sensorBean.isResult()) {
                        DeviceStatusUpdater.getInstance().updateSensorStatus(sensorBean, getActivity());
                    }
                    break;
                }
                case 50011: {
                    z_UpdateSensorSirenBean sirenBean = (z_UpdateSensorSirenBean) bean;
                    if (sirenBean.isResult()) {
                        DeviceStatusUpdater.getInstance().updateSensorSiren(sirenBean, getContext());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Stops audio only if it is playing and swaps the mute button back to the volume button.
     */
    public void pauseAudio() {
        if (AudioPlay.getInstance().isPlay()) {
            AudioPlay.getInstance().stop();
            muteButton.setVisibility(View.GONE);
            volButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry of the add wizard and a no-op while canAddDevice is false. It stops all timers and
     * asks for the serial, which can be typed or scanned with request code 11. A blank or invalid
     * value only shows a toast. A valid one is stored in serialNumber and 40039 opens the hotspot
     * tip. Cancel leaves the wizard and blocks automatic reopening.
     */
    public void showAddSerialDialog() {
        if (!canAddDevice) {
            return;
        }
        addingDevice = true;
        disMissMyDialog();
        dialogDismiss();
        stopAllTimers();
        dialog = new CustomDialog(context, R.layout.dialog_video_add_device,
                getString(R.string.text_cancel), getString(R.string.video_text_next));
        dialog.clearContentLayout();
        dialog.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.video_adding_ipc_serial_title));
        tvTitle.setGravity(Gravity.LEFT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordText = contentView.findViewById(R.id.password_text);
        passwordText.setSingleLine(false);
        passwordText.setGravity(Gravity.LEFT);
        passwordText.setText(getString(R.string.video_adding_ipc_serial));
        View qrButton = (ImageButton) contentView.findViewById(R.id.qr_code);
        qrButton.setVisibility(View.VISIBLE);
        EditText text = (EditText) contentView.findViewById(R.id.wifi_input_password);
        serialInput = text;
        text.addTextChangedListener(new ByteLimitWatcher(32, text));
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (serialInput.getText().toString().trim().equals("")) {
                    ToastUtil.show(context, R.string.video_id_cannot_be_null);
                    return;
                }
                // The emptiness check trims, but the stored serial is the untrimmed text, so
                // DeviceUtils.isValidUid sees any spaces.
                serialNumber = serialInput.getText().toString();
                if (!DeviceUtils.isValidUid(serialNumber)) {
                    ToastUtil.show(context, R.string.video_enter_id_not_match);
                    return;
                }
                uiHandler.sendEmptyMessage(40039);
                dialogDismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addingDevice = false;
                disMissMyDialog();
                dialogDismiss();
                canAddDevice = false;
            }
        });
        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MipcaCaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putInt("textview", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 11);
            }
        });
        if (!hidden) {
            dialog.show();
        }
    }

    /**
     * Cancels the bit-rate, blink, record-poll and thumbnail timers so none of them post into a
     * released view; the record text is left as it is.
     */
    public void stopAllTimers() {
        if (rateTimer != null) {
            rateTimer.cancel();
            rateTimer = null;
        }
        if (rateTask != null) {
            rateTask.cancel();
            rateTask = null;
        }
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
        if (blinkTask != null) {
            blinkTask.cancel();
            blinkTask = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        stopRecordTimers();
    }

    /**
     * Restores the viewing layout and leaves edit mode. The control bar and fullscreen button
     * appear only when the selected slot has a real channel id, not 0 or -1.
     */
    public void showIdleLayout() {
        editMode = false;
        editButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        thumbnailLayout.setVisibility(View.VISIBLE);
        long channelId = DeviceUtils.getStorageCapacity(context, selectedChannel);
        if (channelId != -1L && channelId != 0L) {
            controlLayout.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
        } else {
            controlLayout.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.GONE);
        }
        channel1DeleteLayout.setVisibility(View.GONE);
        channel2DeleteLayout.setVisibility(View.GONE);
        channel3DeleteLayout.setVisibility(View.GONE);
        channel4DeleteLayout.setVisibility(View.GONE);
        channel1RenameLayout.setVisibility(View.GONE);
        channel2RenameLayout.setVisibility(View.GONE);
        channel3RenameLayout.setVisibility(View.GONE);
        channel4RenameLayout.setVisibility(View.GONE);
        channel1ScheduleLayout.setVisibility(View.GONE);
        channel2ScheduleLayout.setVisibility(View.GONE);
        channel3ScheduleLayout.setVisibility(View.GONE);
        channel4ScheduleLayout.setVisibility(View.GONE);
        channel1AddButton.setVisibility(View.GONE);
        channel2AddButton.setVisibility(View.GONE);
        channel3AddButton.setVisibility(View.GONE);
        channel4AddButton.setVisibility(View.GONE);
    }

    /**
     * Hides the record text only when a blink timer was running.
     */
    public void stopRecordIndicator() {
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
            recordText.setVisibility(View.GONE);
        }
    }

    /**
     * Request 10 returns from PermissionsActivity: result 1 logs out, and anything else starts the
     * login chain. Request 11 puts the scanned serial into the serial field. Request 12 turns the
     * scanned text into an account through DeviceUtils.parseMacAddress and checks it against the
     * owner, while an empty result shows an error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 10:
                if (resultCode == 1) {
                    disMissMyDialog();
                    doLogout();
                    break;
                }
                delayedServerCheck();
                break;
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    serialInput.setText(intent.getExtras().getString("result"));
                }
                break;
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    String account = DeviceUtils.parseMacAddress(intent.getExtras().getString("result"));
                    if (account != null && !account.equals("")) {
                        try {
                            checkAccountExistsOnline(account);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    ToastUtil.show(context, getString(R.string.auto_login_err3));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes every click. Slot buttons map to slot indexes 0 to 3, and the player buttons act on
     * selectedChannel's id. Screens opened from here stop all timers first, so nothing polls the
     * session while they run.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        Bundle bundle;
        switch (view.getId()) {
            case R.id.channel1_add_btn:
                addChannel(0);
                break;
            case R.id.channel1_delete_btn:
                showDeleteChannelDialog(0);
                break;
            case R.id.channel1_pic:
                playChannel(0);
                break;
            case R.id.channel1_rename_btn:
                showRenameDialog(0);
                break;
            case R.id.channel1_schedule_btn:
                checkDiskForSchedule(0);
                break;
            case R.id.channel2_add_btn:
                addChannel(1);
                break;
            case R.id.channel2_delete_btn:
                showDeleteChannelDialog(1);
                break;
            case R.id.channel2_pic:
                playChannel(1);
                break;
            case R.id.channel2_rename_btn:
                showRenameDialog(1);
                break;
            case R.id.channel2_schedule_btn:
                checkDiskForSchedule(1);
                break;
            case R.id.channel3_add_btn:
                addChannel(2);
                break;
            case R.id.channel3_delete_btn:
                showDeleteChannelDialog(2);
                break;
            case R.id.channel3_pic:
                playChannel(2);
                break;
            case R.id.channel3_rename_btn:
                showRenameDialog(2);
                break;
            case R.id.channel3_schedule_btn:
                checkDiskForSchedule(2);
                break;
            case R.id.channel4_add_btn:
                addChannel(3);
                break;
            case R.id.channel4_delete_btn:
                showDeleteChannelDialog(3);
                break;
            case R.id.channel4_pic:
                playChannel(3);
                break;
            case R.id.channel4_rename_btn:
                showRenameDialog(3);
                break;
            case R.id.channel4_schedule_btn:
                checkDiskForSchedule(3);
                break;
            case R.id.definition_btn:
                showResolutionChooser(resolutionList);
                break;
            case R.id.flip_btn:
                showMyDialog();
                flipVideo(DeviceUtils.getStorageCapacity(context, selectedChannel), 1);
                break;
            case R.id.fullscreen_btn:
                stopAllTimers();
                intent = new Intent(context, VideoControlActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("channelID", DeviceUtils.getStorageCapacity(context, selectedChannel));
                bundle.putSerializable("title", DeviceUtils.getDeviceCode(context, selectedChannel));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.menu_btn:
                ((MainActivity) getActivity()).onBackMenu();
                break;
            case R.id.mute_btn:
            case R.id.vol_btn:
                // Volume and mute share one toggle, and turning audio on also opens the view's
                // audio stream.
                if (AudioPlay.getInstance().isPlay()) {
                    AudioPlay.getInstance().stop();
                    muteButton.setVisibility(View.GONE);
                    volButton.setVisibility(View.VISIBLE);
                    break;
                }
                AudioPlay.getInstance().start();
                if (qyView != null) {
                    qyView.CtrlAudio(true);
                }
                muteButton.setVisibility(View.VISIBLE);
                volButton.setVisibility(View.GONE);
                break;
            case R.id.playback_btn:
                stopAllTimers();
                intent = new Intent(context, VideoPlaybackActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("channelID", DeviceUtils.getStorageCapacity(context, selectedChannel));
                intent.putExtras(bundle);
                // Playback opens only for a positive channel id, so empty (0) and disconnected
                // (-1) slots are skipped.
                if (DeviceUtils.getStorageCapacity(context, selectedChannel) > 0L) {
                    startActivity(intent);
                    pauseAudio();
                }
                break;
            case R.id.record_btn:
                showMyDialog();
                loadDiskInfo(DeviceUtils.getStorageCapacity(context, selectedChannel));
                break;
            case R.id.screenshot_btn:
                captureScreenshot();
                break;
            case R.id.video_add:
                canAddDevice = true;
                showAddSerialDialog();
                break;
            case R.id.video_cancel:
                editMode = false;
                showIdleLayout();
                break;
            case R.id.video_edit:
                editMode = true;
                showEditControls();
                break;
            case R.id.video_refresh:
                checkServer();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the screen in order: views are found before listeners are attached, then preferences,
     * the handler and SDK are set up before anything can post. thumbnailDir is per account on
     * external storage. The layout starts collapsed. If permissions are missing, the login chain
     * waits for the PermissionsActivity result; otherwise it starts after the 500 ms delay.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_video_layout, null);
        context = getActivity();
        FontUtil.applyFont((ViewGroup) view, getActivity(), "fonts/Kelson Sans Regular.ttf");
        findView(view);
        initView(view);
        requestBuilder = new RequestBuilder();
        sharePreferenceUtil = new SharePreferenceUtil(context, "owon_info");
        uiHandler = new UiHandler();
        QYSDK.InitSDK(0);
        thumbnailDir = Environment.getExternalStorageDirectory() + File.separator + "homecam_files"
                + File.separator + sharePreferenceUtil.getAccount() + File.separator + "thumbnail" + File.separator;
        hideLiveControls();
        selectedChannel = sharePreferenceUtil.getLastChannel();
        if (videoSurface != null) {
            // Keeps the video surface drawn above the thumbnails and other views.
            videoSurface.setZOrderOnTop(true);
            videoSurface.setZOrderMediaOverlay(true);
        }
        permissionChecker = new PermissionChecker(context);
        if (permissionChecker.anyPermissionMissing(requiredPermissions)) {
            startPermissionsActivity();
            return view;
        }
        delayedServerCheck();
        return view;
    }

    @Override
    public void onDestroy() {
        // The session is static, so it is released and cleared here to avoid outliving the
        // fragment.
        if (session != null) {
            session.Release();
            session = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            this.hidden = true;
            Log.i("debug uuuuu", "hide");
        } else {
            this.hidden = false;
            Log.i("debug uuuuu", "show");
        }
    }

    /**
     * Stops audio, releases the video view and stops all timers, but keeps the session; onResume
     * rebuilds the view from there.
     */
    @Override
    public void onPause() {
        AudioPlay.getInstance().stop();
        muteButton.setVisibility(View.GONE);
        volButton.setVisibility(View.VISIBLE);
        if (qyView != null) {
            qyView.Relase();
            qyView = null;
        }
        stopAllTimers();
        super.onPause();
    }

    /**
     * With a live session and no wizard in progress, reloading the list leads through 40037 and
     * 40038 to a new video view, replacing the one released in onPause.
     */
    @Override
    public void onResume() {
        if (session != null) {
            try {
                if (!addingDevice) {
                    showMyDialog();
                    loadDeviceListData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }

    /**
     * Uses request code 10, which onActivityResult handles.
     */
    public void startPermissionsActivity() {
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, requiredPermissions);
        startActivityForResult(intent, 10);
    }

    /**
     * Starts creating a video view for a channel id. A call made while one is in progress is
     * dropped. Any previous view is released first, and the result arrives through
     * VideoViewCreatedCallback, which is given this fragment and the slot number. With no session,
     * 40031 restarts the login.
     */
    public void createVideoView(long deviceCode, final int channelNumber) {
        if (session != null) {
            if (viewCreating) {
                return;
            }
            viewCreating = true;
            if (qyView != null) {
                qyView.Relase();
                qyView = null;
            }
            session.CreateView(deviceCode, new VideoViewCreatedCallback(this, channelNumber));
        } else {
            uiHandler.sendEmptyMessage(40031);
        }
    }

    /**
     * Deletes a serial under the owner account when switchingAccount is set and under the
     * signed-in account otherwise. In the switch case the flag is cleared, and ret 0 posts 40050
     * while any other ret posts 40051, without reloading. Otherwise a toast is shown when
     * requested and the list is reloaded. An HTTP failure posts nothing.
     */
    public void deleteDevice(String serial, final boolean showToast) throws JSONException {
        String deleteJson = switchingAccount ? requestBuilder.buildDeleteDeviceRequest(ownerAccount, serial)
                : requestBuilder.buildDeleteDeviceRequest(sharePreferenceUtil.getAccount() + "@camcloud.example", serial);
        HttpHelper.sendPost(context, "https://rest.camcloud.example/openapi/device/del", deleteJson, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (statusCode == 200) {
                    JSONTokener jsonTokener = new JSONTokener(response.toString());
                    try {
                        int result = ((JSONObject) jsonTokener.nextValue()).getInt("ret");
                        if (switchingAccount) {
                            switchingAccount = false;
                            if (result == 0) {
                                uiHandler.sendEmptyMessage(40050);
                            } else {
                                uiHandler.sendEmptyMessage(40051);
                            }
                            return;
                        }
                        if (result == 0) {
                            if (showToast) {
                                ToastUtil.show(context, R.string.video_delete_success);
                            }
                        } else if (showToast) {
                            ToastUtil.show(context, R.string.delete_fail);
                        }
                        loadDeviceListData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs every message-coded step on the thread that created it in onCreateView, which is where
     * all view updates for async results happen.
     */
    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 40000:
                    if (qyView != null) {
                        // Whole kilobytes of the counted bytes; for a count of 5000 this gives 4,
                        // and the second term gives 904 / 1024 = 0, so the text reads "4.0 KB/s".
                        int rateKb = qyView.GetVideoRate() / 1024;
                        int rateDecimal = Math.round(qyView.GetVideoRate() % 1024) / 1024;
                        int decimal = 1;
                        if (rateDecimal != 10) {
                            decimal = rateDecimal;
                        }
                        String rateText = qualityLabel != null && !qualityLabel.equals("")
                                ? rateKb + "." + decimal + " KB/s (" + qualityLabel + ")" : rateKb + "." + decimal + " KB/s";
                        streamText.setText(rateText);
                        // Resetting after each read makes every reading cover only the last
                        // 3-second interval.
                        qyView.ResetVideoRate();
                    }
                    break;
                case 40001:
                    // While recording, each tick flips the text's visibility; otherwise the text
                    // is kept hidden.
                    if (recording) {
                        if (blinking) {
                            blinking = false;
                            recordText.setVisibility(View.VISIBLE);
                            break;
                        }
                        blinking = true;
                        recordText.setVisibility(View.GONE);
                        break;
                    }
                    blinking = true;
                    recordText.setVisibility(View.GONE);
                    break;
                case 40002:
                    applyVideoQuality(DeviceUtils.getStorageCapacity(context, selectedChannel), message.arg1);
                    break;
                // View created: clears the creation guard and starts the thumbnail trigger,
                // bit-rate display and record poll, then loads the title and quality options.
                case 40008:
                    disMissMyDialog();
                    refreshView.onRefreshComplete();
                    viewCreating = false;
                    startRecordCheckTimer();
                    startRateMonitor();
                    loadChannelTitle();
                    loadQualityOptions(DeviceUtils.getStorageCapacity(context, selectedChannel));
                    startRecordCheckPolling();
                    break;
                case 40012:
                    disMissMyDialog();
                    refreshView.onRefreshComplete();
                    viewCreating = false;
                    pendingViewOpen = false;
                    ToastUtil.show(context, R.string.video_create_video_fail);
                    hideVideoControls();
                    break;
                // Record poll tick from startRecordCheckPolling.
                case 40018:
                    updateBlinkState(1);
                    queryRecordState(DeviceUtils.getStorageCapacity(context, selectedChannel));
                    break;
                // Result of loadDiskInfo. In edit mode a camera with a disk opens the schedule
                // screen and one without shows a toast. Outside edit mode a disk allows recording
                // to toggle on the current state, and no disk shows a toast.
                case 40020: {
                    Long channel = (Long) message.getData().get("channel");
                    long channelId = channel;
                    if (editMode) {
                        disMissMyDialog();
                        if (diskInfo.getDiskNum() != 0) {
                            editMode = false;
                            stopAllTimers();
                            Intent intent = new Intent(context, VideoScheduleListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("channelID", channel);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            pauseAudio();
                            break;
                        }
                        ToastUtil.show(context, getResources().getString(R.string.video_set_schedule_no_disk));
                        break;
                    }
                    if (diskInfo.getDiskNum() != 0) {
                        if (recording) {
                            switchRecording(channelId, 0);
                        } else {
                            switchRecording(channelId, 1);
                        }
                        break;
                    }
                    disMissMyDialog();
                    ToastUtil.show(context, getResources().getString(R.string.text_video_record_no_disk));
                    break;
                }
                case 40026:
                    showWifiListDialogView();
                    break;
                // Phone is on the camera hotspot: show the router search dialog and, after a
                // one-second pause, broadcast the list request.
                case 40028:
                    showSearchingRouteView();
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    startWifiSearch(0, null, "");
                    break;
                // Phone is back on the router: show the adding dialog and, after a one-second
                // pause, log in with a fresh retry count so loginViewer can continue to
                // device/add.
                case 40029:
                    showAddingIpcDialog();
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    retryCount = 0;
                    loginViewer();
                    break;
                case 40031:
                    resetVideoView();
                    break;
                case 40032:
                    checkServer();
                    break;
                // Posted by checkServer with flag 0, which continues to loginWithName; flag 1
                // reloads the device list instead.
                case 40033: {
                    int flag = (Integer) message.getData().get("flag");
                    try {
                        if (flag == 0) {
                            loginWithName(sharePreferenceUtil.getAccount());
                            break;
                        }
                        if (flag == 1) {
                            loadDeviceListData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Device time stamp for the playing view, formatted in the account time zone. The
                // first one after a new view reveals the idle layout and clears the surface's
                // black background to transparent so video shows.
                case 40036: {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone(new SharePreferenceUtil(context, "owon_info").getTimeZone()));
                    long time = Long.valueOf(message.getData().get("time").toString());
                    realtimeText.setText(format.format(new Date(time)));
                    if (pendingViewOpen) {
                        pendingViewOpen = false;
                        showIdleLayout();
                        refreshView.onRefreshComplete();
                        videoSurface.setZOrderOnTop(true);
                        videoSurface.setZOrderMediaOverlay(true);
                        videoSurface.destroyDrawingCache();
                        videoSurface.setBackgroundColor(0);
                    }
                    break;
                }
                case 40037:
                    processDeviceList();
                    break;
                // Chooses what to play after the list is stored. An unknown or empty remembered
                // slot falls back to the first stored slot from 0 to 3. The channel id is the
                // device number plus the stored channel number, e.g. 1000 plus 1 gives 1001. When
                // no slot yields an id, only the thumbnails are loaded.
                case 40038: {
                    IpcDatabase ipcDatabase = IpcDatabase.getInstance(context);
                    DeviceInfo selectedInfo = ipcDatabase.getDeviceByListNo(selectedChannel);
                    if (selectedInfo == null) {
                        selectedChannel = 255;
                    }
                    long channelId = 0L;
                    if (selectedChannel == 255) {
                        // No remembered channel: play the first stored one
                        for (int i = 0; i < 4; i++) {
                            DeviceInfo candidate = ipcDatabase.getDeviceByListNo(i);
                            if (candidate != null) {
                                selectedChannel = i;
                                channelId = candidate.getDeviceNo() + candidate.getDeviceChannelNo();
                                break;
                            }
                        }
                    } else if (selectedInfo != null) {
                        channelId = selectedInfo.getDeviceNo() + selectedInfo.getDeviceChannelNo();
                        if (selectedInfo.getDeviceStatus() == 0) {
                            videoSurface.setBackgroundColor(Color.BLACK);
                            videoSurface.invalidate();
                        }
                    }
                    if (channelId == 0L) {
                        videoSurface.setBackgroundColor(Color.BLACK);
                        videoSurface.invalidate();
                        loadThumbnailFiles();
                        break;
                    }
                    pendingViewOpen = true;
                    createVideoView(channelId, selectedChannel);
                    showIdleLayout();
                    loadThumbnailFiles();
                    break;
                }
                case 40039:
                    showAddIpcTipDialog();
                    break;
                // The camera accepted the router settings: look up the router's security type and
                // rejoin it, so the receiver's router branch posts 40029.
                case 40040:
                    registerWifiReceiver();
                    wifiState = DeviceUtils.getWifiSecurityCode(context, wifiSsid, wifiPassword);
                    switch (wifiState) {
                        case 0:
                            ToastUtil.show(context, R.string.open_wifi);
                            break;
                        case 1:
                            dialogDismiss();
                            uiHandler.sendEmptyMessage(40028);
                            break;
                        case 2:
                            new WifiHelper(getActivity()).connectNetwork(wifiSsid, wifiPassword, WifiHelper.CipherType.WIFICIPHER_WPA, 0);
                            break;
                        case 3:
                            new WifiHelper(getActivity()).connectNetwork(wifiSsid, wifiPassword, WifiHelper.CipherType.WIFICIPHER_WEP, 0);
                            break;
                        case 4:
                            new WifiHelper(getActivity()).connectNetwork(wifiSsid, wifiPassword, WifiHelper.CipherType.WIFICIPHER_NOPASS, 0);
                            break;
                        case 5:
                            ToastUtil.show(context, R.string.open_location_sevice);
                            break;
                        case 6:
                            ToastUtil.show(context, R.string.video_wifi_no_find);
                            break;
                        default:
                            break;
                    }
                    break;
                case 40041:
                    try {
                        addDevice();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Login retries ran out during the wizard; the dialog is closed.
                case 40042:
                    dialogDismiss();
                    break;
                case 40043:
                case 40044:
                    showWaitingIpcDialog();
                    break;
                case 40045:
                    showExistAccountIpcDialog();
                    break;
                case 40046:
                    dialogDismiss();
                    addingDevice = false;
                    ToastUtil.show(context, R.string.video_add_ipc_fail_other);
                    break;
                // Take-over: log in as the camera's owner, after which loginViewer sees both flags
                // set and posts 40049 to delete the camera from that account.
                case 40047:
                    switchingAccount = true;
                    showServerLoginView();
                    try {
                        loginWithAccountCode(ownerAccount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 40048:
                    ToastUtil.show(context, R.string.video_find_psw_fail);
                    showExistAccountIpcDialog();
                    break;
                // Delete the camera from the owner's account; deleteDevice reports through 40050
                // or 40051.
                case 40049:
                    showDeletingIpcDialog();
                    try {
                        deleteDevice(serialNumber, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Old binding removed: log back into the signed-in account, where loginViewer now
                // posts 40041 to add the camera here.
                case 40050:
                    showAddingIpcDialog();
                    try {
                        loginWithName(sharePreferenceUtil.getAccount());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 40051:
                    ToastUtil.show(context, R.string.video_delete_old_account_ipc_fail);
                    showForgotPasswordDialog(ownerAccount);
                    break;
                case 40052:
                    disMissMyDialog();
                    ToastUtil.show(context, R.string.text_video_screenshot_success);
                    break;
                case 40053:
                    disMissMyDialog();
                    ToastUtil.show(context, R.string.video_screenshot_fail);
                    break;
                case 40054:
                    loadThumbnailFiles();
                    break;
                case 40055:
                    captureThumbnail();
                    break;
                // The 10-second wait after adding has ended: close the dialogs, leave the wizard
                // and restart the login chain through 40031.
                case 40056:
                    disMissMyDialog();
                    dialogDismiss();
                    addingDevice = false;
                    showIdleLayout();
                    uiHandler.sendEmptyMessage(40031);
                    break;
                default:
                    break;
            }
        }
    }

    // Counts title taps made within the last three seconds
    static class ClickCounterThread extends Thread {
        /**
         * Shared across all threads started by title taps; each run raises it and lowers it again
         * after a three-second pause, never below zero.
         */
        public static volatile int clickCount;

        @Override
        public void run() {
            clickCount++;
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (clickCount > 0) {
                clickCount--;
            }
            super.run();
        }
    }

    // Accessors for the view-creation, connect and orientation callbacks of this package.
    static QYView getQyView(VideoFragment fragment) {
        return fragment.qyView;
    }

    static void setQyView(VideoFragment fragment, QYView view) {
        fragment.qyView = view;
    }

    static SurfaceView getVideoSurface(VideoFragment fragment) {
        return fragment.videoSurface;
    }

    static int getSelectedChannel(VideoFragment fragment) {
        return fragment.selectedChannel;
    }

    static void setSelectedChannel(VideoFragment fragment, int channel) {
        fragment.selectedChannel = channel;
    }

    /**
     * Stores the device clock that switchRecording uses to compute the minutes left in the day.
     */
    static void setRecordTimeMillis(VideoFragment fragment, long millis) {
        fragment.deviceTimeMillis = millis;
    }

    static Context getContextOf(VideoFragment fragment) {
        return fragment.context;
    }

    /**
     * Gives package callbacks the static handler so they post into the same message switch.
     */
    static Handler getUiHandler() {
        return uiHandler;
    }

    static SharePreferenceUtil getUserInfo() {
        return sharePreferenceUtil;
    }
}
