/*
 * Draws a player's Figura avatar inside Epic Fight's player rendering on the client, posed by Epic
 * Fight's animated joints, and syncs the avatar's vanilla_model visibility onto Epic Fight body
 * and armor meshes. initClient resolves Figura internals by reflection into a FiguraBridge. When
 * that succeeds, it adds a third-person and a first-person render layer, each of which passes the
 * current joint poses through FiguraBridge. The joints are fed to FiguraMatrixBridge as matrices
 * and part transforms, and are written into Figura's vanilla part data before the avatar draws.
 * Two identity-keyed static maps hold per-render state, so beginEntityRender must pair with
 * endEntityRender and prepareVanillaModel with restoreVanillaModel around each entity render. The
 * Forge event handlers read Figura's API directly to hide mesh parts and to suppress Epic Fight's
 * own player render in one case.
 */
package com.ralsanor.figuraextrafight.compat;

import com.ralsanor.figuraextrafight.FiguraExtraFight;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.figuramc.figura.avatar.Avatar;
import org.figuramc.figura.avatar.AvatarManager;
import org.figuramc.figura.lua.api.vanilla_model.VanillaGroupPart;
import org.figuramc.figura.lua.api.vanilla_model.VanillaModelAPI;
import org.figuramc.figura.lua.api.vanilla_model.VanillaPart;
import org.joml.Matrix4f;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.client.forgeevent.PrepareModelEvent;
import yesman.epicfight.api.client.forgeevent.RenderEpicFightPlayerEvent;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.FirstPersonRenderer;
import yesman.epicfight.client.renderer.patched.entity.PPlayerRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.mixin.client.MixinLivingEntityRenderer;

/**
 * Holds only static state and is set up once through initClient; all render hooks read the shared
 * bridge and the two maps below.
 */
public class FiguraCompat {

    /**
     * Stays null until initClient runs. If any Figura class or member cannot be resolved, it holds
     * a bridge whose handles are all null, which available() reports as unusable, so every hook
     * then does nothing.
     */
    private static FiguraBridge bridge;
    /**
     * Remembers which first-person renderer already received the Figura layer, so that a repeated
     * Modify event doesn't stack a second layer on the same instance while a new instance still
     * gets one.
     */
    private static FirstPersonRenderer firstPersonRendererWithFiguraLayer;
    // vanilla モデルの変換を適用したアバターを追跡するためのマップ（restoreVanillaModel で対応エントリを削除する）
    private static final java.util.Map<LivingEntity, Object> PREPARED_AVATARS = new java.util.IdentityHashMap<>();
    // beginEntityRender で記録する、エンティティ描画開始時の基底 PoseStack 行列
    private static final java.util.Map<LivingEntity, org.joml.Matrix4f> RENDER_BASE_POSES = new java.util.IdentityHashMap<>();

    @OnlyIn(Dist.CLIENT)
    public static void initClient(IEventBus modEventBus) {
        FiguraExtraFight.LOGGER.info("FiguraCompat initClient");
        bridge = FiguraBridge.create();
        MinecraftForge.EVENT_BUS.register(FiguraCompat.class);
        // With no usable bridge no layer is added at all, so neither the third-person nor the
        // first-person avatar path can ever run.
        modEventBus.addListener((PatchedRenderersEvent.Modify event) -> {
            if (!bridgeAvailable())
                return;
            // Only a patched renderer that is a PPlayerRenderer gets the third-person layer; any
            // other renderer returned for this type is left unchanged.
            PatchedEntityRenderer patchedRenderer = event.get(EntityType.f_20532_);
            if (patchedRenderer instanceof PPlayerRenderer playerRenderer) {
                playerRenderer.addCustomLayer(new EpicFightFiguraLayer());
            }
            FirstPersonRenderer firstPersonRenderer = ClientEngine.getInstance().renderEngine
                    .getFirstPersonRenderer();
            // The null check covers an engine with no first-person renderer yet; the identity
            // check keeps one Figura layer per renderer instance.
            if (firstPersonRenderer != null && firstPersonRenderer != firstPersonRendererWithFiguraLayer) {
                firstPersonRenderer.addCustomLayer(new EpicFightFiguraFirstPersonLayer());
                firstPersonRendererWithFiguraLayer = firstPersonRenderer;
            }
        });
    }

    /**
     * Copies the current pose so later changes to the PoseStack during the render don't alter the
     * stored base. The map is keyed by identity, so a second begin for the same entity replaces
     * the first. Every call needs a matching endEntityRender, or the entry, and the entity it
     * holds, stays in the map.
     */
    public static void beginEntityRender(LivingEntity entity, PoseStack poseStack) {
        RENDER_BASE_POSES.put(entity, new org.joml.Matrix4f(poseStack.m_85850_().m_252922_()));
    }

    /**
     * Clears the base pose. After this, createPoseMatrix for the entity falls back to the absolute
     * pose.
     */
    public static void endEntityRender(LivingEntity entity) {
        RENDER_BASE_POSES.remove(entity);
    }

    /**
     * Returns true only when the bridge is usable, the entity has an avatar, that avatar's
     * VANILLA_MODEL_EDIT permission reads exactly 1, and Figura's save and transform steps ran on
     * the renderer's model. Only then is the avatar recorded, and the caller must later call
     * restoreVanillaModel with the same renderer so the model gets its saved state back.
     */
    public static boolean prepareVanillaModel(LivingEntity entity, LivingEntityRenderer<?, ?> renderer) {
        FiguraBridge bridge = bridge();
        if (bridge == null)
            return false;
        Object avatar = bridge.getAvatar(entity);
        if (avatar == null || !bridge.canEditVanillaModel(avatar))
            return false;
        // The avatar is stored after the transform succeeds, so a failed transform never leads to
        // a restore call.
        if (bridge.preTransformVanillaPlayerModel(avatar, renderer.m_7200_())) {
            PREPARED_AVATARS.put(entity, avatar);
            return true;
        }
        return false;
    }

    public static void restoreVanillaModel(LivingEntity entity, LivingEntityRenderer<?, ?> renderer) {
        // Removing the entry before restoring means each prepare is undone at most once. An entity
        // that was never prepared, or whose prepare returned false, returns here untouched.
        Object avatar = PREPARED_AVATARS.remove(entity);
        if (avatar == null)
            return;
        FiguraBridge bridge = bridge();
        if (bridge == null)
            return;
        bridge.restoreVanillaPlayerModel(avatar, renderer.m_7200_());
    }

