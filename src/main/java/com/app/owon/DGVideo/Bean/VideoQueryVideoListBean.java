/*
 * Response body for a paged camera list query, extending the SDK's base HTTP response type.
 * Cameras arrive as separate arrays for uid, name, password and type, alongside page number, page
 * size and total count. Getters and setters hand over the array references directly, so a caller
 * that edits a returned array also changes this object. Nothing here checks that the arrays have
 * equal lengths.
 */
package com.app.owon.DGVideo.Bean;

import owon.sdk.entity.BaseHttpResponseBean;

/**
 * 获取摄像头数据
 *
 */

public class VideoQueryVideoListBean extends BaseHttpResponseBean {

    private String[] devpsw;
    private int[] devtype;
    private String[] name;
    private int pageno;
    private int pagesize;
    private int total;
    private String[] uid;

    public String[] getDevpsw() {
        return this.devpsw;
    }

    public int[] getDevtype() {
        return this.devtype;
    }

    public String[] getName() {
        return this.name;
    }

    public int getPageno() {
        return this.pageno;
    }

    public int getPagesize() {
        return this.pagesize;
    }

    public int getTotal() {
        return this.total;
    }

    public String[] getUid() {
        return this.uid;
    }

    public void setDevpsw(String[] strArr) {
        this.devpsw = strArr;
    }

    public void setDevtype(int[] iArr) {
        this.devtype = iArr;
    }

    public void setName(String[] strArr) {
        this.name = strArr;
    }

    public void setPageno(int i) {
        this.pageno = i;
    }

    public void setPagesize(int i) {
        this.pagesize = i;
    }

    public void setTotal(int i) {
        this.total = i;
    }

    public void setUid(String[] strArr) {
        this.uid = strArr;
    }
}
