/*
 * Fills list rows from TeacherProgressInfo items, each row showing four text fields: name, id,
 * count of papers marked and average score. There is no progress bar; each value is turned into a
 * string, wrapped in fixed labels where needed, and passed through Html.fromHtml. addData appends
 * items and updateData adopts the caller's list, each followed by notifyDataSetChanged so the
 * widget rebinds its rows. A ViewHolder stored as the view tag holds the four TextViews so reused
 * rows skip the child lookups.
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
import com.brilenia.Teacher.R;

import java.util.ArrayList;
import java.util.List;

public class MonitorTeacherItemAdapter extends BaseAdapter implements View.OnClickListener
{
	class ViewHolder
	{
		TextView mMonitor_Teacher_TeacherName;
		TextView mMonitor_Teacher_Username;
		TextView mMonitor_Teacher_Count;
		TextView mMonitor_Teacher_Average;
	}

	private Context con;
	/**
	 * Every row reads from this list at its position; it begins as an empty ArrayList so counting
	 * and binding work before any data is added.
	 */
	private List<TeacherProgressInfo> data;

	public MonitorTeacherItemAdapter(Context con)
	{
		this.con = con;
		data = new ArrayList<TeacherProgressInfo>();
	}

	public void addData(List<TeacherProgressInfo> newData)
	{
		data.addAll(newData);
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the backing list with the caller's own list after clearing the old one, when that
	 * is another list. Later
	 * addData calls append to the caller's list.
	 */
	public void updateData(List<TeacherProgressInfo> newData)
	{
		if (data != newData) {
			data.clear();
		}
		data = newData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_teacher_list_item, null);
			viewHolder.mMonitor_Teacher_TeacherName = (TextView) convertView.findViewById(R.id.Monitor_Teacher_TeacherName_TV);
			viewHolder.mMonitor_Teacher_Username = (TextView) convertView.findViewById(R.id.Monitor_Teacher_Username_TV);
			viewHolder.mMonitor_Teacher_Count = (TextView) convertView.findViewById(R.id.Monitor_Teacher_Count_TV);
			viewHolder.mMonitor_Teacher_Average = (TextView) convertView.findViewById(R.id.Monitor_Teacher_Average_TV);

			// The else branch casts the tag back to ViewHolder, so the holder must be attached
			// here before the view is returned.
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TeacherProgressInfo info = data.get(position);
		// Joining with the empty literal makes Html.fromHtml receive a String whatever type the
		// getter returns; a null value appears as the text "null".
		viewHolder.mMonitor_Teacher_TeacherName.setText(Html.fromHtml("" + info.getTeaname()));
		viewHolder.mMonitor_Teacher_Username.setText(Html.fromHtml("" + info.getTeaid()));
		// Count and average get a label and unit around the raw value, e.g. a markcount of 30
		// renders as 阅卷数：30份 and an avgscore of 85.5 as 平均分：85.5分.
		viewHolder.mMonitor_Teacher_Count.setText(Html.fromHtml("阅卷数：" + info.getMarkcount() + "份"));
		viewHolder.mMonitor_Teacher_Average.setText(Html.fromHtml("平均分：" + info.getAvgscore() + "分"));
		return convertView;
	}

	public interface InnerItemOnclickListener
	{
		public void itemClick(View v);
	}

	private InnerItemOnclickListener mListener;

	public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener)
	{
		this.mListener = listener;
	}

	@Override
	public void onClick(View v)
	{
		// Hands the clicked view to the listener set with setOnInnerItemOnClickListener.
		mListener.itemClick(v);
	}
}
