/*
 * Mutable record for one device callback, filled through its setters: a type, raw short data, a
 * result object, a status code, a mode byte and an id. Status starts at -3, so a record whose
 * status was never set reports isSuccess as false. Mode and id can be set but have no getters.
 */
package app.device;

public class CallbackData {

    /**
     * Callback type
     */
    private short type;

    /**
     * Raw data
     */
    private short[] data;

    /**
     * Result object
     */
    private Object result;

    /**
     * Return status -- 0 means success
     */
    private short status = -3;

    /**
     * Mode information
     */
    private byte mode = -1;

    private short id;

    public short getType() {
        return type;
    }

    public short[] getData() {
        return data;
    }

    public Object getResult() {
        return result;
    }

    public short getStatus() {
        return status;
    }

    /**
     * check whether the status indicates success
     *
     * @return true - status is 0
     */
    public boolean isSuccess() {
        return status == 0;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setData(short[] data) {
        this.data = data;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setId(short id) {
        this.id = id;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Data, mode and id are left out of this text, so two records differing only there print
        // the same.
        return "CallbackData{" +
                " status=" + status +
                ", type=" + type +
                ", result=" + result +
                '}';
    }
}
