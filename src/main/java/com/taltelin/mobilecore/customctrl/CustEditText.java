/*
 * Builds a composite text input from an inflated layout: an optional caption image or label on the
 * left, an inner edit on the right, and a clear button. Styling comes from both the platform text
 * attributes and the control's own attribute set. The outer control keeps every setting in public
 * fields and pushes them into the child views through its setters and update methods. The inner
 * edit reads mode, limits and comma settings back through its listener's editText reference, which
 * is assigned only at the end of the outer constructor. Text set in code and pasted text pass
 * through insertText, which checks them against the edit mode, the exception prefixes and the
 * character limit, and then through formatNumber for optional comma grouping. The comma-counting
 * helpers keep the cursor on the same digit as commas are added and removed, while touch, focus
 * and back-key handling switch the highlight, the soft keyboard and the clear button's visibility.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ResAttrs;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import app.base.ClearButtonListener;
import app.base.ClearButtonMode;
import app.base.ConfirmListener;
import app.base.EditMode;
import app.base.EditTextWatcher;
import app.base.EditTextFocusListener;
import app.base.EditTextParts;

import app.format.StockHelper;

import app.compat.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Selection;
import android.view.ActionMode;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputConnection;
import app.base.InnerInputConnection;
import app.base.InnerEditKeyListener;
import app.base.InnerTextWatcher;
import app.base.ActionModeCallback;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

/**
 * Public fields double as the control's state; many setters compare against them so repeated calls
 * with the same value skip the view updates, while the update methods recompute the child views
 * from the fields.
 */
public class CustEditText extends RelativeLayout {
    public static final int NO_FLAGS = 0;
    /**
     * Receives text-cleared and focus gained/lost callbacks; null means nobody is notified.
     */
    public ConfirmListener listener = null;
    public final EditTextParts views = new EditTextParts(this, null); //containing views to handle for various use
    public boolean keyboardEnabled = true; //Flag for if show soft keyboard while clicking the control
    /**
     * Any value of zero or below, including the MIN_VALUE default, turns shrinking off in
     * updateTextSize.
     */
    public int charSizeToShrink = Integer.MIN_VALUE; //Number of characters to show smaller font
    /**
     * Exposed so helper objects that hold only the inner edit's listener can reach this control,
     * as getCustEditText and onKeyPreIme do through listener.editText.self.
     */
    public CustEditText self = this;
    public Context context = null; //current context;
    /**
     * Entries must be Strings, since isExceptionPrefix casts each non-null one; setExceptionList
     * synchronizes on this list while replacing its contents.
     */
    public final ArrayList exceptionList = new ArrayList(); //List of valid prefix strings

    public CustEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        //populate the control
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching with true adds the inflated layout under this control before the findViewById
        // lookups below.
        inflater.inflate(LayoutIds.cust_edit_text, this, true);

        //assign service members to ui elements
        views.imageLeft = (ImageView) findViewById(ViewIds.img_left);
        views.labelLeft = (TextView) findViewById(ViewIds.lbl_left);
        // The view with this id must be an InnerEditText, or the cast throws ClassCastException.
        views.editRight = (InnerEditText) findViewById(ViewIds.edit_right);
        views.btnClear = (CustImageButton) findViewById(ViewIds.btn_clear);
        
