/*
 * Hosts the app's screens in one container, showing onboarding or home depending on a saved flag.
 * On creation it attaches a LoadingObserver to the view model's Firestore-existence LiveData. When
 * the locally stored export count is -1, it asks the view model to fetch the count, keyed by the
 * device's Android ID. On destroy it clears the ad manager's map.
 */
package com.caltabex.printphoto

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import ads.AdManager
import com.caltabex.printphoto.databinding.ActivityMainBinding
import com.caltabex.printphoto.ui.home.HomeFragment
import com.caltabex.printphoto.ui.onboarding.OnBoardingMainFragment
import com.caltabex.printphoto.view_model.PrintViewModel
import observer.LoadingObserver
import app.printing.PrintUtils

class MainActivity : AppCompatActivity() {

    private val viewModel: PrintViewModel by viewModels()

    lateinit var binding: ActivityMainBinding

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Swallow clicks so they don't reach views underneath
        binding.rootLayout.setOnClickListener { }
        // The flag is read from this activity's own preferences file and defaults to false, so a
        // first launch shows onboarding.
        val isDone = getPreferences(Context.MODE_PRIVATE).getBoolean(
            "IS_SHOW_ONBOARD", false
        )

        if (isDone) replaceFragment(HomeFragment())
        else replaceFragment(OnBoardingMainFragment())

        viewModel.getExistFireStore().observe(this, LoadingObserver(this))
        // Only a stored count of -1 triggers the remote fetch; any other value skips it.
        if (PrintUtils.getExportCount(this) == -1L) {
            val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            viewModel.fetchExportCount(androidId)
        }
    }

    override fun onDestroy() {
        AdManager.getInstance()?.clearHashMap()
        super.onDestroy()
    }

    /**
     * Replace removes whatever fragment currently occupies root_layout before adding the new one.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.commit {
            replace(R.id.root_layout, fragment)
        }
    }
}
