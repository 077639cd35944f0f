/*
 * Shows each grammar match as a card in a RecyclerView, with a nested horizontal list of suggested
 * replacements, and applies a chosen replacement to the text in the activity's result EditText.
 * Each card builds a ReplacementAdapter whose item clicks call back into replacementClicked here.
 * On confirmation the text is rebuilt, the match is dropped, later offsets are shifted, and the
 * remaining matches are re-highlighted by processText. The match list, its offsets and the
 * EditText text must stay in step, since offsets index into that text. setListChangeListener must
 * be called before any replacement is confirmed, because the confirm handler calls the listener
 * directly.
 */
package coder.genuine.com.grammarchecker.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coder.genuine.com.grammarchecker.R;
import coder.genuine.com.grammarchecker.data.Match;
import coder.genuine.com.grammarchecker.listeners.ListChangeListener;
import coder.genuine.com.grammarchecker.listeners.ReplacementItemClickListener;

import java.util.List;

public class IssueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ReplacementItemClickListener {
    private List<Match> listOfMatches;
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Looked up from the activity by id; the adapter both reads issue text from it and rewrites
     * its content.
     */
    private EditText dataHolder;
    /**
     * Holds the text as last rendered after a replacement; the constructor seeds it with the
     * caller's text.
     */
    private String data;
    private ListChangeListener mListChangeListener;

    public IssueAdapter(Activity context, List<Match> listOfMatches, String data) {
        this.context = context;
        this.listOfMatches = listOfMatches;
        this.dataHolder = context.findViewById(R.id.result_text_place);
        this.data = data;
        this.inflater = LayoutInflater.from(this.context);
        Log.d("IssueAdapter", "Found " + listOfMatches.size() + " matches");
    }

    public void setListChangeListener(ListChangeListener listChangeListener) {
        this.mListChangeListener = listChangeListener;
    }

    /**
     * Empties the caller's list in place by removing the head len times, then sends one range
     * notification for positions 0 to len-1; an empty list triggers no notification.
     */
    public void clearData() {
        int len = this.listOfMatches.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                this.listOfMatches.remove(0);
            }
            this.notifyItemRangeRemoved(0, len);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.issue_parent, viewGroup, false);
        return new issueParent(view);
    }

    @Override
    public void replacementClicked(final String replacement, final Match issue) {
        try {
            // Selects the issue's span so it is highlighted while the dialog is shown; an
            // exception here is printed and the dialog still opens.
            this.dataHolder.setSelection(issue.getOffset(), issue.getLength()+issue.getOffset());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        final int startPos = issue.getOffset();
        final int endPos = issue.getLength()+issue.getOffset();
        final String textSource = this.dataHolder.getText().toString();
        // Cut from the EditText's current text rather than from data, so the prompt shows what
        // will actually be replaced.
        final String original = textSource.substring(startPos, endPos);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage("Replace '"+original+"' with '"+replacement+"'?")
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       String replacedText = textSource.substring(0, startPos) + replacement + textSource.substring(endPos);
                       IssueAdapter.this.listOfMatches.remove(issue);
                       IssueAdapter.this.notifyDataSetChanged();
                       IssueAdapter.this.mListChangeListener.updateCount(listOfMatches.size());
                       // Shift the offsets of the remaining issues after the replaced text
                       if (issue.getLength() != replacement.length()) {
                           // Replacing 3 characters with 4 gives a variation of +1, so a later
                           // match at offset 8 moves to 9; matches starting at or before the
                           // replaced one keep their offsets.
                           int variation = replacement.length() - issue.getLength();
                           for (Match match : listOfMatches) {
                               if (match.getOffset() > issue.getOffset()) {
                                   match.setOffset(match.getOffset() + variation);
                               }
                           }
                       }
                       IssueAdapter.this.data = replacedText;
                       // Must run after the offset shift, since processText places spans at each
                       // remaining match's adjusted offset in the new text.
                       IssueAdapter.this.dataHolder.setText(processText(IssueAdapter.this.data));
                   }
               })
               .setNegativeButton("Nope", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       // User cancelled the dialog
                   }
               });

        builder.show();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        issueParent ip = (issueParent) holder;
        final Match currentIssue = this.listOfMatches.get(position);
        // Tapping a card selects that issue's range in the EditText, and any failure is only
        // printed.
        ip.issueCard.setOnClickListener((v) -> {
            try {
                this.dataHolder.setSelection(currentIssue.getOffset(), currentIssue.getLength()+currentIssue.getOffset());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        String header = currentIssue.getShortMessage();
        // Falls back to the full message when the match has an empty short message.
        if (header.length() == 0) {
            header = currentIssue.getMessage();
        }
        ip.headerText.setText(header);

        // Set the message
        String issueType = currentIssue.getRule().getIssueType();
        // Capitalises only the first letter, so "grammar" becomes "Grammar".
        issueType = Character.toUpperCase(issueType.charAt(0)) + issueType.substring(1);
        ip.issueType.setText(issueType);
        ip.messageView.setText(currentIssue.getMessage());

        // Each bind gives the nested list a fresh ReplacementAdapter with this adapter as its
        // click listener, so picked replacements reach replacementClicked.
        ip.listRecyclerView.removeAllViews();
        ReplacementAdapter replacementAdapter = new ReplacementAdapter(currentIssue.getReplacements(), currentIssue, this.context);
        replacementAdapter.setItemClickListener(this);
        ip.listRecyclerView.setAdapter(replacementAdapter);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
        ip.listRecyclerView.setLayoutManager(horizontalLayoutManager);
    }

    @Override
    public int getItemCount() {
        return this.listOfMatches.size();
    }

    /**
     * Each remaining match gets a dark red colour, bold and strikethrough over offset to
     * offset+length. If setSpan throws for a match, its remaining spans are skipped and the loop
     * moves on.
     */
    private SpannableString processText(String data) {
        SpannableString spannableString = new SpannableString(data);
        for (Match m : this.listOfMatches) {
            int offset = m.getOffset();
            int length = m.getLength();
            try {
                spannableString.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.darkRed)),
                        offset, offset + length,
                        0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                        offset,
                        offset + length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StrikethroughSpan(),
                        offset,
                        offset + length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return spannableString;
    }

    /**
     * Keeps the card's child views, looked up once when the holder is created.
     */
    private static class issueParent extends RecyclerView.ViewHolder {
        CardView issueCard;
        TextView headerText, issueType;
        RecyclerView listRecyclerView;
        TextView messageView;

        issueParent(@NonNull View itemView) {
            super(itemView);
            this.issueCard = itemView.findViewById(R.id.issueCard);
            this.headerText = itemView.findViewById(R.id.issueHeader);
            this.issueType = itemView.findViewById(R.id.issueType);
            this.listRecyclerView = itemView.findViewById(R.id.possibleReplacements);
            this.messageView = itemView.findViewById(R.id.issueMessage);
        }
    }
}
