/*
 * Lets the avatar's armor visibility settings decide which parts of each equipped slot's Epic
 * Fight armor mesh are shown, by calling FiguraCompat.applyArmorVisibility with the entity, slot
 * and mesh inside Epic Fight's per-slot loop in renderLayer.
 */
package com.ralsanor.figuraextrafight.mixin;

import com.ralsanor.figuraextrafight.compat.FiguraCompat;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.WearableItemLayer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Epic Fight shows every part of a slot's armor mesh again before drawing it; the avatar's armor
 * visibility is applied right after that.
 */
@Mixin(value = WearableItemLayer.class, remap = false)
public abstract class MixinWearableItemLayer {
    /**
     * CAPTURE_FAILHARD passes renderLayer's locals at this point after the callback info: the slot
     * array, its length, the loop index, the current slot and its armor mesh. If Epic Fight's
     * local table differs, the mixin fails when applied rather than receiving wrong values.
     */
    @Inject(method = "renderLayer", at = @At(value = "INVOKE", target = "Lyesman/epicfight/api/client/model/SkinnedMesh;initialize()V", shift = At.Shift.AFTER), locals = LocalCapture.CAPTURE_FAILHARD, remap = false)
    private void figuraextrafight$applyArmorVisibility(LivingEntityPatch<?> entitypatch, LivingEntity entity,
            RenderLayer<?, ?> vanillaLayer, PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partialTicks, CallbackInfo ci,
            EquipmentSlot[] slots, int slotCount, int slotIndex, EquipmentSlot slot, SkinnedMesh armorMesh) {
        FiguraCompat.applyArmorVisibility(entity, slot, armorMesh);
    }
}
