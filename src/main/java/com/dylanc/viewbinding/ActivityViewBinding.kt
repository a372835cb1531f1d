package com.dylanc.viewbinding

import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding

/**
 * A helper class for ViewBinding in an Activity, which make the inflated view be the content view of the Activity.
 */
@PublishedApi
internal class ActivityViewBinding(private val activity: ComponentActivity, private val bindingClass: Class<out ViewBinding>) :
  () -> ViewBinding {

  /**
   * Each call inflates a new tree and sets it as the content view, replacing the previous one, so
   * call it once per activity.
   */
  override fun invoke(): ViewBinding {
    val layoutInflater = activity.layoutInflater
    val build = bindingClass
      .getMethod("inflate", android.view.LayoutInflater::class.java)
      .invoke(null, layoutInflater) as ViewBinding
    activity.setContentView(build.root)
    (build as? ViewDataBinding)?.lifecycleOwner = activity
    return build
  }
}
