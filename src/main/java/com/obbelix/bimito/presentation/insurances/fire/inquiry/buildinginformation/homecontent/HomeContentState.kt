/*
 * Runs the home-contents amount step. A typed amount is kept grouped by thousands by
 * ThousandsGroupingWatcher, and its digits are reported once per change. HomeContentTextWatcher
 * turns those digits into validity and step on the view model, but only while the field has focus.
 * Tapping a preset chip in HomeContentAdapter reports the item. The view model's events come back
 * through ViewEventObserver, which checks a chip and scrolls to it, or clears the field's focus.
 * Losing focus posts Dismiss, and showHomeContent writes state back to the field only when its
 * digits differ.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent

import android.annotation.SuppressLint
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.UiState

/** State of the home-contents step: the value (digits), whether it is valid, the step and title. */
data class HomeContentState(
    val isValid: Boolean = false,
    val progressStep: Int = 5,
    val title: String = "",
    val homeContent: String = "",
) : UiState()

/** A preset contents value: its label and amount in rials. */
data class HomeContentItem(val title: String, val amount: Long)

/** "1250000" -> "1,250,000". */
fun groupThousands(digits: String): String = digits.reversed().chunked(3).joinToString(",").reversed()

/**
 * Keeps a typed amount grouped by thousands ("1250000" -> "1,250,000") and hands its digits to
 * [onValueChanged] once per change (not again for its own regrouping edit).
 */
open class ThousandsGroupingWatcher(private val onValueChanged: (digits: String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * True only during this watcher's own replace, so the edit it causes is not regrouped again.
     */
    private var grouping = false

    override fun afterTextChanged(s: Editable?) {
        // For a null Editable, toString gives "null", so digits is empty and empty digits are
        // reported.
        val digits = s.toString().filter { it in '0'..'9' }
        // groupThousands reverses and cuts into threes. For example, "1250000" becomes "0000521",
        // then "000","052","1", then "000,052,1", and reversed again "1,250,000". Empty stays
        // empty.
        val grouped = groupThousands(digits)
        if (grouped != s.toString() && !grouping) {
            grouping = true
            // Replacing the Editable re-enters afterTextChanged with the grouped text, and that
            // inner call reports the digits.
            s?.replace(0, s.length, grouped)
            grouping = false
            if (s.toString() == grouped) return // the nested call has handled the grouped text
        }
        // Reached when the text was already grouped, or when the replace did not leave the grouped
        // text in place.
        onValueChanged(digits)
    }
}

/** Shows the value, the title and the footer (enabled while the value is valid). */
internal fun HomeContentValueFragment.showHomeContent(state: HomeContentState) {
    val field = binding.editTextHomeContentValue
    // Compares digits to digits. For example, the field "1,250,000" against the state "1250000"
    // skips setText, so the text the user is typing isn't replaced.
    if (field.text.toString().replace(",", "") != state.homeContent) field.setText(groupThousands(state.homeContent))
    if (state.title.isNotEmpty()) binding.textViewHomeContentTitle.text = state.title
    // The footer's enabled flag follows state.isValid, so continue is open only for a positive
    // amount.
    myActivity.showProgressState(6, state.progressStep, getString(R.string.fire_continue), state.isValid, null, HomeContentProgressStateAction(this))
}

/** The preset values, one checkable chip each; a tap checks it (or unchecks the checked one). */
class HomeContentAdapter(private val items: List<HomeContentItem>) : RecyclerView.Adapter<HomeContentAdapter.Holder>() {

    class Holder(val chip: CheckedTextView) : RecyclerView.ViewHolder(chip)

    /** (checked now, the item) on each tap. */
    var onItemClick: ((Boolean, HomeContentItem) -> Unit)? = null

    /**
     * NO_POSITION means no chip is checked, and only select changes it.
     */
    var selected = RecyclerView.NO_POSITION
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_content, parent, false) as CheckedTextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.chip.text = items[position].title
        holder.chip.isChecked = position == selected
        holder.chip.setOnClickListener {
            // Reads the position at tap time, not the one captured at bind, so it stays right
            // after items move.
            val pos = holder.bindingAdapterPosition
            // Tapping the checked chip unchecks it. The callback then gets false because selected
            // is no longer pos.
            select(if (pos == selected) RecyclerView.NO_POSITION else pos)
            onItemClick?.invoke(selected == pos, items[pos])
        }
    }

    /** Checks the chip at [position] (NO_POSITION: none). */
    fun select(position: Int) {
        selected = position
        // Rebinds every chip so the previously checked one shows unchecked.
        notifyDataSetChanged()
    }
}

