/*
 * Reads an identifier string from a remote service by marshalling a call over the wrapped IBinder.
 * getIdentifier writes the interface token, sends transaction code 1, and unpacks the reply.
 */
package opendevice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy that reads the identifier from the open device identifier service.
 */
public final class OpenDeviceIdentifierProxy
  implements IInterface
{
  private IBinder remote;

  public OpenDeviceIdentifierProxy(IBinder remote)
  {
    this.remote = remote;
  }

  public final IBinder asBinder()
  {
      return null;
  }

  public final String getIdentifier()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
        data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        remote.transact(1, data, reply, 0);
        // Rethrows any exception the service wrote into the reply before the string is read.
        reply.readException();
        String identifier = reply.readString();
      return identifier;
    }
    finally
    {
      // Runs even if transact or readException throws, so both parcels are always recycled.
      reply.recycle();
      data.recycle();
    }
  }
}
