/*
 * Saves channels through LocalRepository into an in-memory Room database and saves one id a second
 * time. It then calls init and checks the channel list that LocalDatabase exposes statically
 * through getChannels. The test covers both the read-back of names and pictures and the
 * replacement of a channel saved twice.
 */
package be.talrovex.cardrail.data.local

import android.app.Application
import androidx.room.Room
import app.model.ChannelData
import app.model.Picture
import app.recording.model.PictureList
import be.talrovex.cardrail.data.local.mapper.PersistedChannelMapper
import be.talrovex.cardrail.data.local.repository.LocalRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The channel store: Traxis channels saved through LocalRepository and read back at profile start (init). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalDatabaseTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own empty database. It
     * lives only in memory, and main-thread queries are allowed so the DAO may run on the test's
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LocalDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() {
        db.close()
        // The channel list set through setChannels outlives the database, so it is emptied to keep
        // these channels out of later tests.
        LocalDatabase.setChannels(emptyList())
    }

    @Test
    fun savedChannelsAreReadBackWithTheirPicturesAndASavedIdIsReplaced() = runBlocking {
        val repository = LocalRepository(DatabaseModule().provideChannelDao(db))
        val logo = Picture("http://img/een.png", "Logo")
        // ch-2 is first saved with a null name and no pictures. The second save below uses the
        // same id, so the checks expect two channels, not three, with the later name.
        repository.insertBaseChannelList(listOf(
            ChannelData("ch-1", channelName = "Een", channelPictures = PictureList(listOf(logo))),
            ChannelData("ch-2", channelName = null)), PersistedChannelMapper())
        repository.insertBaseChannelList(listOf(ChannelData("ch-2", channelName = "Twee")), PersistedChannelMapper())

        // init is what fills the list that getChannels reads below; before it, that list holds
        // nothing from this test.
        repository.init()

        // Sorted by id so the checks do not depend on the order in which the store returns rows.
        val channels = LocalDatabase.getChannels().sortedBy { it.channelId }
        assertEquals(listOf("ch-1", "ch-2"), channels.map { it.channelId })
        assertEquals(listOf("Een", "Twee"), channels.map { it.channelName })
        assertEquals(listOf(logo), channels[0].channelPictures?.pictures)
        // ch-2 was saved without pictures yet comes back with a PictureList that is empty rather
        // than null.
        assertEquals(emptyList<Picture>(), channels[1].channelPictures?.pictures)
    }
}
