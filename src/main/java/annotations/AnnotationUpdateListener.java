/*
 * Single callback that receives the annotation host that changed.
 */
package annotations;

public interface AnnotationUpdateListener {
    void onUpdate(AnnotationHost sender);
}
