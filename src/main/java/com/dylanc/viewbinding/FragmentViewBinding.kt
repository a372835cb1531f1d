/*
 * Binds the fragment's already created view through the static bind(View); requireView throws if
 * called before that view exists.
 */
package com.dylanc.viewbinding

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

class FragmentViewBinding(private val fragment: Fragment, private val bindingClass: Class<out ViewBinding>) :
  () -> ViewBinding {

  override fun invoke(): ViewBinding =
    bindingClass
      .getMethod("bind", android.view.View::class.java)
      .invoke(null, fragment.requireView()) as ViewBinding
}
