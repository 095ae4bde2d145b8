/*
 * Schedules transport events off the caller's thread. schedule hands the work to the executor,
 * which looks up the backend named by the context and lets it decorate the event. Inside a
 * critical section of the guard, the event is then stored and the work scheduler is asked to send
 * it. Once the task runs, the outcome goes to the callback, with null for success and an exception
 * otherwise.
 */
package transport.dispatch;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.android.datatransport.runtime.backends.TransportBackend;

import com.google.android.datatransport.runtime.scheduling.Scheduler;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/** Event dispatcher */
public class EventDispatcher implements Scheduler {

    /**
     * The logger is named after TransportRuntime rather than this class, so its warnings appear under that
     * name.
     */
    private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

    private final Executor executor;
    private final com.google.android.datatransport.runtime.scheduling.persistence.EventStore store;
    private final com.google.android.datatransport.runtime.backends.BackendRegistry backends;
    private final WorkScheduler sender;
    private final SynchronizationGuard scheduler;

    public EventDispatcher(
            Executor executor,
            com.google.android.datatransport.runtime.backends.BackendRegistry backends,
            WorkScheduler sender,
            com.google.android.datatransport.runtime.scheduling.persistence.EventStore store,
            SynchronizationGuard scheduler) {
        this.executor = executor;
        this.backends = backends;
        this.sender = sender;
        this.store = store;
        this.scheduler = scheduler;
    }

    @Override
    public void schedule(TransportContext transportContext, com.google.android.datatransport.runtime.EventInternal event, TransportScheduleCallback callback) {
        // Returns at once; the callback fires later on whatever thread the executor uses.
        executor.execute(() -> scheduleEvent(transportContext, callback, event));
    }

    private void scheduleEvent(TransportContext transportContext, TransportScheduleCallback callback, com.google.android.datatransport.runtime.EventInternal event) {
        try {
            TransportBackend backend = backends.get(transportContext.getBackendName());
            // An unknown backend name is reported through the callback as an
            // IllegalArgumentException rather than thrown.
            if (backend == null) {
                String message =
                        String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                logger.warning(message);
                callback.onSchedule(new IllegalArgumentException(message));
            } else {
                // The event that gets persisted is the backend's decorated one, not the original.
                com.google.android.datatransport.runtime.EventInternal transformedEvent = backend.decorate(event);
                // Storing the event and scheduling its send run inside one guarded section, so the
                // work is scheduled only after the event has been persisted.
                scheduler.runCriticalSection(
                        () -> persistEvent(transportContext, transformedEvent));
                callback.onSchedule(null);
            }
        } catch (Exception ex) {
            logger.warning("Error scheduling event " + ex.getMessage());
            callback.onSchedule(ex);
        }
    }

    /**
     * Returns null only because the critical-section lambda must produce a value.
     */
    private Object persistEvent(TransportContext transportContext, com.google.android.datatransport.runtime.EventInternal event) {
        store.persist(transportContext, event);
        sender.schedule(transportContext, 1);
        return null;
    }
}
