/*
 * Shows one help page, binding an image and a caption from the fragment's arguments into its
 * layout.
 */
package com.selvato.pastnotifications.views.screen.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.selvato.pastnotifications.R
import com.squareup.picasso.Picasso

/**
 * Arguments must be set before the view is created, since requireArguments throws without them.
 */
class HelpPagerFragment : Fragment() {
    companion object {
        const val ARG_IMAGE_RES = "imageRes"
        const val ARG_TEXT = "text"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.help_pager_fragment, container, false)
        val imgView = rootView.findViewById<ImageView>(R.id.imgDetail)
        val imgRes = requireArguments().getInt(ARG_IMAGE_RES, 0)
        // fit() scales the image to the ImageView's measured size, deferring the load until
        // layout.
        Picasso.get().load(imgRes).fit().into(imgView)

        val txtView = rootView.findViewById<TextView>(R.id.txtDetail)
        // A missing caption shows as empty text.
        txtView.text = requireArguments().getString(ARG_TEXT, "")
        return rootView
    }
}
