/*
 * Drives the home screen from HomeViewModel. load() fires every request. LiveData observers fill
 * the banner, renewable and FAQ lists, and renderState applies each HomeState result. The token
 * observer acts as a gate: a non-empty token starts the user's insurance and profile loads, while
 * an empty one asks about the welcome sheet. Sheets open only while home is the current
 * destination. A result on the back stack entry reloads the screen once home is back on top.
 */
package com.obbelix.bimito.presentation.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.gone
import com.obbelix.bimito.common.extensions.isUpdateRequired
import com.obbelix.bimito.presentation.main.MainActivity
import com.obbelix.bimito.presentation.splash.model.appVersion.AppVersionModel
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.databinding.FragmentHomeBinding
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyExtendInsuresResponseEns
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyInsuranceResponseEns
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.home.adapter.HomeBannerAdapter
import com.obbelix.bimito.presentation.home.adapter.HomeFaqAdapter
import com.obbelix.bimito.presentation.home.adapter.HomeInsuranceAdapter
import dagger.hilt.android.AndroidEntryPoint

/**
 * Home dashboard: banners (cache first, the online list refreshes the cache), the signed-in
 * user's pending and issued insurances with a link to "my insurances", renewable insurances, an
 * FAQ preview of the view model's tag and the update notice. The insurance lists and the profile
 * are only asked for once a token is known.
 */
@AndroidEntryPoint(BaseFragment::class)
class HomeFragment : Hilt_HomeFragment() {

    override val viewModel: HomeViewModel by viewModels()

    override fun createBinding() = FragmentHomeBinding.inflate(layoutInflater)

    /**
     * The base binding is cast here; createBinding guarantees it is a FragmentHomeBinding.
     */
    override val vBinding: FragmentHomeBinding get() = super.vBinding as FragmentHomeBinding

    /** Set when the view model says the welcome sheet should show; the sheet is then opened. */
    var welcomeMessageRequested: Boolean = false
        /**
         * Only this fragment sets the flag; other code can only read whether the welcome sheet was
         * asked for.
         */
        private set

