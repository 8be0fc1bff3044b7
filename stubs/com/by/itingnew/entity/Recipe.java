/*
 * Stand-in for the recipe server's API, which can't be had here: one recipe, its content HTML.
 */
package com.by.itingnew.entity;

import java.io.Serializable;

public class Recipe implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String content;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
