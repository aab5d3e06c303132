/*
 * Empty class with no members, state or behaviour.
 */
package chart.cursor;

public class Placeholder {
}
