/*
 * Turns the Wi-Fi name, password, encryption type and camera MAC passed in by the previous step
 * into a Gson JSON string and shows it as a QR code. The bitmap is built on a background thread
 * and then set on the image view from the UI thread. The screen is kept on while this step is
 * open. The next button passes the same MAC on to step 4, which uses it to recognise the camera's
 * reply.
 */
package com.app.owon.DGVideo.configActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.owon.DGVideo.Bean.VideoConfigwifiBean;
import com.app.owon.base.WizardActionBarActivity;
import com.app.smartowon.R;

import com.google.gson.Gson;

import owon.sdk.entity.ResponseBean;

import qrcode.QRCodeUtil;

import app.text.FontUtil;

/**
 * 添加摄像头向导3
 *
 *
 */
public class VideoConfigStep3QRcodeActivity extends WizardActionBarActivity implements View.OnClickListener {

    private ImageView mShowQRIV;/* 显示二维码 */
    private String mMac;/* 摄像头mac，用于连接 */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextbtn:
                /* 配置下一步 */
                Intent mIntent = new Intent(this, VideoConfigStep4ConnectActivity.class);
                // Step 4 reads this "mac" extra as the token that a camera's UDP announcement must
                // carry before it is accepted.
                mIntent.putExtra("mac", mMac);
                startActivity(mIntent);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtil
                .applyFont((ViewGroup) getWindow().getDecorView(), this,
                        "fonts/Kelson Sans Regular.ttf");
        // Keeps the display lit while the QR code is on screen; onDestroy clears the flag again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initView must run first, because the UI callback started in initData writes to
        // mShowQRIV.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.nextbtn).setOnClickListener(this);
        mShowQRIV = (ImageView) findViewById(R.id.qrcode);
    }

    private void initData() {
        String wifiName = getIntent().getStringExtra("ssid");
        String wifiPassword = getIntent().getStringExtra("pwd");
        // Falls back to encryption type 0 when the extra is absent.
        int encryptType = getIntent().getIntExtra("enctype", 0);
        // token生成方式
        mMac = getIntent().getStringExtra("mac");
        // 将wifi信息转换为json字符串
        Gson gson = new Gson();
        // A missing ssid, pwd or mac extra arrives as null, and Gson leaves null fields out of the
        // JSON by default.
        final String json = gson.toJson(new VideoConfigwifiBean(wifiName, wifiPassword, encryptType, mMac));
        /* 开始生成二维码 */
        new Thread(new Runnable() {

            @Override
            public void run() {
                // QR encoding runs off the main thread with a requested size of 690; only setting
                // the image needs the UI thread.
                final Bitmap bitmap = QRCodeUtil.createQrBitmap(json, 690);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A null bitmap leaves the image view empty, with no message to the user.
                        if (bitmap != null) {
                            mShowQRIV.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 设置布局
     */
    @Override
    public View setMainContainer() {
        // The view is inflated without a parent and returned for the wizard base class to host.
        View mView = getLayoutInflater().inflate(R.layout.dg_video_config_setup3_qrcode, null);
        setActionBarTitle(R.string.dg_video_config_wifi_title_setup3);
        setLeftImageButton(false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Back only closes this step; nothing has been sent to the camera yet.
                finish();
            }
        });
        return mView;
    }

    @Override
    public void getMessage(ResponseBean responseBean) {
    }
}
