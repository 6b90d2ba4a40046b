/*
 * Shows the sample books a guest can open before signing in, and opens a tapped one in the book
 * screen. The view model's samples LiveData drives the screen: Loading shows the progress bar,
 * Error shows the exception message, and Success wraps the book list in a LevelBean whose
 * BookListBookBean entries feed the row adapter. A tap goes through openSample, which puts the
 * book into GlobalObjects and replaces the root holder with a BookFragment on the back stack entry
 * named "samples". The binding exists only from onCreateView to onDestroyView, so every view
 * access goes through the nullable viewBinding.
 */
package com.telsarex.onyourown.student.login.samples

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.book.BookFragment
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.BookListBookBean
import com.telsarex.onyourown.core.beans.GlobalObjects
import com.telsarex.onyourown.core.beans.LevelBean
import com.telsarex.onyourown.core.beans.LevelMetaDataBean
import com.telsarex.onyourown.databinding.LoginSamplesFragmentBinding
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.ui.common.helper.UrlHelper
import dagger.hilt.android.AndroidEntryPoint

/**
 * The samples a guest opens from the first screen: the sample books' covers and titles, or the error. A tapped
 * title opens that book in the book screen as a sample (product area SAMPLES).
 */
@AndroidEntryPoint(LazBaseFragment::class)
class LoginSamplesFragment : Hilt_LoginSamplesFragment() {

    /**
     * Scoped to this fragment, so a view rebuilt after rotation observes the same samples LiveData
     * instance.
     */
    private val viewModel: LoginSamplesViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views while it
     * has none of its own.
     */
    private var viewBinding: LoginSamplesFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LoginSamplesFragmentBinding.inflate(inflater, container, false).also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One adapter per view; the observer below replaces its book list on each Success.
        val titles = TitlesAdapter(::openSample)
        viewBinding?.samplesRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = titles
        }
        // Observed with viewLifecycleOwner, so updates stop when the view goes and a new view
        // receives the latest result on its first observe.
        viewModel.samples.observe(viewLifecycleOwner) { result ->
            val binding = viewBinding ?: return@observe
            // At most one indicator shows: Loading shows the spinner, Error the message, Success
            // neither. The list keeps its last books through Loading and Error.
            binding.progressBar.visibility = if (result is Result.Loading) View.VISIBLE else View.GONE
            binding.errorText.visibility = if (result is Result.Error) View.VISIBLE else View.GONE
            // Success keeps only entries of type BookListBookBean, so other kinds of entries never
            // become rows. An Error with no exception sets null text, which shows blank.
            when (result) {
                is Result.Success -> titles.books = LevelBean(result.data).books.filterIsInstance<BookListBookBean>()
                is Result.Error -> binding.errorText.text = result.exception?.message
                else -> {}
            }
        }
    }

    /**
     * Set on every resume, so the title and the selected drawer entry return after coming back
     * from the book screen.
     */
    override fun onResume() {
        super.onResume()
        (activity as? KazActivity)?.setActionBarTitle(R.string.screen_title_samples, -1, true, R.id.nav_samples)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    /** The book screen reads the book from the global state, as a book list hands it on. */
    private fun openSample(book: BookListBookBean) {
        // Does nothing when the host is not a KazActivity, because the root fragment manager comes
        // from it.
        val activity = activity as? KazActivity ?: return
        // Set before the transaction, so the book is in place when the book screen starts.
        GlobalObjects.setCurrentBook(book)
        // Only the product area is set; every other metadata field keeps its default.
        val metaData = LevelMetaDataBean().apply { productArea = ProductArea.SAMPLES }
        KazActivity.setHolders(this)
        // Back from the book or its reward page pops to this list, as from a book list
        val book = BookFragment.newInstance(null, metaData, -1, false).apply { backStackStateForNextPop = "samples" }
        // The back stack name matches backStackStateForNextPop above.
        activity.rootFragmentManager.beginTransaction()
            .replace(R.id.root_fragment_holder, book)
            .addToBackStack("samples")
            .commit()
    }

    /**
     * Rows are built in code as a horizontal LinearLayout with the cover ImageView at index 0 and
     * the title TextView at index 1; onBindViewHolder reads them back by those indexes.
     */
    private class TitlesAdapter(private val open: (BookListBookBean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var books: List<BookListBookBean> = emptyList()
            set(value) {
                field = value
                // Every assignment redraws all rows; no diff is computed.
                notifyDataSetChanged()
            }

        // each row: the book's cover (its thumbnail, as the book lists load it), then its title
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(24, 24, 24, 24)
                // The cover is 96 by 72 dp converted to pixels; at density 2.0 that is 192 by 144
                // px.
                addView(ImageView(context), (96 * resources.displayMetrics.density).toInt(), (72 * resources.displayMetrics.density).toInt())
                addView(TextView(context).apply { setPadding(24, 0, 0, 0) })
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Children are fetched by index, so changing the order of the addView calls in
            // onCreateViewHolder breaks these casts.
            val row = holder.itemView as LinearLayout
            (row.getChildAt(0) as ImageView).load(UrlHelper.getFullyQualifiedUrl(books[position].getThumbnailUrl(true)))
            (row.getChildAt(1) as TextView).text = books[position].title
            // The position is captured at bind time. Replacing the list calls
            // notifyDataSetChanged, which rebinds every row and sets a fresh listener.
            holder.itemView.setOnClickListener { open(books[position]) }
        }

        override fun getItemCount() = books.size
    }

    companion object {
        @JvmStatic
        fun newInstance() = LoginSamplesFragment()
    }
}
