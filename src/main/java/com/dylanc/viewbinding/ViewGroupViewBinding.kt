package com.dylanc.viewbinding

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class ViewGroupViewBinding(private val parent: ViewGroup, private val attachToParent: Boolean, private val bindingClass: Class<out ViewBinding>) :
  () -> ViewBinding {

  /**
   * The root takes its layout params from parent, and is added to it only when attachToParent.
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
        parent,
        attachToParent
      ) as ViewBinding
  }
}
