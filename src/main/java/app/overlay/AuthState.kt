package app.overlay

import com.deque.networking.interfaces.DashboardService

/**
 * Whether the developer is signed in to the dashboard, which decides the overlay's layout and what a
 * tap on it does.
 */
class AuthState {
    fun isAuthenticated(): Boolean = DashboardService.isConnected
}
