/*
 * Turns a list of ProjectInfo items into list rows, each with the project name and exam date
 * parsed as HTML and a MyProgress bar carrying the ratio as text and as progress. Data enters by
 * appending in addData or by adopting the caller's list in updateData, and either way
 * notifyDataSetChanged makes the widget rebuild its rows. getView inflates a row only when it gets
 * no view to reuse, and keeps the three child views in a ViewHolder tag so a reused row is rebound
 * without new lookups.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.ProjectInfo;
import com.brilenia.Teacher.Customer.MyProgress;
import com.brilenia.Teacher.R;

import java.util.ArrayList;
import java.util.List;

public class MonitorProjectItemAdapter extends BaseAdapter implements View.OnClickListener
{
	class ViewHolder
	{
		TextView mMonitor_Project_ProjectName;
		TextView mMonitor_Project_ProjectDate;
		MyProgress mMonitor_Project_ProjectProgress;
	}

	private Context con;
	/**
	 * Source for getCount, getItem and getView; positions passed to those methods index straight
	 * into this list, and item ids are those same positions.
	 */
	private List<ProjectInfo> data;

	public MonitorProjectItemAdapter(Context con)
	{
		this.con = con;
		data = new ArrayList<ProjectInfo>();
	}

	public void addData(List<ProjectInfo> newData)
	{
		data.addAll(newData);
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the passed list by reference after clearing the previous one, when that is another
	 * list. A list handed to an earlier updateData call ends up empty unless it is passed again.
	 */
	public void updateData(List<ProjectInfo> newData)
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_project_list_item, null);
			viewHolder.mMonitor_Project_ProjectName = (TextView) convertView.findViewById(R.id.Monitor_Project_ProjectName_TV);
			viewHolder.mMonitor_Project_ProjectDate = (TextView) convertView.findViewById(R.id.Monitor_Project_ProjectDate_TV);
			viewHolder.mMonitor_Project_ProjectProgress = (MyProgress) convertView.findViewById(R.id.Monitor_Project_ProjectProgress_TV);

			// Storing the holder as the tag is what lets the else branch rebind a reused row
			// without searching its children again.
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ProjectInfo info = data.get(position);
		viewHolder.mMonitor_Project_ProjectName.setText(Html.fromHtml(info.getProjectname()));
		// The exam date is passed through Html.fromHtml like the name, so any markup in it is
		// rendered instead of shown as text.
		viewHolder.mMonitor_Project_ProjectDate.setText(Html.fromHtml(info.getExamdate()));
		viewHolder.mMonitor_Project_ProjectProgress.setText(info.getRatio() + "%");
		// Progress takes the ratio cut to a whole number by the cast, while the label keeps any
		// fraction, e.g. 42.9 gives "42.9%" and progress 42.
		viewHolder.mMonitor_Project_ProjectProgress.setProgress((int) info.getRatio());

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
		// Every click received here goes on to the listener registered with
		// setOnInnerItemOnClickListener.
		mListener.itemClick(v);
	}
}
