/*
 * Turns each PaperAnalysisInfo into a recycled row of four text views. The analysis line depends
 * on whether the question has a right key. The stem, options, answer and explanation go through
 * Html.fromHtml, so any markup they hold is rendered rather than shown. addData appends, so rows
 * accumulate.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.PaperAnalysisInfo;
import com.brilenia.Teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Error-question rows: number and full mark, the class figures (objective questions with their
 * key and option counts), then the question's stem, options, answer and explanation.
 */
public class StudentErrorQuestionAdapter extends BaseAdapter {

    class ViewHolder {
        TextView questionName;
        TextView analysis;
        TextView stem;
        TextView answer;
    }

    private Context con;
    private List<PaperAnalysisInfo> data;

    public StudentErrorQuestionAdapter(Context con) {
        this.con = con;
        data = new ArrayList<PaperAnalysisInfo>();
    }

    public void addData(List<PaperAnalysisInfo> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(R.layout.errorquestion_list_item, parent, false);
            viewHolder.questionName = (TextView) convertView.findViewById(R.id.errorQuestion_QuestionName);
            viewHolder.analysis = (TextView) convertView.findViewById(R.id.errorQuestion_Analysis);
            viewHolder.stem = (TextView) convertView.findViewById(R.id.errorQuestion_Stem);
            viewHolder.answer = (TextView) convertView.findViewById(R.id.errorQuestion_Answer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PaperAnalysisInfo info = data.get(position);
        // fullMark is made a string by concatenation, so it prints in its own toString form.
        viewHolder.questionName.setText(con.getString(R.string.error_question_name, info.questionsNumber, info.fullMark + ""));
        // No right key, as StringUtil.isNull judges it, marks a subjective question, and the row
        // shows the average mark and difficulty. Otherwise it shows the key, its rate and the
        // option info.
        if (StringUtil.isNull(info.rightKey)) {
            viewHolder.analysis.setText(con.getString(R.string.error_question_subjective, info.averageMark + "", info.degreeOfDifficulty + ""));
        } else {
            viewHolder.analysis.setText(con.getString(R.string.error_question_objective, info.rightKey, info.rightKeyRate + "", info.optionInfo));
        }
        // The stem and options are joined with <br>, one per line: stem S with options "A. x" and
        // "B. y" becomes S<br>A. x<br>B. y. With no options, the stem is followed by one trailing
        // break.
        viewHolder.stem.setText(Html.fromHtml(info.questionInfo.stem + "<br>" + TextUtils.join("<br>", info.questionInfo.options)));
        // The labels from string resources are concatenated around the answer and the explanation
        // before parsing, so the whole run is parsed as one HTML string.
        viewHolder.answer.setText(Html.fromHtml(con.getString(R.string.error_question_answer) + info.questionInfo.answer
                + con.getString(R.string.error_question_explain) + info.questionInfo.answer_explain));
        return convertView;
    }
}
