/*
 * A text view drawn in the bold font from the fonts/OPENSANS-BOLD_1.TTF asset. Every constructor
 * follows the same steps: skip all font work in edit mode, otherwise fill the static cache on
 * first use and apply the cached typeface. Because the cache is static, every bold text view after
 * the first reuses one Typeface object.
 */
package com.zalmebex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TypefaceBoldTextView extends AppCompatTextView {

    /**
     * Null until the first non-edit-mode construction, then kept for the life of the process.
     */
    private static Typeface FONT_NAME;

    public TypefaceBoldTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-BOLD_1.TTF");
            }
            setTypeface(FONT_NAME);
        }
    }

    public TypefaceBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-BOLD_1.TTF");
            }
            setTypeface(FONT_NAME);
        }
    }

    public TypefaceBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-BOLD_1.TTF");
            }
            setTypeface(FONT_NAME);
        }
    }
}
