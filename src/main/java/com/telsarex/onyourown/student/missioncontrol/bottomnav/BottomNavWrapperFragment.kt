/*
 * Hosts a bottom navigation bar over a content container and swaps the child GalleryBaseFragment
 * shown in that container as the user picks items. Picks come from the bar listeners, the drawer
 * or a pending action. They reach moveTo, which asks the view model whether a switch is needed,
 * updates the shared selected product line and the locale, then replaces the child, restoring any
 * state the view model kept for it. When the view model reports a more item, the fourth slot
 * toggles a container of extra product rows. The view model is set up in onCreateView and the
 * binding in onViewCreated; most other methods rely on both.
 */
package com.telsarex.onyourown.student.missioncontrol.bottomnav

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarex.lazlibrary.activity.OnBackPressListener
import com.telsarex.lazlibrary.localizedres.KazLocale
import com.telsarex.lazlibrary.localizedres.KazLocaleManager
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.GlobalStateBean
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.databinding.BottomNavWrapperFragmentBinding
import com.telsarex.onyourown.databinding.BottomNavWrapperMoreItemBinding
import com.telsarex.onyourown.domain.student.model.legacy.ProductLine
import com.telsarex.onyourown.student.KazStudentBaseFragment
import com.telsarex.onyourown.student.gallery.GalleryBaseFragment
import com.telsarex.onyourown.student.gallery.utils.GalleryRecycledViewPoolUtils
import com.telsarex.onyourownui.common.R.color

class BottomNavWrapperFragment: KazStudentBaseFragment(), OnBackPressListener, GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface {

    private lateinit var mViewModelFactory: BottomNavWrapperViewModelFactory
    private lateinit var mViewModel: BottomNavWrapperViewModel
    /**
     * Null until onViewCreated; every use goes through ?. so calls made before binding do nothing
     * to the views.
     */
    private var mViewBinding: BottomNavWrapperFragmentBinding? = null

    companion object {
        @JvmStatic
        fun newInstance(): BottomNavWrapperFragment { return BottomNavWrapperFragment() }

        @SuppressLint("RestrictedApi")
        fun disableShiftMode(view: BottomNavigationView) {
            // The cast is outside the try, so the first child must be a BottomNavigationMenuView
            // or this throws.
            val menuView = view.getChildAt(0) as BottomNavigationMenuView
            try {
                // Reflection on a private field; any exception, such as the field not existing, is
                // caught and ignored, leaving shifting behaviour as it was, possibly with only
                // some items updated.
                val shiftingMode = menuView::class.java.getDeclaredField("mShiftingMode")
                shiftingMode.isAccessible = true
                shiftingMode.setBoolean(menuView, false)
                shiftingMode.isAccessible = false
                for (i in 0 until menuView.childCount) {
                    (menuView.getChildAt(i) as BottomNavigationItemView).apply {
                        setShifting(false)

                        // set once again checked value, so view will be updated
                        setChecked(itemData?.isChecked ?: false)
                    }
                }
            } catch (e: Exception) { }

        }
    }

    /**
     * Hands out the view model's pool, which is scoped to this fragment, so child gallery
     * fragments can share recycled views.
     */
    override fun getRecycledViewPool(): RecyclerView.RecycledViewPool? {
        return mViewModel.getRecycledViewPool()
    }

