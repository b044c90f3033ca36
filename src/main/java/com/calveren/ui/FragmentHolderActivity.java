/*
 * Hosts one of several screens in a single content frame, chosen when the activity is created from
 * a tag carried in the launching intent's extras. onCreate compares that tag case-insensitively
 * against each known screen. It reuses a fragment already registered under the tag or builds a new
 * one, sets the action-bar title, copies selected extras into the fragment's arguments and
 * replaces the frame's content with no transition animation. Some branches commit and return at
 * once; the rest leave their transaction in ft for the shared commit at the end. Back presses,
 * including the toolbar's up arrow, are first offered to fragments that implement
 * BackPressListener.
 */
package com.calveren.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.calveren.Fragment.AdminContactFragment;
import com.calveren.Fragment.AllTeacherTimeTableFragment;
import com.calveren.Fragment.AttendanceReportFragment;
import com.calveren.Fragment.CreateDiaryFragment;
import com.calveren.Fragment.FragmentTags;
import com.calveren.Fragment.NewHomeworkFragment;
import com.calveren.Fragment.NewNoticeFragment;
import com.calveren.Fragment.NewNoticeFragmentCoordinator;
import com.calveren.Fragment.NewWarningCardFragment;
import com.calveren.Fragment.PreviousNoticeFragment;
import com.calveren.Fragment.PreviousWarningCardFragment;
import com.calveren.Fragment.StudentAttendanceCalendarFargment;
import com.calveren.Fragment.StudentLeaveSummaryFragment;
import com.calveren.Fragment.TeacherLeaveSummaryFragment;
import com.calveren.R;
import com.calveren.utils.AppUtils;

import core.ui.base.BackPressListener;
import core.ui.base.BaseActivity;

