/*
 * A LinearLayout that inflates a drawer layout holding a header image, an expandable list and a
 * container for extra views. setItems turns a menu resource into the list's rows through
 * NavigationDrawerAdapter. removeItem and release cast and use the list's current adapter, so
 * setItems must run first. Clicks on groups without a submenu, and on any child, reach the single
 * registered listener as a MenuItem. release clears the header, empties the menu and detaches the
 * adapter.
 */
package com.selvato.navigationdrawerhelper;

import android.content.Context;
import androidx.appcompat.view.menu.MenuBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NavigationDrawerView extends LinearLayout implements
					ExpandableListView.OnGroupClickListener, 
					ExpandableListView.OnChildClickListener {

	// Public methods
	public NavigationDrawerView(Context context) {
		this(context, null);
	}
	
	public NavigationDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with this view as the root attaches the layout's views as children, which lets
		// the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.drawer_view, this);
		
		mImgHeader = (HeaderImageView)findViewById(R.id.imgHeader);
		
		mDrawerList = (ExpandableListView)findViewById(R.id.lvNaviDrawer_drawer);
		mLinAds = (LinearLayout)findViewById(R.id.linAds_drawer);
		
		// Set listview parameters.
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(false);
		mDrawerList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		mDrawerList.setDivider(null);
		mDrawerList.setChildDivider(null);
		mDrawerList.setScrollingCacheEnabled(false);
		// The built-in indicators are removed because the adapter draws its own indicator image in
		// each group row.
		mDrawerList.setGroupIndicator(null);
		mDrawerList.setChildIndicator(null);
		mDrawerList.setOnGroupClickListener(this);
		mDrawerList.setOnChildClickListener(this);
	}
	
	public interface OnDrawerItemClickListener {
		public void onDrawerItemClick(MenuItem menuItem);
	}
	
	/**
	 * Only leaf groups are reported; returning false keeps the list's default handling, so groups
	 * with a submenu still expand and collapse.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
								int groupPosition, long id) {
		if(mListener != null) {
			NavigationDrawerAdapter adp = (NavigationDrawerAdapter)parent.getExpandableListAdapter();
			MenuItem menu = adp.getGroup(groupPosition);
			
			if(menu.hasSubMenu() == false) {
				mListener.onDrawerItemClick(menu);
			}
		}
		
		return false;
	}

	/**
	 * Every child is a leaf, so each child click is reported.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
		if(mListener != null) {
			NavigationDrawerAdapter adp = (NavigationDrawerAdapter)parent.getExpandableListAdapter();
			MenuItem menu = adp.getChild(groupPosition, childPosition);
			
			mListener.onDrawerItemClick(menu);
		}

		return false;
	}
	
	public void setItems(int menuResId) {
		// MenuBuilder supplies a Menu that MenuInflater can fill from XML; each call installs a
		// fresh adapter that replaces the previous one.
		Menu menu = new MenuBuilder(getContext());
		MenuInflater inflater = new MenuInflater(getContext());
		inflater.inflate(menuResId, menu);

		mDrawerList.setAdapter(new NavigationDrawerAdapter(getContext(), menu));
	}
	
	public void removeItem(int itemId) {
		NavigationDrawerAdapter adp = (NavigationDrawerAdapter)mDrawerList.getExpandableListAdapter();
		adp.removeItem(itemId);
		// notifyDataSetChanged makes the list re-read its counts and rows from the now-smaller
		// menu.
		adp.notifyDataSetChanged();
	}
	
	public void setHeaderImage(int imgResId) {
		// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
		mImgHeader.setScaleType(ImageView.ScaleType.FIT_XY);
		mImgHeader.setImageResource(imgResId);
	}
	
	public void setOnDrawerItemClickListener(OnDrawerItemClickListener listener) { 
		mListener = listener;
	}
	
	/**
	 * A one-time teardown: the adapter is cleared and detached and mLinAds is set to null, so this
	 * view is not used again afterwards.
	 */
	public void release() {
		mImgHeader.setImageDrawable(null);
		mImgHeader.setImageBitmap(null);

		((NavigationDrawerAdapter)mDrawerList.getExpandableListAdapter()).clear();
		mDrawerList.setAdapter((NavigationDrawerAdapter)null);

		mLinAds.removeAllViews();
		mLinAds = null;
	}

	// Event listener
	private OnDrawerItemClickListener mListener = null;
	
	// Views
	HeaderImageView mImgHeader = null;
	ExpandableListView mDrawerList = null;
	LinearLayout mLinAds = null;
}
