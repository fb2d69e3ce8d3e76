/*
 * Looks up an installed app's icon and label by package name and caches the results in two static
 * maps of soft references shared by every instance. Each lookup checks the cache first and queries
 * PackageManager on a miss. Uninstalled packages get a block icon, or the package name as their
 * label, and that result is cached too. release() clears and nulls the shared maps, so a new
 * instance must be constructed before any further lookup.
 */
package com.selvato.pastnotifications;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class ClsPackageInfoGetter {
    Context mContext = null;

   /**
    * Static, so a cache filled by one instance serves all of them; soft references let the system
    * reclaim entries under memory pressure, after which they are fetched again.
    */
   private static HashMap<String, SoftReference<Drawable>> mIconMap = null;
    private static HashMap<String, SoftReference<String>> mNameMap = null;

    public ClsPackageInfoGetter(Context context) {
        mContext = context;

        if(mIconMap == null) {
            mIconMap = new HashMap<String, SoftReference<Drawable>>();
        }
        if(mNameMap == null) {
            mNameMap = new HashMap<String, SoftReference<String>>();
        }
    }

    public synchronized Drawable getIcon(String strPackage) {

        //case cahced

        Drawable drwRet = null;
        SoftReference<Drawable> ref = mIconMap.get(strPackage);
        if(ref != null){
            drwRet = ref.get();
        }

        //find in packages
        if(drwRet == null){
            try {
                PackageManager pm = mContext.getPackageManager();
                // A missing package throws NameNotFoundException here; it is caught and the block
                // icon is used instead.
                drwRet = pm.getApplicationIcon(strPackage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //case uninstalled
            if(drwRet == null){
                drwRet = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_baseline_block_24, mContext.getTheme());
            }
            //set cache
            mIconMap.put(strPackage, new SoftReference<Drawable>(drwRet));
        }

        return drwRet;
    }

    public synchronized String getAppName(String strPackage){

        //case cached
        String strRet = null;
        SoftReference<String> ref = mNameMap.get(strPackage);
        if(ref != null){
            strRet = ref.get();
        }

        //find in packages
        if(strRet == null){
            //get
            PackageManager pm = mContext.getPackageManager();
            // Finds the label by scanning every installed application for a matching package name;
            // with no match, the package string itself is returned and cached.
            List<ApplicationInfo> appList = pm.getInstalledApplications(0);
            for (ApplicationInfo ai : appList) {
                if (ai.packageName.equals(strPackage)) {
                    strRet = ai.loadLabel(pm).toString();
                    break;
                }
            }
            //case uninstalled
            if(strRet == null){
                strRet = strPackage;
            }
            //set cache
            mNameMap.put(strPackage, new SoftReference<String>(strRet));

        }

        return strRet;
    }

    public void release(){
        mIconMap.clear();
        mIconMap = null;

        mNameMap.clear();
        mNameMap = null;

        mContext = null;
    }
}