    private static boolean bridgeAvailable() {
        return bridge() != null;
    }

    /**
     * Gives null both before initClient and when reflection failed, so callers need only one null
     * check.
     */
    private static FiguraBridge bridge() {
        return bridge != null && bridge.available() ? bridge : null;
    }

    /**
     * Yields null for non-living entities and for entities drawn outside a begin/end pair;
     * createPoseMatrix then uses the raw pose unchanged.
     */
    private static org.joml.Matrix4f getRenderBasePose(Entity entity) {
        return entity instanceof LivingEntity le ? RENDER_BASE_POSES.get(le) : null;
    }

    // vanilla のエンティティ描画と同じ反転スケールと Y オフセットを適用する
    private static void applyVanillaModelPose(PoseStack poseStack) {
        // Negating X and Y with Z unchanged mirrors the model upright in the flipped space. The Y
        // shift of 1.501 is then applied in that flipped space, so it moves the origin opposite to
        // world down.
        poseStack.m_85841_(-1.0f, -1.0f, 1.0f);
        poseStack.m_252880_(0.0f, -1.501f, 0.0f);
    }

    /**
     * Third-person layer that Epic Fight calls with the player's current joint poses. It applies
     * the vanilla flip and offset around the avatar render so Figura parts line up with the
     * vanilla model space.
     */
    @OnlyIn(Dist.CLIENT)
    public static class EpicFightFiguraLayer extends
            PatchedLayer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, PlayerModel<AbstractClientPlayer>, RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> {

        @Override
        protected void renderLayer(AbstractClientPlayerPatch<AbstractClientPlayer> entitypatch,
                AbstractClientPlayer player, RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> vanillaLayer,
                PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight,
                OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partialTicks) {
            FiguraBridge bridge = bridge();
            if (bridge == null)
                return;
            // Figura's render takes a LivingEntityRenderer, so a player whose renderer is not one
            // is skipped without drawing.
            if (Minecraft.m_91087_().m_91290_()
                    .m_114382_(player) instanceof LivingEntityRenderer<?, ?> renderer) {
                // The flip is pushed on first and popped after the render, so it doesn't leak into
                // later layers that share this PoseStack.
                poseStack.m_85836_();
                applyVanillaModelPose(poseStack);
                bridge.renderAvatar(player, renderer, poseStack, buffer, packedLight, partialTicks, entitypatch, poses);
                poseStack.m_85849_();
            }
        }
    }

    /**
     * First-person layer for the local player. No vanilla flip is applied here, and only the
     * avatar's arm parts are drawn through the bridge.
     */
    @OnlyIn(Dist.CLIENT)
    public static class EpicFightFiguraFirstPersonLayer extends
            PatchedLayer<LocalPlayer, LocalPlayerPatch, PlayerModel<LocalPlayer>, RenderLayer<LocalPlayer, PlayerModel<LocalPlayer>>> {

        @Override
        protected void renderLayer(LocalPlayerPatch entitypatch, LocalPlayer player,
                RenderLayer<LocalPlayer, PlayerModel<LocalPlayer>> vanillaLayer, PoseStack poseStack,
                net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight, OpenMatrix4f[] poses,
                float bob, float yRot, float xRot, float partialTicks) {
            FiguraBridge bridge = bridge();
            if (bridge == null)
                return;
            if (Minecraft.m_91087_().m_91290_()
                    .m_114382_(player) instanceof LivingEntityRenderer<?, ?> renderer) {
                bridge.renderFirstPersonAvatar(player, renderer, poseStack, buffer, packedLight, partialTicks, entitypatch, poses);
            }
        }
    }

    /**
     * Holds reflective handles to Figura internals, resolved once in create. Either every handle
     * is set, or all are null after a failed lookup. The filters are Figura part-filter enum
     * constants that choose which avatar parts draw.
     */
    private static final class FiguraBridge {
        private final Method getAvatar;
        private final Method render;
        private final Method renderEvent;
        private final Method postRenderEvent;
        private final RendererAccess rendererAccess;
        private final Method permissionGet;
        private final Method vanillaPartSave;
        private final Method vanillaPartPreTransform;
        private final Method vanillaPartPosTransform;
        private final Method vanillaPartRestore;
        private final Constructor<?> figuraMat4Constructor;
        private final Method figuraMat4Set;
        private final Field luaRuntime;
        private final Field vanillaModel;
        private final Field vanillaPlayer;
        private final Field permissions;
        private final Object modelFilter;
        private final Object pivotsFilter;
        private final Object leftArmFilter;
        private final Object rightArmFilter;
        private final Object vanillaModelEditPermission;
        /**
         * Makes warn log only the first failure of this bridge. Later errors stay silent, but each
         * one still makes its call return null, false or nothing.
         */
        private boolean warned;

        private FiguraBridge(Method getAvatar, Method render, Method renderEvent, Method postRenderEvent,
                RendererAccess rendererAccess, Method permissionGet, Method vanillaPartSave, Method vanillaPartPreTransform,
                Method vanillaPartPosTransform, Method vanillaPartRestore, Constructor<?> figuraMat4Constructor,
                Method figuraMat4Set, Field luaRuntime, Field vanillaModel, Field vanillaPlayer, Field permissions,
                Object modelFilter, Object pivotsFilter, Object leftArmFilter, Object rightArmFilter,
                Object vanillaModelEditPermission) {
            this.getAvatar = getAvatar;
            this.render = render;
            this.renderEvent = renderEvent;
            this.postRenderEvent = postRenderEvent;
            this.rendererAccess = rendererAccess;
            this.permissionGet = permissionGet;
            this.vanillaPartSave = vanillaPartSave;
            this.vanillaPartPreTransform = vanillaPartPreTransform;
            this.vanillaPartPosTransform = vanillaPartPosTransform;
            this.vanillaPartRestore = vanillaPartRestore;
            this.figuraMat4Constructor = figuraMat4Constructor;
            this.figuraMat4Set = figuraMat4Set;
            this.luaRuntime = luaRuntime;
            this.vanillaModel = vanillaModel;
            this.vanillaPlayer = vanillaPlayer;
            this.permissions = permissions;
            this.modelFilter = modelFilter;
            this.pivotsFilter = pivotsFilter;
            this.leftArmFilter = leftArmFilter;
            this.rightArmFilter = rightArmFilter;
            this.vanillaModelEditPermission = vanillaModelEditPermission;
        }

