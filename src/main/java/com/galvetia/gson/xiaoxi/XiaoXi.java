package com.galvetia.gson.xiaoxi;

/**
 * One message. append1 is the message version as a numeric String; isNew is 1 for an
 * unread message.
 */
public class XiaoXi {
	private String append1;
	private String append3;
	private String append5;
	private String msgTime;
	private String msgContent;
	private int isNew;

	public String getAppend1() {
		return append1;
	}

	public String getAppend3() {
		return append3;
	}

	public String getAppend5() {
		return append5;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public int getIsNew() {
		return isNew;
	}
}
