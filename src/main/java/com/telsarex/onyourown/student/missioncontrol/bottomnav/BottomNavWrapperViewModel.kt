/*
 * Keeps the per-screen state of a bottom-navigation gallery and translates navigation item ids
 * into product lines, titles, icons, analytics ids, loader indices and request ids. Three
 * LiveData-backed values are held: a shared RecyclerView pool, a bitmask of the student's
 * activities, and a Bundle of saved fragment states keyed by nav item. onCreateView must run
 * before getRecycledViewPool returns a pool, and it clears the stored hash, so productsOutOfDate
 * reports true until updateProductsHash records the current student. getNewBaseFragment combines
 * the item-id lookups into a GalleryConfigBean, and getFragmentState/setFragmentState read and
 * write the same "gallery_"-prefixed Bundle keys.
 */
package com.telsarex.onyourown.student.missioncontrol.bottomnav

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.lazlibrary.R
import com.telsarex.onyourown.R as AppR
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.domain.student.model.legacy.ProductLine
import com.telsarex.onyourown.student.gallery.GalleryBaseFragment
import com.telsarex.onyourown.student.gallery.GalleryConfigBean
import com.telsarex.onyourown.student.gallery.utils.GalleryRecycledViewPoolUtils
import java.util.ArrayList

class BottomNavWrapperViewModel : ViewModel() {
    /**
     * Stays null until onCreateView creates a pool, so callers of getRecycledViewPool must handle
     * null before that.
     */
    private val _mRecycledViewPool: MutableLiveData<RecyclerView.RecycledViewPool?> = MutableLiveData<RecyclerView.RecycledViewPool?>()

    /**
     * Null at construction and again after each onCreateView; getProductsHash maps that null to
     * -1.
     */
    private val _mProductsHash = MutableLiveData<Int?>()

    // Saved fragment states, keyed by STATE_ID_PREFIX + nav item id.
    private val _mFragmentsStateBundle = MutableLiveData<Bundle?>()

    /**
     * Seeding an empty Bundle here means getFragmentsStateBundle is non-null from construction, so
     * the safe calls in getFragmentState and setFragmentState actually read and write.
     */
    init {
        setFragmentsStateBundle(Bundle())
    }

    // region recycledViewPool

    private val mRecyledViewPool: LiveData<RecyclerView.RecycledViewPool?>
        get() = _mRecycledViewPool

    private fun setRecycledViewPool(recycledViewPool: RecyclerView.RecycledViewPool?) {
        _mRecycledViewPool.setValue(recycledViewPool)
    }

    /**
     * Returns whatever pool the last onCreateView stored, or null if none has run.
     */
    fun getRecycledViewPool(): RecyclerView.RecycledViewPool? {
        return mRecyledViewPool.getValue()
    }

    // endregion

    // region productsHash
    // Just hold an ints hash that results from the products that impact the menu item state.

    private val mProductsHash: LiveData<Int?>
        get() = _mProductsHash

    private fun setProductsHash(productsHash: Int) {
        _mProductsHash.setValue(productsHash)
    }

    /**
     * The -1 fallback cannot collide with a real hash: createProductsHash only sets bits 0 and 2
     * to 6, so its results lie in 0..125, and a cleared hash therefore always differs from any new
     * one.
     */
    fun getProductsHash(): Int {
        return mProductsHash.getValue() ?: -1
    }

    // endregion

    // region mFragmentsStateBundle

    private val mFragmentsStateBundle: LiveData<Bundle?>
        get() = _mFragmentsStateBundle

    private fun setFragmentsStateBundle(fragmentsStateBundle: Bundle) {
        _mFragmentsStateBundle.setValue(fragmentsStateBundle)
    }

    fun getFragmentsStateBundle(): Bundle? {
        return mFragmentsStateBundle.getValue()
    }

    // endregion

    // region Lifecycle

    fun onCreateView(context: Context) {
        // Creates the RecycledViewPool held by this view model.
        val recycledViewPool: RecyclerView.RecycledViewPool = GalleryRecycledViewPoolUtils.createRecycledViewPool(context)
        // Each call replaces the previous pool rather than reusing it.
        this.setRecycledViewPool(recycledViewPool)
        // the new view's bottom navigation has no menu yet: its products are out of date
        _mProductsHash.setValue(null)
    }

    // endregion

    // region Helper methods

    fun updateProductsHash(studentBean: StudentBean) {
        val productsHash: Int = this.createProductsHash(studentBean)
        this.setProductsHash(productsHash)
    }

    /**
     * Recomputes the bitmask and compares it with the stored one. Example: a student with reading
     * and science gives 1 or 4 = 5; right after onCreateView the stored value reads as -1, so this
     * returns true until updateProductsHash stores 5.
     */
    fun productsOutOfDate(studentBean: StudentBean): Boolean {
        val newHash: Int = this.createProductsHash(studentBean)
        val prevHash: Int = this.getProductsHash()

        return prevHash != newHash
    }

