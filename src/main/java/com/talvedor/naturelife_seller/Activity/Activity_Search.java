/*
 * Search entry screen backed by the SQLite table search_history, opened once in onCreate and
 * shared by every listener. It first lists the five newest history entries, then filters the
 * history by substring on each edit of the field. Submitting, with the go button or the keyboard
 * search action, stores the term once, writes it to the "searchdetails" preferences with the other
 * filter keys blanked, and opens Activity_Search_Details. Tapping a history row puts its text into
 * the field, which runs the filter again.
 */
package com.talvedor.naturelife_seller.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Adapter.Adapter_Search;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.DbHelper;

import java.util.ArrayList;

public class Activity_Search extends AppCompatActivity implements Adapter_Search.onItemClick {

    EditText search_text;
    TextView go;
    ImageView back;
    RecyclerView recycler_view;
    String strsearchtopic;
    private SQLiteDatabase db;
    ArrayList<String> stringArrayList;
    private Adapter_Search.onItemClick mCallback;
    LinearLayout layoutmain;
    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // "en", a blank value and the literal "null" become an empty string. Any other code is
        // kept.
        locatelanguage = getSharedPreferences("language", MODE_PRIVATE).getString("language", "");

        if (locatelanguage.trim().length() != 0 && !locatelanguage.equals("null")) {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        } else {
            locatelanguage = "";
        }

