// Stand-in for Epic Fight's RenderEngine: builds the patched renderers, lets mods modify them, and
// renders a player's frame in third person and the local player's in first person.
package yesman.epicfight.client.events.engine;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.ModLoader;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.client.renderer.FirstPersonRenderer;
import yesman.epicfight.client.renderer.patched.entity.PPlayerRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

/**
 * Only the player entity type gets a patched renderer here, where Epic Fight registers renderers
 * for many entity types. Both render paths always pass full-bright light, whatever light the game
 * would pass in.
 */
public class RenderEngine {
    private static final int FULL_BRIGHT = 15728880;
    private final Map<EntityType<?>, PatchedEntityRenderer> entityRendererProvider = new HashMap<>();
    private final FirstPersonRenderer firstPersonRenderer = new FirstPersonRenderer();

    /** On resource (re)load: new entity renderers, then the Modify event on the mod buses. */
    public void reloadRenderers() {
        entityRendererProvider.clear();
        entityRendererProvider.put(EntityType.f_20532_, new PPlayerRenderer());
        ModLoader.get().postEvent(new PatchedRenderersEvent.Modify(entityRendererProvider));
    }

    public PatchedEntityRenderer getEntityRenderer(EntityType<?> entityType) {
        return entityRendererProvider.get(entityType);
    }

    public FirstPersonRenderer getFirstPersonRenderer() {
        return firstPersonRenderer;
    }

    @SuppressWarnings("unchecked")
    public void renderPlayer(AbstractClientPlayerPatch<?> playerpatch, PoseStack poseStack, MultiBufferSource buffer,
            float partialTicks) {
        AbstractClientPlayer player = playerpatch.getOriginal();
        PlayerRenderer renderer = (PlayerRenderer) Minecraft.m_91087_().m_91290_().m_114382_(player);
        if (playerpatch.overrideRender()) {
            ((PPlayerRenderer) getEntityRenderer(EntityType.f_20532_)).render(player,
                    (AbstractClientPlayerPatch<AbstractClientPlayer>) playerpatch, renderer, buffer, poseStack,
                    FULL_BRIGHT, partialTicks);
        } else {
            renderer.m_7392_(player, player.m_146908_(), partialTicks, poseStack, buffer, FULL_BRIGHT);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderFirstPerson(LocalPlayerPatch playerpatch, PoseStack poseStack, MultiBufferSource buffer,
            float partialTicks) {
        LivingEntityRenderer renderer = (LivingEntityRenderer) Minecraft.m_91087_().m_91290_()
                .m_114382_(playerpatch.getOriginal());
        firstPersonRenderer.render(playerpatch.getOriginal(), playerpatch, renderer, buffer, poseStack, FULL_BRIGHT,
                partialTicks);
    }
}
