/*
 * Empty type with no members, used only as the HeaderHolder constructor parameter.
 */
package app.equity.us;

public class HeaderArgs {

}
