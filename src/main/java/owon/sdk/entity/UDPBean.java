package owon.sdk.entity;

/**
 * A gateway found by the UDP search, with the address it answered from.
 */
public class UDPBean extends UDPServerBean {

    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
