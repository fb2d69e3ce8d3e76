/*
 * Feeds an expandable list of ignore-list entries shown as groups with no children. Each row shows
 * the app icon (loaded in the background by ClsImageGetTask), the app name, the label of its
 * filter type and its filter text. When ClsCmn.editMode is 3, every row shows a checkbox that adds
 * or removes a ClsSelectedItem for the entry's id in the shared ClsCmn.selectedItems list. That
 * same list decides the checkbox state on each redraw. The adapter holds the caller's list, so
 * removeGroup and clear change it.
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

import java.util.ArrayList;

public class ClsIgnoreExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private Context    mContext = null;

    /**
     * Package-visible and not copied: it is the list handed to the constructor.
     */
    ArrayList<ClsIgnoreItem> mArray = null;

    public ClsIgnoreExpandableAdapter(Context context, ArrayList<ClsIgnoreItem> array) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mContext = context;
        mArray = array;
    }

    /**
     * Reuses the ViewHolder stored in convertView's tag, inflating row_ignore only when no view is
     * given.
     */
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_ignore, null);

            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon_ignore);
            holder.txtAppName = (TextView) convertView.findViewById(R.id.txtAppName_ignore);
            holder.txtFilterType = (TextView) convertView.findViewById(R.id.txtFilterType_ignore);
            holder.txtFilterText = (TextView) convertView.findViewById(R.id.txtFilterText_ignore);
            holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect_ignore);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ClsIgnoreItem item = mArray.get(groupPosition);
        holder.txtAppName.setText(item.appName);

        // Clears the previous icon so a recycled row shows nothing until this app's icon loads.
        holder.imgIcon.setImageBitmap(null);
        // Set before building the task, which reads the tag as an int in its constructor and
        // checks it again when the icon arrives.
        holder.imgIcon.setTag(groupPosition);

        ClsImageGetTask task = new ClsImageGetTask(mContext, holder.imgIcon);
        task.execute(item.packageName);

        holder.txtFilterText.setText(item.filterText);

        String []   filterTypeItems  = mContext.getResources().getStringArray(R.array.filter_type);
        int []      filterTypeVal = ClsPastNotificationManager.getFilterTypeValueArray();

        // Finds the label index by value. For example, if item.filterType equals the second value
        // in the array, the second label is shown; an unknown type falls back to the first label.
        int         selectedIdx = 0;
        for(int i = 0; i < filterTypeVal.length; i++) {
            if(filterTypeVal[i] == item.filterType) {
                selectedIdx = i;
                break;
            }
        }

        holder.txtFilterType.setText(filterTypeItems[selectedIdx]);

        if (ClsCmn.editMode == 3) {
            boolean blnWork = false;

            // Checked when any selection entry carries this entry's id.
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
                    ClsSelectedItem selectedItem = new ClsSelectedItem();
                    selectedItem.id = item.id;
                    selectedItem.packageName = item.packageName;
                    selectedItem.groupPosition = groupPosition;
                    // There are no children, so -1 is stored as the child position.
                    selectedItem.childPosition = -1;

                    if (!((CheckBox) v).isChecked()) {
                        for (int i = 0; i < ClsCmn.selectedItems.size(); i++) {
                            if (ClsCmn.selectedItems.get(i).id == selectedItem.id) {
                                ClsCmn.selectedItems.remove(i);
                                break;
                            }
                        }
                    } else {
                        // No redraw is requested after a click; the clicked box already shows its
                        // new state.
                        ClsCmn.selectedItems.add(selectedItem);
                    }
                }
            });
        } else {
            holder.cbSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Never requested, because getChildrenCount always returns 0.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    public int getGroupCount() {
        int cnt = 0;
        if(mArray != null) cnt = mArray.size();
        return cnt;
    }

    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    public ClsIgnoreItem getGroup(int groupPosition) {
        return mArray.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Ids are positions, so they shift after removeGroup.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Changes only the list; no change notification is sent from here.
     */
    public void removeGroup(int groupPosition) {
        mArray.remove(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private static class ViewHolder {
        ImageView imgIcon;
        TextView txtAppName;
        TextView txtFilterType;
        TextView txtFilterText;
        CheckBox cbSelect;
    }

    /**
     * Empties the caller's list and drops all references. Afterwards getGroupCount returns 0 and
     * getGroup throws.
     */
    public void clear() {
        mArray.clear();
        mInflater = null;
        mContext = null;
        mArray = null;
    }
}
