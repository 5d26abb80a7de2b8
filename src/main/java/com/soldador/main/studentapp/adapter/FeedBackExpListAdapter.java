/*
 * Backs an expandable list of feedback categories: each GSFeedBack is a group, and the entries
 * from its getChildTypeList are its children, with both levels showing their type names. Views are
 * recycled through a holder stored in the view tag. A group switches its arrow and background with
 * its expanded state, and a child is highlighted when its name contains the text given to
 * setCheckName. setData must supply the list before the list view asks for counts.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldador.base.entity.GSFeedBack;
import com.soldador.main.R;

import java.util.ArrayList;

public class FeedBackExpListAdapter extends BaseExpandableListAdapter {

    private final Context myContext;
    /**
     * Text matched against child names to choose the highlight; null or empty turns highlighting
     * off. A new value takes effect the next time child views are bound.
     */
    private String checkName;

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public FeedBackExpListAdapter(Context context) {
        this.myContext = context;
    }

    /**
     * Null until setData runs, and every count and lookup below reads it directly, so it must be
     * set first. The list reference itself is kept, so later changes to the caller's list are seen
     * on the next bind.
     */
    private ArrayList<GSFeedBack> gData;

    public void setData(ArrayList<GSFeedBack> list) {
        this.gData = list;
    }

    @Override
    public int getGroupCount() {
        return gData.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // The count comes from the group's child type list, which must be non-null for every
        // group.
        return gData.get(i).getChildTypeList().size();
    }

    @Override
    public Object getGroup(int i) {
        return gData.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return gData.get(i).getChildTypeList().get(i1);
    }

    /**
     * Ids are just positions; with hasStableIds false the list does not use them to track items
     * across data changes.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        ViewHolderGroup groupHolder = null;
        // Inflated against the parent with attachToRoot false, so the layout params apply while
        // the list adds the view itself; the holder goes into the tag for reuse.
        if (view == null) {
            view = LayoutInflater.from(myContext).inflate(R.layout.item_feedback_group, viewGroup, false);
            groupHolder = new ViewHolderGroup();
            groupHolder.tv_group_name = view.findViewById(R.id.tv_group_name);
            groupHolder.exp_arrow = view.findViewById(R.id.exp_arrow);
            groupHolder.bg_view = view.findViewById(R.id.bg_view);
            view.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) view.getTag();
        }
        groupHolder.tv_group_name.setText(gData.get(groupPosition).getTypeName());
        // b is the isExpanded flag, so both the arrow drawable and the bg_view color follow
        // whether the group is open.
        if (b) {
            // 打开
            groupHolder.exp_arrow.setBackgroundResource(R.drawable.exp_arrow_true);
            groupHolder.bg_view.setBackgroundColor(Color.parseColor("#B1B9C1"));
        } else {
            // 收缩
            groupHolder.exp_arrow.setBackgroundResource(R.drawable.exp_arrow_false);
            groupHolder.bg_view.setBackgroundColor(Color.parseColor("#F3F3F3"));
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup parent) {
        ViewHolderItem childHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.item_feedback_child, parent, false);
            childHolder = new ViewHolderItem();
            childHolder.tv_name = convertView.findViewById(R.id.tv_name);
            childHolder.top_white = convertView.findViewById(R.id.top_white);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ViewHolderItem) convertView.getTag();
        }
        childHolder.tv_name.setText(gData.get(groupPosition).getChildTypeList().get(childPosition).getTypeName());
        // Only the first child of each group shows the top_white spacer. The explicit GONE is
        // needed because a recycled view that was a first child would otherwise keep the spacer.
        if (childPosition == 0) {
            childHolder.top_white.setVisibility(View.VISIBLE);
        } else {
            childHolder.top_white.setVisibility(View.GONE);
        }
        // Substring match: with checkName "Login", a child named "Login failed" gets the filled
        // highlight, while "Other" gets the outlined default. Both branches set background and
        // color, so recycled views never keep the wrong style.
        if (!TextUtils.isEmpty(checkName) && gData.get(groupPosition).getChildTypeList().get(childPosition).getTypeName().contains(checkName)) {
            childHolder.tv_name.setBackgroundResource(R.drawable.solid_four_e8f4e2);
            childHolder.tv_name.setTextColor(Color.parseColor("#4DCA10"));
        } else {
            childHolder.tv_name.setBackgroundResource(R.drawable.stroke_four_e5e5e5);
            childHolder.tv_name.setTextColor(Color.parseColor("#99000000"));
        }
        return convertView;
    }

    /**
     * Holds child view references so findViewById runs only when a view is first inflated.
     */
    private static class ViewHolderItem {
        private TextView tv_name;
        private View top_white;
    }

    private static class ViewHolderGroup {
        private TextView tv_group_name;
        private ImageView exp_arrow;
        private LinearLayout bg_view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Children are selectable, so the list delivers child click events.
        return true;
    }

}
