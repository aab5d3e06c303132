package app.render.api;

public interface DrawOp {
    /**
     * Passes the float data through to the matching Canvas2 call unchanged.
     */
    void apply(Canvas2 dest, Geometry shader, float[] data, int offset, int count);
}
