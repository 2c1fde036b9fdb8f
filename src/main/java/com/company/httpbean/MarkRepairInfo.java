/*
 * Rates one repair with its id, the engineer and a list of reviews.
 */
package com.company.httpbean;

import java.util.List;

public class MarkRepairInfo {
	public static class Review {
		public String remark;
		public int type;
		public int star;
	}
	public List<Review> reviews;
	public String engineer;
	public String repairid;
}
