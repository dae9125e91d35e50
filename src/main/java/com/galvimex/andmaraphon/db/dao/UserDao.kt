/*
 * Stores the user's friends and connected sport apps. Friends are DBUser rows keyed by user_id,
 * and apps are keyed by type, so inserting an existing key replaces that row. The app list can be
 * read as observable LiveData, as a blocking list, or as an Rx Single.
 */
package com.galvimex.andmaraphon.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galvimex.andmaraphon.db.model.DBConnectedSportApp
import com.galvimex.andmaraphon.db.model.DBUser
import io.reactivex.Single

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFriend(user: DBUser)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addUserFriends(friends: List<DBUser>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addUserApps(friends: List<DBConnectedSportApp>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addUserApp(friends: DBConnectedSportApp)

    @Query("SELECT * from DBUser")
    fun getUserFriends(): LiveData<List<DBUser>>

    @Query("SELECT * from DBConnectedSportApp")
    fun getUserApps(): LiveData<List<DBConnectedSportApp>>

    /**
     * Runs the query on the calling thread and returns the result directly, so the call blocks
     * until the rows are read.
     */
    @Query("SELECT * from DBConnectedSportApp")
    fun getUserAppsSync(): List<DBConnectedSportApp>

    @Query("SELECT * from DBConnectedSportApp")
    fun getUserAppsSingle(): Single<List<DBConnectedSportApp>>

    @Query("DELETE from DBConnectedSportApp")
    fun removeUserApps()

    /**
     * type is the primary key, so this removes at most one app.
     */
    @Query("DELETE from DBConnectedSportApp WHERE type = :type")
    fun removeUserApp(type: String)

    @Query("DELETE from DBUser")
    fun removeUserFriends()

    @Query("DELETE from DBUser WHERE user_id = :id")
    fun deleteFriend(id: String)
}
