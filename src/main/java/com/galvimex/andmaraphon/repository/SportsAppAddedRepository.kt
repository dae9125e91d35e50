/*
 * Keeps the user's connected sport apps in the local database in step with the server and exposes
 * them as LiveData. A catalogue of SportApp entries is built lazily from string resources and
 * tracker config. Both LiveData streams join database rows to that catalogue by id: one gives the
 * connected apps, the other the catalogue entries not yet connected. getRemoteSportApps replaces
 * every local row with the server's synchronized connections. The add, disconnect and local-remove
 * calls change rows on the io scheduler and set the notification tag for each affected app id to
 * match.
 */
package com.galvimex.andmaraphon.repository

import android.content.Context
import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.sportapps.ConnectedSportApp
import com.galvimex.andmaraphon.bo.sportapps.GarminHealthSportApp
import com.galvimex.andmaraphon.bo.sportapps.SportApp
import com.galvimex.andmaraphon.db.dao.UserDao
import com.galvimex.andmaraphon.db.model.DBConnectedSportApp
import com.galvimex.andmaraphon.utils.NotificationUtils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SportsAppAddedRepository(
        private val context: Context,
        private val usersDao: UserDao
) {

    /**
     * Rows whose type matches no catalogue id are dropped, for example a stored row for an entry
     * that getAllSportApps skipped because its client id was empty. The lambda reads sportApps
     * only when a value is emitted, so declaring it further down does not matter here.
     */
    val sportAppsAddedLiveData: LiveData<List<ConnectedSportApp>> = Transformations.map(usersDao.getUserApps()) { userApps ->
        userApps.mapNotNull { userApp ->
            val app = sportApps.find { userApp.type == it.id } ?: return@mapNotNull null
            ConnectedSportApp(app, userApp.id)
        }
    }

    /**
     * Each call to getUserApps feeds its own mapping, so this list is the catalogue minus every
     * entry with a matching row type.
     */
    val sportAppsAvailableToAddLiveData: LiveData<List<SportApp>> = Transformations.map(usersDao.getUserApps()) { userApps ->
        sportApps.filter { app -> userApps.none { app.id == it.type } }
    }

    /**
     * Because this is lazy, resources and ProjectApi.config are read on first access and not
     * during construction; later config changes are not seen.
     */
    val sportApps: List<SportApp> by lazy { getAllSportApps() }

    /**
     * Nothing runs until the Single is subscribed, and the database writes in doOnSuccess run on
     * the thread that delivers the result.
     */
    fun getRemoteSportApps(userId: String): Single<List<ConnectedSportApp>> {
        return ProjectApi.asoApiManager.getConnectedSportApps(userId)
                .map { response ->
                    val existingSportApps = sportApps
                    // Entries with synchronized set to null or false are both left out.
                    response.filter { it.synchronized == true }
                            .mapNotNull { userApp ->
                                val app = existingSportApps.find { userApp.type == it.id }
                                // An entry is kept only if its type is in the catalogue and it has
                                // a non-null id.
                                app?.let { userApp.id?.let { connectionId -> ConnectedSportApp(app, connectionId) } }
                            }
                }
                .doOnSuccess { userApps ->
                    usersDao.removeUserApps()
                    usersDao.addUserApps(userApps.map { DBConnectedSportApp(it.sportApp.id, it.connectionId) })

                    userApps.forEach { NotificationUtils.setEnabledSportAppTag(it.sportApp.id, true) }
                }
    }

    fun addSportApp(app: ConnectedSportApp) {
        // This runs fire-and-forget with no completion signal; observers see the change once the
        // row is written.
        Schedulers.io().scheduleDirect {
            usersDao.addUserApp(DBConnectedSportApp(app.sportApp.id, app.connectionId))
            NotificationUtils.setEnabledSportAppTag(app.sportApp.id, true)
        }
    }

    /**
     * The local row is removed by sport app id and its tag is cleared whatever the server result;
     * a server error is only logged.
     */
    fun disconnectSportApp(userId: String, connectedSportApp: ConnectedSportApp) {
        Schedulers.io().scheduleDirect {
            usersDao.removeUserApp(connectedSportApp.sportApp.id)
            NotificationUtils.setEnabledSportAppTag(connectedSportApp.sportApp.id, false)
        }
        ProjectApi.asoApiManager.disconnectSportApp(userId, connectedSportApp.connectionId)
                .subscribe(
                        { },
                        { error -> Log.d("SportAppsAdded", "Error removing sport app", error) }
                )
    }

    fun removeLocalSportApps() {
        Schedulers.io().scheduleDirect {
            // Tags are cleared before the rows are deleted, because the rows supply the ids to
            // clear.
            usersDao.getUserAppsSync().forEach { NotificationUtils.setEnabledSportAppTag(it.type, false) }
            usersDao.removeUserApps()
        }
    }

    /**
     * The order entries are added here is the order of both LiveData lists.
     */
    private fun getAllSportApps(): List<SportApp> {
        val list = mutableListOf<SportApp>()

        list += SportApp(
                getString(R.string.connected_app_fitbit_id),
                getString(R.string.connected_app_fitbit_name),
                getString(R.string.connected_app_fitbit_client_id),
                getString(R.string.connected_app_fitbit_image_url),
                getString(R.string.connected_app_fitbit_redirect_url)
        )

        // Config credentials are used only when both the client id and the secret are present
        val (garminClientId, garminSecret) = if (ProjectApi.config.trackerInfo?.garminClientId != null && ProjectApi.config.trackerInfo?.garminApiSecret != null) {
            (ProjectApi.config.trackerInfo?.garminClientId ?: "") to (ProjectApi.config.trackerInfo?.garminApiSecret ?: "")
        } else {
            // If either config value is null, both values come from resources, so a config client
            // id is never paired with a resource secret.
            getString(R.string.connected_app_garmin_health_client_id) to getString(R.string.garmin_health_api_secret)
        }

        // This entry is always added, unlike the entries gated on an empty client id.
        list += GarminHealthSportApp(
                getString(R.string.connected_app_garmin_health_id),
                getString(R.string.connected_app_garmin_health_name),
                garminClientId,
                getString(R.string.connected_app_garmin_health_image_url),
                getString(R.string.connected_app_garmin_health_redirect_url),
                garminSecret
        )

        (ProjectApi.config.trackerInfo?.polarClientId ?: context.getString(R.string.connected_app_polar_client_id))
                .let { clientId ->
                    if (clientId.isNotEmpty()) {
                        // A config polarClientId wins even when it is empty, so "" from config
                        // omits this entry; a null value falls back to the resource.
                        list += SportApp(
                                getString(R.string.connected_app_polar_id),
                                getString(R.string.connected_app_polar_name),
                                clientId,
                                getString(R.string.connected_app_polar_image_url),
                                getString(R.string.connected_app_polar_redirect_url))
                    }
                }

        list += SportApp(
                getString(R.string.connected_app_strava_id),
                getString(R.string.connected_app_strava_name),
                getString(R.string.connected_app_strava_client_id),
                getString(R.string.connected_app_strava_image_url),
                getString(R.string.connected_app_strava_redirect_url))

        list += SportApp(
                getString(R.string.connected_app_runkeeper_id),
                getString(R.string.connected_app_runkeeper_name),
                getString(R.string.connected_app_runkeeper_client_id),
                getString(R.string.connected_app_runkeeper_image_url),
                getString(R.string.connected_app_runkeeper_redirect_url))

        (ProjectApi.config.trackerInfo?.suuntoClientId ?: getString(R.string.connected_app_suunto_client_id))
                .let { id ->
                    if (id.isNotEmpty()) {
                        // The same precedence applies here: a null config value falls back to the
                        // resource, and an empty result skips the entry.
                        list += SportApp(
                                getString(R.string.connected_app_suunto_id),
                                getString(R.string.connected_app_suunto_name),
                                id,
                                getString(R.string.connected_app_suunto_image_url),
                                getString(R.string.connected_app_suunto_redirect_url)
                        )
                    }
                }

        return list
    }

    private fun getString(@StringRes id: Int): String {
        return context.getString(id)
    }
}