        //load layout properties
        if (attrs != null) {
            //load built-in style overriding properties
            final int[] builtInAttr = new int[] {
                    android.R.attr.gravity,
                    android.R.attr.imeOptions,
                    android.R.attr.inputType,
                    android.R.attr.text,
                    android.R.attr.textColor,
                    android.R.attr.textSize,
                    android.R.attr.textStyle,
                    android.R.attr.typeface,
                    android.R.attr.background,
                    android.R.attr.textCursorDrawable,
            };
            // obtainStyledAttributes expects attribute ids in ascending order, and the returned
            // array is indexed by position in that sorted array, so each index is looked up after
            // sorting instead of being taken from the list order.
            Arrays.sort(builtInAttr); //sort attributes for the sake of obtainStyledAttributes
            final int sysGravity = indexOf(android.R.attr.gravity, builtInAttr);
            final int sysImeOptions = indexOf(android.R.attr.imeOptions, builtInAttr);
            final int sysInputType = indexOf(android.R.attr.inputType, builtInAttr);
            final int sysText = indexOf(android.R.attr.text, builtInAttr);
            final int sysTextColor = indexOf(android.R.attr.textColor, builtInAttr);
            final int sysTextSize = indexOf(android.R.attr.textSize, builtInAttr);
            final int sysTypeStyle = indexOf(android.R.attr.textStyle, builtInAttr);
            final int sysTypeface = indexOf(android.R.attr.typeface, builtInAttr);
            final int sysBackground = indexOf(android.R.attr.background, builtInAttr);
            final int sysCursorDrawable = indexOf(android.R.attr.textCursorDrawable, builtInAttr);
            TypedArray sysAttrObj = context.obtainStyledAttributes(attrs, builtInAttr);
            // The current textSizeRaw, still MIN_VALUE from its field initializer, serves as the
            // default, so a missing textSize leaves the sentinel in place.
            this.textSizeRaw = sysAttrObj.getDimensionPixelSize(sysTextSize, this.textSizeRaw);
            final String sysAttrText = sysAttrObj.getString(sysText);
            // MIN_VALUE marks an absent attribute; the int setters below return early on it and
            // leave the inner edit's own value.
            final int sysAttrGravity = sysAttrObj.getInt(sysGravity, Integer.MIN_VALUE);
            final int sysAttrImeOptions = sysAttrObj.getInt(sysImeOptions, Integer.MIN_VALUE);
            final int sysAttrInputType = sysAttrObj.getInt(sysInputType, Integer.MIN_VALUE);
            final int sysAttrTextColor = sysAttrObj.getColor(sysTextColor, Integer.MIN_VALUE);
            final int sysAttrTypeStyle = sysAttrObj.getInt(sysTypeStyle, Integer.MIN_VALUE);
            final int sysAttrTypeface = sysAttrObj.getInt(sysTypeface, Integer.MIN_VALUE);
            final Drawable sysAttrBackground = sysAttrObj.getDrawable(sysBackground);
            final int sysAttrCursorDrawable = sysAttrObj.getResourceId(sysCursorDrawable, 0);
            // Every value is copied out before recycle, because the TypedArray must not be read
            // after it is returned.
            sysAttrObj.recycle();

            // These run before the edit's listener is assigned at the end of the constructor, so
            // the inner edit's insertText and formatNumber read its defaults (Normal mode, no
            // commas, no limit) and no change notification is sent.
            setText(sysAttrText);
            setImeOptions(sysAttrImeOptions);
            setGravity(sysAttrGravity);
            setInputType(sysAttrInputType);
            setTextColor(sysAttrTextColor);
            // Both the textStyle and the typeface values are applied as a style argument on the
            // edit's current typeface, textStyle first.
            setTypeFace(sysAttrTypeStyle);
            setTypeFace(sysAttrTypeface);
            setBackground(sysAttrBackground);
            setTextCursorDrawable(sysAttrCursorDrawable);

            //load layout properties
            TypedArray araList = context.obtainStyledAttributes(attrs, ResAttrs.CustEditText);
            String attrPlaceholder = araList.getString(ResAttrs.CustEditText_placeHolder);
            // The placeholder color defaults to the theme's gray text color instead of a sentinel,
            // so setPlaceHolderColor always applies a color here.
            int attrPlaceholderColor = araList.getColor(ResAttrs.CustEditText_placeHolderColor, StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY));
            String attrCapText = araList.getString(ResAttrs.CustEditText_capText);
            int attrCapImage = araList.getResourceId(ResAttrs.CustEditText_capImage, Integer.MIN_VALUE);
            int attrCapColor = araList.getColor(ResAttrs.CustEditText_capColor, Integer.MIN_VALUE);
            // capSizeRaw stays in pixels; updateCapTextSize converts it to dp only while capSize
            // has not been set in dp.
            this.capSizeRaw = araList.getDimensionPixelSize(ResAttrs.CustEditText_capSize, Integer.MIN_VALUE);
            int attrCapWidth = araList.getDimensionPixelSize(ResAttrs.CustEditText_capWidth, Integer.MIN_VALUE);
            int attrMaxChar = araList.getInt(ResAttrs.CustEditText_maxChar, Integer.MIN_VALUE);
            this.charSizeToShrink = araList.getInt(ResAttrs.CustEditText_charSizeToShrink, Integer.MIN_VALUE);
            this.keyboardEnabled = araList.getBoolean(ResAttrs.CustEditText_enableKeyboard, this.keyboardEnabled);
            Drawable attrHighlight = araList.getDrawable(ResAttrs.CustEditText_backgroundHighlight);
            int attrEditMode = araList.getInt(ResAttrs.CustEditText_editMode, EditMode.Normal.value);
            int attrClearMode = araList.getInt(ResAttrs.CustEditText_clearButtonMode, ClearButtonMode.Never.value);
            boolean attrShowComma = araList.getBoolean(ResAttrs.CustEditText_showComma, false);
            araList.recycle();


