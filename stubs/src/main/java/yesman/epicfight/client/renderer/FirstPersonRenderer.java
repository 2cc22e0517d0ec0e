// Stand-in for Epic Fight's first-person renderer: draws the local player's mesh from the camera,
// then its custom layers.
package yesman.epicfight.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

public class FirstPersonRenderer extends
        PatchedLivingEntityRenderer<LocalPlayer, LocalPlayerPatch, PlayerModel<LocalPlayer>, LivingEntityRenderer<LocalPlayer, PlayerModel<LocalPlayer>>> {
    @Override
    public void render(LocalPlayer entity, LocalPlayerPatch entitypatch,
            LivingEntityRenderer<LocalPlayer, PlayerModel<LocalPlayer>> renderer, MultiBufferSource buffer,
            PoseStack poseStack, int packedLight, float partialTicks) {
        poseStack.m_85836_();
        this.prepareModel(this.mesh, renderer.m_7200_());
        this.mesh.draw(poseStack, buffer, "first person mesh ");
        this.renderLayers(this.customLayers, entity, entitypatch, poseStack, buffer, packedLight,
                entitypatch.getArmature().getPoseAsTransformMatrix(entitypatch.pose), partialTicks);
        poseStack.m_85849_();
    }
}
