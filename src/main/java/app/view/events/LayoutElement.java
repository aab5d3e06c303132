package app.view.events;

/**
 * Tag interface of elements that are measured by their width and height; callers use no member of it.
 */
public interface LayoutElement {
}
