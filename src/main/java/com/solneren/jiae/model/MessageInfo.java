/*
 * The same fields as MessageData plus receiverId, so the message also carries who it went to;
 * sendTime is a long timestamp.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class MessageInfo implements Serializable {

	private static final long serialVersionUID = -135498132951488798L;

	public String messageId;// 消息ID
	public String receiverId;// 收件人ID
	public String content;// 内容
	public boolean fromMe;// 是我发出的
	public String messageType;//挂号不同的消息类型。文本，图片，自定义链接
	public long sendTime;// 内容发送时间
}
