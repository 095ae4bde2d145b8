/*
 * Wraps a remote binder and asks it for the advertising identifier in one parcel transaction,
 * reading a string from the reply only after checking the reply for a remote exception.
 */
package app.advertising;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy implements IInterface {

	private IBinder remote;

	public AdvertisingIdServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public final String getAdvertisingId() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
			remote.transact(1, request, reply, 0);
			// readException rethrows any exception the service wrote into the reply, so a failure
			// ends the call before readString runs.
			reply.readException();
			String adId = reply.readString();
			return adId;
		} finally {
			// Both parcels go back to the pool in finally, even when transact or readException
			// throws.
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public final IBinder asBinder() {
		return null;
	}
}
