package net.peldavan.invpeeker.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ClientboundPeekUpdatePayload(UUID viewerUuid, boolean isStarting) implements class_8710 {
    public static final class_8710.class_9154<ClientboundPeekUpdatePayload> ID = new class_8710.class_9154(class_2960.method_60655("invpeeker", "peek_update"));
    /**
     * Writes the UUID before the boolean; the reader must keep the same order or the fields shift.
     */
    public static final class_9139<class_9129, ClientboundPeekUpdatePayload> CODEC = class_9139.method_56438((value, buf) -> {
        buf.method_10797(value.viewerUuid);
        buf.method_52964(value.isStarting);
    }, buf -> new ClientboundPeekUpdatePayload(buf.method_10790(), buf.readBoolean()));

    /**
     * Returns the fixed ID so this payload is matched to the peek_update channel.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
