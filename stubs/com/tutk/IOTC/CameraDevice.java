// Part of the stand-in for the P2P camera SDK (com.tutk.IOTC): the simulated cameras the P2P
// network reaches, one per UID, with the state their IO-control commands read and change.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CameraDevice {
    static final Map<String, CameraDevice> ALL = new LinkedHashMap<>();

    final String uid;
    String password = "123456";
    /** Product id: characters 4-5 give the model (12 card camera, 19 pan camera). */
    String pid = "DGIP1200";
    int quality = 3;
    int videoMode;
    int recordType = 1;
    int timeZone;
    int armed;
    int sdTotalMb = 30000;
    int sdFreeMb = 21000;
    long clockOffsetMillis;
    String wifiSsid = "";
    String wifiKey = "";
    String playingClient;
    final List<long[]> recordings = new ArrayList<>();

    private CameraDevice(String uid) {
        this.uid = uid;
        // The card holds a clip recorded shortly before now (today) and clips of the two days before.
        long now = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = Math.max(midnight.getTimeInMillis(), now - 10 * 60 * 1000L) / 1000 * 1000;
        recordings.add(new long[]{start, start + 5 * 60 * 1000L});
        for (int d = 1; d <= 2; d++) {
            Calendar s = (Calendar) midnight.clone();
            s.add(Calendar.DAY_OF_MONTH, -d);
            s.set(Calendar.HOUR_OF_DAY, 9);
            recordings.add(new long[]{s.getTimeInMillis(), s.getTimeInMillis() + 5 * 60 * 1000L});
            s.set(Calendar.HOUR_OF_DAY, 20);
            recordings.add(new long[]{s.getTimeInMillis(), s.getTimeInMillis() + 2 * 60 * 1000L});
        }
    }

    static synchronized CameraDevice get(String uid) {
        CameraDevice d = ALL.get(uid);
        if (d == null) {
            d = new CameraDevice(uid);
            ALL.put(uid, d);
        }
        return d;
    }
}