public class FragmentHolderActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if(isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            // The toolbar must already be installed as the action bar by setSupportActionBar
            // before the up button and its indicator can be configured here.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        FragmentManager fm;
        // Stays null when no branch matches, so an unknown tag reaches the final check with
        // nothing to commit and the frame stays empty.
        FragmentTransaction    ft = null;
        Fragment f;
        // This shared bundle is used only by the attendance-report and FragmentTags branches. The
        // other branches build their own bundle or pass the whole extras bundle.
        Bundle arg = new Bundle();


        // Without extras, nothing is added to the frame and only the toolbar setup above takes
        // effect.
        if(getIntent().getExtras() != null){
            // The tag must be present whenever extras exist, since every branch below calls
            // equalsIgnoreCase on it. The parent id is read once here, but only the
            // previous-notice branch uses it.
            String extra_FRAGMENT = getIntent().getExtras().getString("shivalikradiance.intent.extra.frag_tag");
            String extra_PARENT_ID=getIntent().getExtras().getString("shivalikradiance.intent.extra.PARENT_ID");

            fm = getSupportFragmentManager();
            if(extra_FRAGMENT.equalsIgnoreCase("AttendanceReport")){

                // Looks up a fragment already registered under this tag, such as one the fragment
                // manager restored after recreation, and creates a new one only when none exists.
                // Every branch repeats this pattern.
                f = fm.findFragmentByTag(extra_FRAGMENT);
                f = f != null ? f : new AttendanceReportFragment();
                // With a name extra of "A" the title becomes "Attendance - A"; without it the
                // title comes from AppUtils.formatTitle("Attendance").
                String title = getIntent().getExtras().containsKey("shivalikradiance.intent.extra.name")? "Attendance - " +  getIntent().getExtras().getString("shivalikradiance.intent.extra.name") :AppUtils.formatTitle("Attendance") ;
                getSupportActionBar().setTitle(title);
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, "AttendanceReport");
                // Bundle.getInt returns 0 when the student id extra is absent, so the fragment
                // then receives 0 rather than a missing key.
                arg.putInt("shivalikradiance.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("shivalikradiance.intent.extra.STUDENT_ID"));
                arg.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                // The transaction only runs after the shared commit below, so the arguments set
                // here are in place before the fragment is added.
                f.setArguments(arg);
            }
            else if(extra_FRAGMENT.equalsIgnoreCase(FragmentTags.TAG)){
                f = fm.findFragmentByTag(extra_FRAGMENT);
                f = f != null ? f : new FragmentTags();
                String title = getIntent().getExtras().containsKey("shivalikradiance.intent.extra.name")? "Homework - " +  getIntent().getExtras().getString("shivalikradiance.intent.extra.name") :AppUtils.formatTitle("Homework") ;
                getSupportActionBar().setTitle(title);
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, FragmentTags.TAG);
                arg.putInt("shivalikradiance.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("shivalikradiance.intent.extra.STUDENT_ID"));
                arg.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                f.setArguments(arg);


            }

            else  if(extra_FRAGMENT.equalsIgnoreCase("PreviousNoticeFragment")){
                // Builds a fresh bundle holding only the parent id, so none of the other intent
                // extras reach this fragment.
                f = fm.findFragmentByTag(extra_FRAGMENT);
                Bundle fragmentArgs=new Bundle();
                f = f != null ? f : new PreviousNoticeFragment();
                String title = getIntent().getExtras().containsKey("shivalikradiance.intent.extra.name")? "Notice - " +  getIntent().getExtras().getString("shivalikradiance.intent.extra.name") :AppUtils.formatTitle("Notice") ;
                getSupportActionBar().setTitle(title);
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, "PreviousNoticeFragment");
                fragmentArgs.putString("shivalikradiance.intent.extra.PARENT_ID",extra_PARENT_ID);

                f.setArguments(fragmentArgs);
                // Commits here and returns, skipping the shared commit below. The timetable branch
                // and both new-notice branches use the same early-return shape.
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                ft.commit();
                return;

            }
            else if(extra_FRAGMENT.equalsIgnoreCase(AllTeacherTimeTableFragment.TAG)){
                f = fm.findFragmentByTag(extra_FRAGMENT);
                Bundle fragmentArgs=new Bundle();
                f = f != null ? f : new AllTeacherTimeTableFragment();
                getSupportActionBar().setTitle(AppUtils.formatTitle("Timetable"));
                // The class id arrives as a string extra here and is parsed, so "12" becomes 12. A
                // missing or non-numeric value makes parseInt throw NumberFormatException and
                // stops onCreate.
                fragmentArgs.putInt("shivalikradiance.intent.extra.CLASS_ID", Integer.parseInt(getIntent().getExtras().getString("shivalikradiance.intent.extra.CLASS_ID")));
                // The user type is fixed to "parent" for every launch through this branch.
                fragmentArgs.putString("shivalikradiance.intent.extra.USER_TYPE","parent");
                f.setArguments(fragmentArgs);
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, AllTeacherTimeTableFragment.TAG);
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                ft.commit();
                return;

            }
            else if(extra_FRAGMENT.equalsIgnoreCase(NewNoticeFragment.TAG)){
                f = fm.findFragmentByTag(extra_FRAGMENT);
                Bundle fragmentArgs=new Bundle();
                f = f != null ? f : new NewNoticeFragment();
                // Falls back to the plural "Notices" title, whereas the coordinator branch below
                // falls back to "Notice".
                String title = getIntent().getExtras().containsKey("shivalikradiance.intent.extra.CLASS_NAME")? "Notice - " +  getIntent().getExtras().getString("shivalikradiance.intent.extra.CLASS_NAME") :AppUtils.formatTitle("Notices") ;
                getSupportActionBar().setTitle(title);
                // Unlike the timetable branch, this branch reads the class id as an int extra, so
                // a caller that passes it as a string ends up with 0.
                fragmentArgs.putInt("shivalikradiance.intent.extra.CLASS_ID",getIntent().getExtras().getInt("shivalikradiance.intent.extra.CLASS_ID"));
                fragmentArgs.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID",getIntent().getExtras().getInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID"));
                // The DATE flag is always set to true, whatever the intent contains.
                fragmentArgs.putBoolean("shivalikradiance.intent.extra.DATE",true);
                // Optional extras are copied only when present, so the fragment can tell an absent
                // admin flag or teacher id from a default value.
                if(getIntent().getExtras().containsKey("shivalikradiance.intent.extra.is_admin")) {
                    fragmentArgs.putBoolean("shivalikradiance.intent.extra.is_admin", getIntent().getExtras().getBoolean("shivalikradiance.intent.extra.is_admin"));
                }
                if(getIntent().getExtras().containsKey("shivalikradiance.intent.extra.TEACHER_ID"))
                {
                    fragmentArgs.putString("shivalikradiance.intent.extra.TEACHER_ID",getIntent().getExtras().getString("shivalikradiance.intent.extra.TEACHER_ID"));

                }
                f.setArguments(fragmentArgs);
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, NewNoticeFragment.TAG);
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                ft.commit();
                return;

            }
            else if(extra_FRAGMENT.equalsIgnoreCase("CreateDiaryFragment")){

                f = fm.findFragmentByTag(extra_FRAGMENT);
                f = f != null ? f : new CreateDiaryFragment();
                // The title always uses the class name extra; when it is missing, string
                // concatenation produces "Planner - null".
                getSupportActionBar().setTitle("Planner - " +  getIntent().getExtras().getString("shivalikradiance.intent.extra.CLASS_NAME"));
                // Hands the fragment the whole intent extras bundle, including the tag itself.
                f.setArguments(getIntent().getExtras());
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, "CreateDiaryFragment");
            }
            else if(extra_FRAGMENT.equalsIgnoreCase("AdminNoteFragment")){

                // The tag "AdminNoteFragment" maps to AdminContactFragment. This branch and the
                // two leave branches below set a fixed title and pass no arguments.
                f = fm.findFragmentByTag(extra_FRAGMENT);
                f = f != null ? f : new AdminContactFragment();
                getSupportActionBar().setTitle("Admin Note");
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, "AdminNoteFragment");
            }
            else if(extra_FRAGMENT.equalsIgnoreCase("StudentLeaveFragment")){

                f = fm.findFragmentByTag(extra_FRAGMENT);
                f = f != null ? f : new StudentLeaveSummaryFragment();
                getSupportActionBar().setTitle("Student Leaves");
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, "StudentLeaveFragment");
            }
            else if(extra_FRAGMENT.equalsIgnoreCase("TeacherLeaveFragment")){

                f = fm.findFragmentByTag(extra_FRAGMENT);
                f = f != null ? f : new TeacherLeaveSummaryFragment();
                getSupportActionBar().setTitle("Teacher Leaves");
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, "TeacherLeaveFragment");
            }
            else if(extra_FRAGMENT.equalsIgnoreCase(NewHomeworkFragment.TAG)){
                f = fm.findFragmentByTag(extra_FRAGMENT);
                Bundle fragmentArgs=new Bundle();
                f = f != null ? f : new NewHomeworkFragment();
                // The title is set only when a class name is given; otherwise the action bar keeps
                // whatever title it already had.
                if(getIntent().getExtras().containsKey("shivalikradiance.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Work - " +  getIntent().getExtras().getString("shivalikradiance.intent.extra.CLASS_NAME"));
                }

                fragmentArgs.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID",getIntent().getExtras().getInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID"));
                fragmentArgs.putBoolean("shivalikradiance.intent.extra.DATE",true);
               f.setArguments(fragmentArgs);
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, NewHomeworkFragment.TAG);
            }
            else if(extra_FRAGMENT.equalsIgnoreCase(NewNoticeFragmentCoordinator.TAG)){
                // Mirrors the NewNoticeFragment branch, copying the same extras but hosting
                // NewNoticeFragmentCoordinator under its own tag.
                f = fm.findFragmentByTag(extra_FRAGMENT);
                Bundle fragmentArgs=new Bundle();
                f = f != null ? f : new NewNoticeFragmentCoordinator();
                String title = getIntent().getExtras().containsKey("shivalikradiance.intent.extra.CLASS_NAME")? "Notice - " +  getIntent().getExtras().getString("shivalikradiance.intent.extra.CLASS_NAME") :AppUtils.formatTitle("Notice") ;
                getSupportActionBar().setTitle(title);
                fragmentArgs.putInt("shivalikradiance.intent.extra.CLASS_ID",getIntent().getExtras().getInt("shivalikradiance.intent.extra.CLASS_ID"));
                fragmentArgs.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID",getIntent().getExtras().getInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID"));
                fragmentArgs.putBoolean("shivalikradiance.intent.extra.DATE",true);
                if(getIntent().getExtras().containsKey("shivalikradiance.intent.extra.is_admin")) {
                    fragmentArgs.putBoolean("shivalikradiance.intent.extra.is_admin", getIntent().getExtras().getBoolean("shivalikradiance.intent.extra.is_admin"));
                }
                if(getIntent().getExtras().containsKey("shivalikradiance.intent.extra.TEACHER_ID"))
                {
                    fragmentArgs.putString("shivalikradiance.intent.extra.TEACHER_ID",getIntent().getExtras().getString("shivalikradiance.intent.extra.TEACHER_ID"));

                }
                f.setArguments(fragmentArgs);
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, NewNoticeFragmentCoordinator.TAG);
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                ft.commit();
                return;

            }
            else if(extra_FRAGMENT.equalsIgnoreCase(PreviousWarningCardFragment.TAG))

            {

                // The else binds to the inner if. A card type of "W" (in any case) gives "Warning
                // Cards", any other card type gives "Appreciation Cards", and a missing card_type
                // key leaves the title unchanged.
                if(getIntent().getExtras()!=null &&getIntent().getExtras().containsKey("shivalikradiance.intent.extra.card_type"))
                if(getIntent().getExtras().getString("shivalikradiance.intent.extra.card_type").equalsIgnoreCase("W"))
                {
                    getSupportActionBar().setTitle("Warning Cards");

                } else
                {
                    getSupportActionBar().setTitle("Appreciation Cards");

                }


                f = fm.findFragmentByTag(extra_FRAGMENT);
                f = f != null ? f : new PreviousWarningCardFragment();
                f.setArguments(getIntent().getExtras());
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, PreviousWarningCardFragment.TAG);
            }
            else if(extra_FRAGMENT.equalsIgnoreCase(StudentAttendanceCalendarFargment.TAG))

            {
                // When the name extra is present, it becomes the whole title with no prefix.
                String title = getIntent().getExtras().containsKey("shivalikradiance.intent.extra.name")? getIntent().getExtras().getString("shivalikradiance.intent.extra.name"):"Student Attendance";
                                    getSupportActionBar().setTitle(title);


                f = fm.findFragmentByTag(extra_FRAGMENT);
                f = f != null ? f : new StudentAttendanceCalendarFargment();
                f.setArguments(getIntent().getExtras());
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, StudentAttendanceCalendarFargment.TAG);

            }
            else if(extra_FRAGMENT.equalsIgnoreCase(NewWarningCardFragment.TAG)){
                // The title here is always "Warning Cards", whatever card type extra was passed.
                getSupportActionBar().setTitle("Warning Cards");

                f = fm.findFragmentByTag(extra_FRAGMENT);
                f = f != null ? f : new NewWarningCardFragment();
                f.setArguments(getIntent().getExtras());
                ft = fm.beginTransaction();
                ft.replace(R.id.contentFrame, f, NewWarningCardFragment.TAG);
            }
            // Only branches that did not commit themselves reach this point; the null check covers
            // an unmatched tag.
            if (ft != null) {
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                ft.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow (android.R.id.home) is routed through onBackPressed, so fragments
        // can intercept it just as they do the system back key.
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The first fragment that handles the back press consumes it
        boolean handled = false;
        // Fragments are asked in the order the fragment manager lists them, and those that do not
        // implement BackPressListener are skipped.
        for(Fragment f : getSupportFragmentManager().getFragments()) {
            if(!(f instanceof BackPressListener))
                continue;
            handled = ((BackPressListener)f).handleBackPress();
            if(handled)
                break;
        }
        // When no fragment claims the press, including when no fragments are attached, the
        // superclass back handling runs.
        if(!handled)
            super.onBackPressed();
    }
}
