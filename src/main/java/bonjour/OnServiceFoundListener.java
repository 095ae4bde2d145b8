package bonjour;

import android.net.nsd.NsdServiceInfo;

/**
 * Told of each service of the searched type that mDNS finds, already resolved (host, port and
 * TXT attributes filled in).
 */
public interface OnServiceFoundListener {

    void onServiceFound(NsdServiceInfo serviceInfo);
}
