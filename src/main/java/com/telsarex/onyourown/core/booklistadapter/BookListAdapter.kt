/*
 * Feeds a RecyclerView grid of a level's reading content by flattening a LevelBean, or a bare
 * list, into Item rows: an assignment banner, a word-list button, optional super and group
 * headers, and book, assignment or image cells, each tagged with a view type. onCreateViewHolder
 * inflates one layout per type. The single ViewHolder class looks up every view it might need and
 * holds null for views its layout lacks. onBindViewHolder sends each row to a handler that fills
 * in text, accessibility descriptions, activity icons and click listeners. Images load through
 * Coil and record in the holder whether loading failed, so the autofit grid can ask for a reload
 * through reinitImage. The adapter reaches its host only through a weakly held callback and
 * listens to the offline book manager from construction until onDestroy.
 */
package com.telsarex.onyourown.core.booklistadapter

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.telsarex.lazlibrary.ui.AutofitRecyclerView
import com.telsarex.lazlibrary.ui.MultiClickPreventer
import com.telsarex.lazlibrary.ui.OnClickListenerNoMultiWrapper
import com.telsarex.lazlibrary.ui.UIUtil
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.BookActivityBean
import com.telsarex.onyourown.core.beans.BookListAssignmentBean
import com.telsarex.onyourown.core.beans.BookListBookBean
import com.telsarex.onyourown.core.beans.BookListImageBean
import com.telsarex.onyourown.core.beans.BookListObjectBean
import com.telsarex.onyourown.core.beans.ClassChartBean
import com.telsarex.onyourown.core.beans.LevelBean
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.offline.OfflineBookManager
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.core.beans.TeacherBean
import com.telsarex.onyourown.student.booklist.VocabWordListDialogFragment
import com.telsarex.onyourown.student.vocab.VocabAssignmentWordBean
import com.telsarex.onyourown.ui.common.helper.UrlHelper
import com.telsarex.onyourownui.common.R as CommonR
import java.lang.ref.WeakReference
import kotlin.math.ceil
import org.xml.sax.XMLReader

/**
 * mIsForAppOfflineDialog does two things: it skips registering with the offline book manager, and
 * it makes loadImage show a saved thumbnail from local storage when the book is saved.
 */
class BookListAdapter @JvmOverloads constructor(callbackInterface: BookListCallbackInterface, private val mProductArea: ProductArea, private val mIsForAppOfflineDialog: Boolean = false) : RecyclerView.Adapter<BookListAdapter.ViewHolder>(), AutofitRecyclerView.AutofitRecyclerViewAdapter, OfflineBookManager.OfflineBooksChangedListener {
    /**
     * Held weakly so the adapter does not keep its host alive. Every use calls get() and checks
     * for null, and code that finds it null either does nothing or returns early.
     */
    private val mCallbackInterfaceRef: WeakReference<BookListCallbackInterface> = WeakReference(callbackInterface)
    /**
     * Shared singleton. It sends change notifications to onOfflineBooksChanged and supplies saved
     * book beans and thumbnail files.
     */
    private val mOfflineBookManager: OfflineBookManager = OfflineBookManager.getInstance()
    /**
     * Flat list of rows in display order, so an index here is the adapter position. setData
     * rebuilds it; the public setBookList only appends.
     */
    private val mItems: MutableList<Item> = ArrayList<Item>()
    /**
     * When true, hasGroups returns false, so sample levels never get group headers from setData.
     */
    private val isSamples: Boolean
        get() = mProductArea === ProductArea.SAMPLES
    /**
     * Read from global state on every access. It is passed to showBookmark and showCheckmark for
     * each activity icon, so the value can change between binds.
     */
    val student: StudentBean?
        get() = AppSettings.getInstance().getGlobalStateBean().getStudent()

    /**
     * Host services and click sinks for the adapter. Each call goes through the weak reference, so
     * the host can disappear while the adapter still exists.
     */
    interface BookListCallbackInterface {
        val loaderManager: LoaderManager?
        val activity: FragmentActivity?
        val layoutInflater: LayoutInflater
        val resources: Resources
        // Not read here; the grid layout sizes cells from it.
        val columnWidthPx: Int
        // Used by setBookList as the column count for row arithmetic, so it must be positive.
        val spanCount: Int
        // Passed to OnClickListenerNoMultiWrapper along with the holder for card and assignment
        // clicks.
        val multiClickPreventer: MultiClickPreventer?
        fun onGridThumbnailClick(bookListBookBean: BookListBookBean?, index: Int, cardLayout: Boolean)
        fun onGridThumbnailClickAssignment(target: View?, bookListAssignmentBean: BookListAssignmentBean?)
        fun onPopupActivityClick(activityType: String?, bookListBookBean: BookListBookBean?)
        fun onMapIconClicked(item: Item?)
        // Checked before every Coil load. If it is false, the load is skipped and the holder is
        // marked as having no image.
        val isAdded: Boolean
        // onClick ignores taps unless this is true.
        val isResumed: Boolean
        // Used only to show the word list dialog, and to check whether that dialog is already
        // showing.
        val childFragmentManager: FragmentManager?
        val isGuest: Boolean
    }

    /**
     * One row of the grid. Which fields are filled depends on viewType, and the fields not used by
     * that type stay null or zero.
     */
    inner class Item {
        var viewType: Int = 0
        /**
         * Stores the suffix that card and image cells append to their accessibility descriptions.
         */
        fun setPositionDescription(currentRow: Int, rows: Int, columns: Int) {
            // The row comes from dividing the count of content items by the column count, and
            // headers do not advance it. For the third item, ceil(3 / 3.0) = 1, giving ", Row 1,
            // In grid, 3 rows, 3 columns".
            positionDescription = ", Row " + ceil(currentRow / columns.toDouble()).toInt() + ", In grid, " + rows + " rows, " + columns + " columns"
        }

        /**
         * Used by super headers, group headers and the word-list button. subheaderText is used
         * only by group headers.
         */
        var headerText: String? = null
        var subheaderText: String? = null
        @JvmField
        var book: BookListBookBean? = null
        /**
         * Set only for assignment cards; book is set only for book cards and image only for image
         * cells.
         */
        var assignment: BookListAssignmentBean? = null
        /**
         * Set only on the word-list button row. Binding hands it to the vocab word list dialog.
         */
        var wordList: List<VocabAssignmentWordBean>? = null
        var image: BookListImageBean? = null
        /**
         * message, dueDays and activitiesRemaining are filled only on the assignment banner row,
         * copied from the LevelBean.
         */
        var message: String? = null
        var dueDays: String? = null
        var activitiesRemaining: String? = null
        @JvmField
        var indexAtLevel: Int = 0
        var positionDescription: String? = null
        @JvmField
        var headerButtonType: GalleryHeaderButtonType? = null
        /**
         * Covers both the plain book card and the current-news card. onClick uses it to decide the
         * cardLayout flag.
         */
        val isCardLayout: Boolean
            get() = viewType == VIEW_TYPE_CONTENT_CARD_STYLE || viewType == VIEW_TYPE_CONTENT_NEWS_CURRENT_CARD_STYLE

        /**
         * True for either progress-map button type. Group header binding uses it to show or hide
         * the map icon.
         */
        fun showHeaderButtonMapIcon(): Boolean {
            return headerButtonType === GalleryHeaderButtonType.FAZ_PROGRESS_MAP || headerButtonType === GalleryHeaderButtonType.WAZ_PROGRESS_MAP
        }
    }

