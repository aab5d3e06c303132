/*
 * Empty marker interface with no methods to implement.
 */
package app.ui.anim;

public interface Tagged
{
}
