/*
 * Shows a full-window list of three stock categories (all, issuable, consumable) and reports the
 * tapped one through InventoryFilterListener. The caller gives the current code. onCreateView
 * inflates the layout, binds the three TextViews with ButterKnife and shades the option that
 * matches the code. onClick turns the tapped view into -1 for all, 1 for issuable or 2 for
 * consumable, passes that to the listener and closes the dialog. Code 0 is neither emitted nor
 * shaded by this dialog.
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

public class InventoryFilterDialog extends DialogFragment {

    /**
     * InventoryFilterDialog_ViewBinding binds all three fields, each from its own id.
     */
    @BindView(R.id.txtAll)
    TextView txtAll,txtConsumable,txtIssuable;

    private Context mContext;
    private InventoryFilterListener listener;
    private int filterType;

    public InventoryFilterDialog() {
    }

    /**
     * The instance must be built through this constructor with a non-null context and listener.
     * onCreateView and onClick use both without checking them.
     */
    @SuppressLint("ValidFragment")
    public InventoryFilterDialog(Context context, int filterType, InventoryFilterListener listener) {
        mContext = context;
        this.listener = listener;
        this.filterType = filterType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_inventory_filter, container, false);
        ButterKnife.bind(this, view);
        // The dialog fills the window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setTitle("");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With filterType 2, only txtConsumable is shaded. A code of 0, or any other unlisted
        // code, shades nothing.
        updateSelectedBackground();
        return view;
    }

    @OnClick
    public void onClick(View view) {
        // The cases here come in a different order from the shading switch, but each id maps to
        // the same code it is shaded for.
        switch (view.getId()) {
            case R.id.txtIssuable:
                listener.onFilterSelected(1);
                getDialog().dismiss();
                break;
            case R.id.txtAll:
                listener.onFilterSelected(-1);
                getDialog().dismiss();
                break;
            case R.id.txtConsumable:
                listener.onFilterSelected(2);
                getDialog().dismiss();
                break;
        }
    }

    // Highlights the option matching the current filter.
    private void updateSelectedBackground() {
        switch (filterType) {
            case -1:
                txtAll.setBackground(AppUtils.getColorDrawable(mContext, R.color.light_gray));
                break;
            case 1:
                txtIssuable.setBackground(AppUtils.getColorDrawable(mContext, R.color.light_gray));
                break;
            case 2:
                txtConsumable.setBackground(AppUtils.getColorDrawable(mContext, R.color.light_gray));
                break;

        }
    }

    public interface InventoryFilterListener {
        void onFilterSelected(int filterType);
    }

}
