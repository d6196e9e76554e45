/*
 * Serializable base model whose long _id is marked with @Id as the xUtils database id column.
 */
package com.meldalix.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private long _id;

	public long get_Id() {
		return _id;
	}

	public void set_Id(long id) {
		this._id = id;
	}

}
