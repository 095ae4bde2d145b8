/*
 * Asynchronous viewer API: nearly every method takes its inputs plus a callback and returns void,
 * and the callback gets an int return code first and, for queries, a result object. A device is
 * addressed by the long id most calls take. CreateView, CreateRePlayHandle, CreateTalkHandle and
 * CreateWatchVideoConferencing hand out views as QYView objects, while GetMind and GetSesionEx
 * return their sub-APIs at once. Push events go to the QYSessionDelegate or
 * QYSessionDeviceDelegate registered through the two setters.
 */
package com.evmevex.qysdk;

import java.util.ArrayList;

/**
 * A viewer session of the camera cloud: login, device list, channel settings, record plans and
 * the views (live, replay, talk) of one device. Results come back through the nested On* callbacks
 * on the handler thread of the session.
 */
public interface QYSession {

    /**
     * Sends a method name with a raw byte payload and hands back the return code with raw bytes,
     * with no typed model on either side.
     */
    void Call(String method, byte[] data, OnCall callback);

    /**
     * Yields a QYDevice, the phone acting as a sending device, rather than a QYView.
     */
    void CreateDeviceView(int type, OnCreateDeviceView callback);

    void CreateRePlayHandle(long id, int mode, OnCreateView callback);

    void CreateTalkHandle(long id, OnCreateView callback);

    void CreateView(long id, OnCreateView callback);

    /**
     * Unlike the other view factories this takes no device id: the relay host and port, room,
     * channel and key are given directly, and the result is still a QYView.
     */
    void CreateWatchVideoConferencing(String relayip, int relayport, String roomId, String channelId, String key,
                                      int current_node, OnCreateWatchVideoConferencing callback);

    void DeleteRecordFile(long id, int status, String begin, String end, OnDeleteRecordFile callback);

    void DeviceLogin(String account, OnDeviceLogin callback);

    void GetAlarmConfig(long id, int channelIndex, OnGetAlarmConfig callback);

    void GetAlarmList(long id, int days, int mode, OnGetAlarmList callback);

    void GetChanelPTZConfig(long id, OnGetChanelPTZConfig callback);

    void GetChannelList(long id, OnGetChannelList callback);

    void GetChannelRecordConfig(long id, OnGetChannelRecordConfig callback);

    void GetChannelRecordStatus(long id, int index, OnGetChannelRecordStatus callback);

    void GetDeviceCapture(long id, String url, OnGetDeviceCapture callback);

    void GetDeviceDiskInfo(long id, OnGetDeviceDiskInfo callback);

    void GetDeviceList(int index, int count, OnGetDeviceList callback);

    void GetOSDInfo(long id, OnGetOSDInfo callback);

    /**
     * The QYDaysIndex returned here holds the Day entries that QYView.GetStoreFileIndex takes to
     * fetch one day's QYTimeIndex.
     */
    void GetStoreFileListDayIndex(long id, int index, int year, int month, OnGetStoreFileListDayIndex callback);

    void GetVideoOrientation(long id, OnGetVideoOrientation callback);

    void GetVideoQuality(long id, OnGetVideoQuality callback);

    void GetViewerAuth(OnGetViewerAuth callback);

    /**
     * GetMind and GetSesionEx return their sub-APIs directly instead of through a callback.
     */
    QYMind GetMind();

    QYSessionEx GetSesionEx();

    /**
     * The QYSDK_ calls take request models or plain ids and report QYRes models; delete and update
     * report only a QYResponseModel with code and message.
     */
    void QYSDK_Add_Device(QYAddDevModel info, OnQYSDK_AddDev callback);

    void QYSDK_Delete_Device(long info, OnQYSDK_DelDev callback);

    void QYSDK_DevNum_Get_DevType(long info, OnQYSDK_GetDevTypeByDevid callback);

    void QYSDK_Get_All_DeviceList(int info1, int info2, OnQYSDK_GetAllList callback);

