/*
 * Binds three inventory items, issued or consumed, into a real RecyclerView and checks the
 * labelled text of each row. A rebound row must hide its student and attachment lines when the new
 * item lacks them. Tapping the attachment opens an image viewer with a URL built from the server's
 * base URL, and a row tap reaches the adapter's listener with its item and position.
 */
package com.calveren.adapter;

import static com.calveren.ui.TimeTableActivityTest.row;
import static com.calveren.ui.TimeTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.model.InventoryItem;
import com.calveren.ui.ImageSlideActivtiy;
import com.calveren.utils.AppUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ServerTest only for server.baseUrl(), from which the attachment URL is built.
 */
public class InventoryItemAdapterTest extends ServerTest {
    /**
     * Each row click adds the item name and adapter position joined by "@", so a tap on row 1
     * records "Chalk@1".
     */
    private final List<String> clicked = new ArrayList<>();

    @Test
    public void showsIssuedItemsAndOpensTheAttachment() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        InventoryItemAdapter adapter = new InventoryItemAdapter(activity, (v, item, pos) -> clicked.add(item.getItemName() + "@" + pos));
        list.setAdapter(adapter);
        Gson gson = new Gson();
        // Gson's fromJson on a String reads leniently, which allows the unquoted keys and
        // single-quoted values here; fields not given stay null.
        adapter.addItems(List.of(
                gson.fromJson("{ItemName:'Notebook',Quantity:2,Amount:'0',ItemType:'Issue',IssueDate:'Jan 05 2026 10:30AM',StudentName:'Riya Kapoor',AdmNo:'A101',ClassName:'VI-A',Remarks:'Term 1',Attachment:'nb.jpg'}", InventoryItem.class),
                gson.fromJson("{ItemName:'Chalk',Quantity:10,Amount:'50',ItemType:'Consume',IssueDate:'Feb 11 2026 09:05AM',StudentName:''}", InventoryItem.class),
                gson.fromJson("{ItemName:'Atlas',Quantity:1,Amount:'0',ItemType:'Issue',IssueDate:'Mar 02 2026 11:00AM',StudentName:'Kabir Rao',AdmNo:'A102',ClassName:'VI-A'}", InventoryItem.class)));

        assertEquals("Item Name: Notebook", text(row(list, 0), R.id.txtItemName));
        assertEquals("Quantity: 2", text(row(list, 0), R.id.txtQuantity));
        assertEquals("Issue Date: Jan 05 2026 10:30AM", text(row(list, 0), R.id.txtIssueDate));
        // The student line joins the name and the admission number with a hyphen.
        assertEquals("Student Name: Riya Kapoor-A101", text(row(list, 0), R.id.txtStudentName));
        assertEquals("Class Name: VI-A", text(row(list, 0), R.id.txtClass));
        assertEquals("Remarks: Term 1", text(row(list, 0), R.id.txtRemarks));
        assertEquals("Amount: 50", text(row(list, 1), R.id.txtAmount));
        // Rebinding one holder to other positions imitates recycling: each bind must reset
        // visibility, not only set it when a field is present.
        InventoryItemAdapter.ViewHolder recycled = (InventoryItemAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        adapter.onBindViewHolder(recycled, 2);   // reused for a student's item with no attachment
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.txtAttachment).getVisibility());
        adapter.onBindViewHolder(recycled, 1);   // a row of an issued item reused for one without a student
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.txtStudentName).getVisibility());
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.txtAttachment).getVisibility());
        // Binding position 0 again brings back the attachment line that the click below needs.
        adapter.onBindViewHolder(recycled, 0);

        row(list, 0).findViewById(R.id.txtAttachment).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), started.getComponent().getClassName());
        // The image URL is the server's base URL, then a fixed folder path, then the attachment
        // name. It is passed as a one-element list that opens at position 0.
        assertEquals(List.of(server.baseUrl() + "IssueItemImages/GVS/nb.jpg"), started.getStringArrayListExtra("shivalikradiance.intent.extra.IMAGES"));
        assertEquals(0, started.getIntExtra(AppUtils.EXTRA_POSITION, -1));

        // A tap on the whole row, not on a child view, is what reaches the listener.
        row(list, 1).performClick();
        assertEquals(List.of("Chalk@1"), clicked);
    }
}
