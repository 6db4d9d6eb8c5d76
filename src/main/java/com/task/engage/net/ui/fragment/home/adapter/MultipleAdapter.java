/*
 * Builds the home screen as a fixed list of seven rows, one for each section of an IndexBean.
 * getItemCount returns the number of section keys, and getItemViewType maps each position's key to
 * a type constant. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder checks the holder's class to pick a bind method that passes that section's data
 * to holder.init. The header and roll holders are kept in fields when they are created, so
 * startAuto and stopAuto can reach the roll holder after that row exists.
 */
package com.task.engage.net.ui.fragment.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.task.engage.R;
import com.task.engage.net.ui.fragment.home.contract.IAutoRollingItem;
import com.task.engage.net.ui.fragment.home.contract.IItemPopupListener;
import com.task.engage.net.ui.fragment.home.model.IndexBean;
import com.task.engage.net.ui.fragment.home.viewholder.ChoicenessViewHolder;
import com.task.engage.net.ui.fragment.home.viewholder.FooterViewHolder;
import com.task.engage.net.ui.fragment.home.viewholder.HeaderTopViewHolder;
import com.task.engage.net.ui.fragment.home.viewholder.ProceedViewHolder;
import com.task.engage.net.ui.fragment.home.viewholder.RankViewHolder;
import com.task.engage.net.ui.fragment.home.viewholder.RollViewHolder;
import com.task.engage.net.ui.fragment.home.viewholder.WelfareViewHolder;

/*
0：头部 1：进行中  2：精选推荐   3：福利  4：动向滚动  5：排行榜  6：底部
 */
