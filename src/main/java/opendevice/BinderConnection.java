/*
 * Receives a bound service's IBinder and hands it to another thread through a one-slot blocking
 * queue, which the consumer reads after binding.
 */
package opendevice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection
  implements ServiceConnection
{
  public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);
  public boolean connected;

  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    try
    {
      // put blocks while an earlier binder is still unread; an interruption is caught and printed.
      this.binderQueue.put(binder);
      return;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  public final void onServiceDisconnected(ComponentName name)
  {
  }
}
