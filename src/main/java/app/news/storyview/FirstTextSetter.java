/*
 * Runnable that puts a given string into a headline row's firstText view, and does nothing if that
 * view is absent.
 */
package app.news.storyview;

public class FirstTextSetter implements java.lang.Runnable
{
	public final NewsHeadlineListItem holder;
	public final String text;

	public FirstTextSetter(NewsHeadlineListItem holder, String text) {
		this.holder = holder;
		this.text = text;
	}

	@Override
	public void run(){

		if (null != holder.viewHolder.firstText)
		{
			holder.viewHolder.firstText.setText(text);
		}
	}
}
