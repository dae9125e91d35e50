/*
 * Lists the user's trainings filtered to one TrainingType at a time, with a floating action menu
 * for switching types. The view model is fetched and initialised on attach. Once the view exists,
 * every emission of its trainings list rebuilds the menu, which settles the selected type and
 * submits the matching subset to the adapter. Tapping a row opens the details screen with the
 * training as an extra, the favourite button forwards to the view model, and refresh asks the view
 * model to reload. selectedTrainingType is the state shared between menu rebuilds and the
 * sub-button click handlers.
 */
package com.galvimex.andmaraphon.ui.trainings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.get
import androidx.recyclerview.widget.DiffUtil

import com.github.clans.fab.FloatingActionButton
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.TrackPageInterface
import com.galvimex.andmaraphon.abstracts.fragments.BaseRecyclerFragment
import com.galvimex.andmaraphon.bo.trainings.TrainingType
import com.galvimex.andmaraphon.ui.trainings.trainings.TrainingDetailsActivity
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.components.adapter.recycler.BaseBindingAdapter
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import kotlinx.android.synthetic.main.fragment_trainings.*

class TrainingsListFragment : BaseRecyclerFragment(), TrackPageInterface {

    companion object {
        /**
         * Sets the order in which types appear in the menu; a type not in this array never gets a
         * button, even if trainings of that type exist.
         */
        val ALL_MENU_ITEMS = arrayOf(TrainingType.TEN_K, TrainingType.SEMI, TrainingType.MARATHON)
    }

    // Starts at TEN_K and is reset in setupFabMenu when the loaded data has no trainings of the
    // current type.
    private var selectedTrainingType = TrainingType.TEN_K

    private lateinit var trainingsListViewModel: TrainingsListViewModel
    private lateinit var adapter: TrainingsAdapter

    // Items are diffed asynchronously with TrainingItemCallback, and each bound row also receives
    // the favourite listener so its button can call back into this fragment.
    internal class TrainingsAdapter(private val favoriteButtonClickListener: TrainingFavoriteButtonClickListener) :
            BaseBindingAdapter<UserTraining>(getDefaultAsyncDifferConfig(TrainingItemCallback())) {

        override fun getLayoutResId(viewType: Int) = R.layout.item_training

        override fun onBind(holder: BindableViewHolder, position: Int) {
            super.onBind(holder, position)
            // Runs after the base binding, adding the listener as binding variable 4.
            holder.bindings.setVariable(4, favoriteButtonClickListener)
        }
    }

    // Rows are matched by id and count as unchanged only when equals holds, so an edited training
    // with the same id is rebound in place rather than treated as a new row.
    internal class TrainingItemCallback : DiffUtil.ItemCallback<UserTraining>() {
        override fun areContentsTheSame(oldItem: UserTraining, newItem: UserTraining): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: UserTraining, newItem: UserTraining): Boolean {
            return oldItem.id == newItem.id
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Done in onAttach, before onViewCreated, so the view model already exists when the
        // observers and the favourite callback use it.
        trainingsListViewModel = ViewModelProviders.of(this).get()
        trainingsListViewModel.init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = TrainingsAdapter(
                object : TrainingFavoriteButtonClickListener {
                    override fun onClick(training: UserTraining) {
                        trainingsListViewModel.onFavoriteClicked(training)
                    }
                }
        )
        recyclerView.adapter = adapter
        // Starts the details activity from the row's context, putting the clicked training under
        // the "training_details" key.
        adapter.itemClickListener = { item ->
            item.context.apply {
                startActivity(Intent(this, TrainingDetailsActivity::class.java).apply {
                    putExtra("training_details", item.item)
                })
            }
        }

        // Tied to viewLifecycleOwner so updates stop when the view is destroyed; a null list is
        // treated as empty.
        trainingsListViewModel.trainings.observe(viewLifecycleOwner, Observer {
            setupFabMenu(trainingList = it.orEmpty())
        })

        trainingsListViewModel.loadingStatus.observe(viewLifecycleOwner, Observer {
            handleStatus(it)
        })
    }

    // Example: with trainings of types SEMI and MARATHON and TEN_K selected, allTypesWithTraining
    // is [SEMI, MARATHON]. TEN_K is missing, so SEMI becomes selected, its icon goes on the main
    // menu button, and MARATHON gets a sub button.
    private fun setupFabMenu(trainingList: List<UserTraining>) {
        val groupedTrainings = trainingList.groupBy { it.type }
        val allTypesWithTraining = ALL_MENU_ITEMS.filter { groupedTrainings.keys.contains(it) }

        if (allTypesWithTraining.isNotEmpty() && !allTypesWithTraining.contains(selectedTrainingType)) {
            selectedTrainingType = allTypesWithTraining.first()
        }
        // Clearing comes first because this runs on every data change and every sub-button tap;
        // without it, buttons would pile up.
        fabMenu.removeAllMenuButtons()

        allTypesWithTraining.forEach { type ->
            if (type == selectedTrainingType) {
                prepareGeneralMenuButton(type)
            } else {
                prepareSubMenuButton(type)
            }
        }

        fabMenu.isVisible = allTypesWithTraining.isNotEmpty()
        fabMenu.setClosedOnTouchOutside(true)
        fabMenu.setIconAnimated(false)

        // When no menu type has trainings, the menu is hidden and the list shows entries of type
        // DEFAULT, if there are any.
        if (allTypesWithTraining.isEmpty()) {
            showTrainings(TrainingType.DEFAULT)
        } else {
            showTrainings(selectedTrainingType)
        }
    }

    private fun showTrainings(trainingType: TrainingType) {
        // Reads the view model's current value again instead of the list given to setupFabMenu;
        // when called from the observer, both hold the same data.
        adapter.submitList(
                trainingsListViewModel.trainings.value?.filter { it.type == trainingType }.orEmpty()
        )
    }

    @DrawableRes
    private fun getMenuIcon(trainingType: TrainingType): Int {
        // Every type other than TEN_K and MARATHON, SEMI included, uses the semi icon.
        return when (trainingType) {
            TrainingType.TEN_K -> R.drawable.fab_trainings_10k
            TrainingType.MARATHON -> R.drawable.fab_trainings_marathon
            else -> R.drawable.fab_trainings_semi
        }
    }

    private fun prepareGeneralMenuButton(trainingType: TrainingType) {
        fabMenu.menuIconView.setImageResource(getMenuIcon(trainingType))
    }

    private fun prepareSubMenuButton(trainingType: TrainingType) {
        FloatingActionButton(context).apply {
            buttonSize = 0
            // A tap makes this type the selected one and rebuilds the whole menu, so the tapped
            // type moves onto the main button.
            setOnClickListener {
                selectedTrainingType = trainingType
                setupFabMenu(trainingsListViewModel.trainings.value.orEmpty())
            }

            fabMenu.addMenuButton(this)

            setImageResource(getMenuIcon(trainingType))
        }
    }

    // Only starts a reload; the new list reaches the screen through the trainings observer.
    override fun onRefresh() {
        super.onRefresh()
        trainingsListViewModel.loadTrainings()
    }

    override fun trackPage() = XitiTracker.hitPage("2020::liste_des_entrainements")

    override fun getLayoutId() = R.layout.fragment_trainings
}
