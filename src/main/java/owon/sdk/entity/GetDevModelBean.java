package owon.sdk.entity;

/**
 * Reply of the device-model query (1375): the model string a device reports ("" when it reports none).
 */
public class GetDevModelBean extends BaseBean {

    private String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
