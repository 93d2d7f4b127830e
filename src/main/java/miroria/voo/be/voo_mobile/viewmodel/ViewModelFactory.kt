/*
 * Creates ViewModels for ViewModelProvider from a map of providers keyed by class.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(private val creators: MutableMap<Class<out ViewModel>, Provider<ViewModel>>)
    : ViewModelProvider.Factory
{
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T
    {
        // An exact class match is tried first, then the first key that is a subclass of
        // modelClass, in map iteration order.
        var creator = creators[modelClass]
        if (creator == null)
        {
            for ((key, value) in creators)
            {
                if (modelClass.isAssignableFrom(key))
                {
                    creator = value
                    break
                }
            }
        }

        if (creator == null)
        {
            // Reached when no key equals or extends modelClass.
            throw IllegalArgumentException("Unknown ViewModel class $modelClass")
        }

        try
        {
            return creator.get() as T
        }
        catch (e: Exception)
        {
            // Errors thrown by the provider are wrapped in RuntimeException.
            throw RuntimeException(e)
        }
    }
}
