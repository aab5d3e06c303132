/*
 * Scratch state for CanvasRenderer.drawStrip: the fill brush, the path being built, and the
 * previous and current strip vertices.
 */
package app.render.canvas;

import android.graphics.Path;

import app.render.api.Tag;

public class PathState implements Tag {
    public BaseBrush brush;
    public Path path;
    public final CanvasRenderer owner;
    public float currY, currX, prevX, prevY;

    public PathState(CanvasRenderer canvas)
    {
        owner = canvas;
        path = new Path();
    }
}
