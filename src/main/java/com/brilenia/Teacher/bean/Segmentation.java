/*
 * Pairs an err code and errmsg text with a list of SegmentationInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.util.List;

public class Segmentation {
	public int err;
	public String errmsg;
	public List<SegmentationInfo> data;
}
