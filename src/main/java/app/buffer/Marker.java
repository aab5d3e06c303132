/*
 * Empty class with no members; ListItr's constructor takes one as a parameter.
 */
package app.buffer;

public class Marker
{
}
