/*
 * Shows the help preference screen loaded from R.xml.help. When the entry keyed
 * "key_help_transfer" is tapped, it opens the help details destination with that entry's title and
 * a fixed array of three image and text pairs.
 */
package com.selvato.pastnotifications.views.screen.help

import android.os.Bundle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.items.HelpItem

class HelpFragment : PreferenceFragmentCompat() {

    private fun navigateToHelpDetails(title: String, helpItems: Array<HelpItem>) {
        val direction: NavDirections = HelpFragmentDirections.actionHelpFragmentToHelpDetailsFragment(title, helpItems)
        findNavController().navigate(direction)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.help, rootKey)

        // findPreference returns null if the XML has no such key, and the safe call then leaves no
        // listener attached.
        val preference = findPreference<Preference>("key_help_transfer")
        preference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val help: Array<HelpItem> = arrayOf(HelpItem(R.drawable.help_transfar_1, R.string.help_transfer_details_1),
                HelpItem(R.drawable.help_transfar_2, R.string.help_transfer_details_2),
                HelpItem(R.drawable.help_transfar_3, R.string.help_transfer_details_3))
            navigateToHelpDetails("${it.title}", help)
            // Returning true marks the click as handled.
            true
        }
    }
}
