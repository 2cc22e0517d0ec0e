/*
 * Registers the mod and, on the physical client only, checks that both Epic Fight and Figura are
 * loaded before passing the mod event bus to the Figura compatibility setup; if either is missing
 * it logs a warning and skips that setup.
 */
package com.ralsanor.figuraextrafight;

import com.ralsanor.figuraextrafight.compat.FiguraCompat;
import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(FiguraExtraFight.MODID)
public final class FiguraExtraFight {
    public static final String MODID = "figura_extra_fight";
    public static final Logger LOGGER = LogUtils.getLogger();

    public FiguraExtraFight(FMLJavaModLoadingContext context) {
        LOGGER.info("Figura Extra Fight loaded");

        // On a dedicated server nothing past the log line runs.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            if (!ModList.get().isLoaded("epicfight") || !ModList.get().isLoaded("figura")) {
                LOGGER.warn("Figura Extra Fight requires Epic Fight and Figura.");
                return;
            }

            FiguraCompat.initClient(context.getModEventBus());
        }
    }
}
