/*
 * Loads three recommendation lists by request type and shows them on one screen: type "1" fills
 * three fixed top slots, type "2" fills a horizontal strip, and type "3" fills a vertical list at
 * the bottom. initData puts adapters on the two RecyclerViews, backed by the fragment's own lists,
 * and then sends all three requests. Each success callback appends to those lists and either
 * refreshes the matching adapter or writes straight into the top-slot views. initListener makes
 * slot taps open a task by id, and makes each header open a screen that gets the whole list for
 * that section. Nothing here clears the lists, so each response adds to what is already held.
 */
package com.task.engage.net.ui.fragment.choiceness

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.base.BaseFragment
import com.task.engage.net.ui.fragment.choiceness.bean.ChoicenessBean
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.setPriceType
import com.task.engage.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class ChoicenessFragment : BaseFragment() {


    /**
     * Horizontal strip backed by data; it is set only in initView, so the adapter setup in
     * initData does nothing if it is still null.
     */
    private var rv: RecyclerView? = null
    /**
     * Bottom list backed by aPremiumBlend, laid out vertically with its own scrolling turned off.
     */
    private var rvBottom: RecyclerView? = null
    /**
     * Backs the horizontal strip. One type "2" response adds at most three items here.
     */
    private var data = ArrayList<ChoicenessBean>()

    /**
     * Type "1" items: the top slots read indexes 0 to 2, and the header passes the full list on.
     */
    private var aDailyRank = ArrayList<ChoicenessBean>()
    /**
     * Every type "2" item, kept whole for the screen opened from its header, even though the strip
     * shows only three.
     */
    private var businessmenRec = ArrayList<ChoicenessBean>()
    /**
     * Type "3" items, which serve as both the bottom list's data and the header's extra.
     */
    private var aPremiumBlend = ArrayList<ChoicenessBean>()


    /**
     * Only looks up the two lists; initData needs them found first.
     */
    override fun initView(rootView: View) {
        rv = rootView.findViewById(R.id.choiceness_item_rv)
        rvBottom = rootView.findViewById(R.id.choiceness_bottom_rv)
    }

    override fun initData() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv?.layoutManager = manager
        // The adapter is given the data field itself. getRecommend fills data later and calls
        // notifyDataSetChanged to show the new items.
        rv?.adapter = object :
            CommonAdapter<ChoicenessBean>(mContext, R.layout.item_choiceness_rv, data) {
            override fun convert(holder: ViewHolder?, t: ChoicenessBean?, position: Int) {
                var title = holder?.getView<TextView>(R.id.item_choiceness_title)
                holder?.getView<TextView>(R.id.item_choiceness_money)?.text = "${t?.price}"
                // The !! throws when the item or its priceType is null, so such an item never
                // shows the text "null".
                holder?.getView<TextView>(R.id.item_choiceness_other)?.text = "${t?.priceType!!}".setPriceType()
                title?.text = t?.title
                // Only positions 0, 1 and 2 get a ranked background. A later position sets none
                // here and keeps whatever background its view already has.
                when (position) {
                    0 -> title?.setBackgroundResource(R.drawable.choiceness_rv_one)
                    1 -> title?.setBackgroundResource(R.drawable.choiceness_rv_two)
                    2 -> title?.setBackgroundResource(R.drawable.choiceness_rv_three)
                }
                holder?.itemView?.setOnClickListener {
                    // Strip taps go through startTaskInfo, the same route the top slots use.
                    startTaskInfo(t!!.id)
                }
            }
        }


        // Returning false stops the list from scrolling on its own, so every row is laid out and
        // reached by scrolling its container.
        val bottomLayoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                // 禁止rv滑动
                return false
            }
        }

        rvBottom?.layoutManager = bottomLayoutManager
        rvBottom?.adapter = object :
            CommonAdapter<ChoicenessBean>(mContext, R.layout.item_a_premium_blend, aPremiumBlend) {
            override fun convert(holder: ViewHolder?, t: ChoicenessBean?, position: Int) {
                var item = holder?.getView<RelativeLayout>(R.id.choiceness_item_one)
                holder?.getView<TextView>(R.id.choiceness_item_title)?.text = t?.title
                holder?.getView<TextView>(R.id.choiceness_item_money)?.text = t?.price
                holder?.getView<TextView>(R.id.choiceness_item_other)?.text = "${t?.priceType!!}".setPriceType()
                // Four backgrounds cycle by position. For example, position 5 gives 5 % 4 = 1, so
                // it gets choiceness_item_two, and position 8 gives 0, so it gets
                // choiceness_item_one.
                when (position % 4) {
                    0 -> item?.setBackgroundResource(R.drawable.choiceness_item_one)
                    1 -> item?.setBackgroundResource(R.drawable.choiceness_item_two)
                    2 -> item?.setBackgroundResource(R.drawable.choiceness_item_three)
                    3 -> item?.setBackgroundResource(R.drawable.choiceness_item_four)
                }

                // Does the same as startTaskInfo but inline: it opens SubTaskInfoActivity with the
                // item's id under the key "id".
                holder?.itemView?.setOnClickListener {
                    val intent = Intent(mContext, SubTaskInfoActivity::class.java)
                    intent.putExtra("id", t!!.id)
                    mContext.startActivity(intent)
                }
            }

        }


        // The three requests are subscribed one after another, but their responses may come back
        // in any order. This is harmless because each type writes only its own list and views.
        getRecommend("1")
        getRecommend("2")
        getRecommend("3")
    }

    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.choiceness_top_first).setOnClickListener {
            // Each top slot opens the item at the same index in aDailyRank; a slot tapped before
            // the list holds that index opens nothing.
            aDailyRank.getOrNull(0)?.let { startTaskInfo(it.id) }
        }
        requireView().findViewById<LinearLayout>(R.id.choiceness_top_second).setOnClickListener {
            aDailyRank.getOrNull(1)?.let { startTaskInfo(it.id) }
        }
        requireView().findViewById<LinearLayout>(R.id.choiceness_top_third).setOnClickListener {
            aDailyRank.getOrNull(2)?.let { startTaskInfo(it.id) }
        }

        // Each header sends its whole list under the key "bean". A tap before the response arrives
        // sends whatever the list holds, which may be empty. putParcelableArrayListExtra requires
        // ChoicenessBean to be Parcelable.
        requireView().findViewById<DrawableTextView>(R.id.choiceness_top).setOnClickListener {
            val intent = Intent(mContext, ADailyRankActivity::class.java)
            intent.putParcelableArrayListExtra("bean", aDailyRank)
            mContext?.startActivity(intent)
        }

        requireView().findViewById<DrawableTextView>(R.id.choiceness_tv_item).setOnClickListener {
            val intent = Intent(mContext, BusinessmenRecActivity::class.java)
            intent.putParcelableArrayListExtra("bean", businessmenRec)
            mContext?.startActivity(intent)
        }

        requireView().findViewById<DrawableTextView>(R.id.choiceness_item).setOnClickListener {
            val intent = Intent(mContext, APremiumBlendActivity::class.java)
            intent.putParcelableArrayListExtra("bean", aPremiumBlend)
            mContext?.startActivity(intent)
        }
    }

    /**
     * Common way to open a task: the top slots and the strip both pass only the item id under
     * "id", which SubTaskInfoActivity reads.
     */
    fun startTaskInfo(id: Int) {
        val intent = Intent(mContext, SubTaskInfoActivity::class.java)
        intent.putExtra("id", id)
        mContext?.startActivity(intent)
    }


    /**
     * The fragment_choiceness layout must contain every view id this class looks up with
     * requireView or rootView.
     */
    override fun provideContentViewId(): Int {
        return R.layout.fragment_choiceness
    }


    /**
     * Sends one request with a single form entry, "type". The callback keys on that same string,
     * so only "1", "2" and "3" do anything. Any other value makes a request whose response is
     * ignored.
     */
    private fun getRecommend(type: String) {
        val map = LinkedHashMap<String, String>()
        map["type"] = type
        // The !! calls throw when App.instance is null or mContext is null at the time of the
        // call, before any request is sent.
        App.instance?.getRecommend(map)!!.applySchedulers().subscribe(object :
            HttpObserver<BaseResponseEntity<List<ChoicenessBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<ChoicenessBean>>) {
                // The type passed in is captured by the observer, and it alone picks which list
                // and views this response updates.
                when (type) {
                    "1" -> {
                        // Slots are filled by list size: one item hides the second and third
                        // slots, two hide the third, three or more fill all three from indexes 0
                        // to 2, and an empty list fills none. INVISIBLE rather than GONE keeps the
                        // row's spacing and stops clicks on the hidden slots.
                        aDailyRank.addAll(t.data)
                        // The size checks use this response alone, even though aDailyRank has
                        // already gained these items. A second type "1" response would set the
                        // slots again from its own data.
                        if (t.data.size == 1) {
                            requireView().findViewById<LinearLayout>(R.id.choiceness_top_second).visibility =
                                View.INVISIBLE
                            requireView().findViewById<LinearLayout>(R.id.choiceness_top_third).visibility =
                                View.INVISIBLE
                            requireView().findViewById<TextView>(R.id.choiceness_top_first_title).text =
                                t.data[0].title
                            requireView().findViewById<TextView>(R.id.choiceness_top_first_money).text =
                                t.data[0].price
                            requireView().findViewById<TextView>(R.id.choiceness_top_first_other).text =
                                "${t.data[0].priceType}".setPriceType()
                        } else
                            if (t.data.size == 2) {
                                requireView().findViewById<LinearLayout>(R.id.choiceness_top_third).visibility =
                                    View.INVISIBLE

                                requireView().findViewById<TextView>(R.id.choiceness_top_first_title).text =
                                    t.data[0].title
                                requireView().findViewById<TextView>(R.id.choiceness_top_second_title).text =
                                    t.data[1].title

                                requireView().findViewById<TextView>(R.id.choiceness_top_first_money).text =
                                    t.data[0].price
                                requireView().findViewById<TextView>(R.id.choiceness_top_second_money).text =
                                    t.data[1].price

                                requireView().findViewById<TextView>(R.id.choiceness_top_first_other).text =
                                    "${t.data[0].priceType}".setPriceType()
                                requireView().findViewById<TextView>(R.id.choiceness_top_second_other).text =
                                    "${t.data[1].priceType}".setPriceType()
                            } else if (t.data.size >= 3) {
                                requireView().findViewById<TextView>(R.id.choiceness_top_first_title).text =
                                    t.data[0].title
                                requireView().findViewById<TextView>(R.id.choiceness_top_second_title).text =
                                    t.data[1].title
                                requireView().findViewById<TextView>(R.id.choiceness_top_third_title).text =
                                    t.data[2].title

                                requireView().findViewById<TextView>(R.id.choiceness_top_first_money).text =
                                    t.data[0].price
                                requireView().findViewById<TextView>(R.id.choiceness_top_second_money).text =
                                    t.data[1].price
                                requireView().findViewById<TextView>(R.id.choiceness_top_third_money).text =
                                    t.data[2].price

                                requireView().findViewById<TextView>(R.id.choiceness_top_first_other).text =
                                    "${t.data[0].priceType}".setPriceType()
                                requireView().findViewById<TextView>(R.id.choiceness_top_second_other).text =
                                    "${t.data[1].priceType}".setPriceType()
                                requireView().findViewById<TextView>(R.id.choiceness_top_third_other).text =
                                    "${t.data[2].priceType}".setPriceType()
                            }
                    }

                    "2" -> {
                        // Only the first three items (or fewer, when fewer came) go into the
                        // horizontal strip, while businessmenRec keeps the full list for its own
                        // screen.
                        data.addAll(t.data.take(3))

                        businessmenRec.addAll(t.data)

                        // The strip is refreshed only after data has changed. Without this call
                        // the new items would stay in data but not be shown.
                        rv?.adapter?.notifyDataSetChanged()
                    }

                    "3" -> {

                        // Unlike type "2", the list is not cut short, so the bottom list shows
                        // every item received.
                        aPremiumBlend.addAll(t.data)
                        // Because the bottom list does not scroll, all of these rows are laid out
                        // at full height once they are refreshed.
                        rvBottom?.adapter?.notifyDataSetChanged()
                    }
                }

            }
        })
    }


}
