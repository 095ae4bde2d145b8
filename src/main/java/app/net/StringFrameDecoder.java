/*
 * Splits inbound bytes into string frames that begin at byte value 2 and end at byte value 3,
 * passing each frame to StringDecoder. A message whose last byte is neither 3 nor 0 is held in
 * pendingBuffer. The next message ending in 3 or 0 is joined to it and split at every 3. A message
 * starting with 2 or 0 discards anything held, and any exception, such as on an empty message, is
 * logged and the input dropped.
 */
package app.net;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.CompositeByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.string.StringDecoder;

import java.util.List;

public class StringFrameDecoder extends StringDecoder{

        ByteBuf pendingBuffer;

        private  void logBuffer(ByteBuf byteBuf) {
            String string;
            if (byteBuf.hasArray()) {
                string = new String(byteBuf.array(), byteBuf.arrayOffset() + byteBuf.readerIndex(), byteBuf.readableBytes());

            } else {
                byte[] buffer = new byte[byteBuf.readableBytes()];
                byteBuf.getBytes(byteBuf.readerIndex(), buffer);
                string = new String(buffer, 0, byteBuf.readableBytes());
            }
            Log.d("MyStringDecoder", string);
        }

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List out) {

            try {
                CompositeByteBuf compositeByteBuf = Unpooled.compositeBuffer();

                if (msg.getByte(0) == 2 || msg.getByte(0) == 0) {
                    this.pendingBuffer = null;
                }


                if (msg.getByte(msg.readableBytes() - 1) != 3 && msg.getByte(msg.readableBytes() - 1) != 0) {
                    if (this.pendingBuffer == null) {
                        // Bytes are copied because the incoming buffer is released after decode
                        // returns; the capacity is only a starting size, since writeBytes grows
                        // the heap buffer.
                        this.pendingBuffer = Unpooled.buffer(msg.writableBytes());
                        this.pendingBuffer.writeBytes(msg);
                    } else {
                        compositeByteBuf.addComponents(true, pendingBuffer, msg);
                        // Each further fragment copies the held bytes plus the new part into a
                        // fresh buffer, so held data grows until an end byte arrives.
                        this.pendingBuffer = Unpooled.buffer(compositeByteBuf.writableBytes());
                        this.pendingBuffer.writeBytes(compositeByteBuf);
                    }

                    return;
                }


                if (pendingBuffer != null) {
                    compositeByteBuf.addComponents(true, pendingBuffer, msg);
                    // Here byte 2 does not move the frame start; the start only advances past each
                    // 3. For example, held [2,a] plus [b,3,2,c,3] yields [2,a,b,3] and [2,c,3].
                    int startStateEqualsFrameBegin = 0;
                    for (int i = 0; i < compositeByteBuf.readableBytes(); i++) {
                        if (compositeByteBuf.getByte(i) == 3) {
                            ByteBuf new_byteBuf = compositeByteBuf.slice(startStateEqualsFrameBegin, i - startStateEqualsFrameBegin + 1);

                            // Each slice shares memory with the composite, and StringDecoder turns
                            // it into a String added to out.
                            super.decode(ctx, new_byteBuf, out);
                            String string = "";
                            for (int j = 0; j < compositeByteBuf.readableBytes(); j++) {
                                string = string + " " + compositeByteBuf.getByte(j);
                            }
                            logBuffer(new_byteBuf);
                            startStateEqualsFrameBegin = i + 1;
                        }
                    }
                    pendingBuffer = null;
                    return;
                }else{
                    int startStateEqualsFrameBegin = 0;
                    // A 2 moves the start, so bytes before it are skipped. For example,
                    // [x,2,a,3,2,b,3] gives slice(1,3) = [2,a,3] and slice(4,3) = [2,b,3], and
                    // bytes after the last 3 are dropped.
                    for (int i = 0; i < msg.readableBytes(); i++) {
                        if (msg.getByte(i) == 2) {
                            startStateEqualsFrameBegin = i;
                        } else if (msg.getByte(i) == 3) {
                            ByteBuf new_byteBuf = msg.slice(startStateEqualsFrameBegin, i - startStateEqualsFrameBegin + 1);
                            super.decode(ctx, new_byteBuf, out);
                            String string = "";
                            for (int j = 0; j < msg.readableBytes(); j++) {
                                string = string + " " + msg.getByte(j);
                            }

                            logBuffer(new_byteBuf);

                            startStateEqualsFrameBegin = i + 1;
                        }

                    }

                }

            }catch(Exception e){
                Log.d("MyStringDecoder", "exception= " + e.toString());
            }

        }

}
