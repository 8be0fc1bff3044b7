/*
 * Stand-in for the recipe server's API, which can't be had here: one page of recipes.
 */
package com.by.itingnew.rpc;

import com.by.itingnew.entity.Recipe;

import java.io.Serializable;
import java.util.List;

public class RecipeRpc implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Recipe> datas;

	public RecipeRpc(List<Recipe> datas) {
		this.datas = datas;
	}

	public List<Recipe> getDatas() {
		return datas;
	}
}
