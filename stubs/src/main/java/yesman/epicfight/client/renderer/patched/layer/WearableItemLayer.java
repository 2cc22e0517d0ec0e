// Stand-in for Epic Fight's armor layer: per armor slot the entity wears, the slot's armor mesh is
// shown whole again and drawn.
package yesman.epicfight.client.renderer.patched.layer;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * For each armor slot where m_41619_ on the entity's slot item is false, re-initializes that
 * slot's fixed mesh and draws it with a slot label; poses, light and rotations go unused.
 */
public class WearableItemLayer<E extends LivingEntity, T extends LivingEntityPatch<E>, M extends HumanoidModel<E>>
        extends PatchedLayer<E, T, M, RenderLayer<E, M>> {
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS,
            EquipmentSlot.FEET};
    private final Map<EquipmentSlot, SkinnedMesh> armorMeshes = Map.of(
            EquipmentSlot.HEAD, new SkinnedMesh("head", "hat"),
            EquipmentSlot.CHEST, new SkinnedMesh("torso", "leftArm", "rightArm"),
            EquipmentSlot.LEGS, new SkinnedMesh("torso", "leftLeg", "rightLeg"),
            EquipmentSlot.FEET, new SkinnedMesh("leftLeg", "rightLeg"));

    @Override
    protected void renderLayer(T entitypatch, E entity, RenderLayer<E, M> vanillaLayer, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight, OpenMatrix4f[] poses, float bob, float yRot, float xRot,
            float partialTicks) {
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (entity.m_6844_(slot).m_41619_())
                continue;
            SkinnedMesh armorMesh = this.armorMeshes.get(slot);
            armorMesh.initialize();
            armorMesh.draw(poseStack, buffer, "armor " + slot + " ");
        }
    }
}
