package com.telsarex.onyourown.core.wipselector

/** One group of the WIP selector: a title over its entries. */
class WipCategory(val title: String, val items: List<WipCategoryItem>)
