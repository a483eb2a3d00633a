/*
 * Lists exam projects by id, name and date, with three action buttons in each row. Every button is
 * tagged with its row position and wired to this adapter. The adapter's onClick hands the view to
 * the single InnerItemOnclickListener set by setOnInnerItemOnClickListener, which must be
 * registered before the first click. Row child views are cached in a ViewHolder kept in the row
 * tag, so scrolling does not repeat the lookups.
 */
package com.brilenia.Teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.ProjectInfo;

import java.util.ArrayList;
import java.util.List;

public class ExamAdapter extends BaseAdapter implements View.OnClickListener {
	class ViewHolder {
		TextView id;
		TextView name;
		TextView date;
		Button xqfx_but;
		Button sjjp_but;
		Button zdgz_but;
	}
	
	/**
	 * 内部的ItemOnclickListener
	 *
	 */
	public interface InnerItemOnclickListener {
		/**
		 * The view passed is the pressed button: its id tells which of the three actions it is,
		 * and its tag holds the row position as an Integer.
		 */
		void itemClick(View v);
	}


	private List<ProjectInfo> data;
	private Context con;
	private InnerItemOnclickListener mListener;

	public ExamAdapter(Context con) {
		this.con = con;
		data = new ArrayList<ProjectInfo>();
	}

	public void addData(List<ProjectInfo> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the caller's list itself; a different previously held list is cleared before the swap.
	 */
	public void updateData(List<ProjectInfo> list) {
		if (data != list) {
			data.clear();
		}
		data = list;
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
		View v;
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.netanalysis_list_item, null);
			holder.id = (TextView) v.findViewById(R.id.IdExam_TV);
			holder.name = (TextView) v.findViewById(R.id.NameExam_TV);
			holder.date = (TextView) v.findViewById(R.id.DateExam_TV);
			holder.xqfx_but = (Button) v.findViewById(R.id.btn_netanalysis_xqfx);
			holder.sjjp_but = (Button) v.findViewById(R.id.btn_netanalysis_sjjp);
			holder.zdgz_but = (Button) v.findViewById(R.id.btn_netanalysis_zdgz);
			v.setTag(holder);
		} else {
			v = view;
			holder = (ViewHolder) v.getTag();
		}

		ProjectInfo projectInfo = data.get(pos);
		// Appending an empty string turns the numeric id into text before HTML parsing.
		holder.id.setText(Html.fromHtml(projectInfo.id+""));
		holder.name.setText(Html.fromHtml(projectInfo.name));
		holder.date.setText(projectInfo.date);
		
		// Listeners and tags are reapplied on each bind so a recycled row reports its new
		// position.
		holder.xqfx_but.setOnClickListener(this);
		holder.xqfx_but.setTag(pos);
		holder.sjjp_but.setOnClickListener(this);
		holder.sjjp_but.setTag(pos);
		holder.zdgz_but.setOnClickListener(this);
		holder.zdgz_but.setTag(pos);
		return v;
	}

	public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
		this.mListener=listener;
	}

	@Override
	public void onClick(View v) {
		// Forwards without a null check, so a click before a listener is set throws
		// NullPointerException.
		mListener.itemClick(v);
	}
}
