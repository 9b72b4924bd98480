/*
 * One chat message; fromMe marks its direction and sendTime is a long timestamp. MessageInfo has
 * the same fields plus receiverId.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class MessageData implements Serializable {

	private static final long serialVersionUID = 6148281364236464476L;

	public String messageId;// 消息ID
	public String content;// 内容
	public boolean fromMe;// 是我发出的
	public String messageType;//挂号不同的消息类型。文本，图片，自定义链接
	public long sendTime;// 内容发送时间
}
