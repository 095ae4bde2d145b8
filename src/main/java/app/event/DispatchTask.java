/*
 * Runnable carrying one subscriber-to-executor entry and one event, so the executor can later
 * deliver the event to that subscriber through the bus's static dispatch.
 */
package app.event;

import events.Event;
import events.EventSubscriber;

import java.util.Map;
import java.util.concurrent.Executor;

public final class DispatchTask implements Runnable {
    public final Map.Entry<EventSubscriber<?>, Executor> entry;
    private final Event event;

    public DispatchTask(
            final Map.Entry<EventSubscriber<?>, Executor> entry,
            final Event event) {
        this.entry = entry;
        this.event = event;
    }

    @Override
    public final void run() {
        EventBus.dispatch(this.entry, this.event);
    }
}
