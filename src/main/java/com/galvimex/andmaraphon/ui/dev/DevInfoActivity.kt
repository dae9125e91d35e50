/*
 * Shows a developer screen with two identifiers, the user id from the account repository and the
 * subject id from OneTrustUtils, in text views, under a toolbar whose navigation button finishes
 * the activity.
 */
package com.galvimex.andmaraphon.ui.dev

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.utils.OneTrustUtils

class DevInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dev_info)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.userId).text = ProjectApi.accountRepository.userId
        findViewById<TextView>(R.id.onetrustSubjectId).text = OneTrustUtils.getSubjectId()
    }
}
