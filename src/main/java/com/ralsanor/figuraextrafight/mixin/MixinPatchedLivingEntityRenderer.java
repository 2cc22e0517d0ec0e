/*
 * Wraps Epic Fight's patched living-entity render in FiguraCompat calls for the same entity:
 * beginEntityRender at entry with the incoming pose stack, prepareVanillaModel right after Epic
 * Fight prepares the vanilla model, and restoreVanillaModel then endEntityRender on return. Each
 * render thus opens and closes one bracket, and the avatar's vanilla model edits hold only between
 * Epic Fight's set-up and the end of that render.
 */
package com.ralsanor.figuraextrafight.mixin;

import com.ralsanor.figuraextrafight.compat.FiguraCompat;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Brackets Epic Fight's entity render: the base pose is recorded first, the avatar's vanilla model
 * edits follow Epic Fight's own vanilla model set-up, and both are undone on return.
 */
@Mixin(value = PatchedLivingEntityRenderer.class, remap = false)
public abstract class MixinPatchedLivingEntityRenderer {
    /**
     * Descriptor of the one render overload that all three injectors target; each handler lists
     * its parameters in this order, then the callback info.
     */
    private static final String RENDER = "render(Lnet/minecraft/world/entity/LivingEntity;Lyesman/epicfight/world/capabilities/entitypatch/LivingEntityPatch;Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;Lnet/minecraft/client/renderer/MultiBufferSource;Lcom/mojang/blaze3d/vertex/PoseStack;IF)V";

    @Inject(method = RENDER, at = @At("HEAD"), remap = false)
    private void figuraextrafight$begin(LivingEntity entity, LivingEntityPatch<?> entitypatch,
            LivingEntityRenderer<?, ?> renderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight,
            float partialTicks, CallbackInfo ci) {
        // HEAD runs before any of render's own transforms, so the recorded pose is exactly the one
        // the caller passed in.
        FiguraCompat.beginEntityRender(entity, poseStack);
    }

    /**
     * Shifted after Epic Fight's prepareVanillaModel so the avatar's edits land on top of that
     * set-up instead of being replaced by it.
     */
    @Inject(method = RENDER, at = @At(value = "INVOKE", target = "Lyesman/epicfight/client/renderer/patched/entity/PatchedLivingEntityRenderer;prepareVanillaModel(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/model/EntityModel;Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;F)V", shift = At.Shift.AFTER), remap = false)
    private void figuraextrafight$prepare(LivingEntity entity, LivingEntityPatch<?> entitypatch,
            LivingEntityRenderer<?, ?> renderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight,
            float partialTicks, CallbackInfo ci) {
        FiguraCompat.prepareVanillaModel(entity, renderer);
    }

    /**
     * RETURN injects before every return instruction in render, early returns included, so the
     * restore and end calls pair with each begin.
     */
    @Inject(method = RENDER, at = @At("RETURN"), remap = false)
    private void figuraextrafight$end(LivingEntity entity, LivingEntityPatch<?> entitypatch,
            LivingEntityRenderer<?, ?> renderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight,
            float partialTicks, CallbackInfo ci) {
        FiguraCompat.restoreVanillaModel(entity, renderer);
        FiguraCompat.endEntityRender(entity);
    }
}
