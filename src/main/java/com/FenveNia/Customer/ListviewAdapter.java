/*
 * Feeds a list of strings to a list view, one framework simple_list_item_1 row per string.
 */
package com.FenveNia.Customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * CustomerSpinner弹出列表的适配器
 */
public class ListviewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference, not copied, so later changes to it show after
     * notifyDataSetChanged.
     */
    private ArrayList<String> list;

    public ListviewAdapter(Context context, ArrayList<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as its tag, so the text view is looked up only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, because a recycled row still shows the string of the position it last
        // held.
        holder.textView.setText(list.get(position));
        return convertView;
    }
}
