/*
 * Binds a fixed list of FAQ questions, given at construction, to rows that show each question's
 * text parsed as HTML. The adapter has no way to swap the list later. A tap calls the selection
 * listener first, then the click listener, with the same question.
 */
package com.obbelix.bimito.presentation.frequentlyAskedQuestions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemFaqQuestionBinding
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.model.QuestionsResponseModel

/** Questions of one FAQ category; a tap on a row goes to both listeners. */
class FaqAdapter(
    private val questions: List<QuestionsResponseModel>,
    private val questionClickListener: OnQuestionClickListener,
    private val faqSelectedListener: OnFaqSelectedListener,
) : RecyclerView.Adapter<FaqAdapter.QuestionHolder>() {

    interface OnQuestionClickListener {
        fun onQuestionClick(question: QuestionsResponseModel)
    }

    interface OnFaqSelectedListener {
        fun onFaqSelected(faq: QuestionsResponseModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QuestionHolder(ItemFaqQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
        val question = questions[position]
        // Tags in the text show as formatting, not as literal text; a null question gives an empty
        // title.
        holder.binding.questionTitle.text =
            HtmlCompat.fromHtml(question.question.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.binding.root.setOnClickListener {
            faqSelectedListener.onFaqSelected(question)
            questionClickListener.onQuestionClick(question)
        }
    }

    /**
     * The count comes from the constructor's list, so it only changes if the caller changes that
     * list and notifies the adapter.
     */
    override fun getItemCount() = questions.size

    class QuestionHolder(val binding: ItemFaqQuestionBinding) : RecyclerView.ViewHolder(binding.root)
}
