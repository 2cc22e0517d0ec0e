// Stand-in for Figura's Lua runtime: no Lua runs; only the vanilla_model API it exposes.
package org.figuramc.figura.lua;

import org.figuramc.figura.lua.api.vanilla_model.VanillaModelAPI;

public class FiguraLuaRuntime {
    public final VanillaModelAPI vanilla_model = new VanillaModelAPI();
}
