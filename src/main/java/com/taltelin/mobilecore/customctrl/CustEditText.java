package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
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
import app.base.FocusChangeListener;
import app.base.Views;

import app.format.StockHelper;

import common.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class CustEditText extends RelativeLayout {
    public static final int NO_FLAGS = 0;
    public ConfirmListener listener = null;
    public final Views views = new Views(this, null); //containing views to handle for various use
    public boolean keyboardEnabled = true; //Flag for if show soft keyboard while clicking the control
    public int charSizeToShrink = Integer.MIN_VALUE; //Number of characters to show smaller font
    public CustEditText self = this;
    public Context context = null; //current context;
    public final ArrayList exceptionList = new ArrayList(); //List of valid prefix strings

    public CustEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        //populate the control
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.cust_edit_text, this, true);

        //assign service members to ui elements
        views.imageLeft = (ImageView) findViewById(ViewIds.img_left);
        views.labelLeft = (TextView) findViewById(ViewIds.lbl_left);
        views.editRight = (CustEditText$InnerEditText) findViewById(ViewIds.edit_right);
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
            // obtainStyledAttributes expects the attribute ids in ascending order, so each index
            // below must be looked up after sorting rather than taken from the declaration order.
            Arrays.sort(builtInAttr); //sort attributes for the sake of obtainStyledAttributes
            // Each of these positions is the slot in the sorted array; a missing id would give
            // Integer.MIN_VALUE and break the TypedArray lookups below.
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
            // Kept as raw pixels; updateTextSize converts it to DP only when no explicit size was
            // set.
            this.textSizeRaw = sysAttrObj.getDimensionPixelSize(sysTextSize, this.textSizeRaw);
            final String sysAttrText = sysAttrObj.getString(sysText);
            // Integer.MIN_VALUE marks "not set in the layout", and every setter below returns
            // early on it so the defaults stay in place.
            final int sysAttrGravity = sysAttrObj.getInt(sysGravity, Integer.MIN_VALUE);
            final int sysAttrImeOptions = sysAttrObj.getInt(sysImeOptions, Integer.MIN_VALUE);
            final int sysAttrInputType = sysAttrObj.getInt(sysInputType, Integer.MIN_VALUE);
            final int sysAttrTextColor = sysAttrObj.getColor(sysTextColor, Integer.MIN_VALUE);
            final int sysAttrTypeStyle = sysAttrObj.getInt(sysTypeStyle, Integer.MIN_VALUE);
            final int sysAttrTypeface = sysAttrObj.getInt(sysTypeface, Integer.MIN_VALUE);
            final Drawable sysAttrBackground = sysAttrObj.getDrawable(sysBackground);
            // Zero means no cursor drawable was given; setTextCursorDrawable skips the reflection
            // call in that case.
            final int sysAttrCursorDrawable = sysAttrObj.getResourceId(sysCursorDrawable, 0);
            sysAttrObj.recycle();

            // Text is applied before the input type and edit mode are known, so validation at this
            // point uses the default Normal mode.
            setText(sysAttrText);
            setImeOptions(sysAttrImeOptions);
            setGravity(sysAttrGravity);
            setInputType(sysAttrInputType);
            setTextColor(sysAttrTextColor);
            // Style and typeface share one setter; each call builds on the typeface the edit
            // already has, so the order decides which applies last.
            setTypeFace(sysAttrTypeStyle);
            setTypeFace(sysAttrTypeface);
            setBackground(sysAttrBackground);
            setTextCursorDrawable(sysAttrCursorDrawable);

            //load layout properties
            TypedArray araList = context.obtainStyledAttributes(attrs, ResAttrs.CustEditText);
            String attrPlaceholder = araList.getString(ResAttrs.CustEditText_placeHolder);
            // The placeholder colour falls back to the theme gray rather than to the system hint
            // colour.
            int attrPlaceholderColor = araList.getColor(ResAttrs.CustEditText_placeHolderColor, StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY));
            String attrCapText = araList.getString(ResAttrs.CustEditText_capText);
            int attrCapImage = araList.getResourceId(ResAttrs.CustEditText_capImage, Integer.MIN_VALUE);
            int attrCapColor = araList.getColor(ResAttrs.CustEditText_capColor, Integer.MIN_VALUE);
            // Stored raw in pixels; updateCapTextSize converts it when no DP size was set through
            // setCapSize.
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
            // Calling setCapText even with null would switch the caption from image to label, so
            // it is only called when text is present.
            if (attrCapText != null)
                setCapText(attrCapText);
            setCapColor(attrCapColor);
            setCapWidthPX(attrCapWidth);
            // Applied after the caption text, so a layout giving both an image and text ends up
            // showing the image.
            setCapImage(attrCapImage);
            setBackgroundHighlight(attrHighlight);
            ClearButtonMode clearMode = null;
            // An attribute value matching no enum entry leaves clearMode null, which
            // setClearButtonMode then stores as is.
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
            // Set after the text, so text already in the edit is not checked again under the new
            // mode.
            setEditMode(editMode);
            // Comma formatting only runs through setText, so the current text is set again once
            // the flag changes.
            if (this.showComma != attrShowComma) {
                this.showComma = attrShowComma;
                setText(this.text); //Trigger comma formatting
            }
        }

        //bind events - clear button
        final ImageButton clearBtn = views.btnClear;
        if (clearBtn != null) {
            // The edit's listener is set here, after the attributes are applied; until then the
            // inner edit sees the defaults it uses when listener is null.
            clearBtn.setOnClickListener(new ClearButtonListener(this));
        }

        //bind events - edit text
        final CustEditText$InnerEditText edit = views.editRight;
        if (edit != null) {
            edit.listener = new EditTextWatcher(this);
            edit.setOnFocusChangeListener(new FocusChangeListener(this));
        }
    }

    //Easy way to bring up keyboard
    public void showKeyboard() {
        final EditText edit = views.editRight;
        if (edit != null) {
            if (!edit.isFocused())
                edit.requestFocus();
            // Focus is still requested when disabled or when the keyboard is turned off; only the
            // soft input is held back.
            if (this.enabled && this.keyboardEnabled) {
                InputMethodManager imm = (this.context != null) ? (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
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

    public CustEditText$InnerEditText getEditText() {
        return views.editRight;
    }

    public Editable getText() {
        EditText edit = views.editRight;
        // When there is no inner edit, a new empty Editable is returned, so edits to it change
        // nothing.
        return edit != null ? edit.getText() : new Editable.Factory().newEditable("");
    }

    /**
     * The fields below act as cached state; the setters compare against them to skip work when
     * nothing changed.
     */
    public ClearButtonMode clearButtonMode = ClearButtonMode.Never;
    public int imeOptions = EditorInfo.IME_ACTION_DONE;
    public int size = Integer.MIN_VALUE;
    public String capText = "";
    public Drawable capImage = null;
    public Drawable normalBackground = null;
    public Drawable backgroundHighlight = null;
    public int cursorDrawableRes = 0;
    public boolean highlighted = false;
    public boolean showCapImage = true;
    public boolean enabled = true;
    public EditMode editMode = EditMode.Normal;
    public int inputTypes = EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_CLASS_TEXT;
    public boolean showComma = false;
    public int maxChar = Integer.MIN_VALUE;
    public int capSize = Integer.MIN_VALUE;
    public String text = "";
    public int textSizeRaw = Integer.MIN_VALUE;
    public int capSizeRaw = Integer.MIN_VALUE;

    //apply the caption text size in DP
    public final void updateCapTextSize() {
        int sz = capSize;
        // Integer.MIN_VALUE means no explicit DP size; the raw pixel size is divided by the pixels
        // per DP. For example 42 px at a density of 3 gives 14 dp.
        if (sz == Integer.MIN_VALUE) {
            if (context != null) {
                Resources r = context.getResources();
                float pxDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics());
                // If capSizeRaw is still Integer.MIN_VALUE, this division yields a large negative
                // size.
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
        boolean hasText = !StringUtils.isNullOrEmpty(this.text);
        EditText edit = views.editRight;
        boolean hasFocus = edit != null ? edit.hasFocus() : false;

        int visibility = View.VISIBLE;
        // The case numbers are enum ordinals, so reordering the ClearButtonMode constants changes
        // which rule each mode gets.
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
        if (views.labelLeft != null)
            views.labelLeft.setVisibility(showCapImage || StringUtils.isNullOrEmpty(capText) ? View.GONE : View.VISIBLE);
        if (views.imageLeft != null)
            views.imageLeft.setVisibility(showCapImage && capImage != null ? View.VISIBLE : View.GONE);

        View placeholder = showCapImage ? views.imageLeft : views.labelLeft;
        EditText editRight = views.editRight;
        if (editRight != null) {
            ViewGroup.LayoutParams lp = editRight.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                // The old rule is cleared first so the edit never stays anchored to the caption
                // that is now hidden.
                rlp.addRule(RelativeLayout.RIGHT_OF, 0);
                if (placeholder != null)
                    rlp.addRule(RelativeLayout.RIGHT_OF, placeholder.getId());
            }
        }
    }

    public final void updateTextSize() {
        int sz = this.size;
        if (sz == Integer.MIN_VALUE) {
            if (context != null) {
                Resources r = context.getResources();
                float pxDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics());
                // Same DP conversion as the caption; for example a 48 px size at density 3 gives
                // 16 dp.
                sz = Math.round(textSizeRaw / pxDp);
            }
        }


        EditText edit = views.editRight;
        //Decrease the font size to 80% when the character count reaches the shrink threshold
        sz *= charSizeToShrink > 0 && text.length() >= charSizeToShrink ? .8 : 1;
        if (edit != null)
            edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sz);
    }

    //make sure when we show softkeyboard, parent doesn't steal the user's input
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!enabled) return false;
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops scrolling parents from taking the gesture once a press lands on this control.
            this.requestDisallowInterceptTouchEvent(true);

            boolean clearBtnClicked = false;
            View clearBtnView = views.btnClear;
            if (clearBtnView != null) {
                final int[] location = new int[2];
                clearBtnView.getLocationOnScreen(location);
                final int x = (int) e.getRawX();
                final int y = (int) e.getRawY();
                // Screen coordinates are compared on both sides, so the clear button test works
                // whatever the nesting.
                Rect rect = new Rect(
                    location[0],
                    location[1],
                    location[0] + clearBtnView.getWidth(),
                    location[1] + clearBtnView.getHeight());

                clearBtnClicked = rect.contains(x, y);
            }

            // A press on the clear button must not highlight the control or open the keyboard; the
            // button's own click handles it.
            if (!clearBtnClicked) {
                highlightAndShow();
            }
        }
        // The event is not consumed here, so child views still receive the press.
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
        // Returning true keeps receiving the rest of the gesture so ACTION_UP arrives.
        return true;
    }

    @Override
    public void setBackground(Drawable background) {
        // The normal background is remembered so highlighting can restore it later.
        if (normalBackground != background)
            normalBackground = background;
        // The drawing goes through setBackgroundDraw so that drawing never overwrites
        // normalBackground.
        setBackgroundDraw(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        setBackground(new ColorDrawable(color));
    }

    public void setBackgroundHighlight(Drawable backgroundHighlight) {
        if (this.backgroundHighlight != backgroundHighlight) {
            this.backgroundHighlight = backgroundHighlight;
            // The highlight is drawn only when enabled, highlighted and a highlight drawable
            // exists; otherwise the normal background is drawn.
            setBackgroundDraw(!enabled || !highlighted || backgroundHighlight == null ? normalBackground : backgroundHighlight);
        }
    }

    public void setBackgroundHighlightResource(int resId) {
        Drawable background = null;
        if (resId > 0)
            background = getContext().getDrawable(resId);
        setBackgroundHighlight(background);
    }

    @Override
    public void setBackgroundResource(int resId) {
        Drawable background = null;
        if (resId != 0)
            background = getContext().getDrawable(resId);
        setBackground(background);
    }

    public void setCapColor(int color) {
        if (color == Integer.MIN_VALUE) return;
        TextView lbl = views.labelLeft;
        if (lbl != null)
            lbl.setTextColor(color);
    }

    public void setCapImage(int resId) {
        if (resId < 1) return;
        capImage = getContext().getDrawable(resId);
        // Unlike the Drawable overload, this one does not check for a missing image view.
        views.imageLeft.setImageResource(resId);
        showCapImage = true;
        updateCapVisibility();
    }

    public void setCapImage(Drawable drawable) {
        ImageView img = views.imageLeft;
        if (img == null) return;
        capImage = drawable;
        img.setImageDrawable(drawable);
        showCapImage = true;
        updateCapVisibility();
    }

    public void setCapSize(int sizeInDP) {
        // Values of zero or below are ignored, so the caption size can't be reset to the raw pixel
        // fallback here.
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
        // The size is applied before the label text changes; the label only becomes visible after
        // updateCapVisibility.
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
        setCapWidthPX(StockHelper.dpToPx(widthInDP));
    }

    public void setCapWidthPX(int widthInPX) {
        if (widthInPX == Integer.MIN_VALUE) return;
        View img = views.imageLeft;
        // Widths of zero or below are skipped, so layout constants such as MATCH_PARENT cannot be
        // set through here.
        if (img != null && widthInPX > 0) {
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            // The layout params are changed in place without asking for a new layout.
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
        // Comparing enum references means a repeat of the same mode does not refresh the button.
        if (clearButtonMode == clearBtnMode) return;

        clearButtonMode = clearBtnMode;
        updateClearButton();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Clickable and enabled are tied together, so making the control unclickable also disables
        // its children.
        setEnabled(clickable);
    }

    public void setExceptionList(ArrayList values) {
        // The list is locked while it is replaced; the inner edit reads it through
        // getExceptionList without a lock.
        synchronized (exceptionList) {
            exceptionList.clear();
            if (values != null && values.size() > 0)
                exceptionList.addAll(values);
        }
    }

    public void setHighlight(boolean highlight) {
        if (highlighted != highlight) {
            highlighted = highlight;
            setBackgroundDraw(!enabled || !highlight || backgroundHighlight == null ? normalBackground : backgroundHighlight);
        }
    }

    public void setSize(int sizeInDPorPX) {
        // Zero or below is ignored, but the text size is refreshed even if the size did not
        // change.
        if (sizeInDPorPX <= 0) return;
        if (this.size != sizeInDPorPX) {
            this.size = sizeInDPorPX;
        }
        updateTextSize();
    }

    public void setEditMode(EditMode mode) {
        if (this.editMode == mode) return;

        this.editMode = mode;
        CustEditText$InnerEditText editRight = views.editRight;
        if (editRight != null)
            editRight.setInputType(inputTypes);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The children are updated only on a real change; super.setEnabled is always called first.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            // views can still be null here if the super constructor calls setEnabled before the
            // fields are set up.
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
        if (this.imeOptions != imeOptions) {
            this.imeOptions = imeOptions;
            EditText editRight = views.editRight;
            if (editRight != null)
                editRight.setImeOptions(imeOptions);
        }
    }

    @Override
    public void setGravity(int gravity) {
        if (gravity == Integer.MIN_VALUE) return;
        EditText editRight = views.editRight;
        if (editRight != null)
            editRight.setGravity(Gravity.CENTER_VERTICAL | gravity);
    }

    public void setInputType(int type) {
        if (type == Integer.MIN_VALUE) return;
        if (this.inputTypes != type) {
            this.inputTypes = type;
            CustEditText$InnerEditText editRight = views.editRight;
            if (editRight != null) {
                editRight.setInputType(type);
                // Changing the input type can change the typeface, for example for password
                // fields, so it is reset to normal.
                editRight.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    public void setMaxChar(int maxChar) {
        if (this.maxChar != maxChar) {
            this.maxChar = maxChar;
            // The inner edit does not use the value; it sets its text again and the limit is read
            // from this control during insertText.
            CustEditText$InnerEditText editRight = views.editRight;
            if (editRight != null)
                editRight.setMaxChar(maxChar);
        }
    }

    public void setPlaceHolder(int resId) {
        if (resId == Integer.MIN_VALUE) return;
        if (resId < 1) return;
        // The text size is refreshed so the hint uses the current size.
        updateTextSize();
        EditText editRight = views.editRight;
        if (editRight != null)
            editRight.setHint(resId);
    }

    public void setPlaceHolder(String text) {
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
        // The cached text is updated before the edit so updateTextSize checks the shrink threshold
        // against the new length.
        this.text = text != null ? text : "";
        updateTextSize();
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
        if (this.cursorDrawableRes != resId)
            this.cursorDrawableRes = resId;
        // Zero is never applied, so a cursor drawable once set cannot be reset to the default
        // here.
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
        EditText editRight = views.editRight;
        if (editRight != null)
            editRight.setTypeface(editRight.getTypeface(), typeface);
    }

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
    public final boolean handleBackKey(CustEditText$InnerEditText edit, int keyCode) {
        boolean handled = false;
        if (edit == null) return handled;

        // A negative key code is treated as not handled.
        if (keyCode >= 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    handled = true;
                    InputMethodManager imm = (this.context != null) ? (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
                    if (imm != null) {
                        // The keyboard is hidden and focus cleared only while input is being
                        // accepted; the back key is reported as handled either way.
                        if (imm.isAcceptingText()) {
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                            edit.clearFocus();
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
        // setText empties the cached text and the edit before listeners are told, so they see the
        // empty state.
        this.setText("");
        if (listener != null)
            listener.onTextCleared(self);
    }
    
    public final void notifyFocusChanged(boolean hasFocus) {
        // The clear button is refreshed first because its visibility depends on focus in modes 2
        // and 3.
        updateClearButton();
        if (listener != null) {
            if (hasFocus)
                listener.onFocusGained(self);
            else
                listener.onFocusLost(self);
        }
    }

    public final void highlightAndShow() {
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

    private int getTextDPfromRaw(){
        Context c = this.context;
        if(c != null && textSizeRaw != Integer.MIN_VALUE && textSizeRaw>=0){
            Resources r = context.getResources();
            float pxDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics());
            // Truncates instead of rounding, unlike updateTextSize; for example 50 px at density 3
            // gives 16.
            return (int) (textSizeRaw/pxDp); 
        }
        return Integer.MIN_VALUE;
    }

    private void setBackgroundDraw(Drawable backgroundDraw){
        super.setBackground(backgroundDraw);
    }
}
