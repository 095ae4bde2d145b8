/*
 * Binder interface for an advertising-ID service that returns the ID and sets the
 * limit-ad-tracking flag.
 */
package ads.identifier.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/** Interface for the AdvertisingIdService */
public interface AdIdService extends IInterface {
  String getId() throws RemoteException;

  boolean setLimitAdTracking(boolean isAdTrackingLimited) throws RemoteException;
}
