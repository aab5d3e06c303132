/*
 * Applies the NetState cell style for one connection state to an icon when run, so the icon's look
 * follows the state; a null icon makes it do nothing.
 */
package app.settings.view;

import android.widget.ImageView;

import app.field.ConnectionState;
import app.format.CellStyle;
import app.format.ColorHelper;

public class NetStateIconRunnable implements Runnable
{
    public final ImageView icon;
    public final ConnectionState state;
	
	public NetStateIconRunnable(SettingsFragment page, ImageView icon, ConnectionState state)
	{
        this.icon = icon;
        this.state = state;
	}
	
	@Override
	public void run()
	{
        if (this.icon == null) return;
        
        ColorHelper.applyStyle(CellStyle.NetState, this.icon, this.state, false);        
	}
}
