/*
 * Looks up the icon, title, text, date and checkbox views of one notification row once for reuse;
 * construction throws if the layout lacks any id.
 */
package com.selvato.pastnotifications.models.adapter.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.selvato.pastnotifications.R

class NotificationItemViewHolder (itemView: View) {
    val imgIcon: ImageView = itemView.findViewById(R.id.imgIcon_notify)
    val txtTitle: TextView = itemView.findViewById(R.id.txtTitle_notify)
    val txtText: TextView = itemView.findViewById(R.id.txtText_notify)
    val txtDate: TextView = itemView.findViewById(R.id.txtDate_notify)
    val cbSelect: CheckBox = itemView.findViewById(R.id.cbSelect_notify)

}
