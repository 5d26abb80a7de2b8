/*
 * Keeps its own copy of the teachers, which updateData replaces wholesale, and binds each grid
 * cell's name and picture from it. The picture comes from headPic or else avatar and is loaded
 * with Glide.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.base.entity.TeacherEntity;
import com.soldador.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A class's teachers in a grid: each one's picture (the default picture when there is none) and
 * name.
 */
public class TeacherGVAdapter extends BaseAdapter {
    protected Context context;
    /**
     * The adapter's own list. updateData copies into it, and a null argument leaves it empty.
     */
    protected ArrayList<TeacherEntity> items = new ArrayList<>();

    public TeacherGVAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<TeacherEntity> teachers) {
        items.clear();
        if (teachers != null) {
            items.addAll(teachers);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_teacher_gv, null);
        }
        TeacherEntity teacher = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_teacher_name)).setText(teacher.getName());
        ImageView picture = convertView.findViewById(R.id.iv_teacher_head);
        // headPic is used when it is non-empty, else avatar. For example, an empty headPic with an
        // avatar URL loads the avatar.
        String url = !TextUtils.isEmpty(teacher.getHeadPic()) ? teacher.getHeadPic() : teacher.getAvatar();
        if (TextUtils.isEmpty(url)) {
            // Clearing stops any load still pending for a recycled cell's earlier teacher, which
            // could otherwise replace the default picture.
            Glide.with(context).clear(picture);
            picture.setImageResource(R.drawable.icon_default_teacher);
        } else {
            // The default picture shows until the image arrives.
            Glide.with(context).load(url).placeholder(R.drawable.icon_default_teacher).into(picture);
        }
        return convertView;
    }
}
