/*
 * Shows each FlashInfo's title in a video_item TextView; appendToList adds to the end and
 * refreshes whatever view uses this adapter.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.FlashInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of the Flash lessons, each showing its title.
 */
public class VideoAdapter extends BaseAdapter {
	private Context context;
	private List<FlashInfo> data = new ArrayList<FlashInfo>();

	public VideoAdapter(Context context) {
		this.context = context;
	}

	public void appendToList(List<FlashInfo> list) {
		// Rows accumulate: new items go after those already shown and never replace them.
		data.addAll(list);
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
		// The root of video_item must be a TextView, because both new and recycled views are cast
		// to it.
		TextView v = (TextView) (view == null ? LayoutInflater.from(context).inflate(R.layout.video_item, parent, false) : view);
		v.setText(data.get(pos).title);
		return v;
	}
}
