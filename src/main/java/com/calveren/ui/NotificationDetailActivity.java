/*
 * Routes an incoming notification to its screen and then closes itself. onCreate reads the
 * notification type extra and picks a destination activity by case-insensitive match. It copies
 * the notification's id, type, class id, view type and student id into a Bundle of string extras,
 * starts the destination, and finishes.
 */
package com.calveren.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.calveren.Fragment.PreviousWarningCardFragment;
import com.calveren.R;
import com.calveren.utils.AppUtils;

import core.ui.base.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.content_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        Intent intent = null;

        // Without a non-null type extra nothing starts, but the finish below still runs, so the
        // activity closes at once.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppUtils.KEY_NOTIFICATION_TYPE)
                && getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE) != null) {

            // Notice and Work both go to NotificationViewActivity; the forwarded NOTICE_TYPE extra
            // tells which one it was.
            if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("Notice")) {
                intent = new Intent(NotificationDetailActivity.this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("Work")) {
                intent = new Intent(NotificationDetailActivity.this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("WCardApproval")) {
                intent = new Intent(NotificationDetailActivity.this, AdminWaningCardActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("WCardParent")) {
                // WCardParent opens previous cards with CALL_FROM Dashboard; these extras are
                // merged with the bundle added below.
                intent = new Intent(NotificationDetailActivity.this, FragmentHolderActivity.class);
                intent.putExtra("shivalikradiance.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", "Dashboard");
            } else if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("ParentNoteComment")) {
                intent = new Intent(NotificationDetailActivity.this, AdminNoteDetailActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("Outpass")) {
                intent = new Intent(NotificationDetailActivity.this, OutpassActivity.class);
            }
            // Extras missing from the incoming intent are forwarded as null strings.
            Bundle bundle = new Bundle();
            bundle.putString("extra_activity_from", "Notification");
            bundle.putString("shivalikradiance.intent.extra.ID", getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_ID));
            bundle.putString("shivalikradiance.intent.extra.NOTICE_TYPE", getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE));
            bundle.putString("shivalikradiance.intent.extra.CLASS_ID", getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_CLASS_ID));
            bundle.putString(AppUtils.VIEW_TYPE, getIntent().getStringExtra(AppUtils.VIEW_TYPE));
            bundle.putString("shivalikradiance.intent.extra.STUDENT_ID", getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_STUDENT_ID));
            // A type that matched none of the branches leaves intent null, so only the finish
            // happens.
            if (intent != null)
                startActivity(intent.putExtras(bundle));
        }
        // Runs on every path, so this activity does not stay open behind the destination.
        finish();
    }
}
