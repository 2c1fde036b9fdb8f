package com.company.httpbean;

import java.util.List;

public class FavoriteInfo {
	
	/**
	 * Non-static inner class, so creating one directly needs an enclosing instance, as in
	 * outer.new Project().
	 */
	public class Project{
		/**
		 * id
		 */
		public int ID;
		/**
		 * category id
		 */
		public int CategoryID;
		/**
		 * category name
		 */
		public String CategoryName;
		/**
		 * name
		 */
		public String Name;
		/**
		 * principal
		 */
		public String Principal;
		/**
		 * mobile
		 */
		public String Mobile;
		/**
		 * content
		 */
		public String Content;
	}
	public List<Project> projects;
	/**
	 * error code
	 */
	public int errcode;
	/**
	 * error message
	 */
	public String errmsg;
}
