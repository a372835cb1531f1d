/*
 * Reflectively calls the binding class's static inflate(LayoutInflater) with the dialog's
 * inflater, then makes the binding's root the dialog's content view.
 */
package com.dylanc.viewbinding

import androidx.viewbinding.ViewBinding

/**
 * A helper class for ViewBinding in Dialog.
 */
class DialogViewBinding(private val dialog: android.app.Dialog, private val bindingClass: Class<out ViewBinding>) :
  () -> ViewBinding {

  override fun invoke(): ViewBinding {
    val build = bindingClass
      .getMethod("inflate", android.view.LayoutInflater::class.java)
      .invoke(null, dialog.layoutInflater) as ViewBinding
    dialog.setContentView(build.root)
    return build
  }
}
