/*
 * Feeds an expandable list where each group is one app's row (icon, name, count) and its children
 * are that app's stored notifications (title, text and formatted date). Icons load off the UI
 * thread through ClsImageGetTask, keyed by the group position kept in the ImageView tag. When
 * ClsCmn.editMode is 2, every row shows a checkbox whose state is read from, and written to, the
 * shared static ClsCmn.selectedItems list, matched by notification id. Each click then redraws the
 * whole list view, so group and child checkboxes stay consistent. The adapter keeps the caller's
 * list rather than a copy, so removeGroup, removeChild and clear change that list too.
 */
package com.selvato.pastnotifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;

public class ClsAppNotifyExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private Context    mContext = null;
    /**
     * Groups in display order. A group's notifications list may stay null until a checkbox click
     * loads it, and getChildrenCount reports 0 for such a group.
     */
    private ArrayList<ClsAppNotifyItem> mArray = null;
    /**
     * Default-locale date and time format, created once and reused for every child row's date.
     */
    private DateFormat mDTf = null;


    public ClsAppNotifyExpandableAdapter(Context context, ArrayList<ClsAppNotifyItem> array) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mContext = context;
        mArray = array;
        mDTf = DateFormat.getDateTimeInstance();
    }

    /**
     * Reuses the ParentViewHolder stored in convertView's tag when a view is given; otherwise it
     * inflates row_apps and caches its views, so findViewById runs only once per row view.
     */
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        ParentViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_apps, null);

            holder = new ParentViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon_app);
            holder.txtAppName = (TextView) convertView.findViewById(R.id.txtAppName_app);
            holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount_app);
            holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect_app);

            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        final ClsAppNotifyItem item = mArray.get(groupPosition);
        holder.txtAppName.setText(item.appName);
        holder.txtCount.setText(String.valueOf(item.notifyCount));

        // Clears the old icon first, because a recycled row would otherwise show the previous
        // app's icon until the new one loads.
        holder.imgIcon.setImageBitmap(null);
        // The tag must be set before the task is built, since ClsImageGetTask reads it as an int
        // in its constructor and compares it again when the icon arrives.
        holder.imgIcon.setTag(groupPosition);

        ClsImageGetTask task = new ClsImageGetTask(mContext, holder.imgIcon);
        task.execute(item.packageName);

        // The group checkbox state comes from how many of this app's notifications appear in
        // ClsCmn.selectedItems. For example, 3 notifications with 2 selected gives foundCnt 2, so
        // the box is checked but uses the checkbox_part drawable, while 3 of 3 uses the plain
        // checkbox drawable.
        if (ClsCmn.editMode == 2) {
            boolean blnWork = false;
            int     foundCnt = 0;

            // When the children were never loaded, nothing can be matched: the box stays unchecked
            // and its drawable is left as it is.
            if (item.notifications != null) {
                for (int j = 0; j < item.notifications.size(); j++) {
                    for (int i = 0; i < ClsCmn.selectedItems.size(); i++) {
                        if (ClsCmn.selectedItems.get(i).id == item.notifications.get(j).id) {
                            blnWork = true;
                            foundCnt++;
                            // Stops at the first match, so each notification adds at most one to
                            // foundCnt even if its id is listed more than once.
                            break;
                        }
                    }
                }
                if(item.notifications.size() == foundCnt) holder.cbSelect.setButtonDrawable(R.drawable.checkbox);
                else holder.cbSelect.setButtonDrawable(R.drawable.checkbox_part);
            }

            holder.cbSelect.setChecked(blnWork);
            holder.cbSelect.setVisibility(View.VISIBLE);
            // After changing the selection, the listener redraws every visible row of the parent,
            // which must be a ClsRightIndicatorExpandableListView, so child checkboxes and the
            // group drawable follow the new state.
            holder.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Children are loaded on demand here, newest first, and stored on the item, so
                    // later expansion and selection use the same list.
                    if (item.notifications == null) {
                        ClsPastNotificationManager pastNotyfyMan = new ClsPastNotificationManager(mContext);
                        item.notifications = pastNotyfyMan.getChildAppNotifyList(item.packageName, ClsPastNotificationManager.ORDER_DESC);
                    }

                    // isChecked already holds the new state when the click listener runs, so
                    // checked means select every child of this app.
                    if (((CheckBox) v).isChecked()) {
                        for (int i = 0; i < item.notifications.size(); i++) {
                            ClsSelectedItem selectedItem = new ClsSelectedItem();
                            selectedItem.id = item.notifications.get(i).id;
                            selectedItem.packageName = item.notifications.get(i).packageName;
                            selectedItem.groupPosition = groupPosition;
                            // Records where each child sits in item.notifications at the time of
                            // selection.
                            selectedItem.childPosition = i;

                            ClsCmn.selectedItems.add(selectedItem);
                        }
                    } else {
                        // Unchecking removes the first entry per child id, so a child that was
                        // selected once is fully removed.
                        for (int j = 0; j < item.notifications.size(); j++) {
                            for (int i = 0; i < ClsCmn.selectedItems.size(); i++) {
                                if (ClsCmn.selectedItems.get(i).id == item.notifications.get(j).id) {
                                    ClsCmn.selectedItems.remove(i);
                                    break;
                                }
                            }
                        }
                    }

                    ((ClsRightIndicatorExpandableListView) parent).invalidateViews();
                }
            });
        } else {
            // Outside edit mode 2, the checkbox is hidden and takes no space in the row.
            holder.cbSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Relies on the group's notifications list being loaded. The framework asks only for a
     * childPosition below getChildrenCount, which is 0 while the list is null.
     */
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_notify, null);

            holder = new ChildViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon_notify);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle_notify);
            holder.txtText = (TextView) convertView.findViewById(R.id.txtText_notify);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate_notify);
            holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect_notify);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final ClsNotifyItem item = mArray.get(groupPosition).notifications.get(childPosition);
        String strDate = mDTf.format(item.date);

        // Every child row shows the same fixed drawable, stretched to the view bounds, instead of
        // an app icon.
        holder.imgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.imgIcon.setImageResource(R.drawable.ic_group_tree);

        holder.txtTitle.setText(item.getDispTitle());
        holder.txtText.setText(item.getDispText());
        holder.txtDate.setText(strDate);

        if (ClsCmn.editMode == 2) {
            boolean blnWork = false;

            // A child is checked when its id appears anywhere in the shared selection, whatever
            // positions were stored with it.
            for (int i = 0; i < ClsCmn.selectedItems.size(); i++) {
                if (ClsCmn.selectedItems.get(i).id == item.id) {
                    blnWork = true;
                    break;
                }
            }

            holder.cbSelect.setChecked(blnWork);
            holder.cbSelect.setVisibility(View.VISIBLE);
            holder.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection entry is built before the new state is checked but is added
                    // only when the box became checked. Unchecking instead removes the first entry
                    // with the same id.
                    ClsSelectedItem selectedItem = new ClsSelectedItem();
                    selectedItem.id = item.id;
                    selectedItem.packageName = item.packageName;
                    selectedItem.groupPosition = groupPosition;
                    selectedItem.childPosition = childPosition;

                    if (!((CheckBox)v).isChecked()) {
                        for (int i = 0; i < ClsCmn.selectedItems.size(); i++) {
                            if (ClsCmn.selectedItems.get(i).id == selectedItem.id) {
                                ClsCmn.selectedItems.remove(i);
                                break;
                            }
                        }
                    } else {
                        ClsCmn.selectedItems.add(selectedItem);
                    }

                    ((ClsRightIndicatorExpandableListView)parent).invalidateViews();
                }
            });
        } else {
            holder.cbSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns 0 once clear() has dropped the list, so a cleared adapter reports an empty list.
     */
    public int getGroupCount() {
        int cnt = 0;
        if(mArray != null) cnt = mArray.size();
        return cnt;
    }

    public int getChildrenCount(int groupPosition) {
        int cnt = 0;
        if(mArray.get(groupPosition).notifications != null) cnt = mArray.get(groupPosition).notifications.size();
        return cnt;
    }

    public ClsAppNotifyItem getGroup(int groupPosition) {
        return mArray.get(groupPosition);
    }

    public ClsNotifyItem getChild(int groupPosition, int childPosition) {
        return mArray.get(groupPosition).notifications.get(childPosition);
    }

    /**
     * Ids are just positions, so after removeGroup or removeChild the remaining rows take new ids.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Only the backing list changes; no change notification is sent from here.
     */
    public void removeGroup(int groupPosition) {
        mArray.remove(groupPosition);
    }

    public void removeChild(int groupPosition, int childPosition) {
        mArray.get(groupPosition).notifications.remove(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private static class ParentViewHolder {
        ImageView imgIcon;
        TextView  txtAppName;
        TextView  txtCount;
        CheckBox  cbSelect;
    }

    private static class ChildViewHolder {
        ImageView imgIcon;
        TextView txtTitle;
        TextView txtText;
        TextView txtDate;
        CheckBox cbSelect;
    }

    /**
     * Empties every loaded child list and then the group list, which is the caller's list, and
     * drops all references. Afterwards getGroupCount returns 0 and methods that index mArray
     * throw.
     */
    public void clear() {
        for (int i = 0; i < mArray.size(); i++) {
            if (mArray.get(i).notifications != null) mArray.get(i).notifications.clear();
        }

        mArray.clear();

        mInflater = null;
        mContext = null;
        mArray = null;
        mDTf = null;
    }
}
