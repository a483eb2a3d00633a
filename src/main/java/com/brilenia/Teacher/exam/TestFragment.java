/*
 * Fragment that shows a single text view, filled from the "extra_text" argument when arguments
 * were supplied.
 */
package com.brilenia.Teacher.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.Teacher.R;

public class TestFragment extends Fragment {

    public static final String EXTRA_TEXT = "extra_text";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.simple_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView textView = (TextView) view.findViewById(R.id.text_view);

        Bundle args = getArguments();

        // Without arguments the text view keeps whatever text the layout gives it.
        if (args != null) {
            String text = args.getString(EXTRA_TEXT);
            textView.setText(text);
        }
    }
}
