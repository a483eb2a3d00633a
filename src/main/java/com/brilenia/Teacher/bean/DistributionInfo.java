/*
 * Serializable group holding a name, a count, a percentage and a list of ScoreInfo entries.
 */
package com.brilenia.Teacher.bean;

import java.io.Serializable;
import java.util.List;

public class DistributionInfo implements Serializable {
	public String name;
	public int count;
	public double percentage;
	public List<ScoreInfo> scoreInfos;
}
