// Stand-in for Epic Fight's OpenMatrix4f: a 4x4 matrix; JOML does the math.
package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class OpenMatrix4f {
    private final Matrix4f matrix = new Matrix4f();

    public static OpenMatrix4f createTranslation(float x, float y, float z) {
        OpenMatrix4f result = new OpenMatrix4f();
        result.matrix.translation(x, y, z);
        return result;
    }

    public static OpenMatrix4f createRotatorDeg(float degrees, Vec3f axis) {
        OpenMatrix4f result = new OpenMatrix4f();
        result.matrix.rotation((float) Math.toRadians(degrees), axis.x, axis.y, axis.z);
        return result;
    }

    /** dest = left x right */
    public static OpenMatrix4f mul(OpenMatrix4f left, OpenMatrix4f right, OpenMatrix4f dest) {
        if (dest == null)
            dest = new OpenMatrix4f();
        left.matrix.mul(right.matrix, dest.matrix);
        return dest;
    }

    public static OpenMatrix4f invert(OpenMatrix4f src, OpenMatrix4f dest) {
        if (dest == null)
            dest = new OpenMatrix4f();
        src.matrix.invert(dest.matrix);
        return dest;
    }

    public static Vec3f transform3v(OpenMatrix4f matrix, Vec3f vec, Vec3f dest) {
        Vector3f result = matrix.matrix.transformPosition(new Vector3f(vec.x, vec.y, vec.z));
        if (dest == null)
            return new Vec3f(result.x, result.y, result.z);
        dest.x = result.x;
        dest.y = result.y;
        dest.z = result.z;
        return dest;
    }

    public static Matrix4f exportToMojangMatrix(OpenMatrix4f matrix, Matrix4f dest) {
        return (dest == null ? new Matrix4f() : dest).set(matrix.matrix);
    }

    public Quaternionf toQuaternion() {
        return matrix.getNormalizedRotation(new Quaternionf());
    }

    public Vec3f toScaleVector() {
        Vector3f scale = matrix.getScale(new Vector3f());
        return new Vec3f(scale.x, scale.y, scale.z);
    }
}
