/*
 * Geometry with a stroke width, taken by line, quad, triangle and rect-stroke calls.
 */
package app.render.api;

public interface LineGeometry extends Geometry {
    float getStrokeWidth();
}
