/*
 * Plain product holder; proMoney is a String, so it must be parsed before any arithmetic.
 */
package com.brilenia.Teacher.bean;

public class ProductInfo {
	// id:产品编号;productType=产品类型;productName=产品名称;proMoney,产品定价
	public int id;
	public String productType;
	public String productName;
	public String proMoney;
}
