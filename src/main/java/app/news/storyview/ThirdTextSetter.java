/*
 * Runnable that puts a given string into a headline row's secondText view, and does nothing if
 * that view is absent.
 */
package app.news.storyview;

public class ThirdTextSetter implements java.lang.Runnable
{
	public final NewsHeadlineListItem holder;
	public final String text;

	public ThirdTextSetter(NewsHeadlineListItem holder, String text) {
		this.holder = holder;
		this.text = text;
	}

	@Override
	public void run(){

		if (null != holder.viewHolder.secondText)
		{
			holder.viewHolder.secondText.setText(text);
		}
	}
}
