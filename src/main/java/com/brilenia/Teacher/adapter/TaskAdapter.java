/*
 * Lists TeacherInfo rows of name, subject and number through a recycled ViewHolder. addData
 * appends to the held list, and updateData swaps in the caller's list.
 */
package com.brilenia.Teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean1.TeacherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Teacher address book rows: name, subject and phone number.
 */
public class TaskAdapter extends BaseAdapter {
	class ViewHolder {
		TextView name;
		TextView subject;
		TextView number;
	}

	private List<TeacherInfo> data;

	public TaskAdapter() {
		data = new ArrayList<TeacherInfo>();
	}

	public void addData(List<TeacherInfo> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}

	public void updateData(List<TeacherInfo> list) {
		// The caller's list itself is kept, not copied, so a later addData adds into that list,
		// and the caller's own changes show on the next redraw.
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
			// Inflated with a null parent, so the layout parameters of task_item's root element
			// are not applied.
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item, null);
			holder.name = (TextView) v.findViewById(R.id.task_item_name);
			holder.subject = (TextView) v.findViewById(R.id.task_item_subject);
			holder.number = (TextView) v.findViewById(R.id.task_item_number);
			v.setTag(holder);
		} else {
			// A recycled row keeps its holder as its tag; every field is set again below, so no
			// data from an earlier teacher remains.
			v = view;
			holder = (ViewHolder) v.getTag();
		}

		TeacherInfo info = data.get(pos);
		holder.name.setText(info.teacherName);
		holder.subject.setText(info.subjectName);
		holder.number.setText(info.tearcherNumber);
		return v;
	}

}
