/*
 * Shows one tab of stored notification data in an expandable list. Tab 0 groups notifications by
 * date, tab 1 groups them by package name and tab 2 lists ignore entries, with mTabIdx choosing
 * the adapter type in every method. onResume loads the list on a background thread and posts the
 * new adapter through mHandler, and onPause clears and detaches it. A long press turns on edit
 * mode, kept in the static ClsCmn.editMode (tab index plus one, or 0 when off), and collects
 * selections in ClsCmn.selectedItems. The command buttons then delete, ignore or uninstall that
 * selection, with removals applied highest position first so earlier ones don't shift later
 * indices.
 */
package com.selvato.pastnotifications;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvato.pastnotifications.views.screen.tabview.TabViewFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements the list's group, child and long-click callbacks and the button click callback
 * itself, so all user input arrives through the methods below.
 */
public class FrgPastNotifyList extends Fragment implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Argument key for the tab index (0, 1 or 2); onCreateView reads it and falls back to 0 when
     * the key is absent.
     */
    public static final String KEY_SELECTED_TAB_IDX = "key_selected_tab_idx";

    /**
     * Bound to the Looper of the thread that creates the fragment; background loads post their
     * adapter setup through it. onDestroy nulls it, so a load finishing after that throws inside
     * its try block and the error is only logged.
     */
    Handler mHandler = new Handler();

    /**
     * Tab index 0, 1 or 2; every switch in this class picks the adapter class and data set from
     * it, and this tab's edit mode is stored as mTabIdx + 1.
     */
    int mTabIdx = 0;

    ClsRightIndicatorExpandableListView mListView = null;
    /**
     * Command bar holding the three buttons; it is visible only while edit mode is on.
     */
    LinearLayout mLinCmd = null;

    Button mBtnIgnore = null;
    Button mBtnDelete = null;
    Button mBtnUninstall = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = null;
        layout = inflater.inflate(R.layout.frag_main, container, false);

        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments bundle.
        mTabIdx = getArguments().getInt(KEY_SELECTED_TAB_IDX, 0);

        mListView = (ClsRightIndicatorExpandableListView)layout.findViewById(R.id.elvMain);
        mLinCmd = (LinearLayout)layout.findViewById(R.id.linCmd);
        mBtnIgnore = (Button)layout.findViewById(R.id.btnIgnore);
        mBtnDelete = (Button)layout.findViewById(R.id.btnDelete);
        mBtnUninstall = (Button)layout.findViewById(R.id.btnUninstall);

        // The fragment starts outside edit mode; setEditMode shows the bar later.
        mLinCmd.setVisibility(View.GONE);

        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mBtnIgnore.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mBtnUninstall.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onDestroy() {
        // Listeners are detached and the views dropped so the list and buttons stop calling back
        // into this fragment after destruction.
        if(mListView != null)
        {
            mListView.setOnGroupClickListener(null);
            mListView.setOnChildClickListener(null);
            mListView.setOnItemLongClickListener(null);
        }
        if(mBtnIgnore != null)
            mBtnIgnore.setOnClickListener(null);
        if(mBtnDelete != null)
            mBtnDelete.setOnClickListener(null);
        if(mBtnUninstall != null)
            mBtnUninstall.setOnClickListener(null);

        mListView = null;
        mLinCmd = null;

        mBtnIgnore = null;
        mBtnDelete = null;
        mBtnUninstall = null;

        mHandler = null;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // setList only starts a background load, so no new adapter is attached yet when
        // setEditMode runs below.
        setList();

        // ClsCmn.editMode survives the pause and holds the owning tab index plus one, so this
        // re-enters edit mode only if this tab owned it; setEditMode clears the earlier selection
        // when it does.
        if((mTabIdx + 1) == ClsCmn.editMode)
            setEditMode(true);
    }

    @Override
    public void onPause() {
        // Each case casts to the adapter class its tab installs. If no adapter is attached yet
        // because the background load has not finished, clear() is called on null, and the
        // exception is caught and logged.
        switch(mTabIdx) {
            case 0:
                try {
                    ClsPastNotifyExpandableAdapter adp = (ClsPastNotifyExpandableAdapter) mListView.getExpandableListAdapter();
                    adp.clear();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    ClsAppNotifyExpandableAdapter adp = (ClsAppNotifyExpandableAdapter) mListView.getExpandableListAdapter();
                    adp.clear();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    ClsIgnoreExpandableAdapter adp = (ClsIgnoreExpandableAdapter) mListView.getExpandableListAdapter();
                    adp.clear();
                } catch(Exception e) {
                    e.printStackTrace();
                }
        }

        // Detaching the adapter and the indicator leaves an empty list until onResume loads it
        // again.
        mListView.setAdapter((ExpandableListAdapter) null);
        mListView.setGroupIndicator(null);

        super.onPause();
    }

    /**
     * Returns false when the press was used to leave edit mode, and true when the caller should
     * handle back as usual.
     */
    public boolean backPressed() {
        boolean blnRet = true;
        if(ClsCmn.editMode != 0) {
            setEditMode(false);
            blnRet = false;
        }

        return blnRet;
    }

    @Override
    public void onClick(View v) {
        // Each button acts on ClsCmn.selectedItems, which onItemLongClick fills.
        switch(v.getId())
        {
            case R.id.btnIgnore:
                addToIgnoreList(ClsCmn.selectedItems);
                break;
            case R.id.btnDelete:
                // On the ignore tab Delete removes ignore entries; on the other tabs it deletes
                // stored notifications.
                if(mTabIdx == 2)
                    removeFromIgnoreList(ClsCmn.selectedItems);
                else
                    deleteItems(ClsCmn.selectedItems);
                break;
            case R.id.btnUninstall:
                uninstallApps(ClsCmn.selectedItems);
                break;
        }
    }

    /**
     * On tabs 0 and 1 this loads a group's children on the first click, before the default expand
     * runs; returning false lets the list expand or collapse the group as usual. On tab 2 the
     * click opens a detail dialog unless edit mode 3 is on. Submitting the dialog copies
     * filterType and filterText into the adapter's own item and refreshes the rows.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        switch (mTabIdx) {
            case 0:
                ClsHistoryItem item = ((ClsPastNotifyExpandableAdapter)parent.getExpandableListAdapter()).getGroup(groupPosition);
                // notifications stays null until first needed, so each group's children are
                // fetched once, in ORDER_DESC order.
                if(item.notifications == null) {
                    ClsPastNotificationManager pastNotyfyMan = new ClsPastNotificationManager(getActivity().getApplicationContext());
                    item.notifications = pastNotyfyMan.getChildNotifyList(item.date, ClsPastNotificationManager.ORDER_DESC);
                }
                break;
            case 1:
                ClsAppNotifyItem appItem = ((ClsAppNotifyExpandableAdapter)parent.getExpandableListAdapter()).getGroup(groupPosition);
                if(appItem.notifications == null) {
                    ClsPastNotificationManager pastNotyfyMan = new ClsPastNotificationManager(getActivity().getApplicationContext());
                    appItem.notifications = pastNotyfyMan.getChildAppNotifyList(appItem.packageName, ClsPastNotificationManager.ORDER_DESC);
                }
                break;
            case 2:
                if(ClsCmn.editMode != 3) {
                    final ClsIgnoreExpandableAdapter adp = (ClsIgnoreExpandableAdapter)parent.getExpandableListAdapter();
                    final ClsIgnoreItem orgItem = adp.getGroup(groupPosition);
                    ClsIgnoreDetailDlg dlg = new ClsIgnoreDetailDlg(getActivity(), orgItem);
                    dlg.setOnSubmitIgnoreSettings(new ClsIgnoreDetailDlg.OnSubmitIgnoreSettings() {
                        @Override
                        public void onSubmitIgnoreSettings(ClsIgnoreItem item) {
                            orgItem.filterType = item.filterType;
                            orgItem.filterText = item.filterText;
                            adp.notifyDataSetChanged();
                        }
                    });
                    dlg.show();
                }
                break;
        }

        return false;
    }

    /**
     * Outside edit mode a child click opens that notification's detail dialog; in edit mode it
     * does nothing here. Tab 2 has no case because its entries have no children.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        switch (mTabIdx) {
            case 0:
                if(ClsCmn.editMode == 0) {
                    ClsNotifyItem item = ((ClsPastNotifyExpandableAdapter) parent.getExpandableListAdapter()).getChild(groupPosition, childPosition);

                    ClsNotifyDetailDlg dlg = new ClsNotifyDetailDlg(getActivity(), item);
                    dlg.show();
                }
                break;
            case 1:
                if(ClsCmn.editMode == 0) {
                    ClsNotifyItem item = ((ClsAppNotifyExpandableAdapter) parent.getExpandableListAdapter()).getChild(groupPosition, childPosition);

                    ClsNotifyDetailDlg dlg = new ClsNotifyDetailDlg(getActivity(), item);
                    dlg.show();
                }
                break;
        }

        return false;
    }

    /**
     * Acts only on a long press outside edit mode. It turns edit mode on, which first clears the
     * selection, then adds the pressed item and returns true to consume the press. In edit mode it
     * returns false.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean blnRet = false;

        if(ClsCmn.editMode == 0) {
            setEditMode(true);

            int groupPosition = -1;
            int childPosition = -1;

            // id is decoded as a packed position; childPosition stays -1 for a group press.
            int itemType = ExpandableListView.getPackedPositionType(id);
            groupPosition = ExpandableListView.getPackedPositionGroup(id);
            if(itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                childPosition = ExpandableListView.getPackedPositionChild(id);
            }

            switch (mTabIdx) {
                case 0:
                    ClsPastNotifyExpandableAdapter adp = (ClsPastNotifyExpandableAdapter) mListView.getExpandableListAdapter();
                    if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                        ClsNotifyItem selectedItem = adp.getChild(groupPosition, childPosition);
                        // A child press selects just that notification, recording its id for
                        // storage removal and its positions for adapter removal.
                        ClsSelectedItem item = new ClsSelectedItem();
                        item.id = selectedItem.id;
                        item.packageName = selectedItem.packageName;
                        item.groupPosition = groupPosition;
                        item.childPosition = childPosition;
                        ClsCmn.selectedItems.add(item);

                    } else {
                        // A group press selects every child in it, loading the children first if
                        // the group was never opened, and each entry keeps its own child index. A
                        // group at position 1 with 3 children adds (1,0), (1,1) and (1,2).
                        ClsHistoryItem selectedItem = adp.getGroup(groupPosition);
                        if(selectedItem.notifications == null) {
                            ClsPastNotificationManager pastNotyfyMan = new ClsPastNotificationManager(getActivity().getApplicationContext());
                            selectedItem.notifications = pastNotyfyMan.getChildNotifyList(selectedItem.date, ClsPastNotificationManager.ORDER_DESC);
                        }

                        for(int i = 0; i < selectedItem.notifications.size(); i++) {
                            ClsSelectedItem item = new ClsSelectedItem();
                            item.id = selectedItem.notifications.get(i).id;
                            item.packageName = selectedItem.notifications.get(i).packageName;
                            item.groupPosition = groupPosition;
                            item.childPosition = i;
                            ClsCmn.selectedItems.add(item);
                        }
                    }

                    break;
                case 1:
                    ClsAppNotifyExpandableAdapter appAdp = (ClsAppNotifyExpandableAdapter)mListView.getExpandableListAdapter();
                    if(itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                        ClsNotifyItem selectedItem = appAdp.getChild(groupPosition, childPosition);
                        ClsSelectedItem item = new ClsSelectedItem();
                        item.id = selectedItem.id;
                        item.packageName = selectedItem.packageName;
                        item.groupPosition = groupPosition;
                        item.childPosition = childPosition;
                        ClsCmn.selectedItems.add(item);

                    } else {
                        ClsAppNotifyItem selectedItem = appAdp.getGroup(groupPosition);
                        if (selectedItem.notifications == null) {
                            ClsPastNotificationManager pastNotifyMan = new ClsPastNotificationManager(getActivity().getApplicationContext());
                            selectedItem.notifications = pastNotifyMan.getChildAppNotifyList(selectedItem.packageName, ClsPastNotificationManager.ORDER_DESC);
                        }

                        for (int i = 0; i < selectedItem.notifications.size(); i++) {
                            ClsSelectedItem item = new ClsSelectedItem();
                            item.id = selectedItem.notifications.get(i).id;
                            item.packageName = selectedItem.notifications.get(i).packageName;
                            item.groupPosition = groupPosition;
                            item.childPosition = i;
                            ClsCmn.selectedItems.add(item);
                        }
                    }
                    break;
                case 2:
                    ClsIgnoreExpandableAdapter ignoreAdp = (ClsIgnoreExpandableAdapter)mListView.getExpandableListAdapter();

                    // Ignore entries have no children, so this selection keeps childPosition -1,
                    // and removeList then removes the whole group.
                    ClsIgnoreItem selectedItem = ignoreAdp.getGroup(groupPosition);
                    ClsSelectedItem item = new ClsSelectedItem();
                    item.id = selectedItem.id;
                    item.packageName = selectedItem.packageName;
                    item.groupPosition = groupPosition;
                    item.childPosition = childPosition;
                    ClsCmn.selectedItems.add(item);

                    break;
            }

            blnRet = true;
        }

        return blnRet;
    }

    /**
     * Clears the selection on both entering and leaving, notifies the parent (which must be a
     * TabViewFragment), and sets ClsCmn.editMode to the tab index plus one, or 0. The ignore tab
     * offers only Delete. Entering hides the group indicator on tabs 0 and 1 and leaving restores
     * it there; tab 2 never has one.
     */
    private void setEditMode(boolean blnSetEditMode) {
        ClsCmn.selectedItems.clear();

        ((TabViewFragment)getParentFragment()).setEditMode(blnSetEditMode);

        if(blnSetEditMode) {
            mLinCmd.setVisibility(View.VISIBLE);

            switch(mTabIdx) {
                case 0:
                    ClsCmn.editMode = 1;
                    mBtnIgnore.setVisibility(View.VISIBLE);
                    mBtnDelete.setVisibility(View.VISIBLE);
                    mBtnUninstall.setVisibility(View.VISIBLE);
                    mListView.setGroupIndicator(null);
                    break;
                case 1:
                    ClsCmn.editMode = 2;
                    mBtnIgnore.setVisibility(View.VISIBLE);
                    mBtnDelete.setVisibility(View.VISIBLE);
                    mBtnUninstall.setVisibility(View.VISIBLE);
                    mListView.setGroupIndicator(null);
                    break;
                case 2:
                    ClsCmn.editMode = 3;
                    mBtnIgnore.setVisibility(View.GONE);
                    mBtnDelete.setVisibility(View.VISIBLE);
                    mBtnUninstall.setVisibility(View.GONE);
                    break;
            }

        } else {
            ClsCmn.editMode = 0;

            if((mTabIdx == 0) || (mTabIdx == 1)) {
                mListView.setGroupIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.style_indicator,
                        getActivity().getApplicationContext().getTheme()));
            }

            mLinCmd.setVisibility(View.GONE);
        }

        // Redraws the visible rows so they reflect the new mode.
        mListView.invalidateViews();
    }

    /**
     * Each variant loads on a new thread and attaches its adapter later on the handler's thread,
     * so the list is unchanged when this returns.
     */
    public void setList() {
        switch (mTabIdx) {
            case 0:
                setHistoryList();
                break;
            case 1:
                setAppList();
                break;
            case 2:
                setIgnoreList();
        }
    }

    private void setHistoryList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread. If the fragment is already detached, getActivity()
                    // is null, the exception is caught and nothing is posted.
                    ClsPastNotificationManager pastNotyfyMan = new ClsPastNotificationManager(getActivity().getApplicationContext());
                    final ArrayList<ClsHistoryItem> items = pastNotyfyMan.getNotifyList(ClsPastNotificationManager.ORDER_DESC);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The fragment may have been detached during the load, so the
                                // adapter is built only while an activity is still attached.
                                Activity activity = getActivity();
                                if(activity != null) {
                                    ClsPastNotifyExpandableAdapter adp = new ClsPastNotifyExpandableAdapter(activity, items);

                                    // The first group's children are loaded here because group 0
                                    // is expanded below without the click that would otherwise
                                    // load them.
                                    if(items.size() > 0) {
                                        if (items.get(0).notifications == null) {
                                            ClsPastNotificationManager pastNotyfyMan = new ClsPastNotificationManager(activity.getApplicationContext());
                                            items.get(0).notifications = pastNotyfyMan.getChildNotifyList(items.get(0).date, ClsPastNotificationManager.ORDER_DESC);
                                        }
                                    }

                                    mListView.setAdapter(adp);

                                    // editMode 1 is this tab's (tab 0's) edit mode, in which
                                    // setEditMode takes the indicator away.
                                    if (ClsCmn.editMode != 1) { // デフォルトのグループインジケータを設定する
                                        mListView.setGroupIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.style_indicator, activity.getTheme()));
                                    }

                                    if(items.size() > 0)
                                        mListView.expandGroup(0);
                                }
                            }catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void setAppList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClsPastNotificationManager pastNotifyMan = new ClsPastNotificationManager(getActivity().getApplicationContext());
                    final ArrayList<ClsAppNotifyItem> items = pastNotifyMan.getAppNotifyList(ClsPastNotificationManager.ORDER_DESC);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Activity activity = getActivity();
                                if(activity != null) {
                                    ClsAppNotifyExpandableAdapter adp = new ClsAppNotifyExpandableAdapter(activity, items);
                                    mListView.setAdapter(adp);

                                    // editMode 2 is this tab's edit mode, and setEditMode hides
                                    // the indicator in it.
                                    if (ClsCmn.editMode != 2) { // デフォルトのグループインジケータを設定する
                                        mListView.setGroupIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.style_indicator, activity.getTheme()));
                                    }
                                }

                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void setIgnoreList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClsPastNotificationManager pastNotifyMan = new ClsPastNotificationManager(getActivity().getApplicationContext());
                    // Ignore entries load in ORDER_ASC, unlike the other two tabs.
                    final ArrayList<ClsIgnoreItem> items = pastNotifyMan.getIgnoreList(ClsPastNotificationManager.ORDER_ASC);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Activity activity = getActivity();
                                if(activity != null) {
                                    ClsIgnoreExpandableAdapter adp = new ClsIgnoreExpandableAdapter(activity, items);
                                    mListView.setAdapter(adp);

                                    // The ignore list never shows a group indicator.
                                    mListView.setGroupIndicator(null);
                                }

                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Refreshes whichever adapter this tab installed after entries were removed from it.
     */
    private void updateList() {
        switch (mTabIdx) {
            case 0:
                ClsPastNotifyExpandableAdapter adp = (ClsPastNotifyExpandableAdapter) mListView.getExpandableListAdapter();
                adp.notifyDataSetChanged();
                break;
            case 1:
                ClsAppNotifyExpandableAdapter appAdp = (ClsAppNotifyExpandableAdapter) mListView.getExpandableListAdapter();
                appAdp.notifyDataSetChanged();
                break;
            case 2:
                ClsIgnoreExpandableAdapter ignoreAdp = (ClsIgnoreExpandableAdapter) mListView.getExpandableListAdapter();
                ignoreAdp.notifyDataSetChanged();
        }
    }

    /**
     * childPosition -1 marks a whole-group selection; on tab 2 the group is always removed.
     */
    private void removeList(int groupPosition, int childPosition) {
        switch (mTabIdx) {
            case 0:
                removeHistoryList(groupPosition, childPosition);
                break;
            case 1:
                removeAppList(groupPosition, childPosition);
                break;
            case 2:
                removeIgnoreList(groupPosition, childPosition);
        }
    }

    /**
     * notifyCount is decremented for each removed child, and when it reaches 0 the whole group is
     * removed instead of the child. For a group with notifyCount 2 whose two children are both
     * deleted in sorted order, the first call drops the count to 1 and removes child 1, and the
     * second drops it to 0 and removes the group.
     */
    private void removeHistoryList(int groupPosition, int childPosition) {
        ClsPastNotifyExpandableAdapter adp = (ClsPastNotifyExpandableAdapter) mListView.getExpandableListAdapter();

        if (childPosition == -1) {
            adp.removeGroup(groupPosition);
        } else {
            ClsHistoryItem appItem = adp.getGroup(groupPosition);
            appItem.notifyCount--;
            if (appItem.notifyCount <= 0)
                adp.removeGroup(groupPosition);
            else
                adp.removeChild(groupPosition, childPosition);
        }
    }

    /**
     * Applies the same counting rule as removeHistoryList to the per-package groups.
     */
    private void removeAppList(int groupPosition, int childPosition) {
        ClsAppNotifyExpandableAdapter appAdp = (ClsAppNotifyExpandableAdapter) mListView.getExpandableListAdapter();
        if (childPosition == -1) {
            appAdp.removeGroup(groupPosition);
        } else {
            ClsAppNotifyItem appItem = appAdp.getGroup(groupPosition);
            appItem.notifyCount--;
            if (appItem.notifyCount <= 0) {
                appAdp.removeGroup(groupPosition);
            } else {
                appAdp.removeChild(groupPosition, childPosition);
            }
        }
    }

    private void removeIgnoreList(int groupPosition, int childPosition) {
        ClsIgnoreExpandableAdapter ignoreAdp = (ClsIgnoreExpandableAdapter) mListView.getExpandableListAdapter();
        ignoreAdp.removeGroup(groupPosition);
    }

    /**
     * Asks for confirmation, with the selection count substituted for %d in the title. On OK, each
     * selection is removed from storage by id and then from the adapter by position. When called
     * from onClick, items is ClsCmn.selectedItems itself, so the clear afterwards empties this
     * same list.
     */
    private void deleteItems(final ArrayList<ClsSelectedItem> items) {
        // An empty selection only shows a hint toast.
        if(ClsCmn.selectedItems.size() > 0) {
            String msg = getString(R.string.delete_num).replace("%d", String.valueOf(items.size()));
            new AlertDialog.Builder(getActivity())
                    .setTitle(msg)
                    .setMessage(R.string.sure)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichItem) {

                                    sortSelectedItems(items);

                                    for(int i = 0; i < items.size(); i++) {
                                        ClsPastNotificationManager pastNotfyMan = new ClsPastNotificationManager(getActivity().getApplicationContext());
                                        pastNotfyMan.remove(items.get(i).id);

                                        removeList(items.get(i).groupPosition, items.get(i).childPosition);
                                    }

                                    ClsCmn.selectedItems.clear();

                                    updateList();

                                    Toast.makeText(getActivity().getApplicationContext(), R.string.complete, Toast.LENGTH_SHORT).show();
                                }
                            })
                    .setNegativeButton(R.string.cancel, null)
                    .show();

        } else {
            Toast.makeText(getActivity().getApplicationContext(), R.string.select_items, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches one system uninstall request for each distinct package in the selection, then
     * clears the selection while staying in edit mode. The list is only redrawn, not reloaded, so
     * rows for an uninstalled app stay until the next load.
     */
    private void uninstallApps(ArrayList<ClsSelectedItem> items) {

        if(ClsCmn.selectedItems.size() > 0) {
            ArrayList<String> appList = getPackageNameList(items);

            for(int i = 0; i < appList.size(); i++) {
                uninstallApp(appList.get(i));
            }

            ClsCmn.selectedItems.clear();

            mListView.invalidateViews();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), R.string.select_items, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds each distinct package in the selection to the ignore list once, so five selected
     * notifications from two apps add two entries. The rows are redrawn, but none are removed or
     * reloaded.
     */
    private void addToIgnoreList(ArrayList<ClsSelectedItem> items) {

        if(ClsCmn.selectedItems.size() > 0) {
            ArrayList<String> appList = getPackageNameList(items);

            for(int i = 0; i < appList.size(); i++) {
                ClsPastNotificationManager pastNotfyMan = new ClsPastNotificationManager(getActivity().getApplicationContext());
                pastNotfyMan.addIgnoreList(appList.get(i));
            }

            ClsCmn.selectedItems.clear();

            mListView.invalidateViews();

            Toast.makeText(getActivity().getApplicationContext(), R.string.complete, Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(getActivity().getApplicationContext(), R.string.select_items, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike deleteItems, this asks for no confirmation. Each selection is removed from storage by
     * id and from the adapter by position, in sorted order so group indices stay valid.
     */
    private void removeFromIgnoreList(ArrayList<ClsSelectedItem> items) {

        if(ClsCmn.selectedItems.size() > 0) {

            sortSelectedItems(items);

            for(int i = 0; i < items.size(); i++) {
                ClsPastNotificationManager pastNotfyMan = new ClsPastNotificationManager(getActivity().getApplicationContext());
                pastNotfyMan.removeIgnoreList(items.get(i).id);

                removeList(items.get(i).groupPosition, items.get(i).childPosition);
            }

            ClsCmn.selectedItems.clear();

            updateList();

            Toast.makeText(getActivity().getApplicationContext(), R.string.complete, Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(getActivity().getApplicationContext(), R.string.select_items, Toast.LENGTH_SHORT).show();
        }
    }

    // Sorts in descending order of position so removals don't shift the remaining indices
    private void sortSelectedItems(ArrayList<ClsSelectedItem> items) {
        // The comparator returns 1 when lhs comes earlier in the list, which places it later in
        // the sorted order. For example, (0,2), (1,0) and (0,5) sort to (1,0), (0,5), (0,2).
        Collections.sort(items, new Comparator<ClsSelectedItem>() {
            @Override
            public int compare(ClsSelectedItem lhs, ClsSelectedItem rhs) {
                int i = -1;
                if((lhs.groupPosition < rhs.groupPosition) || ((lhs.groupPosition == rhs.groupPosition) && (lhs.childPosition < rhs.childPosition)))
                    i = 1;
                else if((lhs.groupPosition == rhs.groupPosition) && (lhs.childPosition == rhs.childPosition))
                    i = 0;

                return i;
            }
        });
    }

    /**
     * Returns the selection's package names without duplicates, in first-seen order, by scanning
     * the result for each item; selections from packages a, b, a give [a, b].
     */
    private ArrayList<String> getPackageNameList(ArrayList<ClsSelectedItem> items) {
        ArrayList<String> retArray = new ArrayList<>();

        for(int i = 0; i < items.size(); i++) {
            boolean blnFound = false;

            for(int j = 0; j < retArray.size(); j++) {
                if(items.get(i).packageName.equals(retArray.get(j)))
                    blnFound = true;
            }
            if(!blnFound)
                retArray.add(items.get(i).packageName);
        }

        return retArray;
    }

    /**
     * Sends ACTION_DELETE with a package: URI, which asks the system to show its uninstall prompt
     * for that package. The user confirms in that prompt, so this code does not learn whether the
     * app was removed.
     */
    private void uninstallApp(String packageName) {
        Uri uri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        startActivity(intent);
    }
}
