/*
 * Routes soft-keyboard input into an InnerEditText instead of the base editor. Committed text,
 * composing text, deletions and key events all go through the edit text's insertText and
 * handleDelete, and formatNumber runs on the editable whenever those report a change.
 * finishComposingText raises the formatted flag, and endBatchEdit reformats once and lowers it, so
 * formatting of composed text waits until the batch ends. The remaining calls pass straight to
 * BaseInputConnection, which reads and writes the shown text through getEditable.
 */
package app.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.taltelin.mobilecore.customctrl.CustEditText.InnerEditText;

public class InnerInputConnection
	extends
		BaseInputConnection
	{
	
	public final InnerEditText editText;
	
	public InnerInputConnection(InnerEditText editText, View view, boolean fullEditor)
		{
		super(view, fullEditor);
		
		this.editText = editText;
		}

	public boolean beginBatchEdit()
		{
		return super.beginBatchEdit();
		}
	
	public boolean clearMetaKeyStates(int states)
		{
		return super.clearMetaKeyStates(states);
		}

	public boolean commitCompletion(CompletionInfo text)
		{
		return super.commitCompletion(text);
		}

	public boolean commitCorrection(CorrectionInfo correctionInfo)
		{
		return super.commitCorrection(correctionInfo);
		}

	/**
	 * Formatting runs only when insertText reports a change. True is returned either way, so the
	 * keyboard always treats the text as accepted.
	 */
	public boolean commitText(CharSequence text, int newCursorPosition)
		{
		if (this.editText.insertText(getEditable(), text,
				newCursorPosition, false))
			this.editText.formatNumber(getEditable());
		
		return true;
		}

	/**
	 * x characters before the cursor and y after it are handed to handleDelete, and success is
	 * reported whatever it returns.
	 */
	public boolean deleteSurroundingText(int x, int y)
		{
		InnerEditText.handleDelete(this.editText, 
				getEditable(), x, y);

		return true;		
		}

	public boolean endBatchEdit()
		{
		boolean success = super.endBatchEdit();
	
		// pendingChange is cleared at the end of every batch.
		if (editText.pendingChange)
			{
			editText.pendingChange = false;
			}
		
		// A formatted flag raised by finishComposingText produces one formatNumber call at the end
		// of the batch instead of one per composing step.
		if (editText.formatted)
			{
			editText.formatNumber(getEditable());
			editText.formatted = false;
			}
		
		return success;		
		}

	public boolean finishComposingText()
		{
		boolean success = super.finishComposingText();
		editText.formatted = true;
		return success;
		}

	public int getCursorCapsMode(int reqModes)
		{
		return super.getCursorCapsMode(reqModes);
		}

	/**
	 * The edit text's own Editable is returned, so the base-class selection and surrounding-text
	 * calls act on the text the user sees.
	 */
	public Editable getEditable()
		{
		return editText.getEditableText();
		}

	
	public ExtractedText getExtractedText(ExtractedTextRequest req, int flags)
		{
		// A new ExtractedText is filled by the edit text from the request; the flags argument is
		// not used.
		ExtractedText extract = new ExtractedText();
		
		editText.extractText(req, extract);

		return extract;	
		}

	
	public CharSequence getSelectedText(int flags)
		{
		return super.getSelectedText(flags);
		}


	
	public CharSequence getTextAfterCursor(int n, int flags)
		{
		return super.getTextAfterCursor(n, flags);
		}

	
	public CharSequence getTextBeforeCursor(int n, int flags)
		{
		return super.getTextBeforeCursor(n, flags);
		}

	
	public boolean performContextMenuAction(int id)
		{
		return super.performContextMenuAction(id);
		}

	
	public boolean performEditorAction(int editorAction)
		{
		return super.performEditorAction(editorAction);
		}

	
	public boolean performPrivateCommand(String action, Bundle data)
		{
		return super.performPrivateCommand(action, data);
		}

	
	public boolean reportFullscreenMode(boolean enabled)
		{
		return super.reportFullscreenMode(enabled);
		}

	
	public boolean requestCursorUpdates(int cursorUpdateMode)
		{
		return super.requestCursorUpdates(cursorUpdateMode);
		}

	
	public boolean sendKeyEvent(KeyEvent event)
		{
		final int keyAction = event.getAction();
		final int keyCode = event.getKeyCode();
		char unicodeChar = (char) event.getUnicodeChar();
		
		boolean handled = false;
		
		// Only key-up events act. Key-down events still fall through to return true, so they are
		// consumed as well.
		if (keyAction == KeyEvent.ACTION_UP)
			{
			switch(keyCode)
				{
				case KeyEvent.KEYCODE_DEL:
					handled = InnerEditText.handleDelete(editText, 
							getEditable(), 1, 0);
					break;
					
				case KeyEvent.KEYCODE_FORWARD_DEL:
					handled = InnerEditText.handleDelete(editText, 
							getEditable(), 0, 1);
					break;
					
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					final Editable content = getEditable();
					
					if (content != null)
						{
						// Any open text-selection action mode is closed before the caret moves.
						if (this.editText.actionMode != null)
							{
							this.editText.actionMode.finish();
							}

						// The caret moves one step from the selection end, and any selected range
						// collapses to a single caret. With text "12": left at 0 gives -1, clamped
						// to 0; right at 2 gives 3, clamped to 2.
						int modifier = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT? 1: -1;
						
						//move the cursor one step, kept inside the text
						int min = Selection.getSelectionEnd(content) + modifier;
						int max = min;
						
						if (min < 0) 
            				min = max = 0;
	
						else if (min > content.length()) 
            				min = max = content.length();

						Selection.setSelection(content, min, max);
						}					
					
					break;
					
				// Enter passes the key code to the listener as the selection value; handled stays
				// false, so no formatting follows.
				case KeyEvent.KEYCODE_ENTER:
					EditTextWatcher listener =  editText.listener;
					
					if (listener != null)
						listener.onItemSelected(
								this.editText, keyCode);
					
					break;
				
				default:	
					if (unicodeChar != 0)
						{
						handled = this.editText.insertText(getEditable(), 
								String.valueOf( unicodeChar),
								1, false);
						}
					
					break;
				}//end switch
			}
			
		// Formatting runs only after a delete or insert that reported a change.
		if (handled)
			editText.formatNumber(getEditable());
		
		// Every key event is reported as handled, so none reaches the view's default key handling.
		return true;
		}	

	
	public boolean setComposingRegion(int start, int end)
		{
		return super.setComposingRegion(start, end);
		}

	
	public boolean setSelection(int start, int end)
		{
		return super.setSelection(start, end);
		}

	
	public boolean setComposingText(CharSequence text, int newCursorPosition)
		{
		// Composing text is inserted with the last argument true and is not formatted here;
		// formatting waits for finishComposingText and endBatchEdit.
		this.editText.insertText(getEditable(), text, 
											newCursorPosition, true);
		
		return true;		
		}
	
	
	}
