// Stand-in for Minecraft's MultiBufferSource: nothing is drawn; what would be drawn is recorded.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    /**
     * Minecraft's interface instead hands out a VertexConsumer per RenderType via getBuffer.
     */
    void draw(String name, Matrix4f pose, float alpha, boolean glowing);

    class BufferSource implements MultiBufferSource {
        public record Drawn(String name, Matrix4f pose, float alpha, boolean glowing) {
        }

        public final List<Drawn> drawn = new ArrayList<>();

        @Override
        public void draw(String name, Matrix4f pose, float alpha, boolean glowing) {
            drawn.add(new Drawn(name, new Matrix4f(pose), alpha, glowing));
        }

        public List<String> names() {
            return drawn.stream().map(Drawn::name).toList();
        }
    }
}
