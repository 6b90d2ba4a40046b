package com.telsarex.onyourown.core.preference

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.telsarex.lazlibrary.Util
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity

/**
 * The settings screen (the drawer's Settings): the preferences the code reads through
 * UserPreferences, in the same SharedPreferences under the pref_* keys; the developer switches only
 * in a pre-release build. A new theme and the scanner switch take effect at once through KazActivity.
 */
class SettingsFragment : PreferenceFragmentCompat() {
  override fun onCreatePreferences(
    savedInstanceState: Bundle?,
    rootKey: String?,
  ) {
    preferenceManager.sharedPreferencesName = requireContext().packageName + "_preferences"
    setPreferencesFromResource(R.xml.settings, rootKey)
    findPreference<Preference>(getString(R.string.pref_developer_screen))?.isVisible = !Util.isReleaseVersion(requireContext())
    findPreference<Preference>(getString(R.string.pref_theme))?.setOnPreferenceChangeListener { _, theme ->
      (activity as? KazActivity)?.themeUpdatedInUserPreferences(theme as String)
      true
    }
    findPreference<Preference>(getString(R.string.pref_developer_accessibility_scanner))?.setOnPreferenceChangeListener { _, on ->
      (activity as? KazActivity)?.onAccessibilityToolsVisibilityChanged(on as Boolean)
      true
    }
  }

  override fun onResume() {
    super.onResume()
    (activity as? KazActivity)?.setActionBarTitle(R.string.screen_title_settings, -1, true, R.id.nav_settings)
  }
}
