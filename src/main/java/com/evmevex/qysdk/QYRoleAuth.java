/*
 * Describes one role's permissions: a role name, sixteen string ability flags that each start as
 * "0", and a fixed array of twenty key/value entries of the nested QYRoleFunc type. The
 * constructor fills every array slot with a new entry whose key and value are both "0". Callers
 * can therefore write into getQyRoleFunc()[i] for i from 0 to 19 without a null check. cntNum is
 * stored separately, and nothing in this class ties it to the array or keeps the two in step.
 */
package com.evmevex.qysdk;

public class QYRoleAuth {
    /**
     * Field initialisers run before this body, so qyRoleFunc already holds 20 null slots here and
     * the loop replaces each one with a fresh entry. The bound 20 must match the array size on the
     * qyRoleFunc field; a larger bound would throw ArrayIndexOutOfBoundsException at index 20.
     */
    public QYRoleAuth()
    {
        for(int i =0;i<20;i++)
            qyRoleFunc[i]=new QYRoleFunc();
    }
    private String roleName;
    /**
     * Each ability flag is a string starting at "0". Its setter stores any string, null included,
     * without checks.
     */
    private String ability_yunTai="0"; //云台setFlag类型
    private String ability_jieTu="0";//截图setFlag类型
    private String ability_fenBianLv="0";//分辨率设置setFlag类型
    private String ability_talk="0";//对讲setFlag类型
    private String ability_voice="0";//音频setFlag类型
    private String ability_flip="0";//镜像翻转setFlag类型
    private String ability_hmzd="0";//画面抓拍setFlag类型
    private String ability_playback="0";//录像回放setFlag类型
    private String ability_alarm="0";//查看报警信息setFlag类型
    private String ability_recordplan="0";//录像计划下载
    private String ability_devmanage="0";//设备管理
    private String ability_eventmange="0";//事件配置
    private String ability_log="0";//日志管理
    private String ability_bufang="0";//布防，撤防,编辑事件权限
    private String ability_lunxun="0";
    private String ability_gksc="0";//过客抓拍,查询过客抓拍记录
    /**
     * Independent of qyRoleFunc: setting it neither resizes nor reads the array.
     */
    private int cntNum;
    /**
     * Sized at 20 here, and the constructor fills every slot.
     */
    private QYRoleFunc qyRoleFunc[]=new QYRoleFunc[20];
    /**
     * One key/value pair of strings. Both start as "0", so a fresh entry returns null only after a
     * setter stores null.
     */
    public static class QYRoleFunc
    {
        private String roleFunc ="0"; //Key的类型
        private String roleValue="0";//Value的类型

        public String getRoleFunc() {
            return roleFunc;
        }

        public void setRoleFunc(String roleFunc) {
            this.roleFunc = roleFunc;
        }

        public String getRoleValue() {
            return roleValue;
        }

        public void setRoleValue(String roleValue) {
            this.roleValue = roleValue;
        }
    }

    public String getAbility_alarm() {
        return ability_alarm;
    }

    public String getAbility_bufang() {
        return ability_bufang;
    }

    public String getAbility_devmanage() {
        return ability_devmanage;
    }

    public String getAbility_eventmange() {
        return ability_eventmange;
    }

    public String getAbility_fenBianLv() {
        return ability_fenBianLv;
    }

    public String getAbility_flip() {
        return ability_flip;
    }

    public String getAbility_gksc() {
        return ability_gksc;
    }

    public String getAbility_hmzd() {
        return ability_hmzd;
    }

    public String getAbility_jieTu() {
        return ability_jieTu;
    }

    public String getAbility_log() {
        return ability_log;
    }

    public String getAbility_lunxun() {
        return ability_lunxun;
    }

    public String getAbility_playback() {
        return ability_playback;
    }

    public String getAbility_recordplan() {
        return ability_recordplan;
    }

    public String getAbility_talk() {
        return ability_talk;
    }

    public String getAbility_voice() {
        return ability_voice;
    }

    public String getAbility_yunTai() {
        return ability_yunTai;
    }

    public int getCntNum() {
        return cntNum;
    }

    /**
     * Returns the array itself rather than a copy, so writing an element through it changes this
     * role.
     */
    public QYRoleFunc[] getQyRoleFunc() {
        return qyRoleFunc;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setAbility_alarm(String ability_alarm) {
        this.ability_alarm = ability_alarm;
    }

    public void setAbility_bufang(String ability_bufang) {
        this.ability_bufang = ability_bufang;
    }

    public void setAbility_devmanage(String ability_devmanage) {
        this.ability_devmanage = ability_devmanage;
    }

    public void setAbility_eventmange(String ability_eventmange) {
        this.ability_eventmange = ability_eventmange;
    }

    public void setAbility_fenBianLv(String ability_fenBianLv) {
        this.ability_fenBianLv = ability_fenBianLv;
    }

    public void setAbility_flip(String ability_flip) {
        this.ability_flip = ability_flip;
    }

    public void setAbility_gksc(String ability_gksc) {
        this.ability_gksc = ability_gksc;
    }

    public void setAbility_hmzd(String ability_hmzd) {
        this.ability_hmzd = ability_hmzd;
    }

    public void setAbility_jieTu(String ability_jieTu) {
        this.ability_jieTu = ability_jieTu;
    }

    public void setAbility_log(String ability_log) {
        this.ability_log = ability_log;
    }

    public void setAbility_lunxun(String ability_lunxun) {
        this.ability_lunxun = ability_lunxun;
    }

    public void setAbility_playback(String ability_playback) {
        this.ability_playback = ability_playback;
    }

    public void setAbility_recordplan(String ability_recordplan) {
        this.ability_recordplan = ability_recordplan;
    }

    public void setAbility_talk(String ability_talk) {
        this.ability_talk = ability_talk;
    }

    public void setAbility_voice(String ability_voice) {
        this.ability_voice = ability_voice;
    }

    public void setAbility_yunTai(String ability_yunTai) {
        this.ability_yunTai = ability_yunTai;
    }

    public void setCntNum(int cntNum) {
        this.cntNum = cntNum;
    }

    /**
     * Replaces the whole array reference without a length or null check. After this call, the
     * array may be shorter or longer than 20 or hold null slots, and the constructor's filling no
     * longer applies.
     */
    public void setQyRoleFunc(QYRoleFunc[] qyRoleFunc) {
        this.qyRoleFunc = qyRoleFunc;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
