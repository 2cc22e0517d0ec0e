// Stand-in for Epic Fight's Vec3f.
package yesman.epicfight.api.utils.math;

public class Vec3f {
    public float x, y, z;

    public Vec3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3f sub(Vec3f left, Vec3f right, Vec3f dest) {
        if (dest == null)
            dest = new Vec3f(0, 0, 0);
        dest.x = left.x - right.x;
        dest.y = left.y - right.y;
        dest.z = left.z - right.z;
        return dest;
    }
}
