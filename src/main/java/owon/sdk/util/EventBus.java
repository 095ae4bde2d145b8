package owon.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.ResponseBean;

public class EventBus {

	private static EventBus eventBus;
	
	/**
	 * Static, so all callers share one list. Screens register and unregister on the main thread
	 * while replies are posted from the network thread, so the list is copied on write.
	 */
	private static List<LoginEventListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
	/**
	 * Replies and codes are handed on on the main thread, where the screens register and unregister,
	 * so each one reaches the listeners registered when it is handed on.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized EventBus getInstance() {
		if (eventBus == null) {
			eventBus = new EventBus();
		}
		return eventBus;
	}
	/**
	 * Ignores null and a listener already registered, compared by identity rather than equals.
	 */
	public void register(LoginEventListener eventListener) {
		if (eventListener == null) {
			return;
		}
		for (LoginEventListener listener : listeners) {
			if (listener == eventListener) {
				return;
			}
		}
		listeners.add(eventListener);
	}

	public void postCode(final int error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
		for (LoginEventListener listener : listeners) {
			if (listener == null) {
				listeners.remove(listener);
				return;
			}
			listener.onFailure(error);
		}
			}
		});
	}

	public void post(final ResponseBean responseBean) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
		for (LoginEventListener listener : listeners) {
			if (listener == null) {
				listeners.remove(listener);
				return;
			}
			listener.onResponse(responseBean);
		}
			}
		});
	}

	public void removeListener(LoginEventListener eventListener) {
		listeners.remove(eventListener);
	}


}
