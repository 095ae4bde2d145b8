/*
 * Holds the fields of one login response: a session string, a uversion string, an update code and
 * two retry counters.
 */
package owon.sdk.entity;

public class LoginSocketResBean extends BaseHttpResponseBean {

    /**
     * retryPswRemainCout and retryRemainTime are stored as received. Nothing here lowers, checks
     * or resets them.
     */
    private int retryPswRemainCout;
    private int retryRemainTime;
    /**
     * session stays null until setSession runs, so callers should check it before use.
     */
    private String session;
    private int update;
    private String uversion;

    public int getRetryPswRemainCout() {
        return retryPswRemainCout;
    }

    public int getRetryRemainTime() {
        return retryRemainTime;
    }

    public String getSession() {
        return session;
    }

    public int getUpdate() {
        return update;
    }

    public String getUversion() {
        return uversion;
    }

    public void setRetryPswRemainCout(int retryPswRemainCout) {
        this.retryPswRemainCout = retryPswRemainCout;
    }

    public void setRetryRemainTime(int retryRemainTime) {
        this.retryRemainTime = retryRemainTime;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setUversion(String uversion) {
        this.uversion = uversion;
    }
}
