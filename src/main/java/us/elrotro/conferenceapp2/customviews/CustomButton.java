/*
 * Button whose typeface follows CustomTextView's font numbers, e.g. 10 gives bold.
 */
package us.elrotro.conferenceapp2.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFont(int font) {
        setTypeface(CustomTextView.typeface(font));
    }
}
