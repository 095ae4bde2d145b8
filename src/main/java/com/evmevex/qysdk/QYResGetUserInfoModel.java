/*
 * Plain holder for a user profile returned by a user-info query. It has string fields for email,
 * image, nickname, phone and real name, two integer codes, and a response model for other callback
 * messages. Each field is read and written only through its own getter and setter, with no checks.
 * Unset strings stay null and unset ints stay 0.
 */
package com.evmevex.qysdk;

public class QYResGetUserInfoModel {
    //用户的邮箱
    private String email;

    private String image;
    //用户的昵称
    private String nick_name;
    //用户的电话
    private String phone;

    private String real_name;

    /**
     * This is the same response-model type the other result holders in this package use for
     * messages other than their main data.
     */
    private QYResponseModel response;

    /**
     * ret_flag and type are plain ints whose codes are not defined in this class.
     */
    private int ret_flag;

    private int type;

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getReal_name() {
        return real_name;
    }

    public QYResponseModel getResponse() {
        return response;
    }

    public int getRet_flag() {
        return ret_flag;
    }

    public int getType() {
        return type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setResponse(QYResponseModel response) {
        this.response = response;
    }

    public void setRet_flag(int ret_flag) {
        this.ret_flag = ret_flag;
    }

    public void setType(int type) {
        this.type = type;
    }
}
