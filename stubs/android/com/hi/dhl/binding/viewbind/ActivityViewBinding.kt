// Stand-in for hi-dhl binding (not served): activity ViewBinding delegate, inflated once via the binding's static
// inflate(LayoutInflater) on first access (the activities call setContentView(binding.root) themselves).
package com.hi.dhl.binding.viewbind

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ActivityViewBinding<T : ViewBinding>(
    private val classes: Class<T>,
    private val activity: Activity? = null
) : ReadOnlyProperty<Activity, T> {
    private var binding: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T = binding
        ?: (classes.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, (activity ?: thisRef).layoutInflater) as T).also { binding = it }
}
