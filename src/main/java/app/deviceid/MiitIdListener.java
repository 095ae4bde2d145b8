/*
 * Implements the identifier listener interface and stores the MiitCallback given at construction.
 */
package app.deviceid;

import com.bun.miitmdid.core.IIdentifierListener;

public final class MiitIdListener implements IIdentifierListener {
    private MiitCallback callback;

    public MiitIdListener(MiitCallback callback) {
        this.callback = callback;
    }
}
