/*
 * Check box using the shared font numbers: setFont passes them to CustomTextView.typeface, so 9
 * gives the condensed face and 10 up gives bold.
 */
package us.elrotro.conferenceapp2.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustomCheckBox extends CheckBox {

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFont(int font) {
        setTypeface(CustomTextView.typeface(font));
    }
}