    /**
     * Each activity owns one bit; bit 1 is never set. Example: reading plus writing gives 1 or 16
     * = 17, and a student with none of the six activities gives 0.
     */
    fun createProductsHash(studentBean: StudentBean): Int {
        var productsHash = 0
        productsHash = productsHash or (if (studentBean.hasActivity("reading")) 1 else 0)
        productsHash = productsHash or (if (studentBean.hasActivity("science")) 1 shl 2 else 0)
        productsHash = productsHash or (if (studentBean.hasActivity("vocabulary")) 1 shl 3 else 0)
        productsHash = productsHash or (if (studentBean.hasActivity("writing")) 1 shl 4 else 0)
        productsHash = productsHash or (if (studentBean.hasActivity("foundations")) 1 shl 5 else 0)
        productsHash = productsHash or (if (studentBean.hasActivity("espanol")) 1 shl 6 else 0)
        return productsHash
    }

    /**
     * Only the six product item ids map to a product; the home item, the nav_product_N slot ids
     * and any other id yield null.
     */
    fun getProductFromItemId(itemId: Int): ProductLine? {
        var itemProduct: ProductLine? = null

        if (itemId == R.id.nav_razkids) {
            itemProduct = ProductLine.RAZKIDS
        } else if (itemId == R.id.nav_espanol) {
            itemProduct = ProductLine.ESPANOL
        } else if (itemId == R.id.nav_science) {
            itemProduct = ProductLine.SCIENCE
        } else if (itemId == R.id.nav_vocab) {
            itemProduct = ProductLine.VOCAB
        } else if (itemId == R.id.nav_writing) {
            itemProduct = ProductLine.WRITING
        } else if (itemId == R.id.nav_foundations) {
            itemProduct = ProductLine.FOUNDATIONS
        }

        return itemProduct
    }

    /**
     * Unlike the item-id and activity-name lookups, GALLERY_MORE has a title here; null or any
     * unlisted product yields null.
     */
    fun getTitleIdFromProduct(product: ProductLine?): Int? {
        var titleId: Int? = null

        when (product) {
            ProductLine.RAZKIDS -> titleId = AppR.string.gallery_menu_razkids
            ProductLine.ESPANOL -> titleId = AppR.string.gallery_menu_espanol
            ProductLine.SCIENCE -> titleId = AppR.string.gallery_menu_science
            ProductLine.VOCAB -> titleId = AppR.string.gallery_menu_vocab
            ProductLine.WRITING -> titleId = AppR.string.gallery_menu_writing
            ProductLine.FOUNDATIONS -> titleId = AppR.string.gallery_menu_foundations
            ProductLine.GALLERY_MORE -> titleId = AppR.string.gallery_menu_more
            else -> {}
        }

        return titleId
    }

    /**
     * GALLERY_MORE has no item id, so it and null map to null.
     */
    fun getItemIdFromProduct(product: ProductLine?): Int? {
        var itemId: Int? = null

        when (product) {
            ProductLine.RAZKIDS -> itemId = R.id.nav_razkids
            ProductLine.ESPANOL -> itemId = R.id.nav_espanol
            ProductLine.SCIENCE -> itemId = R.id.nav_science
            ProductLine.VOCAB -> itemId = R.id.nav_vocab
            ProductLine.WRITING -> itemId = R.id.nav_writing
            ProductLine.FOUNDATIONS -> itemId = R.id.nav_foundations
            else -> {}
        }

        return itemId
    }

    /**
     * Like the title lookup, GALLERY_MORE gets an icon while null or unlisted products get null.
     */
    fun getIconIdFromProduct(product: ProductLine?): Int? {
        var iconId: Int? = null

        when (product) {
            ProductLine.RAZKIDS -> iconId = AppR.drawable.drawer_nav_razkids
            ProductLine.ESPANOL -> iconId = AppR.drawable.drawer_nav_espanol
            ProductLine.SCIENCE -> iconId = AppR.drawable.drawer_nav_science
            ProductLine.VOCAB -> iconId = AppR.drawable.drawer_nav_vocab
            ProductLine.WRITING -> iconId = AppR.drawable.drawer_nav_writing
            ProductLine.FOUNDATIONS -> iconId = AppR.drawable.drawer_nav_foundations
            ProductLine.GALLERY_MORE -> iconId = AppR.drawable.ic_more_vert
            else -> {}
        }

        return iconId
    }

