/*
 * Passes the binder from a service binding to another thread through a one-slot blocking queue,
 * which a waiting caller can take from.
 */
package app.advertising;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderServiceConnection implements ServiceConnection {

	public boolean connected;
	public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		try {
			// put blocks while the single slot is full, so a second connection callback waits
			// until the first binder has been taken.
			binderQueue.put(service);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}
}
