/*
 * Forwards fan data to drawFan, and a geometry that is not a PathGeometry throws
 * ClassCastException.
 */
package app.render.api;

public final class FanOp implements DrawOp {
    @Override
    public void apply(RenderCanvas dest, Geometry shader, float[] data, int offset, int count) {
        dest.drawFan(data, offset, count, (PathGeometry) shader);
    }
}
