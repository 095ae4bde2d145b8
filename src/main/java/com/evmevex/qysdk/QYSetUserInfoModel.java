/*
 * Request holder for changing a user's details. It carries an integer flag plus optional string
 * fields for image, old and new password, nickname, real name, email, phone and rand_code. Every
 * string starts as null, so a field the caller never sets stays null rather than empty. This class
 * does not decide which fields matter for a given flag.
 */
package com.evmevex.qysdk;

public class QYSetUserInfoModel {
    //要修改用户的哪一项信息
    private int flag;
    /**
     * Each string is set to null explicitly, which equals Java's default, so an unset field cannot
     * be told apart from one set to null.
     */
    private String img = null;
    private String old_passwd = null;
    private String new_passwd = null;
    private String nick_name = null;
    private String real_name = null;
    private String email = null;
    private String phone = null;
    private String rand_code = null;

    public String getEmail() {
        return email;
    }

    public int getFlag() {
        return flag;
    }

    public String getImg() {
        return img;
    }

    public String getNew_passwd() {
        return new_passwd;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getOld_passwd() {
        return old_passwd;
    }

    public String getPhone() {
        return phone;
    }

    public String getRand_code() {
        return rand_code;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNew_passwd(String new_passwd) {
        this.new_passwd = new_passwd;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOld_passwd(String old_passwd) {
        this.old_passwd = old_passwd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRand_code(String rand_code) {
        this.rand_code = rand_code;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
