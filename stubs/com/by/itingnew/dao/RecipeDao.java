/*
 * Stand-in for the recipe server's API, which can't be had here: the calls the app makes.
 */
package com.by.itingnew.dao;

import com.by.itingnew.entity.Recipe;
import com.by.itingnew.rpc.RecipeRpc;

public interface RecipeDao {

	RecipeRpc pageEssayBySort(int sort);

	Recipe getEssayById(int id);
}
