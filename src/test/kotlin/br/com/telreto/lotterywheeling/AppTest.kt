package br.com.telreto.lotterywheeling

import android.os.Looper

import br.com.telreto.lotterywheeling.app.LotteryWheelingApplication2
import br.com.telreto.lotterywheeling.data.Database

import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric starts the manifest's Application for every test, but keeps the classes' static
 * fields between tests: closing and forgetting the database after each test makes the next test
 * start like a new process, with a new database.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: LotteryWheelingApplication2
        get() = RuntimeEnvironment.getApplication() as LotteryWheelingApplication2

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun forgetDatabase() = forgetDatabaseInstance()

    companion object {
        fun forgetDatabaseInstance() {
            Database.getInstance(null).close()
            Database::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        }
    }
}
