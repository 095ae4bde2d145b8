/*
 * Holds one message: id, title, content, an int time and a new flag.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class MessageInfoBean  extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private int id;
    /**
     * The flag is read through isNew() and written through setNew(boolean), so the accessor pair
     * is named after "new", not "isNew".
     */
    private boolean isNew;
    private String messageTitle;
    /**
     * time is an int and is stored unchanged.
     */
    private  int  time;



    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public int getTime() {
        return time;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
