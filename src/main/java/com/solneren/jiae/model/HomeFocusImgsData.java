package com.solneren.jiae.model;

import java.io.Serializable;

public class HomeFocusImgsData implements Serializable {

	private static final long serialVersionUID = 35297782987571570L;

	public String imageType;// type 图片类型，用来区分是目录还是产品等 值有"jiae"和"product"
	public String imageUrl;// 图片url
	/**
	 * sortOrder is text, so a string sort puts "10" before "2".
	 */
	public String sortOrder;// 排序
	public String targetUrl;// 图片链接, type为jiae类型时为空
	public String imageText;//ad广告文字

}
