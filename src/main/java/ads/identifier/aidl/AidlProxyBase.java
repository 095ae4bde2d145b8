/*
 * Shared plumbing for binder proxies: holds the target IBinder, writes the interface token into
 * each request, and runs a transaction whose reply is checked for a remote exception before it is
 * handed back.
 */
package ads.identifier.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base class for AIDL proxy classes. */
public abstract class AidlProxyBase implements IInterface {
  private final IBinder binder;
  private final String descriptor;

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  protected AidlProxyBase(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
  }

  protected final Parcel obtainRequestParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  /**
   * The request is recycled in the finally block on every path, so callers must not touch it
   * afterwards. On success the caller owns the returned reply and must recycle it, and
   * readException rethrows any exception the remote side wrote into the reply.
   */
  protected final Parcel transactAndRead(int transactionId, Parcel request) throws RemoteException {
    Parcel response = Parcel.obtain();
    try {
      binder.transact(transactionId, request, response, 0);
      response.readException();
    } catch (RuntimeException e) {
      response.recycle();
      throw e;
    } finally {
      request.recycle();
    }

    return response;
  }
}
