package com.selvato.infodialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.plus.PlusOneButton;

/**
 * InfoDialog
 * 
 * Application information dialog.
 *
 */
public class InfoDialog implements View.OnClickListener
{
	/**
	 * Request code handed to the +1 button. The same code is reused each time the button is
	 * refreshed.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 1;
	private static final String URL_FACE_BOOK = "https://www.facebook.com/SampleDev";
	private static final String URL_PRIVACY_POLICY = "http://appmaker.example/en/policy/privacy_policy.html";
	
	private Activity mActivity = null;
	AlertDialog mRateDlg = null;		// Rate dialog
	
	ImageView mimgIcon = null;
	TextView
		 mtxtAppTitle = null
		,mtxtVersion = null
		,mtxtComment = null;
	PlusOneButton mPlusOneButton = null;
	Button mbtnRate = null;
	Button mbtnHideAds = null;
	
	private int
		 mAppIconId		// Resource ID for application icon
		,mAppTitleId		// Resource ID for application title
		,mCommentId;		// Resource ID for comment
	
	// Application version
	private String mAppVersion = null;

	// Plus One button URL (https://market.android.com/details?id=xxxxxx)
	private String mPlusOneUrl = "";
	
	// Store Url (for Rating)
	private String mStoreUrl = "";
	
	// Store Url (for Application Optional product)
	private String mOptStoreUrl = "";
	
	/**
	 * Constructor
	 * @param activity
	 */
	public InfoDialog(Activity activity)
	{
		mActivity = activity;
		
		// create Rate dialog
		LayoutInflater inflater = LayoutInflater.from(mActivity); 
		// Inflated with no parent because the AlertDialog supplies the container through setView.
		View vDlg = inflater.inflate(R.layout.dialog_rate, null);
		
		// Get Views
		mimgIcon = (ImageView)vDlg.findViewById(R.id.imgIcon_ratedlg);
		mtxtAppTitle = (TextView)vDlg.findViewById(R.id.txtAppTitle_ratedlg);
		mtxtVersion = (TextView)vDlg.findViewById(R.id.txtVersion_ratedlg);
		mtxtComment = (TextView)vDlg.findViewById(R.id.txtComment_ratedlg);
		mPlusOneButton = (PlusOneButton)vDlg.findViewById(R.id.plusOneBtn_ratedlg);
		mbtnRate = (Button)vDlg.findViewById(R.id.btnRate_ratedlg);
		mbtnHideAds = (Button)vDlg.findViewById(R.id.btnRemoveAds_ratedlg);
		Button btnLike = (Button)vDlg.findViewById(R.id.btnLike_ratedlg);
		Button btnShowPrivacyPolicy = (Button)vDlg.findViewById(R.id.btnShowPrivacyPolicy_ratedlg);
		
		// Hide all info views until they are set
		mimgIcon.setVisibility(View.GONE);
		mtxtAppTitle.setVisibility(View.GONE);
		mtxtVersion.setVisibility(View.GONE);
		mtxtComment.setVisibility(View.GONE);
		mPlusOneButton.setVisibility(View.GONE);
		// Rate and Hide Ads stay hidden until setStoreUrl or setHideAdOpt gives them a URL, so
		// they can't be tapped while their URL is still empty.
		mbtnRate.setVisibility(View.GONE);
		mbtnHideAds.setVisibility(View.GONE);

		// set listeners
		mbtnRate.setOnClickListener(this);
		mbtnHideAds.setOnClickListener(this);
		// Like and Privacy Policy are never hidden and use fixed URLs, so they work even if no
		// setter is called.
		btnLike.setOnClickListener(this);
		btnShowPrivacyPolicy.setOnClickListener(this);
		
	    // create rate dialog
		mRateDlg = new AlertDialog.Builder(mActivity)
	    .setTitle(R.string.title_about)
	    .setView(vDlg)
	    .setPositiveButton(R.string.close, new RateDialogButtonClickLesiner())
	    .create();
	    
	    // Dismissal drops every view, the activity and the dialog. The instance can't be shown or
	    // set up again afterwards, so create a new InfoDialog each time. isShowing then returns
	    // false.
	    mRateDlg.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				mimgIcon = null;
				mtxtAppTitle = null;
				mtxtVersion = null;
				mtxtComment = null;
				mPlusOneButton = null;
				mPlusOneUrl = "";
				mbtnRate = null;
				mbtnHideAds = null;
				mActivity = null;
				mRateDlg = null;
			}
		});
	}
	
	/**
	 * called from button click, on Rate Dialog
	 */
	class RateDialogButtonClickLesiner implements android.content.DialogInterface.OnClickListener
	{
		/**
		 * Nothing to do here. AlertDialog dismisses itself on a button press, which runs the
		 * dismiss listener above.
		 */
		public void onClick(DialogInterface dlg, int which)
		{
			
		}
	}
	
	/**
	 * called when button is click on Version Dialog items
	 */
	@Override
	public void onClick(View v)
	{
		Intent i;
		Uri uri;
		// Every button opens its URL with ACTION_VIEW through the activity. The store URLs are
		// whatever the setters last stored.
		if (v.getId() == R.id.btnRate_ratedlg) // Go to store
		{
			uri = Uri.parse(mStoreUrl);
            i = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(i);
		}
		else if (v.getId() == R.id.btnRemoveAds_ratedlg) // Go to store to purchase an optional item
		{
			uri = Uri.parse(mOptStoreUrl);
            i = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(i);
		}
		else if (v.getId() == R.id.btnLike_ratedlg) // Go to face book
		{
			uri = Uri.parse(URL_FACE_BOOK);
            i = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(i);
		}
		else if (v.getId() == R.id.btnShowPrivacyPolicy_ratedlg) // Show privacy policy
		{
			uri = Uri.parse(URL_PRIVACY_POLICY);
            i = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(i);
		}
	}

	/**
	 * The setters below must run before the dialog is dismissed, since dismissal clears the views.
	 * Each one also makes its view visible.
	 */
	public void setAppIconId(int resId)
	{
		mAppIconId = resId;
		mimgIcon.setImageResource(mAppIconId);
		mimgIcon.setVisibility(View.VISIBLE);
	}
	public void setAppTitleId(int resId)
	{
		mAppTitleId = resId;
		mtxtAppTitle.setText(mAppTitleId);
		mtxtAppTitle.setVisibility(View.VISIBLE);
	}
	public void setAppVersion(String version)
	{
		mAppVersion = version;
		// For example, "1.2" is shown as "Ver:1.2".
		mtxtVersion.setText("Ver:" + mAppVersion);
		mtxtVersion.setVisibility(View.VISIBLE);
	}
	public void setCommentId(int resId)
	{
		mCommentId = resId;
		mtxtComment.setText(mCommentId);
		mtxtComment.setVisibility(View.VISIBLE);
	}
	
	public void setPlusOneButton(String packageName)
	{
		// The package name is appended as the id query value. For example, "com.example.app" gives
		// "...details?id=com.example.app".
		mPlusOneUrl = "https://market.android.com/details?id=" + packageName;
		mPlusOneButton.initialize(mPlusOneUrl, PLUS_ONE_REQUEST_CODE);
		mPlusOneButton.setVisibility(View.VISIBLE);
	}

	public void refreshPlusOneButton()
	{
		// An empty URL means setPlusOneButton was never called, or the dialog was dismissed. The
		// button then stays hidden or gone and is not initialized.
		if(!mPlusOneUrl.equals(""))
		{
			// Reflesh "+1" button to show latest status
			mPlusOneButton.initialize(mPlusOneUrl, PLUS_ONE_REQUEST_CODE);
		}
	}

	public void setStoreUrl(String storeUrl)
	{
		mStoreUrl = storeUrl;
		mbtnRate.setVisibility(View.VISIBLE);
	}
	
	public void setHideAdOpt(String storeUrl, boolean enabled)
	{
		mOptStoreUrl = storeUrl;
		mbtnHideAds.setVisibility(View.VISIBLE);
		// The button is shown even when disabled, so the option stays visible but can't be tapped.
		mbtnHideAds.setEnabled(enabled);
	}
	
	public void show()
	{
		mRateDlg.show();
	}

	public boolean isShowing()
	{
		// Null only after the dialog has been dismissed.
		if(mRateDlg == null)
		{
			return false;				// dismissed
		}
		return mRateDlg.isShowing();	// now showing
	}
}
