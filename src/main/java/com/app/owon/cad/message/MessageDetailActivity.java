/*
 * Shows one message in detail. onCreate takes the MessageInfoBean passed under the "messageDetail"
 * extra, fills the time and content views from it, and passes its id to
 * mowonsdkutil.setSceneIndex. A later reply with sequence 1057 replaces the held bean and redraws
 * the views when it succeeds. When it fails, the reply's description is posted to the Handler and
 * shown as a toast. The back button only finishes the activity.
 */
package com.app.owon.cad.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;

import app.command.CommandBuilder;
import app.text.TimeUtil;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.MessageInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class MessageDetailActivity extends BaseActivity {

    private MessageInfoBean mMessageInfoBean;
    private CommandBuilder mSocketAPI;
    private ImageView mBackButton;
    private ImageView mNewFlag;
    private TextView mMessageTime;
    private TextView mMessageContent;

    /**
     * Maps result codes to toasts on the thread that created the activity. Code 10011 displays the
     * String in msg.obj, and codes not listed are dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10031:
                    ToastUtil.showToast(MessageDetailActivity.this, R.string.application_error);
                    break;
                case 10010:
                    ToastUtil.showToast(MessageDetailActivity.this, R.string.msg_success);
                    break;
                case 10011:
                    ToastUtil.showText(MessageDetailActivity.this, (String) msg.obj);
                    break;
                case 10041:
                    ToastUtil.showToast(MessageDetailActivity.this, R.string.network_error);
                    break;
                case 10001:
                    ToastUtil.showToast(MessageDetailActivity.this, R.string.server_error);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cad_message_detail_layout);
        // This is null when the extra is missing. initData and the setSceneIndex call both check
        // for that, so the views stay empty.
        mMessageInfoBean = (MessageInfoBean) getIntent().getSerializableExtra("messageDetail");
        mowonsdkutil = new DeviceFacade(this);
        initDialog();
        // initView must run before initData, because initData writes into the TextViews that
        // initView looks up.
        initView();
        initData();
        if (mMessageInfoBean != null) {
            mowonsdkutil.setSceneIndex(mMessageInfoBean.getId());
        }
    }

    private void initDialog() {
        mSocketAPI = new CommandBuilder();
    }

    private void initData() {
        if (mMessageInfoBean != null) {
            mMessageInfoBean.isNew();
            long time = mMessageInfoBean.getTime();
            // The message time is stored as a long and formatted by TimeUtil for display.
            mMessageTime.setText(TimeUtil.formatDateTime(time));
            mMessageContent.setText(mMessageInfoBean.getContent());
        }
    }

    private void initView() {
        mBackButton = (ImageView) findViewById(R.id.backButton);
        mNewFlag = (ImageView) findViewById(R.id.newFlag);
        mMessageTime = (TextView) findViewById(R.id.messageTime);
        mMessageContent = (TextView) findViewById(R.id.messageContent);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void getMessage(int sequence, BaseBean messageBean) {
        super.getMessage(sequence, messageBean);

        // Only sequence 1057 is handled here, and other sequences go to the base class alone.
        if (sequence == 1057) {
            MessageInfoBean messageInfoBean = (MessageInfoBean) messageBean;
            if (messageInfoBean.isResult()) {
                // The reply's bean replaces the one from the intent, so initData redraws the
                // screen with the server's copy.
                mMessageInfoBean = messageInfoBean;
                initData();
            } else {
                // Code 10011 makes the Handler show msg.obj as text, so the user sees the failure
                // description from the reply.
                Message msg = new Message();
                msg.what = 10011;
                msg.obj = messageInfoBean.getDescription();
                mHandler.sendMessage(msg);
            }
        }
    }


    @Override
    public void getMessage(ResponseBean responseBean) {

    }

}
