package com.selvato.recommendedappdialog;

/**
* A class for a recommended application information.
* Used on a RecommendedAppListAdapter.
*
*/
public class RecommendedAppItem
{
	/**
	 * Public fields, filled in directly by RecommendedAppDialog.addItems.
	 */
	public int iconId = 0;
	public String appName = "";
	public String text = "";
	public String marketUrl = "";
}
