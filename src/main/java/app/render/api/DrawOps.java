/*
 * Shared stateless DrawOp instances, one per primitive kind, each forwarding to the matching
 * RenderCanvas draw call.
 */
package app.render.api;

public class DrawOps {
    public static final DrawOp triangleOp = new TriangleOp();
    public static final DrawOp quadOp = new QuadOp();
    public static final DrawOp stripOp = new StripOp();
    public static final DrawOp fanOp = new FanOp();
    public static final DrawOp lineOp = new LineOp();
}
