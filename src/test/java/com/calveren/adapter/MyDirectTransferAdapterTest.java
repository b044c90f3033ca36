/*
 * Checks that MyDirectTransferAdapter shows the class line according to each transfer's ClassName,
 * whether or not a student name is present.
 */
package com.calveren.adapter;

import static com.calveren.ui.TimeTableActivityTest.row;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.DirectTransfer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDirectTransferAdapterTest {
    @Test
    public void theClassLineFollowsTheClassNameNotTheStudentName() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // A null listener works here because no row is clicked.
        MyDirectTransferAdapter adapter = new MyDirectTransferAdapter(null);
        list.setAdapter(adapter);
        Gson gson = new Gson();
        // The first transfer has only a student name and the second only a class name, so each row
        // must hide the line whose field is missing.
        adapter.addItems(List.of(
                gson.fromJson("{StudentName:'Riya Kapoor',PaymentDate:'11/28/2026 12:00:00 AM'}", DirectTransfer.class),
                gson.fromJson("{ClassName:'VII-B',PaymentDate:'12/02/2026 12:00:00 AM'}", DirectTransfer.class)));

        View first = row(list, 0);
        View second = row(list, 1);
        assertEquals(View.GONE, first.findViewById(R.id.txtClassName).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.txtStudentName).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.txtClassName).getVisibility());
        // The visible class line reads "Class Name: " followed by the value.
        assertEquals("Class Name: VII-B", ((TextView) second.findViewById(R.id.txtClassName)).getText().toString());
    }
}
