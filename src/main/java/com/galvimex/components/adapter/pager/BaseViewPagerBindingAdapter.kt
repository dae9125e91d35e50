/*
 * Backs a ViewPager with a list, inflating one data-binding layout per page and binding that
 * position's item to the layout's item variable. Assigning a different list calls
 * notifyDataSetChanged. Because getItemPosition answers POSITION_NONE for every page, the pager
 * then destroys and rebuilds all pages through destroyItem and instantiateItem. When a subclass
 * turns on hasInnerClickListener, each page root carries its position as a tag, and one shared
 * listener turns clicks into PagerClickItem values for itemClickListener.
 */
package com.galvimex.components.adapter.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.PagerAdapter
import com.galvimex.components.adapter.BR
import com.galvimex.components.adapter.pager.holder.PagerClickItem

abstract class BaseViewPagerBindingAdapter<DATA> : PagerAdapter() {

    /**
     * Off by default; a subclass overrides it to true to have page clicks reach itemClickListener.
     */
    protected open val hasInnerClickListener = false

    protected abstract fun getLayoutId(position: Int): Int

    var itemClickListener: ((PagerClickItem<DATA>) -> Unit) = {}
    var data: List<DATA> = emptyList()
        set(value) {
            // A list equal to the current one by List equality leaves the pages untouched; any
            // other list rebuilds every page.
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    private val innerClickListener = View.OnClickListener {
        // The tag is the position captured when the page was created; a data change recreates the
        // pages, so the tag follows the current list.
        val position = it.tag as Int
        val context = it.context
        val data = getItem(position)
        itemClickListener(PagerClickItem(context, position, data))
    }

    fun getItem(position: Int): DATA = data[position]

    override fun getCount(): Int = data.size

    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The layout is chosen per position, so pages may differ; attachToParent is false because
        // the view is added to the container further down.
        val bindings: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(container.context), getLayoutId(position), container, false)
        bindItem(bindings, position)

        val view = bindings.root
        if (view.layoutParams == null) {
            view.layoutParams = getLayoutParams()
        }

        if (hasInnerClickListener) {
            bindings.root.tag = position
            bindings.root.setOnClickListener(innerClickListener)
        }

        bindings.executePendingBindings()
        container.addView(view)
        return view
    }

    protected open fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    protected open fun bindItem(bindings: ViewDataBinding, position: Int) {
        bindings.setVariable(BR.item, getItem(position))
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
