/*
 * Runs a health card form for one student. The user picks a class, then a student in it, fills in
 * general, dental, eye, ear, respiratory and skin findings, and saves them through the API. In
 * onCreate the views are bound, the progress dialog is built and the classes are loaded. Picking a
 * class resets the student and loads that class's students. Picking a student records its id. Save
 * checks the form first, then the class and student choice, and only then posts the whole form.
 * The two selected ids are shared across these steps, with -1 meaning nothing is chosen yet.
 */
package com.calveren.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.model.ClassItem;
import com.calveren.model.Student;
import com.calveren.network.ApiClient;
import com.calveren.utils.AppUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;

import core.ui.base.BaseActivity;

import core.network.NetworkUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueHealthCardActivity extends BaseActivity {
    /**
     * Built in onCreate before the first load, because loadStudents, loadClasses and
     * submitHealthCard call show() on it without a null check. Only the callbacks check it for
     * null before dismissing.
     */
    private LoadingDialog progressDialog;
    @BindView(com.calveren.R.id.btnCancel)
    Button mBtnCancel;
    @BindView(com.calveren.R.id.btnSave)
    Button mBtnSave;
    @BindView(com.calveren.R.id.spnClassName)
    Spinner mSpnClassName;
    @BindView(com.calveren.R.id.spnStudentName)
    Spinner mSpnStudentName;

    @BindView(com.calveren.R.id.chkAnemia)
    CheckBox mChkAnemia;
    @BindView(com.calveren.R.id.chkBrokenTeeth)
    CheckBox mChkBrokenTeeth;
    @BindView(com.calveren.R.id.chkCavity)
    CheckBox mChkCavity;
    @BindView(com.calveren.R.id.chkGingivities)
    CheckBox mChkGingivities;
    @BindView(com.calveren.R.id.chkMalocclusion)
    CheckBox mChkMalocclusion;
    @BindView(com.calveren.R.id.chkMissingTeeth)
    CheckBox mChkMissingTeeth;
    @BindView(com.calveren.R.id.chkNail)
    CheckBox mChkNail;
    @BindView(com.calveren.R.id.chkPlaque)
    CheckBox mChkPlaque;
    @BindView(com.calveren.R.id.chkRootStump)
    CheckBox mChkRootStump;
    @BindView(com.calveren.R.id.edtDentalOtherFindings)
    EditText mEdtDentalOtherFindings;
    @BindView(com.calveren.R.id.edtGeneralOtherFinding)
    EditText mEdtGeneralOtherFinding;
    @BindView(com.calveren.R.id.edtHair)
    EditText mEdtHair;
    @BindView(com.calveren.R.id.edtHeight)
    EditText mEdtHeight;
    @BindView(com.calveren.R.id.edtLeftEye)
    EditText mEdtLeftEye;
    @BindView(com.calveren.R.id.edtRightEye)
    EditText mEdtRightEye;
    @BindView(com.calveren.R.id.edtSquint)
    EditText mEdtSquint;
    @BindView(com.calveren.R.id.edtVision)
    EditText mEdtVision;
    @BindView(com.calveren.R.id.edtWeight)
    EditText mEdtWeight;
    @BindView(com.calveren.R.id.chkCornea)
    CheckBox chkCornea;
    @BindView(com.calveren.R.id.chkConjunctiva)
    CheckBox chkConjunctiva;
    @BindView(com.calveren.R.id.edtExternalEar)
    EditText edtExternalEar;
    @BindView(com.calveren.R.id.edtInternalEar)
    EditText edtInternalEar;
    @BindView(com.calveren.R.id.chkBlockages)
    CheckBox chkBlockages;
    @BindView(com.calveren.R.id.chkWheezing)
    CheckBox chkWheezing;
    @BindView(com.calveren.R.id.chkAnenoids)
    CheckBox chkAnenoids;
    @BindView(com.calveren.R.id.chkLymphNodes)
    CheckBox chkLymphNodes;
    @BindView(com.calveren.R.id.chkTonsils)
    CheckBox chkTonsils;
    @BindView(com.calveren.R.id.edtRespiratoryOther)
    EditText edtRespiratoryOther;
    @BindView(com.calveren.R.id.edtEpidermis)
    EditText edtEpidermis;
    @BindView(com.calveren.R.id.edtSkinOtherFinding)
    EditText edtSkinOtherFinding;

    /**
     * Both ids start at -1 and go back to -1 when a placeholder entry or an empty student list is
     * chosen. isClassAndStudentSelected treats -1 as "not chosen".
     */
    private int selectedClassId = -1;
    private int selectedStudentId = -1;

    /**
     * Trims before testing, so a field holding only spaces counts as empty here, even though
     * submitHealthCard sends its raw text.
     */
    private boolean isEditTextEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    /**
     * The class is checked before the student, so at most one Snackbar shows. With both unset,
     * only "Please select class." appears. Both messages are anchored to the class spinner.
     */
    private boolean isClassAndStudentSelected() {
        if (selectedClassId == -1) {
            Snackbar.make(mSpnClassName, "Please select class.", Snackbar.LENGTH_SHORT)
                    .show();
            return false;
        } else if (selectedStudentId == -1) {
            Snackbar.make(mSpnClassName, "Please select student.", Snackbar.LENGTH_SHORT)
                    .show();
            return false;
        } else {
            return true;
        }
    }

    // Invalid only when no section of the form has been filled in
    private boolean isFormValid() {
        // Each group of text fields counts when any field in it is filled. For example,
        // height filled with weight and hair empty passes this check on its own.
        if (!isEditTextEmpty(mEdtHeight) || !isEditTextEmpty(mEdtWeight) || !isEditTextEmpty(mEdtHair)
                || !isEditTextEmpty(mEdtGeneralOtherFinding) || !isEditTextEmpty(mEdtDentalOtherFindings)) {
            return true;
        }
        // The eye, ear, skin and respiratory fields are only examined when no general or dental
        // box is checked. One checked box here goes straight to the final true.
        if (!anyChecked(mChkNail, mChkAnemia, mChkBrokenTeeth)
                && !anyChecked(mChkCavity, mChkRootStump, mChkPlaque, mChkMissingTeeth, mChkGingivities, mChkMalocclusion)) {
            // Any one of vision, both eyes and squint non-blank is enough. All of them blank falls
            // through to the next checks.
            if (!isEditTextEmpty(mEdtVision) || !isEditTextEmpty(mEdtRightEye) || !isEditTextEmpty(mEdtLeftEye) || !isEditTextEmpty(mEdtSquint)) {
                return true;
            }
            // A checked cornea or conjunctiva box skips the ear, skin and respiratory checks and
            // also ends at the final true, whatever the ear and skin text holds.
            if (!anyChecked(chkCornea, chkConjunctiva)) {
                // Ear and skin fields are checked together, so any one non-blank is enough for this
                // shortcut to apply.
                if (!isEditTextEmpty(edtExternalEar) || !isEditTextEmpty(edtInternalEar) || !isEditTextEmpty(edtEpidermis) ||
                        !isEditTextEmpty(edtSkinOtherFinding)) {
                    return true;
                }
                // This is the only path that returns false. It needs the general, dental, eye and
                // respiratory boxes all unchecked, the vision group and the ear/skin group each
                // blank, and the respiratory text empty. The dental and general other-finding
                // texts are checked with the general group.
                if (!anyChecked(chkBlockages, chkWheezing, chkAnenoids, chkLymphNodes, chkTonsils) && isEditTextEmpty(edtRespiratoryOther)) {
                    return false;
                }
            }
        }
        // Reached whenever any general or dental box is checked, or when an eye box is checked and
        // the ear/skin group is blank.
        return true;
    }

    // Helper function to check if any CheckBox is checked
    private boolean anyChecked(CheckBox... checkBoxes) {
        // Stops at the first checked box. Called with no boxes at all, it returns false.
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        // Every @BindView id above must exist in this layout, because ButterKnife.bind in onCreate
        // looks them up in the content view.
        return com.calveren.R.layout.activity_issue_health_card;
    }


    // Student Details
    protected void loadStudents() {
        // The network check comes before the dialog is shown, so being offline leaves no dialog
        // open.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(com.calveren.R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {

            // ClassId is the current selectedClassId. When the class placeholder is selected, this
            // is the placeholder's id.
            JsonObject params = new JsonObject();
            params.addProperty("DbCon", PrefUtils.getDbCon(this));
            params.addProperty("ClassId", selectedClassId);

            // The call is asynchronous. The try around it only covers building and enqueuing the
            // request, and the callbacks run later, outside it.
            ApiClient.getInstance(this).getApiService().getStudents(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The reply is read as an object with a Status string, a Students array and a
                    // Message string. Only a case-insensitive "Success" status fills the spinner.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // When Students is a JSON null, the spinner is left as the class
                            // listener left it, already emptied.
                            if (!response.body().get("Students").isJsonNull()) {
                                JsonArray studentArray = response.body().getAsJsonArray("Students");
                                // Lenient parsing, with BooleanTypeAdapter registered for
                                // primitive boolean fields, is used to turn each array element
                                // into a Student.
                                Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                                ArrayList<Student> studentList = new ArrayList<>();
                                // With an empty array the spinner is emptied, so no student of
                                // the class chosen before stays selected.
                                if (studentArray.size() > 0) {
                                    // The placeholder goes in at position 0 with id -1. A spinner
                                    // showing it, or a user picking it, keeps selectedStudentId at
                                    // -1. For example, three students from the server give a list
                                    // of four entries.
                                    Student student = new Student();
                                    student.setTitle("Select All");
                                    student.setName("Select Student");
                                    student.setId(-1);
                                    student.setChecked(false);
                                    studentList.add(student);
                                    for (int loop = 0; loop < studentArray.size(); loop++) {
                                        final Student studentItem = gson.fromJson(studentArray.get(loop).getAsJsonObject(), Student.class);
                                        // Every loaded student, like the placeholder, starts
                                        // unchecked.
                                        studentItem.setChecked(false);
                                        studentList.add(studentItem);
                                    }

                                    // Load in spinner
                                    mSpnStudentName.setAdapter(new StudentSpinnerAdapter(IssueHealthCardActivity.this, android.R.layout.simple_spinner_dropdown_item, studentList));
                                } else {
                                    mSpnStudentName.setAdapter(null);
                                    selectedStudentId = -1;
                                }
                            }
                        } else {
                            Toast.makeText(IssueHealthCardActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(IssueHealthCardActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }

                    // Reached after every onResponse branch, so the dialog closes whether the
                    // reply was a success, a server error or an HTTP error.
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(IssueHealthCardActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network errors or an unparsable reply land here. The spinner is not touched.
                    Toast.makeText(IssueHealthCardActivity.this, getString(com.calveren.R.string.not_responding), Toast.LENGTH_SHORT).show();

                    if (progressDialog != null) {
                        progressDialog.dismissDialog(IssueHealthCardActivity.this);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons share one handler, and the view id chooses the action.
     */
    @OnClick({com.calveren.R.id.btnCancel, com.calveren.R.id.btnSave})
    public void OnClik(View v) {
        switch (v.getId()) {
            case com.calveren.R.id.btnCancel:
                // Closes the screen without saving or asking. Whatever was typed is lost.
                finish();
                break;
            case com.calveren.R.id.btnSave:
                // Form content is checked before the class and student choice. With an empty form
                // and no student, only the "fill/select" message shows.
                if (isFormValid()) {
                    if (isClassAndStudentSelected()) {
                        // Proceed with submission
                        submitHealthCard();
                    }
                } else {
                    Snackbar.make(mChkBrokenTeeth, "Please fill/select atleast one value.", Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on. This screen starts no activity for a result itself.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, so that the content view holding the bound ids is
        // already in place.
        ButterKnife.bind(this);

        // The up arrow and the "Health Card" title are set only when the base class reports a
        // toolbar.
        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, com.calveren.R.drawable.ic_up));
            getSupportActionBar().setTitle("Health Card");
        }

        // Must come before loadClasses, which calls show() on it.
        progressDialog = new LoadingDialog(this, "Please wait...");

        // Classes are fetched once for each creation of the activity. Students are fetched later,
        // from the class listener.
        loadClasses();

        mSpnClassName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item is cast to ClassItem, so the class spinner must only hold
                // ClassItem entries, as ClassSpinnerAdapter does.
                ClassItem selectedClass = (ClassItem) parent.getSelectedItem();
                selectedClassId = selectedClass.getId();
                // The students of the class before go at once, whatever the new load answers.
                selectedStudentId = -1;
                mSpnStudentName.setAdapter(null);
                loadStudents();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpnStudentName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the "Select Student" placeholder sets the id back to -1, so Save then
                // stops with "Please select student."
                Student studentItem = (Student) parent.getSelectedItem();
                selectedStudentId = studentItem.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    // Issue Health Card
    protected void submitHealthCard() {
        // The network check again runs before the dialog, so offline saves leave nothing open.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(com.calveren.R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {

            // Every check box goes in as a boolean and every text field as its raw string,
            // untrimmed. For example, a hair field holding two spaces counts as empty in
            // isFormValid but is sent as two spaces.
            JsonObject params = new JsonObject();
            params.addProperty("DbCon", PrefUtils.getDbCon(this));
            params.addProperty("Dental_BrokenTeeth", mChkBrokenTeeth.isChecked());
            params.addProperty("Dental_Cavity", mChkCavity.isChecked());
            params.addProperty("Dental_Gingivities", mChkGingivities.isChecked());
            params.addProperty("Dental_Malocclusion", mChkMalocclusion.isChecked());
            params.addProperty("Dental_MissingTeeth", mChkMissingTeeth.isChecked());
            params.addProperty("Dental_OtherFindings", mEdtDentalOtherFindings.getText().toString());
            params.addProperty("Dental_Plaque", mChkPlaque.isChecked());
            params.addProperty("Dental_RootStumps", mChkRootStump.isChecked());
            params.addProperty("Ent_ExternalEar", edtExternalEar.getText().toString());
            params.addProperty("Ent_InternalEar", edtInternalEar.getText().toString());
            params.addProperty("Eye_Conjuctiva", chkConjunctiva.isChecked());
            params.addProperty("Eye_Cornea", chkCornea.isChecked());
            params.addProperty("Eye_LeftEyeVision", mEdtLeftEye.getText().toString());
            params.addProperty("Eye_RightEyeVision", mEdtRightEye.getText().toString());
            params.addProperty("Eye_Squint", mEdtSquint.getText().toString());
            params.addProperty("Gen_Anemia", mChkAnemia.isChecked());
            params.addProperty("Gen_Hair", mEdtHair.getText().toString());
            params.addProperty("Gen_Height", mEdtHeight.getText().toString());
            params.addProperty("Gen_Nails", mChkNail.isChecked());
            params.addProperty("Gen_OtherFindings", mEdtGeneralOtherFinding.getText().toString());
            params.addProperty("Gen_Weight", mEdtWeight.getText().toString());
            // HealthCardId is -1 on every save from this screen.
            params.addProperty("HealthCardId", -1);
            params.addProperty("Respi_Adenoids", chkAnenoids.isChecked());
            params.addProperty("Respi_Blockages", chkBlockages.isChecked());
            params.addProperty("Respi_LymphNodes", chkLymphNodes.isChecked());
            params.addProperty("Respi_Other", edtRespiratoryOther.getText().toString());
            params.addProperty("Respi_Tonsils", chkTonsils.isChecked());
            params.addProperty("Respi_Wheezing", chkWheezing.isChecked());
            params.addProperty("Skin_Epidermis", edtEpidermis.getText().toString());
            params.addProperty("Skin_OtherSkin", edtSkinOtherFinding.getText().toString());
            // When reached from Save, isClassAndStudentSelected has already made sure this is not
            // -1.
            params.addProperty("StudentId", selectedStudentId);

            // Asynchronous, like the loads. The dialog shown above is closed only in these
            // callbacks.
            ApiClient.getInstance(this).getApiService().saveHealthCard(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // On success the server's message shows in a Snackbar and the form
                            // keeps its values. Pressing Save again posts the same findings once
                            // more.
                            Snackbar.make(mEdtDentalOtherFindings, response.body().get("Message").getAsString(), Snackbar.LENGTH_SHORT).show();
                        } else {
                            // A non-success status shows the server's Message in a Toast. The HTTP
                            // branch below uses the response's own message instead.
                            Toast.makeText(IssueHealthCardActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(IssueHealthCardActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }

                    if (progressDialog != null) {
                        progressDialog.dismissDialog(IssueHealthCardActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(IssueHealthCardActivity.this, getString(com.calveren.R.string.not_responding), Toast.LENGTH_SHORT).show();

                    if (progressDialog != null) {
                        progressDialog.dismissDialog(IssueHealthCardActivity.this);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Class Details
    protected void loadClasses() {

        // This check returns before the dialog is created or shown. When offline, the class
        // spinner stays without an adapter and no student load follows.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(com.calveren.R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JsonObject params = new JsonObject();
            params.addProperty("DbCon", PrefUtils.getDbCon(this));
            params.addProperty("Id", -1);
            params.addProperty("CategoryId", -1);


            // The dialog is shown only after the parameters are built. Every branch of both
            // callbacks below dismisses it.
            progressDialog.show();
            ApiClient.getInstance(this).getApiService().getClasses(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray classArray = response.body().getAsJsonArray("Classes");
                                ArrayList<ClassItem> classListItems = new ArrayList<>();
                                // The placeholder built from "Select Class" and -1 is always at
                                // position 0. The adapter draws it by name instead of class and
                                // section.
                                classListItems.add(new ClassItem("Select Class", -1));
                                // With an empty Classes array the adapter is not replaced, so the
                                // spinner keeps what it had. On the first load that means nothing
                                // to select.
                                if (classArray.size() > 0) {
                                    Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                                    for (int i = 0; i < classArray.size(); i++) {
                                        classListItems.add(gson.fromJson(classArray.get(i).getAsJsonObject(), ClassItem.class));
                                    }

                                    // Setting the adapter selects position 0, the placeholder. A
                                    // real class then has to be picked to load its students.
                                    mSpnClassName.setAdapter(new ClassSpinnerAdapter(IssueHealthCardActivity.this, android.R.layout.simple_spinner_dropdown_item, classListItems));
                                }

                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(IssueHealthCardActivity.this);
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(IssueHealthCardActivity.this);
                                }
                                // The dialog is dismissed before the server's Message Toast, as in
                                // the other failure branches.
                                Toast.makeText(IssueHealthCardActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(IssueHealthCardActivity.this);
                            }
                            Toast.makeText(IssueHealthCardActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(IssueHealthCardActivity.this);
                        }
                        Toast.makeText(IssueHealthCardActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(IssueHealthCardActivity.this);
                    }
                    Toast.makeText(IssueHealthCardActivity.this, getString(com.calveren.R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws each class through getSpinnerView, both in the closed spinner and in the drop-down.
     * The list is indexed directly by position.
     */
    public class ClassSpinnerAdapter extends ArrayAdapter<ClassItem> {

        /**
         * Holds the same list reference that was handed to the ArrayAdapter constructor, so
         * positions here match the adapter's own items.
         */
        ArrayList<ClassItem> items;

        public ClassSpinnerAdapter(Context context, int textViewResourceId, ArrayList<ClassItem> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getSpinnerView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getSpinnerView(position, convertView, parent);
        }

        public View getSpinnerView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is never reused. The layout
            // inflater is the outer activity's, because this is an inner class.
            View customView = getLayoutInflater().inflate(android.R.layout.simple_spinner_item, parent, false);

            TextView tvName = customView.findViewById(android.R.id.text1);

            // Position 0 is the placeholder and shows its name. Any other entry shows class and
            // section joined by a dash, for example class "5" and section "A" give "5-A".
            if (position == 0) {
                tvName.setText(items.get(position).getName());
            } else {
                String className = items.get(position).getClassName() + "-" + items.get(position).getSection();
                tvName.setText(className);
            }

            return customView;
        }
    }

    /**
     * Same drawing scheme as ClassSpinnerAdapter, except that every entry, placeholder included,
     * shows its display name.
     */
    public class StudentSpinnerAdapter extends ArrayAdapter<Student> {

        ArrayList<Student> items;

        public StudentSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Student> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getSpinnerView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getSpinnerView(position, convertView, parent);
        }

        public View getSpinnerView(int position, View convertView, ViewGroup parent) {
            // As in the class adapter, a new view is inflated on each call from the activity's
            // inflater, and convertView is ignored.
            View customView = getLayoutInflater().inflate(android.R.layout.simple_spinner_item, parent, false);

            TextView tvName = customView.findViewById(android.R.id.text1);

            // Position 0 is the placeholder built in loadStudents. Its display name comes from the
            // same Student getter as the real entries.
            tvName.setText(items.get(position).getDisplayName());

            return customView;
        }
    }


}
