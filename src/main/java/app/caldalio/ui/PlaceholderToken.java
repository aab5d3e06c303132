/*
 * Empty class with no fields or methods; instances carry no data.
 */
package app.caldalio.ui;

public class PlaceholderToken {
}
