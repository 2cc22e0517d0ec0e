// Stand-in for Figura's AvatarManager: the avatar loaded for each entity.
package org.figuramc.figura.avatar;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public class AvatarManager {
    private static final Map<Entity, Avatar> AVATARS = new WeakHashMap<>();

    public static Avatar getAvatar(Entity entity) {
        return AVATARS.get(entity);
    }

    /** Stand-in for loading an avatar for an entity; null unloads it. */
    public static void setAvatar(Entity entity, Avatar avatar) {
        AVATARS.put(entity, avatar);
    }
}
