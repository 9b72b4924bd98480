/*
 * Chat session summary like SessionData, plus newMessageNum, a count kept as a string, so it needs
 * parsing before any numeric comparison.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class SessionInfo implements Serializable {

	private static final long serialVersionUID = -8799822837749999376L;

	public String receiverId;// 发信人id
	public String groupId;// 组ID
	public String nickname;// 名字
	public String avatorUrl;// 头像URL
	public String latestMessage;//最近一条消息
	public String lastMessageId; // 对应于消息messageid 最后一条消息
	public String newMessageNum;// 新消息数量
	public long latestUpdateDate;

}
