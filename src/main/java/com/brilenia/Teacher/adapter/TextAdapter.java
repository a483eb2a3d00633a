/*
 * Shows the names of a UtilInfo list, one condition_item TextView each. The row at selectItem gets
 * the selected colour and every other row is white.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.UtilInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of the condition picker: the names, with the selected row highlighted.
 */
public class TextAdapter extends BaseAdapter {

	private Context context;
	private List<UtilInfo> data = new ArrayList<UtilInfo>();
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;

	public TextAdapter(Context context) {
		this.context = context;
	}

	public void updateData(List<UtilInfo> list) {
		data = list;
		notifyDataSetChanged();
	}

	public void setSelectItem(int selectItem) {
		// There is no notifyDataSetChanged here, so visible rows keep their old background until
		// the list redraws them.
		this.selectItem = selectItem;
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
		TextView tv = view == null ? (TextView) LayoutInflater.from(context).inflate(R.layout.condition_item, parent, false) : (TextView) view;
		tv.setText(data.get(pos).name);
		// Both branches set a background, so a recycled row never keeps a highlight from the
		// position it last held.
		tv.setBackgroundResource(pos == selectItem ? R.color.condition_selected : R.color.white);
		return tv;
	}

}
