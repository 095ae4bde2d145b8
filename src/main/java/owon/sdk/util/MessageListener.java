/*
 * A single-method callback that receives an int and a BaseBean.
 */
package owon.sdk.util;

import owon.sdk.entity.BaseBean;

public interface MessageListener {
    void getMessage(int i, BaseBean baseBean);
}
