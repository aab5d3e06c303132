/*
 * Empty marker interface with no methods.
 */
package app.render.api;

public interface Tag {
}