    /**
     * Returns the activity name used with StudentBean.hasActivity and getActivityTitle; null,
     * GALLERY_MORE and unlisted products give an empty string.
     */
    fun getActivityOptionBeanFromProduct(product: ProductLine?): String {
        var optionBeanName = ""

        when (product) {
            ProductLine.RAZKIDS -> optionBeanName = "reading"
            ProductLine.ESPANOL -> optionBeanName = "espanol"
            ProductLine.SCIENCE -> optionBeanName = "science"
            ProductLine.VOCAB -> optionBeanName = "vocabulary"
            ProductLine.WRITING -> optionBeanName = "writing"
            ProductLine.FOUNDATIONS -> optionBeanName = "foundations"
            else -> {}
        }

        return optionBeanName
    }

    val homeFragmentTitleId: Int
        get() = AppR.string.gallery_menu_home

    /**
     * For any id other than home, the id goes through the product and activity-name lookups; an
     * unmapped id reaches getActivityTitle with an empty name. The non-null assertion throws if
     * getActivityTitle returns null.
     */
    fun getFragmentTitleFromItemId(itemId: Int, studentBean: StudentBean, defaultTitle: String): String {
        var title = defaultTitle

        if (itemId != AppR.id.nav_home) {
            val optionBeanName: String = this.getActivityOptionBeanFromProduct(this.getProductFromItemId(itemId))
            title = studentBean.getActivityTitle(optionBeanName, defaultTitle)!!
        }

        return title
    }

    /**
     * Home uses the fixed home title; every other id goes through the product lookup, so ids with
     * no product give null.
     */
    fun getDefaultTitleIdFromItemId(itemId: Int): Int? {
        var titleId: Int? = null

        if (this.itemIdIsHomeItem(itemId)) {
            titleId = this.homeFragmentTitleId
        } else {
            titleId = this.getTitleIdFromProduct(this.getProductFromItemId(itemId))
        }

        return titleId
    }

    /**
     * Unmapped ids give null, which getNewBaseFragment replaces with 0.
     */
    fun getAnalyticsScreenIdFromItemId(itemId: Int): Int? {
        var screenId: Int? = null

        if (itemId == R.id.nav_home) {
            screenId = AppR.string.GalleryFragment_Home
        } else if (itemId == R.id.nav_razkids) {
            screenId = AppR.string.GalleryFragment_Reading
        } else if (itemId == R.id.nav_espanol) {
            screenId = AppR.string.GalleryFragment_Espanol
        } else if (itemId == R.id.nav_science) {
            screenId = AppR.string.GalleryFragment_Science
        } else if (itemId == R.id.nav_vocab) {
            screenId = AppR.string.GalleryFragment_Vocab
        } else if (itemId == R.id.nav_writing) {
            screenId = AppR.string.GalleryFragment_Writing
        } else if (itemId == R.id.nav_foundations) {
            screenId = AppR.string.GalleryFragment_Foundations
        }

        return screenId
    }

    /**
     * Only the home item shows the avatar.
     */
    fun getWithAvatarFromItemId(itemId: Int): Boolean {
        return itemId == R.id.nav_home
    }

    /**
     * Index 3 is not assigned to any item; unmapped ids give null, which getNewBaseFragment turns
     * into 0, the same index home uses.
     */
    fun getLoaderIndexFromItemId(itemId: Int): Int? {
        var loaderIdx: Int? = null

        if (itemId == R.id.nav_home) {
            loaderIdx = 0
        } else if (itemId == R.id.nav_razkids) {
            loaderIdx = 1
        } else if (itemId == R.id.nav_espanol) {
            loaderIdx = 2
        } else if (itemId == R.id.nav_science) {
            loaderIdx = 4
        } else if (itemId == R.id.nav_vocab) {
            loaderIdx = 5
        } else if (itemId == R.id.nav_writing) {
            loaderIdx = 6
        } else if (itemId == R.id.nav_foundations) {
            loaderIdx = 7
        }

        return loaderIdx
    }

    /**
     * Home uses "home" and each product uses an "intermediate_" name; unmapped ids give an empty
     * string.
     */
    fun getRequestIdFromItemId(itemId: Int): String {
        var requestId = ""

        if (itemId == R.id.nav_home) {
            requestId = "home"
        } else if (itemId == R.id.nav_razkids) {
            requestId = "intermediate_reading"
        } else if (itemId == R.id.nav_espanol) {
            requestId = "intermediate_espanol"
        } else if (itemId == R.id.nav_science) {
            requestId = "intermediate_science"
        } else if (itemId == R.id.nav_vocab) {
            requestId = "intermediate_vocabulary"
        } else if (itemId == R.id.nav_writing) {
            requestId = "intermediate_writing"
        } else if (itemId == R.id.nav_foundations) {
            requestId = "intermediate_foundations"
        }

        return requestId
    }

    /**
     * With more than four products the fourth slot becomes the More item instead of a product.
     */
    fun studentHasMoreItem(student: StudentBean): Boolean {
        return student.numProducts() > 4
    }

