/*
 * Three modes, each an int code from 0 to 2 with a title string.
 */
package com.meldalix.emnu;

public enum ServiceType {

	OWN(0, "我的需求互动"), OTHERS(1, "需求互动参与"), CLOSED(2, "需求互动详情");

	public final int code;
	public final String title;

	ServiceType(int code, String title) {
		this.code = code;
		this.title = title;
	}
}
