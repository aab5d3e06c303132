/*
 * Geometry taken by fan, strip and path-fill calls, adding no methods.
 */
package app.render.api;

public interface PathGeometry extends Geometry {
}
