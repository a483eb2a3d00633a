/*
 * Lists messages with their time, a heading, and either the first reply or a placeholder for
 * unanswered mail. getView chooses between the reply and placeholder views by the read-state
 * field, and it falls back from title to body for the heading. Recycled rows keep their child
 * views in a ViewHolder stored in the tag.
 */
package com.brilenia.Teacher.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.EmailInfo;
import com.brilenia.Teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EmailAdapter extends BaseAdapter {
	private List<EmailInfo> data;

	public EmailAdapter() {
		data = new ArrayList<EmailInfo>();
	}
	
	public void addData(List<EmailInfo> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}
	
	public void updateData(List<EmailInfo> list) {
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
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.email_list_item, null);
			holder = new ViewHolder();
			holder.time = (TextView) v.findViewById(R.id.tv_email_item_time);
			holder.name = (TextView) v.findViewById(R.id.tv_email_name);
			holder.content = (TextView) v.findViewById(R.id.tv_email_content);
			holder.noreply = (TextView) v.findViewById(R.id.tv_email_no_content);
			v.setTag(holder);
		} else {
			v = view;
			holder = (ViewHolder) v.getTag();
		}
		EmailInfo info = data.get(pos);
		// Only the exact string "1" counts as replied; null or any other value shows the no-reply
		// view. Visibility is set in both branches because a recycled row may carry the other
		// state.
		if ("1".equals(info.rstate)) {
			holder.content.setVisibility(View.VISIBLE);
			holder.noreply.setVisibility(View.GONE);
			// With no sub-mails the content view stays visible but keeps its earlier text, which
			// on a recycled row belongs to another message.
			if (info.mailSub != null && info.mailSub.size() > 0) {
				holder.content.setText(Html.fromHtml(info.mailSub.get(0).content));
			}
		} else {
			holder.content.setVisibility(View.GONE);
			holder.noreply.setVisibility(View.VISIBLE);
		}
		
		holder.time.setText(info.createtime);
		// When the title is missing, the message body is used as the heading instead.
		if(StringUtil.isNull(info.title)) {
			holder.name.setText(Html.fromHtml(info.content));
		} else {
			holder.name.setText(Html.fromHtml(info.title));
		}
		return v;
	}

	class ViewHolder {
		TextView time;
		TextView name;
		TextView content;
		TextView noreply;
	}
	
}
