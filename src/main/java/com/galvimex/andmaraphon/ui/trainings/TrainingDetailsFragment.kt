/*
 * Shows the sessions of one UserTraining as a list, and lets the user mark sessions finished, add
 * them to the calendar, and pick a start date for a favorite training. The training comes from the
 * fragment's serialized arguments. The ViewModel supplies the session list, calendar intents and
 * updated start dates as LiveData, and this fragment observes them for as long as its view exists.
 * Clicks in list rows go through SessionCallbacks back to the ViewModel, and the ViewModel's next
 * list emission updates the view through the diffing adapter.
 */
package com.galvimex.andmaraphon.ui.trainings

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.fragments.BaseRecyclerFragment
import com.galvimex.andmaraphon.databinding.ItemStageBinding
import com.galvimex.andmaraphon.ui.trainings.trainings.SessionViewState
import com.galvimex.andmaraphon.ui.trainings.trainings.TrainingDetailsViewModel
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.setClickWithDebounce
import com.galvimex.components.adapter.recycler.BaseBindingAdapter
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import kotlinx.android.synthetic.main.fragment_training_details.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TrainingDetailsFragment : BaseRecyclerFragment() {

    companion object {
        private const val ARG_TRAINING_DETAILS = "training_details"

        fun newInstance(training: UserTraining): TrainingDetailsFragment {
            return TrainingDetailsFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable(ARG_TRAINING_DETAILS, training)
                arguments = bundle
            }
        }
    }

    /**
     * Set in onViewCreated; when the argument is missing it is never set, and nothing below that
     * point runs.
     */
    private lateinit var training: UserTraining
    private lateinit var viewModel: TrainingDetailsViewModel
    /**
     * The short format fills the week ranges in row headers and the full format fills the start
     * date label, both using the app's chosen locale.
     */
    private val dateFormat = SimpleDateFormat("dd-MMM", AppUtils.getAppLocale())
    private val dateFormatFull = SimpleDateFormat("dd MMMM", AppUtils.getAppLocale())
    /**
     * DatePickerDialog reports a zero-based month, and it is passed on unchanged; the new date
     * comes back through onTrainingDateUpdated.
     */
    private val onDateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
            viewModel.setTrainingStartDate(training, year, month, dayOfMonth)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Creating the ViewModel in onAttach means it already exists when onViewCreated and the
        // date listener use it.
        viewModel = ViewModelProviders.of(this).get(TrainingDetailsViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_training_details

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a valid training the adapter, observers and click handlers are never set up.
        training = arguments?.getSerializable(ARG_TRAINING_DETAILS) as? UserTraining
                ?: return
        val adapter = StagesAdapter(dateFormat,
                object : SessionCallbacks {
                    override fun onSessionFinishedClicked(session: SessionViewState, isFinished: Boolean) {
                        viewModel.setSessionFinished(session.session, isFinished)
                    }

                    override fun calendarClick(session: SessionViewState) {
                        viewModel.addSessionToCalendar(session.training, session.session)
                    }
                })
        requireView().recyclerView.adapter = adapter
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and not added twice when it is recreated.
        viewModel.observeUpdates(training)
                .observe(viewLifecycleOwner, Observer { sessions ->
                    val all = sessions ?: emptyList()
                    // The commit callback runs once the diff has been applied, so the index found
                    // below is valid in the displayed list.
                    adapter.submitList(all, Runnable {
                        // Scroll to the last finished session of a favorite training
                        if (training.isFavorite) {
                            // For example, finished flags of true, true, false give index 1; no
                            // finished session gives -1 and a finished first row only gives 0, and
                            // neither of those scrolls.
                            val lastFinished = all.indexOfLast { it.session.isFinished }
                            if (lastFinished > 0) {
                                requireView().recyclerView.scrollToPosition(lastFinished)
                            }
                        }
                    })
                    showContent()
                })
        viewModel.calendarIntentLiveData.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            startActivity(it)
        })
        viewModel.onTrainingDateUpdated.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            updateSelectDateLabel(it)
        })
        // Only a favorite training offers a start week choice.
        requireView().selectStartWeek.visibility = if (training.isFavorite) View.VISIBLE else View.GONE
        // This is captured once, so the picker always opens on the date this view was created, not
        // on the training's current start date.
        val calendar = Calendar.getInstance()

        view.selectStartWeek.setClickWithDebounce {
            DatePickerDialog(requireContext(),
                    onDateSetListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        // Shows the start date stored in the arguments; later changes arrive through
        // onTrainingDateUpdated.
        updateSelectDateLabel(training.startDate)
    }

    private fun updateSelectDateLabel(date: Date?) {
        if (date != null) {
            val dateText = dateFormatFull.format(date)
            requireView().selectDateLabel.text = getString(R.string.training_start_date_android, dateText)
        } else requireView().selectDateLabel.setText(R.string.training_select_start_week)
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        (recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    override fun onRefresh() {
        super.onRefresh()
        // No data is reloaded here; the list keeps coming from the observed LiveData.
        showContent()
    }

    /**
     * Rows match by session id, and any difference in the whole view state, compared with equals,
     * rebinds the row.
     */
    private class SessionDiffCallback : DiffUtil.ItemCallback<SessionViewState>() {
        override fun areItemsTheSame(oldItem: SessionViewState, newItem: SessionViewState): Boolean {
            return oldItem.session.id == newItem.session.id
        }

        override fun areContentsTheSame(oldItem: SessionViewState, newItem: SessionViewState): Boolean {
            return oldItem == newItem
        }
    }

    class StagesAdapter(private val dateFormat: SimpleDateFormat,
                        private val callbacks: SessionCallbacks)
        : BaseBindingAdapter<SessionViewState>(BaseBindingAdapter.getDefaultAsyncDifferConfig(SessionDiffCallback())) {

        override fun getLayoutResId(viewType: Int): Int = R.layout.item_stage

        override fun onBind(holder: BindableViewHolder, position: Int) {
            super.onBind(holder, position)
            // binding variable id of the callbacks
            holder.bindings.setVariable(1, callbacks)
            val sessionViewState = getItem(position)
            val session = sessionViewState.session
            // With a start date the header takes week number, week start, week end and session
            // number in that order; without one it takes only week and session number.
            val header = if (sessionViewState.training.startDate != null) {
                holder.itemView.context.getString(R.string.stage_header_dates)
                        .format(session.weekNumber,
                                dateFormat.format(sessionViewState.weekStartTime),
                                dateFormat.format(sessionViewState.weekEndTime),
                                session.sessionNumber)
            } else holder.itemView.context.getString(R.string.stage_header)
                    .format(session.weekNumber, session.sessionNumber)
            // This cast holds only because the layout given by getLayoutResId is item_stage.
            val binding = holder.bindings as ItemStageBinding
            binding.header.text = header
        }
    }

    /**
     * Implemented by the fragment to pass row actions from the layout binding to the ViewModel.
     */
    interface SessionCallbacks {
        fun calendarClick(session: SessionViewState)

        fun onSessionFinishedClicked(session: SessionViewState, isFinished: Boolean)
    }
}
