/*
 * Root of brush, stroke and text styles, with each subtype deciding isVisible.
 */
package app.render.api;

public abstract class Style {

    public abstract boolean isVisible();

}
