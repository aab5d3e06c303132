/*
 * Forwards triangle data to drawTriangles, and a geometry that is not a LineGeometry throws
 * ClassCastException.
 */
package app.render.api;

public final class TriangleOp implements DrawOp {
    @Override
    public void apply(RenderCanvas dest, Geometry shader, float[] data, int offset, int count) {
        dest.drawTriangles(data, offset, count, (LineGeometry) shader);
    }
}
