/*
 * Reply carrying wish lists on top of code and msg, so BaseRespData.parse can build it when given
 * this class.
 */
package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

public class WishListRespData extends BaseRespData {


	private static final long serialVersionUID = -53816426048827439L;
	public List<WishItemInfo> list;
	/**
	 * Nested entry; wlID and num are strings, while isAuth is an int.
	 */
	public static final class WishItemInfo implements Serializable{
		/**
		 * "desc": "设计服务",
	    */
		private static final long serialVersionUID = -4522017240962436600L;
		public String wlID;// "1",
		public String wlName;// "IT新人类",
		public String desc;// "啊啊",
		public int isAuth;
		public String num;// "77",
		public String imageUrl;
	}
}
