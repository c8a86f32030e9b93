package com.solsanor.budtvu

import android.app.Application
import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.solsanor.budtvu.navigation.Route
import com.solsanor.budtvu.utils.Updater
import com.solsanor.budtvu.utils.work.UploadGroupsWorker
import com.solsanor.budtvu.utils.work.UploadPlaybackWorker
import com.solsanor.budtvu.utils.work.UploadPlaylistWorker
import core.ActivityStateManager
import core.AppConfig
import core.Database
import di.PlayerDependency
import di.injection
import fr.nextv.domain.resolvers.CategoriesResolver
import fr.nextv.domain.resolvers.ChannelRepository
import fr.nextv.domain.resolvers.ChannelResolver
import fr.nextv.domain.resolvers.EpgResolver
import fr.nextv.domain.resolvers.SyncResolver
import kotlinx.coroutines.flow.MutableSharedFlow
import org.kodein.di.DI
import org.kodein.di.bindSingleton
import org.kodein.di.instance
import profiles.ProfileResolver
import provider.LiveTvProvider
import service.LiveTvService

class NexTvApplication : Application(), Configuration.Provider {

    val routeRequests = MutableSharedFlow<Route>(extraBufferCapacity = 8)

    override val workManagerConfiguration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        injection.di = DI {
            bindSingleton<Context> { this@NexTvApplication }
            bindSingleton { Database(instance()) }
            bindSingleton { AppConfig(instance()) }
            bindSingleton { ActivityStateManager() }
            bindSingleton { Updater(instance()) }
            bindSingleton { ProfileResolver(instance()) }
            bindSingleton { ChannelResolver(ChannelRepository(instance())) }
            bindSingleton { EpgResolver(instance()) }
            bindSingleton { CategoriesResolver(instance()) }
            bindSingleton { LiveTvProvider() }
            bindSingleton { LiveTvService(instance()) }
            bindSingleton { SyncResolver(instance(), instance()) }
            bindSingleton { PlayerDependency { ExoPlayer.Builder(this@NexTvApplication).build() } }
        }
        val network = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        listOf(UploadGroupsWorker::class.java, UploadPlaybackWorker::class.java, UploadPlaylistWorker::class.java).forEach {
            WorkManager.getInstance(this).enqueueUniqueWork(
                it.simpleName, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.Builder(it).setConstraints(network).build()
            )
        }
    }
}
