/*
 * Client-side proxy that turns each AdIdService call into a binder transaction on the wrapped
 * IBinder. getId sends code 1 with a request holding only the token. setLimitAdTracking passes its
 * request and flag to c_2.a, sends code 2, and passes the reply to c_2.b. Both build the request
 * with obtainRequestParcel, send it through transactAndRead, and recycle the reply after reading
 * it.
 */
package ads.identifier.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ads.identifier.aidl.c_2;

/** AIDL proxy class for the AdvertisingIdService interface */
public final class AdIdServiceProxy extends AidlProxyBase implements AdIdService {
  AdIdServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
  }

  @Override
  public final String getId() throws RemoteException {
    Parcel parcel = transactAndRead(1, obtainRequestParcel());
    String resultString = parcel.readString();
    parcel.recycle();
    return resultString;
  }

  @Override
  public final boolean setLimitAdTracking(boolean isAdTrackingLimited) throws RemoteException {
    Parcel requestParcel = obtainRequestParcel();
    c_2.a(requestParcel, isAdTrackingLimited);

    Parcel parcel = transactAndRead(2, requestParcel);
    boolean resultBoolean = c_2.b(parcel);
    parcel.recycle();
    return resultBoolean;
  }
}
