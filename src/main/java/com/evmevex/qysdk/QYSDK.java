/*
 * Entry point of the SDK: loading the class loads the native library named by SDKLIB, and static
 * factories hand out session objects. CreateSession, CreateQYSessionEx and CreateQYMind each
 * return a new QYSessionImplement behind a different interface. The two device-session factories
 * build QYDeviceSessionImplement, one of them with a given server string. Log messages are
 * forwarded to a single static OnLogs callback set through SetLogCallBack.
 */
package com.evmevex.qysdk;

import android.content.Context;

import com.evmevex.qysdk.implement.QYDeviceSessionImplement;
import com.evmevex.qysdk.implement.QYSessionImplement;

public class QYSDK {
    public static final String SDKLIB = "qysdk";

    static {
        System.loadLibrary(SDKLIB);
    }

    public interface OnLogs {
        void on(String msg, int type);
    }

    public static native void InitSDK(int sid);
    public static native void UninitSDK();

    /**
     * 创建QYSession
     * @param context Android Context
     */
    public static QYSession CreateSession(Context context) {
        return new QYSessionImplement(context);
    }

    /**
     * 创建QYSessionEx扩展接口
     * @param context Android Context
     */
    public static QYSessionEx CreateQYSessionEx (Context context) {
        return new QYSessionImplement(context);
    }

    /**
     * 创建QYDeviceSession扩展接口
     * @param context Android Context
     */
    public static QYDeviceSession CreateQYDeviceSession (Context context) {
        return new QYDeviceSessionImplement(context);
    }
    /**
     * 创建指定服务地址的QYDeviceSession扩展接口
     * @param context Android Context
     *  @param ServerInfo 服务地址
     */
    public static QYDeviceSession CreateQYDeviceSessionSjcj(Context context,String ServerInfo) {
        return new QYDeviceSessionImplement(context,ServerInfo);
    }

    /**
     * 创建QYMind扩展接口
     * @param context Android Context
     */
    public static QYMind CreateQYMind(Context context)  {
        return new QYSessionImplement(context);
    }

    /**
     * One callback for the whole process. A later SetLogCallBack replaces the earlier one, and
     * passing null turns forwarding off.
     */
    private static OnLogs onLogs;

    public static void SetLogCallBack(OnLogs call) {
        onLogs = call;
    }

    private static void _onPrintLog(String msg, int type) {
        // The callback is copied to a local first so that a callback cleared between the null
        // check and the call cannot cause a NullPointerException.
        OnLogs call = onLogs;
        if (call != null) {
            call.on(msg, type);
        }
    }
}
