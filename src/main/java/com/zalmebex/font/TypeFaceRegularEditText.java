/*
 * An editable text field drawn in the regular font from the fonts/OPENSANS-REGULAR_1.TTF asset,
 * loaded once into a static field and reused by every later instance. Outside edit mode, each
 * constructor loads the asset only if the cache is empty and then applies it.
 */
package com.zalmebex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class TypeFaceRegularEditText extends AppCompatEditText {

    /**
     * Separate from the identically loaded caches in the regular button and text view classes.
     */
    private static Typeface FONT_NAME;

    public TypeFaceRegularEditText(Context context) {
        super(context);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-REGULAR_1.TTF");
            }
            setTypeface(FONT_NAME);
        }
    }

    public TypeFaceRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-REGULAR_1.TTF");
            }
            setTypeface(FONT_NAME);
        }
    }

    public TypeFaceRegularEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-REGULAR_1.TTF");
            }
        }
        // Unlike the other two constructors, this call runs even in edit mode, where FONT_NAME may
        // still be null and the view then uses the default typeface.
        setTypeface(FONT_NAME);
    }
}
