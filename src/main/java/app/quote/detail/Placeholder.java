/*
 * Empty class with no fields or methods.
 */
package app.quote.detail;

public class Placeholder {
}
