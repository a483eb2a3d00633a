/*
 * Builds one card from the arguments that CardFragmentPagerAdapter set: the title, plus a
 * serialized list of ScoreInfo turned into one formatted text row each and shown through a plain
 * ArrayAdapter. The arguments must be set before the view is created.
 */
package com.brilenia.Teacher.ViewPager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.ScoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One card of the pager: a title and its students with score and ranks; a student who has a rank
 * from the previous exam also shows how the school rank moved.
 */
public class CardFragment extends Fragment {

    static final String TITLE = "title", SCORE_INFOS = "scoreInfos";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        ((TextView) view.findViewById(R.id.card_title)).setText(getArguments().getString(TITLE));
        @SuppressWarnings("unchecked")
        List<ScoreInfo> scoreInfos = (List<ScoreInfo>) getArguments().getSerializable(SCORE_INFOS);
        List<String> rows = new ArrayList<String>();
        for (ScoreInfo info : scoreInfos) {
            // The row number is rows.size() + 1, so rows count from 1 in list order.
            String row = getString(R.string.card_student_row, rows.size() + 1, info.studentName, info.score + "", info.classRank, info.gradeRank);
            // A gradeRankBefore of 0 or less leaves the change out. A rank of 15 before and 9 now
            // appends card_rank_change formatted with 15 and 9.
            if (info.gradeRankBefore > 0)
                row += getString(R.string.card_rank_change, info.gradeRankBefore, info.gradeRank);
            rows.add(row);
        }
        ((ListView) view.findViewById(R.id.card_list)).setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.card_list_item, rows));
        return view;
    }
}