        /**
         * Looks up every class, method, field and enum constant by name; RendererAccess.create
         * runs inside the same try. Any missing piece produces the all-null bridge instead of an
         * exception, so the mod runs on without the Figura layers.
         */
        private static FiguraBridge create() {
            try {
                Class<?> avatarManagerClass = Class.forName("org.figuramc.figura.avatar.AvatarManager");
                Class<?> avatarClass = Class.forName("org.figuramc.figura.avatar.Avatar");
                Class<?> partFilterClass = Class.forName("org.figuramc.figura.model.rendering.PartFilterScheme");
                Class<?> figuraMat4Class = Class.forName("org.figuramc.figura.math.matrix.FiguraMat4");
                Class<?> permissionsClass = Class.forName("org.figuramc.figura.permissions.Permissions");
                Class<?> vanillaPartClass = Class.forName("org.figuramc.figura.lua.api.vanilla_model.VanillaPart");
                RendererAccess rendererAccess = RendererAccess.create(avatarClass, partFilterClass);
                return new FiguraBridge(
                        avatarManagerClass.getMethod("getAvatar", Entity.class),
                        avatarClass.getMethod("render", Entity.class, float.class, float.class, float.class,
                                PoseStack.class, net.minecraft.client.renderer.MultiBufferSource.class, int.class,
                                int.class, LivingEntityRenderer.class, partFilterClass, boolean.class, boolean.class),
                        avatarClass.getMethod("renderEvent", float.class, figuraMat4Class),
                        avatarClass.getMethod("postRenderEvent", float.class, figuraMat4Class),
                        rendererAccess,
                        Class.forName("org.figuramc.figura.permissions.PermissionPack")
                                .getMethod("get", permissionsClass),
                        vanillaPartClass.getMethod("save", EntityModel.class),
                        vanillaPartClass.getMethod("preTransform", EntityModel.class),
                        vanillaPartClass.getMethod("posTransform", EntityModel.class),
                        vanillaPartClass.getMethod("restore", EntityModel.class),
                        figuraMat4Class.getConstructor(),
                        figuraMat4Class.getMethod("set", Matrix4f.class),
                        avatarClass.getField("luaRuntime"),
                        Class.forName("org.figuramc.figura.lua.FiguraLuaRuntime").getField("vanilla_model"),
                        Class.forName("org.figuramc.figura.lua.api.vanilla_model.VanillaModelAPI").getField("PLAYER"),
                        avatarClass.getField("permissions"),
                        Enum.valueOf((Class<Enum>) partFilterClass, "MODEL"),
                        Enum.valueOf((Class<Enum>) partFilterClass, "PIVOTS"),
                        Enum.valueOf((Class<Enum>) partFilterClass, "LEFT_ARM"),
                        Enum.valueOf((Class<Enum>) partFilterClass, "RIGHT_ARM"),
                        permissionsClass.getField("VANILLA_MODEL_EDIT").get(null));
            } catch (ReflectiveOperationException | LinkageError error) {
                // Only the message is logged, not the stack trace, and this happens once at
                // creation.
                FiguraExtraFight.LOGGER.warn("Figura compatibility bridge was not initialized: {}", error.getMessage());
                return new FiguraBridge(null, null, null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null);
            }
        }

        private boolean available() {
            // getAvatar is the first handle set, and it is null only in the failed bridge, so it
            // stands for the whole set.
            return this.getAvatar != null;
        }

        private Object getAvatar(Entity entity) {
            try {
                // getAvatar is a static Figura method, hence the null receiver. Any reflective or
                // linkage error turns into a null avatar, which every caller treats as having no
                // avatar.
                return this.getAvatar.invoke(null, entity);
            } catch (ReflectiveOperationException | LinkageError error) {
                warn(error);
                return null;
            }
        }

        /**
         * Reads the avatar's permission pack and asks it for VANILLA_MODEL_EDIT. Only an Integer
         * equal to 1 allows editing; any other value, a non-Integer, or an error gives false.
         */
        private boolean canEditVanillaModel(Object avatar) {
            try {
                Object permissions = this.permissions.get(avatar);
                Object value = this.permissionGet.invoke(permissions, this.vanillaModelEditPermission);
                return value instanceof Integer intValue && intValue == 1;
            } catch (ReflectiveOperationException | LinkageError error) {
                warn(error);
                return false;
            }
        }

        /**
         * Order matters: save records the model's current state before preTransform and
         * posTransform change it, so that restore can put it back. Returns false, with nothing
         * changed, when the avatar has no Lua runtime, vanilla_model or PLAYER part.
         */
        private boolean preTransformVanillaPlayerModel(Object avatar, EntityModel<?> model) {
            try {
                Object playerPart = getVanillaPlayerPart(avatar);
                if (playerPart == null)
                    return false;
                this.vanillaPartSave.invoke(playerPart, model);
                this.vanillaPartPreTransform.invoke(playerPart, model);
                this.vanillaPartPosTransform.invoke(playerPart, model);
                return true;
            } catch (ReflectiveOperationException | LinkageError error) {
                warn(error);
                return false;
            }
        }

        /**
         * Restores through the same PLAYER part that prepare saved with. If the runtime has gone
         * in between, there is nothing to restore and the model keeps its transformed state.
         */
        private void restoreVanillaPlayerModel(Object avatar, EntityModel<?> model) {
            try {
                Object playerPart = getVanillaPlayerPart(avatar);
                if (playerPart != null) {
                    this.vanillaPartRestore.invoke(playerPart, model);
                }
            } catch (ReflectiveOperationException | LinkageError error) {
                warn(error);
            }
        }

