/*
 * Holds a private copy of the preview questions, replaced whole by submit, and binds each one to a
 * text view. The question text is parsed as HTML. The tap listener sits on the text view itself,
 * not on the row root.
 */
package com.obbelix.bimito.presentation.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemHomeFaqBinding
import com.obbelix.bimito.domain.usecase.marketingService.model.QuestionsResponseEns

/**
 * The questions of the home screen's FAQ preview (the text may hold HTML); a tap goes to
 * [onQuestionClick].
 */
class HomeFaqAdapter(
    private val onQuestionClick: (QuestionsResponseEns) -> Unit,
) : RecyclerView.Adapter<HomeFaqAdapter.QuestionHolder>() {

    /**
     * Filled only through submit; the caller decides how many questions it holds.
     */
    private val questions = ArrayList<QuestionsResponseEns>()

    fun submit(items: List<QuestionsResponseEns>) {
        questions.clear()
        questions.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QuestionHolder(ItemHomeFaqBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
        val question = questions[position]
        with(holder.binding.questionText) {
            // A null question shows as empty text, and legacy mode separates block elements with
            // blank lines.
            text = HtmlCompat.fromHtml(question.question.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            setOnClickListener { onQuestionClick(question) }
        }
    }

    override fun getItemCount() = questions.size

    class QuestionHolder(val binding: ItemHomeFaqBinding) : RecyclerView.ViewHolder(binding.root)
}
