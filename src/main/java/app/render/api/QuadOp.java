/*
 * Forwards quad data to drawQuads, and a geometry that is not a LineGeometry throws
 * ClassCastException.
 */
package app.render.api;

public final class QuadOp implements DrawOp {
    @Override
    public void apply(RenderCanvas dest, Geometry shader, float[] data, int offset, int count) {
        dest.drawQuads(data, offset, count, (LineGeometry) shader);
    }
}
