package com.selvato.pastnotifications;

import java.util.ArrayList;

/**
 * State shared by the three list tabs: editMode is 0 when no tab is in edit mode, else that tab's
 * index plus one (1 history, 2 apps, 3 ignore); selectedItems is that tab's selection.
 */
public class ClsCmn {
    public static int editMode = 0;
    public static ArrayList<ClsSelectedItem> selectedItems = new ArrayList<>();
}
