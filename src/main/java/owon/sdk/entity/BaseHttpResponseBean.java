package owon.sdk.entity;

/**
 * Reply of the account server: code (100 = OK) and msg, besides the common fields.
 */
public class BaseHttpResponseBean extends BaseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
