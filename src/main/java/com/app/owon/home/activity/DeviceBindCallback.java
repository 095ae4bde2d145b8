/*
 * Declares a single callback that hands a DeviceAllInfoBean to whoever implements it.
 */
package com.app.owon.home.activity;

import owon.sdk.entity.DeviceAllInfoBean;

public interface DeviceBindCallback {
    void onBind(DeviceAllInfoBean deviceAllInfoBean);
}
