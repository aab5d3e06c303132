package app.render.api;

public interface DrawOp {
    /**
     * Passes the float data through to the matching RenderCanvas call unchanged.
     */
    void apply(RenderCanvas dest, Geometry shader, float[] data, int offset, int count);
}
