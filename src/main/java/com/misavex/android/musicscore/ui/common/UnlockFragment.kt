/*
 * Shows the user's unlock records in a list, with an empty-state view when there are none. The
 * ViewModel is scoped to the host activity, so its unlock data is shared with that activity.
 * onCreateView inflates the binding and gets the ViewModel; onActivityCreated then runs initView.
 * initView requests the records and switches between the empty view and the list as unLockList
 * emits.
 */
package com.misavex.android.musicscore.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.UnLockRecordAdapter
import com.misavex.android.musicscore.databinding.FragmentUnlockRecordBinding
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.vm.CommonViewModel

class UnlockFragment : Fragment() {
    /**
     * Reassigned on every onCreateView, so it refers only to the current view.
     */
    lateinit var binding: FragmentUnlockRecordBinding
    lateinit var commonViewModel: CommonViewModel
    private lateinit var museStatus: MuseStatus
    /**
     * Reads through binding, so it fails if used before onCreateView has run.
     */
    val recyclerview get() = binding.recyclerUnlockRecord

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnlockRecordBinding.inflate(inflater,container,false)
        commonViewModel = ViewModelProvider(requireActivity())[CommonViewModel::class.java]
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Wraps the recycler view so that the empty state can replace it with the given image and
        // message.
        museStatus = MuseStatus.Builder(binding.recyclerUnlockRecord)
                .setAlertView(ViewType.EMPTY, R.drawable.ic_empty_favourite_score)
                .setAlertMsg(ViewType.EMPTY, "你还没有解锁过任何曲谱哦~")
                .build()
        val adapter = UnLockRecordAdapter()
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
        recyclerview.adapter = adapter
        // The request is made before observing; LiveData hands its latest value to the observer
        // once it becomes active.
        commonViewModel.getUnlockRecord()
        // Using viewLifecycleOwner ties the observer to the fragment's view, so it is removed when
        // that view is destroyed.
        commonViewModel.unLockList.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) {
                museStatus.showEmpty()
            } else {
                museStatus.showContent()
                // Each non-empty emission replaces the whole adapter list.
                adapter.setList(list)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = UnlockFragment()
    }
}
