/*
 * Shows a two-column picker over a list of ConditionInfo entries and their classInfos, and reports
 * the chosen pair through TextBack. The constructor turns the caller's ids into list positions;
 * onCreate then builds the first column, and selectCityDefult fills the second column for the
 * current first-column position and installs the second column's click handler. A first-column
 * click rebuilds the second column, while a second-column click copies both chosen entries into
 * fresh UtilInfo objects and hands them to the listener. Positions and adapters live in fields
 * that the click handlers read when they run, not when they are created.
 */
package com.brilenia.Teacher.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.TextAdapter;
import com.brilenia.Teacher.bean.ConditionInfo;
import com.brilenia.Teacher.bean.UtilInfo;
import com.brilenia.Teacher.bean.classInfoCondition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 2级地址 
*/
public class XsAddress2Dialog extends AlertDialog{

	private Context context;
	
	/**
	 * Two-level source data: each entry's classInfos are the second column's rows, and the
	 * position fields below index into it.
	 */
	private List<ConditionInfo> Datas;
	
	private JSONObject mJsonObj;
	
	private XListView listView1,listView2;
	
	public int provincePosition;//省份
	public int cityPosition;//城市
	
	private TextBack textBack;
	
	private List<UtilInfo> mProvinceDatas = new ArrayList<UtilInfo>();
	private List<UtilInfo> citys = new ArrayList<UtilInfo>();
	
	private UtilInfo province = new UtilInfo();
	private UtilInfo city = new UtilInfo();
	
	private TextAdapter mAdapter1,mAdapter2;
	
	public XsAddress2Dialog(Context context, List<ConditionInfo> Datas,int intProvince,int intCity) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.Datas = Datas;
		
		// An id of 0 keeps index 0; otherwise the scan counts entries before the first matching
		// id, so ids [5, 8, 9] with intProvince 8 gives position 1.
		if(intProvince==0){
			this.provincePosition = 0;
		}else{
			for (ConditionInfo info : Datas) {
				if(info.id==intProvince){
					break;
				}
				provincePosition++;
			}
		}

		if(intCity==0){
			this.cityPosition = 0;
		}else{
			// Runs after the province index is fixed, because the city scan walks that entry's
			// classInfos.
			for (classInfoCondition info : Datas.get(provincePosition).classInfos) {
				if(info.id==intCity){
					break;
				}
				cityPosition++;
			}
		}
	}
	
	/**
	 * Must be set before any second-column click, since that handler calls textBack directly.
	 */
	public void setTextBackListener(TextBack textBack){
		this.textBack = textBack;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init(); 
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_condition, null);
		setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		listView1 = (XListView)view.findViewById(R.id.listview1_condition);
		listView2 = (XListView)view.findViewById(R.id.listview2_condition);
		XListView listView3 = (XListView)view.findViewById(R.id.listview3_condition);
		// The shared layout has three columns; only two levels are used here, so the third is
		// hidden.
		listView3.setVisibility(View.GONE);
		
		mProvinceDatas.clear();
		
		mAdapter1 = new TextAdapter(context);
		for (ConditionInfo info: Datas) {
			UtilInfo utilInfo = new UtilInfo();
			utilInfo.id = info.id;
			utilInfo.name = info.name;
			mProvinceDatas.add(utilInfo);
		}
		mAdapter1.updateData(mProvinceDatas);
		this.listView1.setAdapter(mAdapter1);
		
		// Needs mAdapter1 already created, since it marks the preselected first-column row.
		selectCityDefult();//默认选中市
		
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List row positions here run one ahead of data indexes, so a click on position 1
				// selects Datas entry 0.
				provincePosition = position -1;
				mAdapter1.setSelectItem(provincePosition);
				mAdapter1.notifyDataSetInvalidated();
				
				citys.clear();
				for (classInfoCondition info : Datas.get(provincePosition).classInfos) {
					UtilInfo utilInfo = new UtilInfo();
					utilInfo.id = info.id;
					utilInfo.name = info.name;
					citys.add(utilInfo);
				}
				
				// A new adapter replaces mAdapter2; the second-column handler set in
				// selectCityDefult reads the field at click time, so it uses this adapter without
				// being registered again.
				mAdapter2 = new TextAdapter(context);
				mAdapter2.updateData(citys);
				listView2.setAdapter(mAdapter2);
				listView2.stopLoadMore();
				mAdapter2.setSelectItem(0);
			}
			
		});
		
		listView1.setPullLoadEnable(false);
		listView2.setPullLoadEnable(false);
	}
	
	private void selectCityDefult() {//选择默认城市
		mAdapter1.setSelectItem(provincePosition);
		mAdapter1.notifyDataSetInvalidated();
		
		citys.clear();
		for (classInfoCondition info : Datas.get(provincePosition).classInfos) {
			UtilInfo utilInfo = new UtilInfo();
			utilInfo.id = info.id;
			utilInfo.name = info.name;
			citys.add(utilInfo);
		}
		
		mAdapter2 = new TextAdapter(context);
		mAdapter2.updateData(citys);
		// Highlights the row found by the constructor's id scan.
		mAdapter2.setSelectItem(cityPosition);
		listView2.setAdapter(mAdapter2);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cityPosition = position - 1;
				mAdapter2.setSelectItem(cityPosition);
				mAdapter2.notifyDataSetInvalidated();
				
				UtilInfo info1 = new UtilInfo();
				// Fresh UtilInfo objects carry only the id and name of each chosen level to the
				// listener, rather than the source beans.
				info1.id = Datas.get(provincePosition).id;
				info1.name = Datas.get(provincePosition).name;
				province = info1;
				
				UtilInfo info2 = new UtilInfo();
				info2.id = Datas.get(provincePosition).classInfos.get(cityPosition).id;
				info2.name = Datas.get(provincePosition).classInfos.get(cityPosition).name;
				city = info2;
				
				textBack.textback(province, city);
			}
			
		});
		
	}

	public interface TextBack{
		void textback(UtilInfo province,UtilInfo city);
	}
	
}
