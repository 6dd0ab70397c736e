package unnamed;

import android.support.v7.app.AppCompatActivity;

/** Base of the app's activities: AppCompat, so that fragments can set the support action bar. */
public class BaseActivity extends AppCompatActivity {
}
