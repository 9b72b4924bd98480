/*
 * Update check result; hasNewVersion and forceUpdate hold the strings true or false, so they need
 * text comparison, not boolean use.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class VersionData implements Serializable {

	private static final long serialVersionUID = 5396608048088594817L;
	public String hasNewVersion;//true/false
	public String forceUpdate;// true/false
	public String updateMessage;// 升级说明
	public String updateUrl;// 升级包下载地址
	public String updateTitle;//升级包标题
}
