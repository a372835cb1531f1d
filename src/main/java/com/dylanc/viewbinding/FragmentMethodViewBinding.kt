/*
 * Builds a binding by reflection: Method.BIND binds the fragment's existing view, and any other
 * Method value inflates a fresh unattached view.
 */
package com.dylanc.viewbinding

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

class FragmentMethodViewBinding(private val method: Method, private val fragment: Fragment, private val bindingClass: Class<out ViewBinding>) :
  () -> ViewBinding {

  override fun invoke(): ViewBinding {
    return if (method == Method.BIND) {
      // requireView throws if the fragment's view is not created yet.
      bindingClass.getMethod("bind", android.view.View::class.java)
        .invoke(null, fragment.requireView()) as ViewBinding
    } else {
      bindingClass
        .getMethod("inflate", android.view.LayoutInflater::class.java)
        .invoke(null, fragment.layoutInflater) as ViewBinding
    }
  }
}
