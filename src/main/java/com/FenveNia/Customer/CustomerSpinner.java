/*
 * Replaces the spinner's built-in dropdown with a dialog that lists the strings given to setList.
 * Each click builds a new list view and dialog. Picking a row sets the spinner's selection to that
 * position, stores the row's string as text, and dismisses and clears the shared dialog.
 */
package com.FenveNia.Customer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.brilenia.Teacher.R;

import java.util.ArrayList;

/**
 * 自定义在list中选择小题的spinner
 *
 *
 */
public class CustomerSpinner extends Spinner implements AdapterView.OnItemClickListener{

    private ArrayList<String> list;
    /**
     * Each CustomerSpinner keeps its own text; the dialog is static, so all instances share it.
     */
    public String text;//文本
    public static SelectDialog dialog;

    public CustomerSpinner(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public boolean performClick(){
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View view = inflater.inflate(R.layout.formcustomspinner,null);
        ListView listView = view.findViewById(R.id.formcustomspinner_list);
        listView.setAdapter(new ListviewAdapter(context,getList()));
        listView.setOnItemClickListener(this);
        // A new dialog is created on every click and stored in the static field, so onItemClick
        // can dismiss whichever one is open.
        dialog = new SelectDialog(context,R.style.dialog);
        // Width 650 is in pixels, and the height fills the dialog window.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(650, ViewGroup.LayoutParams.FILL_PARENT);
        dialog.setCanceledOnTouchOutside(true);//点击外部取消对话框
        dialog.show();//对话框显示在屏幕上
        dialog.addContentView(view, params);//设置对话框内容
        return true;
    }

    /**
     * 设置选项点击监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes list directly because the dialog's adapter was built from that same
        // list.
        setSelection(position);
        setText(list.get(position));
        // The field is cleared after dismissing, so a later item click finds no dialog and skips
        // the dismiss.
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }

    }

    /**
     * 得到每项选择的文本内容
     * @return
     */
    public ArrayList<String> getList() {
        return list;
    }

    /**
     * 设置列表内容
     * @param list
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    /**
     * 获取Selection选择文本
     */
    public String getText() {
        return text;
    }

    // 设置选中的文本
    public void setText(String s) {
        text = s;
    }


}
