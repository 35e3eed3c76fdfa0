// Stand-in for RTextView (com.ruffian.library), which Maven Central does not serve: a TextView with an icon on its left that
// shows the normal icon, and the pressed icon while pressed.
package com.ruffian.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextView extends TextView {
    private Drawable iconNormal;
    private Drawable iconPressed;

    public RTextView(Context context) {
        this(context, null);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextView setIconNormal(Drawable icon) {
        iconNormal = icon;
        showIcon();
        return this;
    }

    public RTextView setIconPressed(Drawable icon) {
        iconPressed = icon;
        showIcon();
        return this;
    }

    private void showIcon() {
        StateListDrawable icon = new StateListDrawable();
        if (iconPressed != null) {
            icon.addState(new int[]{android.R.attr.state_pressed}, iconPressed);
        }
        if (iconNormal != null) {
            icon.addState(new int[]{}, iconNormal);
        }
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
}
