/*
 * Robolectric tests that start the app through its launcher entry, follow LaunchActivity on to
 * MainActivity, and check the main screen: the language spinner, the new-text button, note order,
 * search, deleting a note, opening a note and the help popup. Tests that need notes write them
 * into the database before calling start(), so the main screen lists them when it opens.
 * MainActivity.language is a static field that outlives each start, so tests set it to null to see
 * what a start writes into it. idle(), waitFor() and snackbar() are inherited from AppTest.
 */
package coder.genuine.com.grammarchecker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coder.genuine.com.grammarchecker.LaunchActivity;
import coder.genuine.com.grammarchecker.R;
import coder.genuine.com.grammarchecker.constants.BasicConstants;
import coder.genuine.com.grammarchecker.notes.database.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends AppTest {

    /** Starts the app as the launcher does and follows LaunchActivity to the main screen. */
    private MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the package's launch intent points at LaunchActivity, so each test takes the
        // same entry path as a real launch.
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // LaunchActivity must finish itself after handing off, and the activity it starts next has
        // to be MainActivity.
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs queued main-thread work so the spinner and note list are filled before any
        // assertion reads them.
        idle();
        return main;
    }

    /** Stores notes with the given stamps, oldest first, before the app starts. */
    private static void storeNotes(String... contentAndStamp) {
        // Builds the app's own database handler and closes it before the raw inserts into NOTES in
        // the same database.
        new DatabaseHandler(Robolectric.setupActivity(Activity.class)).close();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("NOTE_DB", 0, null);
        // Arguments come in content and stamp pairs: ("a", "2020-…", "b", "2021-…") inserts at i =
        // 0 and i = 2. An odd count fails when it reads index i + 1.
        for (int i = 0; i < contentAndStamp.length; i += 2) {
            db.execSQL("INSERT INTO NOTES(content, stamp) VALUES(?, ?)", new Object[]{contentAndStamp[i], contentAndStamp[i + 1]});
        }
        db.close();
    }

    private static RecyclerView notes(Activity main) {
        return main.findViewById(R.id.noteRecyclerView);
    }

    private static String noteText(Activity main, int position) {
        // getChildAt counts laid-out row views, not adapter items, so it matches list position
        // only while the short list is unscrolled.
        return ((TextView) notes(main).getChildAt(position).findViewById(R.id.noteContent)).getText().toString();
    }

    @Test
    public void startShowsMainScreenWithTheLanguages() {
        MainActivity.language = null;
        MainActivity main = start();
        Spinner spinner = main.findViewById(R.id.languageSpinner);
        assertEquals(15, spinner.getCount());
        // language was reset to null just before, so this value comes from the start itself.
        assertEquals("en-US", MainActivity.language);
    }

    @Test
    public void chosenLanguageIsUsedAndShownAgainAtTheNextStart() {
        Spinner spinner = start().findViewById(R.id.languageSpinner);
        // In this list, position 3 is the entry whose code is en-GB.
        spinner.setSelection(3);
        idle();
        assertEquals("en-GB", MainActivity.language);

        // Clearing the static and starting again shows the choice is restored from storage, not
        // from the leftover field.
        MainActivity.language = null;
        spinner = start().findViewById(R.id.languageSpinner);
        assertEquals(3, spinner.getSelectedItemPosition());
        assertEquals("English (GB)", ((TextView) spinner.getSelectedView().findViewById(R.id.spinner_language_holder)).getText());
        assertEquals("en-GB", MainActivity.language);
    }

    @Test
    public void newTextButtonOpensAnEmptyEditor() {
        MainActivity main = start();
        main.findViewById(R.id.newTextButton).performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(Editor_Activity.class.getName(), editor.getComponent().getClassName());
        assertEquals("", editor.getStringExtra(BasicConstants.TEXT_KEY));
        // With no note id, the editor gets a new blank text rather than an existing note.
        assertFalse(editor.hasExtra(BasicConstants.NOTE_KEY));
    }

    @Test
    public void notesAreListedNewestFirst() {
        // Notes are inserted oldest first, so newest-first order has to come from the stamps and
        // not from insertion order.
        storeNotes("older", "2020-01-01 10:00:00", "newer", "2021-01-01 10:00:00");
        MainActivity main = start();
        assertEquals("newer", noteText(main, 0));
        assertEquals("older", noteText(main, 1));
    }

    @Test
    public void searchShowsOnlyMatchingNotes() throws Exception {
        storeNotes("Apples are red", "2020-01-01 10:00:00", "Bananas are yellow", "2021-01-01 10:00:00");
        MainActivity main = start();
        View searchLayout = main.findViewById(R.id.searchLayout);
        assertEquals(View.GONE, searchLayout.getVisibility());
        shadowOf(main).clickMenuItem(R.id.menu_searchNote);
        assertEquals(View.VISIBLE, searchLayout.getVisibility());

        ((EditText) main.findViewById(R.id.searchInput)).setText("APPLE");
        // The shown list changes only on the main thread, together with its notice to the view.
        for (int i = 0; i < 50 && notes(main).getAdapter().getItemCount() == 2; i++) {
            // For up to 50 × 10 ms, sleeping here never runs the main looper, so the count must
            // stay at 2 and the assertion below checks that the filter is not applied off the main
            // thread.
            Thread.sleep(10);
        }
        assertEquals(2, notes(main).getAdapter().getItemCount());
        // "APPLE" matches "Apples are red", so the search ignores case.
        waitFor(() -> notes(main).getAdapter().getItemCount() == 1);
        idle();
        assertEquals("Apples are red", noteText(main, 0));
    }

    @Test
    public void deleteRemovesTheNoteAfterConfirmation() {
        storeNotes("keep", "2020-01-01 10:00:00", "drop", "2021-01-01 10:00:00");
        MainActivity main = start();
        // Row 0 is "drop" because the newest note is listed first.
        notes(main).getChildAt(0).findViewById(R.id.removeNoteButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Note Deleted", snackbar(main));
        assertEquals(1, notes(main).getAdapter().getItemCount());
        assertEquals("keep", noteText(main, 0));
    }

    @Test
    public void tappedNoteOpensInTheEditorWithItsId() {
        storeNotes("first", "2020-01-01 10:00:00", "second", "2021-01-01 10:00:00");
        MainActivity main = start();
        notes(main).getChildAt(0).performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(Editor_Activity.class.getName(), editor.getComponent().getClassName());
        assertEquals("second", editor.getStringExtra(BasicConstants.TEXT_KEY));
        // "second" is the second row inserted, so the editor gets id 2.
        assertEquals(2, editor.getIntExtra(BasicConstants.NOTE_KEY, -1));
    }

    @Test
    public void helpButtonShowsThePopup() {
        MainActivity main = start();
        main.findViewById(R.id.helpButton).performClick();
        idle();
        // The latest popup window must be the app's CustomPopup, and it must be showing.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof CustomPopup);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
