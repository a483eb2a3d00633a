/*
 * Compares each teacher's average score on one question with the question's overall average. The
 * question comes from the fragment arguments, and the averages come from a background request to
 * the shared NanHaoService. onCreateView runs first, so the header text view and the list already
 * exist when the results arrive. On failure a red toast shows the service's message and nothing
 * else changes.
 */
package com.brilenia.Teacher.exam;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.TeacherAverageInfo;
import com.FenveNia.NanHaoService.FormatBean.WorkprogressInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 均分对比: each teacher's average on the question against the question's average.
 */
public class ExamAverageFragment extends Fragment {
    private NanHaoService mNanHaoService;
    private WorkprogressInfo workprogressInfo;
    private TextView mQuestionAverage;
    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_average, container, false);
        mQuestionAverage = (TextView) view.findViewById(R.id.Question_average_TV);
        mListView = (ListView) view.findViewById(R.id.examAverage_LV);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mNanHaoService = ((MyApplication) getActivity().getApplication()).getNanHaoService();
        // Requires arguments that hold a serializable WorkprogressInfo under "workprogressInfo";
        // its question id picks which averages to fetch.
        workprogressInfo = (WorkprogressInfo) getArguments().getSerializable("workprogressInfo");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return mNanHaoService.GetTeacherAverageInfo(workprogressInfo.getQueid());
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result) {
                    CommonUtil.getToastInstance(getActivity(), mNanHaoService.getMessage(), Color.RED).show();
                    return;
                }
                List<String> rows = new ArrayList<String>();
                for (TeacherAverageInfo info : mNanHaoService.getTeacherAverageInfoList()) {
                    // Set on every pass with the same question name, so the header ends with the
                    // last row's question average; an empty result leaves the header as the layout
                    // had it.
                    mQuestionAverage.setText("第" + workprogressInfo.getQuename() + "题 平均分：" + info.getQueavgscore() + "分");
                    // For example, a teacher average of 85 reads as the teacher's name, two
                    // spaces, then 平均分：85分.
                    rows.add(info.getTeaname() + "  平均分：" + info.getAvgscore() + "分");
                }
                // A new adapter each time replaces any earlier rows.
                mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
            }
        }.execute();
    }
}
