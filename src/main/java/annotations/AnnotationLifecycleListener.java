/*
 * Pair of callbacks for an annotation host being attached and detached.
 */
package annotations;

public interface AnnotationLifecycleListener {
    void onAttach(AnnotationHost annotation);
    void onDetach(AnnotationHost annotation);
}
