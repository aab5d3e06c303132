/*
 * Declares a public class with no fields or methods.
 */
package app.ui.history;

public class SwitchMaps {

}
