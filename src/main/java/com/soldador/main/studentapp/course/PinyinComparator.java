/*
 * Orders teachers by the string each returns from getNameQuanPin, using String.compareTo; both
 * values must be non-null.
 */
package com.soldador.main.studentapp.course;

import com.soldador.base.entity.TeacherEntity;

import java.util.Comparator;

/**
 * 拼音比较器
 */
public class PinyinComparator implements Comparator<TeacherEntity> {

	@Override
	public int compare(TeacherEntity o1, TeacherEntity o2) {
		return o1.getNameQuanPin().compareTo(o2.getNameQuanPin());
	}

}
