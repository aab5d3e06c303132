package app.fundamental.view;

import android.widget.TextView;

/**
 * The text cells of one statement row, column 1 to column 10; a column the row does not show
 * stays null.
 */
public class CellHolder {
	public TextView column1;
	public TextView column2;
	public TextView column3;
	public TextView column4;
	public TextView column5;
	public TextView column6;
	public TextView column7;
	public TextView column8;
	public TextView column9;
	public TextView column10;
}
