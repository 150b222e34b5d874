/*
 * A button drawn in the semibold font from the fonts/OPENSANS-SEMIBOLD_1.TTF asset. Outside the
 * layout editor's edit mode, each constructor creates the typeface only while the static cache is
 * null and then applies it, so the asset is read at most once per process unless the field is
 * cleared.
 */
package com.zalmebex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class TypeFaceSemiBoldButton extends AppCompatButton {

    /**
     * Public, so other code can read this typeface or replace it. A non-null value stored
     * elsewhere before the first button is built is used instead of the asset.
     */
    public static Typeface FONT_NAME;

    public TypeFaceSemiBoldButton(Context context) {
        super(context);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-SEMIBOLD_1.TTF");
            }
            setTypeface(FONT_NAME);

        }
    }

    public TypeFaceSemiBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-SEMIBOLD_1.TTF");
            }
            setTypeface(FONT_NAME);

        }
    }

    public TypeFaceSemiBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-SEMIBOLD_1.TTF");
            }
            setTypeface(FONT_NAME);

        }
    }
}
