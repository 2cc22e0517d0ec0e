// Stand-in for Minecraft's EntityType: only the player type is used.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    /** PLAYER */
    public static final EntityType<Player> f_20532_ = new EntityType<>();
}