public class MultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each type id equals the index of its key in sectionKeys, so row 0 is the header and row 6 is the
     * footer.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_PROCEED = 1;
    public static final int TYPE_CHOICENESS = 2;
    public static final int TYPE_WELFARE = 3;
    public static final int TYPE_ROLL = 4;
    public static final int TYPE_RANK = 5;
    public static final int TYPE_FOOTER = 6;

    /**
     * The order of these keys fixes the order of the rows. Adding a section means adding a key, a
     * type constant, a case in onCreateViewHolder and a branch in onBindViewHolder.
     */
    private String sectionKeys[] = {"userAccount", "doing", "recommend", "welfare", "allin", "ranking", "foot"};
    private HeaderTopViewHolder headerTopViewHolder;

    private RollViewHolder rollViewHolder;
    private Context context;
    private IndexBean indexBean;
    private IItemPopupListener popupListener;
    private IAutoRollingItem autoRollingItem;

    /**
     * The indexBean is fixed at construction, and no setter is shown. If it is null, every bind
     * method returns early and leaves its holder without data.
     */
    public MultipleAdapter(Context context, IndexBean indexBean, IItemPopupListener popupListener, IAutoRollingItem autoRollingItem) {
        this.context = context;
        this.indexBean = indexBean;
        this.popupListener = popupListener;
        this.autoRollingItem = autoRollingItem;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater;
        // The layout is inflated with the parent's context, while the holders receive the
        // adapter's stored context.
        inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                v = inflater.inflate(R.layout.home_title, parent, false);
                // Only the most recently created header holder is kept; a later one replaces the
                // reference.
                headerTopViewHolder = new HeaderTopViewHolder(v, context);
                return headerTopViewHolder;
            case TYPE_PROCEED:
                v = inflater.inflate(R.layout.home_proceed, parent, false);
                return new ProceedViewHolder(v, context);

            case TYPE_CHOICENESS:

                v = inflater.inflate(R.layout.home_choiceness, parent, false);
                return new ChoicenessViewHolder(v, context);
            case TYPE_WELFARE:
                v = inflater.inflate(R.layout.home_welfare, parent, false);
                return new WelfareViewHolder(v, context);
            case TYPE_ROLL:
                v = inflater.inflate(R.layout.home_roll_item, parent, false);
                // Holds the most recently created roll holder, which startAuto and stopAuto act
                // on. The field stays null until the RecyclerView creates this row.
                rollViewHolder = new RollViewHolder(v, context);
                return rollViewHolder;
            case TYPE_RANK:
                v = inflater.inflate(R.layout.home_rank, parent, false);
                return new RankViewHolder(v, context);
            case TYPE_FOOTER:
                v = inflater.inflate(R.layout.home_footer, parent, false);
                return new FooterViewHolder(v, context);
        }

        // Reached only for a viewType outside 0 to 6, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The dispatch is chosen by the holder's class rather than by position, so a recycled
        // holder always gets the bind method that matches its layout. The footer is the only
        // branch that is handed the position.
        if (holder instanceof HeaderTopViewHolder) {
            bindTypeHeaderTopViewHolder((HeaderTopViewHolder) holder, context);
        } else if (holder instanceof ProceedViewHolder) {
            bindTypeProceed((ProceedViewHolder) holder, context);
        } else if (holder instanceof ChoicenessViewHolder) {
            bindTypeChoiceness((ChoicenessViewHolder) holder, context);
        } else if (holder instanceof WelfareViewHolder) {
            bindTypeWelfare((WelfareViewHolder) holder, context);
        } else if (holder instanceof RollViewHolder) {
            bindTypeRoll((RollViewHolder) holder, context);
        } else if (holder instanceof RankViewHolder) {
            bindTypeRank((RankViewHolder) holder, context);
        } else if (holder instanceof FooterViewHolder) {
            bindTypeFooterPager((FooterViewHolder) holder, position);
        }
    }

    private void bindTypeHeaderTopViewHolder(HeaderTopViewHolder holder, Context context) {
        // A null indexBean leaves the header unbound instead of throwing.
        if (indexBean ==null){
            return;
        }
        holder.init(indexBean.getUserAccount(), context, popupListener);
    }

    private void bindTypeProceed(ProceedViewHolder holder, Context context) {
        if (indexBean ==null){
            return;
        }
        holder.init(indexBean.getDoing(), context, popupListener);
    }

    private void bindTypeChoiceness(ChoicenessViewHolder holder, Context context) {
        if (indexBean ==null){
            return;
        }
        holder.init(indexBean.getRecommend(), context);
    }

    private void bindTypeWelfare(WelfareViewHolder holder, Context context) {
        if (indexBean ==null){
            return;
        }
        holder.init(indexBean.getWelfare(), context);
    }

    private void bindTypeRoll(RollViewHolder holder, Context context) {
        if (indexBean ==null){
            return;
        }
        // Roll and rank rows report through autoRollingItem, header and proceed rows use popupListener, and
        // choiceness and welfare rows get no listener.
        holder.init(indexBean.getAllin(), context, autoRollingItem);
    }

    private void bindTypeRank(RankViewHolder holder, Context context) {
        if (indexBean ==null){
            return;
        }
        holder.init(indexBean.getRanking(), context, autoRollingItem);
    }


    /**
     * The footer gets no data from indexBean; its content comes only from inflating home_footer
     * and building its holder.
     */
    private void bindTypeFooterPager(FooterViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // The key at the position is compared as a string. For example, position 4 holds "allin"
        // and returns TYPE_ROLL (4). Any key not matched by the earlier branches falls through to
        // TYPE_FOOTER, and positions stay in range because getItemCount is the array length.
        if (sectionKeys[position].equals("userAccount")) {
            return TYPE_HEADER;
        } else if (sectionKeys[position].equals("doing")) {
            return TYPE_PROCEED;
        } else if (sectionKeys[position].equals("recommend")) {
            return TYPE_CHOICENESS;
        } else if (sectionKeys[position].equals("welfare")) {
            return TYPE_WELFARE;
        } else if (sectionKeys[position].equals("allin")) {
            return TYPE_ROLL;
        } else if (sectionKeys[position].equals("ranking")) {
            return TYPE_RANK;
        } else {
            return TYPE_FOOTER;
        }
    }

    /**
     * The roll row must have been created before this is called, because rollViewHolder is null
     * until then.
     */
    public void startAuto() {
        rollViewHolder.startAuto();
    }

    /**
     * Has the same precondition as startAuto, and acts only on the latest roll holder.
     */
    public void stopAuto() {
        rollViewHolder.stopAuto();
    }

    @Override
    public int getItemCount() {
        // Always 7, whatever the content of indexBean, so every section row is shown even when its
        // data is missing.
        return sectionKeys.length;
    }

}
