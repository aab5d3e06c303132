/*
 * Dimensioned type returned by the RenderCache image methods, adding no methods.
 */
package app.render.api;

public interface Texture extends Dimensioned {
}
