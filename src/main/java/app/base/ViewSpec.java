/*
 * Empty class that carries no fields or methods.
 */
package app.base;

public class ViewSpec {
}
