/*
 * Carries four values fixed once by its constructor; the class has no method that reads or changes
 * them afterwards.
 */
package com.app.owon.DGVideo.Bean;

public class VideoConfigwifiBean {
    private String s;
    private String p;
    private int e;
    private String t;
    public VideoConfigwifiBean(String str,String psd,int _encryptType,String _authType){
        this.s = str;
        this.p = psd;
        this.e = _encryptType;
        this.t = _authType;
    }
}
