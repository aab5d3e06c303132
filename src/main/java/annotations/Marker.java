/*
 * Empty type; AnnotationView registers itself under it in its services.
 */
package annotations;

public interface Marker {
}
