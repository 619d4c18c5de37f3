package com.fenbenix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The flat "Next" button of the PIN screens; layouts create it through the two-argument
 * constructor.
 */
public class FlatButton extends Button {

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
