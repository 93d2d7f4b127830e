/*
 * Background WorkManager job that reloads the current profile's reminders. It injects a view-model
 * factory and builds a ReminderViewModel. It starts the load only when a profile id is set. It
 * reports success right away without waiting for the load to finish.
 */
package miroria.voo.be.voo_mobile.service

import android.content.Context
import androidx.lifecycle.Observer
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.viewmodel.ReminderViewModel
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory

class ReminderWorker(appContext: Context, workerParams: WorkerParameters) :
	CoroutineWorker(appContext, workerParams) {


	override suspend fun doWork(): Result {
		// This must run before factory is read, or the lateinit property throws.
		VooApplication.component.injectReminderWorker(this)
		val viewModel = factory.create(ReminderViewModel::class.java)
		// LiveData.observeForever must be called on the main thread.
		withContext(Dispatchers.Main) {
			val userId = viewModel.userManager.currentProfileId
			if(!userId.isNullOrEmpty()) {
				// The returned LiveData runs only while something observes it. The observer below
				// keeps it active until it emits for the first time.
				val data = viewModel.loadReminders()
				// Observes a single emission, then detaches itself
				data.observeForever(object: Observer<Resource<Boolean>> {
					override fun onChanged(t: Resource<Boolean>?) {
						data.removeObserver(this)
					}
				})
			}
		}
		return Result.success()
	}

	@Inject
	lateinit var factory: ViewModelFactory
}
