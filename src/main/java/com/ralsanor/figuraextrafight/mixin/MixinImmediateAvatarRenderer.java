/*
 * Hooks Figura's immediate avatar renderer so that, inside renderPart, each part is handed with
 * its own customization to FiguraMatrixBridge.apply once PartCustomization.recalculate has run.
 */
package com.ralsanor.figuraextrafight.mixin;

import com.ralsanor.figuraextrafight.compat.FiguraMatrixBridge;

import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.rendering.ImmediateAvatarRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A joint matrix replaces the part's own matrix after Figura recalculates it, before the part is
 * pushed and drawn.
 */
@Mixin(value = ImmediateAvatarRenderer.class, remap = false)
public abstract class MixinImmediateAvatarRenderer {
    /**
     * Shifting to after recalculate keeps the bridge's change from being rebuilt away by Figura's
     * own recalculation. The handler's parameters mirror renderPart's part, complexity array and
     * predicate flag, followed by the callback info, as Mixin requires.
     */
    @Inject(method = "renderPart(Lorg/figuramc/figura/model/FiguraModelPart;[IZ)Z", at = @At(value = "INVOKE", target = "Lorg/figuramc/figura/model/PartCustomization;recalculate()V", shift = At.Shift.AFTER), remap = false)
    private void figuraextrafight$applyJointMatrix(FiguraModelPart part, int[] remainingComplexity,
            boolean prevPredicate, CallbackInfoReturnable<Boolean> cir) {
        FiguraMatrixBridge.apply(part, part.customization);
    }
}
