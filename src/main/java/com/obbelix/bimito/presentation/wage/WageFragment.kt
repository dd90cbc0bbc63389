/*
 * Lets the user choose a start and end date with two Persian-calendar pickers, then shows a
 * highlighted balance and a list of shares from the view model's state. initViews must run first:
 * it seeds both pickers with today's date, gives them ids 0 and 1, and wires the date inputs and
 * the search button. onDateSet routes each picked date by that id into its input field and into
 * the view model. renderState draws each WageState, and a tap on a share row goes back to the view
 * model through onShareClick.
 */
package com.obbelix.bimito.presentation.wage

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.databinding.FragmentWageBinding
import com.obbelix.bimito.presentation.wage.ShowEndDatePickerListener
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.wage.model.ShareModel
import com.obbelix.bimito.presentation.wage.OnDateSetListener
import com.obbelix.bimito.presentation.wage.DatePickerDialog
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import java.util.Calendar
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.wage.WageListAdapter
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.wage.ShareSuspendAction
import com.obbelix.bimito.presentation.wage.WageClickListener
import com.obbelix.bimito.presentation.wage.WageState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class WageFragment : Hilt_WageFragment(), OnDateSetListener,
    WageListAdapter.OnShareClickListener {

    /**
     * Both are set to today in initViews and replaced by a new instance on every date pick.
     */
    var startCalendar: PersianCalendar? = null
    var endCalendar: PersianCalendar? = null

    /**
     * Assigned only in initViews, so reading them before that throws.
     */
    lateinit var startDatePicker: DatePickerDialog
    lateinit var endDatePicker: DatePickerDialog

    override val viewModel: WageViewModel by viewModels()

    override val navBarVisibility: Int = 8

    override var title: String = "\u06a9\u0627\u0631\u0645\u0632\u062f\u200c\u0647\u0627"

    override fun createBinding(): ViewBinding =
        FragmentWageBinding.bind(layoutInflater.inflate(R.layout.fragment_wage, null, false))

    /**
     * The month arrives one-based and PersianCalendar stores it zero-based. For example, month 7
     * becomes setPersianDate(year, 6, day), which reverses the +1 applied when the builders are
     * seeded.
     */
    override fun onDateSet(pickerId: Int, calendar: Calendar?, day: Int, month: Int, year: Int) {
        val viewBinding = vBinding as FragmentWageBinding
        // picker 0 sets the start of the range, any other picker its end
        if (pickerId == 0) {
            // The same short date string goes to both the input field and the view model, so the
            // two stay in step.
            startCalendar = PersianCalendar().also { it.setPersianDate(year, month - 1, day) }
            viewBinding.startDateInput.setText(startCalendar?.persianShortDate)
            startCalendar?.persianShortDate?.let { viewModel.startDate.value = it }
        } else {
            endCalendar = PersianCalendar().also { it.setPersianDate(year, month - 1, day) }
            viewBinding.endDateInput.setText(endCalendar?.persianShortDate)
            endCalendar?.persianShortDate?.let { viewModel.endDate.value = it }
        }
    }

    /**
     * Both inputs and the search button stay unwired until this runs.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val viewBinding = vBinding as FragmentWageBinding

        viewBinding.myDeposits.hide()
        viewBinding.recyclerViewWagesList.hide()
        // Starting from today gives the pickers an initial date before the user has chosen
        // anything.
        startCalendar = PersianCalendar()
        endCalendar = PersianCalendar()

        val startDateBuilder = DatePickerDialog.Builder()
        startDateBuilder.pickerId = 0
        // persianMonth is zero-based, while the builder takes a one-based month, hence the +1.
        startDateBuilder.setDate(
            startCalendar!!.persianYear, startCalendar!!.persianMonth + 1, startCalendar!!.persianDay
        )
        startDateBuilder.setMinDate(1300, 1, 1)
        startDatePicker = startDateBuilder.build(this)

        val endDateBuilder = DatePickerDialog.Builder()
        endDateBuilder.pickerId = 1
        endDateBuilder.setDate(
            endCalendar!!.persianYear, endCalendar!!.persianMonth + 1, endCalendar!!.persianDay
        )
        endDateBuilder.setMinDate(1300, 1, 1)
        endDatePicker = endDateBuilder.build(this)

        viewBinding.startDateInput.setOnClickListener(
            WageClickListener(this, 0)
        )

        viewBinding.endDateInput.setOnClickListener(
            ShowEndDatePickerListener(this)
        )

        // repeatOnLifecycle cancels the collection when the view drops below STARTED and restarts
        // it on return, so the button is enabled only from the latest flow value.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.idSearchButtonEnabled.collect {
                    viewBinding.searchButton.getInnerButton().isEnabled = it
                }
            }
        }

        viewBinding.searchButton.getInnerButton().setOnClickListener(
            WageClickListener(this, 1)
        )
    }

    override fun renderState(state: UiState) {
        state as WageState
        // A state without a response leaves the screen as it is.
        state.response?.let { response ->
            val viewBinding = vBinding as FragmentWageBinding
            viewBinding.paidAmount.show()
            val highlightedText = response.partnerDemand.toString()
            val finalText = getString(
                R.string.your_paid_list_balance, highlightedText
            )
            val highlightColor = ContextCompat.getColor(requireContext(), R.color.color_333333)
            // The span starts at the first place the amount text appears in the formatted string.
            // For example, partnerDemand 1200 gives "1200", so the span covers four characters
            // from that index.
            val keyStartIndex = finalText.indexOf(highlightedText)
            val keyEndIndex = keyStartIndex + highlightedText.length
            val spannableText = SpannableString(finalText)
            spannableText.setSpan(ForegroundColorSpan(highlightColor), keyStartIndex, keyEndIndex, 33)
            viewBinding.paidAmount.text = spannableText
            // A null shares list leaves the list views in whatever state they had, which after
            // initViews is hidden. Only an empty list hides them explicitly.
            response.shares?.let {
                if (it.isNotEmpty()) {
                    viewBinding.myDeposits.show()
                    viewBinding.recyclerViewWagesList.show()
                    // Each non-empty render builds a new adapter and layout manager rather than
                    // updating the old ones.
                    wageListAdapter = WageListAdapter(it, this)
                    // A GridLayoutManager with span count 1 lays the rows out as a single vertical
                    // column.
                    gridLayoutManager = GridLayoutManager(context, 1, RecyclerView.VERTICAL, false)
                    with(viewBinding.recyclerViewWagesList) {
                        layoutManager = gridLayoutManager
                        adapter = wageListAdapter
                        setHasFixedSize(true)
                    }
                } else {
                    viewBinding.myDeposits.hide()
                    viewBinding.recyclerViewWagesList.hide()
                }
            }
        }
    }

    /**
     * The second ShareSuspendAction argument is passed as null here.
     */
    override fun onShareClick(shareModel: ShareModel) {
        viewModel.launchCoroutine(ShareSuspendAction(shareModel, null))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Both fields are assigned only when renderState receives a non-empty shares list. Reading
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var wageListAdapter: WageListAdapter
    lateinit var gridLayoutManager: GridLayoutManager
}
