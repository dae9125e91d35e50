/*
 * Contract for keeping the single signed-in user: adding the account, reading and updating the
 * user, token and flags, removal, and LiveData views of the user, profile visibility and event
 * registration. The token and event flag in updateUserData default to null, which the
 * AccountManager implementation treats as keeping the stored value.
 */
package com.galvimex.andmaraphon.account

import androidx.lifecycle.LiveData
import com.galvimex.andmaraphon.bo.user.ASOUser
import com.galvimex.andmaraphon.bo.user.User
import io.reactivex.Completable

interface AccountRepository {

    fun getUserPublicLiveData(): LiveData<Boolean>

    val userLiveData: LiveData<User>

    fun getUserRegisteredOnEventLiveData(): LiveData<Boolean>

    fun addAccount(user: ASOUser, activeId: String, companyCode: String?, isRegisteredOnEvent: Boolean)

    fun addAccount(user: ASOUser, companyCode: String?, isRegisteredOnEvent: Boolean)

    val user: User?

    fun updateUserData(user: ASOUser,
                       userToken: String? = null,
                       isRegisteredOnEvent: Boolean? = null)

    fun removeAccount(): Completable

    val userId: String?

    fun getUserToken(): String

    fun isAccountPublic(): Boolean

    fun setAccountPublic(isAccountPublic: Boolean)

    fun isRegisteredOnEvent(): Boolean

    fun isLoggedId(): Boolean

    fun getTimeToActiveId(): String?

    fun getCompanyCode(): String?
}
