/*
 * Drives whole player frames through Epic Fight's render engine with the mod loaded and reads back
 * what the buffer records, namely names, pose matrices, alpha and glow per draw, together with the
 * avatar's event log. Each test starts from a new local player set as the client's player and
 * camera entity, a third-person-back camera, and a fresh avatar. Renderers are reloaded once for
 * the class and shared by every test.
 */
package com.ralsanor.figuraextrafight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

import org.figuramc.figura.avatar.Avatar;
import org.figuramc.figura.avatar.AvatarManager;
import org.figuramc.figura.lua.api.vanilla_model.VanillaModelAPI;
import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.ParentType;
import org.figuramc.figura.model.PartCustomization.PartType;
import org.figuramc.figura.permissions.Permissions;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.client.forgeevent.PrepareModelEvent;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

/** Frames of the stand-in client with the mod started and its mixins applied by the agent. */
class FrameTest {
    private static RenderEngine engine;
    private static final Minecraft MC = Minecraft.m_91087_();
    private LocalPlayer player;
    private LocalPlayerPatch playerpatch;
    private Avatar avatar;
    private VanillaModelAPI vanillaModel;

    @BeforeAll
    static void start() throws ReflectiveOperationException {
        ModLoader.get().loadMod(FiguraExtraFight.class.getName(), "forge", "minecraft", "epicfight", "figura");
        engine = ClientEngine.getInstance().renderEngine;
        engine.reloadRenderers();
    }

    @BeforeEach
    void setUp() {
        player = new LocalPlayer();
        // Being the camera player is what lets the first-person suppression apply.
        MC.f_91074_ = player;
        MC.m_91118_(player);
        MC.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        playerpatch = new LocalPlayerPatch(player);
        // Root holds a loose cube outside any joint group plus Head, Body, LeftArm and RightArm
        // groups with one cube each; loose stays the unmoved reference when joints are posed.
        avatar = new Avatar(part("root", part("loose"), part("Head", part("hat")), part("Body", part("shirt")),
                part("LeftArm", part("leftSleeve")), part("RightArm", part("rightSleeve"))));
        AvatarManager.setAvatar(player, avatar);
        vanillaModel = avatar.luaRuntime.vanilla_model;
    }

    private static FiguraModelPart part(String name, FiguraModelPart... children) {
        return new FiguraModelPart(name, children.length == 0 ? PartType.CUBE : PartType.GROUP, List.of(children));
    }

    private BufferSource thirdPerson(AbstractClientPlayerPatch<?> patch, PoseStack poseStack) {
        BufferSource buffer = new BufferSource();
        engine.renderPlayer(patch, poseStack, buffer, 0.5f);
        return buffer;
    }

    private static BufferSource.Drawn drawn(BufferSource buffer, String name) {
        return buffer.drawn.stream().filter(drawn -> drawn.name().equals(name)).findFirst().orElseThrow();
    }

    private static void assertMatrix(Matrix4f expected, Matrix4f actual) {
        assertTrue(expected.equals(actual, 1e-4f), () -> "expected " + expected + " but was " + actual);
    }

    @Test
    void thirdPersonDrawsTheAvatarOnTheEpicFightPose() {
        // Only the left arm joint is posed, 90 degrees about X; the right arm has no entry.
        playerpatch.pose.put("Arm_L", OpenMatrix4f.createRotatorDeg(90, new Vec3f(1, 0, 0)));
        BufferSource buffer = thirdPerson(playerpatch, new PoseStack());
        assertTrue(buffer.names().containsAll(List.of("mesh head", "avatar loose", "avatar hat", "avatar shirt",
                "avatar leftSleeve", "avatar rightSleeve")));
        assertEquals(1.0f, drawn(buffer, "avatar hat").alpha());
        assertFalse(drawn(buffer, "avatar hat").glowing());
        // One frame fires the avatar's render event, one render and the post-render event, in that
        // order.
        assertEquals(List.of("renderEvent", "render", "postRenderEvent"), avatar.events);
        // The 90-degree Arm_L turn reaches the avatar's LeftArm vanilla data as -90 on x, while
        // RightArm, with no pose, stays 0.
        assertEquals(-90, avatar.renderer.vanillaModelData.partMap.get(ParentType.LeftArm).rot.x, 1e-3);
        assertEquals(0, avatar.renderer.vanillaModelData.partMap.get(ParentType.RightArm).rot.x, 1e-3);
    }