    void QYSDK_Get_DevType_List(OnQYSDK_GetDevTypeList callback);

    void QYSDK_Get_DeviceList_into_ChannelList(long info, OnQYSDK_GetChnList callback);

    void QYSDK_Get_Organized_Tree(int info1, int info2, OnQYSDK_GetOranize callBack);

    void QYSDK_Get_User_Info( OnQYSDK_UserInfo callback);

    /**
     * QYSDK_Login and ViewerLogin are separate logins; the first reports a QYResLoginModel, the
     * second a QYLoginReturnInfo with the same fields.
     */
    void QYSDK_Login(QYLoginModel info, OnQYSDK_Login callback);

    void QYSDK_Serial_Get_Device_Serial(ArrayList<Long> info, OnQYSDK_GetDevSeri callback);

    void QYSDK_Set_User_Info(QYSetUserInfoModel info, OnQYSDK_SetUserInfo callBack);

    void QYSDK_Update_Device_Info(QYModifyDevInfoModel info, OnQYSDK_ModifyDevInfo callback);

    void QueryChannelCloudRecordStatus(long id, int channelIndex, OnQueryChannelCloudRecordStatus callback);

    /**
     * Both this and QueryChannelCloudRecordStatus report a QYSetChannelRecordPan, the same type
     * SetChannelRecordPlan and SetCloudOrDevRecordPlan take, so a queried plan can be edited and
     * sent back.
     */
    void QueryChannelRecordPlan(long id, OnQueryChannelRecordPlan callback);

    void QueryDevRunStatusInfo(long id, OnQueryDevRunStatusInfo callback);

    void QueryRecordStatus(long id, OnQueryRecordStatus callback);

    void Release();

    void SetAlarmConfig(long id, int channelIndex, QYAlarmConfig info, OnSetAlarmConfig callback);

    void SetAreraTiemInfo(long id, int timeZoon, String devCityName, int devDst, OnSetAreraTiemInfo callback);

    void SetChannelRecordConfig(long id, QYRecordConfig info, OnSetChannelRecordConfig callback);

    void SetChannelRecordPlan(long id, QYSetChannelRecordPan info, OnSetChannelRecordPlan callback);

    /**
     * Takes the same plan type as SetChannelRecordPlan but answers through its own callback
     * interface.
     */
    void SetCloudOrDevRecordPlan(long id, QYSetChannelRecordPan info, OnSetChannelDevRecordPlan callback);

    /**
     * Registers the delegate for a session logged in as a device; SetEventDelegate below registers
     * the one for alarms, device status and disconnects.
     */
    void SetDeviceEventDelegate(QYSessionDeviceDelegate delegate);

    void SetEventDelegate(QYSessionDelegate delegate);

    void SetLocalRePlayPath(String filePath);

    void SetOSDInfo(long id, QYOSDInfo info, OnSetOSDInfo callback);

    void SetRecordSwitch(long id, int channelIndex, int start, OnSetRecordSwitch callback);

    void SetRecordSwitchTime(long id, int startTime, int endTime, OnSetRecordSwitchTime callback);

    /**
     * SetServer returns an int directly, while SetServerProxy returns nothing.
     */
    int SetServer(String host, int port);

    void SetServerProxy(String host, int port);

    void SetVideoOrientation(long id, int mode, OnSetVideoOrientation callback);

    /**
     * module is a plain int, like the current value and the list that GetVideoQuality reports.
     */
    void SetVideoQuality(long id, int module, OnSetVideoQuality callback);

    void ViewerLogin(String name, String password, OnViewerLogin callback);

