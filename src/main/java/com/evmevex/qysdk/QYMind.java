package com.evmevex.qysdk;

import java.util.ArrayList;

/**
 * The recorder ("mind") side of a session: the IP cameras bound to it.
 */
public interface QYMind {

    void MindGetIpcList(long id, OnMindGetIpcList callback);

    void MindIpcBind(long id, QYIPCInfo info, String account, String password, OnMindIpcBind callback);

    void MindIpcUBind(long id, int channelIndex, ArrayList<QYIPCInfo> info, OnMindIpcUBind callback);

    interface OnMindGetIpcList { void on(int ret, ArrayList<QYIPCInfo> infos); }
    interface OnMindIpcBind { void on(int ret); }
    interface OnMindIpcUBind { void on(int ret); }
}
