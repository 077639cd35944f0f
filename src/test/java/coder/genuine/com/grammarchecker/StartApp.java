/*
 * Runs the app from LaunchActivity screen by screen: each started intent is followed by building
 * that activity, and every screen's visible text is printed. Without the text property it stops
 * after the main screen. With it, the run selects the language whose long code matches, opens the
 * editor, enters the text and presses back to send it. Once the check returns, it prints the
 * result screen or, if none opened, the latest toast.
 */
package coder.genuine.com.grammarchecker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import coder.genuine.com.grammarchecker.adapters.SpinnerAdapter;
import coder.genuine.com.grammarchecker.constants.BasicConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, its host here (README's start command): does the host's part
 * and prints what each screen shows. With -Dtext (and -Dlanguage) it checks that text through the
 * check server that stubs/languagetool-server.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Points checks at a fixed loopback port where an outside check server must already be
        // listening.
        BasicConstants.baseURL = "http://127.0.0.1:10500/v2/check";
        Activity main = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        print(main);
        String text = System.getProperty("text");
        if (text == null) {
            return;
        }
        String language = System.getProperty("language");
        Spinner spinner = main.findViewById(R.id.languageSpinner);
        // The loop keeps going after a match, so the last matching entry wins. With no match, or
        // no language property, the spinner keeps its restored selection.
        for (int i = 0; language != null && i < spinner.getCount(); i++) {
            if (((SpinnerAdapter) spinner.getAdapter()).getItem(i).getLongCode().equals(language)) {
                spinner.setSelection(i);
            }
        }
        // Idling delivers the spinner's selection to its listener before the editor is opened, so
        // the editor sees the updated language.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.newTextButton).performClick();
        Activity editor = follow(main);
        ((EditText) editor.findViewById(R.id.editor_input_field)).setText(text);
        print(editor);
        editor.onBackPressed();
        // The check runs on a background thread; its answer comes back through the main looper.
        for (int i = 0; i < 1200 && shadowOf(editor).peekNextStartedActivity() == null && !editor.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No started activity means the check did not reach the result screen, so the latest toast
        // is printed instead.
        if (shadowOf(editor).peekNextStartedActivity() == null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        print(follow(editor));
    }

    private static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Resolves the class named in the intent so the same intent, with its extras, builds the
        // next activity. If the source started nothing, next is null and this line throws.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Skips invisible or gone views together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is tested before TextView because it is a TextView subclass; buttons print in
        // brackets.
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