    interface OnCall { void on(int ret, byte[] data); }
    interface OnCreateDeviceView { void on(int ret, QYDevice device); }
    interface OnCreateView { void on(int ret, QYView view); }
    interface OnCreateWatchVideoConferencing { void on(int ret, QYView view); }
    interface OnDeleteRecordFile { void on(int ret); }
    interface OnDeviceLogin { void on(int ret); }
    interface OnGetAlarmConfig { void on(int ret, QYAlarmConfig config); }
    interface OnGetAlarmList { void on(int ret, ArrayList<QYAlarmList> list); }
    interface OnGetChanelPTZConfig { void on(int ret, QYPTZConfig config); }
    interface OnGetChannelList { void on(int ret, ArrayList<QYChannelInfo> list); }
    interface OnGetChannelRecordConfig { void on(int ret, QYRecordConfig config); }
    /**
     * These two callbacks carry only the return code, with no result object.
     */
    interface OnGetChannelRecordStatus { void on(int ret); }
    interface OnGetDeviceCapture { void on(int ret); }
    interface OnGetDeviceDiskInfo { void on(int ret, QYDeviceDiskInfo diskInfo); }
    interface OnGetDeviceList { void on(int ret, ArrayList<QYDeviceInfo> list); }
    interface OnGetOSDInfo { void on(int ret, QYOSDInfo info); }
    interface OnGetStoreFileListDayIndex { void on(int ret, QYDaysIndex index); }
    interface OnGetVideoOrientation { void on(int ret, QYVideoOrientation orientation); }
    /**
     * Carries the current quality and the list of qualities as integers.
     */
    interface OnGetVideoQuality { void on(int ret, int current, ArrayList<Integer> qualitys); }
    interface OnGetViewerAuth { void on(int ret, QYRoleAuth auth); }
    interface OnQYSDK_AddDev { void on(int ret, QYResAddDevModel model); }
    interface OnQYSDK_DelDev { void on(int ret, QYResponseModel model); }
    interface OnQYSDK_GetDevTypeByDevid { void on(int ret, QYResDevTypeNumModel model); }
    interface OnQYSDK_GetAllList { void on(int ret, QYResAllDevModel model); }
    interface OnQYSDK_GetDevTypeList { void on(int ret, QYResDevTypeModel model); }
    interface OnQYSDK_GetChnList { void on(int ret, QYResDevInChnModel model); }
    interface OnQYSDK_GetOranize { void on(int ret, QYResGetOrganModel model); }
    interface OnQYSDK_UserInfo { void on(int ret, QYResGetUserInfoModel model); }
    interface OnQYSDK_Login { void on(int ret, QYResLoginModel model); }
    interface OnQYSDK_GetDevSeri { void on(int ret, QYResGetDevSeriModel model); }
    interface OnQYSDK_SetUserInfo { void on(int ret, QYResSetUserInfoModel model); }
    interface OnQYSDK_ModifyDevInfo { void on(int ret, QYResponseModel model); }
    interface OnQueryChannelCloudRecordStatus { void on(int ret, QYSetChannelRecordPan pan); }
    interface OnQueryChannelRecordPlan { void on(int ret, QYSetChannelRecordPan pan); }
    interface OnQueryDevRunStatusInfo { void on(int ret, QYDevRunStatusInfo info); }
    /**
     * The status is a plain int here, not the QYRecordStatus enum that QYViewDelegate uses.
     */
    interface OnQueryRecordStatus { void on(int ret, int status); }
    interface OnSetAlarmConfig { void on(int ret); }
    interface OnSetAreraTiemInfo { void on(int ret); }
    interface OnSetChannelRecordConfig { void on(int ret); }
    interface OnSetChannelRecordPlan { void on(int ret); }
    interface OnSetChannelDevRecordPlan { void on(int ret); }
    interface OnSetOSDInfo { void on(int ret); }
    interface OnSetRecordSwitch { void on(int ret); }
    interface OnSetRecordSwitchTime { void on(int ret); }
    interface OnSetVideoOrientation { void on(int ret); }
    interface OnSetVideoQuality { void on(int ret); }
    interface OnViewerLogin { void on(int ret, QYLoginReturnInfo info); }
}
