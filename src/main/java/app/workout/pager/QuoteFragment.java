/*
 * Shows one quote: onCreate reads it from the "quote_text" argument, and onCreateView sets it on
 * the layout's text view. A missing argument shows an empty string.
 */
package app.workout.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import studio.zenroro.in.fall.absworkoutforwomen.R;

public class QuoteFragment extends Fragment {

    public String quoteText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when there are no arguments or the key is absent.
        quoteText = getArguments() != null ? getArguments().getString("quote_text", "") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quote_fragment_in_main_activity, container, false);
        TextView textView = v.findViewById(R.id.quote_content_fragment);
        textView.setText(this.quoteText);
        return v;
    }
}
