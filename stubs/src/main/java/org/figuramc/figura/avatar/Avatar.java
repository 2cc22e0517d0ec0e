// Stand-in for Figura's Avatar: a model, its renderer, its vanilla_model settings and permissions.
// No Lua runs: the render events keep what they were given.
package org.figuramc.figura.avatar;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import org.figuramc.figura.lua.FiguraLuaRuntime;
import org.figuramc.figura.math.matrix.FiguraMat4;
import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.rendering.AvatarRenderer;
import org.figuramc.figura.model.rendering.ImmediateAvatarRenderer;
import org.figuramc.figura.model.rendering.PartFilterScheme;
import org.figuramc.figura.permissions.PermissionPack;

public class Avatar {
    public AvatarRenderer renderer;
    public boolean loaded = true;
    /**
     * Never null here; Figura leaves it null for an avatar without a script.
     */
    public FiguraLuaRuntime luaRuntime = new FiguraLuaRuntime();
    public PermissionPack permissions = new PermissionPack();
    /** The render calls in order, and the pose matrix the last render event got. */
    public final List<String> events = new ArrayList<>();
    public FiguraMat4 eventMatrix;

    public Avatar(FiguraModelPart root) {
        this.renderer = new ImmediateAvatarRenderer(root);
    }

    public void render(Entity entity, float yaw, float delta, float alpha, PoseStack stack,
            MultiBufferSource bufferSource, int light, int overlay, LivingEntityRenderer<?, ?> entityRenderer,
            PartFilterScheme filter, boolean translucent, boolean glowing) {
        if (renderer == null || !loaded)
            return;
        renderer.vanillaModelData.update(entityRenderer);
        renderer.yaw = yaw;
        renderer.entity = entity;
        renderer.setupRenderer(filter, bufferSource, stack, delta, light, alpha, overlay, translucent, glowing);
        render();
    }

    private void render() {
        events.add("render");
        renderer.render();
    }

    public void renderEvent(float delta, FiguraMat4 poseMatrix) {
        events.add("renderEvent");
        eventMatrix = poseMatrix;
    }

    public void postRenderEvent(float delta, FiguraMat4 poseMatrix) {
        events.add("postRenderEvent");
        eventMatrix = poseMatrix;
    }
}
