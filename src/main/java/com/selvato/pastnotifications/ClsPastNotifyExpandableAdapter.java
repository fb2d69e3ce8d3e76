/*
 * Feeds an expandable list where each group is a ClsHistoryItem shown as a date with its
 * notification count. Each child is one ClsNotifyItem with title, text, time and an icon loaded by
 * a background task. In edit mode, checkboxes on both levels add and remove ClsSelectedItem
 * entries in the shared ClsCmn.selectedItems list, matched by notification id. Each click
 * invalidates the parent list, so every visible row recomputes its checked state from that list. A
 * group's children may be null until loaded, and clear() releases everything, after which the
 * adapter must not be used.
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

public class ClsPastNotifyExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;

    private Context mContext = null;

    /**
     * アイテムArray
     */
    private ArrayList<ClsHistoryItem> mArray = null;

    /**
     * mDf formats group dates without a time; mDTf formats child timestamps with one.
     */
    private DateFormat mDTf = null;
    private DateFormat mDf = null;

    /**
     * The list is held by reference, so removeGroup, removeChild and clear change the caller's
     * list as well.
     */
    public ClsPastNotifyExpandableAdapter(Context context, ArrayList<ClsHistoryItem> array) {
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mArray = array;
        mDf = DateFormat.getDateInstance();
        mDTf = DateFormat.getDateTimeInstance();

    }


    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        ParentViewHolder holder = null;
        // Rows are recycled: a holder in the view tag saves repeated findViewById calls, and every
        // widget is reset below because a recycled row still shows the previous group.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_apps, null);
            holder = new ParentViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon_app);
            holder.txtDateSection = (TextView) convertView.findViewById(R.id.txtAppName_app);
            holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount_app);
            holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect_app);

            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        final ClsHistoryItem item = mArray.get(groupPosition);
        String strDate = mDf.format(item.date);

        // Group rows reuse the app-row layout with the icon hidden and the name field showing the
        // date.
        holder.imgIcon.setVisibility(View.GONE);
        holder.txtDateSection.setText(strDate);
        holder.txtCount.setText(String.valueOf(item.notifyCount));

        // 1 = edit mode on
        if (ClsCmn.editMode == 1) {

            // Counts the loaded children whose id is selected, e.g. 2 of 5 gives a checked box
            // with the partial drawable and 5 of 5 the full one; 0 leaves it unchecked, and
            // unloaded children leave the drawable unchanged.
            boolean blnWork = false;
            int foundCnt = 0;
            if(item.notifications != null) {
                for (int j=0; j<item.notifications.size(); j++) {
                    for (int i=0; i<ClsCmn.selectedItems.size(); i++) {
                        if (ClsCmn.selectedItems.get(i).id == item.notifications.get(j).id) {
                            blnWork = true;
                            foundCnt++;
                            break;
                        }
                    }
                }
                if(item.notifications.size() != foundCnt) {
                    holder.cbSelect.setButtonDrawable(R.drawable.checkbox_part);
                }else{
                    holder.cbSelect.setButtonDrawable(R.drawable.checkbox);
                }
            }
            holder.cbSelect.setChecked(blnWork);
            holder.cbSelect.setVisibility(View.VISIBLE);

            // The listener is replaced on every bind so it captures this row's item and
            // groupPosition; after it changes the selection, it invalidates the parent so all rows
            // redraw.
            holder.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Children not yet loaded are fetched newest first so the whole group can be
                    // selected, and they stay attached to the item afterwards.
                    if(item.notifications == null){
                        ClsPastNotificationManager pastNotyfyMan = new ClsPastNotificationManager(mContext);
                        item.notifications = pastNotyfyMan.getChildNotifyList(item.date, ClsPastNotificationManager.ORDER_DESC);
                    }
                    boolean isChecked = ((CheckBox) v).isChecked();
                    // Checking appends one entry per child with its group and child position;
                    // unchecking removes, for each child, the first entry with a matching id.
                    if (isChecked) {
                        for (int i = 0; i < item.notifications.size(); i++) {
                            ClsSelectedItem selectedItem = new ClsSelectedItem();
                            selectedItem.id = item.notifications.get(i).id;
                            selectedItem.packageName = item.notifications.get(i).packageName;
                            selectedItem.groupPosition = groupPosition;
                            selectedItem.childPosition = i;
                            ClsCmn.selectedItems.add(selectedItem);
                        }
                    } else {
                        for (int j=0; j<item.notifications.size(); j++) {
                            for (int i=0; i<ClsCmn.selectedItems.size(); i++) {
                                if (ClsCmn.selectedItems.get(i).id == item.notifications.get(j).id) {
                                    ClsCmn.selectedItems.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                    ((ClsRightIndicatorExpandableListView)parent).invalidateViews();
                }
            });

        }else{

            holder.cbSelect.setVisibility(View.GONE);
        }

        return convertView;
    }


    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        ChildViewHolder holder = null;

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

        // Reached only for groups whose notifications are loaded, since getChildrenCount reports 0
        // otherwise and the list asks for no children.
        final ClsNotifyItem item = mArray.get(groupPosition).notifications.get(childPosition);
        String strDate = mDTf.format(item.date);

        holder.txtTitle.setText(item.getDispTitle());
        holder.txtText.setText(item.getDispText());
        holder.txtDate.setText(strDate);

        //アイコン
        holder.imgIcon.setImageBitmap(null);
        // The old bitmap is cleared first, so a recycled row doesn't show another item's icon
        // while a new task loads this package's icon into the view.
        holder.imgIcon.setTag(groupPosition);
        ClsImageGetTask imgGetTask = new ClsImageGetTask(mContext, holder.imgIcon);
        imgGetTask.execute(item.packageName);

        // 1 = edit mode on
        if (ClsCmn.editMode == 1) {

            boolean blnWork = false;
            // A child counts as checked when any selected entry has its id, whatever positions
            // that entry recorded.
            for (int i=0; i<ClsCmn.selectedItems.size(); i++) {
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
                    ClsSelectedItem selectedItem = new ClsSelectedItem();
                    selectedItem.id = item.id;
                    selectedItem.packageName = item.packageName;
                    selectedItem.groupPosition = groupPosition;
                    selectedItem.childPosition = childPosition;

                    // The box's state after the click decides the action: unchecked removes the
                    // first entry with this id, and checked appends a new one.
                    if (((CheckBox) v).isChecked() == false) {
                        for (int i = 0; i < ClsCmn.selectedItems.size(); i++) {
                            if (ClsCmn.selectedItems.get(i).id == selectedItem.id) {
                                ClsCmn.selectedItems.remove(i);
                                break;
                            }
                        }
                    } else {
                        ClsCmn.selectedItems.add(selectedItem);
                    }
                    ((ClsRightIndicatorExpandableListView) parent).invalidateViews();
                }
            });

        }else{

            holder.cbSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Zero when the list is null, which is the state after clear().
     */
    public int getGroupCount() {
        int cnt = 0;
        if(mArray != null){
            cnt = mArray.size();
        }

        return cnt;
    }

    public int getChildrenCount(int groupPosition  ) {
        int cnt = 0;

        if(mArray.get(groupPosition).notifications != null){
            cnt = mArray.get(groupPosition).notifications.size();
        }

        return cnt;
    }

    public ClsHistoryItem getGroup(int position) {
        return mArray.get(position);
    }

    public ClsNotifyItem getChild(int groupPosition, int childPosition) {
        return mArray.get(groupPosition).notifications.get(childPosition);
    }

    /**
     * Ids are list positions, so after removeGroup or removeChild the following items take over
     * the removed item's ids.
     */
    public long getGroupId(int position) {
        return position;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Changes only the held list; the caller must notify the list for the change to be redrawn.
     */
    public void removeGroup(int groupPosition){
        mArray.remove(groupPosition);
    }

    public void removeChild(int groupPosition, int childPosition){
        mArray.get(groupPosition).notifications.remove(childPosition);
    }


    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Empties each loaded child list and the group list in place, which also empties the caller's
     * list, then drops every reference.
     */
    public void clear(){
        for(int i=0; i<mArray.size(); i++){
            if(mArray.get(i).notifications != null) {
                mArray.get(i).notifications.clear();
            }
        }
        mArray.clear();
        mInflater = null;
        mContext = null;
        mArray = null;
        mDf = null;
        mDTf = null;
    }


    /**
     * Per-row widget cache stored in the view tag; txtDateSection is the app-name view of the
     * reused app-row layout.
     */
    private static class ParentViewHolder {
        TextView txtDateSection;
        ImageView imgIcon;
        TextView txtCount;
        CheckBox cbSelect;
    }
    private static class ChildViewHolder {
        TextView txtTitle;
        TextView txtText;
        TextView txtDate;
        ImageView imgIcon;
        CheckBox cbSelect;
    }

}