    @Test
    void invisibleBodyIsTranslucentGlowingOrPivotsOnly() {
        // Invisible but a spectator: Entity.isInvisibleTo is false for a spectator viewer, so the
        // avatar still draws, translucent at alpha 0.15.
        player.m_6842_(true);
        player.spectator = true;
        BufferSource translucent = thirdPerson(playerpatch, new PoseStack());
        assertEquals(0.15f, drawn(translucent, "avatar hat").alpha());

        player.spectator = false;
        // No longer a spectator but glowing: drawn at full alpha with the glow flag set.
        player.m_146915_(true);
        BufferSource glowing = thirdPerson(playerpatch, new PoseStack());
        assertEquals(1.0f, drawn(glowing, "avatar hat").alpha());
        assertTrue(drawn(glowing, "avatar hat").glowing());

        player.m_146915_(false);
        avatar.events.clear();
        BufferSource pivots = thirdPerson(playerpatch, new PoseStack());
        // Invisible, not spectating, not glowing: nothing of the avatar is drawn, yet its render
        // and event calls still run in full; events were cleared because they accumulate across
        // frames.
        assertTrue(pivots.names().stream().noneMatch(name -> name.startsWith("avatar")));
        assertEquals(List.of("renderEvent", "render", "postRenderEvent"), avatar.events);
    }

    @Test
    void firstPersonDrawsTheLeftThenTheRightArm() {
        MC.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        BufferSource buffer = new BufferSource();
        engine.renderFirstPerson(playerpatch, new PoseStack(), buffer, 0.5f);
        assertEquals(List.of("avatar leftSleeve", "avatar rightSleeve"),
                buffer.names().stream().filter(name -> name.startsWith("avatar")).toList());
        // Two render calls inside a single event pair, one per arm, left first, matching the
        // sleeve draw order.
        assertEquals(List.of("renderEvent", "render", "render", "postRenderEvent"), avatar.events);
    }

    @Test
    void epicFightRenderIsSuppressedOnlyForTheCameraPlayerInFirstPersonWithALoadedAvatar() {
        MC.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        // Camera player, first person, loaded avatar: Epic Fight's render is skipped and only the
        // vanilla renderer's single entry is recorded.
        assertEquals(List.of("vanilla LocalPlayer"), thirdPerson(playerpatch, new PoseStack()).names());

        // Each following frame lifts one condition and the Epic Fight mesh returns: a player that
        // is not the camera, an unloaded avatar, then a third-person camera.
        RemotePlayer other = new RemotePlayer();
        AvatarManager.setAvatar(other, avatar);
        assertTrue(thirdPerson(new AbstractClientPlayerPatch<>(other), new PoseStack()).names().contains("mesh head"));
        avatar.loaded = false;
        assertTrue(thirdPerson(playerpatch, new PoseStack()).names().contains("mesh head"));
        avatar.loaded = true;
        MC.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        assertTrue(thirdPerson(playerpatch, new PoseStack()).names().contains("mesh head"));
    }

    @Test
    void vanillaModelVisibilityHidesEpicFightMeshParts() {
        // BODY hidden removes the mesh torso; LEFT_ARM set visible and HEAD left unset both keep
        // their mesh parts.
        vanillaModel.BODY.setVisible(false);
        vanillaModel.LEFT_ARM.setVisible(true);
        List<String> names = thirdPerson(playerpatch, new PoseStack()).names();
        assertFalse(names.contains("mesh torso"));
        assertTrue(names.containsAll(List.of("mesh leftArm", "mesh head")));
    }

