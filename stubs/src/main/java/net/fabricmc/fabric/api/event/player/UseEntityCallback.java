// Stand-in for Fabric API's UseEntityCallback: fired when a player uses (right-clicks) an entity.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface UseEntityCallback {
    Event<UseEntityCallback> EVENT = new Event<>();

    /** hitResult is the game's EntityHitResult; the stand-in has none and passes null. */
    InteractionResult interact(Player player, Level world, InteractionHand hand, Entity entity, Object hitResult);
}
