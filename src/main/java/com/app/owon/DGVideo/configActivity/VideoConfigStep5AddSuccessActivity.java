/*
 * Final step of adding a video device. It fills in a default name built from the device UID passed
 * in the intent. When bind is pressed it checks the name, shows a progress dialog and posts a bind
 * request built from the stored account credentials. The HTTP callbacks dismiss the dialog and
 * turn the portal's result code into a toast. Two success codes and code 313 return to the main
 * tab screen and close the rest of the wizard; the other listed codes keep the user on this step.
 * onCreate must run initView before initData, because initData writes into the name field.
 */
package com.app.owon.DGVideo.configActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.command.CommandBuilder;
import http.HttpUtil;
import app.text.FontUtil;
import app.text.ToastUtil;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

public class VideoConfigStep5AddSuccessActivity extends WizardActionBarActivity implements OnClickListener {

    /**
     * UID of the device being bound, read from the "UID" extra; it goes into the request and into
     * the default name.
     */
    private String mUUID;
    private String mPassword;
    /**
     * Device type sent with the request; a value of 0xFF from getIntExtra means the extra was
     * absent.
     */
    private int mDevtype;
    private EditText mDeviceName;

    private void initData() {
        mUUID = this.getIntent().getStringExtra("UID");
        mPassword = this.getIntent().getStringExtra("password");
        mDevtype = this.getIntent().getIntExtra("devtype", 0xFF);
        // The 0xFF default only marks a missing extra; it is replaced by 100, so a missing extra
        // always sends type 100.
        if(mDevtype==0xFF){
            mDevtype=100;
        }
        // The default name is "Video-" plus the last six characters of the UID, e.g. UID
        // "ABCDEF123456" gives "Video-123456". The UID must be non-null and at least six
        // characters long, or substring throws.
        mDeviceName.setText("Video-"+mUUID.substring(mUUID.length()-6,mUUID.length()));
    }

    private void initView() {
        findViewById(R.id.bindbtn).setOnClickListener(this);
        mDeviceName = (EditText) findViewById(R.id.devcie_name);
    }
    /**
     * Reads the saved account and password from the "owon_info" preferences and posts the request
     * to "portal/api/json". The caller shows the progress dialog first and the callbacks below
     * dismiss it.
     */
    public void BindDGVideo(final String devicename){
        SharePreferenceUtil spUtil = new SharePreferenceUtil(getApplicationContext(), "owon_info");
        String username = spUtil.getAccount();
        String pwd = spUtil.getPassword();
        try {
            // Only the account password is encrypted here; the device password mPassword is passed
            // on exactly as read from the intent.
            pwd = RegexUtil.encrypt(pwd);
            String requestJsonString=new CommandBuilder().buildVideoBindRequest(username,pwd,devicename,mUUID,mPassword,mDevtype);
            HttpUtil.post(getApplicationContext(), "portal/api/json", requestJsonString, new JsonHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    // The dialog is dismissed and the result code inspected only for HTTP 200.
                    if (statusCode == 200) {
                        disMissMyDialog();
                        // The response is parsed again from its string form into a new JSONObject.
                        // A missing or non-integer "code" throws JSONException, which is printed
                        // and leaves the screen unchanged.
                        JSONTokener jsonParser = new JSONTokener(response.toString());
                        try {
                            JSONObject orderJson = (JSONObject) jsonParser.nextValue();
                            int code = orderJson.getInt("code");
                            // result codes returned by the portal for the bind request
                            switch (code) {
                                // Codes 100 and 317 both mean success. They open the main tab
                                // screen at index 1, close every other activity tracked by
                                // AppManager, then finish this one.
                                case 100:
                                case 317:
                                    ToastUtil.showToast(getContext(), getString(R.string.dg_video_bind_success));
                                    Intent intent=new Intent(getContext(), TabMainActivity.class);
                                    intent.putExtra("index", 1);
                                    VideoConfigStep5AddSuccessActivity.this.startActivity(intent);
                                    AppManager.getInstance().finishOtherActivities(VideoConfigStep5AddSuccessActivity.this);
                                    finish();
                                    break;
                                // Code 313 shows its own message but leaves the wizard exactly as
                                // the success codes do.
                                case 313:
                                    ToastUtil.showToast(getContext(), getString(R.string.dg_video_bind_another_user));
                                    Intent intent2=new Intent(getContext(), TabMainActivity.class);
                                    intent2.putExtra("index", 1);
                                    VideoConfigStep5AddSuccessActivity.this.startActivity(intent2);
                                    AppManager.getInstance().finishOtherActivities(VideoConfigStep5AddSuccessActivity.this);
                                    finish();
                                    break;
                                // The remaining listed codes only show a message and keep the user
                                // here to edit the name and retry; a code not listed shows
                                // nothing.
                                case 311:
                                    ToastUtil.showToast(getContext(), getString(R.string.dg_video_bind_failed));
                                    break;
                                case 301:
                                    ToastUtil.showToast(getContext(), getString(R.string.dg_video_bind_not_login));
                                    break;
                                case 316:
                                    ToastUtil.showToast(getContext(), getString(R.string.dg_video_bind_account_psw_error));
                                    break;
                                case 110:
                                    ToastUtil.showToast(getContext(), getString(R.string.dg_video_bind_unknow_error));
                                    break;
                                case 318:
                                    ToastUtil.showToast(getContext(), getString(R.string.dg_video_bind_uid_error));
                                    break;
                                case 312:
                                    ToastUtil.showToast(getContext(), getString(R.string.dg_video_bind_limit));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The two onFailure overloads handle an error body parsed as JSON and one
                // delivered as raw text. Both dismiss the dialog and show the same failure
                // message.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    disMissMyDialog();
                    ToastUtil.showToast(getContext(), getString(R.string.dg_video_bind_failed));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                    disMissMyDialog();
                    ToastUtil.showToast(getContext(), getString(R.string.dg_video_bind_failed));
                }
            });
        }catch (Exception e){

        }
    }
    @Override
    public void onClick(View v) {
        // The name is validated before the dialog is shown, so an invalid name only produces a
        // toast and sends no request.
        switch (v.getId()) {
            case R.id.bindbtn:
                final String devicename=mDeviceName.getText().toString();
                if (!RegexUtil.isValidName(devicename)) {
                    ToastUtil.showToast(this, R.string.device_regex_string);
                    return;
                }
                showMyDialog();
                BindDGVideo(devicename);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        // Keeps the screen on while this step is open; onDestroy clears the flag again.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public View setMainContainer() {
        // Inflates this step's content, sets its title and makes the left action-bar button simply
        // close the step.
        View v = getLayoutInflater().inflate(R.layout.dg_video_config_setup5_success, null);
        setActionBarTitle(R.string.dg_video_config_wifi_title_setup5);
        setLeftImageButton(false, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return v;
    }

    @Override
    public void getMessage(ResponseBean bean) {

    }

}
