/*
 * Shows one FAQ item, a question and its answer parsed from HTML and passed in through navigation
 * arguments, in a bottom sheet that fills the screen height. The base sheet gets its binding from
 * createBinding, and the binding getter here casts it to the concrete type. onStart stretches the
 * Material sheet container to match the parent and expands it. initViews fills both text views and
 * makes the close button dismiss the dialog.
 */
package com.obbelix.bimito.presentation.bottomSheets.faqMoreBottomSheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetMoreFaqBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.faqMoreBottomSheet.FAQMoreBottomSheetArgs
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBottomSheet::class)
class FAQMoreBottomSheet : Hilt_FAQMoreBottomSheet() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val navArgs: FAQMoreBottomSheetArgs by navArgs()

    override val binding: BottomSheetMoreFaqBinding get() = super.binding as BottomSheetMoreFaqBinding

    override fun onStart() {
        super.onStart()
        // The dialog's Material sheet container is looked up by its library id, and the !! makes a
        // missing dialog or container throw.
        val sheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val layout = BottomSheetBehavior.from(sheet)
        layout.state = BottomSheetBehavior.STATE_EXPANDED
        layout.skipCollapsed = false
        layout.peekHeight = 3000
    }

    override fun createBinding(): BottomSheetMoreFaqBinding =
        BottomSheetMoreFaqBinding.inflate(layoutInflater)

    override fun initViews(view: View, bundle: Bundle?) {
        navArgs.model?.let { item ->
            binding.question.text = item.question?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
            binding.answer.text = item.answer?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        }
        binding.closeBtn.setOnClickListener {
            dialog?.dismiss()
        }
    }

}
