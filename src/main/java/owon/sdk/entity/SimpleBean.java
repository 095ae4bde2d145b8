package owon.sdk.entity;

import java.io.Serializable;

/**
 * One line of text shown in a simple list.
 */
public class SimpleBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
