/*
 * Supplies a list of supported languages to a spinner, showing each language's name in an inflated
 * row. getCode maps a selected display name back to that language's long code.
 */
package coder.genuine.com.grammarchecker.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import coder.genuine.com.grammarchecker.R;
import coder.genuine.com.grammarchecker.languages.SupportedLanguage;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    List<SupportedLanguage>  supportedLanguage;
    Activity activity;
    LayoutInflater inflater;

    public SpinnerAdapter(List<SupportedLanguage> supportedLanguage, Activity activity) {
        this.supportedLanguage = supportedLanguage;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return this.supportedLanguage.size();
    }

    @Override
    public SupportedLanguage getItem(int i) {
        return this.supportedLanguage.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    /**
     * Linear search for the first language whose name equals the given one; when none matches, the
     * result is "auto".
     */
    public String getCode(String name) {
        for (SupportedLanguage l : this.supportedLanguage) {
            if (name.equals(l.getName())) {
                return l.getLongCode();
            }
        }
        return "auto";
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View holderView = view;
        // Reuses the recycled row when one is passed in and inflates a new one only otherwise.
        if (holderView == null) {
            holderView = this.inflater.inflate(R.layout.spinner_ele, null);
        }

        TextView holder = holderView.findViewById(R.id.spinner_language_holder);
        holder.setText(this.supportedLanguage.get(i).getName());
        return holderView;
    }
}
