/*
 * Edit-mode selection entry, matched by id, that also records its group and child positions.
 */
package com.selvato.pastnotifications;

public class ClsSelectedItem {
    public long id = 0;
    public String packageName = "";
    public int groupPosition = 0;
    public int childPosition = 0;

}
