/*
 * Gives fragments one helper that binds their annotated view fields; call it with the root view
 * after inflating.
 */
package core.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/** Base of the app's fragments: binds the fragment's views in the inflated layout. */
public abstract class BaseFragment extends Fragment {

    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }
}
