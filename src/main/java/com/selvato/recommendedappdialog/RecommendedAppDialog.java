package com.selvato.recommendedappdialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class RecommendedAppDialog implements AdapterView.OnItemClickListener
{
	/**
	 * Used for string lookups and for starting the store activity.
	 */
	private Context mContext = null;
	private AlertDialog mDlg = null;
	private ListView mListView = null;

	/**
	 * Constructor
	 * @param context
	 */
	public RecommendedAppDialog(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context); 
		View vDlg = inflater.inflate(R.layout.dialog_recommended_app, null);	
		mListView = (ListView)vDlg.findViewById(R.id.lvRecommendedApp);
		mContext = context;

		// Starts with an empty list. It must be set before addItems, which reads the adapter back
		// from the list view.
		mListView.setAdapter(new RecommendedAppListAdapter(mContext, new ArrayList<RecommendedAppItem>()));
		mListView.setOnItemClickListener(this);
		addItems();
		
		mDlg = new AlertDialog.Builder(context)
			.setTitle(R.string.more_apps)	// Title
			.setView(vDlg)	// Set layout
			.setNegativeButton(R.string.close, null) // Set Close button
			.create();	// Create an AlertDialog
	
	}

	/**
	 * Called when an item is selected on ListView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		// open store ( market://xxxxx ) on Android Market application
        RecommendedAppItem item = ((RecommendedAppListAdapter)mListView.getAdapter()).getItem(pos);
		// The item comes from the adapter at the clicked position. Its market: URL is opened with
		// ACTION_VIEW.
		Uri uri = Uri.parse(item.marketUrl);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(i);
	}

	/**
	 * Set the application items to the recommended application dialog.<br>
	 * Add or change here to show other application.
	 */
	private void addItems()
	{
		// Get list view item Adapter
		RecommendedAppListAdapter adapter = (RecommendedAppListAdapter)mListView.getAdapter();
		
		// Create new item
		RecommendedAppItem item;

		// Create publisher item and add it
		item = new RecommendedAppItem();
		item.iconId = R.drawable.ic_tossy;
		item.appName = mContext.getString(R.string.tossy_app_name);
		item.text = mContext.getString(R.string.tossy_text);
		// A search that lists every app by the publisher, not one app page.
		item.marketUrl = "market://search?q=pub:SampleDev";
		adapter.add(item);
	}
	
	public void show()
	{
		mDlg.show();
	}
	
}
