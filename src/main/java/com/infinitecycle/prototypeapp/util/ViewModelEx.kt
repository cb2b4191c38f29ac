/*
 * Returns a Lazy that on first access takes the view model from the activity's viewModelStore, and
 * calls create through a one-off factory only when the store has none yet.
 */
package com.infinitecycle.prototypeapp.util

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

/**
 * The activity's view model, made on first use by [create] (a view model that takes arguments)
 * and kept in the activity's store, so it outlives a configuration change.
 */
inline fun <reified VM : ViewModel> ComponentActivity.lazyViewModel(noinline create: () -> VM): Lazy<VM> =
    ViewModelLazy(VM::class, { viewModelStore }, {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The unchecked cast holds because the lazy only asks this factory for VM::class.
                @Suppress("UNCHECKED_CAST")
                return create() as T
            }
        }
    })
