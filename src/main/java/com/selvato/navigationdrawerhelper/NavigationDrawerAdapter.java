/*
 * Presents an Android Menu as a two-level expandable list. Each top-level menu item becomes a
 * group row, and the items of its submenu become that group's child rows. Group and child
 * positions map straight to menu indices, so the menu's order is the list's order. Rows are
 * inflated once and then reused, with their child views cached in a holder stored in the row's
 * tag. removeItem and clear change the shared Menu in place and do not notify observers
 * themselves.
 */
package com.selvato.navigationdrawerhelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class NavigationDrawerAdapter extends BaseExpandableListAdapter {
	
	private LayoutInflater mInflater;
	private Menu mMenu = null;
	
	public NavigationDrawerAdapter(Context context, Menu menu) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mMenu = menu;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// A null convertView means there is no recycled row, so one is inflated and its views are
		// looked up once into a holder; recycled rows take the holder from their tag instead.
		GroupViewHolder holder = null;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.drawer_list_item_group, null);
			holder = new GroupViewHolder();
			holder.imgIcon = (ImageView)convertView.findViewById(R.id.imgIcon_drawer);
			holder.txtTitle = (TextView)convertView.findViewById(R.id.txtTitle_drawer);
			holder.imgIndicator = (ImageView)convertView.findViewById(R.id.imgIndicator_drawer);
			convertView.setTag(holder);
		}
		else {
			holder = (GroupViewHolder)convertView.getTag();
		}

		// The group position is the index into the top-level menu, so group 2 shows
		// mMenu.getItem(2).
		MenuItem item = mMenu.getItem(groupPosition);
	
		Drawable icon = item.getIcon();
		holder.imgIcon.setImageDrawable(icon);
		holder.txtTitle.setText(item.getTitle());
		
		// Visibility is reset both ways because a recycled row may have shown an item with an
		// icon; GONE removes the icon from layout instead of leaving an empty slot.
		if(icon == null) {
			holder.imgIcon.setVisibility(View.GONE);
		}
		else {
			holder.imgIcon.setVisibility(View.VISIBLE);
		}
		
		// Only items that have a submenu get an open or closed indicator; other rows set a null
		// image to clear any indicator left over from a recycled row.
		if(item.hasSubMenu()) {
			int indicatorResId;
			if(isExpanded == true) {
				indicatorResId = R.drawable.ic_indicator_opened_drawer;
			}
			else {
				indicatorResId = R.drawable.ic_indicator_closed_drawer;
			}
			holder.imgIndicator.setImageResource(indicatorResId);
		}
		else {
			holder.imgIndicator.setImageDrawable(null);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.drawer_list_item_child, null);
			holder = new ChildViewHolder();
			holder.imgIcon = (ImageView)convertView.findViewById(R.id.imgIcon_child_drawer);
			holder.txtTitle = (TextView)convertView.findViewById(R.id.txtTitle_child_drawer);
			convertView.setTag(holder);
		}
		else {
			holder = (ChildViewHolder)convertView.getTag();
		}

		// The list only asks for children of groups whose getChildrenCount was above zero, so the
		// submenu exists here.
		MenuItem item = mMenu.getItem(groupPosition).getSubMenu().getItem(childPosition);
	
		Drawable icon = item.getIcon();
		holder.imgIcon.setImageDrawable(icon);
		holder.txtTitle.setText(item.getTitle());
		
		if(icon == null) {
			holder.imgIcon.setVisibility(View.GONE);
		}
		else {
			holder.imgIcon.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	@Override
	public int getGroupCount() {
		int cnt = 0;
		// A null menu yields zero groups, which makes the list empty.
		if(mMenu != null) {
			cnt = mMenu.size();
		}
		return cnt;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int cnt = 0;
		// Items without a submenu report zero children, so their group has nothing to expand.
		if(mMenu.getItem(groupPosition).hasSubMenu() == true) {
			cnt = mMenu.getItem(groupPosition).getSubMenu().size();
		}
		return cnt;
	}

	@Override
	public MenuItem getGroup(int groupPosition) {
		return mMenu.getItem(groupPosition);
	}

	@Override
	public MenuItem getChild(int groupPosition, int childPosition) {
		return mMenu.getItem(groupPosition).getSubMenu().getItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is its index within the group, so children at the same index in different
		// groups share an id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * itemId is a MenuItem id, not a list position.
	 */
	public void removeItem(int itemId) {
		mMenu.removeItem(itemId);
	}
	
	/**
	 * Drops the inflater and empties the menu; the adapter cannot build rows after this.
	 */
	public void clear() {
		mInflater = null;
		
		mMenu.clear();
	}
	
	/**
	 * Caches a row's view lookups so binding skips findViewById.
	 */
	private class GroupViewHolder {
		ImageView imgIcon;
		TextView txtTitle;
		ImageView imgIndicator;
	}

	private class ChildViewHolder {
		ImageView imgIcon;
		TextView txtTitle;
	}
}
