/*
 * Holds a request string with a sequence number and a session string, plus isSend and isUDP flags;
 * the bean only stores these and sends nothing itself.
 */
package owon.sdk.entity;

public class RequestBean {

    private int sequence;
    private String request;
    private String session;
    private boolean isSend;
    private boolean isUDP;

    /**
     * Sets isUDP to false explicitly, which matches the boolean default, so a new instance has
     * both flags false and every reference field null.
     */
    public RequestBean() {
        setUDP(false);
    }

    public String getRequest() {
        return request;
    }

    public int getSequence() {
        return sequence;
    }

    public String getSession() {
        return session;
    }

    public boolean isSend() {
        return isSend;
    }

    public boolean isUDP() {
        return isUDP;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setSend(boolean isSend) {
        this.isSend = isSend;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUDP(boolean isUDP) {
        this.isUDP = isUDP;
    }

}
