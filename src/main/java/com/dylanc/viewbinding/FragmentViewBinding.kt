package com.dylanc.viewbinding

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

class FragmentViewBinding(private val fragment: Fragment) :
  () -> ViewBinding {

  /**
   * requireView throws if called before onCreateView or after onDestroyView.
   */
  override fun invoke(): ViewBinding =
    ViewBinding::class.java
      .getMethod("bind", android.view.View::class.java)
      .invoke(null, fragment.requireView()) as ViewBinding
}
