/*
 * Empty class taken as a constructor parameter by the width and height counters, which ignore it;
 * LayoutCoordinator passes null.
 */
package c.c.a.q.marker;

public class ConstructorToken {
}
