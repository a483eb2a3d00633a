/*
 * Builds one analysis row per PaperAnalysisInfo item, each with a question name, full mark, rate
 * text and a bar chart. Items whose questionsNumber contains "k" are treated as keyed questions:
 * the row shows the right key, the wrong-answer rate, counts of students matching the key from
 * scoreInfos, and bars read from optionInfo. Other items show a score rate from averageMark over
 * fullMark and bars from their segmentation entries with nonzero sumClass. addData fills items and
 * student answers together, while updateData swaps only the item list. Each bind rebuilds the
 * chart through BarChartManager.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.PaperAnalysisInfo;
import com.brilenia.Teacher.bean.ScoreInfo;
import com.brilenia.Teacher.bean.SegmentationInfo;
import com.brilenia.Teacher.chart.BarChartManager;
import com.brilenia.Teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmallQuestionAdapter extends BaseAdapter {
    /**
     * Per-student answers, filled only by addData; updateData leaves them unchanged, so the right
     * and wrong counts always use what addData has gathered.
     */
    List<ScoreInfo> scoreInfos;

    class ViewHolder {
        TextView questionName;
        TextView fullMark;
        TextView answer;
        TextView answerErrorRate;
        BarChart chart;
        TextView questionAnalysis;
        TextView questionDetailed;
    }
    private Context con;
    private List<PaperAnalysisInfo> data;

    public SmallQuestionAdapter(Context con) {
        this.con = con;
        data = new ArrayList<PaperAnalysisInfo>();
        scoreInfos = new ArrayList<ScoreInfo>();
    }

    /**
     * Appends both lists. A row's position in data also indexes each student's answer string, so
     * items must be added in the same order as the parts of those strings.
     */
    public void addData(List<PaperAnalysisInfo> newData, List<ScoreInfo> scoreInfos) {
        data.addAll(newData);
        this.scoreInfos.addAll(scoreInfos);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the item list only, keeping scoreInfos, after clearing the old list when it is
     * another list; the caller's list becomes the backing list itself.
     */
    public void updateData(List<PaperAnalysisInfo> newData) {
        if (data != newData) {
            data.clear();
        }
        data = newData;
        this.notifyDataSetChanged();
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.smallquestionanalysis_list_item, null);
            viewHolder.questionName = (TextView) convertView.findViewById(R.id.smallQuestionAnalysis_QuestionName);
            viewHolder.fullMark = (TextView) convertView.findViewById(R.id.smallQuestionAnalysis_FullMark);
            viewHolder.answer = (TextView) convertView.findViewById(R.id.smallQuestionAnalysis_Answer);
            viewHolder.answerErrorRate = (TextView) convertView.findViewById(R.id.smallQuestionAnalysis_AnswerErrorRate);
            viewHolder.chart = (BarChart) convertView.findViewById(R.id.smallQuestionAnalysis_Barchart);
            viewHolder.questionAnalysis = (TextView) convertView.findViewById(R.id.smallQuestionAnalysis_QuestionAnalysis);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PaperAnalysisInfo info = data.get(position);

        // Concatenating with a string turns the parsed HTML back into plain text, so the question
        // name loses any styling the markup would give.
        viewHolder.questionName.setText("" + Html.fromHtml(info.questionsNumber));
        viewHolder.fullMark.setText(Html.fromHtml("【" + info.fullMark + "】"));

        // Both lists grow in step, so index i of names and of values together make one bar.
        final ArrayList<String> names = new ArrayList<String>();
        List<Float> values = new ArrayList<Float>();
        if (info.questionsNumber.contains("k")) {
            viewHolder.answer.setText("答案:" + info.rightKey);
            // The error rate is the complement of rightKeyRate, e.g. 62.5 gives 37.5, which
            // StringUtil.getScale formats before display.
            double errorRate = 100.0 - info.rightKeyRate;
            viewHolder.answerErrorRate.setText("   答错率:" + StringUtil.getScale(errorRate) + "% 得分率:" + info.rightKeyRate + "%");

            int trueNum = 0, falNum = 0;
            // each student's answers are joined with '_', one entry per question
            for (ScoreInfo scoreInfo : scoreInfos) {
                // The row position picks this question's answer: with "A_C_B" the row at position
                // 1 compares against C. A string with fewer parts than position + 1 throws
                // ArrayIndexOutOfBoundsException.
                String answer = scoreInfo.smallQuestionAnawer.split("_")[position];
                // Any answer not exactly equal to rightKey, including an empty part, counts as
                // wrong.
                if (info.rightKey.equals(answer)) {
                    trueNum++;
                } else {
                    falNum++;
                }
            }
            // option entries look like "label:value(...)"
            for (String optionals : info.optionInfo.split(",")) {
                // Entries that StringUtil.isNull flags are skipped, so they add no bar.
                if (!StringUtil.isNull(optionals)) {
                    String[] labelAndValue = optionals.split(":");
                    // Only the text before the first parenthesis becomes the value, e.g.
                    // "A:12(30%)" gives label A and value 12; a part that is not a number makes
                    // Float.parseFloat throw.
                    String[] valueParts = labelAndValue[1].split("\\(");
                    names.add(labelAndValue[0]);
                    values.add(Float.parseFloat(valueParts[0]));
                }
            }
            viewHolder.questionAnalysis.setText("答对:" + trueNum + "人" + "  答错:" + falNum + "人");
        } else {
            // Score rate as a percentage of full marks, e.g. an average of 6 on a full mark of 8
            // gives 75.0.
            double scoreRate = info.averageMark/info.fullMark*100.0;
            viewHolder.answerErrorRate.setText("  得分率:" + StringUtil.getScale(scoreRate) + "%");
            for (SegmentationInfo segmentation : info.segmentation) {
                // Bands with no students are left out, so the chart draws only populated bands.
                if(segmentation.sumClass==0)
                    continue;
                names.add(segmentation.segmentation);
                values.add((float) segmentation.sumClass);
            }
            // Clearing both fields matters because a reused row may still hold answer text from a
            // keyed question.
            viewHolder.answer.setText("");
            viewHolder.questionAnalysis.setText("");
        }

        // A new BarChartManager wraps the row's chart on every bind, including reused rows, and
        // gets this row's names and values, the label 班级 and one fixed colour.
        BarChartManager barChartManager = new BarChartManager(viewHolder.chart);
        barChartManager.showBarChart(names, values, "班级", Color.rgb(255,215,0));
        barChartManager.setDescription("");
        return convertView;
    }

}
