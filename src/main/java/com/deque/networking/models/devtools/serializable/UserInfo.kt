/*
 * A response object describing a user's ids, email, names and group path; every string is
 * required, and firstTimeUser defaults to false.
 */
package com.deque.networking.models.devtools.serializable

import com.deque.networking.interfaces.AxeDevToolsResponseObject

data class UserInfo(
    var userId: String,
    var groupId: String,
    var email: String,
    var displayName: String,
    var firstName: String,
    var lastName: String,
    var groupPath: String,
    var firstTimeUser: Boolean = false,
) : AxeDevToolsResponseObject
