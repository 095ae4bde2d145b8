/*
 * Shows a web page in a WebView, taking the address, action-bar title and a background flag from
 * the launching Intent extras "ip", "title" and "color". A progress dialog opens when loading
 * starts. It closes once progress reaches 100 or a load error is reported. On a certificate error
 * an AlertDialog lets the user continue or cancel the load.
 */
package com.app.owon.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.text.FontUtil;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class WebViewActivity extends BaseActionBarActivity implements View.OnClickListener {

    private WebView webView;
    /**
     * URL to load, read from the "ip" extra. It is null when the extra is missing.
     */
    private String mIPValue;
    /**
     * True selects a white page background. It is false when the "color" extra is missing.
     */
    private boolean mBGColor;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mowonsdkutil = new DeviceFacade(this);
        FontUtil.applyFont(((ViewGroup) this.getWindow().getDecorView()), this, "fonts/Kelson Sans Regular.ttf");
        setLeftImageButton(false, this);
        Intent intent = getIntent();
        mIPValue = intent.getStringExtra("ip");
        String title = intent.getStringExtra("title");
        setActionBarTitle(title);
        boolean color = intent.getBooleanExtra("color", false);
        if (color) {
            mBGColor = true;
        } else {
            mBGColor = false;
        }
        initView();
        initData(mBGColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View setMainContainer() {
        View view = getLayoutInflater().inflate(R.layout.help_layout, null);
        setLeftImageButton(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView1);
    }

    /**
     * The progress dialog opens here and is closed by one of the two client callbacks below.
     */
    private void initData(boolean bgcolor) {
        showMyDialog();
        webView.loadUrl(mIPValue);
        // A true flag gives opaque white 0xFFFFFFFF, and any other value gives the dark #222C36.
        if (bgcolor) {
            webView.setBackgroundColor(0xFFFFFFFF);
        } else {
            webView.setBackgroundColor(Color.parseColor("#222C36"));
        }
        WebSettings sett = webView.getSettings();
        // JavaScript is enabled, network images are allowed, mixed content is always allowed, and
        // LOAD_NO_CACHE makes every page load come from the network.
        sett.setJavaScriptEnabled(true);
        sett.setBlockNetworkImage(false);
        sett.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Closes the dialog on failure, since progress may never reach 100 in that case.
                disMissMyDialog();
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {

                // let the user decide whether to continue despite the certificate error
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                builder.setMessage(R.string.sslfailed);
                builder.setPositiveButton(R.string.text_continue,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Continue lets the WebView go on loading despite the certificate
                                // error.
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton(R.string.text_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancel stops the load that hit the certificate error.
                                handler.cancel();
                            }
                        });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog,
                                         int keyCode, KeyEvent event) {
                        // Back is acted on only when the key is released: it cancels the load and
                        // closes the dialog. Every other key returns false so default handling
                        // applies.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });

                builder.create().show();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the tapped link in this same WebView, then returns the superclass result.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Loading is complete only at exactly 100, which is when the progress dialog
                // closes.
                if (newProgress == 100) {
                    disMissMyDialog();
                }
            }

        });

    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }


    @Override
    public void doError(int command) {
        // Only 40016 is handled, with a timeout toast, and every other code is ignored.
        switch (command) {
            case 40016:
                ToastUtil.showResource(getContext(), R.string.dialog_time_out);
                break;
        }

    }

    @Override
    public void getMessage(int what, BaseBean bean) {
        super.getMessage(what, bean);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.left_iv:
                finish();
                break;
        }
    }
}
