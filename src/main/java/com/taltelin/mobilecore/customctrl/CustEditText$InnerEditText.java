package com.taltelin.mobilecore.customctrl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import app.base.CustomInputConnection;
import app.base.EditMode;
import app.base.EditTextWatcher;
import app.base.InnerKeyListener;
import app.base.InnerTextWatcher;
import app.base.SelectionCallback;

import common.util.StringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

//Edit text used inside CustEditText, handles input validation and comma formatting
public class CustEditText$InnerEditText extends EditText {
    public static final int NO_FLAGS = 0;
    public EditTextWatcher listener = null;
    public Context context = null;
    public CustomInputConnection inputConnection = null;
    public ActionMode actionMode = null;
    public boolean pendingChange = false;
    public boolean formatted = false;
    public String lastText = "";

    public CustEditText$InnerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addTextChangedListener(new InnerTextWatcher(this));
        setOnKeyListener(new InnerKeyListener(this));
        setCustomSelectionActionModeCallback(new SelectionCallback(this));
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Property Retrieval
    ///////////////////////////////////////////////////////////////////////////////////////
    private EditMode getEditMode() {
        EditMode mode = EditMode.Normal;
        // With no listener yet, the edit works as Normal mode with no comma formatting and no
        // length limit.
        return listener != null ? listener.editText.editMode : mode;
    }

    private ArrayList getExceptionList() {
        return listener != null ? listener.editText.exceptionList : null;
    }

    private int getInputTypes() {
        return listener != null ? listener.editText.inputTypes : 0;
    }

    private int getMaxChar() {
        return listener != null ? listener.editText.maxChar : Integer.MIN_VALUE;
    }

