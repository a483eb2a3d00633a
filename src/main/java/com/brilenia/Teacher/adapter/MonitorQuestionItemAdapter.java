/*
 * Binds MonitorQuestionInfo items to list rows showing a question number label, a line with the
 * count of papers needing arbitration, and a MyProgress bar for the ratio. addData appends to the
 * current list and updateData adopts the caller's list; both notify the widget, which then calls
 * getCount and getView. While binding, getView also rewrites each item's real name, so the items
 * in the backing list are changed by being shown. Rows are reused through a ViewHolder kept in the
 * view tag.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.MonitorQuestionInfo;
import com.brilenia.Teacher.Customer.MyProgress;
import com.brilenia.Teacher.R;

import java.util.ArrayList;
import java.util.List;

public class MonitorQuestionItemAdapter extends BaseAdapter implements View.OnClickListener
{
	class ViewHolder
	{
		TextView mMonitor_Question_QuestionName;
		TextView mMonitor_Question_Arbitration;
		MyProgress mMonitor_Question_QuestionProgress;
	}

	private Context con;
	/**
	 * Rows map one to one onto this list by index; getItemId reports the index itself as the id.
	 */
	private List<MonitorQuestionInfo> data;

	public MonitorQuestionItemAdapter(Context con)
	{
		this.con = con;
		data = new ArrayList<MonitorQuestionInfo>();
	}

	public void addData(List<MonitorQuestionInfo> newData)
	{
		data.addAll(newData);
		this.notifyDataSetChanged();
	}

	/**
	 * After this call the adapter works on the caller's list directly. The list it held before is
	 * emptied first, unless it is the same list.
	 */
	public void updateData(List<MonitorQuestionInfo> newData)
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_question_list_item, null);
			viewHolder.mMonitor_Question_QuestionName = (TextView) convertView.findViewById(R.id.Monitor_Question_QuestionName_TV);
			viewHolder.mMonitor_Question_Arbitration = (TextView) convertView.findViewById(R.id.Monitor_Question_Arbitration_TV);
			viewHolder.mMonitor_Question_QuestionProgress = (MyProgress) convertView.findViewById(R.id.Monitor_Question_QuestionProgress_TV);

			// The tag keeps the looked-up children with the view, which the else branch depends on
			// when a row is reused.
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MonitorQuestionInfo info = data.get(position);
		// Removes every 题 from the stored name and writes the result back into the item before the
		// label adds one 题 at the end. Because the item itself is changed, binding the same row
		// again gives the same label: "12题" is stored as "12" and always shown as 题号:12题.
		info.setRealname(info.getRealname().replace("题", ""));
		viewHolder.mMonitor_Question_QuestionName.setText(Html.fromHtml("题号:" + info.getRealname() + "题"));
		// The arbitration count is placed between a fixed prefix and unit, e.g. a needzongcai of 3
		// renders as 需要仲裁:3份.
		viewHolder.mMonitor_Question_Arbitration.setText(Html.fromHtml("需要仲裁:" + info.getNeedzongcai() + "份"));
		viewHolder.mMonitor_Question_QuestionProgress.setText(info.getRatio() + "%");
		// The bar receives the ratio truncated by the int cast, while the text above keeps its
		// fractional part.
		viewHolder.mMonitor_Question_QuestionProgress.setProgress((int) info.getRatio());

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
		mListener.itemClick(v);
	}
}
