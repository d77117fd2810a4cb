package br.com.telreto.lotterywheeling

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope

import br.com.telreto.lotterywheeling.app.LotteryWheelingApplication2

import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.delay

class SplashActivity : ComponentActivity() {
    val TAG = "===="

    //AD
    private lateinit var consentInformation: ConsentInformation
    /**
     * Both the form callback and onCreate can call initializeMobileAdsSdk. This flag lets only the
     * first call initialize the SDK.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)


    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        // Keep the splash screen on-screen until this activity finishes.
        splashScreen.setKeepOnScreenCondition { true }
        super.onCreate(savedInstanceState)          /// Meta data informação para o admob aparecer a tela do termo de uso
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this, params,
            {
                if (consentInformation.isConsentFormAvailable) {
                    // Loading a consent form must use the activity context,
                    // allowing the form to appear over the app and blocking interaction with the app.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { loadAndShowError ->

                        if (loadAndShowError != null) {
                            // Consent gathering failed.
                            Log.w(
                                TAG, String.format(
                                    "%s: %s",
                                    loadAndShowError.errorCode,
                                    loadAndShowError.message
                                )
                            )
                        }

                        // Ads start once consent is gathered, or when showing the form fails but
                        // earlier consent allows it.
                        if (consentInformation.canRequestAds()) {
                            initializeMobileAdsSdk()
                        }
                    }
                }
            },
            {
                requestError ->
                Log.w(TAG, String.format("%s: %s", requestError.errorCode, requestError.message))
            })
        // canRequestAds reflects consent stored from an earlier session, so ads can start before
        // the update callback returns.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }

        lifecycleScope.launchWhenCreated {

            (application as LotteryWheelingApplication2).container.jogoRepository
            // This waits 300 ms before opening TabActivity.
            delay(300)
            startActivity(Intent(this@SplashActivity, TabActivity::class.java))
            // Finishing removes the splash from the back stack, so Back does not return here.
            finish()
        }
    }

    //AD

    private fun initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.get()) {
            return
        }
        isMobileAdsInitializeCalled.set(true)

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this)
    }

}
