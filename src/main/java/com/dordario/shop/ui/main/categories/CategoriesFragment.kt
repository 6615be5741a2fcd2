/*
 * Hosts the categories list. onCreateView creates the presenter and inflates the layout, and
 * onViewCreated subscribes with any state found in the saved bundle. setCategories installs a
 * layout manager and a new adapter for each delivered list, and onDestroyView detaches the
 * presenter.
 */
package com.dordario.shop.ui.main.categories

import android.app.Fragment
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dordario.shop.R
import com.dordario.shop.businesslogic.category.model.MainCategory
import com.dordario.shop.util.Const

class CategoriesFragment : Fragment(), CategoriesContract.View {
    lateinit var presenter: CategoriesContract.Presenter


    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created here so the lateinit is set before onViewCreated uses it.
        presenter = CategoriesPresenter()
        val rootView =
            inflater?.inflate(R.layout.categories_fragment, container, false) as View
        return rootView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing here rather than in onCreateView keeps getView() non-null. A restored state
        // is delivered synchronously inside subscribe, and setCategories needs that view.
        presenter.subscribe(
            this,
            savedInstanceState?.getParcelable(Const.mainCategories)

        )
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unSubscribe()
    }

    override fun setCategories(categories: List<MainCategory>) {
        with(view.findViewById<RecyclerView>(R.id.rvMainCategories)) {
            // A new layout manager and adapter are set on every call, so each delivery replaces
            // the whole list.
            layoutManager = LinearLayoutManager(activity)
        }
        view.findViewById<RecyclerView>(R.id.rvMainCategories)
            .adapter = CategoriesAdapter(activity, categories)
    }


}
