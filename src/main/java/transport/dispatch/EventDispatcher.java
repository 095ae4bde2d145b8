package transport.dispatch;

import a5.j_2;

import c5.o_2;
import c5.t_2;

import d5.m_2;

import transport.dispatch.e_2;

import j5.x_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import l5.b_2;

/** Event dispatcher */
public class EventDispatcher implements e_2 {

    /**
     * The logger is named after t_2 rather than this class, so its warnings appear under that
     * name.
     */
    private static final Logger logger = Logger.getLogger(t_2.class.getName());

    private final Executor executor;
    private final k5.d_2 store;
    private final d5.e_2 backends;
    private final x_2 sender;
    private final b_2 scheduler;

    public EventDispatcher(
            Executor executor,
            d5.e_2 backends,
            x_2 sender,
            k5.d_2 store,
            b_2 scheduler) {
        this.executor = executor;
        this.backends = backends;
        this.sender = sender;
        this.store = store;
        this.scheduler = scheduler;
    }

    @Override
    public void a(o_2 transportContext, c5.i_2 event, j_2 callback) {
        // Returns at once. Backend lookup, transform and scheduling all run on the executor, so
        // the callback fires on an executor thread, not the caller's.
        executor.execute(() -> scheduleEvent(transportContext, callback, event));
    }

    private void scheduleEvent(o_2 transportContext, j_2 callback, c5.i_2 event) {
        try {
            m_2 backend = backends.get(transportContext.b());
            // An unregistered backend name drops the event and hands the callback an
            // IllegalArgumentException that names the backend.
            if (backend == null) {
                String message =
                        String.format("Transport backend '%s' is not registered", transportContext.b());
                logger.warning(message);
                callback.a(new IllegalArgumentException(message));
            } else {
                c5.i_2 transformedEvent = backend.b(event);
                scheduler.d(
                        () -> persistEvent(transportContext, transformedEvent));
                // Success is reported once the persist task is handed to the scheduler, before
                // persistEvent runs. Errors inside persistEvent never reach this callback.
                callback.a(null);
            }
        } catch (Exception ex) {
            // Any exception from lookup, transform or scheduling goes to the callback instead of
            // escaping on the executor thread.
            logger.warning("Error scheduling event " + ex.getMessage());
            callback.a(ex);
        }
    }

    private Object persistEvent(o_2 transportContext, c5.i_2 event) {
        // The event is stored before sender.a is called.
        store.j(transportContext, event);
        sender.a(transportContext, 1);
        return null;
    }
}
