// Stand-in for Epic Fight's player renderer: the humanoid mesh with the armor layer.
package yesman.epicfight.client.renderer.patched.entity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import yesman.epicfight.client.renderer.patched.layer.WearableItemLayer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

public class PPlayerRenderer extends
        PatchedLivingEntityRenderer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, PlayerModel<AbstractClientPlayer>, PlayerRenderer> {
    public PPlayerRenderer() {
        // Only the armor layer is added here, whereas Epic Fight's player renderer also adds other
        // patched layers, such as the held-item layer.
        this.patchedLayers.add(new WearableItemLayer<>());
    }
}
