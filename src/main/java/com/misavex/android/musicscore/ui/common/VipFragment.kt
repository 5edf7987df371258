/*
 * Shows a VIP membership screen with three selectable plan tiles, a fixed list of six membership
 * benefits and a list of past purchase records. Setup runs in onActivityCreated: the view model
 * comes from the activity scope, then views are wired, adapters installed and data requested, in
 * that order. initData subscribes to the "vip_center" bus event before asking the view model for
 * prices, so the reply arrives through that subscriber. Each reply refills orderList in place,
 * switches the records area between empty and content, and fills the three price labels and their
 * per-month averages. The selected tile index is kept in MMKV under "VIP_MONTH".
 */
package com.misavex.android.musicscore.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.bean.ScoreOrderBean
import com.misavex.android.musicscore.bean.VipBean
import com.misavex.android.musicscore.bean.VipContent
import com.misavex.android.musicscore.databinding.FragmentVipBinding
import com.misavex.android.musicscore.databinding.ItemVipContentBinding
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.CommonViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class VipFragment : Fragment() {
    private lateinit var binding: FragmentVipBinding

    /**
     * Wraps the records RecyclerView so it can swap between an empty placeholder and the list; it
     * is built in initView, which must run before any "vip_center" reply reaches initData's
     * callback.
     */
    lateinit var listMuseState: MuseStatus

    private lateinit var commonViewModel: CommonViewModel
    /**
     * The records adapter holds this same list instance, so replies clear and refill it rather
     * than replacing it, followed by notifyDataSetChanged.
     */
    val orderList: MutableList<ScoreOrderBean> = ArrayList()

    //选中的购买月份
    var chosenMonth = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentVipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping the provider to the activity gives this fragment the same CommonViewModel
        // instance as the activity and its other fragments.
        commonViewModel = ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
        initView()
        initRecyclerView()
        initData()
    }

    private fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView_vip)
        listMuseState = MuseStatus.Builder(recyclerView)
            .setAlertView(ViewType.EMPTY, R.drawable.ic_empty_order)
            .setAlertMsg(ViewType.EMPTY, R.string.no_purchase_data)
            .build()

        val mmkvUtil = MMKVUtil.get(MMKVType.APP)

        // Holds a tile index, not a month count: 0, 1 and 2 stand for the 1-, 3- and 12-month
        // tiles. The default 0 selects the 1-month tile on first open.
        chosenMonth = mmkvUtil.decodeInt("VIP_MONTH", 0)
        initVipLayout(chosenMonth)
        // The free-user label is visible only while MuseSpUtil.isFreeUser is true.
        if (!MuseSpUtil.isFreeUser) {
            binding.textFreeuser.visibility=View.GONE
        }else{
            binding.textFreeuser.visibility=View.VISIBLE
        }

        binding.vipToolbar.setNavigationOnClickListener {
            // The back arrow does not pop the fragment itself; it posts "CLOSE_DRAW_FRAGMENT" with
            // value 1 on the bus for whichever subscriber closes this screen.
            MuseRxBus.get().post("CLOSE_DRAW_FRAGMENT", 1)
        }

        requireView().findViewById<LinearLayout>(R.id.vip_1_month).click {
            initVipLayout(0)
        }
        requireView().findViewById<LinearLayout>(R.id.vip_3_month).click {
            initVipLayout(1)
        }
        requireView().findViewById<LinearLayout>(R.id.vip_12_month).click {
            initVipLayout(2)
        }
    }


    /**
     * Gives the tile at index the layout_white3 background and resets the other two to
     * back_shape_white_10dp. For example, index 1 highlights the 3-month tile.
     */
    private fun initVipLayout(index: Int) {
        when (index) {
            0 -> {
                requireView().findViewById<LinearLayout>(R.id.vip_1_month)
                    .setBackground((context?.getDrawable(R.drawable.layout_white3)))
                requireView().findViewById<LinearLayout>(R.id.vip_3_month)
                    .setBackground((context?.getDrawable(R.drawable.back_shape_white_10dp)))
                requireView().findViewById<LinearLayout>(R.id.vip_12_month)
                    .setBackground((context?.getDrawable(R.drawable.back_shape_white_10dp)))
            }
            1 -> {
                requireView().findViewById<LinearLayout>(R.id.vip_1_month)
                    .setBackground((context?.getDrawable(R.drawable.back_shape_white_10dp)))
                requireView().findViewById<LinearLayout>(R.id.vip_3_month)
                    .setBackground((context?.getDrawable(R.drawable.layout_white3)))
                requireView().findViewById<LinearLayout>(R.id.vip_12_month)
                    .setBackground((context?.getDrawable(R.drawable.back_shape_white_10dp)))
            }
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.vip_1_month)
                    .setBackground((context?.getDrawable(R.drawable.back_shape_white_10dp)))
                requireView().findViewById<LinearLayout>(R.id.vip_3_month)
                    .setBackground((context?.getDrawable(R.drawable.back_shape_white_10dp)))
                requireView().findViewById<LinearLayout>(R.id.vip_12_month)
                    .setBackground((context?.getDrawable(R.drawable.layout_white3)))

            }

        }
        // Saving on every tap lets the selection survive reopening the screen, because initView
        // reads it back from "VIP_MONTH".
        chosenMonth = index
        MMKVUtil.get(MMKVType.APP).encode("VIP_MONTH", chosenMonth)

    }

    private fun initRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView_vip)
        recyclerView.adapter =
            object : CommonRecyclerAdapter<ScoreOrderBean>(
                requireActivity(), orderList,
                R.layout.item_text_text
            ) {
                override fun convert(holder: RecyclerView.ViewHolder, data: ScoreOrderBean, position: Int) {

                    holder.itemView.findViewById<TextView>(R.id.start_data_item_tt).text =
                        data.create_time

                    holder.itemView.findViewById<TextView>(R.id.content_item_tt).text =
                        data.content
                    // Rows are recycled, so the selected state is reset on each bind; otherwise a
                    // row toggled earlier would show its selected look on different data.
                    holder.itemView.findViewById<TextView>(R.id.content_item_tt).isSelected = false

                    //点击事件
                    holder.itemView.click {

                    }

                    //长按事件
                    holder.itemView.setOnLongClickListener {
                        val textView = holder.itemView.findViewById<TextView>(R.id.content_item_tt)
                        holder.itemView.findViewById<TextView>(R.id.content_item_tt).isSelected =
                            !textView.isSelected
                        // Returning true consumes the long press, so the row's click handler does
                        // not also fire.
                        true
                    }
                }
            }

        // The benefit entries are built locally rather than fetched; each entry holds an icon
        // resource, a title and a description.
        val vipContentList = ArrayList<VipContent>()
        vipContentList.add(VipContent(R.drawable.icon_vip_quku,"尊享VIP曲库","3万首高清曲谱立即解锁"))
        vipContentList.add(VipContent(R.drawable.icon_kaoji_vip,"考级评测","考级曲目评测打分"))
        vipContentList.add(VipContent(R.drawable.icon_dayin_vip,"曲谱下载/打印","高清曲谱下载/打印（3首每天）"))
        vipContentList.add(VipContent(R.drawable.icon_yueqi_vip,"全乐器曲谱","解锁钢琴，吉他，小提琴，古筝全乐器曲谱"))
        vipContentList.add(VipContent(R.drawable.icon_upload_vip ,"上传曲谱","自由上传曲谱，音频，打造专属移动曲谱库"))
        vipContentList.add(VipContent(R.drawable.icon_vip,"VIP专属标识","专属VIP身份标识，彰显身份，卓尔不凡"))

        requireView().findViewById<RecyclerView>(R.id.recycler_vip_content).adapter = object : BaseQuickAdapter<VipContent, BaseDataBindingHolder<ItemVipContentBinding>>(R.layout.item_vip_content,vipContentList) {
            override fun convert(holder: BaseDataBindingHolder<ItemVipContentBinding>, item: VipContent) {
                val itemBinding = holder.dataBinding
                // dataBinding can be null, so binding happens only when it exists.
                // executePendingBindings applies the new item immediately, before the row is drawn
                // in this layout pass.
                itemBinding?.let { binding ->
                    binding.data = item
                    binding.executePendingBindings()
                    Glide.with(context).load(context.resources.getDrawable(item.icon)).into(binding.vipIcon)
                }
            }
        }


    }


    private fun initData() {

        // The subscription is made before getVipMoneyList is called at the end, so the reply is
        // not missed. Delivery uses the main-thread scheduler because the callback updates views.
        MuseRxBus.get().subscribe(this, "vip_center", AndroidSchedulers.mainThread(), object :
            MuseRxBus.Callback<VipBean>() {
            override fun onReceive(list: VipBean) {
                // Exactly three prices are required, one per tile in 1-, 3- and 12-month order.
                // Any other count shows a server-error toast and leaves the records and prices as
                // they were.
                if (list.new_price_lis.size != 3) {
                    showTextToast(R.string.server_error)
                    return
                }
                orderList.clear()
                orderList.addAll(list.record)
                requireView().findViewById<RecyclerView>(R.id.recyclerView_vip).adapter?.notifyDataSetChanged()
                if (orderList.isEmpty()) {
                    listMuseState.showEmpty()
                } else {
                    listMuseState.showContent()
                }

                // 显示vip月费及月均价
                requireView().findViewById<TextView>(R.id.month1_price).text =
                    getString(R.string.price_with_currency,list.new_price_lis[0].price)

                requireView().findViewById<TextView>(R.id.month3_price).text =
                    getString(R.string.price_with_currency,list.new_price_lis[1].price)

                requireView().findViewById<TextView>(R.id.month12_price).text =
                    getString(R.string.price_with_currency,list.new_price_lis[2].price)

                // Each average is that tile's price divided by its number of months. For example,
                // a 3-month price of 30 becomes 10.0 per month in the price_with_avg text.
                requireView().findViewById<TextView>(R.id.month1_avg_price).text =
                    getString(R.string.price_with_avg,list.new_price_lis[0].price/1.00)

                requireView().findViewById<TextView>(R.id.month3_avg_price).text =
                    getString(R.string.price_with_avg,list.new_price_lis[1].price/3.00)

                requireView().findViewById<TextView>(R.id.month12_avg_price).text =
                    getString(R.string.price_with_avg,list.new_price_lis[2].price/12.0f)
            }
        })
        // This only starts the fetch; the result comes back through the "vip_center" subscription
        // above.
        commonViewModel.getVipMoneyList()

    }



}
