/*
 * Holds a domain name, an IP address and a port, all kept as strings and exposed through plain
 * getters and setters. Because it extends BaseBean, it also carries whatever that base type holds.
 */
package owon.sdk.entity;

/**
 * 网关中配置的域名和ip
 */
public class NetworkQueryCurrentDomainNameBean extends BaseBean {

    private String domainName;//域名
    private String ip;
    private String port;

    public String getDomainName() {
        return domainName;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
