// Stand-in for hi-dhl binding (not served): fragment ViewBinding delegate (static bind(View) on the fragment's view,
// or static inflate(LayoutInflater) when read before the view exists, e.g. from onCreateView).
package com.hi.dhl.binding.viewbind

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBinding<T : ViewBinding>(
    private val classes: Class<T>,
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val view = fragment.view
        binding?.let { if (if (view == null) it.root.parent == null else it.root === view) return it }
        val created = if (view != null) classes.getMethod("bind", View::class.java).invoke(null, view)
        else classes.getMethod("inflate", LayoutInflater::class.java).invoke(null, fragment.layoutInflater)
        return (created as T).also { binding = it }
    }
}
