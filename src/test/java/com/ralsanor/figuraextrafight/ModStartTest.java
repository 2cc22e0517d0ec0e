/*
 * Runs the mod's start twice on one render engine to show that the bridge depends on Figura being
 * present: without it, neither the third-person player renderer nor the first-person renderer gets
 * a custom layer after a reload; with it, each gets exactly one.
 */
package com.ralsanor.figuraextrafight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;

import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.entity.PPlayerRenderer;

class ModStartTest {
    @Test
    void setsUpTheBridgeOnlyWithEpicFightAndFigura() throws ReflectiveOperationException {
        RenderEngine engine = ClientEngine.getInstance().renderEngine;
        ModLoader.get().loadMod(FiguraExtraFight.class.getName(), "forge", "minecraft", "epicfight");
        engine.reloadRenderers();
        assertTrue(((PPlayerRenderer) engine.getEntityRenderer(EntityType.f_20532_)).customLayers.isEmpty());
        assertTrue(engine.getFirstPersonRenderer().customLayers.isEmpty());

        // This load follows the Figura-less one on the same engine, so counts of exactly one also
        // show nothing was doubled.
        ModLoader.get().loadMod(FiguraExtraFight.class.getName(), "forge", "minecraft", "epicfight", "figura");
        engine.reloadRenderers();
        assertEquals(1, ((PPlayerRenderer) engine.getEntityRenderer(EntityType.f_20532_)).customLayers.size());
        assertEquals(1, engine.getFirstPersonRenderer().customLayers.size());
    }
}
