/*
 * Builds the main screen. It asks Requester to load the server's language list, and Requester's
 * listener call Complete fills the spinner with it. It also places the notes list fragment, which
 * calls loadNote when a note is tapped. The chosen language's long code lives in the static
 * language field, read by the editor. Its spinner position is kept in default shared preferences
 * so the choice outlasts restarts. The editor opens either empty or with a note's content and id.
 */
package coder.genuine.com.grammarchecker.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import coder.genuine.com.grammarchecker.R;
import coder.genuine.com.grammarchecker.adapters.SpinnerAdapter;
import coder.genuine.com.grammarchecker.constants.BasicConstants;
import coder.genuine.com.grammarchecker.languages.Requester;
import coder.genuine.com.grammarchecker.languages.SupportedLanguage;
import coder.genuine.com.grammarchecker.listeners.LanguageLoadCompleteListener;
import coder.genuine.com.grammarchecker.notes.Note;
import coder.genuine.com.grammarchecker.notes.NoteActivity;

import java.util.Arrays;

/**Main screen
 * @useMethods - choosing the language, starting a new text, notes, help
 */
public class MainActivity extends AppCompatActivity implements LanguageLoadCompleteListener, LoadNoteInterface {

    //**Long code of the chosen language; the editor checks in it
    public static String language = "auto";

    private Spinner languageSpinner;
    private SpinnerAdapter spinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        languageSpinner = findViewById(R.id.languageSpinner);
        Requester requester = new Requester(this);
        requester.setLanguageLoadCompleteListener(this);
        requester.loadLanguages();
        //Notes list, handed this activity to open a tapped note
        NoteActivity noteActivity = new NoteActivity();
        noteActivity.setLoadNoteInterface(this);
        // replace leaves exactly one notes fragment in the container each time onCreate runs.
        getFragmentManager().beginTransaction().replace(R.id.noteContainer, noteActivity).commit();
    }

    //**Fills the spinner and restores the last choice
    @Override
    public void Complete(SupportedLanguage[] supportedLanguages) {
        spinnerAdapter = new SpinnerAdapter(Arrays.asList(supportedLanguages), this);
        languageSpinner.setAdapter(spinnerAdapter);
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Restores the saved position, or 0 (the first language) when none was saved. Until the
        // listener below fires, language keeps its earlier value, which starts as auto.
        languageSpinner.setSelection(settings.getInt(BasicConstants.SPINNER_SHARED_KEY, 0));
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the item's display name back to its long code through the adapter. Only the
                // position is saved, not the code, so if the server's list order changes, the next
                // start restores whichever language sits at that index.
                language = spinnerAdapter.getCode(spinnerAdapter.getItem(position).getName());
                settings.edit().putInt(BasicConstants.SPINNER_SHARED_KEY, position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //**New text button
    public void newText(View view) {
        Intent intent = new Intent(this, Editor_Activity.class);
        // An empty text and no NOTE_KEY mark a new, unsaved text, unlike loadNote.
        intent.putExtra(BasicConstants.TEXT_KEY, "");
        startActivity(intent);
    }

    //**Help button
    public void showHelp(View view) {
        // Opens the help popup under the button with its right edge lined up to the button's right
        // edge and no extra offset.
        new CustomPopup(this).showOnAnchor(view, RelativePopupWindow.BELOW, RelativePopupWindow.ALIGN_RIGHT, 0, 0);
    }

    //**Opens a tapped note in the editor
    @Override
    public void loadNote(Note note) {
        Intent intent = new Intent(this, Editor_Activity.class);
        intent.putExtra(BasicConstants.TEXT_KEY, note.getContent());
        // The note id is cast to int and passed as an int extra under NOTE_KEY.
        intent.putExtra(BasicConstants.NOTE_KEY, (int) note.getId());
        startActivity(intent);
    }
}
