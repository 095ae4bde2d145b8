/*
 * Runs one netty client connection on a single-thread event loop that is created on first connect
 * and kept across reconnects until release(). The connect outcome passes through report(): when no
 * SocketCallback is set yet, it is parked in pendingOutcome, and setSocketCallback later runs it.
 * Sends report each write's result to the ResultCallback. close() drops both callbacks and strips
 * the pipeline before closing, so the owner hears nothing further; release() then frees the event
 * loop.
 */
package app.net;

import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * One netty client connection: connects with the given pipeline initializer, sends strings, and
 * reports connect success/failure and close to the SocketCallback and each send's outcome to the
 * ResultCallback. The callbacks may be set right after connect(), which completes asynchronously.
 */
public class SocketSession {

    private final ChannelInitializer initializer;
    private final boolean keepAlive;
    private EventLoopGroup group;
    private volatile Channel channel;
    private volatile SocketCallback socketCallback;
    private volatile ResultCallback resultCallback;
    /**
     * Guarded by this object's lock; holds at most one outcome, so a later report before
     * setSocketCallback replaces an earlier one.
     */
    private Runnable pendingOutcome;
    private volatile boolean closed;

    public SocketSession(ChannelInitializer initializer, boolean keepAlive) {
        this.initializer = initializer;
        this.keepAlive = keepAlive;
    }

    /** A connect outcome that arrived before the callback was set is delivered here. */
    public void setSocketCallback(SocketCallback socketCallback) {
        Runnable pending;
        synchronized (this) {
            this.socketCallback = socketCallback;
            pending = pendingOutcome;
            pendingOutcome = null;
        }
        // Run outside the lock so the callback never executes while holding this object's monitor.
        if (pending != null) pending.run();
    }

    private void report(boolean success, Throwable cause) {
        // The callback is read when the outcome runs, not when it is built, so a callback cleared
        // by close() receives nothing.
        Runnable outcome = () -> {
            SocketCallback callback = socketCallback;
            if (callback == null) return;
            if (success) {
                callback.onComplete();
            } else {
                // onError takes an Exception, so a Throwable that is not one (such as an Error) is
                // wrapped.
                callback.onError(cause instanceof Exception ? (Exception) cause : new Exception(cause));
            }
        };
        synchronized (this) {
            // After close() nothing is parked; the outcome runs at once, finds no callback and
            // does nothing.
            if (socketCallback == null && !closed) {
                pendingOutcome = outcome;
                return;
            }
        }
        outcome.run();
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public synchronized void connect(String host, int port) {
        // Reconnecting reuses the existing group; only release() sets it back to null.
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, keepAlive)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                .handler(initializer);
        try {
            ChannelFuture future = bootstrap.connect(host, port);
            // Set before the connect completes, so isActive() stays false until the channel is
            // actually connected.
            channel = future.channel();
            future.addListener((ChannelFutureListener) f -> {
                if (f.isSuccess()) {
                    // The close listener is added only for successful connects, and it reads the
                    // callback at close time.
                    f.channel().closeFuture().addListener((ChannelFutureListener) c -> {
                        SocketCallback cb = socketCallback;
                        if (cb != null) cb.onClose();
                    });
                } else {
                    Log.e("SocketSession", "connect failed " + f.cause());
                }
                report(f.isSuccess(), f.cause());
            });
        } catch (Exception e) {
            Log.e("SocketSession", "connect error " + e);
            // Exceptions thrown synchronously by bootstrap.connect are reported as a failed
            // connect, like an asynchronous failure.
            report(false, e);
        }
    }

    public boolean isActive() {
        Channel c = channel;
        return c != null && c.isActive();
    }

    public void send(final String message) {
        Channel c = channel;
        // With no channel (never connected, or released) or a null message, nothing is written and
        // no result is reported.
        if (c == null || message == null) {
            return;
        }
        c.writeAndFlush(message).addListener((ChannelFutureListener) f -> {
            ResultCallback callback = resultCallback;
            if (callback != null) callback.onResult(message, f.isSuccess());
        });
    }

    /**
     * Closes the connection without reporting anything more to the owner: the callbacks are
     * dropped and the owner's pipeline handlers are taken off first.
     */
    public void close() {
        synchronized (this) {
            closed = true;
            pendingOutcome = null;
        }
        socketCallback = null;
        resultCallback = null;
        Channel c = channel;
        if (c != null) {
            ChannelPipeline pipeline = c.pipeline();
            // Removing every handler keeps events raised by the close from reaching the owner's
            // handlers; the catch ends the loop once the pipeline is empty.
            while (pipeline.last() != null) {
                try {
                    pipeline.removeLast();
                } catch (java.util.NoSuchElementException e) {
                    break;
                }
            }
            c.close();
        }
    }

    public synchronized void release() {
        channel = null;
        if (group != null) {
            // A zero quiet period and a one-second timeout; the next connect() builds a new group.
            group.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
            group = null;
        }
    }
}
