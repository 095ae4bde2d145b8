/*
 * Holds content, from and to strings and an int sequence as plain get/set pairs. It is
 * Serializable with a fixed id, so instances written with Java serialization can be read back
 * after compatible field changes.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class ResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    private String from;
    private int sequence;
    private String to;

    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    public int getSequence() {
        return sequence;
    }

    public String getTo() {
        return to;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTo(String to) {
        this.to = to;
    }

}
