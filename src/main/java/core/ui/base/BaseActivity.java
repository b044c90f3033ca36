/*
 * Gives every screen the same start-up: the subclass names its layout, onCreate inflates it, then
 * looks up a Toolbar with id "toolbar" and installs it as the action bar. Later callers use
 * isToolbarEnabled and getToolbar, which report false and null when the layout has no such view.
 * The up arrow finishes the screen directly, and hideKeyboard closes the keyboard over whichever
 * view has focus.
 */
package core.ui.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calveren.R;

/**
 * Base of the app's screens: shows the layout from {@link #getLayoutId()} and, where the layout
 * holds a Toolbar with id "toolbar", makes it the action bar; its up arrow closes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Toolbar toolbar;

    /**
     * Called from onCreate before a subclass's own onCreate body runs, so it must not depend on
     * fields that body sets.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView; before the layout is set, the lookup finds nothing.
        toolbar = findViewById(R.id.toolbar);
        // Layouts without this view keep the default action bar, or none, and toolbar stays null.
        if (toolbar != null) setSupportActionBar(toolbar);
    }

    protected boolean isToolbarEnabled() {
        return toolbar != null;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** Closes the soft keyboard over the focused view. */
    protected void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to close against, so nothing happens.
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes this screen rather than navigating to a declared parent, returning to
            // whatever screen started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
