package com.company.httpbean;

import java.util.List;

/**
 * Item fields are capitalised while total, errcode and errmsg stay lowercase. ServerType,
 * OperationType and Status are ints; the times stay as strings.
 */
public class BookHistoryInfo {
	/**
	 * data list
	 */
	public List<BaseInfo> datalist;
	/**
	 * info item
	 */
	public static class BaseInfo {
		/**
		 * id
		 */
		public int ID;
		/**
		 * user id
		 */
		public String UserID;
		/**
		 * user name
		 */
		public String UserName;
		/**
		 * mobile
		 */
		public String Mobile;
		/**
		 * service type
		 */
		public int ServerType;
		/**
		 * operation type
		 */
		public int OperationType;
		/**
		 * complete
		 */
		public int Status;
		/**
		 * remark
		 */
		public String Remark;
		/**
		 * description
		 */
		public String Description;
		/**
		 * create time
		 */
		public String CreateTime;
		/**
		 * complete time
		 */
		public String CompleteTime;
		/**
		 * engineer mobile 
		 */
		public String EngineerMobile;
		/**
		 * processing mode
		 */
		public String ProcessingMode;
		/**
		 * name
		 */
		public String Name;
		/**
		 * member id
		 */
		public String MemberID;
		/**
		 * head image
		 */
		public String HeadImage;
		/**
		 * count
		 */
		public int Count;
	}
	/**
	 * total
	 */
	public int total;
	/**
	 * error code 
	 */
	public int errcode;
	/**
	 * error message
	 */
	public String errmsg;
}
