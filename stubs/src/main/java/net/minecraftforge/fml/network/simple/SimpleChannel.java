// Stand-in for Forge's SimpleChannel: a message is encoded to bytes behind its index, decoded on the client and handed to its handler.
package net.minecraftforge.fml.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;
import stubs.host.Log;

public class SimpleChannel {
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, PacketBuffer> encoder,
            Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, PacketBuffer> encoder,
            Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        // The direction is dropped; Forge accepts the message only in the direction given.
        registerMessage(index, type, encoder, decoder, handler);
    }

    public List<Class<?>> messageTypes() {
        return new ArrayList<>(byType.keySet());
    }

    /** Messages to anyone but the local player are dropped: no other client is connected. */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (!target.reachesLocalPlayer()) {
            return;
        }
        Message<M> out = (Message<M>) byType.get(message.getClass());
        PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
        buffer.writeByte(out.index);
        out.encoder.accept(message, buffer);
        // Decoded and handled right away on the sender's thread; in Forge the bytes go over the
        // connection and the handler runs when the client receives them.
        receive(byIndex.get((int) buffer.readUnsignedByte()), buffer);
    }

    private static <M> void receive(Message<M> in, PacketBuffer buffer) {
        M message = in.decoder.apply(buffer);
        Log.line("packet " + message.getClass().getSimpleName());
        NetworkEvent.Context context = new NetworkEvent.Context();
        in.handler.accept(message, () -> context);
    }

    private static final class Message<M> {
        final int index;
        final BiConsumer<M, PacketBuffer> encoder;
        final Function<PacketBuffer, M> decoder;
        final BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        Message(int index, BiConsumer<M, PacketBuffer> encoder, Function<PacketBuffer, M> decoder,
                BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.index = index;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
        }
    }
}
