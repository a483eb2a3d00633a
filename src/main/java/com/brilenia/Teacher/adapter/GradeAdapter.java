/*
 * Lists grade notices with a heading and a creation time in each row, reusing row views through a
 * ViewHolder kept in the tag. The heading is the title when present, otherwise the content.
 */
package com.brilenia.Teacher.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.GradeInfo;
import com.brilenia.Teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GradeAdapter extends BaseAdapter {
	class ViewHolder {
		TextView content;
		TextView time;
	}
	
	private List<GradeInfo> data;

	public GradeAdapter() {
		data = new ArrayList<GradeInfo>();
	}
	
	public void addData(List<GradeInfo> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the list by reference, clearing a different previously held list first.
	 */
	public void updateData(List<GradeInfo> list) {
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
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_item, null);
			holder.content = (TextView) v.findViewById(R.id.task_item_content);
			holder.time = (TextView) v.findViewById(R.id.task_item_time);
			v.setTag(holder);
		} else {
			v = view;
			holder = (ViewHolder) v.getTag();
		}
		
		GradeInfo info = data.get(pos);
		// Unlike the mail list, the title takes precedence here; the content is shown only when
		// StringUtil.isNull reports the title missing.
		if(!StringUtil.isNull(info.title)) {
			holder.content.setText(Html.fromHtml(info.title));
		} else {
			holder.content.setText(Html.fromHtml(info.content));
		}
		// createtime is set as plain text, not parsed as HTML.
		holder.time.setText(info.createtime);
		return v;
	}

}
