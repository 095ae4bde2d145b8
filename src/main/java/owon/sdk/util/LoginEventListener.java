/*
 * Callback EventBus calls on the main thread, with failure codes and reply beans.
 */
package owon.sdk.util;

import owon.sdk.entity.ResponseBean;

public interface LoginEventListener {
    void onFailure(int i);

    void onResponse(ResponseBean responseBean);
}
