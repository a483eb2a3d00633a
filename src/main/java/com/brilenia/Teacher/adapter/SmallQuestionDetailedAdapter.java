/*
 * Lists DistributionInfo rows through a recycled ViewHolder. Each row shows the name, the count
 * and percentage text, a progress bar set from the rounded percentage, and the students' names
 * joined with "、". The data only ever grows, through addData.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.DistributionInfo;
import com.brilenia.Teacher.bean.ScoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per answer (objective) or score (subjective) of a question: how many students, their
 * share as a bar, and their names.
 */
public class SmallQuestionDetailedAdapter extends BaseAdapter {

    /**
     * Holds the four views of a row, so findViewById runs once per inflated row rather than on
     * every getView.
     */
    class ViewHolder {
        TextView name;
        TextView count;
        ProgressBar bar;
        TextView students;
    }

    private Context con;
    private List<DistributionInfo> data;

    public SmallQuestionDetailedAdapter(Context con) {
        this.con = con;
        data = new ArrayList<DistributionInfo>();
    }

    public void addData(List<DistributionInfo> newData) {
        // Appends rather than replaces, so passing the same list twice shows its rows twice.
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
            convertView = LayoutInflater.from(con).inflate(R.layout.smallquestiondetailed_list_item, parent, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.distribution_name);
            viewHolder.count = (TextView) convertView.findViewById(R.id.distribution_count);
            viewHolder.bar = (ProgressBar) convertView.findViewById(R.id.distribution_bar);
            viewHolder.students = (TextView) convertView.findViewById(R.id.distribution_students);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DistributionInfo info = data.get(position);
        viewHolder.name.setText(info.name);
        viewHolder.count.setText(con.getString(R.string.distribution_count, info.count, info.percentage + ""));
        // When the bar's maximum is 100, the default, the percentage fills it directly: 33.3 gives
        // 33, and 66.5 gives 67 because Math.round rounds halves up.
        viewHolder.bar.setProgress((int) Math.round(info.percentage));
        StringBuilder names = new StringBuilder();
        for (ScoreInfo scoreInfo : info.scoreInfos)
            names.append(names.length() == 0 ? "" : "、").append(scoreInfo.studentName);
        viewHolder.students.setText(names);
        return convertView;
    }
}
