/*
 * A note editor screen that fills an EditText from the incoming intent, keeps the id of the note
 * it came from, and offers saving, speech input and a grammar check. saveNote updates the stored
 * row through DatabaseHandler when noteID is positive, and otherwise inserts a row and keeps its
 * id so the next save updates it. Back does not leave directly but sends the text to
 * RequestThread. On success resultFetched finishes this screen and opens GrammarResult with the
 * JSON, text, language and note id. On failure the user stays here and sees a toast.
 */
package coder.genuine.com.grammarchecker.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import coder.genuine.com.grammarchecker.R;
import coder.genuine.com.grammarchecker.constants.BasicConstants;
import coder.genuine.com.grammarchecker.listeners.ResultFetchCompleteListener;
import coder.genuine.com.grammarchecker.notes.database.DatabaseHandler;
import coder.genuine.com.grammarchecker.request.RequestThread;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONObject;

/**Editable users field
 * @useMethods - Editing text
 */

public class Editor_Activity extends AppCompatActivity implements ResultFetchCompleteListener {

    private AdView mAdView;

    private EditText editor;
    /**
     * -1 when no note was passed in or saved yet; only values above 0 count as an existing note.
     */
    private int noteID;

    /**
     * This request code marks speech results in onActivityResult.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 10100;

    //**Event handler for Activity creation
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_);
        setTitle("Spellogram Editor");
        editor = findViewById(R.id.editor_input_field);
        //APPLY_INTENT
        SpannableString previousError = new SpannableString(getIntent().getStringExtra(BasicConstants.TEXT_KEY));
        editor.setText(previousError);
        // Without a note extra noteID is -1, so the first save inserts a new row.
        noteID = getIntent().getIntExtra(BasicConstants.NOTE_KEY, -1);
        //Ad-Building

        loadAd();
    }

    //**Building top bar items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editor_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, handled or not, is reported as consumed by the return value below.
        switch (item.getItemId()) {
            case R.id.menu_edit_saveNote:
                saveNote();
                break;

            case R.id.menu_edit_voiceRecord:
                promptSpeechInput();
                break;
        }
        return true;
    }

    //**Building handler for Save Note option
    private void saveNote() {

        String content = editor.getText().toString();
        // Only text of length zero is rejected, so text made only of spaces is still saved.
        if (content.isEmpty()) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.activity_editor_), "Nothing to Save!", Snackbar.LENGTH_SHORT)
                    .setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
            snackbar.show();
            return;
        }
        // A new handler is opened for each save and closed at the end of the method, so the
        // database is open only during the save.
        DatabaseHandler handler = new DatabaseHandler(this);
        if (noteID > 0) {
            //UpdateMode here
            if (handler.updateNote(noteID, content))
                Snackbar.make(findViewById(R.id.activity_editor_), "Note Updated.", Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(findViewById(R.id.activity_editor_), "Error Occured", Snackbar.LENGTH_SHORT).show();
        } else {
            // The new note's id makes the next save an update of it.
            noteID = (int) handler.addNote(content);
            // On failure addNote returns -1, which leaves noteID at -1, so the next save tries
            // another insert instead of an update.
            if (noteID > 0) {
                Snackbar.make(findViewById(R.id.activity_editor_), "Note Saved", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(findViewById(R.id.activity_editor_), "Error Occured", Snackbar.LENGTH_SHORT).show();
            }
        }
        handler.close();
    }

    //**Back Button Handler
    @Override
    public void onBackPressed() {
        // Back runs a grammar check instead of closing the screen. The screen closes only when the
        // check succeeds and the result screen opens.
        doneEditing(null);
    }

    //**Method building the ad to be displayed [provided by GoogleMobileAds]
    private void loadAd() {
        mAdView = findViewById(R.id.banner_at_editor);
        final AdRequest adRequest = new AdRequest.Builder().build();
        // loadAd is called from onCreate on the UI thread, so this runnable runs at once.
        runOnUiThread(() -> {
            mAdView.loadAd(adRequest);
        });

    }

    //**Builds the event handler of doneButton
    //**WiL POST editTexts to server
    public void doneEditing(View view) {
        //Wil check Text nd Post to server
        String text = editor.getText().toString();
        // The language is read from a static field on MainActivity, which the result screen and
        // the speech prompt also use.
        RequestThread requestThread = new RequestThread(BasicConstants.baseURL, text, MainActivity.language, this);
        requestThread.setResultFetchCompleteListener(this);
        requestThread.execute();
    }

    //**Builds response class to the desired data format & Loads GrammarResult UI
    @Override
    public void resultFetched(JSONObject data, Boolean status) {

        if (status) {
            //Moving To GrammarResult Activity
            Intent intent = new Intent(this, GrammarResult.class);
            // resultFetched runs only after onPostExecute, where a true status means the JSON is
            // not null.
            intent.putExtra(BasicConstants.JSON_KEY, data.toString());
            intent.putExtra(BasicConstants.TEXT_KEY, editor.getText().toString());
            intent.putExtra(BasicConstants.LANG_KEY, MainActivity.language);
            // Passing the note id on lets the result screen return it when the user comes back to
            // edit, so saves there still update the same row.
            intent.putExtra(BasicConstants.NOTE_KEY, noteID);
            // finish is called before startActivity so the editor does not stay under the result
            // screen. finishActivity(0) also closes any activity this one started with request
            // code 0.
            finish();
            finishActivity(0);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Failed To Contact Server", Toast.LENGTH_SHORT).show();
        }
    }

    //**Responsible Starting Intent for Voice Recording
    public void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition uses the same language tag that is sent for grammar checks.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, MainActivity.language);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), "Speech to text not supported", Toast.LENGTH_SHORT).show();
        }
    }

    //**Responsible for taking desired String from the speech recognizer
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // The recognizer lists its results best first, so only the top result is used.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The spoken text is appended right after the current text with no space
                    // between them.
                    editor.setText(editor.getText() + result.get(0));
                }
                break;
            }
        }
    }
}
