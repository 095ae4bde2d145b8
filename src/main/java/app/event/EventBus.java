/*
 * Event bus that keeps, for each event class, a map from subscriber to the executor it runs on,
 * and holds posted events until drainPending is first called. Subscriptions go through subscribeOn
 * under the bus lock. post either queues the event or wraps each subscriber entry in a
 * DispatchTask for that entry's executor. That task calls back into the static dispatch, which
 * invokes onEvent.
 */
package app.event;

import events.Event;
import events.EventSubscriber;
import events.Subscribable;
import events.SubscriptionRegistry;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executor;

@SuppressWarnings("rawtypes")
class EventBus implements SubscriptionRegistry, Subscribable {
    private final Executor executor;

    /**
     * The outer HashMap is touched only inside synchronized methods; each inner map is concurrent,
     * so its entries can be read while subscriptions change.
     */
    private final Map<Class<? extends Event>, ConcurrentMap<EventSubscriber, Executor>> subscribers = new HashMap<Class<? extends Event>, ConcurrentMap<EventSubscriber, Executor>>();

    /**
     * Non-null until drainPending runs, and while non-null post queues here instead of
     * dispatching; nothing sets it back once it is nulled.
     */
    private Queue<Event> pendingEvents = new ArrayDeque<Event>();

    EventBus(final Executor executor) {
        this.executor = executor;
    }

    public static void dispatch(final Map.Entry<EventSubscriber<?>, Executor> entry, final Event event) {
        invokeSubscriber(entry, event);
    }

    private synchronized Set<Map.Entry<EventSubscriber<?>, Executor>> getSubscribers(final Event event) {
        // no lookup is available; always fails with a NullPointerException
        throw null;
    }

    @SuppressWarnings("unchecked")
    private static void invokeSubscriber(final Map.Entry entry, final Event event) {
        ((EventSubscriber<Event>) entry.getKey()).onEvent(event);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(final Class type, final EventSubscriber eventHandler) {
        subscribeOn(type, this.executor, eventHandler);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void subscribeOn(
            final Class type,
            final Executor executor,
            final EventSubscriber eventHandler) {
        Arguments.checkNotNull(type);
        Arguments.checkNotNull(eventHandler);
        Arguments.checkNotNull(executor);

        // The first subscription for a type creates its map; subscribing the same handler again
        // keeps one entry and replaces its executor with the newest one.
        if (!this.subscribers.containsKey(type)) {
            this.subscribers.put(type, new ConcurrentHashMap<EventSubscriber, Executor>());
        }

        this.subscribers.get(type).put(eventHandler, executor);
    }

    void drainPending() {
        Collection<Event> toDrain = null;

        // Swapping the queue out under the lock means any later post dispatches directly, and a
        // second drainPending finds null and does nothing; the queued events are replayed outside
        // the lock in arrival order.
        synchronized (this) {
            if (this.pendingEvents != null) {
                toDrain = this.pendingEvents;
                this.pendingEvents = null;
            }
        }

        if (toDrain != null) {
            for (Event event : toDrain) {
                android.support.v4.media.a_2.a(event);
                post(event);
            }
        }
    }

    public void post(final Event event) {
        Arguments.checkNotNull(event);

        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }

        for (Map.Entry<EventSubscriber<?>, Executor> entry : getSubscribers(event)) {
            entry.getValue().execute(new DispatchTask(entry, event));
        }
    }
}
