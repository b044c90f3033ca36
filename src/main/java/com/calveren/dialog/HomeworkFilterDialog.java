/*
 * Shows a full-window choice between an active and an inactive option and reports the tapped one
 * through HomeworkFilterListener. The caller supplies the current code and a schedule type.
 * onCreateView closes at once if no listener came with the instance. Otherwise it inflates the
 * layout, binds the views with ButterKnife, shades the current option and sets the two labels.
 * Tapping an option sends 0 for active or 1 for inactive and then closes the dialog.
 */
package com.calveren.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calveren.R;
import com.calveren.utils.AppUtils;

public class HomeworkFilterDialog extends DialogFragment {

    /**
     * HomeworkFilterDialog_ViewBinding binds both fields, each from its own id.
     */
    @BindView(R.id.txt_active_homework)
    TextView txtActiveHomework, txtInactiveHomwork;

    private Context mContext;
    private HomeworkFilterListener listener;
    private int filterType;
    /**
     * Starts out empty. Any value passed to the constructor must be non-null, since onCreateView
     * calls equalsIgnoreCase on it.
     */
    private String scheduleType = "";

    public HomeworkFilterDialog() {
    }

    @SuppressLint("ValidFragment")
    public HomeworkFilterDialog(Context context, int filterType,String scheduleType, HomeworkFilterListener listener) {
        mContext = context;
        this.scheduleType=scheduleType;
        this.listener = listener;
        this.filterType = filterType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the framework through the empty constructor (after rotation, say): no
        // context or listener came with it, so it closes rather than crash on them.
        if (listener == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_homework_filter, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setTitle("");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Code 0 shades the active option and code 1 the inactive one. Any other code shades
        // neither.
        updateSelectedBackground();

        // The check ignores case, so "onlineschedule" also gives the Schedule labels, while
        // "Homework" or an empty string gives the Homework labels.
        if(scheduleType.equalsIgnoreCase("OnlineSchedule")){
            txtActiveHomework.setText("Active Schedule");
            txtInactiveHomwork.setText("Inactive Schedule");
        }else{
            txtActiveHomework.setText("Active Homework");
            txtInactiveHomwork.setText("Inactive Homework");
        }

        return view;
    }

    @OnClick
    public void onClick(View view) {
        // An id other than the two options falls through without reporting or closing.
        switch (view.getId()) {
            case R.id.txt_inactive_homework:
                listener.onFilterSelected(1);
                getDialog().dismiss();
                break;
            case R.id.txt_active_homework:
                listener.onFilterSelected(0);
                getDialog().dismiss();
                break;
        }
    }

    // Highlights the option matching the current filter.
    private void updateSelectedBackground() {
        switch (filterType) {
            case 0:
                txtActiveHomework.setBackground(AppUtils.getColorDrawable(mContext, R.color.light_gray));
                break;
            case 1:
                txtInactiveHomwork.setBackground(AppUtils.getColorDrawable(mContext, R.color.light_gray));
                break;

        }
    }

    /**
     * Receives 0 or 1, before the dialog is dismissed.
     */
    public interface HomeworkFilterListener {
        void onFilterSelected(int filterType);
    }

}