            //update views based off the properties
            setPlaceHolder(attrPlaceholder);
            setPlaceHolderColor(attrPlaceholderColor);
            setMaxChar(attrMaxChar);
            // setCapText runs only when a caption string was given; setCapImage runs after it and
            // switches to the image whenever a caption image resource id of 1 or more is also set,
            // so the image wins over the text.
            if (attrCapText != null)
                setCapText(attrCapText);
            setCapColor(attrCapColor);
            setCapWidthPX(attrCapWidth);
            setCapImage(attrCapImage);
            setBackgroundHighlight(attrHighlight);
            // The attribute value is matched against each enum constant's value; with no match,
            // the mode passed on is null.
            ClearButtonMode clearMode = null;
            for (ClearButtonMode m : ClearButtonMode.values()) {
                if (m.value == attrClearMode) {
                    clearMode = m;
                    break;
                }
            }
            setClearButtonMode(clearMode);
            EditMode editMode = null;
            for (EditMode m : EditMode.values()) {
                if (m.value == attrEditMode) {
                    editMode = m;
                    break;
                }
            }
            // setEditMode re-sends inputTypes to the inner edit, so the edit's setInputType
            // override can choose the type for the mode.
            setEditMode(editMode);
            // Setting the stored text again passes it through the inner edit's insertText and
            // formatNumber once more.
            if (this.showComma != attrShowComma) {
                this.showComma = attrShowComma;
                setText(this.text); //Trigger comma formatting
            }
        }

        //bind events - clear button
        final ImageButton clearBtn = views.btnClear;
        if (clearBtn != null) {
            clearBtn.setOnClickListener(new ClearButtonListener(this));
        }

        //bind events - edit text
        final InnerEditText edit = views.editRight;
        // From here on the inner edit reads mode, limits and comma settings from this control
        // through listener.editText, and its getters stop returning their defaults.
        if (edit != null) {
            edit.listener = new EditTextWatcher(this);
            edit.setOnFocusChangeListener(new EditTextFocusListener(this));
        }
    }

    //Easy way to bring up keyboard
    public void showKeyboard() {
        final EditText edit = views.editRight;
        if (edit != null) {
            // Focus is requested even when the keyboard is disabled, so the caret still moves into
            // the field.
            if (!edit.isFocused())
                edit.requestFocus();
            if (this.enabled && this.keyboardEnabled) {
                InputMethodManager imm = (this.context != null) ? (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which
                // handleBackKey does on the back key.
                if (imm != null)
                    imm.showSoftInput(views.editRight, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    //Shortcut to clear focus
    public void clearEditFocus() {
        EditText edit = views.editRight;
        if (edit != null)
            edit.clearFocus();
    }

    public InnerEditText getEditText() {
        return views.editRight;
    }

    //Save and restore the inner views' state under this control's id: every control's inner edit has the id edit_right
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        SparseArray<Parcelable> own = new SparseArray<>();
        // Children save into a private array first, so inner views that share ids across several
        // of these controls do not overwrite each other in the shared container; the whole set is
        // then stored under this control's id.
        super.dispatchSaveInstanceState(own);
        Bundle state = new Bundle();
        state.putSparseParcelableArray("views", own);
        container.put(getId(), state);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only a Bundle stored by dispatchSaveInstanceState is unpacked; otherwise the children
        // keep their current state.
        Parcelable state = container.get(getId());
        if (state instanceof Bundle)
            super.dispatchRestoreInstanceState(((Bundle) state).getSparseParcelableArray("views"));
    }

    public Editable getText() {
        EditText edit = views.editRight;
        // Without an inner edit a fresh empty Editable is returned, and changing it affects
        // nothing.
        return edit != null ? edit.getText() : new Editable.Factory().newEditable("");
    }

    /**
     * The fields below use Integer.MIN_VALUE for unset sizes and limits; setters and update
     * methods test for it before touching the views.
     */
    public ClearButtonMode clearButtonMode = ClearButtonMode.Never;
    public int imeOptions = EditorInfo.IME_ACTION_DONE;
    /**
     * Edit text size in dp from setSize; it takes priority over textSizeRaw.
     */
    public int size = Integer.MIN_VALUE;
    public String capText = "";
    public Drawable capImage = null;
    /**
     * normalBackground is drawn whenever the control is not showing its highlight;
     * backgroundHighlight replaces it only while enabled and highlighted.
     */
    public Drawable normalBackground = null;
    public Drawable backgroundHighlight = null;
    public int cursorDrawableRes = 0;
    public boolean highlighted = false;
    /**
     * Chooses between the caption image (true) and the caption label (false) in
     * updateCapVisibility.
     */
    public boolean showCapImage = true;
    public boolean enabled = true;
    public EditMode editMode = EditMode.Normal;
    /**
     * Last input type requested through setInputType; setEditMode re-sends it so the inner edit
     * can override it per mode.
     */
    public int inputTypes = EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_CLASS_TEXT;
    public boolean showComma = false;
    public int maxChar = Integer.MIN_VALUE;
    public int capSize = Integer.MIN_VALUE;
    /**
     * Text last passed to setText, with null stored as empty; updateClearButton and the shrink
     * check in updateTextSize read it.
     */
    public String text = "";
    /**
     * Pixel sizes read from layout attributes, used only while the matching dp field is MIN_VALUE.
     */
    public int textSizeRaw = Integer.MIN_VALUE;
    public int capSizeRaw = Integer.MIN_VALUE;

    //apply the caption text size in DP
    public final void updateCapTextSize() {
        // capSize in dp wins; otherwise capSizeRaw pixels are divided by the pixels per dp, so 42
        // px at a density of 3.0 gives 14 dp.
        int sz = capSize;
        if (sz == Integer.MIN_VALUE) {
            // With no caption size from the layout either, the label keeps its own text size.
            if (capSizeRaw == Integer.MIN_VALUE) return;
            if (context != null) {
                Resources r = context.getResources();
                float pxDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics());
                sz = Math.round(capSizeRaw / pxDp);
            }
        }
        TextView lbl = views.labelLeft;
        if (lbl != null)
            lbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sz);
    }

    public final void updateClearButton() {
        if (views.btnClear == null)
            return;
        // Visibility depends on the stored text and on the edit's focus; notifyFocusChanged calls
        // this on every focus change.
        boolean hasText = !StringUtils.isNullOrEmpty(this.text);
        EditText edit = views.editRight;
        boolean hasFocus = edit != null ? edit.hasFocus() : false;

        int visibility = View.VISIBLE;
        // INVISIBLE keeps the button's space in the layout, so the edit does not shift as text
        // comes and goes; GONE releases that space.
        switch (clearButtonMode.ordinal()) {
            case 1:
                //shown whenever there is text
                if (!hasText)
                    visibility = View.INVISIBLE;
                break;
            case 2:
                //shown when there is text and the edit is focused
                if (!hasText || !hasFocus)
                    visibility = View.INVISIBLE;
                break;
            case 3:
                //shown when there is text and the edit is not focused
                if (!hasText || hasFocus)
                    visibility = View.INVISIBLE;
                break;
            default:
                //always gone
                visibility = View.GONE;
                break;
        }
        views.btnClear.setVisibility(visibility);
    }

    //show either the caption image or the caption label, and place the edit right of it
    public final void updateCapVisibility() {
        // The label shows only when the image is not chosen and the caption text is non-empty; the
        // image shows only when it is chosen and a drawable is set.
        if (views.labelLeft != null)
            views.labelLeft.setVisibility(showCapImage || StringUtils.isNullOrEmpty(capText) ? View.GONE : View.VISIBLE);
        if (views.imageLeft != null)
            views.imageLeft.setVisibility(showCapImage && capImage != null ? View.VISIBLE : View.GONE);

        // The edit is anchored to the selected caption view whether or not that view is currently
        // visible.
        View placeholder = showCapImage ? views.imageLeft : views.labelLeft;
        EditText editRight = views.editRight;
        if (editRight != null) {
            ViewGroup.LayoutParams lp = editRight.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                // An anchor of 0 clears the previous RIGHT_OF rule before the new one is added, so
                // switching between image and label leaves a single anchor.
                rlp.addRule(RelativeLayout.RIGHT_OF, 0);
                if (placeholder != null)
                    rlp.addRule(RelativeLayout.RIGHT_OF, placeholder.getId());
            }
        }
    }

    public final void updateTextSize() {
        // Example: with size unset, a textSizeRaw of 48 px at 3 px per dp gives 16 dp.
        int sz = this.size;
        if (sz == Integer.MIN_VALUE) {
            // With no text size from the layout either, the edit keeps its own text size.
            if (textSizeRaw == Integer.MIN_VALUE) return;
            if (context != null) {
                Resources r = context.getResources();
                float pxDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics());
                sz = Math.round(textSizeRaw / pxDp);
            }
        }


        // The shrink factor is a double, and the compound assignment truncates the product back to
        // int: 16 dp with charSizeToShrink 10 and a 12-character text gives 12.8, stored as 12.
        EditText edit = views.editRight;
        //Decrease the font size to 80% when the character count reaches the shrink threshold
        sz *= charSizeToShrink > 0 && text.length() >= charSizeToShrink ? .8 : 1;
        if (edit != null)
            edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sz);
    }

    //make sure when we show softkeyboard, parent doesn't steal the user's input
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A disabled control lets the touch pass without blocking parent interception or
        // highlighting.
        if (!enabled) return false;
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Asks the ancestors not to intercept the rest of this gesture, so a scrolling parent
            // does not take it over.
            this.requestDisallowInterceptTouchEvent(true);

            boolean clearBtnClicked = false;
            View clearBtnView = views.btnClear;
            if (clearBtnView != null) {
                final int[] location = new int[2];
                clearBtnView.getLocationOnScreen(location);
                // Raw coordinates are screen-based to match getLocationOnScreen. Example: a 60x60
                // button at screen position (900, 300) spans (900,300)-(960,360); a press at (930,
                // 330) falls inside, so no highlight and no keyboard, and the press is left to the
                // clear button.
                final int x = (int) e.getRawX();
                final int y = (int) e.getRawY();
                Rect rect = new Rect(
                    location[0],
                    location[1],
                    location[0] + clearBtnView.getWidth(),
                    location[1] + clearBtnView.getHeight());

                clearBtnClicked = rect.contains(x, y);
            }

            if (!clearBtnClicked) {
                highlightAndShow();
            }
        }
        // Returns the superclass result, so the children, including the edit and the clear button,
        // still receive the gesture.
        return super.onInterceptTouchEvent(e);
    }

    //The control receives touch events only when it is enabled
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!enabled)
            return false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                EditText edit = views.editRight;
                if (edit != null && !edit.isFocused())
                    edit.requestFocus();
                break;
        }
        // Consuming every event while enabled keeps the gesture here, so the ACTION_UP arrives and
        // moves focus into the edit.
        return true;
    }

    @Override
    public void setBackground(Drawable background) {
        // The new drawable becomes the normal background and is drawn straight away, even while a
        // highlight is showing.
        if (normalBackground != background)
            normalBackground = background;
        setBackgroundDraw(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        setBackground(new ColorDrawable(color));
    }

    public void setBackgroundHighlight(Drawable backgroundHighlight) {
        if (this.backgroundHighlight != backgroundHighlight) {
            this.backgroundHighlight = backgroundHighlight;
            // The highlight is drawn only when the control is enabled, highlighted and has a
            // highlight drawable; otherwise the normal background is redrawn.
            setBackgroundDraw(!enabled || !highlighted || backgroundHighlight == null ? normalBackground : backgroundHighlight);
        }
    }

    public void setBackgroundHighlightResource(int resId) {
        Drawable background = null;
        // Ids of zero or below clear the highlight drawable.
        if (resId > 0)
            background = getContext().getDrawable(resId);
        setBackgroundHighlight(background);
    }

    @Override
    public void setBackgroundResource(int resId) {
        Drawable background = null;
        // Id 0 clears the normal background.
        if (resId != 0)
            background = getContext().getDrawable(resId);
        setBackground(background);
    }

    public void setCapColor(int color) {
        // MIN_VALUE means no caption color was given.
        if (color == Integer.MIN_VALUE) return;
        TextView lbl = views.labelLeft;
        if (lbl != null)
            lbl.setTextColor(color);
    }

    public void setCapImage(int resId) {
        // Ids below 1 are ignored; both capImage and the view receive the resource, so
        // updateCapVisibility sees a non-null image.
        if (resId < 1) return;
        capImage = getContext().getDrawable(resId);
        views.imageLeft.setImageResource(resId);
        showCapImage = true;
        updateCapVisibility();
    }

    public void setCapImage(Drawable drawable) {
        ImageView img = views.imageLeft;
        // A null drawable is accepted here and then hides both caption views, because showCapImage
        // is true and updateCapVisibility needs capImage non-null to show the image.
        if (img == null) return;
        capImage = drawable;
        img.setImageDrawable(drawable);
        showCapImage = true;
        updateCapVisibility();
    }

    public void setCapSize(int sizeInDP) {
        // Sizes are in dp, and zero or negative values are ignored, so once a size is set the
        // control never falls back to capSizeRaw.
        if (sizeInDP <= 0) return;
        if (capSize != sizeInDP) {
            capSize = sizeInDP;
            updateCapTextSize();
        }
    }

    public void setCapText(int resId) {
        if (resId < 1) return;
        setCapText(StockHelper.getResString(resId));
    }

    public void setCapText(String text) {
        // The caption size is applied, then image mode is switched off, so the label becomes the
        // visible caption whenever the text is non-empty.
        updateCapTextSize();
        capText = text != null ? text : "";
        TextView lbl = views.labelLeft;
        if (lbl != null)
            lbl.setText(capText);
        showCapImage = false;
        updateCapVisibility();
    }

    public void setCapWidthDP(int widthInDP) {
        if (widthInDP == Integer.MIN_VALUE) return;
        // Converts dp to pixels with the app helper and then follows the pixel path.
        setCapWidthPX(StockHelper.dpToPx(widthInDP));
    }

    public void setCapWidthPX(int widthInPX) {
        if (widthInPX == Integer.MIN_VALUE) return;
        View img = views.imageLeft;
        // Only positive widths are written into the existing layout params of each caption view; a
        // MIN_VALUE width means the layout attribute was absent.
        if (img != null && widthInPX > 0) {
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            if (lp != null)
                lp.width = widthInPX;
        }

        View lbl = views.labelLeft;
        if (lbl != null && widthInPX > 0) {
            ViewGroup.LayoutParams lp = lbl.getLayoutParams();
            if (lp != null)
                lp.width = widthInPX;
        }
    }

    public void setClearButtonMode(ClearButtonMode clearBtnMode) {
        // An equal mode returns early without refreshing the button; modes are compared by
        // identity.
        if (clearButtonMode == clearBtnMode) return;

        clearButtonMode = clearBtnMode;
        updateClearButton();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Clickability and the enabled state are tied together: making the control non-clickable
        // also disables it and its children.
        setEnabled(clickable);
    }

    public void setExceptionList(ArrayList values) {
        synchronized (exceptionList) {
            // The given values are copied into this control's own list, so later changes to the
            // caller's list have no effect here.
            exceptionList.clear();
            if (values != null && values.size() > 0)
                exceptionList.addAll(values);
        }
    }

    public void setHighlight(boolean highlight) {
        if (highlighted != highlight) {
            highlighted = highlight;
            // Only a change of the highlighted flag redraws, using the same choice of drawable as
            // setBackgroundHighlight.
            setBackgroundDraw(!enabled || !highlight || backgroundHighlight == null ? normalBackground : backgroundHighlight);
        }
    }

    public void setSize(int sizeInDPorPX) {
        // Zero and negative sizes are ignored; the text size is recomputed even when the size is
        // unchanged, which also picks up the text-length shrink.
        if (sizeInDPorPX <= 0) return;
        if (this.size != sizeInDPorPX) {
            this.size = sizeInDPorPX;
        }
        updateTextSize();
    }

    public void setEditMode(EditMode mode) {
        if (this.editMode == mode) return;

        this.editMode = mode;
        InnerEditText editRight = views.editRight;
        // Re-sending the stored input type lets InnerEditText.setInputType replace it with the
        // type for the new mode.
        if (editRight != null)
            editRight.setInputType(inputTypes);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super is always called, but the child views are updated only when the stored flag
        // changes.
        super.setEnabled(enabled);
        if (this.enabled != enabled) {
            this.enabled = enabled;
            // views is a final field set by an initializer, so it can be null only while the
            // superclass constructor is still running and calls this override.
            if (views != null) {
                if (views.labelLeft != null)
                    views.labelLeft.setEnabled(enabled);
                if (views.imageLeft != null)
                    views.imageLeft.setEnabled(this.enabled);
                if (views.editRight != null)
                    views.editRight.setEnabled(this.enabled);
                if (views.btnClear != null)
                    views.btnClear.setEnabled(this.enabled);
            }
        }
    }

    public void setImeOptions(int imeOptions) {
        if (imeOptions == Integer.MIN_VALUE) return;
        // The stored value is also set on the edit, whose own getImeOptions is read back in
        // onCreateInputConnection.
        if (this.imeOptions != imeOptions) {
            this.imeOptions = imeOptions;
            EditText editRight = views.editRight;
            if (editRight != null)
                editRight.setImeOptions(imeOptions);
        }
    }

    @Override
    public void setGravity(int gravity) {
        // Vertical centering is always ORed in, so Gravity.RIGHT (0x05) becomes 0x15.
        if (gravity == Integer.MIN_VALUE) return;
        EditText editRight = views.editRight;
        if (editRight != null)
            editRight.setGravity(Gravity.CENTER_VERTICAL | gravity);
    }

    public void setInputType(int type) {
        if (type == Integer.MIN_VALUE) return;
        if (this.inputTypes != type) {
            this.inputTypes = type;
            InnerEditText editRight = views.editRight;
            if (editRight != null) {
                // The typeface is reset to the default normal face after every change of input
                // type.
                editRight.setInputType(type);
                editRight.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    public void setMaxChar(int maxChar) {
        // The field is stored before the inner edit is told, because InnerEditText reads the limit
        // back from this field through getMaxChar.
        if (this.maxChar != maxChar) {
            this.maxChar = maxChar;
            InnerEditText editRight = views.editRight;
            if (editRight != null)
                editRight.setMaxChar(maxChar);
        }
    }

    public void setPlaceHolder(int resId) {
        if (resId == Integer.MIN_VALUE) return;
        // Ids below 1 are ignored; the text size is updated before the hint is set, and the hint
        // is drawn at the edit's text size.
        if (resId < 1) return;
        updateTextSize();
        EditText editRight = views.editRight;
        if (editRight != null)
            editRight.setHint(resId);
    }

    public void setPlaceHolder(String text) {
        // Null clears the hint.
        if (text == null) text = "";
        updateTextSize();
        EditText editRight = views.editRight;
        if (editRight != null)
            editRight.setHint(text);
    }

    public void setPlaceHolderColor(int color) {
        if (color == Integer.MIN_VALUE) return;
        EditText editRight = views.editRight;
        if (editRight != null)
            editRight.setHintTextColor(color);
    }

    public void setText(String text) {
        // Null is stored as an empty string; the size update runs before the edit receives the
        // text and reads the new length for the shrink check.
        this.text = text != null ? text : "";
        updateTextSize();
        // The edit's setText override validates and formats the text, so the edit can end up
        // holding text that differs from this.text, with commas added, or with its old text kept
        // when validation rejects the new one.
        EditText editRight = views.editRight;
        if (editRight != null)
            editRight.setText(this.text);
    }

    //transfer resource to string
    public void setText(int resId) {
        if (resId == Integer.MIN_VALUE) return;
        if (resId < 1) return;
        setText(StockHelper.getResString(resId));
    }

    public void setTextColor(int color) {
        if (color == Integer.MIN_VALUE) return;
        EditText editRight = views.editRight;
        if (editRight != null)
            editRight.setTextColor(color);
    }

    public void setTextCursorDrawable(int resId) {
        // The id is stored even when it is 0, but 0 leaves the edit's cursor unchanged.
        if (this.cursorDrawableRes != resId)
            this.cursorDrawableRes = resId;
        if (views.editRight != null && this.cursorDrawableRes != 0) {
            Field f;
            try {
                //set the cursor drawable through the TextView's private field
                f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(views.editRight, cursorDrawableRes);
            }
            catch (Exception ex) {
                //swallow, can live without the cursor
            }
        }
    }


    public void setTypeFace(int typeface) {
        if (typeface == Integer.MIN_VALUE) return;
        // The value is a style such as Typeface.BOLD, applied on top of the current typeface.
        EditText editRight = views.editRight;
        if (editRight != null)
            editRight.setTypeface(editRight.getTypeface(), typeface);
    }

    /**
     * Returns the index of value in srcIn, or MIN_VALUE for a MIN_VALUE input or when there is no
     * match.
     */
    public final int indexOf(int value, int[] srcIn) {
        //uninitialized result
        if (value == Integer.MIN_VALUE) return Integer.MIN_VALUE;

        //linear search
        for (int i = 0; i < srcIn.length; ++i)
            if (value == srcIn[i])
                return i;

        //cannot find
        return Integer.MIN_VALUE;
    }

    //hide inner soft keyboard on the back key
    public final boolean handleBackKey(InnerEditText edit, int keyCode) {
        boolean handled = false;
        // Returns false for a null edit and for any key other than back.
        if (edit == null) return handled;

        // Called from InnerEditText.onKeyPreIme for both key-down and key-up events, since the
        // action is not checked.
        if (keyCode >= 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    InputMethodManager imm = (this.context != null) ? (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
                    if (imm != null) {
                        // The keyboard is hidden and focus cleared only while input is being
                        // accepted, and only then is the back key handled; else it goes on to the activity.
                        if (imm.isAcceptingText()) {
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                            edit.clearFocus();
                            handled = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return handled;
    }
    
    public final void clearText() {
        // The text is cleared before the listener is told, so the listener sees the empty text.
        this.setText("");
        if (listener != null)
            listener.onTextCleared(self);
    }
    
    public final void notifyFocusChanged(boolean hasFocus) {
        // The clear button is refreshed first, because some clear modes depend on focus.
        updateClearButton();
        if (listener != null) {
            if (hasFocus)
                listener.onFocusGained(self);
            else
                listener.onFocusLost(self);
        }
    }

    public final void highlightAndShow() {
      // Called on every ACTION_DOWN outside the clear button in onInterceptTouchEvent.
      setHighlight(true);
      showKeyboard();
    }

    public int getImeOptions() {
        return imeOptions;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Same conversion as updateTextSize but truncating: 50 px at 3 px per dp is 16.67, returned as
     * 16, where Math.round would give 17.
     */
    private int getTextDPfromRaw(){
        Context c = this.context;
        if(c != null && textSizeRaw != Integer.MIN_VALUE && textSizeRaw>=0){
            Resources r = context.getResources();
            float pxDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics());
            return (int) (textSizeRaw/pxDp); 
        }
        return Integer.MIN_VALUE;
    }

    private void setBackgroundDraw(Drawable backgroundDraw){
        // Calls the superclass directly, so the setBackground override does not replace
        // normalBackground while a highlight is drawn.
        super.setBackground(backgroundDraw);
    }

    //Edit text used inside CustEditText, handles input validation and comma formatting
    public static class InnerEditText extends EditText {
        public static final int NO_FLAGS = 0;
        public EditTextWatcher listener = null;
        public Context context = null;
        /**
         * Connection from the latest onCreateInputConnection; insertText uses it to restore a
         * composing region.
         */
        public InnerInputConnection inputConnection = null;
        public ActionMode actionMode = null;
        public boolean pendingChange = false;
        public boolean formatted = false;
        /**
         * Text seen by the last change notification in formatNumber; an equal text sends no
         * notification.
         */
        public String lastText = "";

        public InnerEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            // Each helper receives this edit, and all three are attached before the outer control
            // has assigned any listener.
            addTextChangedListener(new InnerTextWatcher(this));
            setOnKeyListener(new InnerEditKeyListener(this));
            setCustomSelectionActionModeCallback(new ActionModeCallback(this));
        }

        ///////////////////////////////////////////////////////////////////////////////////////
        // Property Retrieval
        ///////////////////////////////////////////////////////////////////////////////////////
        private EditMode getEditMode() {
            EditMode mode = EditMode.Normal;
            // Each getter below falls back to a default while listener is null, which holds until
            // CustEditText assigns it at the end of its constructor.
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
            // Grouping applies only when comma display is on and the mode is one of the three
            // numeric modes.
            return getShowComma() && (getEditMode() == EditMode.NumberOnly || getEditMode() == EditMode.NumberWithDot || getEditMode() == EditMode.NumberWithDotAs000);
        }

        public final void formatNumber(Editable text) {
            if (text != null) {
                // Existing commas are removed first so the integer part parses, then grouping is
                // applied again.
                stripCommas(text);
                if (isCommaFormatted() && text.length() > 0) {
                    String formattedText = text.toString();
                    // endsWithDot is set when a dot appears anywhere. Example: 1234567.89 splits
                    // into 1234567 and 89 and becomes 1,234,567.89; 1234. splits into just 1234,
                    // because split drops trailing empty parts, and becomes 1,234. with the dot
                    // restored.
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
                            formatter.setRoundingMode(RoundingMode.DOWN);

                            // #,##0 groups in threes with no decimals, and RoundingMode.DOWN
                            // truncates any fraction instead of rounding.
                            String pattern = "#,##0";
                            if (StringUtils.isNullOrEmpty(pattern))
                                pattern = "0.#";
                            formatter.applyPattern(pattern);

                            formattedText = formatter.format(numberPart);
                        }
                        catch (NumberFormatException ex) {   //Swallow - just can't format it
                        }
                    }

                    if (endsWithDot)
                        formattedText += ".";
                    if (parts.length > 1)
                        formattedText += parts[1];

                    // The replacement keeps the cursor on the same digit by adding the commas that
                    // now precede it.
                    replaceKeepSelection(text, formattedText);
                }
            }
            // Runs in every mode, so unformatted edits also notify whenever the text differs from
            // lastText.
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
            // Returns false when nothing is inserted, possibly leaving target comma-stripped;
            // setText and the paste path run formatNumber afterwards.
            if (text == null) return insertSuccessful; //if no text to insert nothing really happened
            int newTotalPos = text.length();
            EditMode editMode = getEditMode();
            // Commas are removed first, so positions and validation count digits only.
            stripCommas(target);

            //use a StringBuilder to avoid additional string creation
            StringBuilder sb = new StringBuilder(target);

            //get cursor position, and handle invalid values
            int max = sb.length();
            // An active composing span marks the range to replace and is then removed; without
            // one, the selection is used.
            int replStartIdx = BaseInputConnection.getComposingSpanStart(target);
            int replEndIdx = BaseInputConnection.getComposingSpanEnd(target);
            if (replStartIdx != -1 && replEndIdx != -1) {
                BaseInputConnection.removeComposingSpans(target);
            }
            else{
                replStartIdx = Selection.getSelectionStart(target);
                replEndIdx = Selection.getSelectionEnd(target);
            }
            // Out-of-range indices are clamped into 0..length, and a reversed pair collapses to
            // the end index.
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
                // Example: text 12 with the cursor at the end and a typed dot becomes 12000, with
                // the cursor after all three inserted zeros.
                text = "000";
                newTotalPos = text.length();
            }

            // A selection is replaced; a bare cursor gets an insertion.
            if (replStartIdx != replEndIdx) {
                sb.replace(replStartIdx, replEndIdx, text.toString());
            }
            else
                sb.insert(replStartIdx, text);

            //Input 0. instead of 0 or .
            if (editMode == EditMode.NumberWithDot) {
                // Example: an empty field with . or 0 typed becomes 0. with the cursor after the
                // dot; .5 becomes 0.5 with the cursor at index 2, just before the 5.
                String textToValidate = sb.toString();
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
                // invalidZero marks any leading 0, and numberOneDot the permitted 0. start.
                Boolean invalidZero = preFormatedText.startsWith("0");
                Boolean numberOneDot = preFormatedText.startsWith("0.");

                if (preFormatedText.length() > 0) {
                    switch (getEditMode().ordinal()) {
                        // Examples for this case: 0.5 and 5.5 pass, 05 and 00.5 fail, and 1.2.3
                        // fails the pattern; text that fails the pattern passes only as an
                        // exception prefix.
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

                        // Digits only: any text starting with 0, a lone 0 included, is rejected,
                        // and text that is not all digits needs an exception prefix.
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

                        // Other modes skip these checks, and empty text skips them in every mode,
                        // so clearing the field always passes validation and any limit.
                        default:
                            break;
                    }
                }
            }
            else
                inputIsValid = false;
            // A limit of 0 or below, including the MIN_VALUE default, means no limit. Example:
            // with a limit of 5, adding 6 to 12345 gives six characters, so target keeps 12345.
            if (inputIsValid && (maxCharLimit <= 0 || preFormatedText.length() <= maxCharLimit)) {
                target.replace(0, target.length(), preFormatedText);

                // A positive newCursorPos puts the cursor after the inserted text; otherwise it
                // stays at the start of the replaced range.
                int cursorIdx = replStartIdx;
                if(newCursorPos > 0)
                    cursorIdx += newTotalPos;

                //handle cursor position, newCursorPos will keep the cursor in the appropriate index
                if (cursorIdx < 0) cursorIdx = 0;
                else if (cursorIdx > target.length()) cursorIdx = target.length();
                Selection.setSelection(target, cursorIdx, cursorIdx);
                if (setComposingRegion) {
                    if (inputConnection != null) {
                        // The composing region covers the inserted text from the range start,
                        // using its possibly replaced length.
                        inputConnection.setComposingRegion(replStartIdx, replStartIdx + text.length());
                    }
                }
                insertSuccessful = true;
            }
            return insertSuccessful;
        }

        @Override
        public boolean onCheckIsTextEditor() {
            // Returning false when the control is disabled or its keyboard is switched off tells
            // the framework that this view is not a text editor, so no soft keyboard is raised for
            // it.
            return listener != null && listener.editText.enabled && listener.editText.keyboardEnabled;
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent e) {
            boolean handled = false;
            if (listener != null) {
                handled = listener.editText.self.handleBackKey(this, keyCode);
            }
            // The non-short-circuit | always runs the superclass handling as well.
            return super.onKeyPreIme(keyCode, e) | handled;
        }

        private CharSequence getTextFromClipboard() {
            CharSequence result = "";
            ClipboardManager clipboard = (context != null) ? (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE) : null;

            ClipData data = clipboard != null ? clipboard.getPrimaryClip() : null;
            if (data != null && data.getItemCount() > 0) {
                ClipData.Item item = data.getItemAt(0);
                if (item != null) {
                    // For a clip item without text, getText returns null, and insertText then
                    // returns false for it.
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
            // Counts how many commas of the formatted prefix come before the cursor in the
            // unformatted src. Example: src 1234567 with the cursor at 5 and prefix 1,234,567: the
            // groups end at 1, 4 and 7, and 1 and 4 are below 5, so the count is 2 and the cursor
            // moves to 7, right after the 5 in 1,234,567.
            CharSequence beforeCS = src.subSequence(0, insertStartIdx);
            String before = beforeCS.toString();

            int count = 0;
            int selectionIdx = 0;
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

            // Counts the commas left of the cursor by splitting: 1,234,5 gives three parts, minus
            // one for 2; 1,234, gives two parts because split drops the trailing empty part, and
            // the trailing comma keeps the count at 2; empty text gives 0.
            int count = before.split(",").length;
            if (!before.endsWith(","))
                count--;
            return count;
        }

        /**
         * Deletes before characters ahead of a collapsed cursor and count characters after it, or
         * the selection itself when there is one, then collapses the cursor at the start and
         * reports the text to the listener even when nothing was deleted. Example: 123|4 with
         * before 1 deletes index 2, leaving 124 with the cursor at 2.
         */
        public static boolean handleDelete(InnerEditText edit, Editable getMyText, int before, int count)
        {
            boolean bDidSomething = false;
            if (getMyText != null && getMyText.length() != 0)
            {
                // Commas are removed first, so the indices count digits only.
                edit.stripCommas(getMyText);
                int length = getMyText.length();
                int beforeCommas = edit.commaCountAtCursor(getMyText, false);
                int afterCommas = edit.commaCountAtCursor(getMyText, true);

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

                // For 0. a count of 1 is raised to 2, so one backspace clears both characters.
                // Only a collapsed cursor widens the range, back by before and forward by count,
                // each clamped into the text.
                insertStartIdx -= isCursor ? before : 0;
                if(insertStartIdx < 0) insertStartIdx = 0;
                insertEndIdx +=  isCursor ? count : 0;
                if(insertEndIdx > length) insertEndIdx = length;

                if (insertStartIdx != insertEndIdx) {
                    getMyText.delete(insertStartIdx, insertEndIdx);
                    bDidSomething = true;
                }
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
            // Empty text is never an exception prefix.
            if (StringUtils.isNullOrEmpty(text)) return false;
            boolean isExceptionPrefix = false;
            ArrayList exceptions = getExceptionList();
            if (exceptions != null && exceptions.size() > 0) {
                for (Object obj : exceptions) {
                    if (obj != null) {
                        String prefix = (String) obj;
                        // True when any non-null entry starts with the text, ignoring case: with
                        // USD in the list, us is accepted while it is typed.
                        isExceptionPrefix = prefix.toLowerCase().startsWith(text.toLowerCase());
                        if (isExceptionPrefix)
                            break;
                    }
                }
            }
            return isExceptionPrefix;
        }

        public final boolean isValidNumber(String text, boolean hasDot) {
            // Null and empty count as valid. The dotted pattern needs at least one digit before an
            // optional single dot, so 12. and 12.5 pass while .5 fails.
            if (StringUtils.isNullOrEmpty(text)) return true;
            String reg = "^[0-9]*$";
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
                // Example: 1,234 with the cursor at 5 becomes 1234 with the cursor at 4, through
                // replaceKeepSelection.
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
                    // If the old text has commas, commas are being removed, so the commas before
                    // each selection end are subtracted; otherwise commas are being added, so the
                    // commas of newText before each end are added.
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

                // Both ends are clamped to the new text's length and reapplied after the whole
                // text is replaced.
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
            // IME_FLAG_NO_EXTRACT_UI keeps the input method from switching to its full-screen
            // extract editor; a new connection is made each time the framework asks for one.
            outAttrs.imeOptions = getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
            outAttrs.inputType = getInputType();
            inputConnection = new InnerInputConnection(this, this, true);
            return inputConnection;
        }

        @Override
        public boolean onTextContextMenuItem(int id) {
            // The clipboard is read for every menu item, not only for paste.
            CharSequence clipText = getTextFromClipboard();
            switch (id) {
                case android.R.id.paste:
                    // Paste goes through insertText, so it is validated and limited like text set
                    // in code and the cursor lands after the pasted text; other items use the
                    // default handling.
                    insertText(getEditableText(), clipText, 1, false);
                    break;
                default:
                    super.onTextContextMenuItem(id);
                    break;
            }
            //Format
            formatNumber(getEditableText());
            // Text is regrouped after every item, and true is returned whatever the outcome.
            return true;
        }

        @Override
        public boolean performLongClick() {
            // The edit takes focus before the default long-click handling runs.
            requestFocus();
            return super.performLongClick();
        }

        @Override
        public void setInputType(int type) {
            //set the input type based off restriction
            switch (getEditMode().ordinal()) {
                // The type is chosen by the edit mode's ordinal, and the caller's type is
                // discarded in each numbered case.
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
                    // The masked check keeps any type that has the TYPE_CLASS_NUMBER bit (0x2), so
                    // TYPE_CLASS_PHONE (0x3) also passes unchanged; every other type gets the text
                    // class and the no-suggestions flag ORed in.
                    if ((type & EditorInfo.TYPE_CLASS_NUMBER) != EditorInfo.TYPE_CLASS_NUMBER)
                        type |= EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_CLASS_TEXT;
                    break;
            }
            super.setInputType(type);
        }

        /**
         * maxChar is not used directly: re-setting the current text runs the setText override,
         * whose insertText reads the limit from the outer control through getMaxChar.
         */
        public void setMaxChar(int maxChar) {
            //Re-use the text for the edit. Let the set text handler handle the truncating
            setText(getEditableText());
        }

        @Override
        public void setText(CharSequence text, TextView.BufferType type) {
            Editable newText = getEditableText();
            if (newText != null && text != null) {
                // Marking the whole current text as composing makes insertText replace all of it
                // instead of inserting at the cursor: current text 123 and new text 45 gives 45.
                if (newText.length() > 0)
                    BaseInputConnection.setComposingSpans(newText);

                // If validation rejects the new text, the old text stays.
                insertText(newText, text, 1, false);
                formatNumber(newText);
            }
            // With no editable buffer, the incoming text goes to super unvalidated; otherwise the
            // validated buffer is set again as editable.
            super.setText(newText != null ? newText : text, TextView.BufferType.EDITABLE);
        }
    }
}
