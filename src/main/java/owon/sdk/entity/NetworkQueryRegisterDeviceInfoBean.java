package owon.sdk.entity;

/**
 * The gateway's registration (1306): the account it is registered with.
 */
public class NetworkQueryRegisterDeviceInfoBean extends BaseBean {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
