package com.telsarex.onyourown.teacher.classchart.beans

/**
 * A change to one gui configuration row (a GuiConfigBean's name) that a screen sends and, once
 * the server accepts it, hands back to its row as the new state.
 */
class UpdateGuiConfigBean(val name: String, var isEnabled: Boolean)
