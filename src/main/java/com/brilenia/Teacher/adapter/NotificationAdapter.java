/*
 * Shows NotificationInfo items as list rows with a title, content text and date. Title and content
 * are passed through Html.fromHtml so their markup is rendered, while date1 is set as plain text.
 * addData appends to the backing list, updateData adopts the caller's list, and both notify the
 * widget so it rebinds rows through getView. Rows are reused with their child views kept in a
 * ViewHolder tag.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean1.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter
{

	class ViewHolder
	{
		TextView title;
		TextView content;
		TextView date;

	}

	private Context con;
	/**
	 * Backing list for every row; getView reads the public title, content and date1 fields of each
	 * item directly.
	 */
	private List<NotificationInfo> data;

	public NotificationAdapter(Context con)
	{
		this.con = con;
		data = new ArrayList<NotificationInfo>();
	}

	public void addData(List<NotificationInfo> newData)
	{
		data.addAll(newData);
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps the given list by reference after emptying the current one, when that is another
	 * list. The caller's later edits
	 * to that list show up here.
	 */
	public void updateData(List<NotificationInfo> newData)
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item_new, null);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);

			// Attaching the holder here is what allows a reused row to be rebound without
			// searching its children.
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NotificationInfo info = data.get(position);
		viewHolder.title.setText(Html.fromHtml(info.title));
		viewHolder.content.setText(Html.fromHtml(info.content));
		// Unlike title and content, the date goes in as plain text, so any markup in date1 is
		// shown literally.
		viewHolder.date.setText(info.date1);
		return convertView;
	}
}
