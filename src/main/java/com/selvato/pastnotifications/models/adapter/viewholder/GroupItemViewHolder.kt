/*
 * Looks up the icon, name, count, indicator and checkbox views of one group row once, so binding
 * can reuse them; construction throws if the layout lacks any id.
 */
package com.selvato.pastnotifications.models.adapter.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.selvato.pastnotifications.R

class GroupItemViewHolder (itemView: View) {
    val imgIcon: ImageView = itemView.findViewById(R.id.imgIcon_app)
    val txtAppName: TextView = itemView.findViewById(R.id.txtAppName_app)
    val txtCount: TextView = itemView.findViewById(R.id.txtCount_app)
    val imgIndicator: ImageView = itemView.findViewById(R.id.imgIndicator_app)
    val cbSelect: CheckBox = itemView.findViewById(R.id.cbSelect_app)
}
