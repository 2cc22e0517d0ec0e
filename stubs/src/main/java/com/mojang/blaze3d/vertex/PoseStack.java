// Stand-in for Minecraft's PoseStack: a stack of pose matrices (JOML does the math).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }

    /** push */
    public void m_85836_() {
        poses.push(new Pose(new Matrix4f(m_85850_().m_252922_())));
    }

    /** pop */
    public void m_85849_() {
        poses.pop();
    }

    /** last */
    public Pose m_85850_() {
        return poses.peek();
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        m_85850_().pose.translate(x, y, z);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        m_85850_().pose.scale(x, y, z);
    }

    /**
     * Holds only the pose matrix; Minecraft's Pose also carries a normal matrix.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** pose */
        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
