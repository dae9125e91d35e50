/*
 * Inflates the authentication layout and, whenever its view is created, puts a new LoginFragment
 * into the authentication frame without a back-stack entry.
 */
package com.galvimex.andmaraphon.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galvimex.andmaraphon.R

class AuthenticationFragment : Fragment() {

    /**
     * Implemented by LoginActivity, which moves on to the challenges screen when onAuthSucceeded
     * is called.
     */
    interface AuthCallback {
        fun onAuthSucceeded()
    }

    companion object {
        fun newInstance() = AuthenticationFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_authentication, container, false)

        // The activity's fragment manager is used rather than a child manager, so each
        // onCreateView replaces whatever that frame holds with a new LoginFragment.
        requireActivity().supportFragmentManager.beginTransaction().replace(
            R.id.authentication_frame,
            LoginFragment.newInstance()
        ).disallowAddToBackStack().commit()

        return view
    }
}
