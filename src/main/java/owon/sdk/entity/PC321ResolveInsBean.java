/*
 * Holds three values behind plain accessors. Unlike every other bean here, it extends no base type
 * and is not Serializable.
 */
package owon.sdk.entity;

//PC321往PC321DataBean传入的数据
public class PC321ResolveInsBean {
    private String ctime;//接口调用者时间戳
    private long utc;//值往外抛
    /**
     * Power is a boxed Double, so it stays null until set, while utc defaults to 0. Unboxing an
     * unset power throws NullPointerException.
     */
    private Double power;//值往外抛

    public String getCtime() {
        return ctime;
    }

    public Double getPower() {
        return power;
    }

    public long getUtc() {
        return utc;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setPower(Double power) {
        this.power = power;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }
}
