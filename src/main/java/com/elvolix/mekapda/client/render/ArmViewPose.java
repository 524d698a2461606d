package com.elvolix.mekapda.client.render;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Computes first-person arm joint placement in the view frame for holding the PDA.
 */
public final class ArmViewPose {
    /** Right shoulder offset in the view frame; mirrored on x for the left arm. */
    public static final Vector3fc SHOULDER = new Vector3f(0.18f, -0.2f, 0.13f);

    /** Hands reach at most this fraction of full extension. */
    public static final float MAX_REACH = 0.995f;

    /** Elbow hints, fixed in camera space: down-outward on each side. */
    public static final Vector3fc RIGHT_POLE = new Vector3f(0.6f, -1f, 0.2f);
    public static final Vector3fc LEFT_POLE = new Vector3f(-0.6f, -1f, 0.2f);

    /**
     * Shared scratch vectors: solve must only run on one thread and must not be reentered.
     */
    private static final Vector3f DIR = new Vector3f();
    private static final Vector3f PERP = new Vector3f();
    private static final Vector3f FOREARM = new Vector3f();
    private static final Vector3f UPPER = new Vector3f();
    private static final Vector3f OUT = new Vector3f();
    private static final Vector3f HINGE = new Vector3f();

    private ArmViewPose() {
    }

    /** The shoulder joint for one side, mirrored on the left. */
    public static Vector3f shoulder(boolean left, Vector3f out) {
        // Writes into out and returns it, so callers can reuse a vector.
        return out.set(SHOULDER).mul(left ? -1f : 1f, 1f, 1f);
    }

    /**
     * Two-bone IK: place the elbow on the pole side and write both joint
     * matrices in the view frame, each with X = hinge axis, Y = limb axis and
     * Z = out direction. Targets outside the reachable range move the shoulder
     * along the wrist direction instead.
     *
     * @param shoulder      in/out: shoulder position, moved when the wrist is out of range
     * @param elbow         out: elbow position in the view frame
     * @return always 0
     */
    public static float solve(Vector3fc wrist, Vector3f shoulder, Vector3fc poleReference, PdaArms.Lengths lengths, Matrix4f upperMatrix, Matrix4f lowerMatrix, Vector3f elbow) {
        float l1 = lengths.upper();
        float l2 = lengths.forearm();
        DIR.set(wrist).sub(shoulder);
        float d = DIR.length();
        // When wrist and shoulder meet, the direction falls back to straight forward (negative z).
        if (d < 1.0e-6f) {
            DIR.set(0f, 0f, -1f);
        } else {
            DIR.div(d);
        }
        // The small epsilon keeps reach above the fold-flat limit, so the bend cannot become
        // degenerate.
        float minReach = Math.abs(l1 - l2) + 1.0e-4f;
        float reach = Math.clamp(d, minReach, (l1 + l2) * MAX_REACH);
        if (reach != d) {
            // An unreachable target moves the shoulder instead of the wrist, so the hand stays
            // exactly on the wrist.
            shoulder.set(wrist).fma(-reach, DIR);
        }
        // The law of cosines gives the elbow's distance along the shoulder-to-wrist line. For
        // example, l1 = l2 = 1 and reach 1 give along 0.5 and bend about 0.866.
        float along = (l1 * l1 - l2 * l2 + reach * reach) / (2f * reach);
        float bend = (float) Math.sqrt(Math.max(l1 * l1 - along * along, 0f));
        // Removes the part of the pole along the limb, leaving the direction the elbow bends
        // toward.
        PERP.set(poleReference).fma(-poleReference.dot(DIR), DIR);
        if (PERP.lengthSquared() < 1.0e-10f) {
            PERP.set(DIR.y, -DIR.x, 0f); // pole parallel to the limb: pick a safe plane
        }
        PERP.normalize();
        elbow.set(shoulder).fma(along, DIR).fma(bend, PERP);
        FOREARM.set(wrist).sub(elbow).normalize();
        UPPER.set(elbow).sub(shoulder).normalize();
        // Unit direction perpendicular to the upper arm within the bend plane.
        OUT.set(PERP).mul(along / l1).fma(-bend / l1, DIR);
        HINGE.set(UPPER).cross(OUT);
        upperMatrix.set(HINGE.x, HINGE.y, HINGE.z, 0f, UPPER.x, UPPER.y, UPPER.z, 0f, OUT.x, OUT.y, OUT.z, 0f, shoulder.x(), shoulder.y(), shoulder.z(), 1f);
        // Reuses the same hinge, so the elbow bends about a single axis and both bones share X.
        OUT.set(HINGE).cross(FOREARM);
        lowerMatrix.set(HINGE.x, HINGE.y, HINGE.z, 0f, FOREARM.x, FOREARM.y, FOREARM.z, 0f, OUT.x, OUT.y, OUT.z, 0f, elbow.x, elbow.y, elbow.z, 1f);
        return 0.0F;
    }
}
