/*
 * Turns a list of Recipe entries into list rows that show each title and carry the recipe id as
 * the row view's tag, so a click handler can read which recipe was picked.
 */
package com.dalnevo.zybd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.by.itingnew.entity.Recipe;
import com.dalnevo.zybd.R;

import java.util.List;

public class ZhongyiAdapter extends BaseAdapter{
	public Context mcontext;
	Recipe recipe;
	LayoutInflater layout;
	public List<Recipe> al;

	
	public ZhongyiAdapter(Context mcontext, List<Recipe> recipelist) {
		this.mcontext = mcontext;
		this.al = recipelist;
		layout = LayoutInflater.from(this.mcontext);
		
	}

	@Override
	public int getCount() {
		return al.size();
	}

	@Override
	public Object getItem(int position) {
		return al.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holds only the recipe of the row bound last.
		recipe = al.get(position);
		// Inflates a new row on every call; convertView is not reused.
		View view = layout.inflate(R.layout.recipeitem, null);
		TextView t = (TextView) view.findViewById(R.id.tv_recipe_item);
		if(recipe.getTitle()!=null){
			t.setText(recipe.getTitle());
		}
		else{
			// Placeholder used when a recipe has no title.
			t.setText("aa");
		}
		
		// Boxed as Integer, so a reader of the tag must cast to Integer.
		view.setTag(Integer.valueOf(recipe.getId()));
		return view;
	}


}
