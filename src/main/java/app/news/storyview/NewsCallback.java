/*
 * Empty marker; NewsListAdapter casts its listener of this type to NewsFragment before each call.
 */
package app.news.storyview;

public interface NewsCallback {
}
