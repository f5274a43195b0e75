/*
 * Shows the first onboarding screen, whose next button moves on to the subscription onboarding
 * screen.
 */
package com.caltabex.printphoto.ui.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import app.print.PaperUtils
import app.print.PaperUtils.setDebouncedClickListener
import base.BaseFragment
import com.caltabex.printphoto.databinding.FragmentOnBoardingMainBinding

class OnBoardingMainFragment : BaseFragment<FragmentOnBoardingMainBinding>(){

    override fun inflateBinding(inflater : LayoutInflater,container : ViewGroup?
    ) : FragmentOnBoardingMainBinding = FragmentOnBoardingMainBinding.inflate(inflater, container, false)

    override fun initView() {
        // Debounced so repeated quick taps do not push several copies of the next screen.
        binding.btnNext.setDebouncedClickListener {
            navigateTo(OnBoardingSubFragment())
        }
    }

    companion object {

    }
}
