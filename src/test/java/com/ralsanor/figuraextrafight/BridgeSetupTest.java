/*
 * Loads the mod with Epic Fight and Figura present and checks both halves of its set-up: the
 * Figura layers appear in Epic Fight's third- and first-person player renderers, and the
 * registered handlers act on Epic Fight's render and model-preparation events for a player that
 * has an avatar.
 */
package com.ralsanor.figuraextrafight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsanor.figuraextrafight.compat.FiguraCompat;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

import org.figuramc.figura.avatar.Avatar;
import org.figuramc.figura.avatar.AvatarManager;
import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.PartCustomization;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.client.forgeevent.PrepareModelEvent;
import yesman.epicfight.api.client.forgeevent.RenderEpicFightPlayerEvent;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.entity.PPlayerRenderer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

class BridgeSetupTest {
    @Test
    void addsTheFiguraLayersAndRegistersTheHandlers() throws ReflectiveOperationException {
        ModLoader.get().loadMod(FiguraExtraFight.class.getName(), "forge", "minecraft", "epicfight", "figura");
        RenderEngine engine = ClientEngine.getInstance().renderEngine;
        engine.reloadRenderers();
        // A second reload must not stack the layers: the first-person renderer still holds exactly
        // one.
        engine.reloadRenderers();
        PPlayerRenderer playerRenderer = (PPlayerRenderer) engine.getEntityRenderer(EntityType.f_20532_);
        assertInstanceOf(FiguraCompat.EpicFightFiguraLayer.class, playerRenderer.customLayers.get(0));
        assertEquals(1, engine.getFirstPersonRenderer().customLayers.size());
        assertInstanceOf(FiguraCompat.EpicFightFiguraFirstPersonLayer.class,
                engine.getFirstPersonRenderer().customLayers.get(0));

        LocalPlayer player = new LocalPlayer();
        // Made the camera entity, since the render event handler suppresses Epic Fight's render
        // only for the camera's player.
        Minecraft.m_91087_().m_91118_(player);
        Avatar avatar = new Avatar(new FiguraModelPart("root", PartCustomization.PartType.GROUP, List.of()));
        // BODY is hidden before the avatar is attached; the same setting later shows up as the
        // hidden torso of a fresh Epic Fight mesh.
        avatar.luaRuntime.vanilla_model.BODY.setVisible(false);
        AvatarManager.setAvatar(player, avatar);
        LocalPlayerPatch playerpatch = new LocalPlayerPatch(player);
        RenderEpicFightPlayerEvent renderEvent = new RenderEpicFightPlayerEvent(playerpatch, true);
        // Posting runs the mod's handler, which must clear shouldRender for this camera player.
        MinecraftForge.EVENT_BUS.post(renderEvent);
        assertFalse(renderEvent.getShouldRender());
        HumanoidMesh mesh = new HumanoidMesh();
        // PrepareModelEvent is where the handler copies vanilla part visibility onto Epic Fight's
        // mesh, so the hidden BODY hides the torso.
        MinecraftForge.EVENT_BUS.post(new PrepareModelEvent(mesh, playerpatch));
        assertTrue(mesh.torso.isHidden());
    }
}