    @Test
    void jointMatrixOverridesTheAvatarPart() {
        BufferSource rest = thirdPerson(playerpatch, new PoseStack());
        // With no Head pose the hat's pose equals the loose cube's, so any later difference comes
        // from the joint alone.
        assertMatrix(drawn(rest, "avatar loose").pose(), drawn(rest, "avatar hat").pose());

        playerpatch.pose.put("Head", OpenMatrix4f.mul(OpenMatrix4f.createTranslation(0, 0.25f, 0),
                OpenMatrix4f.createRotatorDeg(90, new Vec3f(0, 1, 0)), null));
        BufferSource turned = thirdPerson(playerpatch, new PoseStack());
        // In pixels: the Head joint's lift of a quarter block and its turn.
        Matrix4f expected = new Matrix4f(drawn(turned, "avatar loose").pose()).translate(0, 4, 0)
                .rotateY((float) Math.toRadians(90));
        // The 0.25-block lift becomes 0.25 × 16 = 4 pixels, applied before the 90-degree Y turn on
        // top of the loose cube's pose.
        assertMatrix(expected, drawn(turned, "avatar hat").pose());
    }

    @Test
    void armorVisibilityGroupWinsOverParts() {
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack("iron_helmet"));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack("iron_chestplate"));
        // CHESTPLATE is the group and CHESTPLATE_LEFT_ARM one of its parts; the group's false wins
        // over the part's true, so no CHEST piece is drawn.
        vanillaModel.CHESTPLATE.setVisible(false);
        vanillaModel.CHESTPLATE_LEFT_ARM.setVisible(true);
        // HELMET_HAT hides only the helmet's hat piece; its head piece still draws.
        vanillaModel.HELMET_HAT.setVisible(false);
        List<String> names = thirdPerson(playerpatch, new PoseStack()).names();
        assertTrue(names.stream().noneMatch(name -> name.startsWith("armor CHEST")));
        assertTrue(names.contains("armor HEAD head"));
        assertFalse(names.contains("armor HEAD hat"));

        // null clears the group setting, so all three chest pieces draw, the left arm's explicit
        // true included.
        vanillaModel.CHESTPLATE.setVisible(null);
        names = thirdPerson(playerpatch, new PoseStack()).names();
        assertTrue(names.containsAll(List.of("armor CHEST torso", "armor CHEST leftArm", "armor CHEST rightArm")));
    }

    @Test
    void renderEventPoseIsRelativeToTheEntityRender() {
        thirdPerson(playerpatch, new PoseStack());
        Matrix4f atOrigin = avatar.eventMatrix.toMatrix4f();
        PoseStack moved = new PoseStack();
        // Moving the caller's pose stack 100 along x leaves the event matrix unchanged, so it is
        // relative to the entity render's start, while the drawn hat moves to x = 100.
        moved.m_252880_(100, 0, 0);
        BufferSource buffer = thirdPerson(playerpatch, moved);
        assertMatrix(atOrigin, avatar.eventMatrix.toMatrix4f());
        assertEquals(100, drawn(buffer, "avatar hat").pose().getTranslation(new Vector3f()).x, 1e-3);
    }

    @Test
    void vanillaModelEditsLastOnlyForTheRender() {
        PlayerModel<?> model = (PlayerModel<?>) ((LivingEntityRenderer<?, ?>) MC.m_91290_().m_114382_(player)).m_7200_();
        boolean[] headVisible = new boolean[1];
        float[] armRot = new float[1];
        // Samples the vanilla PlayerModel's head visibility and left arm x rotation mid-render,
        // when Epic Fight posts PrepareModelEvent.
        MinecraftForge.EVENT_BUS.addListener((PrepareModelEvent event) -> {
            headVisible[0] = model.f_102808_.f_104207_;
            armRot[0] = model.f_102812_.f_104203_;
        });
        vanillaModel.HEAD.setVisible(false);
        vanillaModel.LEFT_ARM.setOffsetRot(45, 0, 0);

        // Without the VANILLA_MODEL_EDIT permission the avatar's edits are not applied: the head
        // stays visible and the arm unrotated.
        thirdPerson(playerpatch, new PoseStack());
        assertTrue(headVisible[0]);
        assertEquals(0, armRot[0]);

        // Level 1 lets the edits through: head hidden and 45 degrees as about 0.7854 radians
        // during the render, both restored once it returns.
        avatar.permissions.insert(Permissions.VANILLA_MODEL_EDIT, 1);
        thirdPerson(playerpatch, new PoseStack());
        assertFalse(headVisible[0]);
        assertEquals(Math.toRadians(45), armRot[0], 1e-5);
        assertTrue(model.f_102808_.f_104207_);
        assertEquals(0, model.f_102812_.f_104203_);
    }
}
