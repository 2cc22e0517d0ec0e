// Stand-in for Minecraft's EntityRenderDispatcher: players get the player renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final PlayerRenderer playerRenderer = new PlayerRenderer();

    /** getRenderer */
    public EntityRenderer<?> m_114382_(Entity entity) {
        return entity instanceof Player ? playerRenderer : null;
    }
}
