package us.elrotro.conferenceapp2.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link in the given colour; -1 keeps the link colour of the text.
 */
public abstract class CustomClickableSpan extends ClickableSpan {
    private final int color;

    public CustomClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (color != -1) {
            ds.setColor(color);
        }
    }
}
