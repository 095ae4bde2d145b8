/*
 * Holds the three channel names returned by a query as strings, each read and written through
 * plain accessors.
 */
package owon.sdk.entity;

import java.io.Serializable;

//查询通道名字
public class PC321ThreePhaseQuerySubNameBean extends BaseALLBean implements Serializable {


    public String getLine1Name() {
        return line1Name;
    }

    public String getLine2Name() {
        return line2Name;
    }

    public String getLine3Name() {
        return line3Name;
    }

    public void setLine1Name(String line1Name) {
        this.line1Name = line1Name;
    }

    public void setLine2Name(String line2Name) {
        this.line2Name = line2Name;
    }

    public void setLine3Name(String line3Name) {
        this.line3Name = line3Name;
    }

    /**
     * Each name is null until its setter runs, and nothing here trims it or checks its length.
     */
    private String line1Name;//通道1名字
    private String line2Name;//通道2名字
    private String line3Name;//通道3名字

}
