// Stand-in for Minecraft's client: options, local player, camera entity and the entity renderers.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** options */
    public final Options f_91066_ = new Options();
    /** player */
    public LocalPlayer f_91074_;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private Entity cameraEntity;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** getCameraEntity */
    public Entity m_91288_() {
        return cameraEntity;
    }

    /** setCameraEntity */
    public void m_91118_(Entity entity) {
        this.cameraEntity = entity;
    }

    /** shouldEntityAppearGlowing */
    public boolean m_91314_(Entity entity) {
        // Checks only the entity's glowing; Minecraft also outlines players for a spectator
        // holding the outline key.
        return entity.m_142038_();
    }
}
