/*
 * Keeps its own copy of the banners, replaced whole by submit, and binds each banner to an image
 * view. A banner counts as clickable only when its flag is exactly true; null or false makes the
 * tap do nothing.
 */
package com.obbelix.bimito.presentation.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.databinding.ItemHomeBannerBinding
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns

/**
 * The home screen's banners in a row; a tap on a clickable banner goes to [onBannerClick]. The
 * banner's image address is kept as the image view's tag (the build has no image loader).
 */
class HomeBannerAdapter(
    private val onBannerClick: (BannerEns) -> Unit,
) : RecyclerView.Adapter<HomeBannerAdapter.BannerHolder>() {

    /**
     * submit copies the items in, so later changes to the caller's list do not reach the adapter
     * until the next submit.
     */
    private val banners = ArrayList<BannerEns>()

    fun submit(items: List<BannerEns>) {
        banners.clear()
        banners.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BannerHolder(ItemHomeBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        val banner = banners[position]
        with(holder.binding.bannerImage) {
            tag = banner.bannerUrl
            isClickable = banner.clickable == true
            // setOnClickListener makes the view clickable again, so this inner check is what stops
            // taps on banners that are not clickable.
            setOnClickListener { if (banner.clickable == true) onBannerClick(banner) }
        }
    }

    override fun getItemCount() = banners.size

    class BannerHolder(val binding: ItemHomeBannerBinding) : RecyclerView.ViewHolder(binding.root)
}
