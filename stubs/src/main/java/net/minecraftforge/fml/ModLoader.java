// Stand-in for Forge's mod loader: starts the client with the given mods present, builds the @Mod
// class with its own mod bus, and posts mod bus events to every loaded mod.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ModLoader {
    private static final ModLoader INSTANCE = new ModLoader();
    private final List<IEventBus> modBuses = new ArrayList<>();

    public static ModLoader get() {
        return INSTANCE;
    }

    public Object loadMod(String modClassName, String... presentMods) throws ReflectiveOperationException {
        Class<?> modClass = Class.forName(modClassName);
        FMLEnvironment.dist = Dist.CLIENT;
        ModList.get().loaded.clear();
        ModList.get().loaded.addAll(Arrays.asList(presentMods));
        ModList.get().loaded.add(modClass.getAnnotation(Mod.class).value());
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(new EventBus());
        modBuses.add(context.getModEventBus());
        return modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
    }

    public void postEvent(Event event) {
        modBuses.forEach(bus -> bus.post(event));
    }
}
