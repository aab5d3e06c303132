/*
 * Runnable that puts a given string into a headline row's thirdText view, and does nothing if that
 * view is absent.
 */
package app.news.storyview;

public class SecondTextSetter implements java.lang.Runnable
{
	public final NewsHeadlineListItem holder;
	public final String text;

	public SecondTextSetter(NewsHeadlineListItem holder, String text) {
		this.holder = holder;
		this.text = text;
	}

	@Override
	public void run(){

		if (null != holder.viewHolder.thirdText)
		{
			holder.viewHolder.thirdText.setText(text);
		}
	}
}
