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
        // A card holding a few clips for each of the last three days (start, end in local time).
        Calendar day = Calendar.getInstance();
        for (int d = 0; d < 3; d++) {
            int[][] clips = {{9, 0, 9, 5}, {13, 0, 13, 10}, {20, 30, 20, 32}};
            for (int[] clip : clips) {
                Calendar s = (Calendar) day.clone();
                s.set(Calendar.HOUR_OF_DAY, clip[0]);
                s.set(Calendar.MINUTE, clip[1]);
                s.set(Calendar.SECOND, 0);
                s.set(Calendar.MILLISECOND, 0);
                Calendar e = (Calendar) s.clone();
                e.set(Calendar.HOUR_OF_DAY, clip[2]);
                e.set(Calendar.MINUTE, clip[3]);
                recordings.add(new long[]{s.getTimeInMillis(), e.getTimeInMillis()});
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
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
