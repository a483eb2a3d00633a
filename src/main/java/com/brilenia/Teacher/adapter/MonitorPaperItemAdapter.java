/*
 * Supplies rows for a list widget from a list of MonitorPaperInfo items. Each row shows the
 * subject parsed as HTML and a MyProgress bar labelled with the ratio and a percent sign. Items
 * come in through addData, which appends, or updateData, which swaps in the caller's list; both
 * call notifyDataSetChanged so the widget asks again for getCount and getView. Row views are
 * recycled by storing a ViewHolder as the view's tag, so the child views are looked up only when a
 * row is first inflated.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.MonitorPaperInfo;
import com.brilenia.Teacher.Customer.MyProgress;
import com.brilenia.Teacher.R;

import java.util.ArrayList;
import java.util.List;

public class MonitorPaperItemAdapter extends BaseAdapter implements View.OnClickListener
{
	class ViewHolder
	{
		TextView mMonitor_Paper_PaperName;
		MyProgress mMonitor_Paper_PaperProgress;
	}

	private Context con;
	/**
	 * Backing list read by getCount, getItem and getView; it starts as an empty ArrayList, so a
	 * new adapter shows no rows until data arrives.
	 */
	private List<MonitorPaperInfo> data;

	public MonitorPaperItemAdapter(Context con)
	{
		this.con = con;
		data = new ArrayList<MonitorPaperInfo>();
	}

	public void addData(List<MonitorPaperInfo> newData)
	{
		data.addAll(newData);
		this.notifyDataSetChanged();
	}

	/**
	 * The adapter keeps the caller's list itself, not a copy, after emptying the list it held
	 * before when that is another list. Later addData calls therefore append into the caller's list.
	 */
	public void updateData(List<MonitorPaperInfo> newData)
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_paper_list_item, null);
			viewHolder.mMonitor_Paper_PaperName = (TextView) convertView.findViewById(R.id.Monitor_Paper_PaperName_TV);
			viewHolder.mMonitor_Paper_PaperProgress = (MyProgress) convertView.findViewById(R.id.Monitor_Paper_PaperProgress_TV);

			// Recycled views reach the else branch below and are cast straight back to ViewHolder,
			// so every view this adapter hands out must carry its holder here.
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MonitorPaperInfo info = data.get(position);
		viewHolder.mMonitor_Paper_PaperName.setText(Html.fromHtml(info.getSubject()));
		viewHolder.mMonitor_Paper_PaperProgress.setText(info.getRatio() + "%");
		// The text keeps the full ratio, but the bar gets it truncated by the int cast: a ratio of
		// 66.7 shows "66.7%" and sets progress 66.
		viewHolder.mMonitor_Paper_PaperProgress.setProgress((int) info.getRatio());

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
		// Passes the clicked view unchanged to the listener set through
		// setOnInnerItemOnClickListener.
		mListener.itemClick(v);
	}
}
