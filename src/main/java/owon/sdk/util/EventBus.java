package owon.sdk.util;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.ResponseBean;

public class EventBus {

	private static EventBus eventBus;
	
	/**
	 * Static and unsynchronized, so all callers share one list. A listener that adds or removes
	 * listeners from its callback makes the loop throw ConcurrentModificationException.
	 */
	private static List<LoginEventListener> listeners = new ArrayList<>();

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