    /**
     * The fourth slot id counts as More only while the student has more than four products; with
     * four or fewer it is an ordinary product slot.
     */
    fun itemIdIsMoreItem(itemId: Int, student: StudentBean): Boolean {
        val moreItemId = AppR.id.nav_product_4

        return itemId == moreItemId && student.numProducts() > 4
    }

    // This is the menu item id we use for the Gallery Home
    fun itemIdIsHomeItem(itemId: Int): Boolean {
        val homeItemId = AppR.id.nav_home

        return itemId == homeItemId
    }

    /**
     * Slots 1 to 3 read indices 0 to 2. Slot 4 reads index 3 only when there are at most four
     * products. Example: with six products slot 4 gives GALLERY_MORE, with four it gives the
     * product at index 3. Any other id gives null.
     */
    fun getProductFromNavProductId(navProductId: Int, student: StudentBean): ProductLine? {
        var productType: ProductLine? = null

        if (navProductId == AppR.id.nav_product_1) {
            productType = student.getNavProductFromIndex(0)
        } else if (navProductId == AppR.id.nav_product_2) {
            productType = student.getNavProductFromIndex(1)
        } else if (navProductId == AppR.id.nav_product_3) {
            productType = student.getNavProductFromIndex(2)
        } else if (navProductId == AppR.id.nav_product_4) {
            if (this.studentHasMoreItem(student)) {
                productType = ProductLine.GALLERY_MORE
            } else {
                productType = student.getNavProductFromIndex(3)
            }
        }

        return productType
    }

    /**
     * Starts at index 3 because that product is displaced from slot 4 by the More item. Example:
     * six products give indices 3, 4 and 5, three entries; four or fewer products give an empty
     * list.
     */
    fun getProductsInMoreContainer(student: StudentBean): ArrayList<ProductLine?> {
        val productsList = ArrayList<ProductLine?>()

        if (this.studentHasMoreItem(student)) {
            val moreItemIndex = 3
            val numProducts = student.numProducts()
            var productIndex = moreItemIndex
            while (productIndex < numProducts) {
                val navProduct: ProductLine? = student.getNavProductFromIndex(productIndex)
                productsList.add(navProduct)

                productIndex++
            }
        }

        return productsList
    }

    // endregion

    // region Fragment management methods

    fun getNewBaseFragment(itemId: Int, fragmentTitle: String): GalleryBaseFragment {
        // Missing analytics and loader values fall back to 0 so the config bean always receives an
        // Int.
        var analyticsScreenId: Int? = this.getAnalyticsScreenIdFromItemId(itemId)
        if (analyticsScreenId == null) {
            analyticsScreenId = 0
        }
        var loaderIdx: Int? = this.getLoaderIndexFromItemId(itemId)
        if (loaderIdx == null) {
            loaderIdx = 0
        }
        val showAvatar: Boolean = this.getWithAvatarFromItemId(itemId)
        val requestId: String = this.getRequestIdFromItemId(itemId)

        return GalleryBaseFragment.newInstance(
            GalleryConfigBean(
                fragmentTitle,
                itemId,
                analyticsScreenId,
                15,
                loaderIdx,
                0,
                showAvatar, requestId
            )
        )
    }

    /**
     * Reselecting the item already shown returns false, so the current fragment is kept instead of
     * rebuilt.
     */
    fun shouldTransitionToNewFragment(currentFragment: GalleryBaseFragment?, itemId: Int): Boolean {
        return (currentFragment == null || currentFragment.galleryConfigBean.navId != itemId)
    }

    /**
     * The key matches the one setFragmentState builds from the fragment's navId. A missing entry,
     * a missing Bundle or an entry of another Parcelable type all give null.
     */
    fun getFragmentState(itemId: Int): Fragment.SavedState? {
        val stateId = STATE_ID_PREFIX + itemId

        val stateEntry: Any? = this.getFragmentsStateBundle()?.getParcelable<Parcelable>(stateId)

        var savedState: Fragment.SavedState? = null

        if (stateEntry is Fragment.SavedState) {
            savedState = stateEntry
        }

        return savedState
    }

    /**
     * A null state is stored as-is under the key, so a later getFragmentState for that navId
     * returns null.
     */
    fun setFragmentState(currentFragment: GalleryBaseFragment, state: Fragment.SavedState?) {
        val stateId = STATE_ID_PREFIX + currentFragment.galleryConfigBean.navId

        this.getFragmentsStateBundle()?.putParcelable(stateId, state)
    }

    // endregion

    companion object {
        /**
         * Prefix shared by the read and write paths; changing it orphans states already saved in
         * the Bundle.
         */
        private const val STATE_ID_PREFIX = "gallery_"
    }
}
