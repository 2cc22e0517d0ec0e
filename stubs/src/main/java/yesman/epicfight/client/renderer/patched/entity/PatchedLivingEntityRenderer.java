// Stand-in for Epic Fight's PatchedLivingEntityRenderer: draws a living entity's mesh on its
// armature's pose, then its layers.
package yesman.epicfight.client.renderer.patched.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import yesman.epicfight.api.client.forgeevent.PrepareModelEvent;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class PatchedLivingEntityRenderer<E extends LivingEntity, T extends LivingEntityPatch<E>, M extends EntityModel<E>, R extends LivingEntityRenderer<E, M>>
        extends PatchedEntityRenderer {
    protected final HumanoidMesh mesh = new HumanoidMesh();
    protected final List<PatchedLayer<E, T, M, ? extends RenderLayer<E, M>>> patchedLayers = new ArrayList<>();
    public final List<PatchedLayer<E, T, M, ? extends RenderLayer<E, M>>> customLayers = new ArrayList<>();

    public void addCustomLayer(PatchedLayer<E, T, M, ? extends RenderLayer<E, M>> layer) {
        customLayers.add(layer);
    }

    public void render(E entity, T entitypatch, R renderer, MultiBufferSource buffer, PoseStack poseStack,
            int packedLight, float partialTicks) {
        poseStack.m_85836_();
        M model = renderer.m_7200_();
        this.prepareVanillaModel(entity, model, renderer, partialTicks);
        this.prepareModel(this.mesh, model);
        MinecraftForge.EVENT_BUS.post(new PrepareModelEvent(this.mesh, entitypatch));
        // The mesh is drawn without the joint poses, so the armature shapes nothing here but the
        // layers, unlike Epic Fight's skinned mesh, whose vertices follow the pose.
        this.mesh.draw(poseStack, buffer, "mesh ");
        OpenMatrix4f[] poses = entitypatch.getArmature().getPoseAsTransformMatrix(entitypatch.pose);
        this.renderLayers(this.patchedLayers, entity, entitypatch, poseStack, buffer, packedLight, poses, partialTicks);
        this.renderLayers(this.customLayers, entity, entitypatch, poseStack, buffer, packedLight, poses, partialTicks);
        poseStack.m_85849_();
    }

    /** The vanilla model's own set-up for this frame: every part shown. */
    protected void prepareVanillaModel(E entity, M model, R renderer, float partialTicks) {
        if (model instanceof HumanoidModel<?> humanoidModel)
            humanoidModel.m_8009_(true);
    }

    /** Shows the whole mesh, then hides what the vanilla model hides. */
    protected void prepareModel(HumanoidMesh mesh, M model) {
        mesh.initialize();
        if (model instanceof HumanoidModel<?> humanoid) {
            copyVisibility(mesh.head, humanoid.f_102808_);
            copyVisibility(mesh.hat, humanoid.f_102809_);
            copyVisibility(mesh.torso, humanoid.f_102810_);
            copyVisibility(mesh.rightArm, humanoid.f_102811_);
            copyVisibility(mesh.leftArm, humanoid.f_102812_);
            copyVisibility(mesh.rightLeg, humanoid.f_102813_);
            copyVisibility(mesh.leftLeg, humanoid.f_102814_);
        }
        if (model instanceof PlayerModel<?> player) {
            copyVisibility(mesh.leftSleeve, player.f_103374_);
            copyVisibility(mesh.rightSleeve, player.f_103375_);
            copyVisibility(mesh.leftPants, player.f_103376_);
            copyVisibility(mesh.rightPants, player.f_103377_);
            copyVisibility(mesh.jacket, player.f_103378_);
        }
    }

    private static void copyVisibility(SkinnedMesh.SkinnedMeshPart part, ModelPart modelPart) {
        part.setHidden(!modelPart.f_104207_);
    }

    /** Layers get no vanilla layer, and the joint poses of the entity's armature. */
    protected void renderLayers(List<PatchedLayer<E, T, M, ? extends RenderLayer<E, M>>> layers, E entity,
            T entitypatch, PoseStack poseStack, MultiBufferSource buffer, int packedLight, OpenMatrix4f[] poses,
            float partialTicks) {
        for (PatchedLayer<E, T, M, ? extends RenderLayer<E, M>> layer : layers)
            layer.render(entitypatch, entity, null, poseStack, buffer, packedLight, poses, 0.0f, entity.m_146908_(),
                    0.0f, partialTicks);
    }
}
