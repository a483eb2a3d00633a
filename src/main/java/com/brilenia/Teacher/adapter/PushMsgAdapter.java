/*
 * Builds list rows from PushMsg items with a title, content, time text and an image that is always
 * hidden. The list starts empty at the field and changes through addData, which appends, or
 * updateData, which adopts the caller's list; both call notifyDataSetChanged. getView reads the
 * item first, then inflates or reuses a row whose children are kept in a ViewHolder tag. Each
 * item's createtime string is parsed as a long and formatted by StringUtil.getStringDate for
 * display.
 */
package com.brilenia.Teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.PushMsg;
import com.brilenia.Teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PushMsgAdapter extends BaseAdapter
{
	class ViewHolder
	{
		public TextView title;
		public TextView content;
		public TextView time;
		public ImageView img;
		public View top;
	}

	/**
	 * Created with the adapter itself, since there is no constructor; every row position indexes
	 * into this list.
	 */
	private List<PushMsg> data = new ArrayList<PushMsg>();

	public void addData(List<PushMsg> newData)
	{
		data.addAll(newData);
		this.notifyDataSetChanged();
	}

	/**
	 * The adapter adopts the caller's list after clearing the one it held, when that is another
	 * list. Later addData calls
	 * append into the caller's list.
	 */
	public void updateData(List<PushMsg> newData)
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
		// The item is read before any view work, so a position outside the list throws before a
		// row is inflated.
		final PushMsg pushMsg = data.get(position);
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.pushmsg_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.iv_img);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(pushMsg.title);
		viewHolder.content.setText(pushMsg.content);
		// createtime must be a decimal number string or Long.parseLong throws
		// NumberFormatException; two tab characters are appended after the formatted time.
		viewHolder.time.setText(StringUtil.getStringDate(Long
				.parseLong(pushMsg.createtime)) + "\t\t");
		// The image is hidden on every bind, so no row, new or reused, shows it.
		viewHolder
				.img
				.setVisibility(View.GONE);
		return convertView;
	}
}
