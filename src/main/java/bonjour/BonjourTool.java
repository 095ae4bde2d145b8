/*
 * Runs NsdManager discovery for one service type and resolves each service found. onServiceFound
 * adds the service to toResolve and calls resolveNext. resolveNext starts a resolve only when none
 * is running, and each resolve callback calls done, which clears the flag and takes the next
 * entry. As a result, resolves run strictly one after another. stop empties the queue and ends
 * discovery; a resolve already running may still finish, but its result is not passed on because
 * discovering is then false.
 */
package bonjour;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import java.util.ArrayDeque;

/**
 * mDNS search for one service type (e.g. "_x5_cfg._tcp") through NsdManager: every service found
 * is resolved, one at a time as NsdManager allows, and handed to the listener; stop() ends the
 * search.
 */
public class BonjourTool {

    private static final String TAG = "BonjourTool";

    private final NsdManager nsdManager;
    private final String serviceType;
    private final OnServiceFoundListener listener;
    /**
     * Services found while a resolve is running wait here in arrival order; it is read and changed
     * only under this object's monitor.
     */
    private final ArrayDeque<NsdServiceInfo> toResolve = new ArrayDeque<>();
    /**
     * True while one resolveService call is outstanding; it is read and written only under the
     * monitor, together with the queue.
     */
    private boolean resolving;
    /**
     * Set by start and cleared by stop or by a failed start; it also decides whether a resolved
     * service reaches the listener.
     */
    private boolean discovering;

    private final NsdManager.DiscoveryListener discoveryListener = new NsdManager.DiscoveryListener() {
        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            Log.e(TAG, "discovery failed: " + errorCode);
            // Clearing the flag lets a later start call try again.
            discovering = false;
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            Log.e(TAG, "stop discovery failed: " + errorCode);
        }

        @Override
        public void onDiscoveryStarted(String serviceType) {
            Log.d(TAG, "discovery started: " + serviceType);
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            Log.d(TAG, "discovery stopped: " + serviceType);
        }

        @Override
        public void onServiceFound(NsdServiceInfo serviceInfo) {
            synchronized (BonjourTool.this) {
                // Only the add is locked; resolveNext takes the lock itself to decide whether to
                // start a resolve.
                toResolve.add(serviceInfo);
            }
            resolveNext();
        }

        @Override
        public void onServiceLost(NsdServiceInfo serviceInfo) {
            Log.d(TAG, "service lost: " + serviceInfo);
        }
    };

    public BonjourTool(Context context, String serviceType, OnServiceFoundListener listener) {
        this.nsdManager = (NsdManager) context.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        this.serviceType = serviceType;
        this.listener = listener;
    }

    public void start() {
        // Repeated start calls while discovering are ignored, and so is start when the system gave
        // no NSD service.
        if (discovering || nsdManager == null) {
            return;
        }
        discovering = true;
        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
    }

    public void stop() {
        synchronized (this) {
            // The queue is cleared even when not discovering, so no service waiting in it is
            // resolved after stop.
            toResolve.clear();
        }
        if (!discovering) {
            return;
        }
        discovering = false;
        try {
            nsdManager.stopServiceDiscovery(discoveryListener);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "stop: " + e.getMessage());
        }
    }

    private void resolveNext() {
        NsdServiceInfo next;
        synchronized (this) {
            if (resolving || toResolve.isEmpty()) {
                return;
            }
            next = toResolve.poll();
            // The flag is set under the same lock as the poll, so two concurrent callers cannot
            // both start a resolve.
            resolving = true;
        }
        nsdManager.resolveService(next, new NsdManager.ResolveListener() {
            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Log.e(TAG, "resolve failed: " + serviceInfo + " " + errorCode);
                // A failed resolve still frees the slot, so the services still queued get their
                // turn.
                done();
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                // Results that complete after stop are dropped.
                if (discovering && listener != null) {
                    listener.onServiceFound(serviceInfo);
                }
                done();
            }
        });
    }

    private void done() {
        synchronized (this) {
            resolving = false;
        }
        resolveNext();
    }
}
