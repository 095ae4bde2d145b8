/*
 * Extra channel-settings API reached through QYSession.GetSesionEx; each call takes a device id
 * and a callback that receives an int return code and, for reads, the result objects.
 */
package com.evmevex.qysdk;

/**
 * Channel settings of a viewer session beyond the basic ones: ability, encoding and image options.
 */
public interface QYSessionEx {

    void GetChanelAbility(long id, OnGetChanelAbility callback);

    void GetChanelCodeStatu(long id, OnGetChanelCodeStatu callback);

    void GetChanelImageModule(long id, OnGetChanelImageModule callback);

    void SetChanelCode(long id, QYChannelCodeCurentSta info, OnSetChanelCode callback);

    void SetImageBaseOption(long id, QYImageBaseOpt info, OnSetImageBaseOption callback);

    interface OnGetChanelAbility { void on(int ret, QYChannelAbility ability); }
    interface OnGetChanelCodeStatu { void on(int ret, QYChannelCodeSta codeSta); }
    /**
     * Gives both the available modules and the current QYImageBaseOpt, the type SetImageBaseOption
     * takes back.
     */
    interface OnGetChanelImageModule { void on(int ret, QYImageModules modules, QYImageBaseOpt opt); }
    interface OnSetChanelCode { void on(int ret); }
    interface OnSetImageBaseOption { void on(int ret); }
}
