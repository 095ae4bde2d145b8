/*
 * Holds messages as four arrays: content, id, time and unread.
 */
package owon.sdk.entity;

public class MessageListInfoBean  extends BaseBean   {
    /**
     * Getters return the stored arrays and setters keep the caller's arrays, so an edit made on
     * either side shows on both. Each array is null until set.
     */
    private String[] content;
    private int[] id;
    private int[] time;
    private boolean[] unread;

    public String[] getContent() {
        return content;
    }

    public int[] getId() {
        return id;
    }

    public int[] getTime() {
        return time;
    }

    public boolean[] getUnread() {
        return unread;
    }

    public void setContent(String[] content) {
        this.content = content;
    }

    public void setId(int[] id) {
        this.id = id;
    }

    public void setTime(int[] time) {
        this.time = time;
    }

    public void setUnread(boolean[] unread) {
        this.unread = unread;
    }
}