/** Equal gaps around the chips of a grid. */
class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    private var vertical = 0
    private var horizontal = 0
    private var inner = 0
    private var edge = 0

    fun setSpacing(vertical: Int, horizontal: Int, inner: Int, edge: Int) {
        this.vertical = vertical; this.horizontal = horizontal; this.inner = inner; this.edge = edge
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each chip gets inner on both sides and half of vertical above and below. Neighbours end
        // up 2×inner apart across and vertical apart down, so vertical 16 gives 8 + 8.
        outRect.set(inner, vertical / 2, inner, vertical / 2)
    }
}

/** The fragment's answers to the view model's events: scroll to a chip, reset the typing. */
class ViewEventObserver(private val fragment: HomeContentValueFragment) : Observer<HomeContentValueViewModel.UiEvent> {
    override fun onChanged(value: HomeContentValueViewModel.UiEvent) {
        val list = fragment.binding.recyclerViewHomeContentValue
        when (value) {
            is HomeContentValueViewModel.UiEvent.ScrollToPosition -> {
                (list.adapter as? HomeContentAdapter)?.select(value.position)
                list.scrollToPosition(value.position)
            }
            // Reset and Dismiss both just drop the field's focus.
            HomeContentValueViewModel.UiEvent.Reset -> fragment.binding.editTextHomeContentValue.clearFocus()
            HomeContentValueViewModel.UiEvent.Dismiss -> fragment.binding.editTextHomeContentValue.clearFocus()
        }
    }
}

/** Keeps a typed value grouped by thousands; typing unchecks the chips. Valid from 1 rial on. */
class HomeContentTextWatcher(fragment: HomeContentValueFragment) : ThousandsGroupingWatcher({ digits ->
    if (fragment.binding.editTextHomeContentValue.hasFocus()) {
        (fragment.binding.recyclerViewHomeContentValue.adapter as? HomeContentAdapter)?.select(RecyclerView.NO_POSITION)
        // Empty, zero or unparseable digits (too long for a Long) count as 0 and are invalid. For
        // example, "5000" is valid and gives step 6, while "" gives step 5.
        val valid = (digits.toLongOrNull() ?: 0) > 0
        fragment.viewModel.updateState(isValid = valid, progressStep = if (valid) 6 else 5, value = digits)
    }
})

/** Unchecks nothing on focus; the typed value takes over once typed. */
class HomeContentFocusListener(private val fragment: HomeContentValueFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Sets LiveData's value directly, which is fine here because focus callbacks run on the
        // main thread. ViewEventObserver answers Dismiss.
        if (!hasFocus) fragment.viewModel.eventLiveData.value = HomeContentValueViewModel.UiEvent.Dismiss
    }
}

/** Leaves touches on the value field to the field itself. */
object HomeContentTouchListener : View.OnTouchListener {
    /**
     * Returns false so the field still gets every touch. The lint suppression covers not calling
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = false
}

/** Keeps the home-contents value (digits) among the inquiry's answers. */
fun com.obbelix.bimito.presentation.insurances.fire.inquiry.InquirySharedViewModel.updateHomeContentState(homeContentValue: String) {
    // Wraps the digits in a HomeContentValueModel and replaces the shared model's current value.
    homeContentState.value = com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.model.HomeContentValueModel(homeContentValue)
}