        /**
         * Walks avatar.luaRuntime.vanilla_model.PLAYER and returns null at the first missing link
         * instead of failing.
         */
        private Object getVanillaPlayerPart(Object avatar) throws ReflectiveOperationException {
            Object luaRuntime = this.luaRuntime.get(avatar);
            if (luaRuntime == null)
                return null;
            Object vanillaModel = this.vanillaModel.get(luaRuntime);
            return vanillaModel == null ? null : this.vanillaPlayer.get(vanillaModel);
        }

        /**
         * Picks the full MODEL filter when the body is visible, translucent or glowing, and the
         * PIVOTS filter otherwise. translucent needs an invisible body, a local player, and a
         * false result from the player check against that local player; it drops alpha from 1.0 to
         * 0.15. renderEvent and postRenderEvent share one pose matrix around the draw. If the draw
         * throws, postRenderEvent is skipped and only the warning is logged.
         */
        private void renderAvatar(AbstractClientPlayer player, LivingEntityRenderer<?, ?> renderer, PoseStack poseStack,
                net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight, float partialTicks,
                AbstractClientPlayerPatch<?> entitypatch, OpenMatrix4f[] poses) {
            Object avatar = getAvatar(player);
            if (avatar == null)
                return;
            try {
                // Reaches the renderer's body-visibility check through the Epic Fight mixin
                // accessor, so this cast relies on that mixin being applied to
                // LivingEntityRenderer.
                boolean bodyVisible = ((MixinLivingEntityRenderer) renderer).invokeIsBodyVisible(player);
                boolean translucent = !bodyVisible && Minecraft.m_91087_().f_91074_ != null
                        && !player.m_20177_(Minecraft.m_91087_().f_91074_);
                // glowing is only considered when the body is not visible, so a visible body
                // always uses the plain MODEL path with glowing false.
                boolean glowing = !bodyVisible && Minecraft.m_91087_().m_91314_(player);
                Object filter = (translucent || bodyVisible || glowing) ? this.modelFilter : this.pivotsFilter;
                Object poseMatrix = createPoseMatrix(poseStack, player);
                this.renderEvent.invoke(avatar, partialTicks, poseMatrix);
                renderWithEpicFightVanillaData(avatar, player, player.m_146908_(), partialTicks,
                        translucent ? 0.15f : 1.0f, poseStack, buffer, packedLight,
                        OverlayTexture.f_118083_, renderer, filter, translucent, glowing, entitypatch, poses);
                this.postRenderEvent.invoke(avatar, partialTicks, poseMatrix);
            } catch (ReflectiveOperationException | LinkageError error) {
                warn(error);
            }
        }

        /**
         * Draws the left-arm filter and then the right-arm filter in two separate passes, both
         * opaque and not glowing, inside a single renderEvent/postRenderEvent pair that uses one
         * pose matrix.
         */
        private void renderFirstPersonAvatar(AbstractClientPlayer player, LivingEntityRenderer<?, ?> renderer,
                PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight,
                float partialTicks, AbstractClientPlayerPatch<?> entitypatch, OpenMatrix4f[] poses) {
            Object avatar = getAvatar(player);
            if (avatar == null)
                return;
            try {
                Object poseMatrix = createPoseMatrix(poseStack, player);
                this.renderEvent.invoke(avatar, partialTicks, poseMatrix);
                renderWithEpicFightVanillaData(avatar, player, player.m_146908_(), partialTicks, 1.0f, poseStack, buffer,
                        packedLight, OverlayTexture.f_118083_, renderer, this.leftArmFilter, false, false,
                        entitypatch, poses);
                renderWithEpicFightVanillaData(avatar, player, player.m_146908_(), partialTicks, 1.0f, poseStack, buffer,
                        packedLight, OverlayTexture.f_118083_, renderer, this.rightArmFilter, false, false,
                        entitypatch, poses);
                this.postRenderEvent.invoke(avatar, partialTicks, poseMatrix);
            } catch (ReflectiveOperationException | LinkageError error) {
                warn(error);
            }
        }

        /**
         * Opens a FiguraMatrixBridge context built from the joint poses, which may be null when no
         * joints resolve, and closes it in finally, so a throwing render never leaves a context
         * open. The RendererAccess path is tried first; Figura's public render runs only when that
         * access is absent or throws.
         */
        private void renderWithEpicFightVanillaData(Object avatar, Entity entity, float yaw, float partialTicks,
                float alpha, PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer,
                int packedLight, int overlay, LivingEntityRenderer<?, ?> renderer, Object filter, boolean translucent,
                boolean glowing, AbstractClientPlayerPatch<?> entitypatch, OpenMatrix4f[] poses)
                throws ReflectiveOperationException {
            FiguraMatrixBridge.begin(createEpicFightMatrixContext(entitypatch, poses));
            try {
                if (this.rendererAccess != null) {
                    try {
                        if (this.rendererAccess.render(avatar, entity, yaw, partialTicks, alpha, poseStack, buffer,
                                packedLight, overlay, renderer, filter, translucent, glowing, entitypatch, poses)) {
                            // RendererAccess.render returns true on every path that doesn't throw,
                            // including when it draws nothing for an unloaded avatar.
                            return;
                        }
                    } catch (ReflectiveOperationException | LinkageError error) {
                        warn(error);
                    }
                }
                // This fallback gets no entitypatch or poses, so the joint data reaches Figura
                // only through the matrix context opened above.
                this.render.invoke(avatar, entity, yaw, partialTicks, alpha, poseStack, buffer, packedLight, overlay,
                        renderer, filter, translucent, glowing);
            } finally {
                FiguraMatrixBridge.end();
            }
        }

