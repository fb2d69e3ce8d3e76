/*
 * Turns an inflated root view and its layout resource id into the matching binding object, after
 * checking the view's tag. The layout resource id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a local constant from 1 to 14. That constant selects a switch
 * case, which compares the root tag to one exact string and then either constructs the binding or
 * throws. getLayoutId runs the other way, from a tag string back to a layout resource id, and
 * convertBrIdToString turns a variable id into its name. Both reverse tables live in nested holder
 * classes that are filled once, on first read.
 */
package com.selvato.pastnotifications;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * generated
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1, not 0, because a missing key in the lookup table reads back
   * as 0 and the binder methods treat 0 as an unknown layout.
   */
  private static final int LAYOUT_ADVIEW = 1;

  private static final int LAYOUT_APPGROUPLISTFRAGMENT = 2;

  private static final int LAYOUT_APPNOTIFICATIONSFRAGMENT = 3;

  private static final int LAYOUT_IGNOREDETAILFRAGMENT = 4;

  private static final int LAYOUT_IGNORELISTFRAGMENT = 5;

  private static final int LAYOUT_ITEMAPPGROUP = 6;

  private static final int LAYOUT_ITEMAPPINFO = 7;

  private static final int LAYOUT_ITEMAPPNOTIFICATION = 8;

  private static final int LAYOUT_ITEMHISTORYNOTIFICATION = 9;

  private static final int LAYOUT_ITEMIGNORE = 10;

  private static final int LAYOUT_ITEMUNIFIEDAD = 11;

  private static final int LAYOUT_ITEMWORD = 12;

  private static final int LAYOUT_NOTIFICATIONHISTORYFRAGMENT = 13;

  private static final int LAYOUT_SELECTAPPFRAGMENT = 14;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ constants; the initial capacity of
   * 14 matches the 14 entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.ad_view, LAYOUT_ADVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.app_group_list_fragment, LAYOUT_APPGROUPLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.app_notifications_fragment, LAYOUT_APPNOTIFICATIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.ignore_detail_fragment, LAYOUT_IGNOREDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.ignore_list_fragment, LAYOUT_IGNORELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.item_app_group, LAYOUT_ITEMAPPGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.item_app_info, LAYOUT_ITEMAPPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.item_app_notification, LAYOUT_ITEMAPPNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.item_history_notification, LAYOUT_ITEMHISTORYNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.item_ignore, LAYOUT_ITEMIGNORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.item_unified_ad, LAYOUT_ITEMUNIFIEDAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.item_word, LAYOUT_ITEMWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.notification_history_fragment, LAYOUT_NOTIFICATIONHISTORYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvato.pastnotifications.R.layout.select_app_fragment, LAYOUT_SELECTAPPFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns exactly one dependency, the data binding library's base adapters mapper, in a new
    // list on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Takes a single root view; returns null for layouts missing from the table and throws for a
   * known layout whose tag is missing or wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never put, so any layout id not listed in
    // the static block becomes 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids found in the table reach the tag check; an unknown layout id skips straight to the
    // final return null without reading the tag.
    if(localizedLayoutId > 0) {
      // The tag is read once before the switch because every case needs it, so a missing tag is
      // reported before the layout is matched.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADVIEW: {
          // The match is exact string equality, so a root whose tag is, say, "layout/ad_view_1" is
          // rejected rather than bound; every case below follows this pattern of one accepted tag
          // per layout.
          if ("layout/ad_view_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.AdViewBindingImpl(component, view);
          }
          // A known layout with a wrong tag throws instead of returning null, which keeps it
          // distinct from an unknown layout id.
          throw new IllegalArgumentException("The tag for ad_view is invalid. Received: " + tag);
        }
        case  LAYOUT_APPGROUPLISTFRAGMENT: {
          if ("layout/app_group_list_fragment_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.AppGroupListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_group_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_APPNOTIFICATIONSFRAGMENT: {
          if ("layout/app_notifications_fragment_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.AppNotificationsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_notifications_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_IGNOREDETAILFRAGMENT: {
          if ("layout/ignore_detail_fragment_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.IgnoreDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ignore_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_IGNORELISTFRAGMENT: {
          if ("layout/ignore_list_fragment_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.IgnoreListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ignore_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPGROUP: {
          if ("layout/item_app_group_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.ItemAppGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPINFO: {
          if ("layout/item_app_info_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.ItemAppInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPNOTIFICATION: {
          if ("layout/item_app_notification_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.ItemAppNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYNOTIFICATION: {
          if ("layout/item_history_notification_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.ItemHistoryNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIGNORE: {
          if ("layout/item_ignore_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.ItemIgnoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ignore is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUNIFIEDAD: {
          if ("layout/item_unified_ad_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.ItemUnifiedAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_unified_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWORD: {
          if ("layout/item_word_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.ItemWordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_word is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONHISTORYFRAGMENT: {
          if ("layout/notification_history_fragment_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.NotificationHistoryFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_history_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTAPPFRAGMENT: {
          if ("layout/select_app_fragment_0".equals(tag)) {
            return new com.selvato.pastnotifications.databinding.SelectAppFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_app_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since all 14 local
    // numbers have a case and each case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view in the array supplies the tag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is defined, so a known layout whose first view has a tag falls through to return
      // null; in this overload, only a missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initializer; for example the tag
    // "layout/item_word_0" yields R.layout.item_word.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for an absent key, and unboxing null would throw
    // NullPointerException, so the null check turns that case into 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an unmapped id, so an id outside 0 to 4, such as 5,
    // produces null rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Ids 0 through 4 and their names match the constants in BR one for one, so the two tables
     * must change together.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isSelected");
      sKeys.put(2, "item");
      sKeys.put(3, "settings");
      sKeys.put(4, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against, so a tag changed in one
     * place must be changed in the other for getLayoutId and getDataBinder to agree.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/ad_view_0", com.selvato.pastnotifications.R.layout.ad_view);
      sKeys.put("layout/app_group_list_fragment_0", com.selvato.pastnotifications.R.layout.app_group_list_fragment);
      sKeys.put("layout/app_notifications_fragment_0", com.selvato.pastnotifications.R.layout.app_notifications_fragment);
      sKeys.put("layout/ignore_detail_fragment_0", com.selvato.pastnotifications.R.layout.ignore_detail_fragment);
      sKeys.put("layout/ignore_list_fragment_0", com.selvato.pastnotifications.R.layout.ignore_list_fragment);
      sKeys.put("layout/item_app_group_0", com.selvato.pastnotifications.R.layout.item_app_group);
      sKeys.put("layout/item_app_info_0", com.selvato.pastnotifications.R.layout.item_app_info);
      sKeys.put("layout/item_app_notification_0", com.selvato.pastnotifications.R.layout.item_app_notification);
      sKeys.put("layout/item_history_notification_0", com.selvato.pastnotifications.R.layout.item_history_notification);
      sKeys.put("layout/item_ignore_0", com.selvato.pastnotifications.R.layout.item_ignore);
      sKeys.put("layout/item_unified_ad_0", com.selvato.pastnotifications.R.layout.item_unified_ad);
      sKeys.put("layout/item_word_0", com.selvato.pastnotifications.R.layout.item_word);
      sKeys.put("layout/notification_history_fragment_0", com.selvato.pastnotifications.R.layout.notification_history_fragment);
      sKeys.put("layout/select_app_fragment_0", com.selvato.pastnotifications.R.layout.select_app_fragment);
    }
  }
}
