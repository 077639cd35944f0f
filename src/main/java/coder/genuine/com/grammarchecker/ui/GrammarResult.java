/*
 * Shows the result of a grammar check. The checked text is marked red, bold and struck through at
 * each reported match, the matches are listed through IssueAdapter, and an error-count badge
 * appears in the menu. onCreate parses the intent's JSON with Gson and builds the UI, but returns
 * before building any view when the result or text is missing or parsing fails. updateSpellogram
 * re-sends the field text through RequestThread, and resultFetched replaces the parsed result, the
 * adapter and the marks. The adapter reports count changes through updateCount, and a double tap
 * sends the text and note id back to Editor_Activity.
 */
package coder.genuine.com.grammarchecker.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coder.genuine.com.grammarchecker.LaunchActivity;
import coder.genuine.com.grammarchecker.R;
import coder.genuine.com.grammarchecker.adapters.IssueAdapter;
import coder.genuine.com.grammarchecker.constants.BasicConstants;
import coder.genuine.com.grammarchecker.data.Match;
import coder.genuine.com.grammarchecker.listeners.AdapterCallbackListener;
import coder.genuine.com.grammarchecker.listeners.ListChangeListener;
import coder.genuine.com.grammarchecker.listeners.ResultFetchCompleteListener;
import coder.genuine.com.grammarchecker.request.RequestThread;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.Locale;

import org.json.JSONObject;

/**Result Activity of Grammar-Check
 * @param IMPLEMENTATIONS - AdapterCallListener : set error
 * @param IMPLEMENTATIONS - Text-to-speech
 * @param IMPLEMENTATIONS - Clipboard copy
 * @param IMPLEMENTATIONS - share text
 * @param BUILDINGS - UI Build
 */

