/*
 * A text view drawn in the regular font from the fonts/OPENSANS-REGULAR_1.TTF asset. Each
 * constructor does the same work outside edit mode: load the asset into the static cache if it is
 * still null, then apply it, so only the first instance reads the asset file. In edit mode the
 * view keeps the default typeface.
 */
package com.zalmebex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TypefaceRegularTextView extends AppCompatTextView {

    private static final String TAG = TypefaceRegularTextView.class.getSimpleName();

    /**
     * Private to this class, so this view, the regular button and the regular edit text each load
     * their own Typeface from the same asset file.
     */
    private static Typeface FONT_NAME;

    public TypefaceRegularTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-REGULAR_1.TTF");
            }
            setTypeface(FONT_NAME);
        }
    }

    public TypefaceRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-REGULAR_1.TTF");
            }
            setTypeface(FONT_NAME);
        }
    }

    public TypefaceRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            if (FONT_NAME == null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-REGULAR_1.TTF");
            }
            setTypeface(FONT_NAME);
        }
    }
}
