// Stand-in for Figura's AvatarRenderer: the state of one render pass.
package org.figuramc.figura.model.rendering;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.VanillaModelData;

public abstract class AvatarRenderer {
    public final VanillaModelData vanillaModelData = new VanillaModelData();
    public float yaw;
    public Entity entity;
    public boolean ignoreVanillaVisibility;
    protected final FiguraModelPart root;
    protected PartFilterScheme currentFilterScheme;
    protected MultiBufferSource bufferSource;
    protected PoseStack matrices;
    protected float alpha;
    protected boolean glowing;

    protected AvatarRenderer(FiguraModelPart root) {
        this.root = root;
    }

    /**
     * tickDelta, light, overlay and translucent are ignored here, though Figura's renderer keeps
     * them for drawing.
     */
    public void setupRenderer(PartFilterScheme currentFilterScheme, MultiBufferSource bufferSource,
            PoseStack matrices, float tickDelta, int light, float alpha, int overlay, boolean translucent,
            boolean glowing) {
        this.currentFilterScheme = currentFilterScheme;
        this.bufferSource = bufferSource;
        this.matrices = matrices;
        this.alpha = alpha;
        this.glowing = glowing;
    }

    public abstract void render();
}
