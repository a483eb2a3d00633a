/*
 * Feeds a list view with one row per arbitration task, showing project, subject and question names
 * plus counts of papers already arbitrated and still needing arbitration. Rows are recycled
 * through a ViewHolder kept in the row's tag. The two buttons of every row are tagged with the row
 * position and routed to this adapter's onClick, which forwards them to a single
 * InnerItemOnclickListener. That listener must be set before any button is pressed.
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
import com.brilenia.Teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ArbitrationListItemAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView mNameExamArbitration;
		TextView mSubjectArbitration;
		TextView mQuestionArbitration;
		TextView mArbitrationedCount;
		TextView mArbitrationCount;
		Button mArbitration_exam;
		Button mArbitration_history;
	}
	
	/**
	 * 内部的ItemOnclickListener
	 *
	 */
	public interface InnerItemOnclickListener {
		/**
		 * Receives the clicked button itself; the caller tells the buttons apart by view id and
		 * reads the row position from its Integer tag.
		 */
		void itemClick(View v);
	}


	private List<ExamListInfo> data;
	private Context con;
	private InnerItemOnclickListener mListener;
	
	public ArbitrationListItemAdapter(Context con) {
		this.con = con;
		data = new ArrayList<ExamListInfo>();
	}

	public void addData(List<ExamListInfo> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the given list object, not a copy; the previously held list is emptied first unless it
	 * is that same object, so a caller reusing an old list sees it cleared.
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
		// Uses the position as the id, so ids do not stay with an item when the list changes.
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		View v;
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.arbitration_list_item, null);
			holder.mNameExamArbitration = (TextView) v.findViewById(R.id.NameExamArbitration_TV);
			holder.mSubjectArbitration = (TextView) v.findViewById(R.id.SubjectArbitration_TV);
			holder.mQuestionArbitration = (TextView) v.findViewById(R.id.QuestionArbitration_TV);
			holder.mArbitrationedCount = (TextView) v.findViewById(R.id.ArbitrationedCount_TV);
			holder.mArbitrationCount = (TextView) v.findViewById(R.id.ArbitrationCount_TV);
			holder.mArbitration_exam = (Button) v.findViewById(R.id.btn_Arbitration_exam);
			holder.mArbitration_history = (Button) v.findViewById(R.id.btn_Arbitration_history);
			v.setTag(holder);
		} else {
			v = view;
			holder = (ViewHolder) v.getTag();
		}

		ExamListInfo info = data.get(pos);
		holder.mNameExamArbitration.setText(Html.fromHtml(info.getProjectname()));
		holder.mSubjectArbitration.setText(Html.fromHtml(info.getSubjectname()));
		holder.mQuestionArbitration.setText(Html.fromHtml(info.getQuestionname()));
		// Both counts come from the arbitration progress object; for example, 3 done and 10 needed
		// show as 已仲裁:3份 and 需仲裁:10份.
		holder.mArbitrationedCount.setText(Html.fromHtml("已仲裁:"+info.getArbitrateWorkprogressInfo().getTeamarkcount()+"份"));
		holder.mArbitrationCount.setText(Html.fromHtml("需仲裁:"+info.getArbitrateWorkprogressInfo().getTaskcount()+"份"));
		
		holder.mArbitration_exam.setOnClickListener(this);
		// The tag is reset on every bind because a recycled row may have shown another position,
		// and the listener relies on it to know which item was pressed.
		holder.mArbitration_exam.setTag(pos);
		holder.mArbitration_history.setOnClickListener(this);
		holder.mArbitration_history.setTag(pos);
		return v;
	}

	public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
		this.mListener=listener;
	}

	@Override
	public void onClick(View v) {
		// Throws NullPointerException if no listener was registered.
		mListener.itemClick(v);
	}
}
