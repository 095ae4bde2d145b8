/*
 * Displays a list of messages. setData turns a MessageListInfoBean, whose fields are parallel
 * arrays, into one MessageInfoBean per id and shows them last-index first through a
 * MessageListAdapter. Tapping a row marks that message as not new, redraws the list, and opens
 * MessageDetailActivity with the bean under the "messageDetail" extra.
 */
package com.app.owon.cad.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.owon.base.BaseFrameLayout;
import com.app.smartowon.R;

import app.adapter.MessageListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import owon.sdk.entity.MessageInfoBean;
import owon.sdk.entity.MessageListInfoBean;

public class MessageListView extends BaseFrameLayout {

    private ListView listView;
    private MessageListAdapter adapter;

    private Context context ;
    /**
     * This is a raw list of MessageInfoBean items shared by setData and the click listener. Its
     * order matches the row positions that onItemClick receives.
     */
    private ArrayList messages;

    public MessageListView(Context context) {
        super(context);
        this.context = context;
        View.inflate(context, R.layout.cad_message_listview_layout, this);
        messages = new ArrayList();
        initListView();
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes messages directly, which holds because the adapter is built
                // from this same list.
                MessageInfoBean messageInfoBean = (MessageInfoBean) messages.get(position);
                messageInfoBean.setNew(false);

                // Rebuilds the adapter so the tapped row redraws with its new flag cleared before
                // the detail screen opens.
                adapter = new MessageListAdapter(context, messages);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                Intent msgDetail = new Intent(context, MessageDetailActivity.class);
                Bundle bundle = new Bundle();
                // The key must match the one MessageDetailActivity reads in onCreate.
                bundle.putSerializable("messageDetail",(Serializable)messages.get(position));
                msgDetail.putExtras(bundle);
                context.startActivity(msgDetail);

            }
        });
    }

    public void setData(MessageListInfoBean messageInfo) {
        // Index i reads the same slot of the id, unread, time and content arrays, so the last
        // three must be at least as long as getId().
        for (int i = 0; i < messageInfo.getId().length; i++) {
            MessageInfoBean messageInfoBean = new MessageInfoBean();
            messageInfoBean.setSequence(messageInfoBean.getSequence());
            messageInfoBean.setResult(messageInfo.isResult());
            messageInfoBean.setDescription(messageInfo.getDescription());
            messageInfoBean.setId(messageInfo.getId()[i]);
            messageInfoBean.setNew(messageInfo.getUnread()[i]);
            messageInfoBean.setTime(messageInfo.getTime()[i]);
            messageInfoBean.setContent(messageInfo.getContent()[i]);
            messages.add(messageInfoBean);
        }
        // Reverses the list so the entry from the last array index shows first. For example, ids
        // [a, b, c] added to an empty list display as c, b, a.
        Collections.reverse(messages);
        adapter = new MessageListAdapter(context,messages);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
