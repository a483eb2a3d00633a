/*
 * Lists marking tasks by project, date, subject, status, subject id and question, with a progress
 * bar and three action buttons in each row. The progress shown depends on whether work is split
 * evenly. If it is, the teacher's own marked count is compared with the personal quota; otherwise
 * the completed total is compared with the overall task count. Button presses flow through this
 * adapter's onClick to one InnerItemOnclickListener, identified by button id and the row position
 * in the tag.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.ExamListInfo;
import com.FenveNia.NanHaoService.FormatBean.WorkprogressInfo;
import com.brilenia.Teacher.Customer.MyProgress;
import com.brilenia.Teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ExamListItemAdapter extends BaseAdapter implements View.OnClickListener {
	class ViewHolder {
		TextView projectname;
		TextView examdate;
		TextView subjectname;
		TextView subjectstatus;
		TextView subjectId;
		TextView questionname;
		TextView projectId;
		MyProgress myProgress;
		Button exam_ztjk;
		Button exam_exam;
		Button exam_history;
		View zx;
	}
	
	/**
	 * 内部的ItemOnclickListener
	 *
	 */
	public interface InnerItemOnclickListener {
		void itemClick(View v);
	}


	private List<ExamListInfo> data;
	private Context con;
	private InnerItemOnclickListener mListener;
	
	public ExamListItemAdapter(Context con) {
		this.con = con;
		data = new ArrayList<ExamListInfo>();
	}

	public void addData(List<ExamListInfo> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the passed list by reference after clearing a different old one.
	 */
	public void updateData(List<ExamListInfo> list) {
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
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_list_item, null);
			holder.projectname = (TextView) v.findViewById(R.id.NameExam_TV);
			holder.examdate = (TextView) v.findViewById(R.id.DateExam_TV);
			holder.subjectname = (TextView) v.findViewById(R.id.SubjectExam_TV);
			holder.subjectstatus = (TextView) v.findViewById(R.id.StatusExam_TV);
			holder.subjectId = (TextView) v.findViewById(R.id.IdSubject_TV);
			holder.questionname = (TextView) v.findViewById(R.id.QuestionExam_TV);
			holder.myProgress = (MyProgress) v.findViewById(R.id.progress);
			holder.exam_ztjk = (Button) v.findViewById(R.id.btn_exam_ztjk);
			holder.exam_exam = (Button) v.findViewById(R.id.btn_exam_exam);
			holder.exam_history = (Button) v.findViewById(R.id.btn_exam_history);
			holder.zx = v.findViewById(R.id.btn_exam_zx);
			v.setTag(holder);
		} else {
			v = view;
			holder = (ViewHolder) v.getTag();
		}

		ExamListInfo info = data.get(pos);
		holder.projectname.setText(Html.fromHtml(info.getProjectname()));
		holder.examdate.setText(Html.fromHtml(info.getExamdate()));
		// A non-empty subject name is cut to its first two characters, so such a name must be at
		// least two characters long; an empty name shows nothing.
		holder.subjectname.setText(Html.fromHtml(info.getSubjectname().isEmpty()?"":info.getSubjectname().substring(0,2)));
		holder.subjectstatus.setText(Html.fromHtml(info.getSubjectstatus()+""));
		holder.questionname.setText(Html.fromHtml(info.getQuestionname()+""));
		holder.subjectId.setText(Html.fromHtml(info.getSubjectid()+""));
		WorkprogressInfo wp = info.getWorkprogressInfo();
		// A value of 1 selects the per-teacher quota; any other value uses the whole task. Both
		// progress values use integer division and guard against a zero divisor. For example, 7 of
		// 20 gives 7*100/20 = 35, 1 of 3 gives 33, and a quota of 0 gives 0.
		if (wp.getPingjunfenpei() == 1) {
			holder.myProgress.setText(wp.getTeacount() + "/" + wp.getPersonaltask());
			holder.myProgress.setProgress(wp.getPersonaltask() == 0 ? 0 : wp.getTeacount() * 100/ wp.getPersonaltask());
		} else {
			holder.myProgress.setText(wp.getWanchengtotal() + "/" + wp.getTaskcount());
			holder.myProgress.setProgress(wp.getTaskcount() == 0 ? 0 : wp.getWanchengtotal() * 100 / wp.getTaskcount());
		}
		
		// Only these three buttons get listeners and position tags, which are reset on each bind
		// so recycled rows report their current position.
		holder.exam_ztjk.setOnClickListener(this);
		holder.exam_ztjk.setTag(pos);
		holder.exam_exam.setOnClickListener(this);
		holder.exam_exam.setTag(pos);
		holder.exam_history.setOnClickListener(this);
		holder.exam_history.setTag(pos);
		return v;
	}

	public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
		this.mListener=listener;
	}

	@Override
	public void onClick(View v) {
		// Forwards without a null check, so the listener must be set first.
		mListener.itemClick(v);
	}
}
