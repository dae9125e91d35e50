/*
 * Builds the profile screen from the intent extras, reading the user and relation lazily with
 * relation defaulting to MY. ProfileViewModel supplies the tab pages through profilePagesLiveData,
 * and each emission refills the ViewPager adapter and the tabs. On the own profile the header
 * follows userLiveData and a disconnect opens the login screen. For another runner the header
 * shows the passed user once. Photo picking goes through CropUtils and ends in onActivityResult.
 */
package com.galvimex.andmaraphon.ui.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.gallery3d.CropUtils
import com.bumptech.glide.Glide
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseNavigationActivity
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.services.PostImageService
import com.galvimex.andmaraphon.ui.profile.viewmodel.ProfileViewModel
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.addOnPageSelectedTrackingListener
import com.galvimex.andmaraphon.utils.setFontStyles
import kotlinx.android.synthetic.main.activity_profile.*

/**
 * Profile of the signed-in user (MY) or of another runner: a header with photo and name, and one tab
 * per page built by ProfileViewModel.initialize. On the own profile the photo can be changed and the
 * user can sign out.
 */
class ProfileActivity : BaseNavigationActivity() {

    companion object {
        private const val EXTRA_USER = "extra_user"
        private const val EXTRA_RELATION = "extra_relation"
        private const val EXTRA_SHOW_PREFERENCES = "extra_show_preferences"
        /**
         * Used for both size arguments of the crop call, next to the 1, 1 arguments.
         */
        private const val AVATAR_SIZE = 400

        /**
         * A null user with MY opens the signed-in user's profile; so does a plain intent without
         * extras. showPreferences only matters for MY: the preferences tab is then selected.
         */
        fun getCallingIntent(context: Context, user: User?, relation: AccountRelation, showPreferences: Boolean = false): Intent =
            Intent(context, ProfileActivity::class.java).apply {
                putExtra(EXTRA_USER, user)
                putExtra(EXTRA_RELATION, relation)
                putExtra(EXTRA_SHOW_PREFERENCES, showPreferences)
            }
    }

    // Null when the extra is absent or not a User, which with MY stands for the signed-in user.
    private val user by lazy { intent.getSerializableExtra(EXTRA_USER) as? User }
    // A plain intent without this extra falls back to MY.
    private val relation by lazy { intent.getSerializableExtra(EXTRA_RELATION) as? AccountRelation ?: AccountRelation.MY }

    private lateinit var viewModel: ProfileViewModel

    override fun getLayoutResId(): Int = R.layout.activity_profile

    // Only the own profile belongs to the profile tab; another runner's profile leaves the tab
    // usable to reach the own one.
    override fun getSelectedItemId(): Int = if (relation == AccountRelation.MY) R.id.action_profile else 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so the view model and its LiveData survive a configuration
        // change.
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)

        val adapter = ProfilePagerAdapter(this, supportFragmentManager)
        viewPager.adapter = adapter
        viewPager.addOnPageSelectedTrackingListener(adapter)
        // Each emission replaces all pages; notifyDataSetChanged rebuilds the pager, and
        // setupWithViewPager recreates the tabs, so the font styles must be applied again
        // afterwards.
        viewModel.profilePagesLiveData.observe(this, Observer { (pages, selectPreferences) ->
            adapter.pages = pages
            adapter.notifyDataSetChanged()
            tabs.setupWithViewPager(viewPager)
            tabs.setFontStyles()
            // The preferences tab is selected only when the emission asks for it.
            if (selectPreferences) viewPager.currentItem = pages.indexOfFirst { it.type == PageType.PREFERENCES }
        })

        // Only the own profile follows the view model's user, can change the photo and can sign
        // out.
        if (relation == AccountRelation.MY) {
            viewModel.userLiveData.observe(this, Observer { showUser(it) })
            viewModel.onUserDisconnectedLiveData.observe(this, Observer { startActivity(AppUtils.getLoginIntent(this)) })
            profileImage.setOnClickListener { CropUtils.pickPhoto(this) }
            logoutButton.setOnClickListener { viewModel.disconnectUser() }
            viewModel.updateMyProfile()
        } else {
            // Another runner's header is filled once from the intent user and never refreshed.
            logoutButton.visibility = View.GONE
            showUser(user)
        }
        // Called for both relations after the observers are registered; the pages then arrive
        // through profilePagesLiveData.
        viewModel.initialize(user, relation, intent.getBooleanExtra(EXTRA_SHOW_PREFERENCES, false))
    }

    private fun showUser(user: User?) {
        profileName.text = user?.name
        // The placeholder stays visible while the image loads.
        Glide.with(this).load(user?.imageUrl).placeholder(R.drawable.placeholder_profile).into(profileImage)
    }

    /**
     * Picked photo -> square crop -> shown at once and uploaded by PostImageService, which then
     * refreshes the user (and so the header).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or crop stops here.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            CropUtils.SELECT_PICTURE -> CropUtils.onPhotoPicked(this, data, 1, 1, AVATAR_SIZE, AVATAR_SIZE)
            CropUtils.CROP_FROM_CAMERA -> data?.let {
                // The cropped bitmap shows in the header at once; the upload starts only when
                // onPhotoCropped returns a uri, and a null data intent skips both.
                CropUtils.onPhotoCropped(this, it) { bitmap, _ -> bitmap?.let(profileImage::setImageBitmap) }
                    ?.let { uri -> startService(PostImageService.getCallingIntent(this, uri)) }
            }
        }
    }
}
