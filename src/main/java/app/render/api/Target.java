/*
 * Dimensioned type returned by createTarget and passed to drawText as a label, adding no methods.
 */
package app.render.api;

public interface Target extends Dimensioned {
}
