/*
 * Empty class with no members; EglContextHolder stores an instance as its context spec.
 */
package app.graphics.gl;

public class EglContextSpec
{
}
