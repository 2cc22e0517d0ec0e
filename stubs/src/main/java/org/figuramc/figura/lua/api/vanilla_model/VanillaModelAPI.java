// Stand-in for Figura's vanilla_model API: the player's parts and the armor parts.
package org.figuramc.figura.lua.api.vanilla_model;

public class VanillaModelAPI {
    public final VanillaPart HEAD = new VanillaPart(m -> m.f_102808_), BODY = new VanillaPart(m -> m.f_102810_),
            LEFT_ARM = new VanillaPart(m -> m.f_102812_), RIGHT_ARM = new VanillaPart(m -> m.f_102811_),
            LEFT_LEG = new VanillaPart(m -> m.f_102814_), RIGHT_LEG = new VanillaPart(m -> m.f_102813_),
            HAT = new VanillaPart(m -> m.f_102809_), JACKET = new VanillaPart(m -> m.f_103378_),
            LEFT_SLEEVE = new VanillaPart(m -> m.f_103374_), RIGHT_SLEEVE = new VanillaPart(m -> m.f_103375_),
            LEFT_PANTS = new VanillaPart(m -> m.f_103376_), RIGHT_PANTS = new VanillaPart(m -> m.f_103377_);
    public final VanillaGroupPart PLAYER = new VanillaGroupPart(HEAD, BODY, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG,
            HAT, JACKET, LEFT_SLEEVE, RIGHT_SLEEVE, LEFT_PANTS, RIGHT_PANTS);

    /**
     * With no provider, these parts' model calls do nothing; Figura applies them to the armor
     * layer models.
     */
    public final VanillaPart HELMET_HEAD = new VanillaPart(null), HELMET_HAT = new VanillaPart(null),
            CHESTPLATE_BODY = new VanillaPart(null), CHESTPLATE_LEFT_ARM = new VanillaPart(null),
            CHESTPLATE_RIGHT_ARM = new VanillaPart(null), LEGGINGS_BODY = new VanillaPart(null),
            LEGGINGS_LEFT_LEG = new VanillaPart(null), LEGGINGS_RIGHT_LEG = new VanillaPart(null),
            BOOTS_LEFT_LEG = new VanillaPart(null), BOOTS_RIGHT_LEG = new VanillaPart(null);
    public final VanillaGroupPart HELMET = new VanillaGroupPart(HELMET_HEAD, HELMET_HAT),
            CHESTPLATE = new VanillaGroupPart(CHESTPLATE_BODY, CHESTPLATE_LEFT_ARM, CHESTPLATE_RIGHT_ARM),
            LEGGINGS = new VanillaGroupPart(LEGGINGS_BODY, LEGGINGS_LEFT_LEG, LEGGINGS_RIGHT_LEG),
            BOOTS = new VanillaGroupPart(BOOTS_LEFT_LEG, BOOTS_RIGHT_LEG);
}
