/*
 * Builds the result screen from an intent holding a server answer, TEXT, the language en-GB and
 * note id 7, then inspects the marked text, the issue cards with their replacement chips, and the
 * menu's error badge. Tests act on the screen as a user would: choosing replacements, tapping
 * cards, checking again against the shared server, reading, copying, sharing, editing and going
 * back. controller is kept so a test can later destroy the activity or change its configuration.
 */
package coder.genuine.com.grammarchecker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import coder.genuine.com.grammarchecker.LaunchActivity;
import coder.genuine.com.grammarchecker.R;
import coder.genuine.com.grammarchecker.constants.BasicConstants;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class GrammarResultTest extends AppTest {

    private ActivityController<GrammarResult> controller;

    private GrammarResult open(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrammarResult.class)
                .putExtra(BasicConstants.JSON_KEY, json)
                .putExtra(BasicConstants.TEXT_KEY, TEXT)
                .putExtra(BasicConstants.LANG_KEY, "en-GB")
                .putExtra(BasicConstants.NOTE_KEY, 7);
        // The idle runs whatever the activity posted to the main looper during setup, so the tests
        // read settled views.
        controller = Robolectric.buildActivity(GrammarResult.class, intent).setup();
        idle();
        return controller.get();
    }

    private static EditText text(GrammarResult result) {
        return result.findViewById(R.id.result_text_place);
    }

    private static RecyclerView cards(GrammarResult result) {
        return result.findViewById(R.id.recyclerResultView);
    }

    private static String cardText(GrammarResult result, int card, int id) {
        // card is an index among the laid-out card views, which here follow the answer's match
        // order.
        return ((TextView) cards(result).getChildAt(card).findViewById(id)).getText().toString();
    }

    private static RecyclerView chips(GrammarResult result, int card) {
        return cards(result).getChildAt(card).findViewById(R.id.possibleReplacements);
    }

    private static String badge(GrammarResult result) {
        // Idles first so any pending menu update shows the current count.
        idle();
        return ((TextView) result.getWindow().getDecorView().findViewById(R.id.error_count_on_menu)).getText().toString();
    }

    /** Asserts that exactly start to end is marked dark red, bold and struck through. */
    private static void assertMarked(GrammarResult result, int start, int end) {
        Spanned spanned = text(result).getText();
        // Exactly one colour span means only one match is still marked. The bold span is then
        // checked at start and the strikethrough span at end.
        ForegroundColorSpan[] colour = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, colour.length);
        assertEquals(result.getResources().getColor(R.color.darkRed), colour[0].getForegroundColor());
        assertEquals(start, spanned.getSpanStart(colour[0]));
        assertEquals(end, spanned.getSpanEnd(colour[0]));
        StyleSpan bold = spanned.getSpans(start, end, StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(start, spanned.getSpanStart(bold));
        assertEquals(end, spanned.getSpanEnd(spanned.getSpans(start, end, StrikethroughSpan.class)[0]));
    }

    /** Picks the menu's check again item, as its android:onClick wires it. */
    private static void checkAgain(GrammarResult result) {
        // Inflating into a throwaway MenuBuilder on the activity binds the item's onClick method.
        // performIdentifierAction then calls that method as a tap would.
        MenuBuilder menu = new MenuBuilder(result);
        result.getMenuInflater().inflate(R.menu.grammar_result_menu, menu);
        menu.performIdentifierAction(R.id.menu_check_again, 0);
    }

    private static Dialog successDialog() {
        // The latest dialog counts as the success dialog only while it is showing and contains
        // dialogDismisser.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.dialogDismisser) != null);
        return dialog;
    }

    @Test
    public void showsMarkedTextCardsAndBadge() {
        GrammarResult result = open(TWO_MATCHES);
        assertEquals(TEXT, text(result).getText().toString());
        Spanned spanned = text(result).getText();
        // There is one strikethrough per match, so TWO_MATCHES gives two.
        assertEquals(2, spanned.getSpans(0, spanned.length(), StrikethroughSpan.class).length);
        assertEquals(2, cards(result).getChildCount());
        assertEquals("Grammatical problem", cardText(result, 0, R.id.issueHeader));
        // The issue type grammar is shown with a capital first letter.
        assertEquals("Grammar", cardText(result, 0, R.id.issueType));
        assertEquals("Wrong form.", cardText(result, 0, R.id.issueMessage));
        // An empty short message gives way to the message.
        assertEquals("Possible spelling mistake found.", cardText(result, 1, R.id.issueHeader));
        assertEquals("Misspelling", cardText(result, 1, R.id.issueType));
        // Card 1 holds two chips, test and set, in answer order.
        assertEquals(2, chips(result, 1).getChildCount());
        assertEquals("set", ((TextView) chips(result, 1).getChildAt(1)).getText().toString());
        // The badge shows how many matches remain.
        assertEquals("2", badge(result));
    }

    @Test
    public void noMatchShowsTheSuccessDialogThatShares() {
        GrammarResult result = open(NO_MATCH);
        // An empty matches list opens the success dialog instead of cards.
        Dialog dialog = successDialog();
        dialog.findViewById(R.id.shareText).performClick();
        // Sharing goes through a chooser that wraps an intent carrying the text, and the dialog
        // closes afterwards.
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void replacementIsAppliedOnYesOnly() {
        // Set before opening because the field is static and would otherwise keep whatever earlier
        // tests left in it.
        BasicConstants.loadCount = 1;
        GrammarResult result = open(TWO_MATCHES);
        // Chip 0 of card 0 is These, and tapping it asks for confirmation before anything changes.
        chips(result, 0).getChildAt(0).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Replace 'This' with 'These'?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // This (4 characters) becomes These (5), a shift of +1, so the tset match moves from
        // 11..15 to 12..16, the range assertMarked checks.
        assertEquals("These are a tset.", text(result).getText().toString());
        assertEquals(1, cards(result).getChildCount());
        assertEquals("Possible spelling mistake found.", cardText(result, 0, R.id.issueHeader));
        // The match after the replaced word moves with it.
        assertMarked(result, 12, 16);
        // The badge drops from 2 to 1.
        assertEquals("1", badge(result));

        chips(result, 0).getChildAt(0).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Answering no leaves the text and the remaining card unchanged.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("These are a tset.", text(result).getText().toString());
        assertEquals(1, cards(result).getChildCount());

        // The interstitial that the replacement scheduled goes through the ads stand-in.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        // The looper is advanced six seconds so the scheduled work runs, and its No ads log line
        // under the GrammarResult tag shows it did.
        assertTrue(ShadowLog.getLogsForTag("GrammarResult").stream().anyMatch(log -> log.msg.contains("No ads")));
    }

    @Test
    public void tappingACardSelectsItsSpan() {
        GrammarResult result = open(TWO_MATCHES);
        // Card 1 is tset at offset 11 with length 4, so the selection runs from 11 to 15.
        cards(result).getChildAt(1).performClick();
        assertEquals(11, text(result).getSelectionStart());
        assertEquals(15, text(result).getSelectionEnd());
    }

    @Test
    public void checkAgainShowsNewCardsOrTheSuccessDialog() throws Exception {
        GrammarResult result = open(TWO_MATCHES);
        // Check again sends the edited text. The server is primed with one match over Their,
        // offset 0 and length 5.
        text(result).setText("Their is a cat.");
        answer = "{\"matches\":[" + match("Did you mean there?", "Wrong word", 0, 5, "grammar", "There") + "]}";
        checkAgain(result);
        waitFor(() -> "1".equals(badge(result)));
        // The form carries en-GB from the intent, not the en-US that setup stored in
        // MainActivity.language.
        assertTrue(forms.get(0).contains("text=Their is a cat.") && forms.get(0).contains("language=en-GB"));
        assertEquals(1, cards(result).getChildCount());
        assertEquals("Wrong word", cardText(result, 0, R.id.issueHeader));
        // Old marks are cleared, and only the new 0..5 span remains.
        assertMarked(result, 0, 5);

        answer = NO_MATCH;
        checkAgain(result);
        // Waits for the second request and an empty card list; the success dialog must then be
        // showing.
        waitFor(() -> forms.size() == 2 && cards(result).getAdapter().getItemCount() == 0);
        successDialog();
        idle();
        assertEquals("Their is a cat.", text(result).getText().toString());
        // No character style is left over the 15 characters of Their is a cat., and the badge view
        // is gone once nothing remains.
        assertEquals(0, text(result).getText().getSpans(0, 15, CharacterStyle.class).length);
        assertNull(result.getWindow().getDecorView().findViewById(R.id.error_count_on_menu));
    }

    @Test
    public void readButtonSpeaksTheText() {
        GrammarResult result = open(TWO_MATCHES);
        click(result, "Read");
        // Reads the activity's tts field through its shadow to get the last text passed for
        // speaking.
        assertEquals(TEXT, shadowOf(result.tts).getLastSpokenText());
    }

    @Test
    public void copyButtonPutsTheTextOnTheClipboard() {
        GrammarResult result = open(TWO_MATCHES);
        click(result, "Copy");
        // Copy puts the whole text in the first clip item and confirms with a snackbar.
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", snackbar(result));
    }

    @Test
    public void shareButtonSendsTheText() {
        GrammarResult result = open(TWO_MATCHES);
        click(result, "Share");
        // The Share button sends the text directly, unlike the success dialog's chooser.
        Intent send = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void doubleTapOrEditButtonOpensTheEditorWithTextAndNote() {
        GrammarResult result = open(TWO_MATCHES);
        // Two taps 100 ms apart at the same point form a double tap. Each tap is a down and an up
        // 50 ms apart, timed from uptimeMillis as MotionEvent expects.
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            text(result).dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
            text(result).dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        Intent editor = shadowOf(result).getNextStartedActivity();
        assertEquals(Editor_Activity.class.getName(), editor.getComponent().getClassName());
        assertEquals(TEXT, editor.getStringExtra(BasicConstants.TEXT_KEY));
        // Note id 7 from the intent reaches the editor, and the result screen finishes.
        assertEquals(7, editor.getIntExtra(BasicConstants.NOTE_KEY, -1));
        assertTrue(result.isFinishing());

        // The Edit button opens the editor too, even though the activity is already finishing.
        click(result, "Edit");
        assertEquals(Editor_Activity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backStartsTheLaunchScreen() {
        GrammarResult result = open(TWO_MATCHES);
        // Back starts LaunchActivity, which goes on to the main screen, and finishes this one.
        result.onBackPressed();
        assertEquals(LaunchActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
        // Destroying the activity must also shut down its text-to-speech engine.
        controller.destroy();
        assertTrue(shadowOf(result.tts).isShutdown());
    }

    @Test
    public void configurationChangeChecksAgain() throws Exception {
        GrammarResult result = open(TWO_MATCHES);
        // Copies the current configuration with the orientation switched to landscape. answer is
        // set before the change because the change sends a fresh check.
        Configuration landscape = new Configuration(result.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        answer = NO_MATCH;
        controller.configurationChange(landscape);
        // The same instance shows the activity handled the change without being recreated, yet it
        // still sends the text again.
        assertSame(result, controller.get());
        waitFor(() -> forms.size() == 1 && cards(result).getAdapter().getItemCount() == 0);
        // The single request carries the original TEXT.
        assertTrue(forms.get(0).contains("text=" + TEXT));
    }
}
