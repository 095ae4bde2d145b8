/*
 * Carries four factory details, an int appVersion and three strings, through plain getters and
 * setters.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class GetFactoryInfoBean extends BaseALLBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * These fields are public, so code can read or write them directly as well as through the
     * accessors below.
     */
    public int appVersion;
    public String dateCode;
    public String devModel;
    public String manuName;
    public int getAppVersion() {
        return appVersion;
    }

    public String getDateCode() {
        return dateCode;
    }

    public String getDevModel() {
        return devModel;
    }

    public String getManuName() {
        return manuName;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setDateCode(String dateCode) {
        this.dateCode = dateCode;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public void setManuName(String manuName) {
        this.manuName = manuName;
    }
}
