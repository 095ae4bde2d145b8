// Stand-in for the Wi-Fi provisioning library's reply listener
// (com.espressif.provisioning.listeners.ResponseListener).
package com.espressif.provisioning.listeners;

public interface ResponseListener {

    void onSuccess(byte[] returnData);

    void onFailure(Exception e);
}
