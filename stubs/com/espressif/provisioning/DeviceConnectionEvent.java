// Stand-in for the Wi-Fi provisioning library's connection event (com.espressif.provisioning
// .DeviceConnectionEvent), posted on the default EventBus when a device link comes up or fails.
package com.espressif.provisioning;

public class DeviceConnectionEvent {

    private final int eventType;

    public DeviceConnectionEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
