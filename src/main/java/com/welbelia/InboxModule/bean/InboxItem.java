/*
 * Immutable Serializable value for one new inbox entry; all four fields are set in the
 * constructor, and the getters do no work.
 */
package com.welbelia.InboxModule.bean;

import java.io.Serializable;

/**
 * One new item of an inbox category: a notice or a merchant.
 */
public class InboxItem implements Serializable {
	private long Id;
	private String Name;
	private String IconPath;
	/**
	 * Kept as the string given; nothing here parses it into a date.
	 */
	private String UpdateTime;

	public InboxItem(long id, String name, String iconPath, String updateTime) {
		Id = id;
		Name = name;
		IconPath = iconPath;
		UpdateTime = updateTime;
	}

	public long getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getIconPath() {
		return IconPath;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}
}
