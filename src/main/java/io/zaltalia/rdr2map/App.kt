/*
 * Application subclass that prepares process-wide services at start-up and exposes them through
 * its companion. In release builds Timber output goes to a CrashlyticsTree, then consent handling
 * starts and marker lists load, all before any activity runs. backendApi is a Retrofit client for
 * BackendApi with Gson bodies and RxJava 2 results; it is built on first use and shared after
 * that.
 */
package io.zaltalia.rdr2map

import android.app.Application
import io.zaltalia.rdr2map.backend.api.BackendApi
import io.zaltalia.rdr2map.utils.ConsentManager
import io.zaltalia.rdr2map.utils.CrashlyticsTree
import io.zaltalia.rdr2map.utils.MarkerIcons
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class App : Application() {
    companion object {
        lateinit var instance: App

        val backendApi: BackendApi by lazy {
            Retrofit.Builder()
                .baseUrl(BackendApi.Companion.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(BackendApi::class.java)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the calls below, so anything they run can already read instance.
        instance = this
        if (!BuildConfig.DEBUG) {
            Timber.plant(CrashlyticsTree())
        }
        ConsentManager.startSdk()
        MarkerIcons.loadMarkerLists()
    }
}
