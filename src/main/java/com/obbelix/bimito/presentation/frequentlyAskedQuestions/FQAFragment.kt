/*
 * Shows frequently asked questions filtered by a tag. onViewCreated builds a horizontal tag strip
 * from JSON in a raw resource and asks the view model for questions under its current faqTag.
 * renderState converts the returned questions to models and shows them in a new vertical list, or
 * shows a retry group when an error is present. Selecting a tag stores it in the view model and
 * reloads, and the retry button reloads with whatever tag is stored. Clicking a question
 * dispatches an FqaAction.
 */
package com.obbelix.bimito.presentation.frequentlyAskedQuestions

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.domain.usecase.marketingService.model.QuestionsResponseEns
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.adapter.FAQTagModel
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.model.QuestionsResponseModel
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.FaqAdapter
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.FaqTagsAdapter
import com.obbelix.bimito.databinding.FqaBinding
import com.obbelix.bimito.common.util.SpaceItemDecoration
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.readRawResource
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.base.BaseFragment as BaseFqaFragment
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.FqaAction
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.FqaState
import com.obbelix.bimito.common.extensions.toModel
import com.obbelix.bimito.presentation.base.UiState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFqaFragment::class)
class FQAFragment :
    Hilt_FQAFragment(),
    FaqTagsAdapter.OnTagSelectedListener, FaqAdapter.OnQuestionClickListener,
    FaqAdapter.OnFaqSelectedListener {

    override val viewModel: FQAViewModel by viewModels()

    override val vBinding: FqaBinding get() = super.vBinding as FqaBinding

    override fun createBinding(): FqaBinding {
        return FqaBinding.inflate(layoutInflater)
    }

    private lateinit var fqaTagsAdapter: FaqTagsAdapter
    private lateinit var faqAdapter: FaqAdapter
    private lateinit var gridLayoutManager: GridLayoutManager

    val visibleItemCount: Int = 8
    override var title: String = "\u0633\u0648\u0627\u0644\u200c\u0647\u0627\u06cc \u0645\u062a\u062f\u0627\u0648\u0644"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vBinding.run {
            // The tag list comes from a bundled raw resource, not the network, and the view model
            // parses it.
            val fqaTagsJsonArray = readRawResource(requireContext(), "InsuranceFqaTagsRawData")
            val fqaTagList = viewModel.createFqaTagsList(fqaTagsJsonArray)
            fqaTagsAdapter = FaqTagsAdapter(fqaTagList, this@FQAFragment)
            // A one-span grid running horizontally keeps all tags in a single sideways-scrolling
            // row.
            gridLayoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
            recyclerViewFqaTags.run {
                layoutManager = gridLayoutManager
                adapter = fqaTagsAdapter
                setHasFixedSize(true)
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                // Spacing is added only when no decoration exists yet, so the gap is never doubled
                // if this runs again on the same list.
                if (itemDecorationCount == 0) {
                    val itemOffsetDecoration = SpaceItemDecoration(
                        resources.getDimensionPixelSize(R.dimen.margin_4dp)
                    )
                    addItemDecoration(itemOffsetDecoration)
                }
            }

            // Loading uses the tag held by the view model, so a tag chosen earlier is reused
            // instead of being reset.
            viewModel.loadFrequentlyAskedQuestions(faqTag = viewModel.faqTag)
            retryBtn.setOnClickListener {
                viewModel.loadFrequentlyAskedQuestions(faqTag = viewModel.faqTag)
            }
        }
    }

    override fun onFaqSelected(faq: QuestionsResponseModel) {

    }

    override fun onQuestionClick(question: QuestionsResponseModel) {
        viewModel.dispatch(FqaAction(question = question))
    }

    override fun renderState(state: UiState) {
        (state as FqaState).run {
            // Every non-null questions list replaces the adapter and layout manager outright
            // rather than updating the existing adapter, and it hides the retry group.
            questions?.let {
                vBinding.retryGroup.hide()
                val newQuestions = it.map(QuestionsResponseEns::toModel)
                faqAdapter = FaqAdapter(newQuestions, this@FQAFragment, this@FQAFragment)
                // This overwrites the field that held the tag strip's manager, so from here it
                // refers to the vertical FAQ list's manager.
                gridLayoutManager = GridLayoutManager(context, 1, RecyclerView.VERTICAL, false)
                faqAdapter.run {
                    vBinding.recyclerViewFaq.run {
                        layoutManager = gridLayoutManager
                        adapter = faqAdapter
                        setHasFixedSize(true)
                    }
                }
            }

            // Questions and error are checked independently, so a state carrying both shows the
            // list and the retry group together.
            error?.let {
                vBinding.retryGroup.show()
            }
        }
    }

    override fun onTagSelected(fqaTag: FAQTagModel) {
        // The tag's category_machine_name is stored first, so this load and any later retry both
        // use it.
        viewModel.setFaqTag(fqaTag.category_machine_name)
        viewModel.loadFrequentlyAskedQuestions(faqTag = viewModel.faqTag)
    }

}
