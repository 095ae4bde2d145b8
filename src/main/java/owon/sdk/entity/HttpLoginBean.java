package owon.sdk.entity;

/**
 * HTTP login reply (1349): token and the TCP, HTTPS and push servers to use, whether the account is a
 * new one; lockout counters on failure.
 */
public class HttpLoginBean extends BaseHttpResponseBean {

    private String token;
    private String tcpserver;
    private int tcpport;
    private int tcpsslport;
    private String httpsserver;
    private int httpport;
    private int httpsport;
    private String pushserver;
    private int pushport;
    private boolean newaccount;
    private int retryRemainTime;
    private int retryPswRemainCout;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTcpserver() {
        return tcpserver;
    }

    public void setTcpserver(String tcpserver) {
        this.tcpserver = tcpserver;
    }

    public int getTcpport() {
        return tcpport;
    }

    public void setTcpport(int tcpport) {
        this.tcpport = tcpport;
    }

    public int getTcpsslport() {
        return tcpsslport;
    }

    public void setTcpsslport(int tcpsslport) {
        this.tcpsslport = tcpsslport;
    }

    public String getHttpsserver() {
        return httpsserver;
    }

    public void setHttpsserver(String httpsserver) {
        this.httpsserver = httpsserver;
    }

    public int getHttpport() {
        return httpport;
    }

    public void setHttpport(int httpport) {
        this.httpport = httpport;
    }

    public int getHttpsport() {
        return httpsport;
    }

    public void setHttpsport(int httpsport) {
        this.httpsport = httpsport;
    }

    public String getPushserver() {
        return pushserver;
    }

    public void setPushserver(String pushserver) {
        this.pushserver = pushserver;
    }

    public int getPushport() {
        return pushport;
    }

    public void setPushport(int pushport) {
        this.pushport = pushport;
    }

    public boolean isNewaccount() {
        return newaccount;
    }

    public void setNewaccount(boolean newaccount) {
        this.newaccount = newaccount;
    }

    public int getRetryRemainTime() {
        return retryRemainTime;
    }

    public void setRetryRemainTime(int retryRemainTime) {
        this.retryRemainTime = retryRemainTime;
    }

    public int getRetryPswRemainCout() {
        return retryPswRemainCout;
    }

    public void setRetryPswRemainCout(int retryPswRemainCout) {
        this.retryPswRemainCout = retryPswRemainCout;
    }
}
