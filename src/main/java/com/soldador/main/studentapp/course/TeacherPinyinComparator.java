/*
 * Orders teachers by their sort-letter strings: "#" comes before all other letters, "@" after all
 * others, and the rest follow String.compareTo.
 */
package com.soldador.main.studentapp.course;

import com.soldador.base.entity.TeacherEntity;

import java.util.Comparator;

public class TeacherPinyinComparator implements Comparator<TeacherEntity>  {

    @Override
    public int compare(TeacherEntity o1, TeacherEntity o2) {
        if (o1.getSort_letter().equals(o2.getSort_letter())) {
            return 0;
        } else if (o1.getSort_letter().equals("@")||o2.getSort_letter().equals("#")) {
            return 1;
        } else if (o1.getSort_letter().equals("#")||o2.getSort_letter().equals("@")) {
            return -1;
        } else {
            return o1.getSort_letter().compareTo(o2.getSort_letter());
        }
    }
}
