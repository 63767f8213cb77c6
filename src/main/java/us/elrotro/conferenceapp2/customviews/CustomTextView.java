package us.elrotro.conferenceapp2.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose font is given by the app's font number.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFont(int font) {
        setTypeface(typeface(font));
    }

    /**
     * Numbers from 10 up are the bold fonts of titles and headers, 9 the condensed one of times,
     * the others the regular one.
     */
    static Typeface typeface(int font) {
        if (font >= 10) {
            return Typeface.DEFAULT_BOLD;
        }
        return font == 9 ? Typeface.create("sans-serif-condensed", Typeface.NORMAL) : Typeface.DEFAULT;
    }
}
