package com.soldador.main.studentapp.adapter;

import android.content.Context;

import com.soldador.base.entity.GSRegionalism2;

import java.util.List;

/**
 * Region list of the place filter in the transfer and adjustment pickers: the school picker's
 * region list, remembering the chosen region.
 */
public class SchoolLeftAdapter extends NewSchoolLeftAdapter {
    private GSRegionalism2 selectedEntity;

    public SchoolLeftAdapter(Context context, List<GSRegionalism2> data) {
        super(context, data);
    }

    public GSRegionalism2 getSelectedEntity() {
        return selectedEntity;
    }

    @Override
    public void setSelectedEntity(GSRegionalism2 selected) {
        selectedEntity = selected;
        super.setSelectedEntity(selected);
    }
}
