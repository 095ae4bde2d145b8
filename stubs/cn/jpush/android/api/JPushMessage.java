// Stand-in for the push SDK's operation result (cn.jpush.android.api.JPushMessage).
package cn.jpush.android.api;

import java.util.Set;

/**
 * Never filled here, so getters give null or 0; the SDK fills them.
 */
public class JPushMessage {
    private String alias;
    private Set<String> tags;
    private String mobileNumber;
    private int sequence;
    private int errorCode;

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
