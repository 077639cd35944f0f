/*
 * Lists one match's suggested replacements as clickable text items, forming the horizontal list
 * inside each issue card. A click passes the item's displayed text and the match given at
 * construction to the listener stored by setItemClickListener. That listener must be set before
 * any item is clicked.
 */
package coder.genuine.com.grammarchecker.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import coder.genuine.com.grammarchecker.R;
import coder.genuine.com.grammarchecker.data.Match;
import coder.genuine.com.grammarchecker.data.Replacement;
import coder.genuine.com.grammarchecker.listeners.ReplacementItemClickListener;

import java.util.List;

class ReplacementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Replacement> replacementList;
    private Activity activity;
    private ReplacementItemClickListener itemClickListener;
    private Match match;

    /**
     * The list is stored as given, and the one match is shared by every item in it.
     */
    ReplacementAdapter(List<Replacement> replacementList, Match match, Activity activity) {
        this.replacementList = replacementList;
        this.activity = activity;
        this.match = match;
    }

    void setItemClickListener(ReplacementItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.replacement_item, viewGroup, false);
        return new Wrapper(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Wrapper wrapper = (Wrapper) viewHolder;
        wrapper.item.setText(this.replacementList.get(position).getValue());
        wrapper.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the replacement back from the TextView, so the listener gets exactly the
                // value bound on the line above, paired with this adapter's match.
                ReplacementAdapter.this.itemClickListener.replacementClicked(wrapper.item.getText().toString(), ReplacementAdapter.this.match);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.replacementList.size();
    }

    private static class Wrapper extends RecyclerView.ViewHolder {
        TextView item;
        Wrapper(@NonNull View itemView) {
            super(itemView);
            this.item = itemView.findViewById(R.id.replacementHolderView);
        }
    }
}
