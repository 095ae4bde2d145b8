/*
 * Receives JPush results for alias, mobile number, tag check and tag operations, and passes each
 * result to the shared TagAliasOperatorHelper instance. Every override forwards to the helper
 * first and only then calls the superclass method, so the helper sees each result before the base
 * receiver's default handling. The same Context and JPushMessage objects go to both calls
 * unchanged. No result is filtered or inspected in this class.
 */
package com.app.owon.DGVideo.JPush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * 设置别名回调
     **/
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * 设置手机号回调
     **/
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 查询标签的回调
     **/
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * tag增删查改的操作会在此方法中回调结果。
     * @param context   上下文对象
     * @param jPushMessage 返回结果
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}
