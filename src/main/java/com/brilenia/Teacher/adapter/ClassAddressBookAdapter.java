/*
 * Shows a student address book in a list: each row holds the student's name, registration status
 * and telephone number, with the status coloured by its value. Rows are recycled through a
 * ViewHolder in the view tag. getView reads from whichever list the constructor, addData or
 * updateData last left in place.
 */
package com.brilenia.Teacher.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.StudentInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassAddressBookAdapter extends BaseAdapter {
	class ViewHolder {
		TextView studentName;
		TextView isRegister;
		TextView telephone;
	}
	
	private List<StudentInfo> data;

	public ClassAddressBookAdapter() {
		data = new ArrayList<StudentInfo>();
	}

	public void addData(List<StudentInfo> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the backing list by reference; the old list is cleared first only when it is a
	 * different object.
	 */
	public void updateData(List<StudentInfo> list) {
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
			// Inflating with a null parent means the layout's own root layout parameters are not
			// applied, so the list view's defaults are used instead.
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.classaddressbook_item, null);
			holder.studentName = (TextView) v.findViewById(R.id.studentName_ClassAddressBook_tv);
			holder.isRegister = (TextView) v.findViewById(R.id.isRegister_ClassAddressBook_tv);
			holder.telephone = (TextView) v.findViewById(R.id.telephone_ClassAddressBook_tv);
			v.setTag(holder);
		} else {
			v = view;
			holder = (ViewHolder) v.getTag();
		}

		StudentInfo studentInfo = data.get(pos);
		holder.studentName.setText(Html.fromHtml(studentInfo.studentName));
		holder.isRegister.setText(Html.fromHtml(studentInfo.type));
		// A switch on a String throws NullPointerException when type is null, so every student
		// needs a status. Paid is shown in red, registered in green and unregistered in a dark
		// yellow. Any other value keeps the current colour, which on a recycled row is whatever an
		// earlier student set.
		switch (studentInfo.type) {
		case "已缴费":
			holder.isRegister.setTextColor(Color.parseColor("#FF0000"));
			break;
		case "已注册":
			holder.isRegister.setTextColor(Color.parseColor("#00FF00"));
			break;
		case "未注册":
			holder.isRegister.setTextColor(Color.parseColor("#8B8B00"));
			break;
		default:
			break;
		}
		holder.telephone.setText(Html.fromHtml(studentInfo.telephoneNumber));
		return v;
	}
}
