/*
 * Checks how the app starts. The application seeds the wheels from the desdobramentos.json asset
 * only once, and the launcher activity waits 300 ms, then opens TabActivity and finishes. The
 * splash starts ads only after consent is granted in the first-launch form, and TabActivity shows
 * the home buttons and an empty My games list.
 */
package br.com.telreto.lotterywheeling

import android.os.Looper
import android.widget.Button
import android.widget.ListView

import androidx.viewpager2.widget.ViewPager2

import br.com.telreto.lotterywheeling.data.Database

import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.time.Duration

class StartTest : AppTest() {

    @Test
    fun applicationSeedsTheWheelsOnlyOnFirstStart() {
        // The number of entries in the asset's JSON array must equal the number of seeded wheel
        // rows.
        val wheelsInAsset = JSONArray(app.assets.open("desdobramentos.json").reader().readText()).length()
        assertEquals(wheelsInAsset, Database.mDesdobramentoDao.countAll())

        // the next start opens the same database file, which already holds them
        forgetDatabaseInstance()
        // Running the application's onCreate again on the same files must leave the count
        // unchanged, so no second seeding happened.
        app.onCreate()
        assertEquals(wheelsInAsset, Database.mDesdobramentoDao.countAll())
    }

    @Test
    fun launcherSplashOpensTabActivityAfter300msAndFinishes() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class is taken from the manifest's launch intent. Only create() runs, so the delayed
        // start is the only posted work.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<SplashActivity>, launch)
            .create().get()

        // At 299 ms nothing has started; one more millisecond reaches 300.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299))
        assertNull(shadowOf(splash).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(TabActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashStartsAdsOnceTheUserGrantsConsentInTheFirstLaunchForm() {
        // The form is made to show on first launch, and the ads flag is reset so the test sees it
        // change.
        ConsentInformation.formOnFirstLaunch = true
        MobileAds.initialized = false
        try {
            Robolectric.buildActivity(SplashActivity::class.java).create()
            // Right after create, ads must still wait for consent.
            assertFalse(MobileAds.initialized)
            // the consent update answers, the form shows and the user grants consent
            idle()
            assertTrue(MobileAds.initialized)
        } finally {
            // Reset in finally so that later tests never see the first-launch form, even when an
            // assertion fails.
            ConsentInformation.formOnFirstLaunch = false
        }
    }

    @Test
    fun tabActivityShowsHomeButtonsAndMyGamesList() {
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        idle()
        // Ten type buttons must exist on the Home page.
        val home = listOf(R.id.btnDesPick3, R.id.btnDesPick4, R.id.btnDesPick5, R.id.btnDesPick6, R.id.btnDesPick7,
            R.id.btnDesPick10, R.id.btnDesPick15, R.id.btnDesPick3c, R.id.btnDesPick4c, R.id.btnDesPick7c)
        home.forEach { assertNotNull(tabs.findViewById<Button>(it)) }

        tabs.findViewById<ViewPager2>(R.id.pager).currentItem = 1
        idle()
        val list = tabs.findViewById<ListView>(android.R.id.list)
        // no game saved yet: only the spacer row
        assertEquals(1, list.adapter.count)
    }
}
