/*
 * Three-column form of the same picker: ConditionInfo entries, their classInfos, and each
 * classInfo's subjectInfos, reported together through TextBack only when a third-column row is
 * clicked. The constructor resolves the three ids to positions in that order, each scan depending
 * on the one before. onCreate fills the first column and selectCityDefult fills the second and
 * third for the preselected positions; a first-column click rebuilds both lower columns and a
 * second-column click rebuilds the third. Handlers read the position and adapter fields when they
 * run, so rebuilt adapters are picked up by handlers registered earlier.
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
 * 3级地址 
*/
public class XsAddressDialog extends AlertDialog{

	private Context context;
	
	private List<ConditionInfo> Datas;
	
	private JSONObject mJsonObj;
	
	private XListView listView1,listView2,listView3;
	
	public int provincePosition;//省份
	public int cityPosition;//城市
	public int areasPosition;//区域
	
	private TextBack textBack;
	
	private List<UtilInfo> mProvinceDatas = new ArrayList<UtilInfo>();
	private List<UtilInfo> citys = new ArrayList<UtilInfo>();
	private List<UtilInfo> areas = new ArrayList<UtilInfo>();
	
	private UtilInfo province = new UtilInfo();
	private UtilInfo city = new UtilInfo();
	private UtilInfo area = new UtilInfo();
	
	private TextAdapter mAdapter1,mAdapter2,mAdapter3;
	
	public XsAddressDialog(Context context, List<ConditionInfo> Datas,int intProvince,int intCity,int intArea) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.Datas = Datas;
		
		// An id of 0 keeps index 0; a nonzero id is found by counting earlier entries, so ids [3,
		// 7] with intProvince 7 gives position 1.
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
			// Uses the province index just resolved, so this scan must follow the one above.
			for (classInfoCondition info : Datas.get(provincePosition).classInfos) {
				if(info.id==intCity){
					break;
				}
				cityPosition++;
			}
		}

		// Resolved last because it reads the subjectInfos of the entry picked by both earlier
		// indexes.
		if(intArea==0){
			this.areasPosition = 0;
		}else{
			for (UtilInfo info : Datas.get(provincePosition).classInfos.get(cityPosition).subjectInfos) {
				if(info.id==intArea){
					break;
				}
				areasPosition++;
			}
		}
	}
	
	/**
	 * Must be called before any third-column click, as that handler calls textBack directly.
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
		// Unlike the two-level dialog, all three columns of the shared layout stay visible.
		listView3 = (XListView)view.findViewById(R.id.listview3_condition);
		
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
				// List row positions here run one ahead of data indexes, so position 1 selects
				// Datas entry 0.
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
				
				mAdapter2 = new TextAdapter(context);
				mAdapter2.updateData(citys);
				listView2.setAdapter(mAdapter2);
				listView2.stopLoadMore();
				mAdapter2.setSelectItem(0);
				// Resets the city index so the third column below is built from the first city of
				// the newly chosen province.
				cityPosition = 0;
				// Replaces the second-column handler set in selectCityDefult; this one also marks
				// row 0 of the rebuilt third column.
				listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						cityPosition = position - 1;
						mAdapter2.setSelectItem(cityPosition);
						mAdapter2.notifyDataSetInvalidated();
						
						// areas takes the subjectInfos list itself, not a list built here as for
						// the first two columns.
						areas = Datas.get(provincePosition).classInfos.get(cityPosition).subjectInfos;
						mAdapter3 = new TextAdapter(context);
						mAdapter3.updateData(areas);
						mAdapter3.setSelectItem(0);
						listView3.setAdapter(mAdapter3);
					}
					
				});
				
				// Fills the third column for city index 0 so it matches the new second column
				// before any city is clicked.
				areas = Datas.get(provincePosition).classInfos.get(cityPosition).subjectInfos;
				mAdapter3 = new TextAdapter(context);
				mAdapter3.updateData(areas);
				mAdapter3.setSelectItem(0);
				listView3.setAdapter(mAdapter3);
			}
			
		});
		
		listView1.setPullLoadEnable(false);
		listView2.setPullLoadEnable(false);
		listView3.setPullLoadEnable(false);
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
		mAdapter2.setSelectItem(cityPosition);
		listView2.setAdapter(mAdapter2);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same one-row offset as the first column: position 1 maps to classInfos index 0.
				cityPosition = position - 1;
				mAdapter2.setSelectItem(cityPosition);
				mAdapter2.notifyDataSetInvalidated();
				
				areas = Datas.get(provincePosition).classInfos.get(cityPosition).subjectInfos;
				mAdapter3 = new TextAdapter(context);
				mAdapter3.updateData(areas);
				listView3.setAdapter(mAdapter3);
			}
			
		});
		
		// Shows the third column for the preselected city and highlights the area found by the
		// constructor.
		areas = Datas.get(provincePosition).classInfos.get(cityPosition).subjectInfos;
		mAdapter3 = new TextAdapter(context);
		mAdapter3.updateData(areas);
		mAdapter3.setSelectItem(areasPosition);
		listView3.setAdapter(mAdapter3);
		// The only third-column handler; it is registered once and reads mAdapter3 and the
		// position fields at click time, so it keeps working after either upper column rebuilds
		// the third.
		listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 maps to subjectInfos index 0, matching the offset used in the other
				// columns.
				areasPosition = position - 1;
				mAdapter3.setSelectItem(areasPosition);
				mAdapter3.notifyDataSetInvalidated();

				UtilInfo info1 = new UtilInfo();
				// Copies the id and name of each level's chosen entry into new UtilInfo objects
				// before passing all three to the listener.
				info1.id = Datas.get(provincePosition).id;
				info1.name = Datas.get(provincePosition).name;
				province = info1;
				
				UtilInfo info2 = new UtilInfo();
				info2.id = Datas.get(provincePosition).classInfos.get(cityPosition).id;
				info2.name = Datas.get(provincePosition).classInfos.get(cityPosition).name;
				city = info2;
				
				UtilInfo info3 = new UtilInfo();
				info3.id = Datas.get(provincePosition).classInfos.get(cityPosition).subjectInfos.get(areasPosition).id;
				info3.name = Datas.get(provincePosition).classInfos.get(cityPosition).subjectInfos.get(areasPosition).name;
				area = info3;
				
				textBack.textback(province, city, area);
			}
		});
	}

	public interface TextBack{
		/**
		 * Receives the chosen entry of each column in column order: first, second, third.
		 */
		void textback(UtilInfo province,UtilInfo city,UtilInfo area);
	}
	
}
