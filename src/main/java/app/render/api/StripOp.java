/*
 * Forwards strip data to drawStrip, and a geometry that is not a PathGeometry throws
 * ClassCastException.
 */
package app.render.api;

public final class StripOp implements DrawOp {
    @Override
    public void apply(RenderCanvas dest, Geometry shader, float[] data, int offset, int count) {
        dest.drawStrip(data, offset, count, (PathGeometry) shader);
    }
}
