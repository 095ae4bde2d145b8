package app.net;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * onMessage is a no-op by default for subclasses to override.
 */
public abstract class StringInboundHandler extends SimpleChannelInboundHandler {
    protected void onMessage(ChannelHandlerContext ctx, String message) {}
}