    /**
     * Only a non-blank link opens the web view, so tapping a banner with a missing or blank link
     * does nothing.
     */
    private val bannerAdapter = HomeBannerAdapter { banner ->
        banner.redirectLink?.takeIf { it.isNotBlank() }?.let { link ->
            viewModel.openWebView(link, null, true, null)
        }
    }
    /**
     * All three insurance lists ignore the tapped receipt id and open the whole my-insurances
     * screen.
     */
    private val pendingAdapter = HomeInsuranceAdapter { viewModel.navigateToMyInsures() }
    private val completedAdapter = HomeInsuranceAdapter { viewModel.navigateToMyInsures() }
    private val renewableAdapter = HomeInsuranceAdapter { viewModel.navigateToMyInsures() }
    private val faqAdapter = HomeFaqAdapter { question -> viewModel.openFaq(question) }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        title = getString(R.string.main)
        with(vBinding) {
            // Banners scroll sideways; the other lists use setUp's vertical default.
            bannerList.setUp(bannerAdapter, RecyclerView.HORIZONTAL)
            pendingList.setUp(pendingAdapter)
            completedList.setUp(completedAdapter)
            renewableList.setUp(renewableAdapter)
            faqList.setUp(faqAdapter)
            myInsuresButton.setOnClickListener { viewModel.navigateToMyInsures() }
            // Retry hides the error and reruns the full load, banners and FAQ included.
            retryButton.setOnClickListener {
                errorGroup.gone()
                load()
            }
            // The flag lives in the view model, which checkUpdate sets, so the notice shows again
            // when this view is created anew.
            if (viewModel.getUpdate()) updateNotice.show() else updateNotice.gone()
        }
        observeViewModel()
        // The profile sheet hands back "token" = "clear" after a log-out: the screen loads again
        // as a guest (and the re-armed welcome sheet shows). The in-flow login sheets hand back
        // "token" = "signedIn": it loads again with the user's lists. The result is then set to
        // null, not removed, so that the next sign-in or log-out reaches this same observer.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("token")
            ?.observe(viewLifecycleOwner) { result ->
                if (result == "clear" || result == "signedIn") {
                    findNavController().currentBackStackEntry?.savedStateHandle?.set("token", null)
                    // The reload waits until home is on top because openSheet drops sheets, such
                    // as the welcome sheet, that are asked for while another destination is
                    // showing.
                    whenHomeOnTop { load() }
                }
            }
        // This is the first load; later ones come only from retry and the back-stack result.
        load()
    }

    /** Runs [action] once home is the current destination again (at once when it is). */
    private fun whenHomeOnTop(action: () -> Unit) {
        // Once added, the listener is called at once for the current destination, which covers the
        // case where home is already on top; otherwise it waits for the next change.
        findNavController().addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                if (destination.id != R.id.homeFragment) return
                // The listener is removed before the action runs, so the action happens once and
                // listeners do not pile up over several results.
                controller.removeOnDestinationChangedListener(this)
                action()
            }
        })
    }

    /** Opens the sheet [id] over home, unless another screen or sheet is on top already. */
    private fun openSheet(id: Int) {
        val navController = findNavController()
        // A request made while another destination is on top is dropped, not queued.
        if (navController.currentDestination?.id == R.id.homeFragment) navController.navigate(id)
    }

    /** A newer version than the installed one: the update notice, the avatar's flag and the forced-update sheet. */
    private fun checkUpdate(appVersion: AppVersionModel?) {
        // When no update is needed nothing changes, and a flag set earlier is left as it is.
        if (!requireContext().isUpdateRequired(appVersion)) return
        // Stored in the view model so that initViews can show the notice again after the view is
        // rebuilt.
        viewModel.setUpdate(true)
        vBinding.updateNotice.show()
        (activity as? MainActivity)?.isUpdateAvailable = true
        // The forced-update sheet goes through openSheet, so it is skipped if another screen or
        // sheet is on top.
        openSheet(R.id.forceUpdateBottomSheet)
    }

    private fun RecyclerView.setUp(listAdapter: RecyclerView.Adapter<*>, orientation: Int = RecyclerView.VERTICAL) {
        layoutManager = LinearLayoutManager(context, orientation, false)
        adapter = listAdapter
    }

    private fun observeViewModel() {
        viewModel.appVersion.observe(viewLifecycleOwner) { checkUpdate(it) }
        viewModel.banners.observe(viewLifecycleOwner) { banners ->
            bannerAdapter.submit(banners.orEmpty())
            // A null list and an empty list both hide the banner row.
            if (banners.isNullOrEmpty()) vBinding.bannerList.gone() else vBinding.bannerList.show()
        }
        // A token means a signed-in user: only then are the user's insurances and profile asked for.
        // The welcome sheet, which invites to sign in, is asked for only without a session.
        viewModel.token.observe(viewLifecycleOwner) { token ->
            if (!token.isNullOrEmpty()) {
                viewModel.getMyInsurances()
                viewModel.getExtendableInsurances()
                viewModel.getProfile()
            } else {
                viewModel.shouldShowWelcomeMessage()
            }
        }
        // After a log-out no list of the previous user stays.
        viewModel.hasBeenLoggedOut.observe(viewLifecycleOwner) { loggedOut ->
            if (loggedOut == true) {
                // Passing empty lists also hides both insurance sections, the renewable section
                // and the my-insurances button.
                showInsurances(emptyList(), emptyList())
                showRenewable(emptyList())
            }
        }
        // Null is treated as no renewable insurances, which hides the section.
        viewModel.extendableInsurances.observe(viewLifecycleOwner) { showRenewable(it.orEmpty()) }
        // A failed load posts null: the preview is hidden.
        viewModel.faqs.observe(viewLifecycleOwner) { faqs ->
            val preview = faqs.orEmpty().take(FAQ_PREVIEW_SIZE)
            // For example, ten questions show the first five; zero questions hide the whole
            // section.
            faqAdapter.submit(preview)
            if (preview.isEmpty()) vBinding.faqSection.gone() else vBinding.faqSection.show()
        }
    }

    /** Starts every load of the screen; the user's own lists follow once the token arrives. */
    private fun load() {
        // The result of checkToken comes back through the token observer, which starts the user's
        // own loads, so those loads are not called here.
        viewModel.checkToken()
        viewModel.hasBeenLogout()
        viewModel.getBanners()
        viewModel.getOnlineBanner()
        viewModel.cacheZoneSites()
        // The tag comes from the view model, so the preview always shows that one category's
        // questions.
        viewModel.getFrequentlyAskedQuestions(viewModel.getFaqTag())
    }

    /**
     * Every state carries one result only, so a null field leaves that part of the screen as it
     * is.
     */
    override fun renderState(state: UiState) {
        with(state as HomeState) {
            // If either list is present, both are redrawn, and a missing one counts as empty. So a
            // state that carries only pending insurances also clears the issued list.
            if (completedInsurances != null || pendingInsurances != null) {
                showInsurances(pendingInsurances.orEmpty(), completedInsurances.orEmpty())
            }
            if (showWelcomeMessage == true) {
                welcomeMessageRequested = true
                // The flag is set even when openSheet drops the sheet because another destination
                // is on top.
                openSheet(R.id.welcomeBottomSheet)
            }
            error?.let {
                // A blank message is replaced by the retry text. The error group stays visible
                // until retry hides it.
                vBinding.errorMessage.text = it.message.ifBlank { getString(R.string.retry_desc) }
                vBinding.errorGroup.show()
            }
        }
    }

    private fun showRenewable(insurances: List<MyExtendInsuresResponseEns>) {
        // Renewable rows put the new expiry date in the date slot.
        renewableAdapter.submit(insurances.map { HomeInsuranceAdapter.row(it) })
        if (insurances.isEmpty()) vBinding.renewableSection.gone() else vBinding.renewableSection.show()
    }

    private fun showInsurances(
        pending: List<MyInsuranceResponseEns>,
        completed: List<MyInsuranceResponseEns>,
    ) {
        with(vBinding) {
            pendingAdapter.submit(pending.map { HomeInsuranceAdapter.row(it) })
            completedAdapter.submit(completed.map { HomeInsuranceAdapter.row(it) })
            if (pending.isEmpty()) pendingSection.gone() else pendingSection.show()
            if (completed.isEmpty()) completedSection.gone() else completedSection.show()
            // The button hides only when both lists are empty; for example, one pending and no
            // issued insurance still shows it.
            if (pending.isEmpty() && completed.isEmpty()) myInsuresButton.gone() else myInsuresButton.show()
        }
    }

    companion object {
        /** How many questions the FAQ preview shows. */
        const val FAQ_PREVIEW_SIZE = 5
    }
}
