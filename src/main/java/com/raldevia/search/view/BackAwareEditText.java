/*
 * Edit text that hands its current text to a listener when the back key is released, before the
 * input method sees the key. The listener is set with setOnImeBackListener, and the event then
 * goes on through the superclass key dispatch.
 */
package com.raldevia.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.TextSubmitListener;

/**
 * An edittext with a listener for when the IME back button is pressed
 */
public class BackAwareEditText extends EditText {
    private TextSubmitListener imeBackListener;

    public BackAwareEditText(Context context) {
        super(context);
    }

    public BackAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackAwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Only the release of back triggers the listener, so one press gives one callback rather
        // than two.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (imeBackListener != null) {
                imeBackListener.onTextSubmitted(this, getText().toString());
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void setOnImeBackListener(TextSubmitListener listener) {
        this.imeBackListener = listener;
    }
}
