/*
 * Binds notes to RecyclerView cards and filters them by text. The full list given to the
 * constructor is kept as list, and a separate filterList holds what is shown; every position and
 * count refers to filterList. filter scans list on a new thread and then swaps the matches into
 * filterList on the UI thread, but only if no newer search text has arrived in the meantime.
 * Clicks on a card go to loadNoteInterface, and clicks on its remove button go to the
 * NoteRemoveListener.
 */
package coder.genuine.com.grammarchecker.notes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import coder.genuine.com.grammarchecker.R;
import coder.genuine.com.grammarchecker.ui.LoadNoteInterface;

import java.util.ArrayList;
import java.util.List;

class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity parentActivity = null;
    /**
     * Holds the caller's list itself; filtering reads it but never changes it.
     */
    private List<Note> list = null;
    /**
     * Starts as a new list with every note, so all notes show before any search.
     */
    private List<Note> filterList;
    /**
     * Latest text passed to filter, used to drop results from older searches that finish late.
     */
    private String filterText;
    private NoteRemoveListener listener;
    private LoadNoteInterface loadNoteInterface;

    public NoteAdapter(List<Note> titleList, Activity parentActivity)
    {
        this.list = titleList;
        this.parentActivity = parentActivity;

        this.filterList = new ArrayList<>();
        this.filterList.addAll(titleList);
    }

    public void setLoadNoteInterface(LoadNoteInterface loadNoteInterface)
    {
        this.loadNoteInterface = loadNoteInterface;
    }

    public void setNoteRemoveListener(NoteRemoveListener listener) {
        this.listener = listener;
    }

    /**
     * Lets NoteActivity, in the same package, ask for a full refresh.
     */
    protected void dataSetChanged() {
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parentActivity).inflate(R.layout.note_list_item,parent,false);
        return new NoteAdapter.Container(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        NoteAdapter.Container ct = (Container) holder;
        // Positions index the filtered list, not the full one.
        final Note note = filterList.get(position);
        String contentString = note.content;

        // For example, a 200-character note shows its first 145 characters plus "...", 148
        // characters in all; notes up to 149 characters are shown whole.
        if (contentString.length() >= 150)
        {
            contentString = contentString.substring(0, 145) + "...";
        }

        ct.content.setText(contentString);
        // toGMTString gives text like "5 Jan 2021 10:15:00 GMT"; cutting the last three characters
        // removes "GMT" but leaves a trailing space.
        String time = note.noteTimestamp.toGMTString();
        String strDate = time.substring(0, time.length() - 3);
        ct.timestamp.setText(strDate);
        ct.removeNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position from the time this card was bound, which can be stale if the
                // list changed later without the card being rebound.
                listener.doRemove(note, position);
            }
        });
        ct.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws if no LoadNoteInterface was set, for example when NoteActivity's was
                // still null when the adapter was built.
                loadNoteInterface.loadNote(note);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    public void filter(final String text) {
        filterText = text;
        // The scan runs off the UI thread, so the list on screen is not changed while it runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The matches are gathered apart; the shown filter list changes on the UI thread only
                final List<Note> matches = new ArrayList<>();

                // If there is no search value, then add all original list items to the matches
                if (TextUtils.isEmpty(text)) {

                    matches.addAll(list);

                } else {
                    // Iterate in the original List and add it to the matches...
                    for (Note item : list) {
                        // The match ignores case, so "Hello" finds "hello world".
                        if (item.getContent().toLowerCase().contains(text.toLowerCase())) {
                            // Adding Matched items
                            matches.add(item);
                        }
                    }
                }
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set on UI Thread, unless a later search was typed meanwhile
                        if (text.equals(filterText)) {
                            filterList.clear();
                            filterList.addAll(matches);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Holds the four views of one note card so binding does not have to look them up again.
     */
    private static class Container extends RecyclerView.ViewHolder
    {
        CardView cardView;
        TextView content;
        TextView timestamp;
        ImageButton removeNote;

        Container(View itemView)
        {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            content = itemView.findViewById(R.id.noteContent);
            timestamp = itemView.findViewById(R.id.noteTimeStamp);
            removeNote = itemView.findViewById(R.id.removeNoteButton);
        }
    }
}
