/*
 * Empty class; ArrayListBaseIterator's constructor takes one and ignores it.
 */
package app.buffer;

public class Placeholder {
}
