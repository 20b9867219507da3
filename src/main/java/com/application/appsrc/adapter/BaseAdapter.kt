package com.application.appsrc.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * List adapter whose rows are view bindings: the caller supplies how a row's binding is made and
 * how an item is shown in it.
 */
class BaseAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<BaseAdapter.BindingHolder<VB>>() {

    /**
     * Setting this signals nothing to the list. The caller must notify the adapter afterwards.
     */
    var items: List<T>? = null

    private var bindingFactory: ((ViewGroup, Int) -> VB)? = null
    private var bindCallback: ((T, Int, VB) -> Unit)? = null

    fun setBindingFactory(factory: (ViewGroup, Int) -> VB) {
        bindingFactory = factory
    }

    fun setBindCallback(callback: (T, Int, VB) -> Unit) {
        bindCallback = callback
    }

    /**
     * Null items show an empty list.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * setBindingFactory must be called before the first row is created, or the !! throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<VB> =
        BindingHolder(bindingFactory!!(parent, viewType))

    override fun onBindViewHolder(holder: BindingHolder<VB>, position: Int) {
        // Without a callback, rows are created but left unfilled. Items is non-null whenever the
        // count is above 0.
        bindCallback?.invoke(items!![position], position, holder.binding)
    }

    class BindingHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
}
