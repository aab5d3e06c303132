package core.observable;

/**
 * Tag interface of chart elements that are brought up to date by their surface; callers use no
 * member of it.
 */
public interface Updatable {
}
