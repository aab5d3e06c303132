/*
 * Holds one headline row's container, its three text views and its separator, with no behaviour of
 * its own.
 */
package app.news.storyview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RowHolder {

	public ViewGroup container;
	public TextView firstText;
	public TextView secondText;
	public TextView thirdText;
	public View separator;
}
