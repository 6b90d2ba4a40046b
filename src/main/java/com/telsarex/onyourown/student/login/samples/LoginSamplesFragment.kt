package com.telsarex.onyourown.student.login.samples

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.databinding.LoginSamplesFragmentBinding
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import dagger.hilt.android.AndroidEntryPoint

/**
 * The samples a guest opens from the first screen: the sample books' titles, or the error.
 */
@AndroidEntryPoint(LazBaseFragment::class)
class LoginSamplesFragment : Hilt_LoginSamplesFragment() {

    private val viewModel: LoginSamplesViewModel by viewModels()
    private var viewBinding: LoginSamplesFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LoginSamplesFragmentBinding.inflate(inflater, container, false).also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titles = TitlesAdapter()
        viewBinding?.samplesRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = titles
        }
        viewModel.samples.observe(viewLifecycleOwner) { result ->
            val binding = viewBinding ?: return@observe
            binding.progressBar.visibility = if (result is Result.Loading) View.VISIBLE else View.GONE
            binding.errorText.visibility = if (result is Result.Error) View.VISIBLE else View.GONE
            when (result) {
                is Result.Success -> titles.titles = result.data.items.filterIsInstance<BookListResourceItem>().map { it.title }
                is Result.Error -> binding.errorText.text = result.exception?.message
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    private class TitlesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var titles: List<String> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = titles[position]
        }

        override fun getItemCount() = titles.size
    }

    companion object {
        @JvmStatic
        fun newInstance() = LoginSamplesFragment()
    }
}