        /**
         * Builds two maps keyed by Figura-side names: whole-parent matrices and named-part
         * transforms, both taken from Epic Fight joints looked up by name. Joints that are
         * missing, out of range or have no pose are simply absent. Returns null when the patch,
         * the poses or the armature is missing, or when both maps end up empty.
         */
        private FiguraMatrixBridge.MatrixContext createEpicFightMatrixContext(AbstractClientPlayerPatch<?> entitypatch,
                OpenMatrix4f[] poses) {
            if (entitypatch == null || poses == null || entitypatch.getArmature() == null)
                return null;
            java.util.Map<String, org.joml.Matrix4f> matrices = new java.util.HashMap<>();
            java.util.Map<String, FiguraMatrixBridge.PartTransform> partTransforms = new java.util.HashMap<>();
            // Parent names map to different joint names, for example Body to Torso and LeftLeg to
            // Thigh_L, while LeftFoot and RightFoot come from the Leg joints.
            putJointMatrix(matrices, entitypatch, poses, "Head", "Head");
            putJointMatrix(matrices, entitypatch, poses, "Body", "Torso");
            putJointMatrix(matrices, entitypatch, poses, "LeftArm", "Arm_L");
            putJointMatrix(matrices, entitypatch, poses, "RightArm", "Arm_R");
            putJointMatrix(matrices, entitypatch, poses, "LeftLeg", "Thigh_L");
            putJointMatrix(matrices, entitypatch, poses, "RightLeg", "Thigh_R");
            putJointMatrix(matrices, entitypatch, poses, "LeftFoot", "Leg_L");
            putJointMatrix(matrices, entitypatch, poses, "RightFoot", "Leg_R");
            // The lower-limb parts reuse the hand and leg joints, so LArmLower and LeftHand get
            // equal transforms built from Hand_L.
            putNamedPartTransform(partTransforms, entitypatch, poses, "chest", "Chest");
            putNamedPartTransform(partTransforms, entitypatch, poses, "LeftHand", "Hand_L");
            putNamedPartTransform(partTransforms, entitypatch, poses, "RightHand", "Hand_R");
            putNamedPartTransform(partTransforms, entitypatch, poses, "LeftFoot", "Leg_L");
            putNamedPartTransform(partTransforms, entitypatch, poses, "RightFoot", "Leg_R");
            putNamedPartTransform(partTransforms, entitypatch, poses, "LArmLower", "Hand_L");
            putNamedPartTransform(partTransforms, entitypatch, poses, "RArmLower", "Hand_R");
            putNamedPartTransform(partTransforms, entitypatch, poses, "LLegLower", "Leg_L");
            putNamedPartTransform(partTransforms, entitypatch, poses, "RLegLower", "Leg_R");
            // The aliases must come after the putJointMatrix calls for their sources; otherwise
            // the source key is not present yet and the alias is skipped.
            aliasMatrix(matrices, "HelmetPivot", "Head");
            // ChestplatePivot uses the Chest joint, whereas LeggingsPivot copies Body, which comes
            // from Torso, so the two pivots can differ.
            putJointMatrix(matrices, entitypatch, poses, "ChestplatePivot", "Chest");
            aliasMatrix(matrices, "LeftShoulderPivot", "LeftArm");
            aliasMatrix(matrices, "RightShoulderPivot", "RightArm");
            aliasMatrix(matrices, "LeggingsPivot", "Body");
            aliasMatrix(matrices, "LeftLeggingPivot", "LeftLeg");
            aliasMatrix(matrices, "RightLeggingPivot", "RightLeg");
            aliasMatrix(matrices, "LeftBootPivot", "LeftFoot");
            aliasMatrix(matrices, "RightBootPivot", "RightFoot");
            // Returns null instead of an empty context, so FiguraMatrixBridge sees the same value
            // as when there is no patch at all.
            return matrices.isEmpty() && partTransforms.isEmpty() ? null
                    : new FiguraMatrixBridge.MatrixContext(matrices, partTransforms);
        }

        /**
         * A joint that can't be resolved leaves its key unset instead of writing a default matrix.
         */
        private void putJointMatrix(java.util.Map<String, org.joml.Matrix4f> matrices,
                AbstractClientPlayerPatch<?> entitypatch, OpenMatrix4f[] poses, String parentType,
                String jointName) {
            OpenMatrix4f jointTransform = getJointTransform(entitypatch, poses, jointName);
            if (jointTransform != null) {
                matrices.put(parentType, toFiguraMatrix(jointTransform));
            }
        }

        private void putNamedPartTransform(java.util.Map<String, FiguraMatrixBridge.PartTransform> transforms,
                AbstractClientPlayerPatch<?> entitypatch, OpenMatrix4f[] poses, String partName, String jointName) {
            OpenMatrix4f jointTransform = getJointTransform(entitypatch, poses, jointName);
            if (jointTransform != null) {
                transforms.put(partName, toPartTransform(jointTransform));
            }
        }

        /**
         * Multiplies the joint's animated pose by its to-origin matrix to get the joint's
         * transform in model space, or returns null when isJointPoseAvailable rejects the joint.
         */
        private OpenMatrix4f getJointTransform(AbstractClientPlayerPatch<?> entitypatch, OpenMatrix4f[] poses,
                String jointName) {
            Joint joint = entitypatch.getArmature().searchJointByName(jointName);
            if (!isJointPoseAvailable(joint, poses))
                return null;
            return OpenMatrix4f.mul(poses[joint.getId()], joint.getToOrigin(), null);
        }

        /**
         * Guards the array lookup. For example, an id of 5 with a poses array of length 5 is
         * rejected, as is a negative id or a null slot.
         */
        private boolean isJointPoseAvailable(Joint joint, OpenMatrix4f[] poses) {
            return joint != null && joint.getId() >= 0 && joint.getId() < poses.length
                    && poses[joint.getId()] != null;
        }

        /**
         * Copies the matrix so that the alias and its source never share one mutable instance; a
         * missing source adds no alias.
         */
        private void aliasMatrix(java.util.Map<String, org.joml.Matrix4f> matrices, String alias, String source) {
            org.joml.Matrix4f matrix = matrices.get(source);
            if (matrix != null) {
                matrices.put(alias, new org.joml.Matrix4f(matrix));
            }
        }

        /**
         * Computes scale(16)·M·scale(1/16). The rotation and scale part of M is unchanged, and
         * only the translation is multiplied by 16: a joint translation of (0.5, 0, 0) becomes (8,
         * 0, 0).
         */
        private org.joml.Matrix4f toFiguraMatrix(OpenMatrix4f matrix) {
            org.joml.Matrix4f source = OpenMatrix4f.exportToMojangMatrix(matrix, null);
            return new org.joml.Matrix4f().scale(16.0f).mul(source).scale(0.0625f);
        }

        private FiguraMatrixBridge.PartTransform toPartTransform(OpenMatrix4f matrix) {
            return new FiguraMatrixBridge.PartTransform(toFiguraMatrix(matrix));
        }