    private boolean getShowComma() {
        return listener != null ? listener.editText.showComma : false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Formatting
    ///////////////////////////////////////////////////////////////////////////////////////
    public final boolean isCommaFormatted() {
        // Commas only apply to the numeric modes, and only when showComma is on.
        return getShowComma() && (getEditMode() == EditMode.NumberOnly || getEditMode() == EditMode.NumberWithDot || getEditMode() == EditMode.NumberWithDotAs000);
    }

    public final void formatNumber(Editable text) {
        if (text != null) {
            // Commas are removed first so the parse below sees only digits.
            stripCommas(text);
            if (isCommaFormatted() && text.length() > 0) {
                String formattedText = text.toString();
                // True for any dot, not only a trailing one; the dot is added back after the
                // integer part is formatted.
                boolean endsWithDot = formattedText.contains(".");
                String[] parts = formattedText.split("\\.");

                if (parts.length > 0) {
                    try {
                        //Format the string
                        double numberPart = Double.parseDouble(parts[0]);
                        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                        dfs.setDecimalSeparator('.');
                        dfs.setGroupingSeparator(',');

                        DecimalFormat formatter = new DecimalFormat();
                        formatter.setCurrency(Currency.getInstance(Locale.US));
                        formatter.setDecimalFormatSymbols(dfs);
                        // Only the integer part is formatted with pattern #,##0, so rounding down
                        // keeps every digit. For example 1234567 becomes 1,234,567.
                        formatter.setRoundingMode(RoundingMode.DOWN);

                        String pattern = "#,##0";
                        if (StringUtils.isNullOrEmpty(pattern))
                            pattern = "0.#";
                        formatter.applyPattern(pattern);

                        // A double loses precision past about 15 digits, so very long numbers may
                        // change when formatted.
                        formattedText = formatter.format(numberPart);
                    }
                    catch (NumberFormatException ex) {   //Swallow - just can't format it
                    }
                }

                if (endsWithDot)
                    formattedText += ".";
                // Digits after the dot are added back unformatted; anything after a second dot is
                // dropped.
                if (parts.length > 1)
                    formattedText += parts[1];

                // The selection is moved to follow the inserted commas.
                replaceKeepSelection(text, formattedText);
            }
        }
        // Listeners are told only when the text really changed since the last call, which avoids
        // repeat updates.
        if (text != null && !text.toString().equals(lastText)) {
            lastText = text.toString();
            if (listener != null) {
                //update clear button
                listener.onTextChanged(this, text.toString());
            }
        }
    }

    public CustEditText getCustEditText() {
        return listener != null ? listener.editText.self : null;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Inserting text with validation for comma format edit
    ///////////////////////////////////////////////////////////////////////////////////////
    public final boolean insertText(Editable target, CharSequence text, int newCursorPos, boolean setComposingRegion) {
        boolean insertSuccessful = false;
        if (text == null) return insertSuccessful; //if no text to insert nothing really happened
        // The cursor moves past the inserted text; some modes below change this length.
        int newTotalPos = text.length();
        EditMode editMode = getEditMode();
        // Validation and lengths are counted without commas; formatNumber adds them back
        // afterwards.
        stripCommas(target);

        //use a StringBuilder to avoid additional string creation
        StringBuilder sb = new StringBuilder(target);

        //get cursor position, and handle invalid values
        int max = sb.length();
        int replStartIdx = BaseInputConnection.getComposingSpanStart(target);
        int replEndIdx = BaseInputConnection.getComposingSpanEnd(target);
        // An active IME composing region is replaced; otherwise the selection is replaced.
        if (replStartIdx != -1 && replEndIdx != -1) {
            BaseInputConnection.removeComposingSpans(target);
        }
        else{
            replStartIdx = Selection.getSelectionStart(target);
            replEndIdx = Selection.getSelectionEnd(target);
        }
        if (replStartIdx < 0) replStartIdx = 0;
        else if (replStartIdx > max) replStartIdx = max;

        if (replEndIdx < 0) replEndIdx = 0;
        else if (replEndIdx > max) replEndIdx = max;

        //ensure the start is not after the end
        if (replStartIdx > replEndIdx) {
            replStartIdx = replEndIdx;
        }

        //Input 000 instead of .
        if (editMode == EditMode.NumberWithDotAs000 && text.toString().equals(".")) {
            text = "000";
            newTotalPos = text.length();
        }

        if (replStartIdx != replEndIdx) {
            sb.replace(replStartIdx, replEndIdx, text.toString());
        }
        else
            sb.insert(replStartIdx, text);

        //Input 0. instead of 0 or .
        if (editMode == EditMode.NumberWithDot) {
            String textToValidate = sb.toString();
            // A leading 0 or a lone dot becomes 0. with the cursor after the dot.
            if (textToValidate.equals("0") || textToValidate.equals(".")) {
                sb.replace(0, sb.length(), "0.");
                newTotalPos = 2;
            }
            else if (textToValidate.indexOf('.') == textToValidate.lastIndexOf('.') && textToValidate.startsWith(".")) {
                sb.insert(0, "0");
                newTotalPos = 2;
            }
        }

        //Validate input here, including the max char length
        final String preFormatedText = sb.toString();
        final int maxCharLimit = getMaxChar();

        boolean inputIsValid = true;
        if (preFormatedText != null) {
            Boolean invalidZero = preFormatedText.startsWith("0");
            Boolean numberOneDot = preFormatedText.startsWith("0.");

            if (preFormatedText.length() > 0) {
                // The case numbers are EditMode ordinals and must match the order used in
                // setInputType.
                switch (getEditMode().ordinal()) {
                    case 1:
                        //number with a single dot, leading 0 only as 0.
                        if (isValidNumber(preFormatedText, true)) {
                            if (preFormatedText.indexOf('.') == -1)
                                inputIsValid = !invalidZero;
                            else
                                inputIsValid = preFormatedText.indexOf('.') == preFormatedText.lastIndexOf('.') && (numberOneDot || !invalidZero);
                        }
                        else
                            inputIsValid = isExceptionPrefix(preFormatedText);
                        break;

                    // These modes allow only digits with no leading zero; text that fails can
                    // still pass as the start of an exception prefix.
                    case 2:
                    case 4:
                        //digits only, no leading 0
                        if (isValidNumber(preFormatedText, false)) {
                            if (preFormatedText.indexOf('.') == -1)
                                inputIsValid = !invalidZero;
                            else
                                inputIsValid = false;
                        }
                        else
                            inputIsValid = isExceptionPrefix(preFormatedText);
                        break;

                    default:
                        break;
                }
            }
        }
        else
            inputIsValid = false;
        // A limit of zero or below means no length limit; the limit counts characters without
        // commas.
        if (inputIsValid && (maxCharLimit <= 0 || preFormatedText.length() <= maxCharLimit)) {
            // The whole buffer is replaced only after the check passes, so invalid input leaves
            // the text as it was.
            target.replace(0, target.length(), preFormatedText);

            int cursorIdx = replStartIdx;
            // newCursorPos only decides whether the cursor goes after the inserted text or stays
            // at its start.
            if(newCursorPos > 0)
                cursorIdx += newTotalPos;

            //handle cursor position, newCursorPos will keep the cursor in the appropriate index
            if (cursorIdx < 0) cursorIdx = 0;
            else if (cursorIdx > target.length()) cursorIdx = target.length();
            Selection.setSelection(target, cursorIdx, cursorIdx);
            if (setComposingRegion) {
                if (inputConnection != null) {
                    inputConnection.setComposingRegion(replStartIdx, replStartIdx + text.length());
                }
            }
            insertSuccessful = true;
        }
        return insertSuccessful;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting false stops the soft keyboard when the control is disabled or keyboard input
        // is turned off.
        return listener != null && listener.editText.enabled && listener.editText.keyboardEnabled;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent e) {
        boolean handled = false;
        if (listener != null) {
            handled = listener.editText.self.handleBackKey(this, keyCode);
        }
        // The super call always runs, and the back key counts as handled if either side handled
        // it.
        return super.onKeyPreIme(keyCode, e) | handled;
    }

    private CharSequence getTextFromClipboard() {
        CharSequence result = "";
        ClipboardManager clipboard = (context != null) ? (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE) : null;

        ClipData data = clipboard != null ? clipboard.getPrimaryClip() : null;
        if (data != null && data.getItemCount() > 0) {
            ClipData.Item item = data.getItemAt(0);
            if (item != null) {
                // Clip items without text return null here, which insertText treats as nothing to
                // insert.
                result = item.getText();
            }
        }
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Logic for handling comma format
    ///////////////////////////////////////////////////////////////////////////////////////
    public final int commaCountBeforeCursor(Editable src, final String prefix, boolean bSelectionEnd) {
        //get the specified char count to the left of the cursor position
        int insertStartIdx = (bSelectionEnd) ? Selection.getSelectionEnd(src) : Selection.getSelectionStart(src);
        CharSequence beforeCS = src.subSequence(0, insertStartIdx);
        String before = beforeCS.toString();

        int count = 0;
        int selectionIdx = 0;
        // Counts commas in the formatted text that come before the cursor by adding up the group
        // lengths. For example with 1,234 and the cursor at 3 in 1234, the first group ends at 1
        // which is before 3, so the count is 1.
        String[] parts = prefix.split(",");
        for (String part : parts) {
            selectionIdx += part.length();

            if (selectionIdx < before.length())
                count++;
        }
        return count;
    }

    public final int commaCountAtCursor(Editable s, boolean bSelectionEnd) {
        int insertStartIdx = (bSelectionEnd) ? Selection.getSelectionEnd(s) : Selection.getSelectionStart(s);
        if (insertStartIdx < 0)
            insertStartIdx = 0;
        CharSequence beforeCS = s.subSequence(0, insertStartIdx);
        String before = beforeCS.toString();

        // split drops trailing empty pieces, so a text ending in a comma is counted separately.
        // For example 1,23 gives 2 pieces and 1 comma; 1,234, gives 2 pieces and 2 commas.
        int count = before.split(",").length;
        if (!before.endsWith(","))
            count--;
        return count;
    }

    public static boolean handleDelete(CustEditText$InnerEditText edit, Editable getMyText, int before, int count)
    {
        boolean bDidSomething = false;
        if (getMyText != null && getMyText.length() != 0)
        {
            edit.stripCommas(getMyText);
            int length = getMyText.length();
            int beforeCommas = edit.commaCountAtCursor(getMyText, false);
            int afterCommas = edit.commaCountAtCursor(getMyText, true);

            // The commas are counted after stripCommas has run, so in comma mode the selection
            // moves back by commas that may already have been removed.
            int insertStartIdx = edit.isCommaFormatted() ? (Selection.getSelectionStart(getMyText) - beforeCommas) : Selection.getSelectionStart(getMyText);
            int insertEndIdx = edit.isCommaFormatted() ? (Selection.getSelectionEnd(getMyText) - afterCommas) : Selection.getSelectionEnd(getMyText);

            boolean isCursor = insertStartIdx == insertEndIdx;

            //ensure the end index is greater than the start idx (switch if not)
            if (insertStartIdx > insertEndIdx) {
                int tmp = insertStartIdx;
                insertStartIdx = insertEndIdx;
                insertEndIdx = tmp;
            }

            //for the "0." display, we need to delete 2 chars if my count is 1
            if(length == 2 && getMyText.toString().equals("0.") && before == 1)
                before = 2;

            // With a plain cursor, before is the characters to delete on the left and count the
            // characters on the right; a selection is deleted as it stands.
            insertStartIdx -= isCursor ? before : 0;
            if(insertStartIdx < 0) insertStartIdx = 0;
            insertEndIdx +=  isCursor ? count : 0;
            if(insertEndIdx > length) insertEndIdx = length;

            if (insertStartIdx != insertEndIdx) {
                getMyText.delete(insertStartIdx, insertEndIdx);
                bDidSomething = true;
            }
            // The selection is reset even when nothing was deleted, and listeners are told every
            // time.
            Selection.setSelection(getMyText, insertStartIdx, insertStartIdx);
            if(edit.listener != null)
                edit.listener.onTextChanged(edit, getMyText.toString());
        }
        return bDidSomething;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Logic for handling validation of user input
    ///////////////////////////////////////////////////////////////////////////////////////
    public final boolean isExceptionPrefix(String text) {
        if (StringUtils.isNullOrEmpty(text)) return false;
        boolean isExceptionPrefix = false;
        ArrayList exceptions = getExceptionList();
        if (exceptions != null && exceptions.size() > 0) {
            for (Object obj : exceptions) {
                if (obj != null) {
                    String prefix = (String) obj;
                    // Matches when the typed text is the start of an exception, ignoring case, so
                    // a partly typed exception is accepted.
                    isExceptionPrefix = prefix.toLowerCase().startsWith(text.toLowerCase());
                    if (isExceptionPrefix)
                        break;
                }
            }
        }
        return isExceptionPrefix;
    }

    public final boolean isValidNumber(String text, boolean hasDot) {
        // An empty string counts as a valid number.
        if (StringUtils.isNullOrEmpty(text)) return true;
        String reg = "^[0-9]*$";
        // With a dot allowed, the text must begin with a digit; a leading dot is refused here.
        if (hasDot)
            reg = "^\\d+\\.?\\d*$";

        return text.matches(reg);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Logic for handling comma format
    ///////////////////////////////////////////////////////////////////////////////////////
    public final void stripCommas(Editable text) {
        if (text == null) return;
        if (isCommaFormatted() && text.length() > 0) {
            String[] split = text.toString().split(",");
            String newstr = "";
            for (String string : split)
                newstr += string;

            replaceKeepSelection(text, newstr);
        }
    }

    public final void replaceKeepSelection(Editable text, String newText) {
        if (newText != null) {
            int insertStartIdx;
            int insertEndIdx;
            int oldCommaDelta;
            oldCommaDelta = 0;

            //check if the text has commas to fix the selection
            if (text.toString().contains(",")) {
                oldCommaDelta = -commaCountAtCursor(text, false);
                insertStartIdx = Selection.getSelectionStart(text) + oldCommaDelta;
                oldCommaDelta = -commaCountAtCursor(text, true);
                insertEndIdx = Selection.getSelectionEnd(text) + oldCommaDelta;
            } else {
                oldCommaDelta = commaCountBeforeCursor(text, newText, false);
                insertStartIdx = Selection.getSelectionStart(text) + oldCommaDelta;
                oldCommaDelta = commaCountBeforeCursor(text, newText, true);
                insertEndIdx = Selection.getSelectionEnd(text) + oldCommaDelta;
            }

            int max = newText.length();

            //ensure the end index is greater than the start idx (switch if not)
            if (insertStartIdx > insertEndIdx) {
                int tmp = insertStartIdx;
                insertStartIdx = insertEndIdx;
                insertEndIdx = tmp;
            }

            // The indexes are clamped to the new text because they are worked out before the text
            // changes.
            if (insertStartIdx < 0) insertStartIdx = 0;
            else if (insertStartIdx > max) insertStartIdx = max;

            if (insertEndIdx < 0) insertEndIdx = 0;
            else if (insertEndIdx > max) insertEndIdx = max;
            text.replace(0, text.length(), newText);

            Selection.setSelection(text, insertStartIdx, insertEndIdx);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Event Handling
    ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Full screen extract mode is turned off so the control stays visible while typing.
        outAttrs.imeOptions = getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = getInputType();
        // Kept so insertText can set the composing region on the connection the IME is using.
        inputConnection = new CustomInputConnection(this, this, true);
        return inputConnection;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The clipboard is read for every menu action, though only paste uses it.
        CharSequence clipText = getTextFromClipboard();
        switch (id) {
            case android.R.id.paste:
                // Paste goes through the same checks as typing, so invalid clipboard text is
                // refused as a whole.
                insertText(getEditableText(), clipText, 1, false);
                break;
            default:
                super.onTextContextMenuItem(id);
                break;
        }
        //Format
        formatNumber(getEditableText());
        // Always true, so every menu item counts as handled.
        return true;
    }

    @Override
    public boolean performLongClick() {
        requestFocus();
        return super.performLongClick();
    }

    @Override
    public void setInputType(int type) {
        //set the input type based off restriction
        switch (getEditMode().ordinal()) {
            // These mode numbers differ from insertText's, where modes 2 and 4 share the
            // digits-only check.
            case 1:
            case 4:
                type = EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case 2:
                type = EditorInfo.TYPE_CLASS_NUMBER;
                break;
            case 3:
                type = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            default:
                // In Normal mode, a type that is not numeric gets the text class and no
                // suggestions.
                if ((type & EditorInfo.TYPE_CLASS_NUMBER) != EditorInfo.TYPE_CLASS_NUMBER)
                    type |= EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_CLASS_TEXT;
                break;
        }
        super.setInputType(type);
    }

    public void setMaxChar(int maxChar) {
        //Re-use the text for the edit. Let the set text handler handle the truncating
        setText(getEditableText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        Editable newText = getEditableText();
        if (newText != null && text != null) {
            // The whole current text is marked as composing so insertText replaces all of it
            // instead of inserting at the cursor.
            if (newText.length() > 0)
                BaseInputConnection.setComposingSpans(newText);

            insertText(newText, text, 1, false);
            formatNumber(newText);
        }
        // The buffer itself is passed back, so the platform always keeps the editable it already
        // has.
        super.setText(newText != null ? newText : text, TextView.BufferType.EDITABLE);
    }
}
