/*
 * Loads an installed app's icon on a worker thread and sets it on an ImageView on the UI thread,
 * unless the view's integer tag changed in the meantime. The tag must hold an Integer before
 * construction, because the constructor unboxes it.
 */
package com.selvato.pastnotifications;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

public class ClsImageGetTask extends AsyncTask<String, Void, Drawable> {

    private ImageView   mImgView;
    private Context     mContext;
    private int         mIdx;

    public ClsImageGetTask(Context context, ImageView imgView) {
        this.mContext = context;
        this.mImgView = imgView;
        mIdx = (int)imgView.getTag();
    }

    @Override
    protected Drawable doInBackground(String... params) {
        ClsPackageInfoGetter pkgInfoGtr = new ClsPackageInfoGetter(mContext);

        Drawable icon = null;
        try{
            // Any failure is logged and yields null, which onPostExecute then sets, leaving the
            // view blank.
            icon = pkgInfoGtr.getIcon(params[0]);
        }catch(Exception e){
            e.printStackTrace();
        }

        return icon;
    }

    @Override
    protected void onPostExecute(Drawable result) {
        // Skip if the view has been recycled for another row meanwhile
        if(mIdx == (int)mImgView.getTag()) mImgView.setImageDrawable(result);
    }
}
