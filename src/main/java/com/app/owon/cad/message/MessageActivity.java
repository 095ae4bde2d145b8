/*
 * Shows a list of messages fetched through the device layer. setMainContainer builds a
 * MessageListView, opens a progress dialog and asks mowonsdkutil for the message list. The reply
 * arrives in getMessage with sequence 1056, and a successful reply is handed to the list view. The
 * dialog is dismissed on every reply, the outstanding request is cancelled in onDestroy, and a
 * Handler turns result codes into toasts.
 */
package com.app.owon.cad.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.command.CommandBuilder;
import app.net.DeviceCommands;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.MessageListInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class MessageActivity extends BaseActionBarActivity {

    private MessageListView messageView; 
    private CommandBuilder mSocketAPI;

    /**
     * The Handler is created with the activity, so handleMessage runs on that thread. Each listed
     * code picks a toast string, 10011 shows the String carried in msg.obj, and any other code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10031:
                    ToastUtil.showToast(MessageActivity.this, R.string.application_error);
                    break;
                case 10010:
                    ToastUtil.showToast(MessageActivity.this, R.string.msg_success);
                    break;
                case 10041:
                    ToastUtil.showToast(MessageActivity.this, R.string.network_error);
                    break;
                case 10011:
                    ToastUtil.showText(MessageActivity.this, (String) msg.obj);
                    break;
                case 10001:
                    ToastUtil.showToast(MessageActivity.this, R.string.server_error);
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels the outstanding request through the shared DeviceCommands instance before the
        // base class tears the activity down.
        closeRequest();
        super.onDestroy();
    }

    @Override
    public View setMainContainer() {
        // setMainContainer builds the content view, and the view it returns becomes the screen's
        // body.
        mSocketAPI = new CommandBuilder();
        messageView = new MessageListView(this);
        setActionBarTitle(R.string.message_btn_text);
        // The facade must exist before sendRequest runs, because sendRequest calls
        // requestMessageList on it.
        mowonsdkutil = new DeviceFacade(this);
        sendRequest();
        return messageView;
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    public void getMessage(int sequence, BaseBean messageBean) {
        super.getMessage(sequence, messageBean);
        // Closes the dialog opened by sendRequest for every reply, whatever its sequence.
        disMissMyDialog();
        if (sequence == 1056) {
            MessageListInfoBean messageListInfoBean = (MessageListInfoBean) messageBean;
            // Only a successful 1056 reply fills the list, so a failed reply leaves the view as it
            // was.
            if (messageBean.isResult()) {
                messageView.setData(messageListInfoBean);
            } else {
                mHandler.sendEmptyMessage(10021);
            }
        }
    }


    private void sendRequest() {
        super.showMyDialog();
        mowonsdkutil.requestMessageList();
    }

    private void closeRequest() {
        DeviceCommands.getInstance().cancelRequest();
    }
}
