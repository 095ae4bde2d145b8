/*
 * Sends two requests to the security record servlet when the screen opens, and writes each reply's
 * status code and JSON body to the log; nothing is put into the layout. onCreate builds the
 * command builder and the preference reader, then initData fills the credentials and query fields.
 * getIeees and getArms serialize those fields into their request bodies, so they depend on
 * initData running first.
 */
package com.app.owon.security.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.app.owon.base.BaseActionBarActivity;
import app.command.CommandBuilder;
import com.app.smartowon.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SharePreferenceUtil;

import http.HttpUtil;

public class LogsActivity extends BaseActionBarActivity implements View.OnClickListener {
    public static final String DEVICEID = "Logs";
    private SharePreferenceUtil mSharePreferenceUtil;
    private String mUser;
    private String mPass;

    private long mSUTC;
    private long mEUTC;
    private String mIeees;
    private int mAlarm,mStatus,mZoneType,mAStatus,mActive,mPage;
    private CommandBuilder mSocketAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.record_list), false);
        setLeftImageButton(false, this);

        findView();
        mSocketAPI = new CommandBuilder();
        // Created before initData, which reads the stored user name and password from it; both
        // request bodies are built from those values.
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        initData();

        // The three calls share one try block, so a JSONException from getIeees skips getLogs and
        // getArms.
        try {
            getIeees();
            getLogs();
            getArms();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initData() {
        mUser = mSharePreferenceUtil.getUser();
        mPass = mSharePreferenceUtil.getPass();
        // Every filter starts at zero and the page at 2; getArms sends these values as set here,
        // since nothing in this class changes them afterwards.
        mIeees = "";
        mSUTC = 0;
        mEUTC = 0;
        mAlarm = 0;
        mStatus = 0;
        mZoneType = 0;
        mAStatus = 0;
        mActive = 0;
        mPage = 2;
    }

    @Override
    public void getMessage(ResponseBean dataWrapper) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View setMainContainer() {
        View view = getLayoutInflater().inflate(R.layout.z_security_record_list_layout_content, null);
        return view;
    }

    private void findView() {

    }
    public void getLogs(){

    }
    public void getIeees() throws JSONException {
        // Posts a login body built from the stored credentials; the handler only logs the status
        // code and response JSON, and failures go to the handler's default callbacks.
        String jsonString = mSocketAPI.buildServerLogin(mUser, mPass);
        HttpUtil.post(LogsActivity.this, "portal/servlet/SecurityRecordServlet", jsonString, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
                Log.e("LogsActivity",statusCode+"");
                Log.e("LogsActivity",response.toString());
            }
        });

    }
    public void getArms() throws JSONException {
        // The request body carries the page, time window and active/status filters set in
        // initData; as in getIeees, the reply is only logged.
        String jsonString = mSocketAPI.buildRemoteSearchRequest(mUser, mPass, 2, mPage, 50, mSUTC, mEUTC, mActive, mAStatus);
        HttpUtil.post(LogsActivity.this, "portal/servlet/SecurityRecordServlet", jsonString, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
                Log.e("LogsActivity",statusCode+"");
                Log.e("LogsActivity",response.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

}
