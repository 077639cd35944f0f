/*
 * Drives Editor_Activity, built straight from an intent holding text and an optional note id,
 * against the shared test server. The tests follow the text out to the server and on to the result
 * screen, into the notes database, and in from the speech recognizer.
 */
package coder.genuine.com.grammarchecker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import coder.genuine.com.grammarchecker.R;
import coder.genuine.com.grammarchecker.constants.BasicConstants;
import coder.genuine.com.grammarchecker.notes.database.DatabaseHandler;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class EditorTest extends AppTest {

    /**
     * A null noteId leaves out NOTE_KEY altogether, as for a new text; setup takes the activity
     * through to resumed.
     */
    private static Editor_Activity open(String text, Integer noteId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editor_Activity.class)
                .putExtra(BasicConstants.TEXT_KEY, text);
        if (noteId != null) {
            // Put as an int, the same form MainActivity.loadNote uses.
            intent.putExtra(BasicConstants.NOTE_KEY, (int) noteId);
        }
        return Robolectric.buildActivity(Editor_Activity.class, intent).setup().get();
    }

    private static String text(Activity editor) {
        return ((EditText) editor.findViewById(R.id.editor_input_field)).getText().toString();
    }

    @Test
    public void backSendsTheTextAndOpensTheResult() throws Exception {
        answer = TWO_MATCHES;
        Editor_Activity editor = open(TEXT, 4);
        // Confirms the editor's banner view is an AdView.
        assertTrue(editor.findViewById(R.id.banner_at_editor) instanceof AdView);
        editor.onBackPressed();
        // The check runs off the main thread, so waitFor keeps idling the looper until the result
        // screen has been started.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);

        // Sorting both sides makes the comparison independent of parameter order. TEXT appears raw
        // because the server decodes the form.
        assertEquals(Arrays.asList("text=" + TEXT, "language=en-US", "enabledOnly=false").stream().sorted().toList(),
                Arrays.stream(forms.get(0).split("&")).sorted().toList());
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(GrammarResult.class.getName(), result.getComponent().getClassName());
        assertEquals(TEXT, result.getStringExtra(BasicConstants.TEXT_KEY));
        assertEquals("en-US", result.getStringExtra(BasicConstants.LANG_KEY));
        // The note id 4 given to the editor must reach the result screen; the default -1 would
        // show it was lost.
        assertEquals(4, result.getIntExtra(BasicConstants.NOTE_KEY, -1));
        // The raw JSON answer travels on as a string extra.
        assertTrue(result.getStringExtra(BasicConstants.JSON_KEY).contains("Possible spelling mistake found."));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void serverErrorShowsToastAndKeepsTheEditor() throws Exception {
        status = 500;
        answer = "Error: internal error";
        Editor_Activity editor = open(TEXT, null);
        click(editor, "Check Grammar");
        // A 500 status must end in this toast, with exactly one request sent and the editor
        // neither moving on nor finishing.
        waitFor(() -> "Failed To Contact Server".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, forms.size());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void saveNoteStoresUpdatesAndRefusesEmptyText() {
        Editor_Activity editor = open("A new note", null);
        shadowOf(editor).clickMenuItem(R.id.menu_edit_saveNote);
        assertEquals("Note Saved", snackbar(editor));
        // Saving again updates the note just stored instead of adding another.
        ((EditText) editor.findViewById(R.id.editor_input_field)).setText("A new note, edited");
        shadowOf(editor).clickMenuItem(R.id.menu_edit_saveNote);

        // Each test starts with an empty database, so the note saved above has id 1. Opening with
        // id 1 rewrites that row, as the final query confirms.
        editor = open("An edited note", 1);
        shadowOf(editor).clickMenuItem(R.id.menu_edit_saveNote);
        assertEquals("Note Updated.", snackbar(editor));

        // Empty text is refused and writes nothing.
        editor = open("", null);
        shadowOf(editor).clickMenuItem(R.id.menu_edit_saveNote);
        assertEquals("Nothing to Save!", snackbar(editor));

        DatabaseHandler db = new DatabaseHandler(editor);
        // A single row shows the repeat save updated instead of inserting, and its content is the
        // last update.
        Cursor cursor = db.execQuery("SELECT content FROM NOTES");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("An edited note", cursor.getString(0));
        cursor.close();
        db.close();
    }

    @Test
    public void voiceInputAppendsTheFirstResultOrSaysItIsUnsupported() {
        Editor_Activity editor = open("Hello ", null);
        shadowOf(editor).clickMenuItem(R.id.menu_edit_voiceRecord);
        // The voice item starts the recognizer for a result, with en-US as its language, the value
        // setup stored.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("en-US", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two candidates come back, and only the first, world, is appended right after the
        // existing text, giving Hello world.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("world", "word")));
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        assertEquals("Hello world", text(editor));

        // With checkActivities(true), starting an activity that nothing handles fails, so the
        // recognizer intent finds no handler and the editor reports speech input as unsupported.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(editor).clickMenuItem(R.id.menu_edit_voiceRecord);
        assertEquals("Speech to text not supported", ShadowToast.getTextOfLatestToast());
    }
}
