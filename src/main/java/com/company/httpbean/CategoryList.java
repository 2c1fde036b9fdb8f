package com.company.httpbean;

import java.util.List;

/**
 * Two-level tree: each Catagory holds its own sub_list, and a SubCatagory has no further children.
 */
public class CategoryList {
	/**
	 * category
	 */
	public static class Catagory {
		/**
		 * sub category
		 */
		public static class SubCatagory{
			public int id;
			/**
			 * name
			 */
			public String name;
		}
		
		/**
		 * category id
		 */
		public int id;
		/**
		 * category name
		 */
		public String name;
		/**
		 * category sub list
		 */
		public List<SubCatagory> sub_list;
	}
	/**
	 * category list
	 */
	public List<Catagory> list;
	/**
	 * error code
	 */
	public int errcode;
	/**
	 * error message
	 */
	public String errmsg;
}
