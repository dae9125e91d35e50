/*
 * Receives the authorization-scheme URI from ConnectAppWebFragment, converts it into the matching
 * AddObjectsDialog success or failure intent, starts that intent and finishes.
 */
package com.galvimex.andmaraphon.ui.connectsportapps

import android.net.Uri
import android.os.Bundle
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.ui.onboarding.activity.AddObjectsDialog

class ConnectSportAppCCTActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = Uri.parse(intent.dataString)

        // Example: host login_success with ?id=42 passes id 42, and a non-numeric id becomes null;
        // any other host reports errorCode, or -1 if it is missing or not an integer.
        val resultIntent = if (uri.host == "login_success") {
            AddObjectsDialog.getResultIntent(
                this,
                uri.getQueryParameter(TYPE_PARAM),
                uri.getQueryParameter(TYPE_ID)?.toLongOrNull()
            )
        } else {
            AddObjectsDialog.getFailedIntent(
                this,
                uri.getQueryParameter(TYPE_ERROR_CODE)?.toIntOrNull() ?: -1
            )
        }
        startActivity(resultIntent)
        finish()
    }

    companion object {
        private const val TYPE_PARAM = "type"
        private const val TYPE_ID = "id"
        private const val TYPE_ERROR_CODE = "errorCode"
    }
}
