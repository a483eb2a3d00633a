/*
 * Pairs an err code and errmsg text with a list of ProductInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Product {

	public int err;
	public String errmsg;
	public List<ProductInfo> data;

}
