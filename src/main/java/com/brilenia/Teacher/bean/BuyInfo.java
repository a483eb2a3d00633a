/*
 * Plain holder for one purchase record; its public fields are set and read directly, with no logic
 * or checks.
 */
package com.brilenia.Teacher.bean;

public class BuyInfo {
	// id:编号;studentId=学生编号,productType=购买产品类型;productName=购买套餐名称;goldCount,充值金额;state,购买状态;underTime购买时间
	public int id;
	public int studentId;
	public String productType;
	public String productName;
	public double goldCount;
	public String state;
	public String underTime;
	public String studentName;
}
