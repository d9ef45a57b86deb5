/*
 * Supplies a ViewPager with one full-size, centre-cropped ImageView per url, each loaded with
 * Glide. The view itself serves as the page key, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package it.galnemex.q8.app.main.catalog.detail

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import it.galnemex.q8.app.GlideApp

/** The pages of the catalog detail's image pager: one image per url. */
class CatalogDetailAdapter(private val images: List<String>) : PagerAdapter() {

    override fun getCount(): Int = images.size

    override fun isViewFromObject(view: View, page: Any): Boolean = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        ImageView(container.context).also {
            it.scaleType = ImageView.ScaleType.CENTER_CROP
            container.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The pager requests only positions below getCount, so images[position] stays in
            // range.
            GlideApp.with(it).load(images[position]).into(it)
        }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
}
