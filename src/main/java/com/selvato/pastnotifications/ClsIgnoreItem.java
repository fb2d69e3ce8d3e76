/*
 * One ignore-list entry: package, app name, filter type value and filter text.
 */
package com.selvato.pastnotifications;

public class ClsIgnoreItem {
    public long id = 0;
    public String packageName = "";
    public String appName = "";
    public int filterType = 0;
    public String filterText = "";
}
