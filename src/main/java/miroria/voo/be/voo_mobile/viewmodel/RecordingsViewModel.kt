/*
 * Backs the recordings screens. Each request method asks xmlBodyProvider for a body, usually
 * stamped with the current profile id from userManager, and returns the matching
 * mediationLayerRepository call unchanged, so callers observe the result themselves. The settings
 * rows are built once at construction from the profile's kid flag. selectRecording snapshots the
 * editable fields of a recording, and saveRecording sends only the fields that differ from that
 * snapshot, so it must run after the selection it edits. The recordings list, set from outside,
 * feeds the child-recording lookups.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.artwork.util.GuardTime
import app.artwork.util.TvDates
import app.recording.model.Recording
import app.recording.model.RecordingType
import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.data.model.response.RecordingUpdateResponse
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import miroria.voo.be.voo_mobile.remote.api.ContentApi
import miroria.voo.be.voo_mobile.ui.settings.setting.model.PlaceholderItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ToggleItem
import java.util.ArrayList
import java.util.Calendar

class RecordingsViewModel(
  smartLockManager: CredentialManager,
  userManager: ProfileStore,
  ates: Ates,
  private val xmlBodyProvider: VooRemoteApi,
  private val mediationLayerRepository: ContentApi
) : BaseSettingsViewModel(smartLockManager, userManager, ates) {

  // Keeps only the recordings that have both a start and an end time.
  private class RecordingsWithDataMapper :
      Function<Resource<List<Recording>>, Resource<List<Recording>>> {

    /**
     * Status and message pass through unchanged; null data stays null, and the filtered list may
     * be empty.
     */
    override fun apply(input: Resource<List<Recording>>) =
        Resource(
            input.status, input.data?.filter { it.startTime != null && it.endTime != null },
            input.message)
  }

  private val loading = ConsumableLiveData<Boolean>()
  private val refreshing = ConsumableLiveData<Boolean>()
  private val updating = ConsumableLiveData<Boolean>()
  private val deleting = ConsumableLiveData<Boolean>()
  /**
   * Set to true only by isOverbooked when a loading response reports an overbooked recording; this
   * class never sets it back to false.
   */
  private val overbooked = ConsumableLiveData<Boolean>()

  /**
   * getChildRecordings looks up parent and child recordings here; callers assign it, and null
   * yields empty results.
   */
  var recordings: List<Recording>? = null
  override lateinit var items: List<SettingsItem>
  var selectedRecording: Recording? = null
    private set
  /**
   * Snapshot of the editable fields taken by selectRecording; saveRecording compares against it,
   * and while it is null every non-null field of the edited recording counts as changed.
   */
  private var editedRecording: Recording? = null

  var selectedRecordings = mutableListOf<Recording>()

  /**
   * The rows are built once, so a later change of the current profile's kid flag does not add or
   * remove the options rows.
   */
  init {
    items = buildItemList()
    itemsLive.value = items
  }

  private fun buildItemList(): List<SettingsItem> {
    val items = mutableListOf<SettingsItem>(
        ToggleItem(null, R.string.recordings_recorded) {
          messages.value = R.string.recordings_recorded
        },
        ToggleItem(null, R.string.recordings_scheduled) {
          messages.value = R.string.recordings_scheduled
        }
    )
    // A null profile or a null kid flag counts as not kid, so the placeholder and options row
    // appear; only a profile with isKid true sees just the two toggles.
    if (userManager.currentProfile?.isKid != true) {
      items.add(PlaceholderItem())
      items.add(ToggleItem(null, R.string.recordings_options) {
        messages.value = R.string.recordings_options
      })
    }
    return items
  }

  fun searchRecordings(
    profileId: String?,
    sort: SortOrder,
    conflictFilter: Boolean?
  ): LiveData<Resource<List<Recording>>> {
    // For example, a list of three recordings where one lacks an end time reaches observers with
    // two entries and the same status.
    return Transformations.map(
        mediationLayerRepository.fetchRecordingList(
            xmlBodyProvider.recordingsBody(
                userManager.currentProfileId,
                profileId,
                sort.getValue(),
                conflictFilter
            )
        ),
        RecordingsWithDataMapper()
    )
  }

  fun isOverbooked(resourceId: String?): LiveData<Resource<Boolean>> {
    val isOverbooked = MutableLiveData<Resource<Boolean>>()
    isOverbooked.value = Resource.loading(true)

    // With no id the caller gets a loading(true) value that is never updated.
    if (resourceId != null)
      return Transformations.map(
          mediationLayerRepository.cancelRecording(
              xmlBodyProvider.recordingDetailsBody(resourceId)
          )
      ) { response ->
        if (response.status == Status.Loading) {
          // Data is expected to be a RecordingUpdateResponse whenever status is Loading; the cast
          // throws otherwise.
          val content = (response.data as RecordingUpdateResponse).recording
          if (content?.overbooked == true) overbooked.value = true
        }
        // The Boolean is true while loading or after an error and false only on success, so the
        // mapped value reads as still busy.
        return@map Resource.loading(
            response.status == Status.Loading || response.status == Status.Error)
      }
    else return isOverbooked
  }

  fun getRecordingUpdate(recorderId: String?, resourceId: String) =
      mediationLayerRepository.scheduleRecording(
          xmlBodyProvider.resumeSeriesRecordingBody(
              userManager.currentProfileId, recorderId,
              resourceId
          )
      )

  /**
   * Sets masterProfile on userManager; the request bodies here read currentProfileId instead.
   */
  fun setProfile(profile: Profile) {
    userManager.masterProfile = profile
  }

  fun selectRecording(recording: Recording?) {
    // Only the recorder, protection flags and guard times are copied into a fresh Recording; its
    // other fields keep their constructor defaults.
    selectedRecording = recording

    val deleteProtected = recording?.isDeleteProtected
    val pinProtected = recording?.isPinProtected
    val recorderId = recording?.recorderDeviceId
    val startGuardTime = recording?.guardTimeStart
    val endGuardTime = recording?.guardTimeEnd

    editedRecording = Recording(
        guardTimeStart = startGuardTime, guardTimeEnd = endGuardTime,
        isDeleteProtected = deleteProtected, isPinProtected = pinProtected,
        recorderDeviceId = recorderId
    )
  }

  fun getChildRecordings(parentId: String): List<Recording> {
    return recordings?.filter { it.parentRecordingId == parentId } ?: ArrayList()
  }

  fun getChildRecordingsByFlag(parentId: String, isUpcoming: Boolean): List<Recording> {
    // Keeps children whose isStartTimeParsable() result equals isUpcoming, so passing false
    // returns the others.
    return getChildRecordings(parentId).filter { it.isStartTimeParsable() == isUpcoming }
  }

  // Only values that differ from the recording as it was selected are sent.
  fun saveRecording(
    resourceId: String?, recorderIds: List<String?>?,
    recordingData: Recording
  ) =
      mediationLayerRepository.postFeedback(
          xmlBodyProvider.updateRecordingsBody(
              userManager.currentProfileId,
              resourceId,
              recorderIds as List<String>?,
              if (recordingData.recorderDeviceId != editedRecording?.recorderDeviceId)
                recordingData.recorderDeviceId else null,
              if (recordingData.isDeleteProtected != editedRecording?.isDeleteProtected)
                recordingData.isDeleteProtected else null,
              if (recordingData.isPinProtected != editedRecording?.isPinProtected)
                recordingData.isPinProtected else null,
              when {
                // Guard times are sent only for recordings with a parsable start time that are not
                // manual. They are compared by reference, so an equal but distinct GuardTime
                // object still counts as changed and its isoDuration is sent.
                recordingData.isStartTimeParsable() && !recordingData.isManual() &&
                    recordingData.guardTimeStart !== editedRecording?.guardTimeStart ->
                  recordingData.guardTimeStart
                else -> null
              }?.isoDuration,
              when {
                recordingData.isStartTimeParsable() && !recordingData.isManual() &&
                    recordingData.guardTimeEnd !== editedRecording?.guardTimeEnd ->
                  recordingData.guardTimeEnd
                else -> null
              }?.isoDuration
          )
      )

  fun deleteRecording(resourceId: String?, recorderId: String?) =
      mediationLayerRepository.removeDevice(
          xmlBodyProvider.cancelScheduledRecordingsBody(
              userManager.currentProfileId, resourceId,
              recorderId
          )
      )

  fun fetchRecording(resourceId: String) = mediationLayerRepository.fetchRecording(
      xmlBodyProvider.checkSeriesRecordingBody(userManager.currentProfileId, resourceId)
  )

  /**
   * The duration truncates to whole minutes: an end 5,430,000 ms after the start is 5430 s, or
   * 90.5 minutes, and goes out as PT90M. The start is formatted by TvDates.formatIsoUtc.
   */
  fun scheduleRecording(
    recorderId: String?,
    resourceId: String?,
    name: String?,
    title: String?,
    startDate: Calendar,
    endDate: Calendar,
    personalNr: String?,
    description: String?,
    seasonNr: String?,
    episodeNr: String?
  ) =
      mediationLayerRepository.toggleRecording(
          xmlBodyProvider.manualRecordingBody(
              userManager.currentProfileId, recorderId,
              "Channel", resourceId,
              name,
              // ISO-8601 duration in whole minutes
              "PT" + (((endDate.timeInMillis - startDate.timeInMillis) / 1000 / 60).toInt()) + "M",
              title, TvDates.formatIsoUtc(startDate.time),
              personalNr, description,
              seasonNr, episodeNr
          )
      )

  /**
   * Null guard times are passed as null durations; resourceType contributes only its type string.
   */
  fun updateRecordingType(
    resourceType: RecordingType,
    resourceId: String?,
    recorderId: String?,
    name: String?,
    startGuardTime: GuardTime?,
    endGuardTime: GuardTime?,
    description: String?,
    contentId: String?,
    serviceId: String?,
    parentContentId: String?,
    seasonNr: String?,
    episodeNr: String?
  ) =
      mediationLayerRepository.updateRecording(
          xmlBodyProvider.createRecordingBody(
              userManager.currentProfileId, resourceId,
              resourceType.type,
              recorderId, name,
              startGuardTime?.isoDuration,
              endGuardTime?.isoDuration,
              description, contentId,
              serviceId, parentContentId,
              seasonNr, episodeNr
          )
      )

  /**
   * The cast to List<String>? is unchecked, so null entries reach the body builder as they are;
   * saveRecording casts recorderIds the same way.
   */
  fun deleteRecordings(profileId: String?, recordingIds: List<String?>?) =
      mediationLayerRepository.addDevice(
          xmlBodyProvider.deleteRecordingsBody(
              userManager.currentProfileId, profileId,
              recordingIds as List<String>?
          )
      )

  fun getCancelled() = refreshing

  fun getLoading() = loading

  fun getDeleting() = deleting

  fun getUpdating() = updating

  fun getOverbooked() = overbooked
}
