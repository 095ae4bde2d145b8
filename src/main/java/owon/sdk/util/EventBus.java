package owon.sdk.util;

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

	public void postCode(int error) {
		for (LoginEventListener listener : listeners) {
			if (listener == null) {
				listeners.remove(listener);
				return;
			}
			listener.onFailure(error);
		}
	}

	public void post(ResponseBean responseBean) {
		for (LoginEventListener listener : listeners) {
			if (listener == null) {
				listeners.remove(listener);
				return;
			}
			listener.onResponse(responseBean);
		}
	}

	public void removeListener(LoginEventListener eventListener) {
		listeners.remove(eventListener);
	}


}
