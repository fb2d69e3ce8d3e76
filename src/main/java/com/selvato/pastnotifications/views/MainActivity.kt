/*
 * Hosts the app's navigation screens and, unless ad-free mode is on, runs the ad consent flow and
 * loads banner and native ads. onCreate applies the saved theme, builds the layout, wires the
 * drawer and action bar to the nav controller, then either starts consent or removes the
 * placeholder ad view, and may open a passed-in item or a review dialog. The consent path runs
 * checkGDPRMessage, then loadForm (repeated while consent is still required), then loadAds, which
 * initializes the ads SDK before requesting banner and native ads. Native ads reach observers
 * through nativeAdList, and the banner's pause, resume and destroy follow the activity lifecycle.
 */
package com.selvato.pastnotifications.views

import android.net.Uri
import android.os.Bundle
import android.content.Intent
import android.util.DisplayMetrics
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.MainActivityBinding
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.manager.VersionUpManager
import com.selvato.pastnotifications.models.repository.SettingsRepository
import com.selvato.pastnotifications.models.utils.Common
import com.selvato.pastnotifications.models.utils.isEnabledGooglePlay
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class MainActivity : AppCompatActivity() {
    companion object {
        /**
         * Intent extra key for a NotificationItem; onCreate reads it and, when present, navigates
         * straight to the tab view for that item.
         */
        const val INTENT_KEY_SHOW_DETAIL_ITEM = "intent_key_show_detail_item"
        const val TAB_IDX_HISTORY = 0
        const val TAB_IDX_APPS = 1
        const val TAB_IDX_IGNORE = 2
    }

    private lateinit var binding: MainActivityBinding
    private var adLoader: AdLoader? = null
    private var adView: AdView? = null
    private lateinit var consentInformation: ConsentInformation

    /**
     * Written only from loadNativeAds callbacks; outside code observes the read-only nativeAdList
     * view of it.
     */
    private val _nativeAdList = MutableLiveData<List<NativeAd>>()
    val nativeAdList: LiveData<List<NativeAd>>
        get() = _nativeAdList

    /**
     * Set from settings in onCreate before super.onCreate; public so other code can read which
     * theme the activity started with.
     */
    var activityThemeResId: Int = 0

    private fun checkGDPRMessage() {
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // Ads are requested only from this success callback, either directly or after the consent
        // form path; the empty error callback starts no ads.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                if (consentInformation.isConsentFormAvailable) {
                    loadForm()
                } else {
                    loadAds()
                }
            },
            {
            }
        )
    }

    /** Anchored adaptive banner size for the width of the ad container (screen width if not laid out yet). */
    private fun getAdaptiveAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // The container width is 0 until layout has run, so the next line falls back to the full
        // screen width.
        var adWidthPixels = binding.mainLayout.linAds.width.toFloat()
        if (adWidthPixels == 0f) { adWidthPixels = outMetrics.widthPixels.toFloat() }
        // Converts pixels to dp, e.g. 1080 px at density 2.75 gives 392 dp for the adaptive
        // banner.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    private fun loadAds() {
        // Log the status of each mediation adapter.
        MobileAds.initialize(this) { initializationStatus ->
            val statusMap = initializationStatus.adapterStatusMap
            for (adapterClass in statusMap.keys) {
                val status = statusMap[adapterClass]
                Log.d(
                    "MyApp",
                    "Adapter name: " + adapterClass + ", Description: " + status!!.description +
                        ", Latency: " + status.latency
                )
            }
            // Both ad requests wait for SDK initialization to finish, since they run inside its
            // callback.
            loadBannerAds()
            loadNativeAds()
        }
    }

    private fun loadBannerAds() {
        adView = AdView(applicationContext)
        adView!!.setAdSize(getAdaptiveAdSize())
        adView!!.adUnitId = "ca-app-pub-0000000000000000/0000000000"

        adView!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // 광고가 로드되면 자리 표시용 뷰를 제거합니다.
                binding.mainLayout.linAds.removeView(binding.mainLayout.dummyAds)
            }
        }

        // The banner joins the container before loading; the placeholder stays until onAdLoaded
        // removes it.
        binding.mainLayout.linAds.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }

    private fun loadForm() {
        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
            this,
            {
                    // Status is read after the form loads. REQUIRED shows the form, and its
                    // dismiss callback calls loadForm again, so the form repeats until the status
                    // becomes OBTAINED or NOT_REQUIRED, which lead to loadAds.
                    when (consentInformation.consentStatus) {
                        ConsentInformation.ConsentStatus.NOT_REQUIRED -> loadAds()
                        ConsentInformation.ConsentStatus.REQUIRED -> { it.show(this) {
                                // Reload the form once it is dismissed.
                                loadForm()
                            }
                        }
                        ConsentInformation.ConsentStatus.OBTAINED -> loadAds()
                        ConsentInformation.ConsentStatus.UNKNOWN -> {
                        }
                    }
            },
            {
            }
        )
    }

    private fun loadNativeAds() {
        // Collects every delivered ad; the same list instance is what gets published to
        // _nativeAdList.
        val nativeAdList = ArrayList<NativeAd>()
        // 광고 로더 빌드 및 초기화
        adLoader = AdLoader.Builder(this, "ca-app-pub-0000000000000000/1111111111")
            .forNativeAd { ad: NativeAd ->
                // 광고 로드 완료 콜백
                nativeAdList.add(ad)
                // Publishes only once the loader has no requests in flight, so observers get the
                // full batch rather than partial updates.
                if (adLoader != null && !adLoader!!.isLoading) {
                    _nativeAdList.value = nativeAdList
                }
            }
            .withAdListener(
                object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // 광고 로드 실패 콜백
                        if (adLoader != null && !adLoader!!.isLoading) {
                            // The failure path publishes as well, so observers still get a value,
                            // possibly an empty list.
                            _nativeAdList.value = nativeAdList
                        }
                    }
                }
            )
            .build()

        val adRequest = AdRequest.Builder().build()
        adLoader!!.loadAd(adRequest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val settingsRepository: SettingsRepository = SettingsRepository(this.application)
        activityThemeResId = settingsRepository.getThemeSettingsById()
        // The theme has to be applied before super.onCreate and inflation, or the views would be
        // built with the manifest theme.
        setTheme(activityThemeResId)

        super.onCreate(savedInstanceState)

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.mainLayout.toolbar)

        // VersionUpManager 인스턴스 생성 (애플리케이션 전달)
        VersionUpManager(application).apply {
            isFirstLaunched()
            versionUp()
        }

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.myNavhostFragment) as NavHostFragment
        val navController = navHostFragment.navController

        setupActionBarWithNavController(navController, binding.drawerLayout)
        binding.navView.setupWithNavController(navController)

        // This listener replaces the one installed by setupWithNavController, so it must close the
        // drawer and navigate itself; its return value is whether navigation handled the item.
        binding.navView.setNavigationItemSelectedListener { menuItem ->
            if (menuItem.itemId == R.id.mnuRemoveAds) {
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.selvato.pastnotifications.adfree")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }

            // 1. DrawerLayout 닫기
            binding.drawerLayout.closeDrawer(GravityCompat.START)

            // 2. NavigationUI를 통해 해당 메뉴 아이템과 연결된 Destination으로 이동
            NavigationUI.onNavDestinationSelected(menuItem, navController)
        }
        // The remove-ads item stays only when Google Play is available and ad-free is off; e.g.
        // Play present but ad-free on removes it.
        if (!(isEnabledGooglePlay(applicationContext) && !Common.isEnabledAdFree(applicationContext))) {
            binding.navView.menu.removeItem(R.id.mnuRemoveAds)
        }

        // Ad-free users skip consent and ads entirely, so the placeholder is removed here instead
        // of in onAdLoaded.
        if (!Common.isEnabledAdFree(applicationContext)) {
            checkGDPRMessage()
        }
        else {
            binding.mainLayout.linAds.removeView(binding.mainLayout.dummyAds)
        }

        // A missing extra yields null, and no navigation happens.
        val item = intent.getSerializableExtra(INTENT_KEY_SHOW_DETAIL_ITEM) as NotificationItem?
        if (item != null) {
            navController.navigate(
                NavigationDirections.actionGlobalTabViewFragment(item)
            )
        }

        // The prompt needs a reviewed version code below 48 and a long enough gap since the last
        // cancel.
        val isRevPast = settingsRepository.reviewedVersionCode < 48
        val diffTime = System.currentTimeMillis() - settingsRepository.cancelReviewTime
        // Ask for a review again at least 10 days after it was cancelled
        if (isRevPast && diffTime > 864_000_000L) {
            if (isEnabledGooglePlay(applicationContext)) {
                navController.navigate(R.id.action_global_requestReviewDialog)
            }
        }
    }

    public override fun onSupportNavigateUp(): Boolean {
        val navController = this.findNavController(R.id.myNavhostFragment)
        // With the drawer layout passed, pressing up on a top-level destination opens the drawer;
        // otherwise it pops the back stack.
        return NavigationUI.navigateUp(navController, binding.drawerLayout)
    }

    override fun onDestroy() {
        // adView is null when no banner was created (ad-free or consent not reached), so these
        // calls are skipped.
        adView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The banner resumes after the activity does and pauses before it, mirroring the lifecycle
        // order.
        adView?.resume()
    }
}
