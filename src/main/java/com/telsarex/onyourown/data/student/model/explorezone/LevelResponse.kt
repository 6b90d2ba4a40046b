/*
 * Gson model of a named level and its nodes. Both the list and its entries may be null.
 */
package com.telsarex.onyourown.data.student.model.explorezone

import com.google.gson.annotations.SerializedName

data class LevelResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("nodes")
    val nodes: List<NodeResponse?>?
)
