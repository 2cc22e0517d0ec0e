// Stand-in for Figura's PermissionPack: a level per permission, 0 unless set.
package org.figuramc.figura.permissions;

import java.util.HashMap;
import java.util.Map;

public class PermissionPack {
    private final Map<Permissions, Integer> values = new HashMap<>();

    public int get(Permissions permission) {
        return values.getOrDefault(permission, 0);
    }

    public void insert(Permissions permission, int value) {
        values.put(permission, value);
    }
}
