/*
 * One chat session row with the latest message text, its id and its time; SessionInfo adds an
 * unread count.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class SessionData implements Serializable {

	private static final long serialVersionUID = 7767643655664131348L;

	public String receiverId;// 发信人id
	public String groupId;// 组ID
	public String avatorUrl;
	public String nickname;
	public String latestMessage;//最近一条消息
	public String lastMessageId; // 对应于消息messageid最后一条消息
	public long latestUpdateDate;// 最后一条消息的时间
}
