/*
 * Looks up the icon, app name, filter type, filter text and checkbox views of one ignore-list row
 * once for reuse; construction throws if any id is missing.
 */
package com.selvato.pastnotifications.models.adapter.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.selvato.pastnotifications.R

class IgnoreItemViewHolder (itemView: View) {
    val imgIcon: ImageView = itemView.findViewById(R.id.imgIcon_ignore)
    val txtAppName: TextView = itemView.findViewById(R.id.txtAppName_ignore)
    val txtFilterType: TextView = itemView.findViewById(R.id.txtFilterType_ignore)
    val txtFilterText: TextView = itemView.findViewById(R.id.txtFilterText_ignore)
    val cbSelect: CheckBox = itemView.findViewById(R.id.cbSelect_ignore)

}
