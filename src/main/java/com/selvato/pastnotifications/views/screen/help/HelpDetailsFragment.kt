package com.selvato.pastnotifications.views.screen.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.selvato.pastnotifications.databinding.HelpDetailsFragmentBinding
import com.selvato.pastnotifications.views.adapter.HelpPagerAdapter

/**
 * Pages through the help items of one topic: previous and next move a page, finish returns to the
 * help list. The indicator shows one dot per page.
 */
class HelpDetailsFragment : Fragment() {

    private val args: HelpDetailsFragmentArgs by navArgs()
    private lateinit var binding: HelpDetailsFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = HelpDetailsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.vpHelp.adapter = HelpPagerAdapter(args.helpItems)
        TabLayoutMediator(binding.indicator, binding.vpHelp) { _, _ -> }.attach()

        binding.btnPrev.setOnClickListener { binding.vpHelp.currentItem -= 1 }
        binding.btnNext.setOnClickListener { binding.vpHelp.currentItem += 1 }
        binding.btnFinish.setOnClickListener { findNavController().popBackStack() }

        // Previous shows from the second page on; the last page shows finish instead of next.
        binding.vpHelp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val isLast = position == args.helpItems.size - 1
                binding.btnPrev.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
                binding.btnNext.visibility = if (isLast) View.GONE else View.VISIBLE
                binding.btnFinish.visibility = if (isLast) View.VISIBLE else View.GONE
            }
        })
    }
}
