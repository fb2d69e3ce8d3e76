package com.selvato.pastnotifications.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvato.pastnotifications.R;

/**
 * ad_view declares no variables. The root NativeAdView (adView) is slot 0 and the ten asset views
 * are found by id in layout order.
 */
public class AdViewBindingImpl extends AdViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adAttribution, 1);
        sViewsWithIds.put(R.id.adIcon, 2);
        sViewsWithIds.put(R.id.adHeadline, 3);
        sViewsWithIds.put(R.id.adAdvertiser, 4);
        sViewsWithIds.put(R.id.adStars, 5);
        sViewsWithIds.put(R.id.adBody, 6);
        sViewsWithIds.put(R.id.adMedia, 7);
        sViewsWithIds.put(R.id.adPrice, 8);
        sViewsWithIds.put(R.id.adStore, 9);
        sViewsWithIds.put(R.id.adCallToAction, 10);
    }
    /**
     * All bits stay set until invalidateAll narrows them to the full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    public AdViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root and the ten asset views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AdViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order (field names sorted), not the slot order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.gms.ads.nativead.MediaView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RatingBar) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.gms.ads.nativead.NativeAdView) bindings[0]
            );
        // The root was located by its layout tag, which is cleared once it is mapped.
        this.adView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so no id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No expressions: the view holder fills the asset views itself.
    }
    /* flag mapping
        0x1L: full rebind
    */
}
