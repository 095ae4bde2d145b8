/*
 * Turns an IBinder into an AdIdService. A null binder gives null, and a binder whose local
 * interface for the descriptor is already an AdIdService is returned as that object. Any other
 * binder is wrapped in a new AdIdServiceProxy.
 */
package ads.identifier.aidl;

import android.os.IBinder;
import android.os.IInterface;

import ads.identifier.aidl.b_2;

/** AIDL base class for the AdvertisingIdService interface */
public abstract class AdIdServiceStub extends b_2 implements AdIdService {
  public static AdIdService asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface localInterface =
            binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    if (localInterface instanceof AdIdService) {
      return (AdIdService) localInterface;
    }
    return new AdIdServiceProxy(binder);
  }
}
