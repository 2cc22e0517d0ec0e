// Stand-in for Epic Fight's client player patch.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.common.MinecraftForge;
import yesman.epicfight.api.client.forgeevent.RenderEpicFightPlayerEvent;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AbstractClientPlayerPatch<T extends AbstractClientPlayer> extends LivingEntityPatch<T> {
    public AbstractClientPlayerPatch(T original) {
        super(original, Armature.biped());
    }

    /** True when Epic Fight renders this player instead of vanilla; other mods may say no. */
    public boolean overrideRender() {
        RenderEpicFightPlayerEvent event = new RenderEpicFightPlayerEvent(this, true);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getShouldRender();
    }
}