    private fun setUpViewModel() {
        mViewModelFactory = BottomNavWrapperViewModelFactory()
        // ViewModelProvider returns the existing instance for this fragment if there is one; the
        // factory is only used to create the first one.
        mViewModel = ViewModelProvider(this, mViewModelFactory).get(BottomNavWrapperViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setUpViewModel()
        // The view model is ready before the layout is inflated, because onViewCreated and the
        // listeners call into it straight away.
        mViewModel.onCreateView(requireContext())
        return inflater.inflate(R.layout.bottom_nav_wrapper_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewBinding = BottomNavWrapperFragmentBinding.bind(view)

        super.onViewCreated(view, savedInstanceState)

        // -1 is the default and means no pending screen change was requested.
        val actionInt = getAndClearPendingActionInt("pending_action_mission_control_screen_change", -1)

        if (actionInt != -1) {
            moveTo(actionInt)

            // Checking the menu item directly, and in a post after layout, marks the tab without
            // going through onItemSelected, so moveTo is not run twice.
            mViewBinding?.bottomNavigation?.post {
                val menuItem = mViewBinding?.bottomNavigation?.menu?.findItem(actionInt)
                menuItem?.isChecked = true
            }
        } else {
            // Only falls back to home when the container is empty, so a child restored by the
            // fragment manager after recreation is kept.
            if (childFragmentManager.findFragmentById(R.id.bottom_nav_wrapper_content) == null) {
                moveTo(R.id.nav_home)
            }
        }

        mViewBinding?.bottomNavigation?.setOnItemReselectedListener { item ->
            onItemReselected(item.itemId)
        }

        mViewBinding?.bottomNavigation?.setOnItemSelectedListener { item ->
            onItemSelected(item)
        }
    }

    /**
     * Reselecting the more item toggles the container; reselecting any other tab pops the top
     * entry (null name, flags 0) from the current gallery fragment's own back stack.
     */
    private fun onItemReselected(itemId: Int) {
        // Clicks inside the window set by the multi_click_preventer_duration resource are ignored
        // entirely.
        if (multiClickPreventer.isClickAllowed) {
            multiClickPreventer.preventClicks(resources.getInteger(com.telsarex.lazlibrary.R.integer.multi_click_preventer_duration).toLong())
            if (mViewModel.itemIdIsMoreItem(itemId, student)) {
                if (isGalleryMoreOpen()) { closeGalleryMore() } else openGalleryMore()
            } else {
                val currentFragment = childFragmentManager.findFragmentById(R.id.bottom_nav_wrapper_content) as? GalleryBaseFragment
                currentFragment?.let {
                    currentFragment.childFragmentManager.let {
                        if(it.backStackEntryCount > 0) {
                            it.popBackStack(null, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returning true lets the bar show the item as selected; returning false when clicks are
     * blocked leaves the old selection in place.
     */
    private fun onItemSelected(item: MenuItem): Boolean {
        return if (multiClickPreventer.isClickAllowed) {
            multiClickPreventer.preventClicks(resources.getInteger(com.telsarex.lazlibrary.R.integer.multi_click_preventer_duration).toLong())
            if (mViewModel.itemIdIsHomeItem(item.itemId)) {
                moveTo(item.itemId)
            } else {
                // Non-home ids are turned into a product line, which may be GALLERY_MORE and then
                // opens the container instead of moving.
                moveToProduct(mViewModel.getProductFromNavProductId(item.itemId, student))
            }
            true
        } else {
            // click not allowed
            false
        }
    }

    /**
     * Rebuilds every row on each call; the row whose product equals selectedProduct is
     * highlighted, and with the default null none is.
     */
    private fun populateGalleryMoreContainer(selectedProduct: ProductLine? = null) {
        mViewBinding?.bottomNavMoreContainer?.removeAllViews()
        for (product in mViewModel.getProductsInMoreContainer(student)) {
            val view = createProductViewForMoreContainer(product, product == selectedProduct)
            mViewBinding?.bottomNavMoreContainer?.addView(view)
        }
    }

    @SuppressLint("InflateParams")
    private fun createProductViewForMoreContainer(product: ProductLine?, isSelected: Boolean): View {
        // Inflated without a parent because the row is attached later by addView in
        // populateGalleryMoreContainer.
        val view = layoutInflater.inflate(R.layout.bottom_nav_wrapper_more_item, null)
        val viewBinding = BottomNavWrapperMoreItemBinding.bind(view)

        mViewModel.getTitleIdFromProduct(product)?.toInt()?.let {
            viewBinding.bottomNavMoreItemName.text = getString(it)
        }

        viewBinding.root.setOnClickListener {
            // Compares with the globally stored product line, which updateGlobalStateBean sets on
            // every real transition.
            if (getGlobalStateBean().selectedProductLine == product) {
                // They've clicked on the already showing product. pass this up to normal Item Reselected code.
                mViewModel.getItemIdFromProduct(product)?.toInt()?.let {
                    closeGalleryMore()
                    // This goes through the click preventer too, so it is dropped if another click
                    // happened within the window.
                    onItemReselected(it)
                }
            } else {
                // They've clicked on a new product. Move there.
                moveToProduct(product)
            }

            // Update the more container to show that the product is selected
            populateGalleryMoreContainer(product)
        }

        if (isSelected) {
            viewBinding.bottomNavMoreItemName.setTextColor(ResourcesCompat.getColor(resources, color.bottom_nav_icon_tint_selected, null))
        }

        return view
    }

    /**
     * GALLERY_MORE rebuilds the rows with nothing highlighted and shows them; any other product
     * moves only if the view model maps it to an item id.
     */
    private fun moveToProduct(product: ProductLine?) {
        if (product == ProductLine.GALLERY_MORE) {
            populateGalleryMoreContainer()
            openGalleryMore()
        } else {
            mViewModel.getItemIdFromProduct(product)?.toInt()?.let { moveTo(it) }
        }
    }

    private fun isGalleryMoreOpen() : Boolean {
        return mViewBinding?.bottomNavMoreContainer?.visibility == View.VISIBLE
    }

    /**
     * runOnUiThread runs at once on the main thread; if the fragment has no activity nothing
     * happens.
     */
    private fun openGalleryMore() {
        activity?.runOnUiThread {
            mViewBinding?.bottomNavMoreContainer?.visibility = View.VISIBLE
        }
    }

    private fun closeGalleryMore() {
        activity?.runOnUiThread {
            mViewBinding?.bottomNavMoreContainer?.visibility = View.GONE
        }
    }

    /**
     * Setting selectedItemId fires the selection listener, so these paths go through
     * onItemSelected and its click preventer. Example: a product at nav index 5 selects slot 4,
     * moves straight to the drawer id when a more item exists, and rebuilds the rows with that
     * product highlighted; a negative index does nothing.
     */
    fun drawerMenuOptionSelected(productID: Int) {
        if (mViewModel.itemIdIsHomeItem(productID)) {
            mViewBinding?.bottomNavigation?.selectedItemId = productID
        } else {
            val product = mViewModel.getProductFromItemId(productID)
            when(val navIndex = student.getNavIndexFromProduct(product)) {
                0 -> mViewBinding?.bottomNavigation?.selectedItemId = R.id.nav_product_1
                1 -> mViewBinding?.bottomNavigation?.selectedItemId = R.id.nav_product_2
                2 -> mViewBinding?.bottomNavigation?.selectedItemId = R.id.nav_product_3
                else -> {
                    if (navIndex >= 3) {
                        mViewBinding?.bottomNavigation?.selectedItemId = R.id.nav_product_4
                        if (mViewModel.studentHasMoreItem(student)) { moveTo(productID) }
                        populateGalleryMoreContainer(product)
                    }
                }
            }
        }
    }

    private fun getGlobalStateBean(): GlobalStateBean {
        // Global state lives in the AppSettings singleton, so the selected product line is seen
        // beyond this fragment.
        return AppSettings.getInstance().globalStateBean
    }

    private fun updateGlobalStateBean(productId: Int) {
        val globalStateBean = getGlobalStateBean()
        globalStateBean.selectedProductLine = mViewModel.getProductFromItemId(productId)
    }

    private fun updateCurrentLocale(productId: Int) {
        // Only the nav_espanol id gives ES; every other id sets the locale back to EN.
        val kazLocale = if (productId == com.telsarex.lazlibrary.R.id.nav_espanol)
            KazLocale.ES
        else
            KazLocale.EN

        KazLocaleManager.currentLocale = kazLocale
    }

    private fun getNewBaseFragment(productId: Int) : GalleryBaseFragment {
        // the fragment's title will either be passed in object data or as a resource string.
        val defaultTitle = mViewModel.getDefaultTitleIdFromItemId(productId)?.toInt()?.let {
            resources.getString(it)
        } ?: ""

        val title = mViewModel.getFragmentTitleFromItemId(productId, student, defaultTitle)

        return mViewModel.getNewBaseFragment(productId, title)
    }

    private fun moveTo(productId: Int) {
        // The container is closed even when no transition follows.
        closeGalleryMore()
        val currentFragment = childFragmentManager.findFragmentById(R.id.bottom_nav_wrapper_content) as? GalleryBaseFragment
        // When the view model says no switch is needed, global state, locale and the child are all
        // left unchanged.
        if (mViewModel.shouldTransitionToNewFragment(currentFragment, productId)) {
            updateGlobalStateBean(productId)
            updateCurrentLocale(productId)

            // Whether outgoing fragments keep their state is decided by a boolean resource.
            transitionToNewFragment(currentFragment, getNewBaseFragment(productId), productId, resources.getBoolean(R.bool.gallery_save_state_of_bottom_nav_fragments))
        }
    }

    private fun transitionToNewFragment(currentFragment: GalleryBaseFragment?, newFragment: GalleryBaseFragment, productId: Int, saveFragState: Boolean) {
        currentFragment?.let {
            KazActivity.setHolders(currentFragment)

            if (saveFragState) {
                // Save the fragment's state in a persistent member so that if the user returns to it later we can recreate its state.
                mViewModel.setFragmentState(currentFragment, childFragmentManager.saveFragmentInstanceState(currentFragment))
            }
        }

        mViewModel.getFragmentState(productId)?.let {
            // Must happen before the new fragment is added; setInitialSavedState is not allowed on
            // a fragment already attached to a manager.
            newFragment.setInitialSavedState(it)
        }

        childFragmentManager.beginTransaction().apply {
            setReorderingAllowed(false)

            // Fades are set only when replacing an existing child, so the first fragment appears
            // without animation.
            currentFragment?.let {
                setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            }

            replace(R.id.bottom_nav_wrapper_content, newFragment)
            // commit is asynchronous; the container shows the new child only after the transaction
            // runs.
            commit()
        }
    }

    override fun onBackPressed(actualBackButton: Boolean): Boolean {
        // Returns the activity's handlePopBackStack result; false when there is no gallery child,
        // the activity is not a KazActivity, or the result is null.
        val fragment = childFragmentManager.findFragmentById(R.id.bottom_nav_wrapper_content)
        (fragment as? GalleryBaseFragment)?.let {
            ((activity as? KazActivity)?.handlePopBackStack(it, 0))?.let {
                return it
            }
        }
        return false
    }

    private fun setMenuItemToProduct(menuItem: MenuItem?, productLine: ProductLine?) {
        // With no context nothing changes; the icon and title are each set only when the view
        // model has a resource id for them.
        context?.let { ctx ->
            mViewModel.getIconIdFromProduct(productLine)?.toInt()?.let {
                menuItem?.icon = ContextCompat.getDrawable(ctx, it)
            }
            mViewModel.getTitleIdFromProduct(productLine)?.toInt()?.let {
                menuItem?.title = getString(it)
            }
        }
    }

    private fun updateMenuDescriptions(menu: Menu, studentBean: StudentBean) {
        // Slots 1 to 3 show the products at nav indices 0 to 2.
        val product1 = student.getNavProductFromIndex(0)
        setMenuItemToProduct(menu.findItem(R.id.nav_product_1), product1)

        val product2 = student.getNavProductFromIndex(1)
        setMenuItemToProduct(menu.findItem(R.id.nav_product_2), product2)

        val product3 = student.getNavProductFromIndex(2)
        setMenuItemToProduct(menu.findItem(R.id.nav_product_3), product3)

        // Product 4 opens the more container when the student has more products.
        val product4MenuItem = menu.findItem(R.id.nav_product_4)
        if (mViewModel.studentHasMoreItem(studentBean)) {
            setMenuItemToProduct(product4MenuItem, ProductLine.GALLERY_MORE)
        } else {
            // Otherwise product 4 shows the fourth product itself.
            val product4 = student.getNavProductFromIndex(3)
            setMenuItemToProduct(product4MenuItem, product4)
        }

        // Rows are rebuilt without a highlight every time the descriptions are refreshed.
        populateGalleryMoreContainer()
    }

    override fun updateActivityOptions(studentBean: StudentBean) {
        val bottomNavigationView = mViewBinding?.bottomNavigation

        // Does nothing before the binding exists.
        bottomNavigationView?.let {
            // Check for changes in the product menu options.

            if (mViewModel.productsOutOfDate(studentBean)) {
                // The hash is stored before rebuilding, so the next call sees the menu as current.
                mViewModel.updateProductsHash(studentBean)
                // Menu is out of date, recreate it.
                bottomNavigationView.menu.clear()
                // The full menu is inflated and then trimmed to the student's product count.
                bottomNavigationView.inflateMenu(R.menu.bottom_nav_menu)

                bottomNavigationView.menu.let{
                    removeUnusedMenuItems(it, studentBean)
                }
            }

            // Shift mode is turned off after any rebuild, while titles and icons are refreshed on
            // every call.
            if (bottomNavigationView.menu.size() > 3) {
                // Turn off the shifting mode when there are more than 3 items.
                disableShiftMode(bottomNavigationView)
            }

            bottomNavigationView.menu?.let {
                // Update the text in both cases.
                updateMenuDescriptions(it, studentBean)
            }
        }
    }

    private fun removeUnusedMenuItems(menu:Menu, studentBean: StudentBean) {
        // We have the max number of menu products for our menu. We now remove the unused items.
        val numProducts = studentBean.numProducts()

        // Example: numProducts 2 removes nav_product_3 and nav_product_4, leaving products 1 and
        // 2; 4 or more removes none.
        if (numProducts < 1) { menu.removeItem(R.id.nav_product_1) }
        if (numProducts < 2) { menu.removeItem(R.id.nav_product_2) }
        if (numProducts < 3) { menu.removeItem(R.id.nav_product_3) }
        if (numProducts < 4) { menu.removeItem(R.id.nav_product_4) }
    }
}
