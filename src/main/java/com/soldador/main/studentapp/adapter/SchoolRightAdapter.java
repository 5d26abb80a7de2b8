package com.soldador.main.studentapp.adapter;

import android.content.Context;

import com.soldador.base.entity.GSAreas2;

import java.util.List;

/**
 * Places of one region in the place filter of the transfer and adjustment pickers: the school
 * picker's place list, remembering the picked places.
 */
public class SchoolRightAdapter extends NewSchoolRightAdapter {
    private List<GSAreas2> selectedEntity;

    public SchoolRightAdapter(Context context, List<GSAreas2> data) {
        super(context, data);
    }

    public List<GSAreas2> getSelectedEntity() {
        return selectedEntity;
    }

    @Override
    public void setSelectedEntity(List<GSAreas2> picked) {
        selectedEntity = picked;
        super.setSelectedEntity(picked);
    }
}