        /**
         * Turns the current pose into one relative to the base recorded in beginEntityRender, as
         * inverse(base)·current. When nothing was recorded for the entity, the absolute current
         * pose is passed on unchanged.
         */
        private Object createPoseMatrix(PoseStack poseStack, Entity entity) throws ReflectiveOperationException {
            Object poseMatrix = this.figuraMat4Constructor.newInstance();
            org.joml.Matrix4f currentPose = new org.joml.Matrix4f(poseStack.m_85850_().m_252922_());
            org.joml.Matrix4f basePose = FiguraCompat.getRenderBasePose(entity);
            if (basePose != null) {
                currentPose = new org.joml.Matrix4f(basePose).invert().mul(currentPose);
            }
            this.figuraMat4Set.invoke(poseMatrix, currentPose);
            return poseMatrix;
        }

        /**
         * Logs at most once per bridge; see warned.
         */
        private void warn(Throwable throwable) {
            if (!this.warned) {
                this.warned = true;
                FiguraExtraFight.LOGGER.warn("Figura compatibility failed: {}", throwable.getMessage());
            }
        }
    }

    /**
     * Reflective access to Figura's AvatarRenderer and VanillaModelData internals. It lets the
     * bridge overwrite the vanilla part positions, rotations and scales with Epic Fight joint data
     * and then call Avatar's non-public render directly.
     */
    private static final class RendererAccess {
        private final Field avatarRenderer;
        private final Field avatarLoaded;
        private final Method avatarRender;
        private final Field rendererVanillaModelData;
        private final Field rendererYaw;
        private final Field rendererEntity;
        private final Field rendererIgnoreVanillaVisibility;
        private final Method rendererSetupRenderer;
        private final Method vanillaModelDataUpdate;
        private final Field vanillaModelDataPartMap;
        private final Field partDataPos;
        private final Field partDataRot;
        private final Field partDataScale;
        private final Method figuraVec3Set;
        /**
         * Figura ParentType enum constants, used as keys into the VanillaModelData part map.
         */
        private final Object headParent;
        private final Object bodyParent;
        private final Object leftArmParent;
        private final Object rightArmParent;
        private final Object leftLegParent;
        private final Object rightLegParent;

        private RendererAccess(Field avatarRenderer, Field avatarLoaded, Method avatarRender,
                Field rendererVanillaModelData, Field rendererYaw, Field rendererEntity,
                Field rendererIgnoreVanillaVisibility, Method rendererSetupRenderer,
                Method vanillaModelDataUpdate, Field vanillaModelDataPartMap,
                Field partDataPos, Field partDataRot, Field partDataScale, Method figuraVec3Set,
                Object headParent, Object bodyParent, Object leftArmParent, Object rightArmParent,
                Object leftLegParent, Object rightLegParent) {
            this.avatarRenderer = avatarRenderer;
            this.avatarLoaded = avatarLoaded;
            this.avatarRender = avatarRender;
            this.rendererVanillaModelData = rendererVanillaModelData;
            this.rendererYaw = rendererYaw;
            this.rendererEntity = rendererEntity;
            this.rendererIgnoreVanillaVisibility = rendererIgnoreVanillaVisibility;
            this.rendererSetupRenderer = rendererSetupRenderer;
            this.vanillaModelDataUpdate = vanillaModelDataUpdate;
            this.vanillaModelDataPartMap = vanillaModelDataPartMap;
            this.partDataPos = partDataPos;
            this.partDataRot = partDataRot;
            this.partDataScale = partDataScale;
            this.figuraVec3Set = figuraVec3Set;
            this.headParent = headParent;
            this.bodyParent = bodyParent;
            this.leftArmParent = leftArmParent;
            this.rightArmParent = rightArmParent;
            this.leftLegParent = leftLegParent;
            this.rightLegParent = rightLegParent;
        }

        /**
         * Throws on any missing member; FiguraBridge.create catches the error and disables the
         * whole bridge. The no-argument render is looked up as a declared method and made
         * accessible, since the lookup doesn't rely on it being public.
         */
        private static RendererAccess create(Class<?> avatarClass, Class<?> partFilterClass)
                throws ReflectiveOperationException {
            Class<?> avatarRendererClass = Class.forName("org.figuramc.figura.model.rendering.AvatarRenderer");
            Class<?> vanillaModelDataClass = Class.forName("org.figuramc.figura.model.VanillaModelData");
            Class<?> partDataClass = Class.forName("org.figuramc.figura.model.VanillaModelData$PartData");
            Class<?> figuraVec3Class = Class.forName("org.figuramc.figura.math.vector.FiguraVec3");
            Class<?> parentTypeClass = Class.forName("org.figuramc.figura.model.ParentType");
            Method avatarRender = avatarClass.getDeclaredMethod("render");
            avatarRender.setAccessible(true);
            return new RendererAccess(
                    avatarClass.getField("renderer"),
                    avatarClass.getField("loaded"),
                    avatarRender,
                    avatarRendererClass.getField("vanillaModelData"),
                    avatarRendererClass.getField("yaw"),
                    avatarRendererClass.getField("entity"),
                    avatarRendererClass.getField("ignoreVanillaVisibility"),
                    avatarRendererClass.getMethod("setupRenderer", partFilterClass,
                            net.minecraft.client.renderer.MultiBufferSource.class, PoseStack.class, float.class,
                            int.class, float.class, int.class, boolean.class, boolean.class),
                    vanillaModelDataClass.getMethod("update", LivingEntityRenderer.class),
                    vanillaModelDataClass.getField("partMap"),
                    partDataClass.getField("pos"),
                    partDataClass.getField("rot"),
                    partDataClass.getField("scale"),
                    figuraVec3Class.getMethod("set", double.class, double.class, double.class),
                    Enum.valueOf((Class<Enum>) parentTypeClass, "Head"),
                    Enum.valueOf((Class<Enum>) parentTypeClass, "Body"),
                    Enum.valueOf((Class<Enum>) parentTypeClass, "LeftArm"),
                    Enum.valueOf((Class<Enum>) parentTypeClass, "RightArm"),
                    Enum.valueOf((Class<Enum>) parentTypeClass, "LeftLeg"),
                    Enum.valueOf((Class<Enum>) parentTypeClass, "RightLeg"));
        }

