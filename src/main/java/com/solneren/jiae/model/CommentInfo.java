/*
 * One user review with an int rating and text; createOn holds a long timestamp such as the sample
 * 1446454427000.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class CommentInfo implements Serializable {
	private static final long serialVersionUID = 7846150097552677146L;
	public String commentId;// "1",
	public String userId;// "11",
	public String nickname;
	public int rating;// 5,
	public String content;
	public long createOn;// 1446454427000
}
