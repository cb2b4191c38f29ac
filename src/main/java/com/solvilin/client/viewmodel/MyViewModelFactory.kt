/*
 * Builds any view model reflectively by matching constructor arity. The Application always goes
 * first, followed by params in order.
 */
package com.solvilin.client.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the app's view models: each takes the Application, then the given parameters.
 */
class MyViewModelFactory(private val application: Application, private val params: Array<out Any> = arrayOf()) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val args = arrayOf<Any>(application, *params)
        // Only the parameter count is checked. With params arrayOf(id), the first public
        // two-argument constructor is picked. If none matches, first throws
        // NoSuchElementException, and wrong argument types fail in newInstance with
        // IllegalArgumentException.
        val constructor = modelClass.constructors.first { it.parameterTypes.size == args.size }
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance(*args) as T
    }
}
