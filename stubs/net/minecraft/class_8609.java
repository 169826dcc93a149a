// Stand-in for Minecraft's ServerCommonPacketListenerImpl (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import io.netty.channel.ChannelFutureListener;

public abstract class class_8609 {
    private final List<class_2596<?>> sent = new ArrayList<>();

    /** Keeps what was sent, in order, for the server console to print. */
    public void method_14364(class_2596<?> packet) {
        method_14369(packet, null);
    }

    /** Send with a listener, which the stand-in never calls. */
    public void method_14369(class_2596<?> packet, ChannelFutureListener listener) {
        sent.add(packet);
    }

    /** The packets sent since the last call. */
    public List<class_2596<?>> drainSent() {
        List<class_2596<?>> packets = new ArrayList<>(sent);
        sent.clear();
        return packets;
    }
}