    /**
     * Wraps one inflated activity icon view. Each field is null when the included layout lacks
     * that id.
     */
    inner class ActivityCardIconViewHolder(var view: View) {
        var activityIcon: ImageView? = null
        var bookmark: ImageView? = null
        var checkmark: ImageView? = null
        var alert: ImageView? = null

        init {
            activityIcon = view.findViewById<ImageView?>(R.id.activityCardIcon)
            bookmark = view.findViewById<ImageView?>(R.id.activityBookmarkIcon)
            checkmark = view.findViewById<ImageView?>(R.id.activityCheckmarkIcon)
            alert = view.findViewById<ImageView?>(R.id.activityQuizAlertIcon)
        }
    }

    /**
     * Returns null, without throwing, for a position outside the list.
     */
    fun getItem(position: Int): Item? {
        return mItems.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    /**
     * Undoes the registration made in init. In offline-dialog mode neither step happens, so the
     * two stay paired.
     */
    fun onDestroy() {
        if (!mIsForAppOfflineDialog) {
            mOfflineBookManager.removeChangedListener(this)
        }
    }

    /**
     * Runs after the property initializers, so mOfflineBookManager is already set when the
     * listener is added.
     */
    init {
        if (!mIsForAppOfflineDialog) {
            mOfflineBookManager.addChangedListener(this)
        }
    }

    /**
     * Full rebuild: clears all rows, builds them again from the level, then redraws everything
     * with one notify call.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(currentLevelBean: LevelBean?) {
        mItems.clear()
        setInternalData(currentLevelBean)
        notifyDataSetChanged()
    }

    /**
     * True when any object in the level has a non-blank group name. Sample areas always report
     * false.
     */
    private fun hasGroups(currentLevelBean: LevelBean?): Boolean {
        if (isSamples) {
            return false
        }
        val books = currentLevelBean?.books
        if (books != null) {
            for (book in books) {
                if (book.groupName != null && !book.groupName!!.isBlank()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Adds rows in a fixed order: the assignment banner, then the word-list button, then book
     * rows. Each of the first two is added only when it has data.
     */
    private fun setInternalData(currentLevelBean: LevelBean?) {
        // The banner is added if any one of message, due days or activities remaining is
        // non-blank. For example, only dueDays "3" is enough.
        val hasAssignmentData = currentLevelBean != null && (currentLevelBean.assignmentMessage != null && !currentLevelBean.assignmentMessage!!.isBlank() || currentLevelBean.dueDays != null && !currentLevelBean.dueDays!!.isBlank() || currentLevelBean.activitiesRemaining != null && !currentLevelBean.activitiesRemaining!!.isBlank())
        if (hasAssignmentData) {
            val item = Item()
            item.viewType = VIEW_TYPE_ASSIGNMENT_DATA
            item.message = currentLevelBean!!.assignmentMessage
            item.dueDays = currentLevelBean.dueDays
            item.activitiesRemaining = currentLevelBean.activitiesRemaining
            mItems.add(item)
        }
        // A null or empty word list adds no button row.
        if (currentLevelBean != null && currentLevelBean.wordList != null && !currentLevelBean.wordList!!.isEmpty()) {
            val item = Item()
            item.viewType = VIEW_TYPE_CONTENT_BUTTON
            item.headerText = "Word List"
            item.wordList = currentLevelBean.wordList
            mItems.add(item)
        }
        // A null level becomes an empty list, so only banner or button rows can appear.
        setBookList(currentLevelBean?.books ?: emptyList<BookListObjectBean>(), hasGroups(currentLevelBean))
    }

    /**
     * Appends rows for the list with no group headers. It neither clears existing rows nor
     * notifies, so the caller handles both.
     */
    fun setBookList(bookList: List<BookListObjectBean>) {
        setBookList(bookList, false)
    }

    /**
     * Walks the objects in order and inserts super headers and group headers before the first
     * object of each section. Each content cell gets an in-group index and a position description.
     */
    private fun setBookList(bookList: List<BookListObjectBean>, drawGroupHeaders: Boolean) {
        // With no host there is no span count, so no rows are added.
        val blci = mCallbackInterfaceRef.get() ?: return
        val spanCount: Int = blci.spanCount
        // Integer division rounded up, so spanCount must be positive. With 7 items and 3 columns,
        // (7 + 2) / 3 = 3; with 6 items it is 2.
        val rows = (bookList.size + spanCount - 1) / spanCount
        // Counts content cells across the whole list and is never reset at group boundaries, so
        // row numbers run on through the grid. Header rows and objects of other types do not
        // advance it.
        var currentRow = 1
        // Holds the full group name and subname of the current section. It starts as null, so the
        // first named group always gets a header.
        var currentGroupHeader: String? = null
        var indexAtLevel = 0
        var indexAtGroupLevel = 0

        for (i in bookList.indices) {
            val bookListObjectBean: BookListObjectBean = bookList.get(i)
            // A header starts a new section when this object's full name differs from the current
            // one, ignoring case, or when the object has no name but the current section does. For
            // the names "A", "a", "", "" this gives a header before "A", none before "a", a header
            // before the first "", and none after it, because the current name is then empty.
            var newGroupHeader: Boolean = drawGroupHeaders &&
                    ((bookListObjectBean.getFullGroupNameAndSubname().length == 0 && currentGroupHeader != null && currentGroupHeader.length > 0)
                            || (bookListObjectBean.getFullGroupNameAndSubname().length > 0 && !bookListObjectBean.getFullGroupNameAndSubname().equals(currentGroupHeader, ignoreCase = true)))

            // In the science news area the first two objects each get a super header before them.
            // The first is labeled as the current issue and the second as past issues.
            if (i <= 1 && mProductArea === ProductArea.SCIENCE_NEWS) {
                val item = Item()
                if (i == 0) {
                    item.headerText = "Current Issue"
                } else {
                    item.headerText = "Past Issues"
                }
                item.viewType = VIEW_TYPE_SUPER_HEADER
                mItems.add(item)
                // The current issue never gets a group header. Because currentGroupHeader is not
                // updated here, the comparison at index 1 is still against the earlier value.
                newGroupHeader = i != 0 && newGroupHeader
                indexAtGroupLevel = 0
            }

            // Only the group name and subname are copied to the header row; the comparison key is
            // their combined form.
            if (newGroupHeader) {
                currentGroupHeader = bookListObjectBean.getFullGroupNameAndSubname()
                val item = Item()
                item.headerText = bookListObjectBean.groupName
                item.subheaderText = bookListObjectBean.groupSubname
                item.headerButtonType = bookListObjectBean.groupButtonType
                item.viewType = VIEW_TYPE_HEADER
                item.indexAtLevel = indexAtLevel
                mItems.add(item)
                // Counts group headers, so each header's indexAtLevel tells binding whether it is
                // the first one.
                indexAtLevel++
                indexAtGroupLevel = 0
            }
            if (bookListObjectBean is BookListBookBean) {
                val item = Item()
                // Only the first science news book uses the larger current-news card, which also
                // shows its description.
                item.viewType = if (i == 0 && mProductArea === ProductArea.SCIENCE_NEWS) VIEW_TYPE_CONTENT_NEWS_CURRENT_CARD_STYLE else VIEW_TYPE_CONTENT_CARD_STYLE
                item.book = bookListObjectBean
                item.assignment = null
                item.image = null
                // Post-increment gives 0, 1, 2 within each group, and the counter resets when a
                // header or super header starts.
                item.indexAtLevel = indexAtGroupLevel++
                item.setPositionDescription(currentRow++, rows, spanCount)

                mItems.add(item)
            } else if (bookListObjectBean is BookListAssignmentBean) {
                val item = Item()
                item.viewType = VIEW_TYPE_CONTENT_ASSIGNMENT_CARD_STYLE
                item.book = null
                item.assignment = bookListObjectBean
                item.image = null
                item.indexAtLevel = indexAtGroupLevel++
                item.setPositionDescription(currentRow++, rows, spanCount)

                mItems.add(item)
            } else if (bookListObjectBean is BookListImageBean) {
                val item = Item()
                item.viewType = VIEW_TYPE_IMAGE
                item.book = null
                item.assignment = null
                item.image = bookListObjectBean
                item.indexAtLevel = indexAtGroupLevel++
                item.setPositionDescription(currentRow++, rows, spanCount)

                mItems.add(item)
            }
        }
    }

    /**
     * An out-of-range position gives -1. No layout matches that value, so onCreateViewHolder falls
     * back to the book card.
     */
    override fun getItemViewType(position: Int): Int {
        val item = mItems.getOrNull(position)
        return item?.viewType ?: -1
    }

    /**
     * Copies progress from the saved copy of each bound book onto the displayed bean for read,
     * listen and quiz, then redraws that row.
     */
    override fun onOfflineBooksChanged() {
        for (i in mItems.indices) {
            val item = mItems.get(i)
            val book = item.book
            if (book != null) {
                // Books that are not saved offline are left unchanged and are not redrawn.
                val savedBook: BookListBookBean? = mOfflineBookManager.getSavedBookBeanById(book.kidsBookNum)
                if (savedBook == null) continue
                val readComplete = savedBook.activityDone("read")
                book.setActivityCompletionStatus("read", readComplete, savedBook.activityPerfect("read"))
                book.setActivityHasBookmark("read", savedBook.hasBookmark("read"))
                book.setActivityBookmark("read", savedBook.getBookmark("read"))
                val listenComplete = savedBook.activityDone("listen")
                book.setActivityCompletionStatus("listen", listenComplete, savedBook.activityPerfect("listen"))
                book.setActivityHasBookmark("listen", savedBook.hasBookmark("listen"))
                book.setActivityBookmark("listen", savedBook.getBookmark("listen"))
                val quizComplete = savedBook.activityDone("quiz")
                book.setActivityCompletionStatus("quiz", quizComplete, savedBook.activityPerfect("quiz"))
                // The quiz becomes active once either read or listen is done in the saved copy.
                book.setActivityActive("quiz", readComplete || listenComplete)
                book.setActivityHasBookmark("quiz", savedBook.hasBookmark("quiz"))
                book.setActivityBookmark("quiz", savedBook.getBookmark("quiz"))
                // Redraws only the rows that changed, so other rows keep their state.
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Returns the adapter position of the row holding an equal book, counting header and banner
     * rows, or -1 if none matches.
     */
    private fun getIndexOfBook(bookForIndex: BookListBookBean): Int {
        for (i in mItems.indices) {
            val bookListObjectBean = mItems.get(i).book
            if (bookListObjectBean == bookForIndex) {
                return i
            }
        }
        return -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        // One layout per view type. Any unmatched type, including -1 from an out-of-range
        // position, inflates the book card layout.
        when (viewType) {
            VIEW_TYPE_SUPER_HEADER -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_grid_header_super, parent, false)
            VIEW_TYPE_HEADER -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_grid_header, parent, false)
            VIEW_TYPE_CONTENT_CARD_STYLE -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_grid_thumbnail_card_style, parent, false)
            VIEW_TYPE_CONTENT_BUTTON -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_grid_button, parent, false)
            VIEW_TYPE_CONTENT_NEWS_CURRENT_CARD_STYLE -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_grid_thumbnail_saz_current_news_card_style, parent, false)
            VIEW_TYPE_ASSIGNMENT_DATA -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_grid_assignment_data, parent, false)
            VIEW_TYPE_CONTENT_ASSIGNMENT_CARD_STYLE -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_grid_thumbnail_assignment_card_style, parent, false)
            VIEW_TYPE_IMAGE -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_grid_image, parent, false)
            else -> view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_grid_thumbnail_card_style, parent, false)
        }
        // Each holder receives the same weak reference, so clicks check whether the host is alive
        // independently of the adapter.
        return ViewHolder(view, mCallbackInterfaceRef)
    }

    /**
     * Serves every view type. Fields whose ids are missing from the inflated layout stay null, and
     * binding code checks them before use.
     */
    inner class ViewHolder : RecyclerView.ViewHolder, View.OnClickListener, AutofitRecyclerView.AutofitRecyclerReinitingViewHolder {
        var rowView: View
        var item: Item? = null
        /**
         * Set by image load listeners and reported through isImageNotLoaded. Because the teacher
         * picture and the cover share it, the last load to finish decides its value.
         */
        var imageNotLoaded = false

        //ViewAsCard
        var cardView: CardView? = null
        var tv1: TextView? = null
        var tv2: TextView? = null
        var readingLevelTag: TextView? = null
        var readingLevelTagWrapper: LinearLayout? = null
        var description: TextView? = null
        var coverImage: ImageView? = null
        var line: View? = null
        var mapIcon: ImageView? = null

        private var imageBorderTop: View? = null
        private var imageBorderRight: View? = null
        private var imageBorderBottom: View? = null
        private var imageBorderLeft: View? = null
        private var imageContainer: View? = null
        private var imageBlock: View? = null
        var coverProgress: ProgressBar? = null
        var doubleStarDecoration: ImageView? = null
        var doubleStarBackground: FrameLayout? = null
        private var levelOverlay: TextView? = null
        var favoritedIcon: View? = null
        var mCallbackInterfaceRef: WeakReference<BookListCallbackInterface>
        private var activitiesContainer: LinearLayout? = null
        var dottedDivider: ImageView? = null
        var cardIconActivityContainer: LinearLayout? = null
        var assignmentDataTasksRemainingContainer: ViewGroup? = null
        var assignmentDataTasksRemaining: TextView? = null
        var assignmentDataDueDateContainer: ViewGroup? = null
        var assignmentDataDueDate: TextView? = null
        var assignmentDataMessageContainer: ViewGroup? = null
        var assignmentDataTeacherIcon: ImageView? = null
        var assignmentDataTeacherMessage: TextView? = null
        var assignmentCardView: CardView? = null
        var assignmentTitle: TextView? = null
        var assignmentSubtitle1: TextView? = null
        var tasksRemainingContainer: ViewGroup? = null
        var tasksRemaining: TextView? = null
        var dueDateContainer: ViewGroup? = null
        var dueDate: TextView? = null
        var bookListImage: ImageView? = null

        /**
         * findViewById returns null for ids absent from this layout. The lookups therefore leave
         * only the fields that belong to the row's type filled.
         */
        constructor(inView: View, wrapper: WeakReference<BookListCallbackInterface>) : super(inView) {
            rowView = inView

            mCallbackInterfaceRef = wrapper
            line = rowView.findViewById<View?>(R.id.line)

            cardView = rowView.findViewById<CardView?>(R.id.book_list_card_cell_card)
            tv1 = rowView.findViewById<TextView?>(R.id.text1)
            tv2 = rowView.findViewById<TextView?>(R.id.text2)
            readingLevelTag = rowView.findViewById<TextView?>(R.id.reading_level_tag)
            readingLevelTagWrapper = rowView.findViewById<LinearLayout?>(R.id.reading_level_tag_wrapper)
            description = rowView.findViewById<TextView?>(R.id.description)
            // Book cards use the bookcover id and assignment cards use their own image id, so
            // coverImage points at whichever one exists.
            var cover = rowView.findViewById<ImageView?>(R.id.bookcover)
            if (cover == null) {
                cover = rowView.findViewById<ImageView?>(R.id.assignment_collection_cell_image)
            }
            coverImage = cover
            mapIcon = rowView.findViewById<ImageView?>(R.id.book_list_map_button)
            imageBorderTop = rowView.findViewById<View?>(R.id.imageBorderTop)
            imageBorderRight = rowView.findViewById<View?>(R.id.imageBorderRight)
            imageBorderBottom = rowView.findViewById<View?>(R.id.imageBorderBottom)
            imageBorderLeft = rowView.findViewById<View?>(R.id.imageBorderLeft)
            imageContainer = rowView.findViewById<View?>(R.id.imageContainer)
            imageBlock = rowView.findViewById<View?>(R.id.imageBlock)
            // Same fallback as the cover: the book card's wait spinner first, then the assignment
            // image spinner.
            var progress = rowView.findViewById<ProgressBar?>(R.id.wait)
            if (progress == null) {
                progress = rowView.findViewById<ProgressBar?>(R.id.assignment_collection_cell_image_progress)
            }
            coverProgress = progress
            doubleStarDecoration = rowView.findViewById<ImageView?>(R.id.doubleStarDecoration)
            doubleStarBackground = rowView.findViewById<FrameLayout?>(R.id.doubleStarBackground)
            levelOverlay = rowView.findViewById<TextView?>(R.id.levelOverlay)
            favoritedIcon = rowView.findViewById<View?>(R.id.favoritedIcon)
            activitiesContainer = rowView.findViewById<LinearLayout?>(R.id.book_list_grid_thumbnail_activities_container)
            dottedDivider = rowView.findViewById<ImageView?>(R.id.book_list_card_cell_dotted_divider)
            cardIconActivityContainer = rowView.findViewById<LinearLayout?>(R.id.book_list_card_cell_activity_container)
            assignmentDataTasksRemainingContainer = rowView.findViewById<ViewGroup?>(R.id.book_list_assignment_data_tasks_remaining_container)
            assignmentDataTasksRemaining = rowView.findViewById<TextView?>(R.id.book_list_assignment_data_tasks_remaining)
            assignmentDataDueDateContainer = rowView.findViewById<ViewGroup?>(R.id.book_list_assignment_data_due_date_container)
            assignmentDataDueDate = rowView.findViewById<TextView?>(R.id.book_list_assignment_data_due_date)
            assignmentDataMessageContainer = rowView.findViewById<ViewGroup?>(R.id.book_list_assignment_data_message_container)
            assignmentDataTeacherIcon = rowView.findViewById<ImageView?>(R.id.book_list_assignment_data_teacher_icon)
            assignmentDataTeacherMessage = rowView.findViewById<TextView?>(R.id.book_list_assignment_data_message)
            assignmentCardView = rowView.findViewById<CardView?>(R.id.assignment_collection_cell_card)
            assignmentTitle = rowView.findViewById<TextView?>(R.id.assignment_collection_cell_title)
            assignmentSubtitle1 = rowView.findViewById<TextView?>(R.id.assignment_collection_cell_subtitle1)
            tasksRemainingContainer = rowView.findViewById<ViewGroup?>(R.id.assignment_collection_cell_tasks_remaining_container)
            tasksRemaining = rowView.findViewById<TextView?>(R.id.assignment_collection_cell_tasks_remaining)
            dueDateContainer = rowView.findViewById<ViewGroup?>(R.id.assignment_collection_cell_due_date_container)
            dueDate = rowView.findViewById<TextView?>(R.id.assignment_collection_cell_due_date)
            bookListImage = rowView.findViewById<ImageView?>(R.id.book_list_image)
        }

        override fun isImageNotLoaded(): Boolean {
            return imageNotLoaded
        }

        /**
         * Ignored unless the host is alive and resumed. Book rows take priority over assignment
         * rows, and rows with neither do nothing.
         */
        override fun onClick(v: View) {
            val blci = mCallbackInterfaceRef.get()
            if (blci != null && blci.isResumed) {
                if (item != null) {
                    if (item!!.book != null) {
                        // The index passed is an adapter position, not a position in the book
                        // list. cardLayout is true only when a card-style row is tapped on the
                        // card view itself.
                        blci.onGridThumbnailClick(item!!.book, getIndexOfBook(item!!.book!!), item!!.isCardLayout && v.getId() == R.id.book_list_card_cell_card)
                    } else {
                        if (item!!.assignment != null) {
                            blci.onGridThumbnailClickAssignment(v, item!!.assignment)
                        }
                    }
                }
            }
        }
    }

    /**
     * The autofit grid calls this to retry images. It always goes through loadImage, which reads
     * the book or assignment from the holder's bound item.
     */
    override fun reinitImage(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        loadImage(holder, position)
    }

    /**
     * Binds by type. holder.item is set first because the handlers and the image listeners read
     * the row from the holder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mItems.getOrNull(position)
        if (item != null) {
            holder.item = item
            // Recycled holders may carry a listener from an earlier row, so the row is made
            // non-clickable before the handlers add their own listeners.
            holder.rowView.setOnClickListener(null)
            holder.rowView.setClickable(false)
            when (getItemViewType(position)) {
                VIEW_TYPE_SUPER_HEADER -> {
                    if (holder.tv1 != null) {
                        // A soft shadow 2 dp wide drawn behind the super header text.
                        holder.tv1!!.setShadowLayer(UIUtil.getPixelsFromDp(2).toFloat(), 0f, 0f, 0x66000000)
                        holder.tv1!!.setText(item.headerText)
                    }
                }

                VIEW_TYPE_HEADER -> {
                    if (holder.tv1 != null) {
                        holder.tv1!!.setText(item.headerText)
                    }
                    if (holder.tv2 != null) {
                        // A null or blank subheader collapses its view so the header takes no
                        // extra height.
                        if (item.subheaderText == null || item.subheaderText!!.isBlank()) {
                            holder.tv2!!.setVisibility(View.GONE)
                        } else {
                            holder.tv2!!.setVisibility(View.VISIBLE)
                            holder.tv2!!.setText(item.subheaderText)
                        }
                    }
                    if (holder.mapIcon != null) {
                        holder.mapIcon!!.setVisibility(if (item.showHeaderButtonMapIcon()) View.VISIBLE else View.GONE)
                        // Set on every bind so the click reports the row currently bound, not the
                        // one the holder showed before.
                        holder.mapIcon!!.setOnClickListener({ mapIconClicked(item) })
                    }
                    if (holder.line != null) {
                        // Hides the divider above the first group header only.
                        holder.line!!.setVisibility(if (item.indexAtLevel == 0) View.GONE else View.VISIBLE)
                    }
                }

                VIEW_TYPE_CONTENT_CARD_STYLE, VIEW_TYPE_CONTENT_NEWS_CURRENT_CARD_STYLE -> handleCardContentView(holder, position, item)
                VIEW_TYPE_CONTENT_BUTTON -> {
                    if (holder.tv1 != null) {
                        holder.tv1!!.setText(item.headerText)
                        holder.tv1!!.setOnClickListener({
                            val blciBtn = mCallbackInterfaceRef.get()
                            if (blciBtn != null) {
                                // Looks up the dialog by its tag first, so a second tap while it
                                // is showing does not open another copy.
                                if (blciBtn.childFragmentManager?.findFragmentByTag("galleryBackgroundPurchaseDialog") == null) {
                                    val fm = blciBtn.childFragmentManager
                                    if (fm != null) {
                                        VocabWordListDialogFragment.newInstance(item.wordList as ArrayList<VocabAssignmentWordBean?>).show(fm, "galleryBackgroundPurchaseDialog")
                                    }
                                }
                            }
                        })
                    }
                }

                // The banner row. Each of its three parts is shown only when it has data.
                VIEW_TYPE_ASSIGNMENT_DATA -> handleAssignmentDataView(holder, item)
                VIEW_TYPE_CONTENT_ASSIGNMENT_CARD_STYLE -> handleAssignmentCardContentView(holder, position, item)
                VIEW_TYPE_IMAGE -> handleBookListImage(holder, position, item)
                else -> {}
            }
        }
    }

    /**
     * Forwards the header's Item to the host, and does nothing if the host is gone.
     */
    private fun mapIconClicked(item: Item?) {
        val blci = mCallbackInterfaceRef.get()
        if (blci != null) {
            blci.onMapIconClicked(item)
        }
    }

    /**
     * Binds an image cell. It hides the image first, so a recycled holder shows nothing when this
     * row has no image path.
     */
    private fun handleBookListImage(holder: ViewHolder, position: Int, item: Item) {
        holder.bookListImage?.setVisibility(View.GONE)
        // Read through holder.item, which onBindViewHolder has just set to this same item.
        val imagePath = holder.item?.image?.imagePath
        if (imagePath != null) {
            holder.bookListImage?.setVisibility(View.VISIBLE)
            holder.bookListImage?.setContentDescription(item.positionDescription)
            val blci = mCallbackInterfaceRef.get()
            if (blci != null) {
                // Loads only while the host fragment is added. Otherwise the holder is marked not
                // loaded so a later reinitImage can try again.
                if (blci.isAdded) {
                    UIUtil.isUiThread()
                    holder.bookListImage?.let { imageView ->
                        imageView.load(UrlHelper.getFullyQualifiedUrl(imagePath)) {
                            crossfade(true)

                            listener(
                                onStart = { holder.imageNotLoaded = false },
                                onError = { _, _ -> holder.imageNotLoaded = true },
                                onSuccess = { _, _ -> holder.imageNotLoaded = false }
                            )
                        }
                    }
                } else {
                    holder.imageNotLoaded = true
                }
            }
        }
    }

    /**
     * Chooses the image source and loads it into coverImage. The spinner is visible while a remote
     * load is running, and the imageNotLoaded flag is kept up to date.
     */
    private fun loadImage(holder: ViewHolder, position: Int) {
        UIUtil.isUiThread()
        holder.coverProgress?.visibility = View.GONE
        val item: Item? = holder.item
        var imagePath = ""
        val book: BookListBookBean? = item?.book
        var useLocalFile = false
        if (item != null && book != null) {
            // Only in offline-dialog mode, and only for a saved book, the thumbnail is read from
            // local storage instead of a URL.
            if (this.mIsForAppOfflineDialog && mOfflineBookManager.isBookSaved(book.kidsBookNum)) {
                val drawable: Drawable? = UIUtil.getImageFromLocalFile(mOfflineBookManager.getBookThumbnailRelativeFile(book.kidsBookNum), "book_thumbnail_" + book.kidsBookNum)
                holder.coverImage?.setImageDrawable(drawable)
                useLocalFile = true
                // A missing local file counts as a failed load, and no remote load is tried
                // afterwards.
                holder.imageNotLoaded = (drawable == null)
            }

            if (!useLocalFile) {
                // The thumbnail URL is requested with true, and a null result falls back to an
                // empty path.
                imagePath = book.getThumbnailUrl(true) ?: ""
            }
        } else {
            val assignment = holder.item?.assignment
            if (assignment != null) {
                // Rows that are not books use the assignment's image path, when the row has an
                // assignment.
                imagePath = assignment.getQualifiedImagePath()
            }
        }
        if (!useLocalFile) {
            // The spinner is shown before the host check. If the host is gone, nothing loads and
            // the spinner stays visible.
            holder.coverProgress?.visibility = View.VISIBLE

            val blci = mCallbackInterfaceRef.get()

            if (blci != null) {
                if (blci.isAdded) {
                    UIUtil.isUiThread()
                    holder.coverImage?.let { imageView ->
                        imageView.load(UrlHelper.getFullyQualifiedUrl(imagePath)) {
                            crossfade(true)

                            listener(
                                onStart = { holder.imageNotLoaded = false },
                                onError = { _, _ ->
                                    holder.coverProgress?.visibility = View.GONE
                                    holder.imageNotLoaded = true
                                },
                                onSuccess = { _, _ -> holder.coverProgress?.visibility = View.GONE }
                            )
                        }
                    }
                } else {
                    // Same rule as image cells: if the host is not added, the holder is marked so
                    // the grid can retry later.
                    holder.imageNotLoaded = true
                }
            }
        }
    }

    /**
     * Loads the teacher's large picture from the global class chart into the banner icon. If the
     * chart, the teacher or the URL is missing, the icon is left unchanged.
     */
    private fun updateProfilePic(holder: ViewHolder) {
        if (mCallbackInterfaceRef.get() == null) {
            return
        }
        // Read from global state, not from the LevelBean, so the picture follows whichever class
        // chart is currently stored.
        val classChart: ClassChartBean? = AppSettings.getInstance().getGlobalStateBean().getClassChart()
        val teacher: TeacherBean? = classChart?.teacher
        val url: String? = teacher?.picUrlBig
        if (url != null) {
            holder.assignmentDataTeacherIcon?.let { imageView ->
                imageView.load(UrlHelper.getFullyQualifiedUrl(url)) {
                    listener(
                        onStart = { holder.imageNotLoaded = false },
                        onError = { _, _ -> holder.imageNotLoaded = true },
                        onSuccess = { _, _ -> holder.imageNotLoaded = false }
                    )
                }
            }
        }
    }

    /**
     * Binds a book card: titles, accessibility text, cover, enabled state and click, activity
     * icons, due date or favorite mark, and the reading level tag.
     */
    private fun handleCardContentView(holder: ViewHolder, position: Int, item: Item) {
        if (holder.tv1 != null) {
            holder.tv1!!.setText(item.book?.getDisplayTitle() ?: "")
        }
        if (holder.tv2 != null) {
            holder.tv2!!.setText(item.book?.getDisplaySubtitle() ?: "")
        }
        if (holder.tv2 != null) {
            // The subtitle collapses only when the book has a subtitle that is blank. A null
            // subtitle leaves the view visible.
            holder.tv2!!.setVisibility(if (item.book != null && item.book!!.subTitle != null && item.book!!.subTitle!!.isBlank()) View.GONE else View.VISIBLE)
        }
        if (holder.cardView != null) {
            // Gives text such as "Title, Row 1, In grid, 3 rows, 3 columns" by appending the
            // stored position suffix.
            holder.cardView!!.setContentDescription((item.book?.getDisplayTitle() ?: "").toString() + item.positionDescription)
        }

        holder.coverImage?.let {
            // Clears the previous row's cover so a recycled card does not show it while the new
            // cover loads.
            it.setImageDrawable(null)
        }

        loadImage(holder, position)

        // A book counts as enabled if it has an activity enabled for this product area. A missing
        // book counts as disabled.
        val hasEnabledActivity = holder.item?.book?.hasEnabledActivity(mProductArea) ?: false
        if (holder.cardView != null) {
            // Disabled cards are dimmed to one third opacity and made non-clickable in the branch
            // below.
            holder.cardView!!.setAlpha(if (hasEnabledActivity) 1.0f else 0.33f)
        }
        if (hasEnabledActivity) {
            val blci = mCallbackInterfaceRef.get()
            blci?.let {
                // The holder is the click target passed to the wrapper, together with the host's
                // multi-click preventer.
                val wrapper = OnClickListenerNoMultiWrapper(holder, it.multiClickPreventer)
                holder.cardView?.isClickable = true
                holder.cardView?.setOnClickListener(wrapper)
            } ?: run {
                holder.cardView?.isClickable = false
            }
        } else {
            holder.cardView?.isClickable = false
        }

        // True only when the activity map exists and is empty. A null map compares as not equal to
        // 0, so the divider and icon row stay visible.
        val shouldHideActivityViews = holder.item?.book?.activityBeanMap?.size == 0

        holder.dottedDivider?.visibility = if (shouldHideActivityViews) View.GONE else View.VISIBLE
        holder.cardIconActivityContainer?.visibility = if (shouldHideActivityViews) View.GONE else View.VISIBLE

        // The decoration appears when the double star is revealed or the debug flag is set.
        // INVISIBLE keeps its space so card heights match.
        val isDoubleStarBook = (holder.item?.book?.isDoubleStarBookRevealed() ?: false) || (holder.item?.book?.isDoubleStarDebug ?: false)
        holder.doubleStarDecoration?.visibility = if (isDoubleStarBook) View.VISIBLE else View.INVISIBLE
        holder.doubleStarBackground?.visibility = if (isDoubleStarBook) View.VISIBLE else View.INVISIBLE

        // Only the current-news card shows its description, but the text is set for every card
        // type.
        holder.description?.visibility = if (getItemViewType(position) == VIEW_TYPE_CONTENT_NEWS_CURRENT_CARD_STYLE) View.VISIBLE else View.GONE
        holder.description?.apply {
            // The description is HTML. Its list tags are renamed to names the framework does not
            // recognize, so they reach MyTagHandler, which writes the bullets.
            text = OyoUtils.fromHtmlCompat(
                MyTagHandler.doTagFixup(item.book?.description ?: ""),
                null,
                MyTagHandler()
            )
        }

        // Clears the icons from the row's previous bind before adding one icon per activity, in
        // the map's iteration order.
        holder.cardIconActivityContainer?.removeAllViews()
        val blci = mCallbackInterfaceRef.get()
        if (blci != null) {
            (holder.item?.book?.activityBeanMap ?: LinkedHashMap<String, BookActivityBean>()).forEach { (_: String, activityBean: BookActivityBean) ->
                val inflater = blci.layoutInflater
                // Inflated with no parent and then added, so the container applies its own layout
                // parameters.
                val viewToAdd = inflater.inflate(R.layout.book_list_grid_thumbnail_activity_card_icon_include, null)
                holder.cardIconActivityContainer?.addView(viewToAdd)

                val viewHolder = ActivityCardIconViewHolder(viewToAdd)

                val colorId: Int
                // Green means done and perfect, blue means done but not perfect, and anything not
                // done uses the incomplete color.
                if (activityBean.activityDone) {
                    colorId = if (activityBean.activityPerfect) {
                        CommonR.color.activity_complete_green
                    } else {
                        CommonR.color.activity_complete_blue
                    }
                } else {
                    colorId = CommonR.color.activity_card_icon_incomplete
                }
                val color: Int = ResourcesCompat.getColor(
                    blci.resources,
                    colorId,
                    null
                )
                viewHolder.view.visibility = View.VISIBLE
                viewHolder.activityIcon?.setImageResource(activityBean.cardIcon)
                viewHolder.activityIcon?.setColorFilter(color)
                // Bookmark and checkmark visibility depend on the current student, and a locked
                // activity never shows its checkmark.
                viewHolder.bookmark?.visibility = if (activityBean.showBookmark(student)) View.VISIBLE else View.GONE
                viewHolder.checkmark?.visibility = if (activityBean.showCheckmark(student) && !activityBean.locked) View.VISIBLE else View.GONE
                viewHolder.checkmark?.setImageResource(if (activityBean.activityPerfect) R.drawable.resource_card_icon_checkmark_perfect else R.drawable.resource_card_icon_checkmark_passed)
                // Active or locked icons are fully opaque, and inactive unlocked ones are half
                // transparent.
                viewHolder.view.alpha = if (activityBean.active || activityBean.locked) 1F else 0.5f
                viewHolder.alert?.visibility = if (activityBean.locked) View.VISIBLE else View.GONE

                // Builds spoken text from the activity's description. For "Read", done but not
                // perfect with a checkmark shown, the result is "Read, Read passed"; a bookmark
                // adds ", Read bookmarked".
                var contentDescriptionToAdd = ""
                contentDescriptionToAdd += activityBean.description
                if (activityBean.showCheckmark(student)) {
                    contentDescriptionToAdd += ", " + activityBean.description + (if (activityBean.activityDone && !activityBean.activityPerfect) " passed" else " completed")
                }
                if (activityBean.showBookmark(student)) {
                    contentDescriptionToAdd += ", " + activityBean.description + " bookmarked"
                }
                if (activityBean.locked) {
                    contentDescriptionToAdd += ", " + activityBean.description + " " + blci.resources.getString(R.string.book_grid_icon_quiz_alert)
                }
                if (!activityBean.active && !activityBean.locked) {
                    contentDescriptionToAdd += ", " + activityBean.description + " disabled"
                }
                viewHolder.activityIcon?.setContentDescription(contentDescriptionToAdd)
            }
        }

        // A blank value and "-1" both mean there is no due date.
        var dueText = holder.item?.book?.dueDays ?: ""
        if (dueText.isBlank() || dueText == "-1") {
            dueText = ""
        }
        // The favorite icon and the due date never show together: the favorite shows only when
        // there is no due date.
        if (dueText.isNullOrBlank()) {
            holder.dueDateContainer?.visibility = View.GONE
            val isFavorited = holder.item?.book?.isFavorited ?: false
            if (isFavorited) {
                holder.favoritedIcon?.visibility = View.VISIBLE
            } else {
                holder.favoritedIcon?.visibility = View.GONE
            }
        } else {
            holder.favoritedIcon?.visibility = View.GONE
            holder.dueDateContainer?.visibility = View.VISIBLE
            holder.dueDate?.text = dueText
            // "1" gives "due in 1 day", and any other value gives the plural, such as "due in 3
            // days".
            var contentDesc = "due in $dueText"
            if (dueText == "1") {
                contentDesc += " day"
            } else {
                contentDesc += " days"
            }
            holder.dueDate?.contentDescription =
                contentDesc
        }

        // INVISIBLE rather than GONE, so cards without a tag keep the same layout height.
        holder.readingLevelTagWrapper?.visibility = View.INVISIBLE

        // Shown only when decorationText is non-null. The border and background colors fall back
        // to 0 when they are absent.
        holder.item?.book?.decorationText?.let {
            holder.readingLevelTag?.text = holder.item?.book?.decorationText
            holder.readingLevelTagWrapper?.setBackgroundColor(holder.item?.book?.colorBorder ?: 0)
            holder.readingLevelTag?.setBackgroundColor(holder.item?.book?.colorBackground ?: 0)
            holder.readingLevelTagWrapper?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Hides all three parts first, then shows each part only if its views exist in the layout and
     * its value is meaningful.
     */
    @SuppressLint("SetTextI18n")
    private fun handleAssignmentDataView(holder: ViewHolder, item: Item) {
        holder.assignmentDataTasksRemainingContainer?.visibility = View.GONE
        holder.assignmentDataDueDateContainer?.visibility = View.GONE
        holder.assignmentDataMessageContainer?.visibility = View.GONE

        if (holder.assignmentDataTasksRemainingContainer != null && holder.assignmentDataTasksRemaining != null) {
            // Hidden for blank or "0". For example, "1" reads "1 task left" and "4" reads "4 tasks
            // left".
            val show: Boolean = !(item.activitiesRemaining.isNullOrBlank()) && item.activitiesRemaining != "0"
            holder.assignmentDataTasksRemainingContainer?.visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                holder.assignmentDataTasksRemaining?.text = item.activitiesRemaining + if (item.activitiesRemaining == "1") " task left" else " tasks left"
            }
        }

        if (holder.assignmentDataDueDateContainer != null && holder.assignmentDataDueDate != null) {
            // Hidden for blank or "-1". This reads from holder.item, which is the same row as
            // item.
            val show: Boolean = !(holder.item?.dueDays.isNullOrBlank()) && holder.item?.dueDays != "-1"
            holder.assignmentDataDueDateContainer?.visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                holder.assignmentDataDueDate?.text = "Due in " + item.dueDays + if (item.dueDays == "1") " day" else " days"
            }
        }

        if (holder.assignmentDataMessageContainer != null && holder.assignmentDataTeacherIcon != null && holder.assignmentDataTeacherMessage != null) {
            val show: Boolean = !(item.message.isNullOrBlank())
            holder.assignmentDataMessageContainer?.visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                holder.assignmentDataTeacherMessage?.text = item.message

                // The teacher picture is requested only when a message is shown.
                updateProfilePic(holder)
            }
        }
    }

    /**
     * Binds an assignment card, which works with two layouts: one with an assignment card view and
     * one where the row itself is the card.
     */
    @SuppressLint("SetTextI18n")
    private fun handleAssignmentCardContentView(holder: ViewHolder, position: Int, item: Item) {
        // Sets holder.item again from the position. onBindViewHolder has already stored the same
        // row there.
        holder.item = mItems.getOrNull(position)

        holder.rowView.setOnClickListener(null)
        holder.rowView.isClickable = false
        holder.rowView.contentDescription = item.positionDescription

        val assignment: BookListAssignmentBean? = holder.item?.assignment
        val blci = mCallbackInterfaceRef.get()

        if (blci != null && assignment != null) {
            // With a card view present, only active assignments are clickable, and inactive ones
            // are dimmed to one third opacity.
            if (holder.assignmentCardView != null) {
                if (assignment.active) {
                    val displayTitle: Spanned = assignment.getDisplayTitle()
                    if (displayTitle.isBlank()) {
                        holder.assignmentCardView?.contentDescription = "Ad Hoc Assignment"
                    }

                    holder.assignmentCardView?.isClickable = true
                    holder.assignmentCardView?.alpha = 1f
                    holder.assignmentCardView?.setOnClickListener(OnClickListenerNoMultiWrapper(holder, blci.multiClickPreventer))
                } else {
                    holder.assignmentCardView?.setOnClickListener(null)
                    holder.assignmentCardView?.isClickable = false
                    holder.assignmentCardView?.alpha = 0.33f
                }
            } else {
                // Without a card view the row itself takes the click and the description, and a
                // blank title falls back to "Ad Hoc Assignment".
                val displayTitle: Spanned = assignment.getDisplayTitle()
                holder.rowView.contentDescription = (if (displayTitle.isNotBlank()) displayTitle else "Ad Hoc Assignment")

                holder.rowView.setOnClickListener(OnClickListenerNoMultiWrapper(holder, blci.multiClickPreventer))
            }

            holder.assignmentTitle?.text = assignment.getDisplayTitle()
            // Builds the spoken description from the title, subtitle, tasks and due date. For
            // example, "Map Skills, Unit 2, 3 tasks remaining, due in 1 day".
            var contentDescriptionToAdd: String = assignment.getDisplayTitle().toString()
            if (holder.assignmentSubtitle1 != null) {
                holder.assignmentSubtitle1?.text = assignment.getDisplaySubtitle()
                if (assignment.getDisplaySubtitle().isNotBlank()) {
                    contentDescriptionToAdd += ", " + assignment.getDisplaySubtitle()
                }
            }
            if (holder.tasksRemainingContainer != null && holder.dueDateContainer != null) {
                // Same rules as the banner: tasks are hidden for blank or "0", and the due date
                // for blank or "-1".
                val showTasksRemaining: Boolean = !assignment.activitiesRemaining.isBlank() && assignment.activitiesRemaining != "0"
                val showDueDate: Boolean = !(assignment.dueDays.isBlank() || assignment.dueDays == "-1")

                // INVISIBLE keeps both slots in place, so cards line up whether or not a value is
                // shown.
                holder.tasksRemainingContainer?.visibility = if (showTasksRemaining) View.VISIBLE else View.INVISIBLE
                if (showTasksRemaining) {
                    holder.tasksRemaining?.text = assignment.activitiesRemaining
                    contentDescriptionToAdd += ", " + assignment.activitiesRemaining + if (assignment.activitiesRemaining == "1") " task remaining" else " tasks remaining"
                }

                holder.dueDateContainer?.visibility = if (showDueDate) View.VISIBLE else View.INVISIBLE
                if (showDueDate) {
                    holder.dueDate?.text = assignment.dueDays
                    contentDescriptionToAdd += ", due in " + assignment.dueDays + if (assignment.dueDays == "1") " day" else " days"
                }
            }

            // With a blank title the description starts with "Ad Hoc Assignment", followed
            // directly by the parts built above, such as "Ad Hoc Assignment, Unit 2".
            holder.assignmentCardView?.contentDescription = if (assignment.getDisplayTitle().isBlank()) "Ad Hoc Assignment" + contentDescriptionToAdd else contentDescriptionToAdd

            // The image loads last, after the assignment row is bound, and comes from the
            // assignment's qualified image path.
            loadImage(holder, position)
        }
    }

    /**
     * Turns the renamed list items into bullet lines while Html builds the text. It keeps state
     * across calls, so a fresh instance is created for each description.
     */
    class MyTagHandler : Html.TagHandler {
        var opener: Boolean = true
        var parent: String? = null
        /**
         * The opening argument is not read. Instead, opener alternates on each list item event, so
         * the first event appends a newline and bullet and the next event appends nothing.
         */
        override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
            // Any list tag event, opening or closing, sets parent, and nothing clears it
            // afterwards.
            if (tag == MY_UL_TAG) {
                parent = MY_UL_TAG
            }
            if (tag == MY_LI_TAG && parent == MY_UL_TAG) {
                if (opener) {
                    output.append("\n\u2022 ")
                    opener = false
                } else {
                    opener = true
                }
            }
        }

        companion object {
            /**
             * Names Html does not handle itself, so their tags are passed to the handler.
             */
            const val MY_UL_TAG = "dtul"
            const val MY_LI_TAG = "dtli"

            // Renames list tags to the custom ones handled by MyTagHandler and strips paragraph and link markup
            fun doTagFixup(inputString: String?): String {
                // A null input becomes empty text. The steps run in order, so runs of breaks are
                // collapsed, and a leading break removed, before paragraphs become double breaks.
                var result = inputString ?: ""
                // The captured space or closing bracket is kept, so "<ul class=x>" becomes "<dtul
                // class=x>" and "<ul>" becomes "<dtul>".
                result = Regex("<ul([ >])").replace(result, "<$MY_UL_TAG\$1")
                result = Regex("</ul>").replace(result, "</$MY_UL_TAG>")
                result = Regex("<li([ >])").replace(result, "<$MY_LI_TAG\$1")
                result = Regex("</li>").replace(result, "</$MY_LI_TAG>")
                // Closing tags spelled "</lee>" are also mapped to the list item closing tag.
                result = Regex("</lee>").replace(result, "</$MY_LI_TAG>")
                result = Regex("(<br>){2,}").replace(result, "<br>")
                result = Regex("^<br>").replace(result, "")
                // Because this runs after the collapse, "<p>Hi<br><br><br>x" becomes
                // "<br><br>Hi<br>x".
                result = Regex("<p>").replace(result, "<br><br>")
                result = Regex("</p>").replace(result, "")
                // Drops link opening tags together with their attributes and the matching closing
                // tags, keeping the link text.
                result = Regex("<a .*?>").replace(result, "")
                return Regex("</a>").replace(result, "")
            }
        }
    }

    /**
     * The view type numbers are distinct, and none of them equals the -1 that getItemViewType
     * returns for a missing row.
     */
    companion object {
        private val LOG_TAG: String = BookListAdapter::class.java.getSimpleName()

        const val VIEW_TYPE_CONTENT_CARD_STYLE: Int = 4
        private const val VIEW_TYPE_CONTENT_BUTTON: Int = 5
        const val VIEW_TYPE_CONTENT_NEWS_CURRENT_CARD_STYLE: Int = 6
        const val VIEW_TYPE_ASSIGNMENT_DATA: Int = 7
        const val VIEW_TYPE_CONTENT_ASSIGNMENT_CARD_STYLE: Int = 8
        const val VIEW_TYPE_IMAGE: Int = 9
        private const val VIEW_TYPE_SUPER_HEADER: Int = 2
        private const val VIEW_TYPE_HEADER: Int = 3
    }
}
