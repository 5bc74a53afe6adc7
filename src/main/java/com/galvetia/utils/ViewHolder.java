package com.galvetia.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches the child views of a list item in the item's tag.
 *
 */
public class ViewHolder {

	/**
	 * The child view with the id, found once per convertView.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