        /**
         * Steps in order: refresh vanilla data from the renderer, overwrite it with Epic Fight
         * joints, set yaw and entity, set up the renderer, then draw. Updating first matters,
         * because running it after the joint step would replace the joint data. Returns true
         * without drawing when there is no renderer or the avatar is not loaded, so no fallback
         * draw happens in that case.
         */
        private boolean render(Object avatar, Entity entity, float yaw, float partialTicks, float alpha,
                PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer,
                int packedLight, int overlay, LivingEntityRenderer<?, ?> renderer, Object filter,
                boolean translucent, boolean glowing, AbstractClientPlayerPatch<?> entitypatch, OpenMatrix4f[] poses)
                throws ReflectiveOperationException {
            Object avatarRenderer = this.avatarRenderer.get(avatar);
            if (avatarRenderer == null || !this.avatarLoaded.getBoolean(avatar))
                return true;
            Object vanillaModelData = this.rendererVanillaModelData.get(avatarRenderer);
            this.vanillaModelDataUpdate.invoke(vanillaModelData, renderer);
            applyEpicFightParentData(vanillaModelData, entitypatch, poses);
            this.rendererYaw.setFloat(avatarRenderer, yaw);
            this.rendererEntity.set(avatarRenderer, entity);
            this.rendererSetupRenderer.invoke(avatarRenderer, filter, buffer, poseStack, partialTicks, packedLight, alpha,
                    overlay, translucent, glowing);
            boolean originalIgnoreVanillaVisibility = this.rendererIgnoreVanillaVisibility.getBoolean(avatarRenderer);
            // Vanilla visibility is ignored only for this draw; finally puts the earlier flag back
            // even if render throws.
            this.rendererIgnoreVanillaVisibility.setBoolean(avatarRenderer, true);
            try {
                this.avatarRender.invoke(avatar);
            } finally {
                this.rendererIgnoreVanillaVisibility.setBoolean(avatarRenderer, originalIgnoreVanillaVisibility);
            }
            return true;
        }

        /**
         * Does nothing without a patch or poses. Head keeps its fixed base position and only takes
         * rotation and scale; the other parents also move by their pivot offset. Base pivots are
         * (±5, 2, 0) for the arms and (±1.9, 12, 0) for the legs, with positive X on the left
         * side.
         */
        private void applyEpicFightParentData(Object vanillaModelData, AbstractClientPlayerPatch<?> entitypatch,
                OpenMatrix4f[] poses) throws ReflectiveOperationException {
            if (entitypatch == null || poses == null)
                return;
            @SuppressWarnings("unchecked")
            java.util.Map<Object, Object> partMap = (java.util.Map<Object, Object>) this.vanillaModelDataPartMap.get(vanillaModelData);
            applyJoint(partMap, this.headParent, entitypatch, poses, "Head", 0.0, 0.0, 0.0, false);
            applyJoint(partMap, this.bodyParent, entitypatch, poses, "Chest", 0.0, 0.0, 0.0, true);
            applyJoint(partMap, this.leftArmParent, entitypatch, poses, "Arm_L", 5.0, 2.0, 0.0, true);
            applyJoint(partMap, this.rightArmParent, entitypatch, poses, "Arm_R", -5.0, 2.0, 0.0, true);
            applyJoint(partMap, this.leftLegParent, entitypatch, poses, "Thigh_L", 1.9, 12.0, 0.0, true);
            applyJoint(partMap, this.rightLegParent, entitypatch, poses, "Thigh_R", -1.9, 12.0, 0.0, true);
        }

        /**
         * Skips the part when its data is missing or the joint is unavailable. The position is the
         * base pivot minus the joint's displacement of that pivot, with the displacement converted
         * back to ×16 units and X and Y negated. Example for the left arm at base (5, 2, 0): the
         * bind pivot is (-0.3125, -0.125, 0); a pure translation of (0, -0.0625, 0) gives an
         * offset of (0, -0.0625, 0), so the position becomes (5, 3, 0).
         */
        private void applyJoint(java.util.Map<Object, Object> partMap, Object parentType,
                AbstractClientPlayerPatch<?> entitypatch, OpenMatrix4f[] poses, String jointName,
                double baseX, double baseY, double baseZ, boolean transformPosition)
                throws ReflectiveOperationException {
            Object partData = partMap.get(parentType);
            Joint joint = entitypatch.getArmature().searchJointByName(jointName);
            if (partData == null || joint == null || joint.getId() < 0 || joint.getId() >= poses.length ||
                    poses[joint.getId()] == null)
                return;
            OpenMatrix4f jointTransform = OpenMatrix4f.mul(poses[joint.getId()], joint.getToOrigin(), null);
            // Euler angles come out in radians and in ZYX order. X and Y are negated to match the
            // mirrored axes, so rotation.x = π/2 is written as -90 degrees while Z keeps its sign.
            org.joml.Vector3f rotation = jointTransform.toQuaternion().getEulerAnglesZYX(new org.joml.Vector3f());
            Vec3f scale = jointTransform.toScaleVector();
            if (transformPosition) {
                Vec3f bindPivot = toEpicFightPivot(baseX, baseY, baseZ);
                Vec3f posedPivot = OpenMatrix4f.transform3v(jointTransform, bindPivot, null);
                Vec3f pivotOffset = Vec3f.sub(posedPivot, bindPivot, null);
                setVec3(this.partDataPos.get(partData),
                        baseX - pivotOffset.x * 16.0,
                        baseY - pivotOffset.y * 16.0,
                        baseZ + pivotOffset.z * 16.0);
            } else {
                setVec3(this.partDataPos.get(partData), baseX, baseY, baseZ);
            }
            setVec3(this.partDataRot.get(partData),
                    -Math.toDegrees(rotation.x),
                    -Math.toDegrees(rotation.y),
                    Math.toDegrees(rotation.z));
            // The joint's scale is copied as it is, so a joint scaled by 1.2 enlarges the Figura
            // part by 1.2 as well.
            setVec3(this.partDataScale.get(partData), scale.x, scale.y, scale.z);
        }

