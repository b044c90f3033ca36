/*
 * Binds two library books into a RecyclerView and checks the dash-labelled lines of the first. A
 * book with an empty return date hides the return line, and a row tap passes the book to the
 * listener.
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
import com.calveren.model.LibraryBook;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs under Robolectric directly rather than through ServerTest, since no server or sign-in is
 * involved.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryDataAdapterTest {
    @Test
    public void showsBooksWithTheReturnDateOnlyWhenReturned() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<String> clicked = new ArrayList<>();
        // The listener records each clicked book's code, so a tap on the second row yields "B-22".
        LibraryDataAdapter adapter = new LibraryDataAdapter((v, book) -> clicked.add(book.getBookCode()));
        list.setAdapter(adapter);
        Gson gson = new Gson();
        adapter.addItems(List.of(
                gson.fromJson("{BookName:'Wings of Fire',BookCode:'B-17',DateOfIssue:'Jan 05, 2026',DateOfReturn:'Jan 20, 2026'}", LibraryBook.class),
                gson.fromJson("{BookName:'Malgudi Days',BookCode:'B-22',DateOfIssue:'Feb 02, 2026',DateOfReturn:''}", LibraryBook.class)));

        View first = row(list, 0);
        View second = row(list, 1);
        assertEquals("Book Name - Wings of Fire", ((TextView) first.findViewById(R.id.txt_book_name)).getText().toString());
        assertEquals("Book Code - B-17", ((TextView) first.findViewById(R.id.txt_book_code)).getText().toString());
        assertEquals("Date of issue - Jan 05, 2026", ((TextView) first.findViewById(R.id.txt_date_of_issue)).getText().toString());
        assertEquals("Date of return - Jan 20, 2026", ((TextView) first.findViewById(R.id.txt_date_of_return)).getText().toString());
        // An empty DateOfReturn string hides the return line altogether instead of showing a bare
        // label.
        assertEquals(View.GONE, second.findViewById(R.id.txt_date_of_return).getVisibility());

        second.performClick();
        assertEquals(List.of("B-22"), clicked);
    }
}
