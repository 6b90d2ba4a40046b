package com.telsarex.onyourown.ui.parent.extension

import com.telsarex.onyourown.parent.helper.ParentUtils

/**
 * "yyyy-MM-dd HH:mm:ss" as M/d/yy, as ParentUtils.formatDateStringShorter gives it.
 */
fun String.formatDateStringShorter(): String = ParentUtils.formatDateStringShorter(this)
