/*
 * Binds RecommendedAppItem objects to list rows, showing each item's icon, name and text. A row is
 * inflated only when no view is given for reuse, and its child views are cached in a ViewHolder
 * stored as the row's tag, so a reused row skips the lookups.
 */
package com.selvato.recommendedappdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class RecommendedAppListAdapter extends ArrayAdapter<RecommendedAppItem>
{
	private LayoutInflater mInflater = null;

	/**
	 * Constructor
	 * @param context
	 * @param list
	 */
	public RecommendedAppListAdapter(Context context, ArrayList<RecommendedAppItem> list)
	{
		// Layout resource 0 is not used for rows, since getView inflates its own row layout.
		super(context, 0, list);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_recommended_app, null);
			holder = new ViewHolder();
			holder.imgIcon = (ImageView)convertView.findViewById(R.id.imgIcon_RecommendedApp);
			holder.txtAppName = (TextView)convertView.findViewById(R.id.txtAppName_RecommendedApp);
			holder.txtText = (TextView)convertView.findViewById(R.id.txtText_RecommendedApp);
			convertView.setTag(holder);
		}
		else
		{
			// A reused row carries the holder attached when it was first inflated here.
			holder = (ViewHolder) convertView.getTag();
		}

		RecommendedAppItem item = getItem(position);
		holder.imgIcon.setImageResource(item.iconId);
		holder.txtAppName.setText(item.appName);
		holder.txtText.setText(item.text);

		return convertView;
	}

	/**
	 * Contains list view item views
	 */
	private class ViewHolder
	{
		ImageView imgIcon;
		TextView txtAppName;
		TextView txtText;
	}

}
