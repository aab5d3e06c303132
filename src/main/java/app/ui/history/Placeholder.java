/*
 * An empty class: no fields, no methods, no declared constructor.
 */
package app.ui.history;

public class Placeholder {}
