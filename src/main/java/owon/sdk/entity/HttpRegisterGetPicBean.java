/*
 * Holds the img and uuid strings and the captchaEnabled flag from one HTTP response.
 */
package owon.sdk.entity;

public class HttpRegisterGetPicBean extends BaseHttpResponseBean {

    /**
     * These fields are package-private, so classes in owon.sdk.entity can set them without the
     * setters.
     */
    String img;
    String uuid;

    boolean captchaEnabled;

    public boolean isCaptchaEnabled() {
        return captchaEnabled;
    }

    public String getImg() {
        return img;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCaptchaEnabled(boolean captchaEnabled) {
        this.captchaEnabled = captchaEnabled;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
