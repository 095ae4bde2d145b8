package owon.sdk.entity;

/**
 * Reply to the registration query by MAC (1308): the account the gateway is registered with.
 */
public class z_PhoneQueryRegisterFormServerBean extends BaseBean {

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
