/*
 * Immutable after construction. Either field may be null, because LoseWeight_Handler passes the
 * item's attribute values in as they are, including missing ones.
 */
package com.dalnevo.zybd.base;

import java.io.Serializable;

/**
 * One entry of the index: its name and the article file under html/.
 */
public class LoseWeight implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String file;

	public LoseWeight(String name, String file) {
		this.name = name;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public String getFile() {
		return file;
	}
}
