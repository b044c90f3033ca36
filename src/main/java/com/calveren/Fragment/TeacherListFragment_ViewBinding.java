/*
 * Fills and clears the four @BindView fields of TeacherListFragment: the constructor looks each
 * one up by id in the inflated view, and unbind sets them back to null.
 */
package com.calveren.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveren.R;

public class TeacherListFragment_ViewBinding implements Unbinder {
    private TeacherListFragment target;

    public TeacherListFragment_ViewBinding(TeacherListFragment target, View source) {
        this.target = target;

        // Each lookup throws with the field's name if the id is absent or the view has a different
        // type.
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'layoutHeader'", LinearLayout.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        TeacherListFragment target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtEmpty = null;
        target.mRecyclerView = null;
        target.layoutHeader = null;
        target.edtSearch = null;
    }
}
