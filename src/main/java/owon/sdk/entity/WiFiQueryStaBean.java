/*
 * Holds an ssid and an sskey string, stored with no checks; both read null until set.
 */
package owon.sdk.entity;

public class WiFiQueryStaBean extends BaseBean {
  private String ssid;
  private String sskey;

  public String getSsid() {
    return this.ssid;
  }

  public String getSskey() {
    return this.sskey;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public void setSskey(String sskey) {
    this.sskey = sskey;
  }
}
