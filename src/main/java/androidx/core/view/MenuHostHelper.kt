package androidx.core.view

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.view_pager.ViewPagerPage
import com.dallero.watchface.config.OptionsEnum

/**
 * The build screen's pager adapter (the app's own class under the name its callers use). The list
 * holds every option page, page i being OptionsEnum entry i + 1; pages whose enabled is false are
 * left out of the pager, so a pager position counts only the enabled pages before it.
 */
class MenuHostHelper(initialCapacity: Int) : PagerAdapter() {
    val pages = ArrayList<ViewPagerPage>(initialCapacity)

    private fun enabledPages() = pages.filter { it.enabled }

    /**
     * The list index of the page at a pager position.
     */
    fun getListIndex(position: Int): Int =
        enabledPages().getOrNull(position)?.let { pages.indexOf(it) } ?: position

    /**
     * The pager position of list index: the number of enabled pages before it.
     */
    fun getPagerPosition(index: Int): Int =
        pages.take(index).count { it.enabled }

    /**
     * Puts page in the place of option's page; the pager drops the old one and builds the new one.
     */
    fun replaceView(viewPager: ViewPager, option: OptionsEnum, page: ViewPagerPage) {
        pages[option.ordinal - 1] = page
        notifyDataSetChanged()
    }

    override fun getCount(): Int = enabledPages().size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = enabledPages()[position]
        (page.view.parent as? ViewGroup)?.removeView(page.view)
        container.addView(page.view)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView((`object` as ViewPagerPage).view)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean =
        (`object` as ViewPagerPage).view === view

    override fun getItemPosition(`object`: Any): Int =
        enabledPages().indexOf(`object`).let { if (it < 0) POSITION_NONE else it }
}
