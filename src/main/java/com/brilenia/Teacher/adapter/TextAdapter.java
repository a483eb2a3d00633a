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

/** One column of the condition picker: the names, with the selected row highlighted. */
public class TextAdapter extends BaseAdapter {

	private List<UtilInfo> data = new ArrayList<UtilInfo>();
	private Context con;
	private int selectItem = -1;

	public TextAdapter(Context con) {
		this.con = con;
	}

	public void updateData(List<UtilInfo> list) {
		data = list;
		notifyDataSetChanged();
	}

	public void setSelectItem(int selectItem) {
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
		TextView tv = (TextView) (view == null ? LayoutInflater.from(con).inflate(R.layout.condition_list_item, parent, false) : view);
		tv.setText(data.get(pos).name);
		tv.setBackgroundResource(pos == selectItem ? R.drawable.condition_selected : 0);
		return tv;
	}
}
