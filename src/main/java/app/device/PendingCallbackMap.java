/*
 * Map from integer ids to callbacks that stores a callback only if its id was first registered
 * with markPending. A successful store removes the registration, so each registration admits one
 * callback, and take removes and returns the stored entry.
 */
package app.device;

import java.util.ArrayList;
import java.util.HashMap;

public class PendingCallbackMap extends HashMap {


    /**
     * Pending ids are kept as decimal strings, while map entries use boxed Integer keys, so the
     * two are never compared directly.
     */
    private ArrayList pendingKeys = new ArrayList();

    public void markPending(int id) {

        final String key = String.valueOf(id);
        if (!pendingKeys.contains(key)) {
            pendingKeys.add(key);
        }
    }

    public boolean putIfPending(Object callback, int key) {
        String skey = String.valueOf(key);
        if (pendingKeys.contains(skey)) {
            // Stored under a boxed Integer, which matches the key that take removes.
            super.put(key, callback);
            pendingKeys.remove(skey);
            return true;
        }
        return false;


    }

    public synchronized Object take(int key) {
        return remove(key);
    }

}
