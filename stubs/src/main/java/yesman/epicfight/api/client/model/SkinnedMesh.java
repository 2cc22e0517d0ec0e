// Stand-in for Epic Fight's SkinnedMesh: named parts that can be hidden; "drawing" records each
// part that is not hidden.
package yesman.epicfight.api.client.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

public class SkinnedMesh {
    private final Map<String, SkinnedMeshPart> parts = new LinkedHashMap<>();

    public SkinnedMesh(String... partNames) {
        for (String name : partNames)
            parts.put(name, new SkinnedMeshPart());
    }

    /** Shows every part again. */
    public void initialize() {
        parts.values().forEach(part -> part.setHidden(false));
    }

    public Collection<SkinnedMeshPart> getAllParts() {
        return parts.values();
    }

    public boolean hasPart(String name) {
        return parts.containsKey(name);
    }

    public SkinnedMeshPart getPart(String name) {
        return parts.get(name);
    }

    public void draw(PoseStack poseStack, MultiBufferSource buffer, String prefix) {
        parts.forEach((name, part) -> {
            if (!part.isHidden())
                buffer.draw(prefix + name, poseStack.m_85850_().m_252922_(), 1.0f, false);
        });
    }

    public static class SkinnedMeshPart {
        private boolean hidden;

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        public boolean isHidden() {
            return hidden;
        }
    }
}