        // setTheme has to come before super.onCreate. Positions outside 0 to 2 fall back to
        // theme0.
        int apply_style = getSharedPreferences("theme", MODE_PRIVATE).getInt("position", 0);
        if (apply_style == 0) {
            setTheme(R.style.theme0);
        } else if (apply_style == 1) {
            setTheme(R.style.theme1);
        } else if (apply_style == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // This single writable handle is used for every history query and insert on this screen.
        db = new DbHelper(this).getWritableDatabase();

        mCallback = this;

        //for call id,s elements...
        go = (TextView) findViewById(R.id.go);
        search_text = (EditText) findViewById(R.id.search_text);
        back = (ImageView) findViewById(R.id.back);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        layoutmain = (LinearLayout) findViewById(R.id.layoutmain);

        apply_theme();

        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        //for set edit text filled...
        search_text.setText(strsearchtopic);
        search_text.setFocusable(true);
        search_text.requestFocus();

        //back button...
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before leaving, so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                onBackPressed();
            }
        });

        //go button...
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only shows an error, and nothing is stored or opened.
                if (!search_text.getText().toString().equals("") && search_text.getText().toString() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    strsearchtopic = search_text.getText().toString();
                    // The exact-match lookup keeps history free of repeats. Submitting "rice"
                    // twice leaves one row.
                    Cursor searchinsertcursor = db.rawQuery("SELECT * FROM search_history WHERE history = ?", new String[]{strsearchtopic});
                    if (searchinsertcursor.getCount() == 0) {
                        ContentValues contentvalues = new ContentValues();
                        contentvalues.put("history", search_text.getText().toString());
                        db.insert("search_history", null, contentvalues);
                    }
                    searchinsertcursor.close();

                    // The search term is saved, and the other filter keys are set to empty
                    // strings, so values left by an earlier search are overwritten.
                    SharedPreferences.Editor editor = getSharedPreferences("searchdetails", MODE_PRIVATE).edit();
                    editor.putString("search", "" + strsearchtopic);
                    editor.putString("certified", "");
                    editor.putString("distance", "");
                    editor.putString("latitude", "");
                    editor.putString("longitude", "");
                    editor.putString("price", "");
                    editor.putString("rating", "");
                    editor.putString("offer", "");
                    editor.commit();
                    // This activity is not finished, so going back from the results returns here.
                    startActivity(new Intent(Activity_Search.this, Activity_Search_Details.class));
                } else {
                    search_text.setError(getString(R.string.enter_something));
                }
            }
        });


        //search text change to update list
        search_text.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change to the field, including setText from onClickedItem.
                strsearchtopic = search_text.getText().toString();
                stringArrayList = new ArrayList<>();
                // The LIKE pattern matches the term anywhere, so "ri" finds both "rice" and
                // "apricot". Results are ordered by id, highest first, and there is no five-row
                // limit here. A % or _ typed by the user also acts as a wildcard.
                Cursor searchcursor2 = db.rawQuery("SELECT * FROM search_history WHERE history LIKE ? ORDER BY id DESC", new String[]{"%" + strsearchtopic + "%"});
                Log.e("data_inserted2", String.valueOf(searchcursor2.getCount()));
                // Checking the count first keeps the do-while loop from reading a row on an empty
                // cursor.
                if (searchcursor2.getCount() > 0) {
                    searchcursor2.moveToFirst();
                    do {
                        String verify_seller = searchcursor2.getString(searchcursor2.getColumnIndex("history"));
                        stringArrayList.add(verify_seller);
                    } while (searchcursor2.moveToNext());
                }
                searchcursor2.close();
                // A fresh adapter is attached on every edit, with no diffing.
                Adapter_Search adapter_search = new Adapter_Search(Activity_Search.this, stringArrayList, mCallback);
                recycler_view.setAdapter(adapter_search);
            }
        });

        //when it is a search action then we can click from keyboard also
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Only the keyboard's search action is handled. It returns true to consume that
            // action, and every other action gets false so default handling still runs.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!search_text.getText().toString().equals("") && search_text.getText().toString() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        strsearchtopic = search_text.getText().toString();
                        Cursor searchinsertcursor = db.rawQuery("SELECT * FROM search_history WHERE history = ?", new String[]{strsearchtopic});
                        if (searchinsertcursor.getCount() == 0) {
                            ContentValues contentvalues = new ContentValues();
                            contentvalues.put("history", search_text.getText().toString());
                            db.insert("search_history", null, contentvalues);
                        }
                        searchinsertcursor.close();

                        SharedPreferences.Editor editor = getSharedPreferences("searchdetails", MODE_PRIVATE).edit();
                        editor.putString("search", "" + strsearchtopic);
                        editor.putString("certified", "");
                        editor.putString("distance", "");
                        editor.putString("latitude", "");
                        editor.putString("longitude", "");
                        editor.putString("price", "");
                        editor.putString("rating", "");
                        editor.putString("offer", "");
                        editor.commit();
                        startActivity(new Intent(Activity_Search.this, Activity_Search_Details.class));
                    } else {
                        search_text.setError(getString(R.string.enter_something));
                    }
                    handled = true;
                }
                return handled;
            }
        });

        //for history list
        stringArrayList = new ArrayList<>();
        Cursor searchcursor2 = db.rawQuery("SELECT * FROM search_history ORDER BY id DESC", null);
        Log.e("data_inserted2", String.valueOf(searchcursor2.getCount()));
        if (searchcursor2.getCount() > 0) {
            searchcursor2.moveToFirst();
            int cnt = 0;
            do {
                String verify_seller = searchcursor2.getString(searchcursor2.getColumnIndex("history"));
                if (cnt < 5) {
                    stringArrayList.add(verify_seller);
                }
                cnt++;
            } while (searchcursor2.moveToNext());
        }
        searchcursor2.close();
        Adapter_Search adapter_search = new Adapter_Search(Activity_Search.this, stringArrayList, mCallback);
        recycler_view.setAdapter(adapter_search);
    }

    @Override
    public void onClickedItem(int position, String url, int from) {
        // Setting the text fires afterTextChanged, so the list is filtered down to entries
        // containing the tapped term. Other from values are ignored.
        if (from == 1) {
            search_text.setText(url);
        }
    }


    /**
     * The go button text gets bg and the main layout background gets bg_secondary, each with a hex
     * default. A malformed stored color makes parseColor throw.
     */
    private void apply_theme() {

        SharedPreferences shared_theme = getSharedPreferences("theme", MODE_PRIVATE);
        int position = shared_theme.getInt("position", 0);
        String bg = shared_theme.getString("bg", "#007409");
        String bg_secondary = shared_theme.getString("bg_secondary", "#d0f8ce");
        String text = shared_theme.getString("text", "#000000");
        String text_secondary = shared_theme.getString("text_secondary", "#FFFFFF");
        String button = shared_theme.getString("button", "#007409");
        String button_secondary = shared_theme.getString("button_secondary", "#2a36b1");

        go.setTextColor(Color.parseColor(bg));
        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));
    }
}
