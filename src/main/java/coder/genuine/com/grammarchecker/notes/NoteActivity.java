/*
 * Shows saved notes in a searchable list and lets the user delete them. loadNotes reads every row
 * of the NOTES table, newest first, into Note objects and puts them in a new NoteAdapter, which it
 * wires to this fragment for deletion and to loadNoteInterface for opening a note. Typing in the
 * search box makes the adapter filter, and the search box stays hidden until the search menu item
 * shows it. A confirmed delete removes the row and then rebuilds the list by calling loadNotes
 * again.
 */
package coder.genuine.com.grammarchecker.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coder.genuine.com.grammarchecker.R;
import coder.genuine.com.grammarchecker.notes.database.DatabaseHandler;
import coder.genuine.com.grammarchecker.ui.LoadNoteInterface;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class NoteActivity extends Fragment implements NoteRemoveListener {
    RecyclerView mRecyclerView;
    View view;
    NoteAdapter adapter;
    /**
     * Only passed to the adapter when loadNotes runs, so it must be set before onCreateView, or
     * before a delete triggers a reload, for note clicks to work.
     */
    LoadNoteInterface loadNoteInterface;

    public void setLoadNoteInterface(LoadNoteInterface loadNoteInterface) {
        this.loadNoteInterface = loadNoteInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, Android never calls onCreateOptionsMenu or onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflates with the host activity's inflater rather than the one passed in; both add the
        // note_menu items to the same menu.
        getActivity().getMenuInflater().inflate(R.menu.note_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Only the search item has an action; it shows the search bar that initSearch hid.
        if (id == R.id.menu_searchNote)
        {
            LinearLayout searchLayout = view.findViewById(R.id.searchLayout);
            searchLayout.setVisibility(View.VISIBLE);
        }
        // Reports every item as handled, including ones this fragment does nothing for.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater,container, savedInstanceState);
        this.view = inflater.inflate(R.layout.activity_note, container, false);

        // Any exception from the view lookups, loading or parsing a stored timestamp is only
        // logged, and the view is still returned, possibly with an empty or unset list.
        try {
            mRecyclerView = view.findViewById(R.id.noteRecyclerView);
            loadNotes();
            initSearch();
        }
        catch (Exception e)
        {
            Log.e("MainActivity",e.getMessage());
        }

        return view;
    }

    private void initSearch()
    {
        EditText searchInput = view.findViewById(R.id.searchInput);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a new filter pass on the adapter; the adapter's own check
                // keeps only the newest text's results.
                adapter.filter(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LinearLayout searchLayout = view.findViewById(R.id.searchLayout);
        // The search bar starts hidden; the search menu item is the only way shown here to reveal
        // it.
        searchLayout.setVisibility(View.GONE);
    }

    private void loadNotes()
    {
        List<Note> list = new ArrayList<>();
        DatabaseHandler db = new DatabaseHandler(getActivity());
        // The row reads below assume column 0 is the integer id, column 1 the content and column 2
        // the stamp text.
        Cursor cursor = db.execQuery("SELECT * FROM NOTES ORDER BY stamp DESC");

        // The count check is needed because a do-while runs at least once and would read from an
        // empty cursor.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                // Timestamp.valueOf requires text like "2020-01-31 14:05:00" and throws
                // IllegalArgumentException for any other form.
                Timestamp timestamp = Timestamp.valueOf(cursor.getString(2));
                String content = cursor.getString(1);
                Integer id = cursor.getInt(0);
                list.add(new Note(id, timestamp, content));
                cursor.moveToNext();
            } while (cursor.isAfterLast() == false);
        }
        if (cursor != null)
            cursor.close();
        db.close();

        // Each call builds a fresh adapter from the database and replaces the old one, so any
        // search text typed earlier no longer applies to the shown list.
        adapter = new NoteAdapter(list, getActivity());
        adapter.setNoteRemoveListener(this);
        adapter.setLoadNoteInterface(loadNoteInterface);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(adapter);
        // Loading the list also hides the soft keyboard.
        clearFocus();
    }

    @Override
    public void doRemove(final Note note, final int position) {
        // Nothing is deleted unless the user confirms; "No" just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("Delete Note")
                .setMessage("Do you want to delete this note?")
                .setIcon(R.drawable.ic_warning_black_24dp)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DatabaseHandler db = new DatabaseHandler(getActivity());
                        // The id is an Integer, so the statement only ever contains a number;
                        // execAction's result decides which message is shown.
                        if(db.execAction("DELETE FROM NOTES where id = " + note.getId()))
                        {
                            Snackbar.make((getActivity().findViewById(R.id.activity_note)),"Note Deleted", Snackbar.LENGTH_LONG).show();
                            // Reloading rebuilds the adapter from the table, so the deleted note
                            // is gone from the new list.
                            loadNotes();
                            adapter.notifyItemRemoved(position);
                            adapter.dataSetChanged();
                        }
                        else
                        {
                            Snackbar.make((getActivity().findViewById(R.id.activity_note)),"Sorry. Delete failed", Snackbar.LENGTH_LONG).show();
                        }
                        // The handler is closed on both the success and the failure path.
                        db.close();
                    }})
                .setNegativeButton("No", null).show();
    }

    private void clearFocus() {
        // Only hides the keyboard when some view in the activity currently has focus; with none,
        // there is nothing to dismiss.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
