/*
 * Lists each teacher's marking progress: a name, an empty telephone field and a progress bar
 * showing marked count over finish count. Rows reuse views cached in a ViewHolder stored in the
 * row tag. The list is extended by addData or replaced by reference in updateData.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.TeacherProgressInfo;
import com.brilenia.Teacher.Customer.MyProgress;
import com.brilenia.Teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ExamProgressItemAdapter extends BaseAdapter {
	class ViewHolder {
		TextView teacherName;
		TextView teacherTelphone;
		MyProgress teacherProgress;
	}
	
	private List<TeacherProgressInfo> data;
	private Context con;

	public ExamProgressItemAdapter(Context con) {
		this.con = con;
		data = new ArrayList<TeacherProgressInfo>();
	}

	public void addData(List<TeacherProgressInfo> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Swaps in the caller's list itself, after clearing the previous list when it is a different
	 * object.
	 */
	public void updateData(List<TeacherProgressInfo> list) {
		if (data != list) {
			data.clear();
		}
		data = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int pos) {
		return data.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		View v;
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_progress_list_item, null);
			holder.teacherName = (TextView) v.findViewById(R.id.Question_teacherName_TV);
			holder.teacherTelphone = (TextView) v.findViewById(R.id.Question_teacherTelphone_TV);
			holder.teacherProgress = (MyProgress) v.findViewById(R.id.teacherProgress);
			v.setTag(holder);
		} else {
			v = view;
			holder = (ViewHolder) v.getTag();
		}

		TeacherProgressInfo info = data.get(pos);
		holder.teacherName.setText(Html.fromHtml(info.getTeaname()));
		// Setting an empty string clears any text left in a recycled row.
		holder.teacherTelphone.setText(Html.fromHtml(""));
		holder.teacherProgress.setText(info.getMarkcount()+"/"+info.getFinishcount());
		// Integer percent of markcount over finishcount; for example, 3 of 4 gives 75. A finish
		// count of 0 shows 0 instead of dividing by zero.
		holder.teacherProgress.setProgress(info.getFinishcount() == 0 ? 0 :info.getMarkcount()*100/info.getFinishcount());
		return v;
	}
}
