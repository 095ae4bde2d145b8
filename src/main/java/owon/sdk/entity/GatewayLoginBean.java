/*
 * Holds a gateway login response: a session string, a remaining password-retry count and retry
 * time, an update value with uversion, and a sequence number kept in this class.
 */
package owon.sdk.entity;

public class GatewayLoginBean extends BaseHttpResponseBean {
    private int retryPswRemainCout;
    private int retryRemainTime;

    private int sequence;

    private String session;

    private int update;

    private String uversion;


    public int getRetryPswRemainCout() {
        return retryPswRemainCout;
    }

    public int getRetryRemainTime() {
        return retryRemainTime;
    }

    /**
     * Overrides the inherited accessor pair, so for instances of this class the value lives in the
     * local sequence field, and calls made through a BaseHttpResponseBean reference reach this
     * field too.
     */
    @Override
    public int getSequence() {
        return sequence;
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

    /**
     * Must stay paired with getSequence above; overriding only one of the two would split reads
     * and writes between this field and the superclass's own implementation.
     */
    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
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
