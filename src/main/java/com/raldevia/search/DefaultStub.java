package com.raldevia.search;

import android.app.Activity;
import android.os.Bundle;

/** Enabled only while the default-browser chooser is shown, so that the system asks which browser opens links. */
public class DefaultStub extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
