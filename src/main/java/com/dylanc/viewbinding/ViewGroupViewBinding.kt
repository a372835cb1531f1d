package com.dylanc.viewbinding

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class ViewGroupViewBinding(private val parent: ViewGroup, private val attachToParent: Boolean, private val bindingClass: Class<out ViewBinding>) :
  () -> ViewBinding {

  /**
   * When attachToParent is false, no parent is passed, so the root is neither added nor given
   * layout params from it.
   */
  override fun invoke(): ViewBinding {
    val layoutInflater = android.view.LayoutInflater.from(parent.context)
    return bindingClass.getMethod(
      "inflate",
      android.view.LayoutInflater::class.java,
      android.view.ViewGroup::class.java,
      Boolean::class.java
    )
      .invoke(
        null,
        layoutInflater,
        if (attachToParent) parent else null,
        attachToParent
      ) as ViewBinding
  }
}
