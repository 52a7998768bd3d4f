package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for androidx AppCompatActivity: the framework Activity with the Toolbar as its
 * framework action bar.
 */
public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Gives the framework android.app.ActionBar, unlike AppCompat, which returns its own ActionBar
     * class.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
