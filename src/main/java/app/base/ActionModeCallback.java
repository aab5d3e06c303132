package app.base;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.taltelin.mobilecore.customctrl.CustEditText.InnerEditText;

/**
 * Keeps the edit text's actionMode set only while a mode is active, so a cursor move by arrow key
 * can finish it.
 */
public class ActionModeCallback implements ActionMode.Callback
	{
	
	public final InnerEditText editText;
	
	public ActionModeCallback(InnerEditText editText)
		{ this.editText = editText;	}
	

	/** 
	* Called when action mode is about to be destroyed.
	*/
	public void onDestroyActionMode(ActionMode mode)
		{
		//clear the variable actionMode in onDestroyActionMode
		this.editText.actionMode = null;
		}
	
	
	/**
	* Called once on creation of the action mode. 
	* Returns true so the action mode is started and displayed.
	*/
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
		{
		//keep a reference to the ActionMode so it can be finished later
		this.editText.actionMode = mode;

		return true;
		}
	
	
	/**
	* Called to refresh an action mode's action menu whenever it is 
	* invalidated.
	*/
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
		{
		// Returns true without changing the menu on each invalidation.
		return true;
		}

	/**
	* Called to report a user click on an action button.
	* Returns false, the standard MenuItem invocation should continue.
	*/
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) 
		{
		return false;
		}
	}