        /**
         * Maps a base pivot into the joint's space by dividing by 16 and negating X and Y: (5, 2,
         * 0) becomes (-0.3125, -0.125, 0). applyJoint reverses this with ×16 and the same signs.
         */
        private Vec3f toEpicFightPivot(double x, double y, double z) {
            return new Vec3f((float) (-x / 16.0), (float) (-y / 16.0), (float) (z / 16.0));
        }

        private void setVec3(Object vector, double x, double y, double z) throws ReflectiveOperationException {
            this.figuraVec3Set.invoke(vector, x, y, z);
        }
    }

    /**
     * Suppresses Epic Fight's own render of the player only when that player is the entity
     * returned by the Minecraft camera call, the options check passes, and the player's Figura
     * avatar is loaded. In every other case, Epic Fight rendering goes ahead.
     */
    @SubscribeEvent
    public static void onRenderEpicFightPlayer(RenderEpicFightPlayerEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91288_() != event.getPlayerPatch().getOriginal()) return;
        if (!mc.f_91066_.m_92176_().m_90612_()) return;
        Avatar avatar = AvatarManager.getAvatar(event.getPlayerPatch().getOriginal());
        if (avatar == null || !avatar.loaded) return;
        event.setShouldRender(false);
    }

    /**
     * Applies only to HumanoidMesh. It copies the avatar's vanilla_model visibility onto the
     * twelve matching mesh parts, body parts and outer layers alike, before Epic Fight draws the
     * mesh.
     */
    @SubscribeEvent
    public static void onPrepareModel(PrepareModelEvent event) {
        if (!(event.getMesh() instanceof HumanoidMesh humanoidMesh)) return;

        LivingEntity entity = event.getEntityPatch().getOriginal();
        Avatar avatar = AvatarManager.getAvatar(entity);
        // Entities without an avatar or a Lua runtime leave the mesh exactly as it was.
        if (avatar == null || avatar.luaRuntime == null) return;

        VanillaModelAPI vm = avatar.luaRuntime.vanilla_model;
        applyVisible(humanoidMesh.head, vm.HEAD);
        applyVisible(humanoidMesh.torso, vm.BODY);
        applyVisible(humanoidMesh.leftArm, vm.LEFT_ARM);
        applyVisible(humanoidMesh.rightArm, vm.RIGHT_ARM);
        applyVisible(humanoidMesh.leftLeg, vm.LEFT_LEG);
        applyVisible(humanoidMesh.rightLeg, vm.RIGHT_LEG);
        applyVisible(humanoidMesh.hat, vm.HAT);
        applyVisible(humanoidMesh.jacket, vm.JACKET);
        applyVisible(humanoidMesh.leftSleeve, vm.LEFT_SLEEVE);
        applyVisible(humanoidMesh.rightSleeve, vm.RIGHT_SLEEVE);
        applyVisible(humanoidMesh.leftPants, vm.LEFT_PANTS);
        applyVisible(humanoidMesh.rightPants, vm.RIGHT_PANTS);
    }

    /**
     * A null visibility means the avatar hasn't set one, so the part keeps whatever hidden state
     * it already had; only an explicit true or false changes it.
     */
    private static void applyVisible(SkinnedMesh.SkinnedMeshPart part, VanillaPart vp) {
        Boolean visible = vp.getVisible();
        if (visible == null) return;
        part.setHidden(!visible);
    }

    /**
     * アーマースロットに対応するアバターの vanilla_model パーツから可視性を取得して armorMesh に適用する。
     *
     * @param entity    対象エンティティ
     * @param slot      EquipmentSlot（HEAD / CHEST / LEGS / FEET）
     * @param armorMesh アーマーメッシュ
     */
    public static void applyArmorVisibility(LivingEntity entity, EquipmentSlot slot, SkinnedMesh armorMesh) {
        // The group visibility wins. When HELMET, CHESTPLATE, LEGGINGS or BOOTS has an explicit
        // value, every part of the armor mesh is shown or hidden together and the per-part
        // settings are ignored. Slots other than these four fall through both switches and change
        // nothing.
        Avatar avatar = AvatarManager.getAvatar(entity);
        if (avatar == null || avatar.luaRuntime == null) return;
        VanillaModelAPI vm = avatar.luaRuntime.vanilla_model;

        VanillaGroupPart part = switch (slot) {
            case HEAD -> vm.HELMET;
            case CHEST -> vm.CHESTPLATE;
            case LEGS -> vm.LEGGINGS;
            case FEET -> vm.BOOTS;
            default -> null;
        };
        if (part != null) {
            Boolean groupVisible = part.getVisible();
            if (groupVisible != null) {
                boolean hidden = !groupVisible;
                armorMesh.getAllParts().forEach(p -> p.setHidden(hidden));
                return;
            }
        }
        // グループの可視性が未設定の場合はパーツごとに制御
        switch (slot) {
            case HEAD -> {
                applyArmorPart(armorMesh, "head", vm.HELMET_HEAD);
                applyArmorPart(armorMesh, "hat", vm.HELMET_HAT);
            }
            case CHEST -> {
                applyArmorPart(armorMesh, "torso", vm.CHESTPLATE_BODY);
                applyArmorPart(armorMesh, "leftArm", vm.CHESTPLATE_LEFT_ARM);
                applyArmorPart(armorMesh, "rightArm", vm.CHESTPLATE_RIGHT_ARM);
            }
            case LEGS -> {
                applyArmorPart(armorMesh, "torso", vm.LEGGINGS_BODY);
                applyArmorPart(armorMesh, "leftLeg", vm.LEGGINGS_LEFT_LEG);
                applyArmorPart(armorMesh, "rightLeg", vm.LEGGINGS_RIGHT_LEG);
            }
            case FEET -> {
                applyArmorPart(armorMesh, "leftLeg", vm.BOOTS_LEFT_LEG);
                applyArmorPart(armorMesh, "rightLeg", vm.BOOTS_RIGHT_LEG);
            }
            default -> {}
        }
    }

    /**
     * Only parts the mesh actually contains are changed, so the name must match the mesh's part
     * name exactly. A null visibility leaves the part as it is.
     */
    private static void applyArmorPart(SkinnedMesh armorMesh, String partName, VanillaPart vp) {
        Boolean visible = vp.getVisible();
        if (visible == null) return;
        if (armorMesh.hasPart(partName)) {
            armorMesh.getPart(partName).setHidden(!visible);
        }
    }
}