public class GrammarResult extends AppCompatActivity implements AdapterCallbackListener, ResultFetchCompleteListener,
        ListChangeListener, TextToSpeech.OnInitListener {

    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    IssueAdapter adapter;

    //showing TextMode
    public static EditText dataHolder;
    coder.genuine.com.grammarchecker.data.GrammarResult grammarResult;
    String text;
    String language;
    /**
     * The note id is passed through unchanged so that editing again keeps updating the same saved
     * note.
     */
    int noteID;

    /**
     * The menu badge reads this count when the options menu is prepared.
     */
    int error_count = 0;

    private InterstitialAd mInterstitialAd;
    /**
     * Holds the delayed interstitial, so that onDestroy can drop it.
     */
    private final Handler handler = new Handler();

    TextToSpeech tts;


    //**Tasks when activity created
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_result);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        try {
            grammarResult = new Gson().fromJson(getIntent().getStringExtra(BasicConstants.JSON_KEY),
                    coder.genuine.com.grammarchecker.data.GrammarResult.class);
            text = getIntent().getStringExtra(BasicConstants.TEXT_KEY);
            language = getIntent().getStringExtra(BasicConstants.LANG_KEY);
            noteID = getIntent().getIntExtra(BasicConstants.NOTE_KEY, -1);
            // Gson returns null for a null JSON string, so a missing extra ends up at this check.
            if(grammarResult == null || text == null)
                throw new Exception("Invalid Intent Handle");
            // A result with no matches shows the success dialog, and the empty list UI is still
            // built after it.
            if(grammarResult.getMatches().size() == 0) {
                showResultOkayDialog();
            }
        } catch (Exception e) {
            Log.e("GrammarResultUI","Error parsing GSON "+e.toString());
            // Returning here skips loadUI and the speech setup, so the recycler view, adapter,
            // dataHolder and tts stay unset.
            return;
        }
        loadUI();
        tts = new TextToSpeech(getApplicationContext(),this);
    }

    //**Build the top Bar
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs again after each invalidateOptionsMenu call, so the badge follows every change
        // to error_count.
        MenuItem item = menu.findItem(R.id.menu_error_count);
        CardView card = (CardView) item.getActionView();
        TextView tv = card.findViewById(R.id.error_count_on_menu);
        tv.setText(String.valueOf(error_count));

        // A count of zero hides the whole menu item instead of showing a 0 badge.
        if (error_count == 0) {
            item.setVisible(false);
        } else {
            card.setBackgroundResource(R.drawable.rounded_corner_score);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return true;
    }

    //Called when configuration changes
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When this activity handles a configuration change itself instead of being recreated, it
        // re-runs the check on the current field text.
        updateSpellogram(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.grammar_result_menu, menu);
        return true;
    }

    //**Building layout
    private void loadUI() {
        mRecyclerView = findViewById(R.id.recyclerResultView);

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new IssueAdapter(this, grammarResult.getMatches(), text);
        adapter.setListChangeListener(this);
        mRecyclerView.setAdapter(adapter);
        // The starting count is the number of matches. After this the adapter reports changes
        // through updateCount.
        error_count = grammarResult.getMatches().size();
        invalidateOptionsMenu();
        dataHolder = findViewById(R.id.result_text_place);
        // The marks are applied to the same text that the match offsets were computed for.
        dataHolder.setText(processText(text));
        //**Adding GestureDetector to trigger on double tap
        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                loadTextEditMode(null);
                return true;
            }
        });
        dataHolder.setOnTouchListener(
                (view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent)
        );
    }

    //**Adding error colours
    private SpannableString processText(String str) {
        // Offsets and lengths are character positions in str. For example, offset 4 with length 3
        // marks characters 4 to 6. A match outside the string makes setSpan throw, and the error
        // is only printed, so the other matches still get their marks.
        SpannableString processedText = new SpannableString(str);
        int start;
        int length;
        for (Match match : grammarResult.getMatches()) {
            start = match.getOffset();
            length = match.getLength();
            try {
                processedText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkRed)), start, start + length, 0);
                processedText.setSpan(new StyleSpan(Typeface.BOLD), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                processedText.setSpan(new StrikethroughSpan(), start, start+length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processedText;
    }

    @Override
    public void updateRecyclerView() {
        mRecyclerView.getAdapter().notifyDataSetChanged();

    }

    //****Sending section
    //**Button to be pressed
    public void updateSpellogram(MenuItem menuItem) {
        // The field text, which may have been edited, becomes the text that is checked, read aloud
        // and given to the new adapter.
        text = dataHolder.getText().toString();
        RequestThread requestThread = new RequestThread(BasicConstants.baseURL, text, language, this);
        requestThread.setResultFetchCompleteListener(this);
        requestThread.execute();
    }

    //**Processing Bundle for JSON string
    @Override
    public void resultFetched(JSONObject data, Boolean status) {
        if (status) {
            // The new parse replaces the old result, so processText and the adapter now use the
            // new matches.
            grammarResult = new Gson().fromJson(data.toString(),
                    coder.genuine.com.grammarchecker.data.GrammarResult.class);
            if (grammarResult.getMatches().size() == 0) {
                // Both the adapter's data and the views already on screen are cleared so that no
                // old issue rows remain.
                mRecyclerView.removeAllViews();
                adapter.clearData();
                error_count = 0;
                invalidateOptionsMenu();
                // Re-marking with no matches clears the old marks from the field.
                text = dataHolder.getText().toString();
                dataHolder.setText(processText(text));
                showResultOkayDialog();
            } else {
                error_count = grammarResult.getMatches().size();
                invalidateOptionsMenu();
                mRecyclerView.removeAllViews();
                // At this point text still holds the string that updateSpellogram sent, so the new
                // adapter's offsets refer to it.
                adapter = new IssueAdapter(this, grammarResult.getMatches(), text);
                adapter.setListChangeListener(this);
                mRecyclerView.setAdapter(adapter);
                text = dataHolder.getText().toString();
                dataHolder.setText(processText(text));
            }
        } else {
            Toast.makeText(getApplicationContext(), "Failed To Contact Server", Toast.LENGTH_SHORT).show();
        }
    }

    //**After Zero mistakes dialog
    private void showResultOkayDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.result_ok_layout);
        dialog.findViewById(R.id.dialogDismisser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.shareText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is the field's current contents, read when the button is tapped.
                intent.putExtra(Intent.EXTRA_TEXT, dataHolder.getText().toString());
                startActivity(Intent.createChooser(intent, "Share Via"));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //**Called when error updates
    @Override
    public void updateCount(int count) {
        error_count = count;
        invalidateOptionsMenu();
        // loadCount is a static counter shared by every instance. An ad is scheduled when its
        // value before the increment is 1, 8, 15 and so on. The 6000 ms post runs on handler, so
        // onDestroy can cancel it.
        if (BasicConstants.loadCount % 7 == 1) {
            handler.postDelayed(this::ProcessAd, 6000);
        }
        BasicConstants.loadCount++;
    }

    //**Creating edit menu
    public void loadTextEditMode(View view) {
        Intent intent = new Intent(this, Editor_Activity.class);
        intent.putExtra(BasicConstants.TEXT_KEY, dataHolder.getText().toString());
        intent.putExtra(BasicConstants.NOTE_KEY, noteID);
        startActivity(intent);
        // This screen finishes after starting the editor, so the back press in the editor's result
        // flow does not return to an old result screen.
        finish();
    }

    //***actions to be taken while back is pressed
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LaunchActivity.class);
        // LaunchActivity is started before super closes this screen, so back leads there instead
        // of to the screen below.
        startActivity(intent);
        super.onBackPressed();
    }

    //**Processing & Displaying Google Ad
    void ProcessAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is loaded when this method runs and shown as soon as it loads, with no further
        // user action.
        InterstitialAd.load(this, this.getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(GrammarResult.this);
                        Log.i("GrammarResult", "ad loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("GrammarResult", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    //***Text-To-Speech
    //**Read String
    public void readText(View view) {
        // A tap while speaking stops the speech, and a tap while silent starts speaking, so the
        // same button toggles.
        if (tts.isSpeaking())
            tts.stop();
        else {
            try {
                // This speaks text as of the last check, so edits made in the field since then are
                // not read.
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            } catch (Exception e) {
                Log.e("GrammarResult", e.getMessage());
            }
        }
    }

    //**creating TTS instance
    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
            // The voice uses the device's default locale, not the language that was sent for the
            // grammar check.
            Locale locale = Locale.getDefault();
            tts.setLanguage(locale);
        } else {
            Log.e("GrammarResult", "Cant load TTS");
            Toast.makeText(this,"Cant load Text-to-speech",Toast.LENGTH_SHORT).show();
        }
    }

    //**Releasing text-to-speech and dropping a pending interstitial when the activity goes
    @Override
    protected void onDestroy() {
        // Passing null removes every pending post on this handler, including a delayed ProcessAd.
        handler.removeCallbacksAndMessages(null);
        // tts is null when onCreate returned early, so the check avoids calling shutdown on null.
        if (tts != null)
            tts.shutdown();
        super.onDestroy();
    }

    //**Clipboard copy**
    public void copyToClipBoard(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("SpelloGram", dataHolder.getText().toString());
        clipboardManager.setPrimaryClip(clipData);
        Snackbar.make(findViewById(R.id.grammarResultContainer), "Copied to clipboard", Snackbar.LENGTH_SHORT).show();
    }

    //**Sharing text**
    public void share(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, dataHolder.getText().toString());
        intent.setType("text/plain");
        // Unlike the share button in the dialog, this sends the intent without a chooser.
        startActivity(intent);
    }
}
