/*
 * A button drawn in the regular font read from the fonts/OPENSANS-REGULAR_1.TTF asset. Each of the
 * three constructors loads that typeface only if the static cache is still empty, then applies it,
 * so later buttons reuse the first loaded Typeface. In the layout editor's edit mode nothing is
 * loaded or applied, and the default typeface stays.
 */
package com.zalmebex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class TypeFaceRegularButton extends AppCompatButton {
    /**
     * Shared by every instance of this class but not with the other font classes, which each cache
     * their own copy. Set once and never cleared.
     */
    private static Typeface FONT_NAME;

    public TypeFaceRegularButton(Context context) {
        super(context);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-REGULAR_1.TTF");
            }
            setTypeface(FONT_NAME);
        }
    }

    public TypeFaceRegularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-REGULAR_1.TTF");
            }
            setTypeface(FONT_NAME);
        }
    }

    public TypeFaceRegularButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-REGULAR_1.TTF");
            }
            setTypeface(FONT_NAME);
        }
    }
}
