/*
 * Feeds a list view with already-marked entries kept in one list, which callers either extend with
 * addData or swap out with updateData; both then call notifyDataSetChanged so the view redraws.
 * getView recycles rows through a holder kept as each row's tag and fills five texts: a countdown
 * number, secret id, question name, first mark and submit time.
 */
package com.brilenia.Teacher.exam;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.AlreadymarklistInfo;
import com.brilenia.Teacher.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryExamAdapter extends BaseAdapter{

	/**
	 * Starts as the adapter's own empty list; once updateData has run it is the caller's list, so
	 * later addData calls append into that caller's list.
	 */
	private List<AlreadymarklistInfo> data;
	private Context con;
	
	public HistoryExamAdapter(Context con){
		this.con=con;
		data=new ArrayList<AlreadymarklistInfo>();
	}
	
	public void addData(List<AlreadymarklistInfo> data){
		this.data.addAll(data);
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the list held so far, which after an earlier call is that caller's own list, unless
	 * it is the given list. It then keeps the given list itself rather than a copy.
	 */
	public void updateData(List<AlreadymarklistInfo> data){
		if (this.data != data) {
			this.data.clear();
		}
		this.data=data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		View view;
		// A fresh row is inflated and its five text views are looked up once and cached in a
		// holder set as the view's tag; recycled rows get the holder back from the tag instead.
		if(convertView==null){
			vh=new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.history_exam_list_item, null);
			vh.xuhao=(TextView) view.findViewById(R.id.xuhao_historyexam);
			vh.mihao=(TextView) view.findViewById(R.id.mihao_historyexam);
			vh.quename=(TextView) view.findViewById(R.id.quename_historyexam);
			vh.mark=(TextView) view.findViewById(R.id.mark_historyexam);
			vh.date=(TextView) view.findViewById(R.id.date_historyexam);
			view.setTag(vh);
		}else{
			view=convertView;
			vh=(ViewHolder) convertView.getTag();
		}
		AlreadymarklistInfo info=data.get(position);
		vh.mihao.setText("密号:"+Html.fromHtml(info.getSecretid()+""));
		// The sequence number counts down from the list size: with 5 items, position 0 shows 5 and
		// position 4 shows 1.
		vh.xuhao.setText("序号:"+Html.fromHtml((data.size()-position)+""));
		vh.quename.setText(Html.fromHtml(info.getQuename()+"题"));
		vh.mark.setText(Html.fromHtml(info.getFirstmark()+"分"));
		vh.date.setText(info.getSubmittime());
		return view;
	}
	
	class ViewHolder{
		TextView xuhao;
		TextView mihao;
		TextView quename;
		TextView mark;
		TextView date;
	}

}
