/*
 * Forwards line data to drawLines, and a geometry that is not a LineGeometry throws
 * ClassCastException.
 */
package app.render.api;

public final class LineOp implements DrawOp {
    @Override
    public void apply(RenderCanvas dest, Geometry shader, float[] data, int offset, int count) {
        dest.drawLines(data, offset, count, (LineGeometry) shader);
    }
}
