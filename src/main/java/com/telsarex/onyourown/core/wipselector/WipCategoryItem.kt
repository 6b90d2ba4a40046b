package com.telsarex.onyourown.core.wipselector

import androidx.fragment.app.Fragment

/** One entry of the WIP selector: its label and the screen it opens. */
class WipCategoryItem(val title: String, val fragment: Fragment)
