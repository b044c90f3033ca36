package com.calveren.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

public class InventoryItemAdapterTest extends ServerTest {
    private final List<String> clicked = new ArrayList<>();

    private static String text(RecyclerView list, int row, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static View view(RecyclerView list, int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void showsIssuedItemsAndOpensTheAttachment() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        InventoryItemAdapter adapter = new InventoryItemAdapter(activity, (v, item, pos) -> clicked.add(item.getItemName() + "@" + pos));
        list.setAdapter(adapter);
        Gson gson = new Gson();
        adapter.addItems(List.of(
                gson.fromJson("{ItemName:'Notebook',Quantity:2,Amount:'0',ItemType:'Issue',IssueDate:'Jan 05 2026 10:30AM',StudentName:'Riya Kapoor',AdmNo:'A101',ClassName:'VI-A',Remarks:'Term 1',Attachment:'nb.jpg'}", InventoryItem.class),
                gson.fromJson("{ItemName:'Chalk',Quantity:10,Amount:'50',ItemType:'Consume',IssueDate:'Feb 11 2026 09:05AM',StudentName:''}", InventoryItem.class)));

        assertEquals("Item Name: Notebook", text(list, 0, R.id.txtItemName));
        assertEquals("Quantity: 2", text(list, 0, R.id.txtQuantity));
        assertEquals("Issue Date: Jan 05 2026 10:30AM", text(list, 0, R.id.txtIssueDate));
        assertEquals("Student Name: Riya Kapoor-A101", text(list, 0, R.id.txtStudentName));
        assertEquals("Class Name: VI-A", text(list, 0, R.id.txtClass));
        assertEquals("Remarks: Term 1", text(list, 0, R.id.txtRemarks));
        assertEquals("Amount: 50", text(list, 1, R.id.txtAmount));
        assertEquals(View.GONE, view(list, 1, R.id.txtStudentName).getVisibility());
        assertEquals(View.GONE, view(list, 1, R.id.txtAttachment).getVisibility());

        view(list, 0, R.id.txtAttachment).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), started.getComponent().getClassName());
        assertEquals(List.of(server.baseUrl() + "IssueItemImages/GVS/nb.jpg"), started.getStringArrayListExtra("shivalikradiance.intent.extra.IMAGES"));
        assertEquals(0, started.getIntExtra(AppUtils.EXTRA_POSITION, -1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(List.of("Chalk@1"), clicked);
    }
}
